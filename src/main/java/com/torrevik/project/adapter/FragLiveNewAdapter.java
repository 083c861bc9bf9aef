/*
 * Renders a list of LiveNewFragment.AlbumVideo items as two kinds of rows: a video row (type "1")
 * and an album row (type "2"). The row's image height is computed once in the constructor from the
 * screen width and reused on every bind. Each row's holder is stored on the row view under its own
 * layout id as the tag key. A recycled view of the other kind therefore yields a null holder and
 * is replaced by a fresh inflate. Clicks cast the fragment to LiveNewFragment and the context to
 * FragmentRedirecter. They log an event, stop or back out of the fragment's own playback, record a
 * click type, and then open the video screen or push a VideoAlbumFragment.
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
import com.torrevik.project.fragment.LiveNewFragment;
import com.torrevik.project.fragment.VideoAlbumFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

/**
 * 视频/专辑列表适配器
 */
public class FragLiveNewAdapter extends BaseAdapter {

    private Context context;

    private Fragment fragment;

    private ArrayList<LiveNewFragment.AlbumVideo> albumVideos;

    private int m3_height;

    private String cate_name = "";

    /**
     * The fragment must already be attached, because its context is cast to Activity for the
     * screen width. The click handlers further require it to be a LiveNewFragment. The list is
     * kept by reference, so the caller's later changes show up after notifyDataSetChanged.
     */
    public FragLiveNewAdapter(Fragment fragment, ArrayList<LiveNewFragment.AlbumVideo> albumVideos, String cate_name) {
        this.context = fragment.getContext();
        this.fragment = fragment;
        this.albumVideos = albumVideos;
        this.cate_name = cate_name;
        int screen_width = Tools.getScreenWidth((Activity) context);
        Resources res = ImbaApp.getInstance().getResources();
        // For example, with a screen width of 1080 px, dp_10 at 30 px and a gap of 20 px, the
        // result is (1080 - 60 - 20) * 0.24075 = 240.75, which the int cast truncates to 240.
        m3_height = (int) ((screen_width - res.getDimensionPixelSize(R.dimen.dp_10) * 2 - res.getDimensionPixelSize(R.dimen.frag_info_m3_between_dp)) * 0.24075);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count comes straight from the shared list, so the list must not be changed
        // without a following notifyDataSetChanged.
        return albumVideos.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read by position from albumVideos inside getView, not through getItem or item
        // ids.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LiveNewFragment.AlbumVideo albumVideo = albumVideos.get(position);
        // Switching on a String throws NullPointerException when getType() returns null, so every
        // item needs a type. Only "1" (video) and "2" (album) build a row; any other value returns
        // convertView exactly as passed in, or an empty View when none was passed.
        switch (albumVideo.getType()) {
            case "1"://视频
                ViewHolder9 holder9;
                if (convertView == null) {
                    // Inflating with a null parent means the root's layout params come only from
                    // what View.inflate gives the list.
                    convertView = View.inflate(context, R.layout.frag_info_li_m9, null);
                    holder9 = new ViewHolder9();
                    holder9.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m9_click_ll);
                    holder9.iv_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_iv_rl);
                    holder9.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_height_rl);
                    holder9.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m9_iv);//图
                    holder9.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m9_tv);
                    holder9.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                    holder9.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                    holder9.duration_tv = (TextView) convertView.findViewById(R.id.inc_duration_view_tv);
                    // The key is a resource id (the layout id), which View.setTag(int, Object)
                    // requires. Keying by layout keeps a video holder and an album holder from
                    // being confused on a recycled view.
                    convertView.setTag(R.layout.frag_info_li_m9, holder9);
                } else {
                    // A recycled view built as an album row or as the empty default View has no
                    // tag under this key, so the lookup returns null.
                    holder9 = (ViewHolder9) convertView.getTag(R.layout.frag_info_li_m9);
                    // This rebuilds the video row from scratch instead of reusing a view whose
                    // children lack the video ids.
                    if (holder9 == null) {
                        convertView = View.inflate(context, R.layout.frag_info_li_m9, null);
                        holder9 = new ViewHolder9();
                        holder9.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m9_click_ll);
                        holder9.iv_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_iv_rl);
                        holder9.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_height_rl);
                        holder9.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m9_iv);//图
                        holder9.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m9_tv);
                        holder9.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                        holder9.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                        holder9.duration_tv = (TextView) convertView.findViewById(R.id.inc_duration_view_tv);
                        convertView.setTag(R.layout.frag_info_li_m9, holder9);
                    }
                }
                // The heights are reassigned on every bind because a recycled row can carry params
                // from an earlier bind. Both the image container and the height container get the
                // same computed value.
                holder9.iv_rl.getLayoutParams().height = m3_height;
                holder9.height_rl.getLayoutParams().height = m3_height;
                holder9.duration_tv.setText(albumVideo.getDuration());
                holder9.iv.setImageUrlFragment(albumVideo.getImg(), fragment);
                holder9.tv.setText(albumVideo.getTitle());
                // The add time is formatted by Tools.millisFormat3, so getAddtime must hold
                // whatever that helper expects.
                holder9.catetime_tv.setText(Tools.millisFormat3(albumVideo.getAddtime()));
                holder9.catetime_iv.setImageUrlFragment(albumVideo.getCate_img(), fragment);
                //单击监听
                holder9.click_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click only proceeds when Tools.isFastClick() returns true.
                        if (Tools.isFastClick()) {
                            // The event value joins the category name, the fragment's game, the
                            // fragment's type and the item title with underscores.
                            Tools.umengOnEvent(context, "discovery_video_type_detail", cate_name
                                    + "_" + ((LiveNewFragment) fragment).getGame()
                                    + "_" + ((LiveNewFragment) fragment).getType()
                                    + "_" + albumVideo.getTitle());
                            // The fragment's own playback is handled before leaving:
                            // onNewBackCreat if it reports playing, newStopPause otherwise.
                            if (((LiveNewFragment) fragment).isNewPlaying()) {
                                ((LiveNewFragment) fragment).onNewBackCreat();
                            } else {
                                ((LiveNewFragment) fragment).newStopPause();
                            }
                            ((LiveNewFragment) fragment).setClick_type("");
                            // The video row clears the click type to "" before opening the video
                            // activity by id. The album row sets it to "1" instead.
                            RedirectTools.redirectVideoActivity(context, albumVideo.getId());
                        }
                    }
                });
                break;
            case "2"://专辑
                // This branch mirrors the video row but uses the m7 layout, which has no separate
                // image container and no duration text.
                ViewHolder7 holder7;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m7, null);
                    holder7 = new ViewHolder7();
                    holder7.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m7_click_ll);
                    holder7.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m7_height_rl);
                    holder7.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m7_iv);//图
                    holder7.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m7_tv);
                    holder7.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                    holder7.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                    convertView.setTag(R.layout.frag_info_li_m7, holder7);
                } else {
                    holder7 = (ViewHolder7) convertView.getTag(R.layout.frag_info_li_m7);
                    if (holder7 == null) {
                        convertView = View.inflate(context, R.layout.frag_info_li_m7, null);
                        holder7 = new ViewHolder7();
                        holder7.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m7_click_ll);
                        holder7.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m7_height_rl);
                        holder7.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m7_iv);//图
                        holder7.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m7_tv);
                        holder7.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                        holder7.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                        convertView.setTag(R.layout.frag_info_li_m7, holder7);
                    }
                }
                // Here the height goes onto the image view itself, whereas the video row sizes its
                // surrounding iv_rl container.
                holder7.iv.getLayoutParams().height = m3_height;
                holder7.height_rl.getLayoutParams().height = m3_height;
                holder7.iv.setImageUrlFragment(albumVideo.getImg(), fragment);
                holder7.tv.setText(albumVideo.getTitle());
                holder7.catetime_tv.setText(Tools.millisFormat3(albumVideo.getAddtime()));
                holder7.catetime_iv.setImageUrlFragment(albumVideo.getCate_img(), fragment);
                //单击监听
                holder7.click_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tools.isFastClick()) {
                            Tools.umengOnEvent(context, "discovery_video_type_detail", cate_name
                                    + "_" + ((LiveNewFragment) fragment).getGame()
                                    + "_" + ((LiveNewFragment) fragment).getType()
                                    + "_" + albumVideo.getTitle());
                            // This uses the same playback handling as the video row, ahead of
                            // navigating to the album.
                            if (((LiveNewFragment) fragment).isNewPlaying()) {
                                ((LiveNewFragment) fragment).onNewBackCreat();
                            } else {
                                ((LiveNewFragment) fragment).newStopPause();
                            }
                            ((LiveNewFragment) fragment).setClick_type("1");
                            ((FragmentRedirecter) context).redirect(VideoAlbumFragment.newInstance(albumVideo.getId(), albumVideo.getTitle()));
                        }
                    }
                });
                // The hosting context must implement FragmentRedirecter; otherwise the cast in
                // this listener throws ClassCastException on click.
                break;
            default:
                if (convertView == null) {
                    // The placeholder View carries no holder tag, so if it is later recycled for a
                    // type "1" or "2" item, that branch inflates a real row.
                    convertView = new View(context);
                }
                break;
        }
        return convertView;
    }

    /**
     * M7专辑
     */
    static class ViewHolder7 {
        /**
         * These album row views are looked up once per inflate and reused on every rebind of that
         * view.
         */
        LinearLayout click_ll;
        RelativeLayout height_rl;
        RoundImageViewByXfermode iv;
        TextView tv;
        RoundImageViewByXfermode catetime_iv;
        TextView catetime_tv;
    }

    /**
     * M9视频
     */
    static class ViewHolder9 {
        LinearLayout click_ll;
        /**
         * iv_rl is the container that the video row sizes to m3_height, in addition to height_rl.
         */
        RelativeLayout iv_rl;
        RelativeLayout height_rl;
        RoundImageViewByXfermode iv;
        TextView tv;
        RoundImageViewByXfermode catetime_iv;
        TextView catetime_tv;
        /**
         * duration_tv receives getDuration() as-is, with no formatting.
         */
        TextView duration_tv;
    }
}
