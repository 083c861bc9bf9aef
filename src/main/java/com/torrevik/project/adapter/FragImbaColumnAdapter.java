/*
 * Shows a list of Column entries, each an album header (name, periods, image and description)
 * followed by a stack of that album's videos. The constructor derives two heights from the screen
 * width: one for video thumbnails and one for the album image. getView reuses the row's
 * ViewHolder, fills the album fields, and has inflateVideosToLL rebuild the video container.
 * Tapping the album header reports an event and asks the host Activity, as a FragmentRedirecter,
 * to show a VideoAlbumFragment. Tapping a video reports an event prefixed with the album name and
 * opens the video by vid.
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
import com.torrevik.project.domain.Column;
import com.torrevik.project.domain.Video;
import com.torrevik.project.fragment.VideoAlbumFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

public class FragImbaColumnAdapter extends BaseAdapter {
    private Context context;
    private int m3_height;
    /**
     * Pixel height of the album image. Unlike m3_height, it leaves out the gap between items.
     */
    private int album_img_height;
    private ArrayList<Column> columns;
    private Fragment fragment;

    public FragImbaColumnAdapter(Fragment fragment, ArrayList<Column> columns) {
        this.context = fragment.getContext();
        this.columns = columns;

        this.fragment = fragment;
        // The fragment must be attached to an Activity, since the context is cast to one to read
        // the screen width.
        int screenWidth = Tools.getScreenWidth((Activity)context);
        Resources res = ImbaApp.getInstance().getResources();
        int between = res.getDimensionPixelSize(R.dimen.frag_info_m3_between_dp);
        m3_height = (int) ((screenWidth - res.getDimensionPixelSize(R.dimen.dp_10)*2 - between) * 0.24075);
        // For example, with width 1080 and dp_10 = 30: (1080 - 60) * 0.2207 = 225.1, stored as
        // 225.
        album_img_height = (int) ((screenWidth - res.getDimensionPixelSize(R.dimen.dp_10)*2) * 0.2207);
    }

    @Override
    public int getCount() {
        // The list must be non-null. Its size is read on each call, so changes show after
        // notifyDataSetChanged.
        return columns.size();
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
        ViewHolder holder;
        // Child lookups run only for a fresh row. Recycled rows get the holder back from the plain
        // tag, since every row uses the same layout.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frag_imba_column_li, null);
            holder = new ViewHolder();
            holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_imba_column_li_click_ll);
            holder.name_tv = (TextView) convertView.findViewById(R.id.frag_imba_column_li_album_name_tv);
            holder.periods_tv = (TextView) convertView.findViewById(R.id.frag_imba_column_li_album_periods_tv);
            holder.img_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_imba_column_li_album_img_iv);
            holder.desc_tv = (TextView) convertView.findViewById(R.id.frag_imba_column_li_album_desc_tv);
            holder.video_ll = (LinearLayout) convertView.findViewById(R.id.frag_imba_column_li_video_ll);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reapplied on each bind so the album image keeps one height whatever row the view last
        // showed.
        holder.img_iv.getLayoutParams().height = album_img_height;

        final Column column = columns.get(position);
        holder.name_tv.setText(column.getAlbum().getAlbum_name());
        holder.periods_tv.setText(column.getAlbum().getAlbum_periods());
        // The third argument is a drawable passed to the image view along with the URL and
        // fragment.
        holder.img_iv.setImageUrlFragment(column.getAlbum().getImg(), fragment, R.drawable.image_loading_imba_colum_album);
        holder.desc_tv.setText(column.getAlbum().getAlbum_desc());
        // The album name is passed down so each video's click event can carry it as a prefix.
        inflateVideosToLL(holder.video_ll, column.getVideos(), column.getAlbum().getAlbum_name());

        // Replaced on every bind so a recycled row opens its current album. The host Activity must
        // implement FragmentRedirecter, or the tap throws ClassCastException.
        holder.click_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.umengOnEvent(context, "imba_column_album", column.getAlbum().getAlbum_name());
                ((FragmentRedirecter)context).redirect(VideoAlbumFragment.newInstance(column.getAlbum().getAlbum_id(), column.getAlbum().getAlbum_name()));
            }
        });
        return convertView;
    }

    /**
     * 将视频列表item ，填充到瀑布流容器中
     */
    private void inflateVideosToLL(LinearLayout ll, ArrayList<Video> videos, final String album_name) {
        // Clears videos left from the column this recycled row showed before. Without this, rows
        // would collect videos from several columns.
        ll.removeAllViews();
        // Inflates a new item view per video on every bind. An empty list leaves only the album
        // header visible.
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


            // Both wrappers use the shared thumbnail height, so these videos match those in other
            // video lists.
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
                    // The event value is album name and video title joined by an underscore. For
                    // example, "Weekly" and "Ep 3" give "Weekly_Ep 3".
                    Tools.umengOnEvent(context, "imba_column_vod", album_name+"_"+video.getTitle());
                    RedirectTools.redirectVideoActivity(context, video.getVid());
                }
            });

            ll.addView(view);
        }
    }

    static class ViewHolder {
        LinearLayout click_ll;
        TextView name_tv;
        TextView periods_tv;
        RoundImageViewByXfermode img_iv;
        TextView desc_tv;
        LinearLayout video_ll;
    }
}
