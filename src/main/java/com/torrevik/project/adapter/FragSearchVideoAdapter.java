/*
 * Binds search-result videos into list rows, each showing a thumbnail, title, duration, category
 * icon and formatted add time, and opening the video on tap. The constructor computes one
 * thumbnail height from the screen width. getView reuses row views through a ViewHolder kept in
 * each view's tag and applies that height on every bind. The fragment is handed to each image load
 * call.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.fragment.SearchAllFragment;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

public class FragSearchVideoAdapter extends BaseAdapter {
    private Fragment fragment;
    private Context context;
    /**
     * Held by reference, not copied; getCount and getView read it directly, so the owner's changes
     * show after notifyDataSetChanged.
     */
    private ArrayList<SearchAllFragment.Video> videos;

    /**
     * Pixel height shared by the image container and the height container of every row, fixed once
     * at construction.
     */
    private int m3_height;

    public FragSearchVideoAdapter(Fragment fragment, ArrayList<SearchAllFragment.Video> videos) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.videos = videos;

        // Available width is the screen width minus a dp_10 margin on each side and one
        // frag_info_m3_between_dp gap; the context must be an Activity or this cast throws
        // ClassCastException.
        int playerW = Tools.getScreenWidth((Activity) context)  - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10) * 2 - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.frag_info_m3_between_dp);
        // Half of the width times 0.48150; e.g. with a 1080 px screen, 30 px margins and a 30 px
        // gap, playerW is 990 and the height is (int)(990 * 0.4815 / 2) = 238.
        m3_height = (int) (playerW * 0.48150 / 2);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows read videos by position directly, so callers of getItem get null rather than the
        // Video.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Views are inflated and looked up only when no recycled row is offered; a recycled row
        // brings its holder back through its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frag_info_li_m9, null);
            holder = new ViewHolder();
            holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m9_click_ll);
            holder.iv_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_iv_rl);
            holder.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_height_rl);
            holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m9_iv);
            holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m9_tv);

            holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
            holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
            holder.duration_tv = (TextView) convertView.findViewById(R.id.inc_duration_view_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SearchAllFragment.Video video = videos.get(position);

        // Heights are set on every bind, not only at inflation, so any recycled row ends up at
        // m3_height.
        holder.iv_rl.getLayoutParams().height = m3_height;
        holder.height_rl.getLayoutParams().height = m3_height;

        holder.duration_tv.setText(video.getDuration());

        holder.iv.setImageUrlFragment(video.getImg(), fragment);
        holder.tv.setText(video.getVideo_title());

        holder.catetime_tv.setText(Tools.millisFormat3(video.getAddtime()));
        holder.catetime_iv.setImageUrlFragment(video.getCate_img(), fragment);

        // A new listener is set on each bind so it captures this position's video, replacing the
        // one left from the row's earlier item; the tap logs a search_result event with a fixed
        // prefix plus the title, then opens the video by its id.
        holder.click_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.umengOnEvent(context, "search_result", "视频_" + video.getVideo_title());
                RedirectTools.redirectVideoActivity(context, video.getVideo_id());
            }
        });

        return convertView;
    }

    static class ViewHolder{
        RelativeLayout height_rl;
        RelativeLayout iv_rl;
        RoundImageViewByXfermode iv;
        TextView tv;

        LinearLayout click_ll;

        RoundImageViewByXfermode catetime_iv;
        TextView catetime_tv;
        TextView duration_tv;
    }
}
