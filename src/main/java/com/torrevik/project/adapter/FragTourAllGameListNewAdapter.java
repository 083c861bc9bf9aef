/*
 * Lists tournaments as banner rows with the tournament name, the game name and logo, a
 * start-to-end date range and a badge shown while the tournament runs today. getView recycles rows
 * through a ViewHolder; inflateToursToLL builds the same rows without recycling into a given
 * LinearLayout. Both paths size their views from m5_height, set in the constructor. A tap logs an
 * analytics event when game details exist, then opens the tournament's detail fragment through the
 * hosting FragmentRedirecter.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.domain.TournamentsBean;
import com.torrevik.project.fragment.TourDetailContentFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 全部赛事列表适配器
 */
public class FragTourAllGameListNewAdapter extends BaseAdapter {
    private Fragment fragment;
    private Context context;
    private String title;
    private ArrayList<TournamentsBean> eventses;
    /**
     * Banner height in pixels used by both binding paths and the base for the title and image
     * block heights.
     */
    private int m5_height;

    public FragTourAllGameListNewAdapter(Fragment fragment, ArrayList<TournamentsBean> eventses, String title) {
        this.fragment = fragment;
        this.eventses = eventses;
        this.context = fragment.getContext();
        // e.g. (1080 - 2 * 30) * 0.245 = 249.9 becomes 249; the context must be an Activity for
        // the cast.
        m5_height = (int) ((Tools.getScreenWidth((Activity) context)  - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10) * 2) * 0.245);
        this.title = title;
    }

    @Override
    public int getCount() {
        return eventses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as a Long through getItemId, not the TournamentsBean.
        return getItemId(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names the same tournament only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows bring their holder
        // back through the tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.frag_info_li_m5_268,null);
            holder = new ViewHolder();
            holder.rl = (RelativeLayout)convertView.findViewById(R.id.frag_info_li_m5_click_rl_268);
            holder.beginmatch = (ImageView)convertView.findViewById(R.id.beginmatch_268);
            holder.ll_title = (LinearLayout) convertView.findViewById(R.id.title_ll);
            holder.ll_image = (LinearLayout) convertView.findViewById(R.id.image_ll);
            holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m5_click_ll_268);
            holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m5_iv_268);

            holder.gameTitle = (TextView) convertView.findViewById(R.id.frag_match_tour_game_tv);
            holder.gameLog = (ImageView) convertView.findViewById(R.id.frag_match_tour_game_img);
            holder.game = (TextView) convertView.findViewById(R.id.frag_match_tour_game_name_tv);
            holder.time = (TextView) convertView.findViewById(R.id.frag_match_tour_game_time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

       final TournamentsBean tour = eventses.get(position);
        Date nowdate = new java.util.Date();
        String end = tour.getEnd_time();
        String start = tour.getStart_time();
        // SimpleDateFormat built from a pattern alone uses the device's default time zone, so
        // "today" is the local date.
        java.text.DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateday = format.format(nowdate);
        // The three date parts joined into a yyyyMMdd integer compare in calendar order only if
        // zero-padded; start and end must have at least three numeric dash-separated parts, or
        // parseInt or indexing throws.
        int Date1 =  Integer.parseInt(dateday.split("-")[0]+dateday.split("-")[1]+dateday.split("-")[2]);
        int Start =  Integer.parseInt(start.split("-")[0] + start.split("-")[1] + start.split("-")[2]);
        int End =  Integer.parseInt(end.split("-")[0] + end.split("-")[1] + end.split("-")[2]);
   // Inclusive at both ends, and both branches set visibility, so a recycled row never keeps the
   // previous tournament's badge.
   if (Date1 >= Start && Date1 <= End){
            holder.beginmatch.setVisibility(View.VISIBLE);
        }else{
            holder.beginmatch.setVisibility(View.GONE);
        }
        holder.gameTitle.setText(tour.getTournament_name());
        // Without game details the logo falls back to the team-logo placeholder and the name is
        // cleared, so a recycled row never keeps the previous tournament's game.
        if(tour.getGame_detail() != null){
            holder.game.setText(tour.getGame_detail().getGame_name());
            Glide.with(context).load(tour.getGame_detail().getGame_image1()).into(holder.gameLog);
        }else{
            Glide.with(context).load(R.drawable.image_loading_team_logo).into(holder.gameLog);
            holder.game.setText("");
        }
        // Each dash in start and end becomes a dot and the two are joined by one dash, e.g. parts
        // a-b-c and d-e-f give a.b.c-d.e.f.
        holder.time.setText(start.replaceAll("-",".") + "-" + end.replaceAll("-","."));
        holder.rl.getLayoutParams().height = m5_height;
        holder.iv.getLayoutParams().height = m5_height;
        // Title block is 0.8 of m5_height and the image block half of that truncated value; with
        // 249 they are (int)199.2 = 199 and 199 / 2 = 99.
        holder.ll_title.getLayoutParams().height = (int) (m5_height * 0.8);
        holder.ll_image.getLayoutParams().height = (int) (m5_height * 0.8 ) / 2;
        holder.iv.setImageUrlFragment(tour.getTournament_image(),fragment,R.drawable.image_loading_infodetail_tour);
        // A fresh listener on each bind captures this row's tour; the event is skipped without
        // game details, but navigation always happens.
        holder.click_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tour.getGame_detail() != null){
                    Tools.umengOnEvent(context,"match_event",tour.getGame_detail().getGame_name() + "_" + tour.getTournament_name());
                }
                ((FragmentRedirecter)context).redirectByAnim(TourDetailContentFragment.newInstance(tour.getTournament_id(),tour.getTournament_name()),BaseActivity.ANIM_TYPE_DEFAULT);
            }
        });
        return convertView;
    }

    /**
     * Clears ll and appends one freshly inflated row per tournament; the binding repeats getView
     * step for step, so a layout or rule change has to be made in both.
     */
    public void inflateToursToLL(LinearLayout ll, ArrayList<TournamentsBean> events) {
        ll.removeAllViews();
        // One current time for the whole loop, so every tournament is checked against the same
        // day.
        Date nowdate = new java.util.Date();
        for(final TournamentsBean tour :events){
            String end = tour.getEnd_time();
            String start = tour.getStart_time();
            java.text.DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String dateday = format.format(nowdate);
            // Same yyyyMMdd integer comparison as in getView, with the same zero-padding and
            // three-part requirement on start and end.
            int Date1 =  Integer.parseInt(dateday.split("-")[0]+dateday.split("-")[1]+dateday.split("-")[2]);
            int Start =  Integer.parseInt(start.split("-")[0] + start.split("-")[1] + start.split("-")[2]);
            int End =  Integer.parseInt(end.split("-")[0] + end.split("-")[1] + end.split("-")[2]);
            View view = View.inflate(context, R.layout.frag_info_li_m5_268, null);
            RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.frag_info_li_m5_click_rl_268);
            ImageView beginmatch = (ImageView)view.findViewById(R.id.beginmatch_268);
            LinearLayout ll_title = (LinearLayout)view.findViewById(R.id.title_ll);
            LinearLayout ll_image = (LinearLayout)view.findViewById(R.id.image_ll);
            // Inclusive range: the badge shows from the start day through the end day.
            if (Date1 >= Start && Date1 <= End){
                beginmatch.setVisibility(View.VISIBLE);
            }else{
                beginmatch.setVisibility(View.GONE);
            }

            LinearLayout click_ll = (LinearLayout) view.findViewById(R.id.frag_info_li_m5_click_ll_268);
            RoundImageViewByXfermode iv = (RoundImageViewByXfermode) view.findViewById(R.id.frag_info_li_m5_iv_268);

            TextView gameTitle = (TextView) view.findViewById(R.id.frag_match_tour_game_tv);
            ImageView gameLog = (ImageView) view.findViewById(R.id.frag_match_tour_game_img);
            TextView game = (TextView) view.findViewById(R.id.frag_match_tour_game_name_tv);
            TextView time = (TextView) view.findViewById(R.id.frag_match_tour_game_time);

            gameTitle.setText(tour.getTournament_name());
            // Missing game details fall back to the placeholder logo and an empty game name.
            if(tour.getGame_detail() != null){
                game.setText(tour.getGame_detail().getGame_name());
                Glide.with(context).load(tour.getGame_detail().getGame_image1()).into(gameLog);
            }else{
                Glide.with(context).load(R.drawable.image_loading_team_logo).into(gameLog);
                game.setText("");
            }
            time.setText(start.replaceAll("-",".") + "-" + end.replaceAll("-","."));
            rl.getLayoutParams().height = m5_height;
            iv.getLayoutParams().height = m5_height;
            // Same height split as getView: 0.8 of m5_height for the title block and half of that
            // truncated value for the image block.
            ll_title.getLayoutParams().height = (int) (m5_height * 0.8);
            ll_image.getLayoutParams().height = (int) (m5_height * 0.8 ) / 2;
            iv.setImageUrlFragment(tour.getTournament_image(),fragment,R.drawable.image_loading_infodetail_tour);

            // Logs only when game details exist, then always opens TourDetailContentFragment for
            // this tour.
            click_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tour.getGame_detail() != null){
                        Tools.umengOnEvent(context,"match_event",tour.getGame_detail().getGame_name() + "_" + tour.getTournament_name());
                    }
                    ((FragmentRedirecter)context).redirectByAnim(TourDetailContentFragment.newInstance(tour.getTournament_id(),tour.getTournament_name()),BaseActivity.ANIM_TYPE_DEFAULT);
                }
            });
            ll.addView(view);
        }
    }

    /**
     * Caches the child views found at inflation so rebinding a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder{
        TextView gameTitle;
        ImageView gameLog;
        TextView game;
        TextView time;
        RoundImageViewByXfermode iv;
        RelativeLayout rl;
        LinearLayout ll_title;
        LinearLayout ll_image;
        LinearLayout click_ll;
        ImageView beginmatch;
    }
}
