/*
 * Keeps one eagerly created instance that adds or removes a match reminder in MatchRemindDao, then
 * refreshes the caller's list adapter, starts NotifyService and sends the MATCH_REMIND_NOTIFY
 * broadcast. The nested interface declares the same two operations without the UI arguments.
 */
package com.torrevik.project.conn;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.fragment.BaseFragment;
import com.torrevik.project.inter.ActivityInterface;
import com.torrevik.project.realm.MatchRemindDao;
import com.torrevik.project.service.NotifyService;

/**
 * 饿汉模式的单例模式
 *
 */
public class PublicNetworkInterface {
    public  interface ReminddMatchInterface{
        void cancelReminddMatch(String userId, MatchDetail matchDetail);
        void remindMatch(String userId,MatchDetail matchDetail);
    }
    private PublicNetworkInterface(){
    }
    //设置一个式用这个单例的类的实例(private确保他是单例的)
    private static PublicNetworkInterface publicNetworkInterface=new PublicNetworkInterface();
    //方便外界调用的的一个用该类定义的静态方法()
    public static PublicNetworkInterface getInstance(){
        return publicNetworkInterface;
    }
    public void remindMatch(String userId,MatchDetail matchDetail, BaseFragment baseFragment, Context mContext,BaseAdapter baseAdapter) {
        //300000毫秒即提前5分钟
        long mMillis=Long.valueOf(matchDetail.getMatchtime()+"000")-System.currentTimeMillis()-300000;
        if(mMillis>0){
            MatchRemindDao.getInstance().addMatchRemind(matchDetail);
            baseAdapter.notifyDataSetChanged();
            Intent intent = new Intent(mContext, NotifyService.class);
            mContext.startService(intent);
        }
        // This broadcast goes out whether or not a reminder was stored above.
        Intent intent = new Intent();
        intent.setAction("com.torrevik.project.MATCH_REMIND_NOTIFY");
        mContext.sendBroadcast(intent);

    }
    public void cancelReminddMatch(String userId,MatchDetail matchDetail, BaseFragment baseFragment, Context mContext,BaseAdapter baseAdapter) {
        MatchRemindDao.getInstance().deleteMatchRemindById(matchDetail.getId());
        baseAdapter.notifyDataSetChanged();
        Intent intent = new Intent(mContext, NotifyService.class);
        mContext.startService(intent);

        Intent intent1 = new Intent();
        intent1.setAction("com.torrevik.project.MATCH_REMIND_NOTIFY");
        mContext.sendBroadcast(intent1);
        ((ActivityInterface)mContext).matchRemindNotifyDataSetChanged();
    }

}
