/*
 * Tracks battery and Wi-Fi status for display in a two-slot list: slot 0 holds the battery
 * percentage text, and slot 1 holds "WIFI" or an empty string. Each battery or connectivity
 * broadcast rewrites its own slot and keeps the other one. getCtrlStateList returns the live list,
 * so a holder sees later updates.
 */
package com.torrevik.project.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.torrevik.project.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class VideoDataReceiver extends BroadcastReceiver {

    private int mBatteryLevel = 0;

    private int mBatteryScale;

    private List<String> ctrlStateList = new ArrayList<>();

    /**
     * Seeding both slots lets the first broadcast read index 0 or 1 without going out of bounds.
     */
    public VideoDataReceiver() {
        ctrlStateList.add("");
        ctrlStateList.add("");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            String wifi = ctrlStateList.get(1);
            ctrlStateList.clear();
            mBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            mBatteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Converts to percent with integer division: level 45 of scale 50 gives 4500/50, which
            // is "90%". A missing scale extra defaults to 100.
            ctrlStateList.add(String.valueOf(mBatteryLevel * 100 / mBatteryScale) + "%");
            ctrlStateList.add(wifi);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            String battery = ctrlStateList.get(0);
            ctrlStateList.clear();
            ctrlStateList.add(battery);
            if (Tools.isWifiActive(context)) {
                ctrlStateList.add("WIFI");
            } else {
                ctrlStateList.add("");
            }
        }
    }

    public List<String> getCtrlStateList() {
        return ctrlStateList;
    }
}
