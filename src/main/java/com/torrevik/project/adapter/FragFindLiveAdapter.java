/*
 * Binds live-room rows for the find-live list using one layout, frag_find_live_li. Each row shows
 * the room thumbnail, popularity, streamer avatar and name, and room title from a Live, plus the
 * category image and platform name read from the owning fragment. The fragment must be a
 * FindLiveFragment: getView casts it to read those values and, on a tap, to report the event and
 * request the room's stream. Row image height uses the same screen-width formula as the
 * collect/history adapter.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.Live;
import com.torrevik.project.fragment.FindLiveFragment;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

/**
 * 列表Item的Adapter
 */
public class FragFindLiveAdapter extends BaseAdapter {
    private ArrayList<Live> lives;
    private Context context;
    private Fragment fragment;
    private int m3_height;

    /**
     * Needs an attached fragment whose context is an Activity, because the constructor casts it to
     * read the screen width. With a 1080 px screen and both dimensions at 30 px, m3_height comes
     * out to 238 px.
     */
    public FragFindLiveAdapter(Fragment fragment, ArrayList<Live> lives) {
        super();
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.lives = lives;

        //计算m3高度
        int screenWidth = Tools.getScreenWidth((Activity) context);
        Resources res = ImbaApp.getInstance().getResources();
        m3_height = (int) ((screenWidth - res.getDimensionPixelSize(R.dimen.dp_10) * 2 - res.getDimensionPixelSize(R.dimen.frag_info_m3_between_dp)) * 0.24075);
    }

    public int getCount() {
        return lives.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView=View.inflate(context,R.layout.frag_find_live_li,null);
            holder = new ViewHolder();
            holder.click_ll = (LinearLayout)convertView.findViewById(R.id.frag_find_live_li_click_ll);
            holder.height_rl = (RelativeLayout)convertView.findViewById(R.id.frag_find_live_li_height_rl);
            holder.iv = (RoundImageViewByXfermode)convertView.findViewById(R.id.frag_find_live_li_iv);
            holder.cate_img_iv = (RoundImageViewByXfermode)convertView.findViewById(R.id.frag_find_live_li_cate_img_iv);
            holder.pop_tv = (TextView)convertView.findViewById(R.id.frag_find_live_li_pop_tv);
            holder.up_icon_iv = (RoundImageViewByXfermode)convertView.findViewById(R.id.frag_find_live_li_up_icon_iv);
            holder.up_tv = (TextView)convertView.findViewById(R.id.frag_find_live_li_up_tv);
            holder.roomname_tv = (TextView)convertView.findViewById(R.id.frag_find_live_li_roomname_tv);
            holder.platform_tv = (TextView)convertView.findViewById(R.id.frag_find_live_li_platform_tv);
            // This adapter has only one row layout, so the plain untyped tag is enough to reuse
            // holders.
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        final Live live = lives.get(position);

        // The listener is set on every bind, so a recycled row captures the current live rather
        // than the one it was first built for.
        holder.click_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the event discovery_live with the label game_platform_upName, then asks
                // the fragment to open the stream for this room using its room id and title.
                Tools.umengOnEvent(context, "discovery_live", ((FindLiveFragment)fragment).getGame()+"_"+((FindLiveFragment)fragment).getPlatform()+"_"+live.getUpName());
                ((FindLiveFragment)fragment).requestStream(live.getRoomID(),live.getRoomTitle());
            }
        });


        // Set on every bind so that recycled rows also get the computed height.
        holder.iv.getLayoutParams().height = m3_height;
        holder.height_rl.getLayoutParams().height = m3_height;


        holder.iv.setImageUrlFragment(live.getPicList(),fragment);
        // The category image and the platform name come from the fragment, not from the Live, so
        // every row shows the same values.
        holder.cate_img_iv.setImageUrlFragment(((FindLiveFragment)fragment).getCateimg(),fragment);
        holder.pop_tv.setText(live.getPopularity());
        holder.up_icon_iv.setImageUrlFragment(live.getUpAvatar(),fragment);
        holder.up_tv.setText(live.getUpName());
        holder.roomname_tv.setText(live.getRoomTitle());
        holder.platform_tv.setText(((FindLiveFragment)fragment).getPlatformName());

        return convertView;
    }

    static class ViewHolder {
        LinearLayout click_ll;
        RelativeLayout height_rl;//高度适应容器
        RoundImageViewByXfermode iv;
        RoundImageViewByXfermode cate_img_iv;
        TextView up_tv;
        RoundImageViewByXfermode up_icon_iv;
        TextView pop_tv;
        TextView roomname_tv;
        TextView platform_tv;

    }

}
