/*
 * Binds a flat list of TFItem rows into a ListView that has date-grouped titles and a pinned
 * header. getView switches on each item's type string. "null" rows show only a date title. "info"
 * rows show a stage line and game image that redirect through the activity. "matchDetail" rows
 * show either a team-versus-team layout or, for game id "13", a mode-based layout, each styled by
 * match state and by a local MatchRemindDao lookup. needTitle decides which rows show their
 * date_str title, and getPinnedHeaderState with isMove tells the pinned-header list where the date
 * changes. Clicks go back to the hosting TourDetailMoreScheduleFragment or to the activity, so the
 * adapter keeps both.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderAdapter;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.TFItem;
import com.torrevik.project.fragment.TourDetailFragment;
import com.torrevik.project.fragment.TourDetailMoreScheduleFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.realm.MatchRemindDao;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;
import java.util.Date;

/**
 * Serves both the ListView adapter contract and the pinned-header callbacks from the same tfItems
 * list, so positions given to configurePinnedHeader and getPinnedHeaderState index the same rows
 * that getView draws.
 */
public class FragTourDetailMoreScheduleAdapter extends BaseAdapter implements PinnedHeaderAdapter {
    /**
     * Host fragment. Match-row clicks cast it to TourDetailMoreScheduleFragment to call GetMatch,
     * remindMatch and cancelReminddMatch, and image views receive it through setImageUrlFragment.
     */
    private Fragment fragment;
    /**
     * Activity read from the fragment at construction and used for inflation and color lookups. It
     * is cast to FragmentRedirecter when an "info" row is clicked, so the activity must implement
     * that interface.
     */
    private Context context;
    /**
     * Backing list is held by reference, so changes made to it by the caller show up here and need
     * notifyDataSetChanged. The same list is also handed to GetMatch on match clicks.
     */
    private ArrayList<TFItem> tfItems;

    /**
     * getActivity() is read once here, so the fragment must already be attached; otherwise a null
     * context is stored for every later inflate and color lookup.
     */
    public FragTourDetailMoreScheduleAdapter(Fragment fragment, ArrayList<TFItem> tfItems) {
        super();
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.tfItems = tfItems;
    }

    @Override
    public int getCount() {
        return tfItems.size();
    }

    @Override
    public Object getItem(int position) {
        return tfItems.get(position);
    }

    /**
     * The position serves as the id, so ids are not stable when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Chooses a layout from tfItem.getType() and reuses convertView only if it carries a holder
     * under that layout's tag key. getViewTypeCount is not overridden, so the list may pass back a
     * view inflated for any row type. Keying each holder by its own layout id makes getTag return
     * null for a view of another type, which leads to a fresh inflate instead of a wrong cast.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TFItem tfItem = tfItems.get(position);

        // type must be non-null for the equals checks. Any value other than "null", "info" or
        // "matchDetail" falls through to the plain TextView at the end.
        final String type = tfItem.getType();

        View view;

        // "null" here is the literal type string, not a Java null.
        if (type.equals("null")) {
            ViewHolder1 holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.frag_tour_li_null, null);
                holder = new ViewHolder1();
                holder.null_title_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_null_title_tv);
                // The layout id is used as the tag key so this holder is not found when the same
                // view is later offered to an "info" or "matchDetail" row.
                convertView.setTag(R.layout.frag_tour_li_null, holder);
            } else {
                // A recycled view from another row type has no tag under this key, so a new view
                // is inflated and the recycled one is dropped.
                if ((holder = (ViewHolder1) convertView.getTag(R.layout.frag_tour_li_null)) == null) {
                    convertView = View.inflate(context, R.layout.frag_tour_li_null, null);
                    holder = new ViewHolder1();
                    holder.null_title_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_null_title_tv);
                    convertView.setTag(R.layout.frag_tour_li_null, holder);
                }
            }
            // The title appears once per group, on the first row of each run of equal date_str
            // values. For dates [A, A, B], titles show at positions 0 and 2 and are GONE at
            // position 1.
            if (needTitle(position)) {
                holder.null_title_tv.setVisibility(View.VISIBLE);
                holder.null_title_tv.setText(tfItem.getDate_str());
                // Titles containing 今天 get the text_black background with white text. Every other
                // title is set back to gray with black text, which matters because the same
                // TextView may have shown a different date before.
                if (tfItem.getDate_str().contains("今天")) {
                    holder.null_title_tv.setBackgroundColor(ContextCompat.getColor(context,R.color.text_black));
                    holder.null_title_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                }else {
                    holder.null_title_tv.setBackgroundColor(ContextCompat.getColor(context,R.color.frag_tour_li_date_tv_back_gray));
                    holder.null_title_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                }
            } else {
                holder.null_title_tv.setVisibility(View.GONE);
            }
            view = convertView;
        } else if (type.equals("info")) {
            ViewHolder2 holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.frag_tour_li_item, null);
                holder = new ViewHolder2();
                holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_li_item_click_rl);
                holder.game_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_li_item_game_iv);
                holder.tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_game_tv);
                holder.title_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_title_tv);
                convertView.setTag(R.layout.frag_tour_li_item, holder);
            } else {
                if ((holder = (ViewHolder2) convertView.getTag(R.layout.frag_tour_li_item)) == null) {
                    convertView = View.inflate(context, R.layout.frag_tour_li_item, null);
                    holder = new ViewHolder2();
                    holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_li_item_click_rl);
                    holder.game_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_li_item_game_iv);
                    holder.tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_game_tv);
                    holder.title_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_title_tv);
                    convertView.setTag(R.layout.frag_tour_li_item, holder);
                }
            }
            if (needTitle(position)) {
                holder.title_tv.setVisibility(View.VISIBLE);
                holder.title_tv.setText(tfItem.getDate_str());
                if (tfItem.getDate_str().contains("今天")) {
                    holder.title_tv.setBackgroundColor(ContextCompat.getColor(context,R.color.text_black));
                    holder.title_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                }else {
                    holder.title_tv.setBackgroundColor(ContextCompat.getColor(context,R.color.frag_tour_li_date_tv_back_gray));
                    holder.title_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                }

            } else {
                holder.title_tv.setVisibility(View.GONE);
            }
            // Info rows read their fields from tfItem.getInfo(), which must be non-null for this
            // type.
            holder.tv.setText(tfItem.getInfo().getTour_match_stage());
            holder.game_iv.setImageUrlFragment(tfItem.getInfo().getGame_image(), fragment);
            // A new listener is set on every bind and replaces the one from the item this view
            // showed before. A click therefore always opens TourDetailFragment with the current
            // item's tournament id, name and match stage.
            holder.click_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((FragmentRedirecter) context).redirect(TourDetailFragment.newInstance(tfItem.getInfo().getTournament_id(), tfItem.getInfo().getTournament_name(),tfItem.getInfo().getMatch_stage()));
                }
            });
            view = convertView;
        } else if (type.equals("matchDetail")) {
            // Match rows need getMatchDetail() to be non-null. Its game id picks between the two
            // match layouts.
            final MatchDetail matchDetail = tfItem.getMatchDetail();
            // Only a game id exactly equal to "13" uses the chiji layout; a null game id goes to
            // the team-versus-team layout below.
            if (matchDetail.getGame_id() != null && matchDetail.getGame_id().equals("13")) {//吃鸡
                ViewHoleder4 holeder;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_tour_li_item_match_chiji, null);
                    holeder = new ViewHoleder4();
                    holeder.title_tv_cj = (TextView) convertView.findViewById(R.id.frag_tour_li_item_title_tv_cj);
                    holeder.line = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_line);
                    holeder.click_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_click_ll);
                    holeder.date_tv_cj = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_date_tv_cj);
                    holeder.item_match_team_logo_iv= (ImageView) convertView.findViewById(R.id.frag_tour_li_item_match_team_logo_iv);
                    holeder.item_match_people_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_people_tv);
                    holeder.item_lg_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_lg_tv);
                    holeder.status_rl_cj = (RelativeLayout) convertView.findViewById(R.id.frag_tour_li_item_match_status_rl);
                    holeder.status_tv_cj = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_status_tv);
                    holeder.cancel_remind_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_cancel_remind_ll);
                    holeder.remind_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_remind_ll);
                    holeder.living_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_living_ll);
                    holeder.look_back_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_look_back_ll);
                    convertView.setTag(R.layout.frag_tour_li_item_match_chiji, holeder);
                } else {
                    if ((holeder = (ViewHoleder4) convertView.getTag(R.layout.frag_tour_li_item_match_chiji)) == null) {
                        convertView = View.inflate(context, R.layout.frag_tour_li_item_match_chiji, null);
                        holeder = new ViewHoleder4();
                        holeder.title_tv_cj = (TextView) convertView.findViewById(R.id.frag_tour_li_item_title_tv_cj);
                        holeder.line = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_line);
                        holeder.click_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_click_ll);
                        holeder.date_tv_cj = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_date_tv_cj);
                        holeder.item_match_team_logo_iv= (ImageView) convertView.findViewById(R.id.frag_tour_li_item_match_team_logo_iv);
                        holeder.item_match_people_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_people_tv);
                        holeder.item_lg_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_lg_tv);
                        holeder.status_rl_cj = (RelativeLayout) convertView.findViewById(R.id.frag_tour_li_item_match_status_rl);
                        holeder.status_tv_cj = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_status_tv);
                        holeder.cancel_remind_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_cancel_remind_ll);
                        holeder.remind_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_remind_ll);
                        holeder.living_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_living_ll);
                        holeder.look_back_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_look_back_ll);
                        convertView.setTag(R.layout.frag_tour_li_item_match_chiji, holeder);
                    }
                }
                // Every attribute a state branch below can change is first reset to the default:
                // black text, white background, all five status widgets hidden and no status
                // click. Without this, a recycled row last drawn in a red or dark state would keep
                // that styling.
                holeder.line.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holeder.date_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holeder.item_match_people_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holeder.item_lg_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holeder.status_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holeder.click_cj.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                // INVISIBLE rather than GONE keeps each hidden widget's space in the layout, so
                // the status area keeps its size whichever widget is shown.
                holeder.living_ll_cj.setVisibility(View.INVISIBLE);
                holeder.status_tv_cj.setVisibility(View.INVISIBLE);
                holeder.look_back_ll_cj.setVisibility(View.INVISIBLE);
                holeder.remind_ll_cj.setVisibility(View.INVISIBLE);
                holeder.cancel_remind_ll_cj.setVisibility(View.INVISIBLE);
                // Clearing the listener leaves the status area unclickable for states "3" and "5"
                // and for the within-five-minutes case, since those branches set none.
                holeder.status_rl_cj.setOnClickListener(null);
                // matchtime is a string of epoch seconds. It is parsed and multiplied by 1000 to
                // give the milliseconds Date expects; a non-numeric value throws
                // NumberFormatException.
                holeder.date_tv_cj.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime()) * 1000)));
                holeder.item_match_people_tv.setText(matchDetail.getPubg_field().getPubg_match_model());
                holeder.item_lg_tv.setText(matchDetail.getPubg_field().getPubg_view_model());
                holeder.line.setText("-");
                // The mode text chooses the icon. Only the three exact values below set one, and
                // the state-"2" and reminded branches swap in the _write variants of the same
                // three drawables.
                String pubg_match_model = matchDetail.getPubg_field().getPubg_match_model();
                if (pubg_match_model.equals("四排")) {
                    holeder.item_match_team_logo_iv.setImageResource(R.drawable.four_icon);
                } else if (pubg_match_model.equals("双排")) {
                    holeder.item_match_team_logo_iv.setImageResource(R.drawable.two_icon);
                } else if (pubg_match_model.equals("单排")) {
                    holeder.item_match_team_logo_iv.setImageResource(R.drawable.only_icon);
                }
                /*****************************date*******************************/
                if (needTitle(position)) {
                    holeder.title_tv_cj.setVisibility(View.VISIBLE);
                    holeder.title_tv_cj.setText(tfItem.getDate_str());
                    if (tfItem.getDate_str().contains("今天")) {
                        holeder.title_tv_cj.setBackgroundColor(ContextCompat.getColor(context,R.color.text_black));
                        holeder.title_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.white));
                    }else {
                        holeder.title_tv_cj.setBackgroundColor(ContextCompat.getColor(context,R.color.frag_tour_li_date_tv_back_gray));
                        holeder.title_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                    }
                } else {
                    holeder.title_tv_cj.setVisibility(View.GONE);
                }

                // Compared with equals, so match_state must be non-null. States "2" to "5" each
                // get their own styling, and any other value is timed against the current clock.
                final String match_state = matchDetail.getMatch_state();
                // State "2" shows living_ll, uses frag_tour_li_red behind white text with _write
                // icons, and makes the status area call RedirectTools.redirectLiveActivity with
                // live_room_id and channel_name.
                if (match_state.equals("2")) {//直播
                    holeder.living_ll_cj.setVisibility(View.VISIBLE);
                    if (pubg_match_model.equals("四排")) {
                        holeder.item_match_team_logo_iv.setImageResource(R.drawable.four_icon_write);
                    } else if (pubg_match_model.equals("双排")) {
                        holeder.item_match_team_logo_iv.setImageResource(R.drawable.two_icon_write);
                    } else if (pubg_match_model.equals("单排")) {
                        holeder.item_match_team_logo_iv.setImageResource(R.drawable.only_icon_write);
                    }
                    holeder.line.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holeder.date_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holeder.item_match_people_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holeder.item_lg_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holeder.click_cj.setBackgroundColor(ContextCompat.getColor(context,R.color.frag_tour_li_red));
                    holeder.status_rl_cj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RedirectTools.redirectLiveActivity(context, matchDetail.getLive_room_id(), matchDetail.getChannel_name());
                        }
                    });
                } else if (match_state.equals("3")) {
                    holeder.status_tv_cj.setVisibility(View.VISIBLE);
                    holeder.status_tv_cj.setText("正在进行");
                    holeder.status_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.frag_tour_li_red));
                } else if (match_state.equals("4")) {//回放
                    holeder.look_back_ll_cj.setVisibility(View.VISIBLE);
                    holeder.status_rl_cj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (Tools.isFastClick()) {
                                    ((TourDetailMoreScheduleFragment)fragment).GetMatch(matchDetail.getId(),matchDetail.getTournament_name() + " " + matchDetail.getMatch_stage(),matchDetail,tfItems,"1");
                            }
                        }
                    });
                } else if (match_state.equals("5")) {
                    holeder.status_tv_cj.setVisibility(View.VISIBLE);
                    holeder.status_tv_cj.setText("已经结束");
                } else {
                    // Appending "000" to the seconds string turns it into milliseconds without
                    // multiplying, so cTime is the milliseconds left until the start. For a start
                    // 4 minutes away, cTime is 240000, and 240000 minus 300000 is -60000, so this
                    // row takes the first branch.
                    long cTime = Long.valueOf(matchDetail.getMatchtime() + "000") - System.currentTimeMillis();
                    // The threshold is 5 * 60 * 1000 = 300000 ms. A start time already in the past
                    // also lands here, because cTime is then negative.
                    if (cTime - 5 * 60 * 1000 < 0) {
                        holeder.status_tv_cj.setVisibility(View.VISIBLE);
                        holeder.status_tv_cj.setText("即将开始");
                    } else {//未开始
                        // The local MatchRemindDao lookup by match id, not a field of matchDetail,
                        // decides whether remind_ll or cancel_remind_ll is shown and which
                        // fragment call the status area makes.
                        if (MatchRemindDao.getInstance().getMatchDetailById(matchDetail.getId()) == null) {//未预约
                            holeder.date_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            if (pubg_match_model.equals("四排")) {
                                holeder.item_match_team_logo_iv.setImageResource(R.drawable.four_icon);
                            } else if (pubg_match_model.equals("双排")) {
                                holeder.item_match_team_logo_iv.setImageResource(R.drawable.two_icon);
                            } else if (pubg_match_model.equals("单排")) {
                                holeder.item_match_team_logo_iv.setImageResource(R.drawable.only_icon);
                            }
                            holeder.line.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holeder.item_match_people_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holeder.item_lg_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holeder.status_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holeder.click_cj.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                            holeder.remind_ll_cj.setVisibility(View.VISIBLE);
                            // The click passes the uid of ImbaApp.getInstance().getUser_2() and
                            // the current matchDetail to the fragment's remindMatch.
                            holeder.status_rl_cj.setOnClickListener(new View.OnClickListener() {//点击事件不同
                                @Override
                                public void onClick(View v) {
                                    ((TourDetailMoreScheduleFragment)fragment).remindMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
                                }
                            });
                        } else {//预约了
                            // When the DAO has an entry, the colors are inverted to white text on
                            // a text_black background and the icons switch to the _write variants.
                            holeder.date_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.white));
                            if (pubg_match_model.equals("四排")) {
                                holeder.item_match_team_logo_iv.setImageResource(R.drawable.four_icon_write);
                            } else if (pubg_match_model.equals("双排")) {
                                holeder.item_match_team_logo_iv.setImageResource(R.drawable.two_icon_write);
                            } else if (pubg_match_model.equals("单排")) {
                                holeder.item_match_team_logo_iv.setImageResource(R.drawable.only_icon_write);
                            }
                            holeder.line.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holeder.item_match_people_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holeder.item_lg_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holeder.status_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holeder.click_cj.setBackgroundColor(ContextCompat.getColor(context,R.color.text_black));
                            holeder.cancel_remind_ll_cj.setVisibility(View.VISIBLE);
                            // The click passes the same uid and matchDetail to the fragment's
                            // cancelReminddMatch.
                            holeder.status_rl_cj.setOnClickListener(new View.OnClickListener() {//点击事件不同
                                @Override
                                public void onClick(View v) {
                                    ((TourDetailMoreScheduleFragment)fragment).cancelReminddMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
                                }
                            });
                        }
                    }
                }
                // The whole row calls GetMatch with a title built as tournament name, a space,
                // then match stage, plus the full tfItems list and "1". The call runs only when
                // Tools.isFastClick() returns true.
                holeder.click_cj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tools.isFastClick()) {
                            ((TourDetailMoreScheduleFragment)fragment).GetMatch(matchDetail.getId(),matchDetail.getTournament_name() + " " + matchDetail.getMatch_stage(),matchDetail,tfItems,"1");
                        }
                    }
                });
                view = convertView;
            }else {//正式比赛
                ViewHolder3 holder;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_tour_li_item_match, null);
                    holder = new ViewHolder3();
                    holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_click_ll);
                    holder.date_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_date_tv);
                    holder.team_name_A_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_team_name_A_tv);
                    holder.team_name_B_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_team_name_B_tv);
                    holder.score_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_score_tv);
                    holder.team_logo_A_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_li_item_match_team_logo_A_iv);
                    holder.team_logo_B_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_li_item_match_team_logo_B_iv);
                    holder.status_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_li_item_match_status_rl);
                    holder.status_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_status_tv);
                    holder.cancel_remind_ll = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_cancel_remind_ll);
                    holder.remind_ll = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_remind_ll);
                    holder.living_ll = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_living_ll);
                    holder.look_back_ll = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_look_back_ll);
                    holder.title_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_title_tv);
                    convertView.setTag(R.layout.frag_tour_li_item_match, holder);
                } else {
                    if ((holder = (ViewHolder3) convertView.getTag(R.layout.frag_tour_li_item_match)) == null) {
                        convertView = View.inflate(context, R.layout.frag_tour_li_item_match, null);
                        holder = new ViewHolder3();
                        holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_click_ll);
                        holder.date_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_date_tv);
                        holder.team_name_A_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_team_name_A_tv);
                        holder.team_name_B_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_team_name_B_tv);
                        holder.score_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_score_tv);
                        holder.team_logo_A_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_li_item_match_team_logo_A_iv);
                        holder.team_logo_B_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_li_item_match_team_logo_B_iv);
                        holder.status_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_li_item_match_status_rl);
                        holder.status_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_status_tv);
                        holder.cancel_remind_ll = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_cancel_remind_ll);
                        holder.remind_ll = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_remind_ll);
                        holder.living_ll = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_living_ll);
                        holder.look_back_ll = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_look_back_ll);
                        holder.title_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_title_tv);
                        convertView.setTag(R.layout.frag_tour_li_item_match, holder);
                    }
                }
                // Styling is reset to the defaults before the state is applied, for the same
                // reason as in the chiji row: a recycled view would otherwise keep white text or a
                // colored background.
                holder.date_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holder.team_name_A_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holder.score_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holder.team_name_B_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holder.status_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holder.click_ll.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                // An empty listener replaces any action left from a previous bind. Only state "2",
                // state "4" and the not-yet-started case below give the status area a real click.
                holder.status_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });


                holder.living_ll.setVisibility(View.INVISIBLE);
                holder.status_tv.setVisibility(View.INVISIBLE);
                holder.look_back_ll.setVisibility(View.INVISIBLE);
                holder.remind_ll.setVisibility(View.INVISIBLE);
                holder.cancel_remind_ll.setVisibility(View.INVISIBLE);

                // Uses the same seconds-to-milliseconds conversion as the chiji row. The raw score
                // is set here and may later be replaced by "vs" or a colored version, depending on
                // the state.
                holder.date_tv.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime()) * 1000)));
                holder.team_name_A_tv.setText(matchDetail.getTeam_name_A());
                holder.team_name_B_tv.setText(matchDetail.getTeam_name_B());
                holder.score_tv.setText(matchDetail.getScore());
                holder.team_logo_A_iv.setImageUrlFragment(matchDetail.getTeam_logo_A(), fragment);
                holder.team_logo_B_iv.setImageUrlFragment(matchDetail.getTeam_logo_B(), fragment);
                // Read before the title block. As in the chiji row, it must be non-null for the
                // equals checks below.
                final String match_state = matchDetail.getMatch_state();
                if (needTitle(position)) {
                    holder.title_tv.setVisibility(View.VISIBLE);
                    holder.title_tv.setText(tfItem.getDate_str());
                    if (tfItem.getDate_str().contains("今天")) {
                        holder.title_tv.setBackgroundColor(ContextCompat.getColor(context,R.color.text_black));
                        holder.title_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                    }else {
                        holder.title_tv.setBackgroundColor(ContextCompat.getColor(context,R.color.frag_tour_li_date_tv_back_gray));
                        holder.title_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                    }
                } else {
                    holder.title_tv.setVisibility(View.GONE);
                }
                // State "2" uses white text on frag_tour_li_red and sets a status click into
                // RedirectTools.redirectLiveActivity; the score keeps its raw text.
                if (match_state.equals("2")) {
                    holder.living_ll.setVisibility(View.VISIBLE);
                    holder.date_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holder.team_name_A_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holder.team_name_B_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holder.score_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holder.click_ll.setBackgroundColor(ContextCompat.getColor(context,R.color.frag_tour_li_red));
                    holder.status_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RedirectTools.redirectLiveActivity(context, matchDetail.getLive_room_id(), matchDetail.getChannel_name());
                        }
                    });
                } else if (match_state.equals("3")) {
                    holder.status_tv.setVisibility(View.VISIBLE);
                    holder.status_tv.setText("正在进行");
                    holder.status_tv.setTextColor(ContextCompat.getColor(context, R.color.frag_tour_li_red));
                } else if (match_state.equals("4")) {
                    setScoreRed(matchDetail, holder.score_tv, holder.team_name_A_tv, holder.team_name_B_tv);
                    holder.look_back_ll.setVisibility(View.VISIBLE);
                    holder.status_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (Tools.isFastClick()) {
                                ((TourDetailMoreScheduleFragment)fragment).GetMatch(matchDetail.getId(),matchDetail.getTournament_name() + " " + matchDetail.getMatch_stage(),matchDetail,tfItems,"1");
                            }
                        }
                    });
                } else if (match_state.equals("5")) {
                    setScoreRed(matchDetail, holder.score_tv, holder.team_name_A_tv, holder.team_name_B_tv);
                    holder.status_tv.setVisibility(View.VISIBLE);
                    holder.status_tv.setText("已经结束");
                } else {
                    // Same countdown as the chiji row. Less than 300000 ms left, or a start
                    // already past, shows the fixed status text; both branches replace the score
                    // with "vs".
                    long cTime = Long.valueOf(matchDetail.getMatchtime() + "000") - System.currentTimeMillis();
                    if (cTime - 5 * 60 * 1000 < 0) {
                        holder.status_tv.setVisibility(View.VISIBLE);
                        holder.status_tv.setText("即将开始");
                        holder.score_tv.setText("vs");
                    } else {
                        holder.score_tv.setText("vs");
                        // The branch again depends on the local MatchRemindDao lookup. The
                        // no-entry branch sets the default black-on-white styling again
                        // explicitly.
                        if (MatchRemindDao.getInstance().getMatchDetailById(matchDetail.getId()) == null) {//未预约
                            holder.date_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holder.team_name_A_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holder.score_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holder.team_name_B_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holder.status_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holder.click_ll.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                            holder.remind_ll.setVisibility(View.VISIBLE);
                            holder.status_rl.setOnClickListener(new View.OnClickListener() {//点击事件不同
                                @Override
                                public void onClick(View v) {
                                    ((TourDetailMoreScheduleFragment)fragment).remindMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
                                }
                            });
                        } else {
                            holder.date_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holder.team_name_A_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holder.score_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holder.team_name_B_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holder.status_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                            // When the DAO has an entry, this layout uses frag_tour_li_remind_gray
                            // as its background, where the chiji row uses text_black.
                            holder.click_ll.setBackgroundColor(ContextCompat.getColor(context,R.color.frag_tour_li_remind_gray));
                            holder.cancel_remind_ll.setVisibility(View.VISIBLE);
                            holder.status_rl.setOnClickListener(new View.OnClickListener() {//点击事件不同
                                @Override
                                public void onClick(View v) {
                                    ((TourDetailMoreScheduleFragment)fragment).cancelReminddMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
                                }
                            });
                        }
                    }
                }
                // The row click calls GetMatch only when Tools.isFastClick() returns true, passing
                // the combined tournament and stage title, the matchDetail and the full tfItems
                // list.
                holder.click_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tools.isFastClick()) {
                            ((TourDetailMoreScheduleFragment)fragment).GetMatch(matchDetail.getId(),matchDetail.getTournament_name() + " " + matchDetail.getMatch_stage(),matchDetail,tfItems,"1");
                        }
                    }
                });
                view = convertView;
            }
        } else {//异常
            // Unknown types get a new TextView on every call, with AbsListView layout params to
            // match what ListView uses for its children; convertView is not reused here.
            TextView error_tv = new TextView(context);
            error_tv.setLayoutParams(new android.widget.AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            error_tv.setText("嘻嘻");
            view = error_tv;
        }
        return view;
    }

    /**
     * Colors the higher side of an "a-b" score red, in the score text and on that team's name. For
     * "3-1", a is 3 and b is 1, so index 0 to 1 ("3") and team A turn red. For "1-2", the span
     * runs from index 2 to the end, covering "2", and team B turns red. "2-2" is shown plain. A
     * score with no dash is left as getView set it. This method only ever sets red; the black
     * reset at the top of each getView bind restores the names.
     */
    private void setScoreRed(MatchDetail matchDetail, TextView score_tv, TextView team_name_A_tv, TextView team_name_B_tv) {
        String score = matchDetail.getScore();
        if (score.contains("-")) {
            String[] split = score.split("-");
            if (split.length != 0) {
                // Both halves must parse as plain integers, so surrounding spaces or other
                // characters throw NumberFormatException.
                int a = Integer.valueOf(split[0]);
                int b = Integer.valueOf(split[1]);
                if (a > b) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(score);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    int aLen = split[0].length();
                    // The span end is exclusive, so ending at split[0].length() covers exactly the
                    // characters before the dash.
                    builder.setSpan(redSpan, 0, aLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    score_tv.setText(builder);
                    team_name_A_tv.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else if (a == b) {
                    score_tv.setText(score);
                } else if (a < b) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(score);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    // Starting one past the first half skips the dash, so the span covers only
                    // team B's digits.
                    builder.setSpan(redSpan, split[0].length() + 1, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    score_tv.setText(builder);
                    team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.red));
                }
            }
        }
    }

    /**
     * Returns 0 when the list is empty or the position is negative. It returns 2 when the next row
     * starts a new date group, so the header can be pushed aside, and 1 otherwise. For dates [A,
     * A, B], position 1 gives 2, and positions 0 and 2 give 1.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // type is never reassigned; it only holds the default result of 1.
        int type = 1;
        if (getCount() == 0 || position < 0) {
            return 0;
        }
        if (isMove(position)) {
            return 2;
        }

        return type;
    }

    /**
     * 是否需要挪动
     *
     * @param position
     * @return
     */
    private boolean isMove(int position) {
        boolean isMove = false;
        // The last row has no successor, so it never moves. For other rows, the answer is whether
        // the next row's date_str differs from this one's; a null item or null title on either
        // side counts as no move.
        if (position + 1 >= tfItems.size()) {
            isMove = false;
        } else {
            TFItem currentTFItem = (TFItem) getItem(position);
            TFItem nextTFItem = (TFItem) getItem(position + 1);
            if (currentTFItem != null && nextTFItem != null) {
                String currentTitle = currentTFItem.getDate_str();
                String nextTitle = nextTFItem.getDate_str();
                if (currentTitle != null && nextTitle != null) {
                    if (!currentTitle.equals(nextTitle)) {
                        isMove = true;
                    }
                }
            }
        }
        return isMove;
    }

    /**
     * 判断是否需要分组标题
     *
     * @param position
     * @return
     */
    private boolean needTitle(int position) {
        // Position 0 always starts a group. Later positions show a title only when date_str
        // differs from the previous row's. A null item or null date_str on either side suppresses
        // the title.
        boolean needTitle = true;
        if (position == 0) {
            return true;
        }
        if (position < 0) {
            return false;
        }
        TFItem currentEntity = (TFItem) getItem(position);
        TFItem previousenEntity = (TFItem) getItem(position - 1);
        if (currentEntity == null || previousenEntity == null) {
            return false;
        }
        String currentTitle = currentEntity.getDate_str();
        String previousTitle = previousenEntity.getDate_str();
        if (previousTitle == null || currentTitle == null) {
            return false;
        }
        if (currentTitle.equals(previousTitle)) {
            needTitle = false;
        } else {
            needTitle = true;
        }
        return needTitle;
    }

    /**
     * Sets only the header text, from the date_str at position. An empty or null date_str leaves
     * the header showing whatever text it had. The position must be within 0 to getCount() - 1,
     * because getItem indexes the list directly.
     */
    @Override
    public void configurePinnedHeader(View headerView, int position, int alpaha) {
        TFItem itemEntity = (TFItem) getItem(position);
        final String headerValue = itemEntity.getDate_str();
        if (!TextUtils.isEmpty(headerValue)) {


            // headerView must contain a TextView with the id frag_tour_li_tv.
            TextView headerTextView = (TextView) headerView.findViewById(R.id.frag_tour_li_tv);
            headerTextView.setText(headerValue);


        }
    }

    /**
     * Holder for "null" rows, stored under the frag_tour_li_null tag key.
     */
    static class ViewHolder1 {
        TextView null_title_tv;
    }

    /**
     * Holder for "info" rows: the clickable container, game image, stage text and group title,
     * stored under the frag_tour_li_item key.
     */
    static class ViewHolder2 {
        TextView tv;
        RelativeLayout click_rl;
        RoundImageViewByXfermode game_iv;
        TextView title_tv;
    }

    /****************************真实数据********************************************/
    static class ViewHolder3 {
        /**
         * Holder for team-versus-team rows. The five status widgets, status_tv, living_ll,
         * look_back_ll, remind_ll and cancel_remind_ll, share status_rl, and getView makes at most
         * one of them visible per bind.
         */
        LinearLayout click_ll;
        RoundImageViewByXfermode team_logo_A_iv;
        RoundImageViewByXfermode team_logo_B_iv;
        TextView team_name_A_tv;
        TextView score_tv;
        TextView team_name_B_tv;
        TextView status_tv;
        LinearLayout living_ll;
        LinearLayout look_back_ll;
        LinearLayout remind_ll;
        LinearLayout cancel_remind_ll;
        RelativeLayout status_rl;
        TextView date_tv;
        TextView title_tv;
    }

    /*****************************吃鸡**************************************/
    static class ViewHoleder4 {
        /**
         * Holder for game id "13" rows. It has the same five status widgets as ViewHolder3 but
         * shows a mode icon plus pubg_match_model and pubg_view_model texts instead of team names,
         * logos and score.
         */
        ImageView item_match_team_logo_iv;
        TextView item_match_people_tv;
        TextView item_lg_tv;
        TextView line;
        TextView status_tv_cj;
        LinearLayout living_ll_cj;
        LinearLayout look_back_ll_cj;
        LinearLayout remind_ll_cj;
        LinearLayout cancel_remind_ll_cj;
        RelativeLayout status_rl_cj;
        TextView date_tv_cj;
        TextView title_tv_cj;

        /**
         * Whole-row click target for GetMatch, separate from status_rl_cj, which gets the
         * state-specific action.
         */
        LinearLayout click_cj;
    }
}
