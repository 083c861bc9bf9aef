/*
 * Shows live rooms as list rows, each with a cover image in a banner whose height is derived from
 * the screen width. getView reuses rows through a ViewHolder and binds the cover. It then switches
 * on the room's live type to choose a status text, a colour and an icon. For the three known
 * types, a tap logs an analytics event with the channel name and then opens the live activity for
 * the room.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.R;
import com.torrevik.project.domain.ImbaLive;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

public class FragImbaLiveAdapter extends BaseAdapter {

    private Fragment fragment;
    private Context context;
    private ArrayList<ImbaLive> imbaLives;
    /**
     * Banner height in pixels, set to screen width * 0.5625, which is 9/16. A 1080 px wide screen
     * gives 607.5, truncated to 607.
     */
    private int height;

    public FragImbaLiveAdapter(Fragment fragment, ArrayList<ImbaLive> imbaLives) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.imbaLives = imbaLives;
        int screenWidth = Tools.getScreenWidth((Activity) context);
        double heightRatio = 0.5625;
        // Computed once, so a width change after construction is not reflected in rows.
        height = (int) (screenWidth * heightRatio);
    }

    @Override
    public int getCount() {
        return imbaLives.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows read imbaLives directly by position, so these methods return fixed values rather
        // than room data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The child views are looked up only when a row is inflated. A recycled row reuses them
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frag_imba_live_li, null);
            holder = new ViewHolder();
            holder.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_imba_live_li_height_rl);
            holder.back_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_imba_live_li_back_iv);
            holder.tv = (TextView) convertView.findViewById(R.id.frag_imba_live_li_tv);
            holder.iv = (ImageView) convertView.findViewById(R.id.frag_imba_live_li_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImbaLive imbaLive = imbaLives.get(position);
        //set value
        holder.height_rl.getLayoutParams().height = height;
        // The fragment is passed with the URL, and R.drawable.image_loading_imba_live is passed as
        // an extra argument.
        holder.back_iv.setImageUrlFragment(imbaLive.getImage(), fragment, R.drawable
                .image_loading_imba_live);
        // A switch on a String throws NullPointerException when live_type is null. A value other
        // than "0", "1" or "2" matches no case, so a recycled row keeps the previous row's text,
        // colour, icon and click listener. The three cases differ only in text, colour and icon;
        // their listeners do the same thing.
        switch (imbaLive.getLive_type()) {
            case "0": //休息
                holder.tv.setText("休息中");
                holder.tv.setTextColor(ContextCompat.getColor(context, R.color.frag_imba_live_gray));
                holder.iv.setImageResource(R.drawable.frag_imba_live_rest);
                holder.height_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is logged before the redirect, so it is recorded even if
                        // starting the activity fails.
                        umentCount(imbaLive.getChannel_name());
                        RedirectTools.redirectLiveActivity(context, imbaLive.getLive_room_id(), imbaLive.getChannel_name());
                    }
                });
                break;
            case "1": //直播
                holder.tv.setText("直播中");
                holder.tv.setTextColor(ContextCompat.getColor(context, R.color.frag_imba_live_green));
                holder.iv.setImageResource(R.drawable.frag_imba_live_living);
                holder.height_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCount(imbaLive.getChannel_name());
                        RedirectTools.redirectLiveActivity(context, imbaLive.getLive_room_id(), imbaLive.getChannel_name());
                    }
                });
                break;
            case "2": //录播
                holder.tv.setText("录播中");
                holder.tv.setTextColor(ContextCompat.getColor(context, R.color.frag_imba_live_yellow));
                holder.iv.setImageResource(R.drawable.frag_imba_live_video);
                holder.height_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCount(imbaLive.getChannel_name());
                        RedirectTools.redirectLiveActivity(context, imbaLive.getLive_room_id(), imbaLive.getChannel_name());
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Sends an analytics event with the fixed id "imba_live" and the channel name as its value.
     */
    private void umentCount(String name) {
        Tools.umengOnEvent(context, "imba_live", name);
    }

    /**
     * Caches the banner container, the cover, the status text and the status icon of one row.
     */
    static class ViewHolder {
        RelativeLayout height_rl;
        RoundImageViewByXfermode back_iv;
        TextView tv;
        ImageView iv;
    }

}
