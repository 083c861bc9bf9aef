/*
 * Binds a list of TourDetail rows into two row layouts for a ListView owned by a
 * TourDetailFragment: item type 0 shows a tournament header built from a DateTour, and every other
 * type shows one match built from a MatchDetail. Row sizes are derived once from the screen width
 * in the constructor. hotPosition marks the first type-1 row, which gets an extra title label, and
 * notifyDataSetChanged recomputes it. Taps redirect through the context cast to
 * FragmentRedirecter, call back into the owning fragment to set or cancel match reminders, and log
 * a "match_hot" analytics event through umentCountMatchHot.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.NativeParameter;
import com.torrevik.project.R;
import com.torrevik.project.domain.DateTour;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.TourDetail;
import com.torrevik.project.domain.TourGames;
import com.torrevik.project.fragment.LiveFragment;
import com.torrevik.project.fragment.LoginFragment;
import com.torrevik.project.fragment.TourDetailFragment;
import com.torrevik.project.fragment.TourListFragment;
import com.torrevik.project.fragment.TourParticularsFragment;
import com.torrevik.project.fragment.VideoFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.PagerSlidingTabStrip2;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

public class FragTourDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so changes made elsewhere to this list show up here after
     * notifyDataSetChanged.
     */
    private List<TourDetail> tds;
    /**
     * Owning fragment, used to scope image loading, to run reminder requests and to supply the
     * date for analytics labels.
     */
    private TourDetailFragment tdf;

    /**
     * Header row height, 13% of the usable row width; height below is 22% of the same width and
     * sizes match rows.
     */
    private int dt_height;
    private int height;

    /**
     * Index of the first row whose item type is 1, or -1 when there is none.
     */
    private int hotPosition = -1;

    /**
     * The fragment must be a TourDetailFragment or the cast throws ClassCastException. Example: a
     * 1080 px screen and a 30 px margin give 1080 - 60 = 1020, so height = (int) 224.4 = 224 and
     * dt_height = (int) 132.6 = 132.
     */
    public FragTourDetailAdapter(Fragment fragment, List<TourDetail> tds) {
        this.context = fragment.getContext();
        this.tds = tds;
        tdf = (TourDetailFragment) fragment;
        int new_width = NativeParameter.getInstance().getScreenWidth() - (int) (ImbaApp.getInstance().getRes().getDimension(R.dimen.match_li_back_margin_left_dp) * 2);
        height = (int) (new_width * 0.22);
        int dt_new_width = NativeParameter.getInstance().getScreenWidth() - (int) (ImbaApp.getInstance().getRes().getDimension(R.dimen.match_li_back_margin_left_dp) * 2);
        dt_height = (int) (dt_new_width * 0.13);
        checkTitlePosition();
    }

    /**
     * Walks the whole list but writes only while hotPosition is still -1, so the first type-1
     * index wins. Example: types [0, 2, 1, 1] give 2. Callers must reset hotPosition to -1 first
     * or the old value stays.
     */
    private void checkTitlePosition() {
        for (int i = 0; i < tds.size(); i++) {
            if (tds.get(i).getItemType() == 1 && hotPosition == -1) {
                hotPosition = i;
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Reset is required because checkTitlePosition never overwrites an index that is already
        // set.
        hotPosition = -1;
        checkTitlePosition();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tds.size();
    }

    @Override
    public Object getItem(int position) {
        // Row data is not exposed through getItem or getItemId; getView reads tds directly by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final TourDetail td = tds.get(position);
        // Type 0 is the header row; any other value, not only 1, is rendered as a match row.
        if (td.getItemType() == 0) {
            ViewHolder2 holder2;
            // Each layout stores its holder under its own layout id as the tag key, so a recycled
            // view from the other layout yields null and is inflated again instead of being cast
            // to the wrong holder.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.frag_tour_detail_header_li, null);
                holder2 = new ViewHolder2();
                holder2.left_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_detail_header_li_left_rl);
                holder2.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_detail_header_li_height_rl);
                holder2.height_rl2 = (RelativeLayout) convertView.findViewById(R.id.frag_tour_detail_header_li_height_rl2);
                holder2.game_name_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_header_li_game_tv);
                holder2.tourname_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_header_li_tourname_tv);
                holder2.watch_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_header_li_watch_tv);
                holder2.live_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_header_li_live_tv);
                convertView.setTag(R.layout.frag_tour_detail_header_li, holder2);
            } else {
                // A null holder means convertView was inflated from the match layout, so a fresh
                // header view replaces it.
                holder2 = (ViewHolder2) convertView.getTag(R.layout.frag_tour_detail_header_li);
                if (null == holder2) {
                    convertView = View.inflate(context, R.layout.frag_tour_detail_header_li, null);
                    holder2 = new ViewHolder2();
                    holder2.left_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_detail_header_li_left_rl);
                    holder2.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_detail_header_li_height_rl);
                    holder2.height_rl2 = (RelativeLayout) convertView.findViewById(R.id.frag_tour_detail_header_li_height_rl2);
                    holder2.game_name_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_header_li_game_tv);
                    holder2.tourname_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_header_li_tourname_tv);
                    holder2.watch_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_header_li_watch_tv);
                    holder2.live_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_header_li_live_tv);
                    convertView.setTag(R.layout.frag_tour_detail_header_li, holder2);
                }
            }

            final DateTour dateTour = td.getDateTour();
            // Reset on every bind because a recycled row may still show the live bar from a
            // previous item; it is shown again only when live_now is "1".
            holder2.height_rl2.setVisibility(View.GONE);
            holder2.height_rl.getLayoutParams().height = dt_height;
            holder2.height_rl2.getLayoutParams().height = dt_height;
            // The left column width uses the match row height, not dt_height.
            holder2.left_rl.getLayoutParams().width = height;
            // Tapping the left column opens the tournament list filtered by this header's game id
            // and name.
            holder2.left_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((FragmentRedirecter) context).redirect(TourListFragment.newInstance(new TourGames(dateTour.getGame_id(), dateTour.getGame_name())));
                }
            });
            holder2.game_name_tv.setText(dateTour.getGame_name());
            holder2.tourname_tv.setText(dateTour.getTournament_name() + " " + dateTour.getMatch_stage());
            if (dateTour.getLive_now().equals("1")) {
                holder2.height_rl2.setVisibility(View.VISIBLE);
                // The watch listener is set only for live headers; the click opens the live page
                // titled with the tournament name and match title and passes the category.
                holder2.watch_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged as a tournament event, so the label has no team names.
                        umentCountMatchHot(true, dateTour.getTournament_name() + " " + dateTour.getMatch_title(), "", "");
                        ((FragmentRedirecter) context).redirect(LiveFragment.newInstance("正在直播 " + dateTour.getTournament_name() + " " + dateTour.getMatch_title(), dateTour.getCate()));
                    }
                });
            }
            holder2.live_tv.setText(dateTour.getMatch_title());
            // Tapping the header body opens the tournament details page by id and name, then logs
            // the tournament name.
            holder2.height_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((FragmentRedirecter) context).redirect(TourParticularsFragment.newInstance(dateTour.getTournament_id(), dateTour.getTournament_name()));
                    umentCountMatchHot(true, dateTour.getTournament_name(), "", "");

                }
            });
        } else {
            ViewHolder1 holder1;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.frag_tour_detail_li, null);
                holder1 = new ViewHolder1();
                holder1.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_detail_li_height_rl);
                holder1.width1_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_detail_li_left_rl);
                holder1.width2_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_detail_li_middle_rl);
                holder1.width3_iv = (ImageView) convertView.findViewById(R.id.frag_tour_detail_li_arrows_iv);

                holder1.team_logo_A_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_detail_li_team_logo_A_iv);
                holder1.team_logo_B_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_detail_li_team_logo_B_iv);
                holder1.team_name_A_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_team_name_A_tv);
                holder1.team_name_B_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_team_name_B_tv);
                holder1.tour_name_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_tour_name_tv);
                holder1.score_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_score_tv);
                holder1.state_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_state_tv);
                holder1.arrows_iv = (ImageView) convertView.findViewById(R.id.frag_tour_detail_li_arrows_iv);
                holder1.game_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_game_tv);
                holder1.game_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_detail_li_game_iv);
                holder1.title_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_title_tv);
                convertView.setTag(R.layout.frag_tour_detail_li, holder1);
            } else {
                // Same recovery as the header branch: a recycled header view has no holder under
                // this key, so the match layout is inflated.
                holder1 = (ViewHolder1) convertView.getTag(R.layout.frag_tour_detail_li);
                if (null == holder1) {
                    convertView = View.inflate(context, R.layout.frag_tour_detail_li, null);
                    holder1 = new ViewHolder1();
                    holder1.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_detail_li_height_rl);
                    holder1.width1_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_detail_li_left_rl);
                    holder1.width2_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_detail_li_middle_rl);
                    holder1.width3_iv = (ImageView) convertView.findViewById(R.id.frag_tour_detail_li_arrows_iv);

                    holder1.team_logo_A_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_detail_li_team_logo_A_iv);
                    holder1.team_logo_B_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_detail_li_team_logo_B_iv);
                    holder1.team_name_A_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_team_name_A_tv);
                    holder1.team_name_B_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_team_name_B_tv);
                    holder1.tour_name_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_tour_name_tv);
                    holder1.score_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_score_tv);
                    holder1.state_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_state_tv);
                    holder1.arrows_iv = (ImageView) convertView.findViewById(R.id.frag_tour_detail_li_arrows_iv);
                    holder1.game_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_game_tv);
                    holder1.game_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_detail_li_game_iv);
                    holder1.title_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_title_tv);
                    convertView.setTag(R.layout.frag_tour_detail_li, holder1);
                }
            }


            final MatchDetail matchDetail = td.getMatchDetail();
            // Match rows use height both for the row and for the square left column.
            holder1.height_rl.getLayoutParams().height = height;
            holder1.width1_rl.getLayoutParams().width = height;
            // Image loads are tied to tdf.
            holder1.team_logo_A_iv.setImageUrlFragment(matchDetail.getTeam_logo_A(), tdf);
            holder1.team_logo_B_iv.setImageUrlFragment(matchDetail.getTeam_logo_B(), tdf);
            holder1.team_name_A_tv.setText(matchDetail.getTeam_name_A());
            holder1.team_name_B_tv.setText(matchDetail.getTeam_name_B());
            holder1.score_tv.setText(matchDetail.getScore());
            holder1.score_tv.getPaint().setFakeBoldText(true);
            // These defaults are reapplied on every bind because rows are recycled; the state
            // branches below override only what differs.
            holder1.game_iv.setVisibility(View.VISIBLE);
            holder1.game_tv.setVisibility(View.GONE);
            holder1.game_iv.setImageUrlNoLoadingImgFragment(matchDetail.getGame_image(), tdf);
            holder1.tour_name_tv.setText(matchDetail.getTournament_name());
            final String state = matchDetail.getMatch_state();
            holder1.title_tv.setVisibility(View.GONE);
            holder1.arrows_iv.setVisibility(View.VISIBLE);
            holder1.state_tv.setTextColor(ImbaApp.getInstance().getRes().getColor(R.color.match_li_text_purple));
            // This no-op listener replaces any listener left from a previous binding, so rows in
            // states "3" and "5", state "1" rows without a reminder action, and unknown states do
            // nothing on tap.
            holder1.height_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Only the first type-1 row carries the title label; every other row keeps it hidden.
            if (hotPosition != -1 && hotPosition == position) {
                holder1.title_tv.setVisibility(View.VISIBLE);
                holder1.title_tv.setText("热门比赛");
            }
            // The state strings "1" to "5" each select a label, text colour, arrow visibility and
            // tap action; any other value keeps the defaults set above.
            if (state.equals("1")) {
                // match time is given in seconds; append "000" to get milliseconds
                Long ltime = Long.valueOf(matchDetail.getMatchtime() + "000");
                // Example: a matchtime of "120" becomes 120000 ms, and a reminder action is
                // offered only if that instant is still ahead of the current time.
                if (ltime > System.currentTimeMillis()) {
                    // A remind_me of "0" offers to set a reminder, "1" offers to cancel it, and
                    // any other value shows the time with a plain label and no tap action.
                    if (matchDetail.getRemind_me().equals("0")) {
                        holder1.arrows_iv.setVisibility(View.INVISIBLE);
                        holder1.score_tv.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime() + "000"))));
                        holder1.state_tv.setText("提醒");
                        holder1.state_tv.setTextColor(ImbaApp.getInstance().getRes().getColor(R.color.purple));
                        holder1.height_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                umentCountMatchHot(false, matchDetail.getTournament_name(), matchDetail.getTeam_name_A(), matchDetail.getTeam_name_B());
                                // Logged-out users are sent to the login page; otherwise the
                                // current user's uid and this match go to the fragment, which sets
                                // the reminder.
                                if (!ImbaApp.getInstance().isLogin()) {
                                    ((FragmentRedirecter) context).redirect(new LoginFragment());
                                } else {
                                    tdf.remindMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);

                                }
                            }
                        });
                    } else if (matchDetail.getRemind_me().equals("1")) {
                        holder1.arrows_iv.setVisibility(View.INVISIBLE);
                        holder1.score_tv.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime() + "000"))));
                        holder1.state_tv.setText("已提醒");
                        holder1.state_tv.setTextColor(ImbaApp.getInstance().getRes().getColor(R.color.red));

                        holder1.height_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                umentCountMatchHot(false, matchDetail.getTournament_name(), matchDetail.getTeam_name_A(), matchDetail.getTeam_name_B());
                                if (!ImbaApp.getInstance().isLogin()) {
                                    ((FragmentRedirecter) context).redirect(new LoginFragment());
                                } else {

                                    // Same login check as above, but the fragment cancels the
                                    // reminder instead of setting it.
                                    tdf.cancelReminddMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
                                }
                            }
                        });
                    } else {
                        holder1.arrows_iv.setVisibility(View.INVISIBLE);
                        holder1.state_tv.setText("未开始");
                        holder1.state_tv.setTextColor(ImbaApp.getInstance().getRes().getColor(R.color.text_gray));
                        holder1.score_tv.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime() + "000"))));
                    }
                } else {
                    // A state "1" match whose time has already passed is shown like one with an
                    // unknown remind_me value.
                    holder1.arrows_iv.setVisibility(View.INVISIBLE);
                    holder1.state_tv.setText("未开始");
                    holder1.state_tv.setTextColor(ImbaApp.getInstance().getRes().getColor(R.color.text_gray));
                    holder1.score_tv.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime() + "000"))));
                }
            } else if (state.equals("2")) {
                // The live page title joins the tournament name, match state and both team names
                // with "VS", and the category is passed along.
                holder1.state_tv.setText("正在直播");
                holder1.state_tv.setTextColor(ImbaApp.getInstance().getRes().getColor(R.color.red));
                holder1.height_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountMatchHot(false, matchDetail.getTournament_name(), matchDetail.getTeam_name_A(), matchDetail.getTeam_name_B());
                        ((FragmentRedirecter) context).redirect(LiveFragment.newInstance("正在直播 " + matchDetail.getTournament_name() + " " + matchDetail.getMatch_state() + " " + matchDetail.getTeam_name_A() + " VS " + matchDetail.getTeam_name_B(), matchDetail.getCate()));
                    }
                });
            } else if (state.equals("3")) {
                // State "3" hides the arrow and keeps the no-op listener.
                holder1.arrows_iv.setVisibility(View.INVISIBLE);
                holder1.state_tv.setText("正在进行");
                holder1.state_tv.setTextColor(ImbaApp.getInstance().getRes().getColor(R.color.match_li_text_gray));
            } else if (state.equals("4")) {
                // State "4" opens the video page with the match's vid and id.
                holder1.state_tv.setText("回看");
                holder1.state_tv.setTextColor(ImbaApp.getInstance().getRes().getColor(R.color.purple));
                holder1.height_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountMatchHot(false, matchDetail.getTournament_name(), matchDetail.getTeam_name_A(), matchDetail.getTeam_name_B());
                        ((FragmentRedirecter) context).redirect(VideoFragment.newInstance(matchDetail.getVid(), matchDetail.getId()));
                    }
                });
            } else if (state.equals("5")) {
                // State "5" hides the arrow and keeps the no-op listener.
                holder1.arrows_iv.setVisibility(View.INVISIBLE);
                holder1.state_tv.setText("已结束");
                holder1.state_tv.setTextColor(ImbaApp.getInstance().getRes().getColor(R.color.text_gray));
            }

            // The left column of a match row opens the same game-filtered tournament list as the
            // header row.
            holder1.width1_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((FragmentRedirecter) context).redirect(TourListFragment.newInstance(new TourGames(matchDetail.getGame_id(), matchDetail.getGame_name())));
                }
            });
        }

        return convertView;
    }

    /**
     * isTour picks the label format: date_tournament for header taps and date_tournament_A_vs_B
     * for match taps. The date comes from tdf.getDate() formatted by
     * PagerSlidingTabStrip2.formatDate. Nothing is sent when ImbaConfig.usingUmeng is false.
     */
    private void umentCountMatchHot(boolean isTour, String tournamentName, String A, String B) {
        if (isTour) {
            if (ImbaConfig.usingUmeng) {
                MobclickAgent.onEvent(context, "match_hot", PagerSlidingTabStrip2.formatDate(tdf.getDate()) + "_" + tournamentName);
            }
        } else {
            if (ImbaConfig.usingUmeng) {
                MobclickAgent.onEvent(context, "match_hot", PagerSlidingTabStrip2.formatDate(tdf.getDate()) + "_" + tournamentName + "_" + A + "_vs_" + B);
            }
        }
    }

    /**
     * Caches the match layout's views; width3_iv and arrows_iv are looked up with the same id and
     * so refer to one view.
     */
    static class ViewHolder1 {
        RelativeLayout height_rl;
        RelativeLayout width1_rl;
        RelativeLayout width2_rl;
        ImageView width3_iv;
        RoundImageViewByXfermode team_logo_A_iv;
        RoundImageViewByXfermode team_logo_B_iv;
        TextView team_name_A_tv;
        TextView team_name_B_tv;
        TextView tour_name_tv;
        TextView score_tv;
        TextView state_tv;
        ImageView arrows_iv;
        TextView game_tv;
        RoundImageViewByXfermode game_iv;
        TextView title_tv;
    }

    /**
     * Caches the header layout's views; height_rl2 is the live bar that holds watch_tv.
     */
    static class ViewHolder2 {
        RelativeLayout left_rl;
        RelativeLayout height_rl;
        RelativeLayout height_rl2;
        TextView game_name_tv;
        TextView tourname_tv;
        TextView watch_tv;
        TextView live_tv;
    }
}
