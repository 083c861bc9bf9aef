/*
 * Turns a list of TFItem rows into ListView rows for a match schedule and supplies the text and
 * state of a pinned date header. Each row's type string picks one of four layouts. A date strip is
 * shown only on the first row of each run of equal date_str values, and the pinned header uses the
 * mirror rule to decide when it is pushed up. Match rows are recoloured and their listeners
 * replaced on every bind, based on match_state, start time and the local MatchRemindDao store.
 * Their taps call back into the owning fragment or open the live and match screens through
 * RedirectTools. The item list is held by reference and read on every call, so the caller owns its
 * contents and its changes.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.torrevik.project.fragment.TourDetailMoreScheduleFragment_new;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.realm.MatchRemindDao;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements PinnedHeaderAdapter so the list can ask, for a position, whether the floating header
 * is hidden, shown or pushed up, and can have this adapter fill that header with the matching date
 * text.
 */
public class FragTourDetailMoreScheduleNewAdapter extends BaseAdapter implements PinnedHeaderAdapter {
    /**
     * Used to load images tied to this fragment and, cast to TourDetailMoreScheduleFragment_new,
     * to handle remind and cancel-remind taps. Those taps throw ClassCastException if the adapter
     * was built with any other fragment type.
     */
    private Fragment fragment;
    /**
     * Taken from fragment.getActivity() once, in the constructor, so the fragment must already be
     * attached. It inflates layouts and resolves colours. For info rows it must also implement
     * FragmentRedirecter, because their click handler casts it.
     */
    private Context context;
    /**
     * Stores the caller's list itself, not a copy. getCount, getItem, needTitle and isMove all
     * read it live, and match-screen redirects pass this same list on.
     */
    private ArrayList<TFItem> tfItems;

    public FragTourDetailMoreScheduleNewAdapter(Fragment fragment, ArrayList<TFItem> tfItems) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.tfItems = tfItems;
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, and getPinnedHeaderState then returns 0 for every
        // position.
        return tfItems.size();
    }

    @Override
    public Object getItem(int position) {
        return tfItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a particular item once
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final TFItem tfItem = tfItems.get(position);
        String type = tfItem.getType();
        // type must be non-null, since equals is called on it directly. Matching is exact and
        // case-sensitive.
        if (type.equals("null")) {
            ViewHolder1 holder1 = null;
            if (convertView == null) {
                //创建新布局
                view = View.inflate(context, R.layout.frag_tour_li_null, null);
                holder1 = new ViewHolder1();
                holder1.null_title_tv = (TextView) view.findViewById(R.id.frag_tour_li_null_title_tv);
                view.setTag(R.layout.frag_tour_li_null, holder1);
            } else {
                view = convertView;
                holder1 = (ViewHolder1) convertView.getTag(R.layout.frag_tour_li_null);
                // A null holder here means convertView was built for a different row type. The
                // recycled view is dropped and a new one replaces it, so the returned view always
                // matches this row's layout.
                if (holder1 == null) {
                    //创建新布局
                    view = View.inflate(context, R.layout.frag_tour_li_null, null);
                    holder1 = new ViewHolder1();
                    holder1.null_title_tv = (TextView) view.findViewById(R.id.frag_tour_li_null_title_tv);
                    view.setTag(R.layout.frag_tour_li_null, holder1);
                }
            }
            // Example: date_str values A, A, B at positions 0, 1, 2 show the strip at positions 0
            // and 2 and hide it at position 1. GONE removes the strip's space entirely on rows
            // inside a group.
            if (needTitle(position)) {
                holder1.null_title_tv.setVisibility(View.VISIBLE);
                holder1.null_title_tv.setText(tfItem.getDate_str());
                // A date containing 今天 gets a text_black background with white text, and any other
                // date gets the gray background with black text. Both colours are set in each case
                // because a recycled view may still carry the other style.
                if (tfItem.getDate_str().contains("今天")) {
                    holder1.null_title_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.text_black));
                    holder1.null_title_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    holder1.null_title_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.frag_tour_li_date_tv_back_gray));
                    holder1.null_title_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                }
            } else {
                holder1.null_title_tv.setVisibility(View.GONE);
            }
            // This branch returns at once. The "info" and match branches fall through to the
            // shared return at the end of the method.
            return view;
        } else if (type.equals("info")) {
            ViewHolder2 holder2;
            if (convertView == null) {
                //创建新布局
                view = View.inflate(context, R.layout.frag_tour_li_item, null);
                holder2 = new ViewHolder2();
                holder2.click_rl = (RelativeLayout) view.findViewById(R.id.frag_tour_li_item_click_rl);
                holder2.game_iv = (RoundImageViewByXfermode) view.findViewById(R.id.frag_tour_li_item_game_iv);
                holder2.tv = (TextView) view.findViewById(R.id.frag_tour_li_item_game_tv);
                holder2.title_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_title_tv);
                view.setTag(R.layout.frag_tour_li_item, holder2);
            } else {
                view = convertView;
                holder2 = (ViewHolder2) convertView.getTag(R.layout.frag_tour_li_item);
                if (holder2 == null) {
                    //创建新布局
                    view = View.inflate(context, R.layout.frag_tour_li_item, null);
                    holder2 = new ViewHolder2();
                    holder2.click_rl = (RelativeLayout) view.findViewById(R.id.frag_tour_li_item_click_rl);
                    holder2.game_iv = (RoundImageViewByXfermode) view.findViewById(R.id.frag_tour_li_item_game_iv);
                    holder2.tv = (TextView) view.findViewById(R.id.frag_tour_li_item_game_tv);
                    holder2.title_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_title_tv);
                    view.setTag(R.layout.frag_tour_li_item, holder2);
                }
            }
            // Uses the same date-strip rule and the same 今天 styling as the "null" row.
            if (needTitle(position)) {
                holder2.title_tv.setVisibility(View.VISIBLE);
                holder2.title_tv.setText(tfItem.getDate_str());
                if (tfItem.getDate_str().contains("今天")) {
                    holder2.title_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.text_black));
                    holder2.title_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    holder2.title_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.frag_tour_li_date_tv_back_gray));
                    holder2.title_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                }
            } else {
                holder2.title_tv.setVisibility(View.GONE);
            }
            // Assumes getInfo() is non-null for rows of type "info". The stage text and the game
            // image both come from it.
            holder2.tv.setText(tfItem.getInfo().getTour_match_stage());
            holder2.game_iv.setImageUrlFragment(tfItem.getInfo().getGame_image(), fragment);
            // The listener is replaced on every bind so it captures this row's tfItem rather than
            // the one a recycled view last showed. The tap hands a new TourDetailFragment, built
            // from the tournament id, name and match stage, to the hosting activity's redirect.
            holder2.click_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FragmentRedirecter) context).redirect(TourDetailFragment.newInstance(tfItem.getInfo().getTournament_id(), tfItem.getInfo().getTournament_name(), tfItem.getInfo().getMatch_stage()));
                }
            });

        } else if (type.equals("matchDetail")) {
            // Declared final so the click listeners created below can capture it.
            final MatchDetail matchDetail = tfItem.getMatchDetail();
            ViewHoleder4 holeder4 = null;
            // Only a game id equal to the string "13" uses the frag_tour_li_item_match_chiji
            // layout with ViewHoleder4. A null or any other id falls to the two-team layout with
            // ViewHolder3.
            if (matchDetail.getGame_id() != null && matchDetail.getGame_id().equals("13")) {
                if (convertView == null) {
                    //创建新布局
                    view = View.inflate(context, R.layout.frag_tour_li_item_match_chiji, null);
                    holeder4 = new ViewHoleder4();
                    holeder4.title_tv_cj = (TextView) view.findViewById(R.id.frag_tour_li_item_title_tv_cj);
                    holeder4.line = (TextView) view.findViewById(R.id.frag_tour_li_item_match_line);
                    holeder4.click_cj = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_click_ll_cj);
                    holeder4.date_tv_cj = (TextView) view.findViewById(R.id.frag_tour_li_item_match_date_tv_cj);
                    holeder4.item_match_team_logo_iv = (ImageView) view.findViewById(R.id.frag_tour_li_item_match_team_logo_iv);
                    holeder4.item_match_people_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_people_tv);
                    holeder4.item_lg_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_lg_tv);
                    holeder4.status_rl_cj = (RelativeLayout) view.findViewById(R.id.frag_tour_li_item_match_status_rl);
                    holeder4.status_tv_cj = (TextView) view.findViewById(R.id.frag_tour_li_item_match_status_tv);
                    holeder4.cancel_remind_ll_cj = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_cancel_remind_ll);
                    holeder4.remind_ll_cj = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_remind_ll);
                    holeder4.living_ll_cj = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_living_ll);
                    holeder4.look_back_ll_cj = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_look_back_ll);
                    view.setTag(R.layout.frag_tour_li_item_match_chiji, holeder4);
                } else {
                    view = convertView;
                    holeder4 = (ViewHoleder4) convertView.getTag(R.layout.frag_tour_li_item_match_chiji);
                    if (holeder4 == null) {
                        //创建新布局
                        view = View.inflate(context, R.layout.frag_tour_li_item_match_chiji, null);
                        holeder4 = new ViewHoleder4();
                        holeder4.title_tv_cj = (TextView) view.findViewById(R.id.frag_tour_li_item_title_tv_cj);
                        holeder4.line = (TextView) view.findViewById(R.id.frag_tour_li_item_match_line);
                        holeder4.click_cj = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_click_ll_cj);
                        holeder4.date_tv_cj = (TextView) view.findViewById(R.id.frag_tour_li_item_match_date_tv_cj);
                        holeder4.item_match_team_logo_iv = (ImageView) view.findViewById(R.id.frag_tour_li_item_match_team_logo_iv);
                        holeder4.item_match_people_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_people_tv);
                        holeder4.item_lg_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_lg_tv);
                        holeder4.status_rl_cj = (RelativeLayout) view.findViewById(R.id.frag_tour_li_item_match_status_rl);
                        holeder4.status_tv_cj = (TextView) view.findViewById(R.id.frag_tour_li_item_match_status_tv);
                        holeder4.cancel_remind_ll_cj = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_cancel_remind_ll);
                        holeder4.remind_ll_cj = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_remind_ll);
                        holeder4.living_ll_cj = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_living_ll);
                        holeder4.look_back_ll_cj = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_look_back_ll);
                        view.setTag(R.layout.frag_tour_li_item_match_chiji, holeder4);
                    }
                }
                //初始化默认的状态
                holeder4.line.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                holeder4.date_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                holeder4.item_match_people_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                holeder4.item_lg_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                holeder4.status_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                // Every widget that the state branches below may change is reset first. A recycled
                // view otherwise keeps the colours, background and visibility of whichever match
                // it showed before.
                holeder4.click_cj.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                //默认的点击事件
                holeder4.status_rl_cj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // INVISIBLE rather than GONE keeps the status area's space reserved. Each state
                // branch below then makes at most one of these five widgets visible.
                holeder4.living_ll_cj.setVisibility(View.INVISIBLE);
                holeder4.status_tv_cj.setVisibility(View.INVISIBLE);
                holeder4.look_back_ll_cj.setVisibility(View.INVISIBLE);
                holeder4.remind_ll_cj.setVisibility(View.INVISIBLE);
                holeder4.cancel_remind_ll_cj.setVisibility(View.INVISIBLE);

                // matchtime is a seconds count held as a string, so it is multiplied by 1000
                // before building the Date; "100" becomes 100000 ms. A non-numeric value makes
                // Long.valueOf throw NumberFormatException.
                holeder4.date_tv_cj.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime()) * 1000)));
                // getPubg_field() must be non-null for rows that take this layout, as both of its
                // text fields and the icon choice read it.
                holeder4.item_match_people_tv.setText(matchDetail.getPubg_field().getPubg_match_model());
                holeder4.item_lg_tv.setText(matchDetail.getPubg_field().getPubg_view_model());
                holeder4.line.setText("-");
                // The match model chooses a team-size icon for the three known strings. Any other
                // value leaves whatever image the view already had.
                String pubg_match_model = matchDetail.getPubg_field().getPubg_match_model();
                if (pubg_match_model.equals("四排")) {
                    holeder4.item_match_team_logo_iv.setImageResource(R.drawable.four_icon);
                } else if (pubg_match_model.equals("双排")) {
                    holeder4.item_match_team_logo_iv.setImageResource(R.drawable.two_icon);
                } else if (pubg_match_model.equals("单排")) {
                    holeder4.item_match_team_logo_iv.setImageResource(R.drawable.only_icon);
                }
                if (needTitle(position)) {
                    holeder4.title_tv_cj.setVisibility(View.VISIBLE);
                    holeder4.title_tv_cj.setText(tfItem.getDate_str());
                    if (tfItem.getDate_str().contains("今天")) {
                        holeder4.title_tv_cj.setBackgroundColor(ContextCompat.getColor(context, R.color.text_black));
                        holeder4.title_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        holeder4.title_tv_cj.setBackgroundColor(ContextCompat.getColor(context, R.color.frag_tour_li_date_tv_back_gray));
                        holeder4.title_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    }
                } else {
                    holeder4.title_tv_cj.setVisibility(View.GONE);
                }

                //看直播  红色
                String match_state = matchDetail.getMatch_state();
                // match_state is compared as a string, and the checks run in order. States "2" to
                // "5" always win over the start-time test, which only applies to any other state
                // value.
                if (match_state.equals("2")) {
                    //看直播
                    holeder4.living_ll_cj.setVisibility(View.VISIBLE);
                    // The live row sits on a red background, so the white "_write" icon variants
                    // and white text replace the defaults set above.
                    if (pubg_match_model.equals("四排")) {
                        holeder4.item_match_team_logo_iv.setImageResource(R.drawable.four_icon_write);
                    } else if (pubg_match_model.equals("双排")) {
                        holeder4.item_match_team_logo_iv.setImageResource(R.drawable.two_icon_write);
                    } else if (pubg_match_model.equals("单排")) {
                        holeder4.item_match_team_logo_iv.setImageResource(R.drawable.only_icon_write);
                    }
                    // 设置为白色
                    holeder4.line.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holeder4.date_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holeder4.item_match_people_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holeder4.item_lg_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holeder4.click_cj.setBackgroundColor(ContextCompat.getColor(context, R.color.frag_tour_li_red));

                    // A tap on the status area opens the live room by its room id and channel
                    // name. There is no fast-click guard on this path.
                    holeder4.status_rl_cj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 跳转到直播界面
                            RedirectTools.redirectLiveActivity(context, matchDetail.getLive_room_id(), matchDetail.getChannel_name());
                        }
                    });

                } else if (match_state.equals("3")) {
                    //正在进行
                    holeder4.status_tv_cj.setVisibility(View.VISIBLE);
                    holeder4.status_tv_cj.setText("正在进行");
                    // Only the status text turns red for a match in progress; the row keeps its
                    // white background.
                    holeder4.status_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.frag_tour_li_red));

                } else if (match_state.equals("4")) {
                    //看回放
                    holeder4.look_back_ll_cj.setVisibility(View.VISIBLE);
                    // The replay tap opens the match screen with the whole item list, but only
                    // when Tools.isFastClick() returns true. The row-wide click below uses the
                    // same guard.
                    holeder4.status_rl_cj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 跳转到战报界面
                            if (Tools.isFastClick()) {
                                RedirectTools.redirectMatchActivity(context, matchDetail.getId(), matchDetail.getTournament_name() + " " + matchDetail.getMatch_stage(), matchDetail, tfItems, null, "1", "");
                            }
                        }
                    });

                } else if (match_state.equals("5")) {
                    //已经结束
                    holeder4.status_tv_cj.setVisibility(View.VISIBLE);
                    holeder4.status_tv_cj.setText("已经结束");

                } else if (Long.valueOf(matchDetail.getMatchtime() + "000") - System.currentTimeMillis() - 300000L < 0) {
                    //即将开始（距开赛不足五分钟）
                    holeder4.status_tv_cj.setVisibility(View.VISIBLE);
                    holeder4.status_tv_cj.setText("即将开始");

                } else {
                    // A match counts as reminded when MatchRemindDao returns an entry for its id.
                    // No entry offers the remind action and an entry offers cancel-remind, and the
                    // lookup runs on every bind of such a row.
                    if (MatchRemindDao.getInstance().getMatchDetailById(matchDetail.getId()) == null) {
                        //提醒
                        holeder4.date_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                        if (pubg_match_model.equals("四排")) {
                            holeder4.item_match_team_logo_iv.setImageResource(R.drawable.four_icon);
                        } else if (pubg_match_model.equals("双排")) {
                            holeder4.item_match_team_logo_iv.setImageResource(R.drawable.two_icon);
                        } else if (pubg_match_model.equals("单排")) {
                            holeder4.item_match_team_logo_iv.setImageResource(R.drawable.only_icon);
                        }
                        holeder4.line.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                        holeder4.item_match_people_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                        holeder4.item_lg_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                        holeder4.status_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                        holeder4.click_cj.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        holeder4.remind_ll_cj.setVisibility(View.VISIBLE);
                        // The tap passes the current user's uid and this match to the fragment's
                        // remindMatch. ImbaApp.getInstance().getUser_2() must return a user when
                        // the tap happens.
                        holeder4.status_rl_cj.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((TourDetailMoreScheduleFragment_new) fragment).remindMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
                            }
                        });
                    } else {
                        // 取消提醒
                        holeder4.date_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.white));
                        if (pubg_match_model.equals("四排")) {
                            holeder4.item_match_team_logo_iv.setImageResource(R.drawable.four_icon_write);
                        } else if (pubg_match_model.equals("双排")) {
                            holeder4.item_match_team_logo_iv.setImageResource(R.drawable.two_icon_write);
                        } else if (pubg_match_model.equals("单排")) {
                            holeder4.item_match_team_logo_iv.setImageResource(R.drawable.only_icon_write);
                        }
                        holeder4.line.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holeder4.item_match_people_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holeder4.item_lg_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holeder4.status_tv_cj.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holeder4.click_cj.setBackgroundColor(ContextCompat.getColor(context, R.color.text_black));
                        holeder4.cancel_remind_ll_cj.setVisibility(View.VISIBLE);
                        // The cancel tap passes the same uid and match to the fragment's
                        // cancelReminddMatch.
                        holeder4.status_rl_cj.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((TourDetailMoreScheduleFragment_new) fragment).cancelReminddMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
                            }
                        });
                    }
                }

                //设置点击事件
                holeder4.click_cj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The match screen receives the match id, a title made of the tournament
                        // name plus a space plus the match stage, the match itself and the full
                        // item list. The trailing arguments are fixed for every row.
                        if (Tools.isFastClick()) {
                            RedirectTools.redirectMatchActivity(context, matchDetail.getId(), matchDetail.getTournament_name() + " " + matchDetail.getMatch_stage(), matchDetail, tfItems, null, "1", "");

                        }
                    }
                });
            } else {
                // The two-team layout, used for every match whose game id is not "13", including a
                // null id.
                ViewHolder3 holder3 = null;
                if (convertView == null) {
                    //创建新布局
                    view = View.inflate(context, R.layout.frag_tour_li_item_match, null);
                    holder3 = new ViewHolder3();
                    holder3.click_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_click_ll);
                    holder3.date_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_date_tv);
                    holder3.team_name_A_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_team_name_A_tv);
                    holder3.team_name_B_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_team_name_B_tv);
                    holder3.score_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_score_tv);
                    holder3.team_logo_A_iv = (RoundImageViewByXfermode) view.findViewById(R.id.frag_tour_li_item_match_team_logo_A_iv);
                    holder3.team_logo_B_iv = (RoundImageViewByXfermode) view.findViewById(R.id.frag_tour_li_item_match_team_logo_B_iv);
                    holder3.status_rl = (RelativeLayout) view.findViewById(R.id.frag_tour_li_item_match_status_rl);
                    holder3.status_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_status_tv);
                    holder3.cancel_remind_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_cancel_remind_ll);
                    holder3.remind_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_remind_ll);
                    holder3.living_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_living_ll);
                    holder3.look_back_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_look_back_ll);
                    holder3.title_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_title_tv);
                    view.setTag(R.layout.frag_tour_li_item_match, holder3);
                } else {
                    view = convertView;
                    holder3 = (ViewHolder3) convertView.getTag(R.layout.frag_tour_li_item_match);
                    if (holder3 == null) {
                        //创建新布局
                        view = View.inflate(context, R.layout.frag_tour_li_item_match, null);
                        holder3 = new ViewHolder3();
                        holder3.click_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_click_ll);
                        holder3.date_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_date_tv);
                        holder3.team_name_A_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_team_name_A_tv);
                        holder3.team_name_B_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_team_name_B_tv);
                        holder3.score_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_score_tv);
                        holder3.team_logo_A_iv = (RoundImageViewByXfermode) view.findViewById(R.id.frag_tour_li_item_match_team_logo_A_iv);
                        holder3.team_logo_B_iv = (RoundImageViewByXfermode) view.findViewById(R.id.frag_tour_li_item_match_team_logo_B_iv);
                        holder3.status_rl = (RelativeLayout) view.findViewById(R.id.frag_tour_li_item_match_status_rl);
                        holder3.status_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_match_status_tv);
                        holder3.cancel_remind_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_cancel_remind_ll);
                        holder3.remind_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_remind_ll);
                        holder3.living_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_living_ll);
                        holder3.look_back_ll = (LinearLayout) view.findViewById(R.id.frag_tour_li_item_match_look_back_ll);
                        holder3.title_tv = (TextView) view.findViewById(R.id.frag_tour_li_item_title_tv);
                        view.setTag(R.layout.frag_tour_li_item_match, holder3);
                    }
                }

                //初始化默认的状态
                holder3.date_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                holder3.team_name_A_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                holder3.score_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                holder3.team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                holder3.status_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                // As in the other match layout, every field the state branches touch is reset
                // first. This stops a recycled row from keeping another match's red, gray or white
                // styling.
                holder3.click_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                //默认的点击事件
                holder3.status_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                holder3.living_ll.setVisibility(View.INVISIBLE);
                holder3.status_tv.setVisibility(View.INVISIBLE);
                holder3.look_back_ll.setVisibility(View.INVISIBLE);
                holder3.remind_ll.setVisibility(View.INVISIBLE);
                holder3.cancel_remind_ll.setVisibility(View.INVISIBLE);

                // Same seconds-to-milliseconds conversion as the other layout; a non-numeric
                // matchtime throws here as well.
                holder3.date_tv.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime()) * 1000)));


                holder3.team_name_A_tv.setText(matchDetail.getTeam_name_A());
                holder3.team_name_B_tv.setText(matchDetail.getTeam_name_B());
                // The raw score is shown first. States "4" and "5" may recolour it through
                // setScoreRed, and the two not-started branches overwrite it with "vs".
                holder3.score_tv.setText(matchDetail.getScore());
                holder3.team_logo_A_iv.setImageUrlFragment(matchDetail.getTeam_logo_A(), fragment);
                holder3.team_logo_B_iv.setImageUrlFragment(matchDetail.getTeam_logo_B(), fragment);

                //看直播  红色
                String match_state = matchDetail.getMatch_state();

                if (needTitle(position)) {
                    holder3.title_tv.setVisibility(View.VISIBLE);
                    holder3.title_tv.setText(tfItem.getDate_str());
                    if (tfItem.getDate_str().contains("今天")) {
                        holder3.title_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.text_black));
                        holder3.title_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        holder3.title_tv.setBackgroundColor(ContextCompat.getColor(context, R.color.frag_tour_li_date_tv_back_gray));
                        holder3.title_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    }
                } else {
                    holder3.title_tv.setVisibility(View.GONE);
                }

                // Same state order as the other layout. The live state here only recolours text
                // and the background, because the team logos are loaded from URLs rather than
                // picked from drawables.
                if (match_state.equals("2")) {
                    //看直播
                    holder3.living_ll.setVisibility(View.VISIBLE);

                    // 设置为白色
                    holder3.date_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder3.team_name_A_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder3.team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder3.score_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder3.click_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.frag_tour_li_red));

                    holder3.status_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 跳转到直播界面
                            RedirectTools.redirectLiveActivity(context, matchDetail.getLive_room_id(), matchDetail.getChannel_name());
                        }
                    });

                } else if (match_state.equals("3")) {
                    //正在进行
                    holder3.status_tv.setVisibility(View.VISIBLE);
                    holder3.status_tv.setText("正在进行");
                    holder3.status_tv.setTextColor(ContextCompat.getColor(context, R.color.frag_tour_li_red));

                } else if (match_state.equals("4")) {
                    //看回放
                    setScoreRed(matchDetail, holder3.score_tv, holder3.team_name_A_tv, holder3.team_name_B_tv);
                    holder3.look_back_ll.setVisibility(View.VISIBLE);

                    holder3.status_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 跳转到战报界面
                            if (Tools.isFastClick()) {
                                RedirectTools.redirectMatchActivity(context, matchDetail.getId(), matchDetail.getTournament_name() + " " + matchDetail.getMatch_stage(), matchDetail, tfItems, null, "1", "");
                            }
                        }
                    });

                } else if (match_state.equals("5")) {
                    //已经结束
                    setScoreRed(matchDetail, holder3.score_tv, holder3.team_name_A_tv, holder3.team_name_B_tv);
                    holder3.status_tv.setVisibility(View.VISIBLE);
                    holder3.status_tv.setText("已经结束");

                } else if (Long.valueOf(matchDetail.getMatchtime() + "000") - System.currentTimeMillis() - 300000L < 0) {
                    //即将开始（距开赛不足五分钟）
                    holder3.status_tv.setVisibility(View.VISIBLE);
                    // The same five-minute start test as the other layout. Here it also replaces
                    // the score, since no result exists yet.
                    holder3.status_tv.setText("即将开始");
                    // Matches that have not started show "vs" in place of the score, both here and
                    // in the remind branch below.
                    holder3.score_tv.setText("vs");


                } else {
                    holder3.score_tv.setText("vs");

                    // Reminder lookup by match id in MatchRemindDao, exactly as in the other
                    // layout.
                    if (MatchRemindDao.getInstance().getMatchDetailById(matchDetail.getId()) == null) {
                        //提醒
                        holder3.date_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                        holder3.team_name_A_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                        holder3.score_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                        holder3.team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                        holder3.status_tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                        holder3.click_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        holder3.remind_ll.setVisibility(View.VISIBLE);
                        holder3.status_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((TourDetailMoreScheduleFragment_new) fragment).remindMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
                            }
                        });
                    } else {
                        // 取消提醒
                        holder3.date_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder3.team_name_A_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder3.score_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder3.team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder3.status_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                        // The reminded two-team row uses frag_tour_li_remind_gray as its
                        // background, where the other layout uses text_black.
                        holder3.click_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.frag_tour_li_remind_gray));
                        holder3.cancel_remind_ll.setVisibility(View.VISIBLE);
                        holder3.status_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((TourDetailMoreScheduleFragment_new) fragment).cancelReminddMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
                            }
                        });
                    }
                }

                // The row-wide click opens the match screen in every state, guarded by
                // Tools.isFastClick(). It is rebound on each call so it captures the current
                // matchDetail.
                holder3.click_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tools.isFastClick()) {
                            RedirectTools.redirectMatchActivity(context, matchDetail.getId(), matchDetail.getTournament_name() + " " + matchDetail.getMatch_stage(), matchDetail, tfItems, null, "1", "");
                        }
                    }
                });
            }
        } else {
            // Any other type builds a new TextView on every call and never reuses convertView. The
            // AbsListView layout params let it sit in the list at full width and content height.
            TextView textView = new TextView(context);
            view = textView;
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            textView.setText("嘻嘻");
        }

        return view;
    }


    /**
     * Holds the date strip, which is the only widget a "null" row binds.
     */
    static class ViewHolder1 {
        TextView null_title_tv;
    }

    /**
     * Widgets of an "info" row: the click area, the game image, the stage text and the date strip.
     */
    static class ViewHolder2 {
        RelativeLayout click_rl;
        RoundImageViewByXfermode game_iv;
        TextView tv;
        TextView title_tv;
    }

    /**
     * Widgets of a two-team match row. The four *_ll panels and status_tv share the status area,
     * and after a bind at most one of them is visible.
     */
    static class ViewHolder3 {
        LinearLayout click_ll;
        TextView date_tv;
        TextView team_name_A_tv;
        TextView team_name_B_tv;
        TextView score_tv;
        RoundImageViewByXfermode team_logo_A_iv;
        RoundImageViewByXfermode team_logo_B_iv;
        RelativeLayout status_rl;
        LinearLayout living_ll;
        LinearLayout look_back_ll;
        LinearLayout remind_ll;
        LinearLayout cancel_remind_ll;
        TextView status_tv;
        TextView title_tv;

    }

    /**
     * Widgets of the single-model match layout. Its status area follows the same one-visible rule
     * as ViewHolder3, and item_match_team_logo_iv shows a drawable icon rather than a loaded
     * image.
     */
    static class ViewHoleder4 {
        LinearLayout click_cj;
        TextView date_tv_cj;
        TextView item_match_people_tv;
        ImageView item_match_team_logo_iv;
        TextView item_lg_tv;
        RelativeLayout status_rl_cj;
        LinearLayout living_ll_cj;
        LinearLayout look_back_ll_cj;
        LinearLayout remind_ll_cj;
        LinearLayout cancel_remind_ll_cj;
        TextView status_tv_cj;
        TextView line;
        TextView title_tv_cj;
    }


    /**
     * Colours the larger side of a dash-separated score red, along with the matching team name.
     * Both parts must parse as int, otherwise Integer.valueOf throws NumberFormatException. A
     * score without a dash leaves the text and colours as they already are.
     */
    private void setScoreRed(MatchDetail matchDetail, TextView score_tv, TextView team_name_A_tv, TextView team_name_B_tv) {
        String score = matchDetail.getScore();
        if (score.contains("-")) {
            String[] strings = score.split("-");
            if (strings.length != 0) {
                int left = Integer.valueOf(strings[0]);
                int right = Integer.valueOf(strings[1]);
                if (left > right) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(score);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    // Left side wins: for "3-1" the span covers indices 0 up to 1, which is just
                    // "3", and team A's name turns red.
                    builder.setSpan(redSpan, 0, strings[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    score_tv.setText(builder);
                    team_name_A_tv.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else if (left == right) {
                    // On a draw the plain score is set again with no red span.
                    score_tv.setText(score);
                } else if (left < right) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(score);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    // Right side wins: for "10-12" the span starts after "10" and the dash at
                    // index 3 and runs to index 5, covering "12", and team B's name turns red.
                    builder.setSpan(redSpan, strings[0].length() + 1, score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    score_tv.setText(builder);
                    team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.red));
                }
            }
        }
    }

    // 0: 隐藏, 1: 显示, 2: 被顶上去
    @Override
    public int getPinnedHeaderState(int position) {
        // A negative position or an empty list hides the header. Otherwise the header is pushed up
        // when the next row starts a new date, and is simply shown when it does not.
        int realPosition = position;
        if (realPosition < 0) {
            return 0;
        }

        if (getCount() == 0) {
            return 0;
        }


        return isMove(realPosition) ? 2
                : 1;
    }

    /**
     * Returns true only when a next row exists, both rows and both date_str values are non-null,
     * and the dates differ. Example: dates A at position 3 and B at position 4 make position 3
     * return true. The last row always returns false.
     */
    private boolean isMove(int position) {
        boolean isMove = false;

        if (position + 1 >= getCount()) {
            return isMove;
        }

        TFItem currentTFItem = (TFItem) getItem(position);
        TFItem nextTFItem = (TFItem) getItem(position + 1);
        if (currentTFItem == null || nextTFItem == null) {
            return isMove;
        }

        String currentTitle = currentTFItem.getDate_str();
        String nextTitle = nextTFItem.getDate_str();

        if (currentTitle == null || nextTitle == null) {
            return isMove;
        }

        if (!currentTitle.equals(nextTitle)) {
            isMove = true;
        }

        return isMove;
    }

    /**
     * Position 0 always shows a title and negative positions never do. Any other position shows
     * one only when its date_str differs from the previous row's. Null items or null dates count
     * as no title. This looks back one row, where isMove looks forward one row.
     */
    private boolean needTitle(int position) {
        if (position == 0) {
            return true;
        }

        if (position < 0) {
            return false;
        }

        TFItem currentEntity = (TFItem) getItem(position);
        TFItem previousEntity = (TFItem) getItem(position - 1);

        if (currentEntity == null || previousEntity == null) {
            return false;
        }

        String currentTitle = currentEntity.getDate_str();
        String previousTitle = previousEntity.getDate_str();

        if (previousTitle == null || currentTitle == null) {
            return false;
        }
        if (currentTitle.equals(previousTitle)) {
            return false;
        }

        return true;
    }

    @Override
    public void configurePinnedHeader(View headerView, int position, int alpaha) {
        // Writes the date of the item at this position into the header's frag_tour_li_tv. An empty
        // or null date leaves the previous header text in place. position must be a valid index,
        // because getItem is called on it directly.
        int realPosition = position;

        TFItem itemEntity = (TFItem) getItem(realPosition);
        String headerValue = itemEntity.getDate_str();
        if (!TextUtils.isEmpty(headerValue)) {
            TextView headerTextView = (TextView) headerView
                    .findViewById(R.id.frag_tour_li_tv);
            headerTextView.setText(headerValue);
        }
    }


}
