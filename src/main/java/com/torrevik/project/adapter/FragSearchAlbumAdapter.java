/*
 * Binds album search results to list rows. Each row shows the cover, the name, a formatted add
 * time and a category icon, and tapping a row logs an analytics event and asks the host activity
 * to show that album's video fragment. The constructor derives one image height from the screen
 * width, and every row reuses it. getView recycles rows through a ViewHolder kept in the view's
 * tag. The fragment must be attached when the adapter is built, and its activity must implement
 * FragmentRedirecter.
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
import com.torrevik.project.fragment.SearchAllFragment;
import com.torrevik.project.fragment.VideoAlbumFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

public class FragSearchAlbumAdapter extends BaseAdapter {
    /**
     * Taken from the fragment once, at construction. It is used for inflation and analytics, and
     * it is cast to Activity and FragmentRedirecter, so it must be the host activity.
     */
    private Context context;
    /**
     * Passed to every image load, so loads are tied to this fragment.
     */
    private Fragment fragment;
    private ArrayList<SearchAllFragment.Album> albums;
    /**
     * Pixel height that every row gives both its image and the image's container. It is computed
     * once, so it stays fixed for the adapter's life.
     */
    private int m3_height;

    public FragSearchAlbumAdapter(Fragment fragment, ArrayList<SearchAllFragment.Album> albums) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.albums = albums;

        int width = Tools.getScreenWidth((Activity) context);
        Resources rs = ImbaApp.getInstance().getResources();
        int dp_10 = rs.getDimensionPixelSize(R.dimen.dp_10);
        int dp_5 = rs.getDimensionPixelSize(R.dimen.frag_info_m3_between_dp);
        // Worked example: with a 1080 px screen, 30 px for dp_10 and 15 px spacing, w = 1080 - 60
        // - 15 = 1005. The height is then (int)(1005 * 0.24075) = 241, since 241.95 is truncated.
        int w = width - (2 * dp_10) - dp_5;
        double m3_ratio_169 = 0.24075;
        m3_height = (int) (w * m3_ratio_169);
    }

    @Override
    public int getCount() {
        return albums.size();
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
        ViewHolder vh;
        // Views are looked up only when a row is new. Recycled rows reuse the holder from their
        // tag, which only works because every row comes from this one layout.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frag_info_li_m7, null);
            vh = new ViewHolder();
            vh.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m7_click_ll);
            vh.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m7_height_rl);
            vh.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m7_iv);
            vh.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m7_tv);
            vh.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
            vh.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final SearchAllFragment.Album album = albums.get(position);

        // Both heights are set again on every bind, so a recycled row always ends up with the same
        // image height.
        vh.iv.getLayoutParams().height = m3_height;
        vh.height_rl.getLayoutParams().height = m3_height;
        vh.iv.setImageUrlFragment(album.getImg(), fragment);
        vh.tv.setText(album.getAlbum_name());

        vh.catetime_tv.setText(Tools.millisFormat3(album.getAddtime()));
        vh.catetime_iv.setImageUrlFragment(album.getCate_img(), fragment);
        // A fresh listener replaces the old one on each bind. Without it, a recycled row would
        // open the album it showed before instead of the one now at this position.
        vh.click_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event label is a fixed prefix plus the album name. The redirect cast throws
                // ClassCastException if the host activity doesn't implement FragmentRedirecter.
                Tools.umengOnEvent(context, "search_result", "专辑_" + album.getAlbum_name());
                ((FragmentRedirecter) context).redirect(VideoAlbumFragment.newInstance(album.getAlbum_id(), album.getAlbum_name()));
            }
        });

        return convertView;
    }

    /**
     * Caches one row's view lookups so that rebinding a recycled row skips findViewById.
     */
    static class ViewHolder {
        RoundImageViewByXfermode iv;
        TextView tv;
        RoundImageViewByXfermode catetime_iv;
        TextView catetime_tv;
        LinearLayout click_ll;
        RelativeLayout height_rl;
    }
}
