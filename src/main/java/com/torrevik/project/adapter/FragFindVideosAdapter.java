/*
 * Binds FindVideosFragment.AlbumVideo items into one list whose rows are built from two different
 * layouts, picked per item. The constructor derives a thumbnail height from the screen width.
 * getView picks a layout from the item's type, then reuses or builds a ViewHolder kept under a tag
 * keyed by that layout, fills it from the item and sets a click handler. Both row kinds report the
 * same event, built from the category name and the fragment's game and type. A single video then
 * opens the video screen by id, while an album asks the host Activity to show a
 * VideoAlbumFragment.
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
import com.torrevik.project.fragment.FindVideosFragment;
import com.torrevik.project.fragment.VideoAlbumFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

/**
 * Mixes two row kinds chosen by AlbumVideo.getType(): "1" is a single video (frag_info_li_m9) and
 * "2" is a video album (frag_info_li_m7). Any other type matches no case and returns convertView
 * as it was passed in, or an empty View when none was passed.
 */
public class FragFindVideosAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FindVideosFragment.AlbumVideo> albumVideos;
    /**
     * Category name passed in by the caller. It is only used as the first part of the event value
     * on clicks.
     */
    private String cate_name;
    /**
     * Used as the lifecycle owner for image loads. It is also cast to FindVideosFragment inside
     * both click handlers, so any other fragment type fails only when a row is tapped.
     */
    private Fragment fragment;
    private int m3_height;

    public FragFindVideosAdapter(Fragment fragment, ArrayList<FindVideosFragment.AlbumVideo> albumVideos, String cate_name) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.albumVideos = albumVideos;
        this.cate_name = cate_name;

        // Needs the fragment to be attached to an Activity, because the context is cast to one
        // here.
        int screenWidth = Tools.getScreenWidth((Activity) context);
        Resources res = ImbaApp.getInstance().getResources();
        int between = res.getDimensionPixelSize(R.dimen.frag_info_m3_between_dp);
        // Uses the same formula as the other video adapters, so thumbnails match across screens.
        // For example, with width 720, dp_10 = 20 and between = 20: (720 - 40 - 20) * 0.24075 =
        // 158.9, stored as 158.
        m3_height = (int) ((screenWidth - res.getDimensionPixelSize(R.dimen.dp_10) * 2 - between) * 0.24075);

    }

    @Override
    public int getCount() {
        return albumVideos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position runs from 0 to getCount() - 1, so the list must not shrink without
        // notifyDataSetChanged.
        final FindVideosFragment.AlbumVideo albumVideo = albumVideos.get(position);

        // Switching on a String throws NullPointerException when getType() returns null. Matching
        // is exact and case-sensitive.
        switch (albumVideo.getType()) {
            // single video
            case "1": {
                ViewHolder9 holder9;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m9, null);
                    holder9 = new ViewHolder9();
                    holder9.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m9_click_ll);
                    holder9.iv_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_iv_rl);
                    holder9.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_height_rl);
                    holder9.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m9_iv);
                    holder9.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m9_tv);
                    holder9.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                    holder9.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                    holder9.duration_tv = (TextView) convertView.findViewById(R.id.inc_duration_view_tv);
                    // The holder is stored under a keyed tag rather than the plain tag, so one row
                    // can be tested for either holder type. View.setTag(int, Object) needs a
                    // resource id as its key, and the layout id qualifies.
                    convertView.setTag(R.layout.frag_info_li_m9, holder9);
                } else {
                    // A recycled row may have been built from the album layout and so has no m9
                    // tag. In that case the passed view is dropped and a new m9 row is inflated
                    // below.
                    holder9 = (ViewHolder9) convertView.getTag(R.layout.frag_info_li_m9);
                    if (holder9 == null) {
                        convertView = View.inflate(context, R.layout.frag_info_li_m9, null);
                        holder9 = new ViewHolder9();
                        holder9.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m9_click_ll);
                        holder9.iv_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_iv_rl);
                        holder9.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_height_rl);
                        holder9.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m9_iv);
                        holder9.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m9_tv);
                        holder9.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                        holder9.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                        holder9.duration_tv = (TextView) convertView.findViewById(R.id.inc_duration_view_tv);
                        convertView.setTag(R.layout.frag_info_li_m9, holder9);
                    }
                }
                // Both wrappers get the computed height on every bind, so a recycled row never
                // keeps an old size.
                holder9.iv_rl.getLayoutParams().height = m3_height;
                holder9.height_rl.getLayoutParams().height = m3_height;
                holder9.duration_tv.setText(albumVideo.getDuration());
                holder9.iv.setImageUrlFragment(albumVideo.getImg(), fragment);
                holder9.tv.setText(albumVideo.getTitle());
                // The add time is shown as text through Tools.millisFormat3, next to the category
                // image.
                holder9.catetime_tv.setText(Tools.millisFormat3(albumVideo.getAddtime()));
                holder9.catetime_iv.setImageUrlFragment(albumVideo.getCate_img(), fragment);

                holder9.click_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event value joins category name, game, type and title with
                        // underscores. For example, "Highlights", "g", "t" and "Clip" give
                        // "Highlights_g_t_Clip". Java string concatenation writes a null part as
                        // "null".
                        Tools.umengOnEvent(context, "discovery_video_type_detail", cate_name+"_"+((FindVideosFragment)fragment).getGame()+"_"+((FindVideosFragment)fragment).getType()+"_"+albumVideo.getTitle());
                        // Single videos are opened by getId(), the same id that album rows pass to
                        // VideoAlbumFragment.
                        RedirectTools.redirectVideoActivity(context, albumVideo.getId());
                    }
                });
                break;
            }
            // video album
            case "2": {
                ViewHolder7 holder7;
                // Same reuse scheme as the single-video case, keyed by the m7 layout id instead.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m7, null);
                    holder7 = new ViewHolder7();
                    holder7.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m7_click_ll);
                    holder7.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m7_height_rl);
                    holder7.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m7_iv);
                    holder7.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m7_tv);
                    holder7.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                    holder7.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                    convertView.setTag(R.layout.frag_info_li_m7, holder7);
                } else {
                    // Returns null when the recycled row came from the m9 layout, which forces a
                    // new m7 row.
                    holder7 = (ViewHolder7) convertView.getTag(R.layout.frag_info_li_m7);
                    if (holder7 == null) {
                        convertView = View.inflate(context, R.layout.frag_info_li_m7, null);
                        holder7 = new ViewHolder7();
                        holder7.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m7_click_ll);
                        holder7.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m7_height_rl);
                        holder7.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m7_iv);
                        holder7.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m7_tv);
                        holder7.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                        holder7.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                        convertView.setTag(R.layout.frag_info_li_m7, holder7);
                    }
                }
                // Album rows size the image view itself rather than a wrapper, and they have no
                // duration text to fill.
                holder7.iv.getLayoutParams().height = m3_height;
                holder7.height_rl.getLayoutParams().height = m3_height;
                holder7.iv.setImageUrlFragment(albumVideo.getImg(), fragment);
                holder7.tv.setText(albumVideo.getTitle());
                holder7.catetime_tv.setText(Tools.millisFormat3(albumVideo.getAddtime()));
                holder7.catetime_iv.setImageUrlFragment(albumVideo.getCate_img(), fragment);


                holder7.click_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Besides the fragment cast, the host Activity must implement
                        // FragmentRedirecter, or this tap throws ClassCastException.
                        Tools.umengOnEvent(context, "discovery_video_type_detail", cate_name+"_"+((FindVideosFragment)fragment).getGame()+"_"+((FindVideosFragment)fragment).getType()+"_"+albumVideo.getTitle());
                        ((FragmentRedirecter) context).redirect(VideoAlbumFragment.newInstance(albumVideo.getId(), albumVideo.getTitle()));
                    }
                });
                break;
            }
            default: {
                // Unknown types produce a blank View only when nothing was passed in to recycle.
                if (convertView == null) {
                    convertView = new View(context);
                }
                break;
            }
        }

        return convertView;
    }


    /**
     * Holds the album row's views. It has no image wrapper and no duration field, matching what
     * case "2" fills.
     */
    static class ViewHolder7 {
        RelativeLayout height_rl;
        RoundImageViewByXfermode iv;
        TextView tv;
        RoundImageViewByXfermode catetime_iv;
        TextView catetime_tv;
        LinearLayout click_ll;
    }

    /**
     * Holds the single-video row's views, including the image wrapper and duration text that album
     * rows lack.
     */
    static class ViewHolder9 {

        RelativeLayout iv_rl;
        RelativeLayout height_rl;
        RoundImageViewByXfermode iv;
        TextView tv;
        RoundImageViewByXfermode catetime_iv;
        TextView catetime_tv;
        TextView duration_tv;
        LinearLayout click_ll;

    }
}
