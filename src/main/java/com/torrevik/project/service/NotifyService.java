/*
 * Runs as a started service that turns stored match reminders into system notifications five
 * minutes before each match starts. Each start reloads every reminder from MatchRemindDao and
 * replaces the shared Timer. It then schedules a TimerTask for each reminder, or asks realmHandler
 * to delete any reminder whose lead time has already passed. When a task fires on the Timer
 * thread, it posts the notification, sends the reminder's id to realmHandler for deletion and
 * broadcasts MATCH_REMIND_NOTIFY. A self-reposting message on longHandler ticks once a minute from
 * each start until the service is destroyed.
 */
package com.torrevik.project.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.torrevik.project.R;
import com.torrevik.project.activity.ContainerActivity;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.realm.MatchRemindDao;
import com.torrevik.project.tools.Tools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NotifyService extends Service {
    /**
     * Action of the broadcast sent each time a reminder notification has been posted.
     */
    public final static String MATCH_REMIND_NOTIFY = "com.torrevik.project.MATCH_REMIND_NOTIFY";
    /**
     * Both fields are assigned on the Timer thread each time a reminder fires, so they hold only
     * the latest one.
     */
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    /**
     * Every scheduled reminder shares this Timer; onStart replaces it and onDestroy cancels it,
     * and cancelling a Timer drops all tasks still pending on it.
     */
    private Timer timer;
    /*
    *每一分钟唤醒一次
    */
    Handler longHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Re-posts message 0 to itself, so after onStart sends the first one this handler
            // wakes every 60,000 ms until onDestroy removes the pending message.
            longHandler.sendEmptyMessageDelayed(0, 60*1000);
        }
    };
    /*
    * 接受realm的删除队列的信息
    * */
    Handler realmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A Handler built without a Looper binds to the thread that created the service, so
            // this delete runs there even when the message comes from the Timer thread; it reads
            // only the "match_id" string.
            MatchRemindDao.getInstance().deleteMatchRemindById(msg.getData().getString("match_id"));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Tools.printLog("---------service create");

    }

    @Override
    public boolean stopService(Intent name) {
        Tools.printLog("---------service stop");
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        // Removing the pending tick ends the minute loop, and cancelling the timer drops unfired
        // reminders so none post after the service is gone.
        longHandler.removeMessages(0);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Tools.printLog("---------service start");
        // Clearing before sending keeps exactly one tick pending, even when the service is started
        // again while already running.
        longHandler.removeMessages(0);
        longHandler.sendEmptyMessage(0);
        final ArrayList<MatchDetail> listDetail = MatchRemindDao.getInstance().getAllMatchDetail();
        //防止之前的timer累积
        for (MatchDetail matchDetail : listDetail) {
            // Any Timer from an earlier start is cancelled and replaced, discarding its pending
            // reminders before they are rescheduled below; with an empty list the old timer stays.
            if (timer == null) {
                timer = new Timer();
            } else {
                timer.cancel();
                timer = null;
                timer = new Timer();
            }
        }
        for (MatchDetail matchDetail : listDetail) {
            final Message msg = new Message();
            Bundle b = new Bundle();
            b.putParcelable("matchDetail", matchDetail);
            msg.setData(b);
            // The match id must parse as an int, since Integer.valueOf throws
            // NumberFormatException otherwise.
            msg.what = Integer.valueOf(matchDetail.getId());
            // matchtime is in seconds, and appending "000" turns it into milliseconds, e.g. "90"
            // becomes 90000.
            long match_time = Long.valueOf(matchDetail.getMatchtime() + "000");
            long current_time = System.currentTimeMillis();
            // Targets 300,000 ms (five minutes) before the match; a match 20 minutes away gives
            // 1,200,000 - 300,000 = 900,000 ms.
            long delay_time = match_time - current_time - 300000;
            // Only positive delays are scheduled; a reminder whose five-minute mark is already
            // past is removed from storage through realmHandler instead.
            if (delay_time > 0) {
                onStartNotifications(msg, delay_time);
            } else {
                //删除这些realm数据
                Message realmMsg = new Message();
                msg.what = 0;//不起作用
                msg.arg1 = Integer.valueOf(matchDetail.getId());
                Bundle realmBundle = new Bundle();
                realmBundle.putString("match_id", matchDetail.getId());
                realmMsg.setData(realmBundle);
                realmHandler.sendMessage(realmMsg);
            }
        }
    }

    /**
     * 启动定时开启通知栏
     *
     * @param msg 携带预约详情的消息
     * @param delay_time 延迟时间
     */
    public void onStartNotifications(final Message msg, long delay_time) {
        Bundle b = msg.getData();
        // Reads back the MatchDetail that onStart stored under "matchDetail".
        final MatchDetail matchDetail = b.getParcelable("matchDetail");
        TimerTask tt = new TimerTask() {
            // Runs on the Timer's background thread, not the main thread.
            public void run() {
                //发送通知
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                //点击通知后打开的Intent
                Intent pIntent = new Intent(NotifyService.this, ContainerActivity.class);
                // ContainerActivity gets pass_type 0 and the whole bundle holding the MatchDetail
                // under "matchDetailBundle".
                pIntent.putExtra("pass_type", 0);
                pIntent.putExtra("matchDetailBundle", b);
                // The match id as request code gives each reminder its own PendingIntent, so a tap
                // opens that match; FLAG_UPDATE_CURRENT refreshes the extras of a repeat.
                PendingIntent pendingIntent = PendingIntent.getActivity(NotifyService.this, Integer.valueOf(matchDetail.getId()), pIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification = new Notification.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.app_icon)
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setTicker("TorreVik")
                        .setContentTitle("TorreVik")
                        .setContentText("您提醒的比赛将在5分钟后开始")
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setContentIntent(pendingIntent)
                        .getNotification();
                // Values are off/on durations in ms: start at once, vibrate 100, pause 200,
                // vibrate 300.
                long[] vibrates={0,100,200,300};//振动
                notification.vibrate=vibrates;
                // Using the match id as the notification id keeps one entry per match; a second
                // notify with the same id replaces it.
                notificationManager.notify(Integer.valueOf(matchDetail.getId()), notification);
                //realm删除这条提醒
                Message realmMsg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("match_id",matchDetail.getId());
                realmMsg.setData(bundle);
                // Deleting the fired reminder stops the next onStart from scheduling it again.
                realmHandler.sendMessage(realmMsg);
                Intent intent = new Intent();
                intent.setAction(MATCH_REMIND_NOTIFY);
                // Sent after the deletion has been queued, to signal that a reminder fired.
                sendBroadcast(intent);
            }
        };

        // timer must be non-null here, and onStart creates it whenever it has reminders to loop
        // over; onStart calls this only with positive delays, so the else branch runs only for
        // other callers.
        if (delay_time > 0) {
            timer.schedule(tt, delay_time);
        } else {
            Message realmMsg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("match_id",matchDetail.getId());
            realmMsg.setData(bundle);
            realmHandler.sendMessage(realmMsg);
        }

    }

}
