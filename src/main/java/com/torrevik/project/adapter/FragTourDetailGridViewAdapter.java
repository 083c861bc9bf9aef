/*
 * Grid adapter that shows a team name and logo for each TeamBean. Every cell is forced to half the
 * screen width and a fixed height, both computed once in the constructor. Logos are loaded
 * asynchronously by Glide into recycled image views.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.TeamBean;
import com.torrevik.project.tools.Tools;

import java.util.ArrayList;

public class FragTourDetailGridViewAdapter extends BaseAdapter {

    private ArrayList<TeamBean> teamBeans;
    private Context context;
    private int teamheight;
    private int screenwidth;

    public FragTourDetailGridViewAdapter(ArrayList<TeamBean> teamBeans,
                                         Context fragment) {
        this.teamBeans = teamBeans;
        this.context = fragment;
        // Read once at construction, so cells keep this width even if the screen width later
        // changes.
        screenwidth = Tools.getScreenWidth(fragment);

        Resources res = ImbaApp.getInstance().getResources();
        // Three dp_10 units plus one frag_info_m8_space_dp, resolved through the application's
        // resources. For example, 30 px and 12 px would give 3 × 30 + 12 = 102 px.
        teamheight = 3 * res.getDimensionPixelSize(R.dimen.dp_10) + res.getDimensionPixelSize(R.dimen.frag_info_m8_space_dp);
    }

    @Override
    public int getCount() {
        return teamBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return teamBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Viewholder viewholder = null;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.tour_detail_gv_item, null);
            viewholder.ll_content = (LinearLayout) convertView
                    .findViewById(R.id.tour_detail_gv_item_ll);

            viewholder.team_name = (TextView) convertView
                    .findViewById(R.id.tour_detail_gv_item_tv);
            viewholder.team_logo = (ImageView) convertView
                    .findViewById(R.id.tour_detail_gv_item_iv);

            convertView.setTag(viewholder);
        } else {
            // Every view this adapter inflates carries its Viewholder as the plain tag.
            viewholder = (Viewholder) convertView.getTag();
        }

        TeamBean teamBean = teamBeans.get(position);
        // Reapplied on every bind; the new size is written straight into the existing layout
        // params object.
        viewholder.ll_content.getLayoutParams().width = screenwidth / 2;
        viewholder.ll_content.getLayoutParams().height = teamheight;
        viewholder.team_name.setText(teamBean.getTeam_name());
        // Glide tracks the target view, so a recycled ImageView drops its previous request and
        // shows the logo for the current position.
        Glide
                .with(context)
                .load(teamBean.getTeam_logo_2())
                .into(viewholder.team_logo);
        return convertView;
    }

    class Viewholder {
        ImageView team_logo;
        TextView team_name;
        LinearLayout ll_content;
    }
}
