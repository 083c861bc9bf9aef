/*
 * Lists games, each with an icon, a name, a link to that game's full tournament list and a stack
 * of tournament banners built inside the row. getView recycles the outer row through a ViewHolder
 * but rebuilds the banner stack from scratch on every bind with inflateToursToLL. That method also
 * flags tournaments running today by comparing yyyy-MM-dd strings as integers. Navigation goes
 * through the hosting context, which must implement FragmentRedirecter.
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

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.domain.Events;
import com.torrevik.project.domain.Tour;
import com.torrevik.project.domain.TourGames;
import com.torrevik.project.fragment.TourDetailFragment;
import com.torrevik.project.fragment.TourListFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FragTourAllGameListAdapter extends BaseAdapter {
    private Fragment fragment;
    private Context context;
    private ArrayList<Events> eventses;
    /**
     * Banner height in pixels shared by every tournament banner, set once in the constructor.
     */
    private int m5_height;

    public FragTourAllGameListAdapter(Fragment fragment, ArrayList<Events> eventses) {
        this.fragment = fragment;
        this.eventses = eventses;
        this.context = fragment.getContext();

        int w = Tools.getScreenWidth((Activity) context)  - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_10) * 2;
        // 0.245 of the screen width less a dp_10 margin each side; e.g. (1080 - 60) * 0.245 =
        // 249.9, truncated to 249.
        m5_height = (int) (w * 0.245);
    }

    @Override
    public int getCount() {
        return eventses.size();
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

        final ViewHolder holder;

        if (convertView == null) {
            // Only the outer row is recycled; its banner container is refilled on every bind
            // below.
            convertView = View.inflate(context, R.layout.frag_tour_all_game_list_li, null);

            holder = new ViewHolder();
            holder.ll = (LinearLayout) convertView.findViewById(R.id.frag_tour_all_game_list_li_ll);

            holder.game_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_all_game_list_li_game_iv);
            holder.game_tv = (TextView) convertView.findViewById(R.id.frag_tour_all_game_list_li_game_tv);
            holder.all_tv = (TextView) convertView.findViewById(R.id.frag_tour_all_game_list_li_all_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Events events = eventses.get(position);
        events.getGame_tours();

        holder.game_iv.setImageUrlFragment(events.getGame_image(), fragment);
        // Removes the two-character sequence backslash then n from the name before display.
        holder.game_tv.setText(events.getGame_name().replace("\\n", ""));

        // 跳转全部赛事列表
        holder.all_tv.setOnClickListener(new View.OnClickListener() {
            // The tap builds a TourGames from the game id and cleaned name and hands a new
            // TourListFragment to the context's redirect; a context that is not a
            // FragmentRedirecter makes the cast throw ClassCastException.
            @Override
            public void onClick(View v) {
                ((FragmentRedirecter) context).redirect(TourListFragment.newInstance(new TourGames(events.getGame_id(), events.getGame_name().replace("\\n", ""))));
            }
        });

        // With no tours the container is emptied, since a recycled row could still hold banners of
        // the game it showed before.
        if (events.getGame_tours() != null) {
            // Here real newline characters are removed, and the result is used only as the
            // analytics label for banner taps.
            inflateToursToLL(holder.ll, events.getGame_tours(), events.getGame_name().replace("\n", ""));
        } else {
            holder.ll.removeAllViews();
        }

        return convertView;
    }

    /**
     * Clears the container first so banners do not pile up across rebinds, then inflates a fresh
     * banner per tour; none are reused, so each bind costs one inflation per tour.
     */
    private void inflateToursToLL(LinearLayout ll, ArrayList<Tour> tours, final String gameName) {
        ll.removeAllViews();
        // One current time is taken for the whole loop, so every tour is compared against the same
        // day.
        Date nowdate = new java.util.Date();
        for(final Tour tour :tours){
            String end = tour.getEnd_time();
            String start = tour.getStart_time();
            // SimpleDateFormat built from a pattern alone uses the device's default time zone, so
            // "today" is the local date.
            java.text.DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String dateday = format.format(nowdate);
            // Joining year, month and day gives a yyyyMMdd integer whose numeric order matches
            // calendar order only for zero-padded fields; start and end need at least three
            // numeric dash-separated parts, or parseInt throws NumberFormatException or indexing
            // throws ArrayIndexOutOfBoundsException.
            int Date1 =  Integer.parseInt(dateday.split("-")[0]+dateday.split("-")[1]+dateday.split("-")[2]);
            int Start =  Integer.parseInt(start.split("-")[0] + start.split("-")[1] + start.split("-")[2]);
            int End =  Integer.parseInt(end.split("-")[0] + end.split("-")[1] + end.split("-")[2]);

            View view = View.inflate(context, R.layout.frag_info_li_m5, null);
            RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.frag_info_li_m5_click_rl);
            ImageView beginmatch = (ImageView)view.findViewById(R.id.beginmatch);
            // Inclusive at both ends, so the running badge shows on both the first and the last
            // day.
            if (Date1 >= Start && Date1 <= End){
                beginmatch.setVisibility(View.VISIBLE);
            }else{
                beginmatch.setVisibility(View.GONE);
            }
            LinearLayout click_ll = (LinearLayout) view.findViewById(R.id.frag_info_li_m5_click_ll);
            RoundImageViewByXfermode iv = (RoundImageViewByXfermode) view.findViewById(R.id.frag_info_li_m5_iv);

            // Container and image get the same height so the banner fills its clickable area.
            rl.getLayoutParams().height = m5_height;
            iv.getLayoutParams().height = m5_height;

            iv.setImageUrlFragment(tour.getTournament_image(), fragment, R.drawable.image_loading_infodetail_tour);

            click_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs match_event labelled with the game name and tournament name joined by
                    // an underscore, then opens the tournament detail with the default animation.
                    Tools.umengOnEvent(context,"match_event", gameName + "_" + tour.getTournament_name());
                    ((FragmentRedirecter) context).redirectByAnim(TourDetailFragment.newInstance(tour.getTournament_id(), tour.getTournament_name(), null),BaseActivity.ANIM_TYPE_DEFAULT);
                }
            });

            ll.addView(view);
        }
    }

    static class ViewHolder {
        RoundImageViewByXfermode game_iv;
        TextView game_tv;
        TextView all_tv;

        LinearLayout ll;
    }
}
