/*
 * List adapter that shows one tournament banner per Tour. Every row shares one image height,
 * derived in the constructor from the screen width, margins and padding. Tapping a row reports a
 * match_event with the game and tournament names. It then asks the hosting activity, through
 * FragmentRedirecter, to open a TourDetailFragment for that tour.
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

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.Tour;
import com.torrevik.project.fragment.TourDetailFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.List;

public class FragTourListAdapter extends BaseAdapter {
    private Context context;
    private List<Tour> tours;
    private int m5_img_height;
    private Fragment fragment;
    private String gameName;

    public FragTourListAdapter(Fragment fragment, List<Tour> tours, String gameName) {
        this.fragment = fragment;
        // The fragment's context must be an Activity that also implements FragmentRedirecter. The
        // constructor casts it to Activity and the click handler casts it to FragmentRedirecter,
        // so any other host throws ClassCastException.
        this.context = fragment.getContext();
        this.tours = tours;
        this.gameName = gameName;

        int screenwidth = Tools.getScreenWidth((Activity) context);
        Resources res = ImbaApp.getInstance().getResources();
        // Height is the screen width minus two side margins and two paddings, times 0.245,
        // truncated to an int. For example, 1080 px with a 30 px margin and a 20 px padding gives
        // 980 × 0.245 = 240.1, so 240 px.
        m5_img_height = (int) ((screenwidth
                - res.getDimensionPixelSize(R.dimen.frag_info_li_back_margin_left_dp) * 2
                - res.getDimensionPixelSize(R.dimen.frag_info_padding_dp) * 2) * 0.245);
    }

    @Override
    public int getCount() {
        return tours.size();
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frag_info_li_m5, null);
            viewHolder = new ViewHolder();
            viewHolder.rl = (RelativeLayout) convertView
                    .findViewById(R.id.frag_info_li_m5_click_rl);
            viewHolder.ll = (LinearLayout) convertView
                    .findViewById(R.id.frag_info_li_m5_click_ll);
            viewHolder.iv = (RoundImageViewByXfermode) convertView
                    .findViewById(R.id.frag_info_li_m5_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Tour tour = tours.get(position);
        // The container and the image get the same height so the banner fills its row.
        viewHolder.rl.getLayoutParams().height = m5_img_height;
        viewHolder.iv.getLayoutParams().height = m5_img_height;
        // Passes the owning fragment and a loading drawable to the view's own loader.
        viewHolder.iv
                .setImageUrlFragment(tour.getTournament_image(), fragment,
                        R.drawable.image_loading_infodetail_tour);
        // The listener is replaced on every bind and captures this position's tour, so a recycled
        // row opens the tournament it currently shows.
        viewHolder.ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label joins the game name and the tournament name with an underscore, for
                // example "x" and "y" give "x_y". The detail fragment receives the tournament id
                // and name, with null as the third argument.
                Tools.umengOnEvent(context, "match_event", gameName + "_" + tour.getTournament_name());
                ((FragmentRedirecter) context).redirect(TourDetailFragment.newInstance(tour.getTournament_id(), tour.getTournament_name(), null));
            }
        });
        return convertView;
    }

    /**
     * Caches the three views found on first inflation, stored as the row's plain tag.
     */
    static class ViewHolder {
        RelativeLayout rl;
        LinearLayout ll;
        RoundImageViewByXfermode iv;
    }

}
