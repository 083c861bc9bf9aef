/*
 * Turns a list of albums into clickable rows for a list view. The constructor computes one image
 * height from the screen width, and every row then uses that height. getView inflates a row or
 * reuses one, then fills in the album cover, name, formatted add time and category icon. A tap
 * asks the hosting activity to show a VideoAlbumFragment for that album. The fragment's context
 * must be an Activity that also implements FragmentRedirecter, because both the constructor and
 * the click handler cast it.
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
import com.torrevik.project.fragment.ImbaColumnMoreDetailFragment;
import com.torrevik.project.fragment.VideoAlbumFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

public class FragImbaColumnMoreDetailAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ImbaColumnMoreDetailFragment.Album> albums;
    /**
     * Pixel height set on both the cover image and its container in every row; it is computed once
     * in the constructor and never changes.
     */
    private int m3_height;
    private Fragment fragment;

    public FragImbaColumnMoreDetailAdapter(Fragment fragment, ArrayList<ImbaColumnMoreDetailFragment.Album> albums) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.albums = albums;
        // The fragment must be attached when the adapter is built so getContext returns an
        // Activity; otherwise the cast fails.
        int screenWidth = Tools.getScreenWidth((Activity) context);
        ImbaApp application = ImbaApp.getInstance();
        Resources resources = application.getResources();
        int margin = resources.getDimensionPixelSize(R.dimen.dp_10);
        int spaceWidth = resources.getDimensionPixelSize(R.dimen.frag_info_m3_between_dp);
        // The width left for content is the screen width minus a margin on each side and one gap.
        // For example, 1080 - 2*30 - 20 = 1000, and 1000 * 0.24075 = 240.75, which the int cast
        // truncates to 240.
        int fullSpaceWidth = screenWidth - margin * 2 - spaceWidth;
        double heightRatio = 0.24075;
        m3_height = (int) (fullSpaceWidth * heightRatio);
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are built from the list by position inside getView, so this and getItemId return
        // placeholders instead of album data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row's views are looked up only when a row is first inflated. Reused rows get them
        // back from the tag, so every binding below must overwrite every field a previous album
        // set.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frag_info_li_m7, null);
            holder = new ViewHolder();
            holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m7_click_ll);
            holder.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m7_height_rl);
            holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m7_iv);
            holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m7_tv);
            holder.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
            holder.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImbaColumnMoreDetailFragment.Album album = albums.get(position);
        //set value
        holder.iv.getLayoutParams().height = m3_height;
        // The height is assigned on every bind, so a reused row ends up with the same height as a
        // newly inflated one.
        holder.height_rl.getLayoutParams().height = m3_height;
        holder.iv.setImageUrlFragment(album.getImg(), fragment);
        holder.tv.setText(album.getAlbum_name());
        holder.catetime_tv.setText(Tools.millisFormat3(album.getAddtime()));
        holder.catetime_iv.setImageUrlFragment(album.getCate_img(), fragment);

        // A new listener is set on each bind and replaces the old one, so a reused row opens the
        // album now at its position. The album is captured in the final local.
        holder.click_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentRedirecter) context).redirect(VideoAlbumFragment.newInstance(album
                        .getAlbum_id(), album.getAlbum_name()));
            }
        });

        return convertView;
    }

    /**
     * Holds the six child views of one row, stored as the row's tag.
     */
    static class ViewHolder {
        LinearLayout click_ll;
        RelativeLayout height_rl;
        RoundImageViewByXfermode iv;
        TextView tv;
        RoundImageViewByXfermode catetime_iv;
        TextView catetime_tv;
    }
}
