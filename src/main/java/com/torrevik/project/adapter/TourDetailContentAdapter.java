/*
 * Lists news articles, each row showing a thumbnail, a title and a formatted add time. The
 * constructor fixes one thumbnail height from the screen width, and getView applies it and binds
 * the row. A click passes the article id to the owning fragment, and the fragment class it must be
 * depends on the type string given to the constructor.
 */
package com.torrevik.project.adapter;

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
import com.torrevik.project.domain.NewsBean;
import com.torrevik.project.fragment.TourDetailAllNewsListFragment;
import com.torrevik.project.fragment.TourDetailContentFragment;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

public class TourDetailContentAdapter extends BaseAdapter {

    /**
     * Chooses which fragment class the click handler casts to: "all" or "only". With any other
     * value, a click does nothing.
     */
    private String type;
    private ArrayList<NewsBean> newsBeans;
    private Context context;
    private Fragment fragment;


    private int m3_height;

    public TourDetailContentAdapter(ArrayList<NewsBean> newsBeans, Fragment fragment, String type) {
        this.newsBeans = newsBeans;
        this.fragment = fragment;
        this.context = fragment.getContext();


        int screen_width = Tools.getScreenWidth(context.getApplicationContext());
        Resources res = ImbaApp.getInstance().getResources();
        // Example: a 1080-pixel screen with dp_10 at 30 pixels and a 30-pixel gap gives (1080 - 60
        // - 30) * 0.24075 = 238.34, truncated to 238.
        m3_height = (int) ((screen_width - res.getDimensionPixelSize(R.dimen.dp_10) * 2 - res.getDimensionPixelSize(R.dimen.frag_info_m3_between_dp)) * 0.24075);

        this.type = type;
    }

    @Override
    public int getCount() {
        return newsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return newsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder3 holder3;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frag_info_li_m3, null);
            holder3 = new ViewHolder3();
            holder3.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m3_click_ll);
            holder3.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m3_height_rl);
            holder3.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m3_iv);
            holder3.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m3_tv);
            holder3.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
            holder3.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
            // The holder is stored under the layout id as the tag key, which leaves the view's
            // plain tag free.
            convertView.setTag(R.layout.frag_info_li_m3, holder3);
        } else {
            // A convertView with no holder under this key isn't reused; a new row is inflated
            // instead of reading views from an unknown layout.
            holder3 = (ViewHolder3) convertView.getTag(R.layout.frag_info_li_m3);
            if (holder3 == null) {
                convertView = View.inflate(context, R.layout.frag_info_li_m3, null);
                holder3 = new ViewHolder3();
                holder3.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m3_click_ll);
                holder3.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m3_height_rl);
                holder3.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m3_iv);
                holder3.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m3_tv);
                holder3.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                holder3.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                convertView.setTag(R.layout.frag_info_li_m3, holder3);
            }
        }
        final NewsBean info = newsBeans.get(position);

        // The image and its container get the same height on every bind, so recycled rows stay
        // uniform.
        holder3.iv.getLayoutParams().height = m3_height;
        holder3.height_rl.getLayoutParams().height = m3_height;

        holder3.iv.setImageUrlFragment(info.getArticle_img(), fragment);
        holder3.tv.setText(info.getArticle_title());

        holder3.catetime_tv.setText(Tools.millisFormat3(info.getAddtime()));

        // A new listener is set on each bind, so a click always refers to this row's article
        // rather than one captured by an earlier bind of the recycled view.
        holder3.click_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With "all" the fragment must be a TourDetailAllNewsListFragment, and with "only"
                // a TourDetailContentFragment; otherwise the cast throws ClassCastException.
                switch (type) {
                    case "all":
                        ((TourDetailAllNewsListFragment) fragment).redirectArticle(info.getArticle_id());
                        break;
                    case "only":
                        ((TourDetailContentFragment) fragment).redirectArticle(info.getArticle_id());
                        break;
                }
            }
        });
        return convertView;
    }

    static class ViewHolder3 {
        LinearLayout click_ll;
        RelativeLayout height_rl;
        RoundImageViewByXfermode iv;
        TextView tv;
        RoundImageViewByXfermode catetime_iv;
        TextView catetime_tv;
    }

}
