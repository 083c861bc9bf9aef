/*
 * Starts NotifyService whenever this receiver gets a broadcast; onReceive never checks the
 * intent's action.
 */
package com.torrevik.project.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrevik.project.service.NotifyService;

/**
 * 开机接收
 *
 */

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        //启动后台服务
        Intent startServiceIntent = new Intent(context, NotifyService.class);
        // If NotifyService is already running, Android reuses that instance and only delivers a
        // new start command to it.
        context.startService(startServiceIntent);
    }
}
