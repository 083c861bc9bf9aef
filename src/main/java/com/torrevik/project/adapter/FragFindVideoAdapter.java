/*
 * Binds a list of FindVideoModel categories to rows, each showing the category name above a
 * vertical stack of that category's videos. The constructor computes one thumbnail height from the
 * screen width and keeps it in m3_height. getView reuses the row's ViewHolder, sets the title and
 * a header click, then inflateVideosToLL rebuilds the row's video container from the model's video
 * list. Tapping the header asks the host Activity, as a FragmentRedirecter, to show a
 * FindVideosFragment for that category. Tapping a video reports an event through Tools and opens
 * the video screen by its vid.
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
import com.torrevik.project.domain.FindVideoModel;
import com.torrevik.project.domain.Video;
import com.torrevik.project.fragment.FindVideosFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

public class FragFindVideoAdapter extends BaseAdapter {
    /**
     * Taken from the fragment at construction. It is used to inflate layouts, and it is cast both
     * to Activity and to FragmentRedirecter, so the host must be both.
     */
    private Context context;
    private ArrayList<FindVideoModel> findVideoModels;
    /**
     * Pixel height shared by every video thumbnail this adapter inflates. It is computed once, so
     * a later change in screen width is not picked up.
     */
    private int m3_height;
    private Fragment fragment;

    public FragFindVideoAdapter(Fragment fragment, ArrayList<FindVideoModel> findVideoModels) {
        this.context = fragment.getContext();
        this.findVideoModels = findVideoModels;
        this.fragment = fragment;
        // The fragment must already be attached to an Activity here. Otherwise getContext gives
        // null or a non-Activity context, and this cast fails.
        int screenWidth = Tools.getScreenWidth((Activity) context);
        Resources res = ImbaApp.getInstance().getResources();
        int between = res.getDimensionPixelSize(R.dimen.frag_info_m3_between_dp);
        // Subtracts two dp_10 margins and one gap from the width, then scales by a fixed factor
        // and truncates. For example, with width 1080, dp_10 = 30 and between = 30: (1080 - 60 -
        // 30) * 0.24075 = 238.34, stored as 238.
        m3_height = (int) ((screenWidth - res.getDimensionPixelSize(R.dimen.dp_10) * 2 - between) * 0.24075);
    }

    @Override
    public int getCount() {
        // The list is read on every call, so the caller must pass a non-null list. Edits to it
        // show after notifyDataSetChanged.
        return findVideoModels.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its child views are looked up only once; the holder is
        // stored as the row's tag. A recycled row gets its holder back from that tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frag_find_video_li, null);
            holder = new ViewHolder();
            holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_find_video_li_click_rl);
            holder.title_tv = (TextView) convertView.findViewById(R.id.frag_find_video_li_title_tv);
            holder.video_ll = (LinearLayout) convertView.findViewById(R.id.frag_find_video_li_video_ll);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FindVideoModel findVideoModel = findVideoModels.get(position);
        holder.title_tv.setText(findVideoModel.getApp_cate().getApp_cate_name());
        // A new listener is set on every bind, so a recycled row always opens the category of its
        // current position rather than an earlier one.
        holder.click_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentRedirecter)context).redirect(FindVideosFragment.newInstance(findVideoModel.getApp_cate().getApp_cate_id(), findVideoModel.getApp_cate().getApp_cate_name()));
            }
        });
        inflateVideosToLL(holder.video_ll, findVideoModel.getVideos());
        return convertView;
    }

    /**
     * 将视频列表item ，填充到瀑布流容器中
     */
    private void inflateVideosToLL(LinearLayout ll, ArrayList<Video> videos) {
        // The container belongs to a recycled row and may still hold the previous category's
        // videos. Without this clear, video views would pile up on each rebind.
        ll.removeAllViews();
        // Each video inflates a new item view on every bind; these item views are not reused. An
        // empty list leaves the container empty, and a null list throws from the for-each.
        for (final Video video : videos) {
            View view = View.inflate(context, R.layout.frag_info_li_m9, null);
            LinearLayout click_ll = (LinearLayout) view.findViewById(R.id.frag_info_li_m9_click_ll);
            RelativeLayout iv_rl = (RelativeLayout) view.findViewById(R.id.frag_info_li_m9_iv_rl);
            RelativeLayout height_rl = (RelativeLayout) view.findViewById(R.id.frag_info_li_m9_height_rl);
            RoundImageViewByXfermode iv = (RoundImageViewByXfermode) view.findViewById(R.id.frag_info_li_m9_iv);
            TextView tv = (TextView) view.findViewById(R.id.frag_info_li_m9_tv);
            RoundImageViewByXfermode catetime_iv = (RoundImageViewByXfermode) view.findViewById(R.id.inc_catetime_iv);
            TextView catetime_tv = (TextView) view.findViewById(R.id.inc_catetime_tv);
            TextView duration_tv = (TextView) view.findViewById(R.id.inc_duration_view_tv);


            // Both the image wrapper and the height wrapper are forced to the same computed
            // height, so thumbnails keep one size across rows.
            iv_rl.getLayoutParams().height = m3_height;
            height_rl.getLayoutParams().height = m3_height;
            duration_tv.setText(video.getDuration());
            iv.setImageUrlFragment(video.getImage(), fragment);
            tv.setText(video.getTitle());
            catetime_tv.setText(Tools.millisFormat3(video.getAddtime()));
            catetime_iv.setImageUrlFragment(video.getCate_img(), fragment);

            click_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the event key with the video title as its value, then opens the
                    // video screen using vid.
                    Tools.umengOnEvent(context, "discovery_video_type_vod", video.getTitle());
                    RedirectTools.redirectVideoActivity(context, video.getVid());
                }
            });

            ll.addView(view);
        }
    }


    static class ViewHolder {
        RelativeLayout click_rl;
        TextView title_tv;
        LinearLayout video_ll;
    }

}
