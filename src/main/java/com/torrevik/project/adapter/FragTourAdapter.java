/*
 * Feeds a list view of tournament schedule rows from a list of TFItem. Each row uses one of four
 * layouts, picked from the item's type string and, for matches, from the game id. A date title
 * appears on a row when its date_str differs from the row above. The same neighbour comparison
 * drives the pinned header through getPinnedHeaderState and configurePinnedHeader. Match rows are
 * restyled on every bind from the match state and, for upcoming matches, from the start time and
 * from whether MatchRemindDao holds a reminder. Clicks open the match screen through
 * RedirectTools, open a tournament page through the hosting activity, or call remind and cancel
 * methods on the owning TourFragment.
 */
package com.torrevik.project.adapter;

import android.content.Context;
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
import com.torrevik.project.fragment.TourDetailContentFragment;
import com.torrevik.project.fragment.TourFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.realm.MatchRemindDao;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;
import java.util.Date;

/**
 * Rows of different layouts share one recycling pool, because getViewTypeCount and getItemViewType
 * are not overridden. To cope with this, each holder is stored under its own layout id as the tag
 * key. That lets getView spot a recycled view that was built for another row type.
 */
public class FragTourAdapter extends BaseAdapter implements PinnedHeaderAdapter {
    /**
     * The backing list is kept by reference, not copied, so the caller's later edits appear after
     * notifyDataSetChanged. The whole list is also passed to the match screen on every match
     * click.
     */
    private ArrayList<TFItem> tfItems;
    /**
     * The hosting activity, read once in the constructor. It inflates layouts, resolves colours
     * and is cast to FragmentRedirecter for tournament clicks.
     */
    private Context context;
    /**
     * The owning fragment. Image loads are tied to it, and it is cast to TourFragment when a
     * remind or cancel-remind button is tapped.
     */
    private Fragment fragment;
    public FragTourAdapter(Fragment fragment, ArrayList<TFItem> tfItems){
        this.fragment = fragment;
        // getActivity() returns null while the fragment is detached. The adapter must therefore be
        // built after attachment, or every later inflate and colour lookup gets a null context.
        this.context = fragment.getActivity();
        this.tfItems = tfItems;
    }
    @Override
    public int getCount() {
        // Row count equals the list size. Titles and spacers are items of their own in the list,
        // not extra rows added here.
        return tfItems.size();
    }

    @Override
    public Object getItem(int position) {
        return tfItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listeners created below still read this row's item after
        // getView returns.
        final TFItem tfItem = tfItems.get(position);
        // The type string picks the layout. "null" here is a literal value carried in the data,
        // not a Java null. A real null type would throw NullPointerException on equals.
        String type = tfItem.getType();
        if(type.equals("null")) {
            ViewHolder1 holder = null;
            // Each branch checks its own tag key. A fresh row is inflated and its holder filled. A
            // recycled view built for another layout returns null under this key, so it is
            // discarded and inflated again rather than cast to the wrong holder.
            if(convertView == null){
                convertView = View.inflate(context, R.layout.frag_tour_li_null,null);
                holder = new ViewHolder1();
                holder.null_title_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_null_title_tv);
                convertView.setTag(R.layout.frag_tour_li_null,holder);
            }else {
                holder = (ViewHolder1) convertView.getTag(R.layout.frag_tour_li_null);
                if (holder == null) {
                    convertView = View.inflate(context,R.layout.frag_tour_li_null,null);
                    holder = new ViewHolder1();
                    holder.null_title_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_null_title_tv);
                    convertView.setTag(R.layout.frag_tour_li_null, holder);
                }
            }
            // needTitle decides whether this row opens a date group. Only the first row of each
            // group shows the title.
            if(needTitle(position)){
                holder.null_title_tv.setVisibility(View.VISIBLE);
                holder.null_title_tv.setText(tfItem.getDate_str());
                // Text containing "今天" gets a black background with white text; any other date
                // gets gray with black text. Both colours are set in each branch because a
                // recycled title may still carry the other style.
                if(tfItem.getDate_str().contains("今天")){
                    holder.null_title_tv.setBackgroundColor(ContextCompat.getColor(context,R.color.text_black));
                    holder.null_title_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                }else {
                    holder.null_title_tv.setBackgroundColor(ContextCompat.getColor(context,R.color.frag_tour_li_date_tv_back_gray));
                    holder.null_title_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                }
            }else {
                // GONE rather than INVISIBLE, so rows inside a date group leave no blank space
                // where the title would be.
                holder.null_title_tv.setVisibility(View.GONE);
            }

        }else if(type.equals("info")){
            ViewHolder2 holder = null;
            if(convertView == null){
                convertView = View.inflate(context, R.layout.frag_tour_li_item,null);
                holder = new ViewHolder2();
                holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_li_item_click_rl);
                holder.game_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_li_item_game_iv);
                holder.tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_game_tv);
                holder.title_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_title_tv);
                convertView.setTag(R.layout.frag_tour_li_item,holder);
            }else {
                holder = (ViewHolder2) convertView.getTag(R.layout.frag_tour_li_item);
                if (holder == null) {
                    convertView = View.inflate(context,R.layout.frag_tour_li_item,null);
                    holder = new ViewHolder2();
                    holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_li_item_click_rl);
                    holder.game_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_li_item_game_iv);
                    holder.tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_game_tv);
                    holder.title_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_title_tv);
                    convertView.setTag(R.layout.frag_tour_li_item, holder);
                }
            }
            // Same date-title rule and colouring as the "null" row, applied to this layout's title
            // view.
            if(needTitle(position)){
                holder.title_tv.setVisibility(View.VISIBLE);
                holder.title_tv.setText(tfItem.getDate_str());
                if(tfItem.getDate_str().contains("今天")){
                    holder.title_tv.setBackgroundColor(ContextCompat.getColor(context,R.color.text_black));
                    holder.title_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                }else {
                    holder.title_tv.setBackgroundColor(ContextCompat.getColor(context,R.color.frag_tour_li_date_tv_back_gray));
                    holder.title_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                }
            }else {
                holder.title_tv.setVisibility(View.GONE);
            }
            // The text and game image come from the item's info object. An item of type "info"
            // without one would throw here.
            holder.tv.setText(tfItem.getInfo().getTour_match_stage());
            // The image load is bound to the owning fragment rather than the activity.
            holder.game_iv.setImageUrlFragment(tfItem.getInfo().getGame_image(), fragment);
            // Opens the tournament detail page for this row by its tournament id and name. The
            // hosting activity must implement FragmentRedirecter, or the cast throws
            // ClassCastException at click time.
            holder.click_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FragmentRedirecter)context).redirect(TourDetailContentFragment.newInstance(
                            tfItem.getInfo().getTournament_id(),tfItem.getInfo().getTournament_name()
                    ));
                }
            });

        }else if(type.equals("matchDetail")){
            MatchDetail matchDetail = tfItem.getMatchDetail();
            // Game id "13" is compared as a string and selects the separate
            // frag_tour_li_item_match_chiji layout with holder ViewHoleder4. A null or different
            // game id falls through to the team-versus-team layout.
            if(matchDetail.getGame_id()!=null && matchDetail.getGame_id().equals("13")){
                //吃鸡的布局
                ViewHoleder4 holeder4 = null;
                if(convertView == null){
                    convertView = View.inflate(context, R.layout.frag_tour_li_item_match_chiji,null);
                    holeder4 = new ViewHoleder4();
                    holeder4.title_tv_cj = (TextView) convertView.findViewById(R.id.frag_tour_li_item_title_tv_cj);
                    holeder4.click_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_click_ll_cj);
                    holeder4.line = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_line);
                    holeder4.date_tv_cj = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_date_tv_cj);
                    holeder4.item_match_team_logo_iv = (ImageView) convertView.findViewById(R.id.frag_tour_li_item_match_team_logo_iv);
                    holeder4.item_match_people_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_people_tv);
                    holeder4.item_lg_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_lg_tv);
                    holeder4.status_rl_cj = (RelativeLayout) convertView.findViewById(R.id.frag_tour_li_item_match_status_rl);
                    holeder4.status_tv_cj = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_status_tv);
                    holeder4.cancel_remind_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_cancel_remind_ll);
                    holeder4.remind_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_remind_ll);
                    holeder4.living_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_living_ll);
                    holeder4.look_back_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_look_back_ll);
                    convertView.setTag(R.layout.frag_tour_li_item_match_chiji,holeder4);
                }else {
                    holeder4 = (ViewHoleder4) convertView.getTag(R.layout.frag_tour_li_item_match_chiji);
                    if (holeder4 == null) {
                        convertView = View.inflate(context,R.layout.frag_tour_li_item_match_chiji,null);
                        holeder4 = new ViewHoleder4();
                        holeder4.title_tv_cj = (TextView) convertView.findViewById(R.id.frag_tour_li_item_title_tv_cj);
                        holeder4.click_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_click_ll_cj);
                        holeder4.date_tv_cj = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_date_tv_cj);
                        holeder4.line = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_line);
                        holeder4.item_match_team_logo_iv = (ImageView) convertView.findViewById(R.id.frag_tour_li_item_match_team_logo_iv);
                        holeder4.item_match_people_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_people_tv);
                        holeder4.item_lg_tv = (TextView) convertView.findViewById(R.id.frag_tour_li_item_lg_tv);
                        holeder4.status_rl_cj = (RelativeLayout) convertView.findViewById(R.id.frag_tour_li_item_match_status_rl);
                        holeder4.status_tv_cj = (TextView) convertView.findViewById(R.id.frag_tour_li_item_match_status_tv);
                        holeder4.cancel_remind_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_cancel_remind_ll);
                        holeder4.remind_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_remind_ll);
                        holeder4.living_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_living_ll);
                        holeder4.look_back_ll_cj = (LinearLayout) convertView.findViewById(R.id.frag_tour_li_item_match_look_back_ll);
                        convertView.setTag(R.layout.frag_tour_li_item_match_chiji, holeder4);
                    }
                }
                //然后做일반设置
                holeder4.line.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                // Every bind first resets all colours, hides the status text and the four markers,
                // and clears the status listener. A recycled row still holds whatever the previous
                // match set, and the state branches below only change what differs from this white
                // default.
                holeder4.date_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holeder4.item_match_people_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holeder4.item_lg_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holeder4.status_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holeder4.click_cj.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                holeder4.living_ll_cj.setVisibility(View.INVISIBLE);
                holeder4.status_tv_cj.setVisibility(View.INVISIBLE);
                holeder4.look_back_ll_cj.setVisibility(View.INVISIBLE);
                holeder4.remind_ll_cj.setVisibility(View.INVISIBLE);
                holeder4.cancel_remind_ll_cj.setVisibility(View.INVISIBLE);
                holeder4.status_rl_cj.setOnClickListener(null);
                // matchtime is a count of seconds held in a string; multiplying by 1000 gives the
                // milliseconds Date expects, so "120" becomes 120000. A non-numeric value throws
                // NumberFormatException. The display format comes from Tools.remindMatchTimeSdf.
                holeder4.date_tv_cj.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime()) * 1000)));
                // Both texts come from getPubg_field(), so a match with game id "13" must carry
                // that object.
                holeder4.item_match_people_tv.setText(matchDetail.getPubg_field().getPubg_match_model());
                holeder4.item_lg_tv.setText(matchDetail.getPubg_field().getPubg_view_model());
                holeder4.line.setText("-");
                final String model = matchDetail.getPubg_field().getPubg_match_model();
                // Only the three literal values "四排", "双排" and "单排" choose an icon. The live and
                // reminder-set branches later swap in the matching _write variants for the dark
                // backgrounds.
                if(model.equals("四排")){
                    holeder4.item_match_team_logo_iv.setImageResource(R.drawable.four_icon);
                }
                else if(model.equals("双排")){
                    holeder4.item_match_team_logo_iv.setImageResource(R.drawable.two_icon);
                }
                else if(model.equals("单排")){
                    holeder4.item_match_team_logo_iv.setImageResource(R.drawable.only_icon);
                }
                // Same date-title rule and colouring as the other row types.
                if(needTitle(position)){
                    holeder4.title_tv_cj.setVisibility(View.VISIBLE);
                    holeder4.title_tv_cj.setText(tfItem.getDate_str());
                    if(tfItem.getDate_str().contains("今天")){
                        holeder4.title_tv_cj.setBackgroundColor(ContextCompat.getColor(context,R.color.text_black));
                        holeder4.title_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.white));
                    }else {
                        holeder4.title_tv_cj.setBackgroundColor(ContextCompat.getColor(context,R.color.frag_tour_li_date_tv_back_gray));
                        holeder4.title_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                    }
                }else {
                    holeder4.title_tv_cj.setVisibility(View.GONE);
                }
                String state = matchDetail.getMatch_state();
                // match_state is a string code. Only "2" to "5" have branches here; any other
                // value, including null-free unknown codes, reaches the start-time check at the
                // end.
                if(state.equals("2")){
                    //直播中
                    holeder4.living_ll_cj.setVisibility(View.VISIBLE);
                    // The live row turns red (frag_tour_li_red), so the icon, time, mode texts and
                    // dash all switch to white.
                    if(model.equals("四排")){
                        holeder4.item_match_team_logo_iv.setImageResource(R.drawable.four_icon_write);
                    }
                    else if(model.equals("双排")){
                        holeder4.item_match_team_logo_iv.setImageResource(R.drawable.two_icon_write);
                    }
                    else if(model.equals("单排")){
                        holeder4.item_match_team_logo_iv.setImageResource(R.drawable.only_icon_write);
                    }
                    holeder4.line.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holeder4.date_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holeder4.item_match_people_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holeder4.item_lg_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holeder4.click_cj.setBackgroundColor(ContextCompat.getColor(context,R.color.frag_tour_li_red));
                    // In the live state the status area opens the match screen.
                    // Tools.isFastClick() gates the call, so a tap it rejects does nothing.
                    holeder4.status_rl_cj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Tools.isFastClick()) {
                                RedirectTools.redirectMatchActivity(context,
                                        matchDetail.getId(), matchDetail.getTournament_name() + " " + matchDetail.getMatch_stage(),matchDetail,tfItems,null,"1","");
                            }
                        }
                    });
                }else if(state.equals("3")){
                    // Only the status text changes, drawn in red. The status listener stays null
                    // from the reset, so tapping the status area does nothing in this state.
                    holeder4.status_tv_cj.setVisibility(View.VISIBLE);
                    holeder4.status_tv_cj.setText("正在进行");
                    holeder4.status_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.frag_tour_li_red));
                }
                else if(state.equals("4")){
                    //回放
                    holeder4.look_back_ll_cj.setVisibility(View.VISIBLE);
                    // The replay marker is shown, and the status area opens the match screen the
                    // same way as in the live state.
                    holeder4.status_rl_cj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Tools.isFastClick()) {
                                RedirectTools.redirectMatchActivity(context,
                                        matchDetail.getId(), matchDetail.getTournament_name() + " " + matchDetail.getMatch_stage(),matchDetail,tfItems,null,"1","");
                            }
                        }
                    });
                }
                else if(state.equals("5")){
                    //赛事结束了
                    holeder4.status_tv_cj.setVisibility(View.VISIBLE);
                    // The status text is fixed and the status listener stays null from the reset.
                    holeder4.status_tv_cj.setText("已经结束");
                }else
                {
                    //最后判断提醒
                    long start = Long.valueOf(matchDetail.getMatchtime()+"000");
                    long now = System.currentTimeMillis();
                    // 60*5*1000 is 300000 ms, five minutes. This branch runs when the start is
                    // less than five minutes away or already past. For a start 200000 ms after
                    // now, 200000 - 300000 is negative, so the row shows the soon-to-start text.
                    if((start-now-60*5*1000)<0){
                        //小于
                        holeder4.status_tv_cj.setVisibility(View.VISIBLE);
                        holeder4.status_tv_cj.setText("即将开始");
                        // Near the start, no reminder button is offered. The status area opens the
                        // match screen instead.
                        holeder4.status_rl_cj.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Tools.isFastClick()) {
                                    RedirectTools.redirectMatchActivity(context,
                                            matchDetail.getId(), matchDetail.getTournament_name() + " " + matchDetail.getMatch_stage(),matchDetail,tfItems,null,"1","");
                                }
                            }
                        });
                    }else {
                        //大于
                        MatchDetail remindMatchDetail = MatchRemindDao.getInstance().getMatchDetailById(matchDetail.getId());
                        // With no reminder, the white style is set again. Tapping the status area
                        // asks the owning TourFragment to set a reminder for the current user's
                        // uid. The fragment must be a TourFragment, or the cast throws.
                        if(remindMatchDetail==null){
                            //需要提醒
                            holeder4.date_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            if(model.equals("四排")){
                                holeder4.item_match_team_logo_iv.setImageResource(R.drawable.four_icon);
                            }
                            else if(model.equals("双排")){
                                holeder4.item_match_team_logo_iv.setImageResource(R.drawable.two_icon);
                            }
                            else if(model.equals("单排")){
                                holeder4.item_match_team_logo_iv.setImageResource(R.drawable.only_icon);
                            }
                            holeder4.line.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holeder4.item_match_people_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holeder4.item_lg_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holeder4.status_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holeder4.click_cj.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                            holeder4.remind_ll_cj.setVisibility(View.VISIBLE);
                            holeder4.status_rl_cj.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TourFragment)fragment).remindMatch(ImbaApp.getInstance().getUser_2().getUid(),matchDetail);
                                }
                            });
                        }else {
                            //需要取消提醒
                            holeder4.date_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.white));
                            if(model.equals("四排")){
                                holeder4.item_match_team_logo_iv.setImageResource(R.drawable.four_icon_write);
                            }
                            else if(model.equals("双排")){
                                holeder4.item_match_team_logo_iv.setImageResource(R.drawable.two_icon_write);
                            }
                            else if(model.equals("单排")){
                                holeder4.item_match_team_logo_iv.setImageResource(R.drawable.only_icon_write);
                            }
                            holeder4.line.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holeder4.item_match_people_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holeder4.item_lg_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holeder4.status_tv_cj.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holeder4.click_cj.setBackgroundColor(ContextCompat.getColor(context,R.color.text_black));
                            holeder4.cancel_remind_ll_cj.setVisibility(View.VISIBLE);
                            holeder4.status_rl_cj.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TourFragment)fragment).cancelReminddMatch(ImbaApp.getInstance().getUser_2().getUid(),matchDetail);
                                }
                            });
                        }
                    }
                }
                // The whole-row listener is set after the state branches, so it applies in every
                // state. It passes fragment.getActivity() where the other listeners use the cached
                // context.
                holeder4.click_cj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tools.isFastClick()) {
                            RedirectTools.redirectMatchActivity(fragment.getActivity(),
                                    matchDetail.getId(), matchDetail.getTournament_name() + " " + matchDetail.getMatch_stage(),matchDetail,tfItems,null,"1","");
                        }
                    }
                });
            }else {
                // Team-versus-team layout, used for every match row whose game id is not "13".
                ViewHolder3 holder = null;
                if(convertView == null){
                    convertView = View.inflate(context, R.layout.frag_tour_li_item_match,null);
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
                    convertView.setTag(R.layout.frag_tour_li_item_match,holder);
                }else {
                    holder = (ViewHolder3) convertView.getTag(R.layout.frag_tour_li_item_match);
                    if (holder == null) {
                        convertView = View.inflate(context,R.layout.frag_tour_li_item_match,null);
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
                        convertView.setTag(R.layout.frag_tour_li_item_match, holder);
                    }
                }

                //最后判断状态来设置block
                //设置不变的text
                holder.date_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                // Reset to the white default before the state branches, for the same recycling
                // reason as the other layout.
                holder.team_name_A_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holder.score_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holder.team_name_B_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holder.status_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                holder.click_ll.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                // Here the status listener is reset to an empty one rather than null. Taps on the
                // status area are consumed with no action unless a branch below replaces the
                // listener.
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
                // Seconds to milliseconds, as in the other layout.
                holder.date_tv.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime()) * 1000)));
                holder.team_name_A_tv.setText(matchDetail.getTeam_name_A());
                holder.team_name_B_tv.setText(matchDetail.getTeam_name_B());
                // The raw score is bound first. It is overwritten by setScoreRed in states "4" and
                // "5", and by "vs" for matches that have not started.
                holder.score_tv.setText(matchDetail.getScore());
                // Both team logos are loaded with their requests tied to the owning fragment.
                holder.team_logo_A_iv.setImageUrlFragment(matchDetail.getTeam_logo_A(),fragment);
                holder.team_logo_B_iv.setImageUrlFragment(matchDetail.getTeam_logo_B(),fragment);
                String state = matchDetail.getMatch_state();
                if(state.equals("2")){
                    //直播中
                    holder.living_ll.setVisibility(View.VISIBLE);
                    holder.date_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holder.team_name_A_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holder.team_name_B_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holder.score_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                    holder.click_ll.setBackgroundColor(ContextCompat.getColor(context,R.color.frag_tour_li_red));
                    // In the live state the status tap stays a no-op in this layout, though the
                    // whole-row listener below still opens the match screen.
                    holder.status_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }else if(state.equals("3")){
                    holder.status_tv.setVisibility(View.VISIBLE);
                    holder.status_tv.setText("正在进行");
                    // The status text is red on the default white row. The status listener is
                    // still the empty one from the reset.
                    holder.status_tv.setTextColor(ContextCompat.getColor(context,R.color.frag_tour_li_red));
                }
                else if(state.equals("4")){
                    //回放
                    setScoreRed(matchDetail, holder.score_tv, holder.team_name_A_tv,holder.team_name_B_tv);
                    // setScoreRed has already coloured the winning side. The replay marker is
                    // shown, and the status area opens the match screen.
                    holder.look_back_ll.setVisibility(View.VISIBLE);
                    holder.status_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Tools.isFastClick()) {
                                RedirectTools.redirectMatchActivity(context,
                                        matchDetail.getId(), matchDetail.getTournament_name() + " " + matchDetail.getMatch_stage(),matchDetail,tfItems,null,"1","");
                            }
                        }
                    });
                }
                else if(state.equals("5")){
                    //赛事结束了
                    setScoreRed(matchDetail, holder.score_tv, holder.team_name_A_tv,holder.team_name_B_tv);
                    // Ended matches also get the winner colouring, with a fixed status text and
                    // the empty status listener.
                    holder.status_tv.setVisibility(View.VISIBLE);
                    holder.status_tv.setText("已经结束");
                }else
                {
                    //最后判断提醒
                    long start = Long.valueOf(matchDetail.getMatchtime()+"000");
                    long now = System.currentTimeMillis();
                    // Same five-minute threshold as the other layout. In both outcomes the score
                    // text becomes "vs", since there is no result yet.
                    if((start-now-60*5*1000)<0){
                        //小于
                        holder.status_tv.setVisibility(View.VISIBLE);
                        holder.status_tv.setText("即将开始");
                        holder.score_tv.setText("vs");
                    }else {
                        holder.score_tv.setText("vs");
                        //大于
                        MatchDetail remindMatchDetail = MatchRemindDao.getInstance().getMatchDetailById(matchDetail.getId());
                        // With no reminder, the row keeps the white style and the status tap sets
                        // a reminder through TourFragment. Unlike the other layout, the cancel
                        // style below uses a frag_tour_li_remind_gray background instead of black.
                        if(remindMatchDetail==null){
                            //需要提醒
                            holder.date_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holder.team_name_A_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holder.score_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holder.team_name_B_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holder.status_tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                            holder.click_ll.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                            holder.remind_ll.setVisibility(View.VISIBLE);
                            holder.status_rl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TourFragment)fragment).remindMatch(ImbaApp.getInstance().getUser_2().getUid(),matchDetail);
                                }
                            });
                        }else {
                            //需要取消提醒
                            holder.date_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holder.team_name_A_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holder.score_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holder.team_name_B_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holder.status_tv.setTextColor(ContextCompat.getColor(context,R.color.white));
                            holder.click_ll.setBackgroundColor(ContextCompat.getColor(context,R.color.frag_tour_li_remind_gray));
                            holder.cancel_remind_ll.setVisibility(View.VISIBLE);
                            // Cancelling goes through the owning TourFragment with the current
                            // user's uid. The fragment must be a TourFragment.
                            holder.status_rl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TourFragment)fragment).cancelReminddMatch(ImbaApp.getInstance().getUser_2().getUid(),matchDetail);
                                }
                            });
                        }
                    }
                }

                // The whole row opens the match screen in every state, gated by
                // Tools.isFastClick(), with this match and the full item list.
                holder.click_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tools.isFastClick()) {
                            RedirectTools.redirectMatchActivity(context, matchDetail.getId(),
                                    matchDetail.getTournament_name() + " " + matchDetail.getMatch_stage(),matchDetail,tfItems,null,"1","");
                        }
                    }
                });
            }

        }else {
            // Any other type gets a new empty TextView as a spacer, with its height from
            // Tools.dip2px(context, 6). It carries no holder and is created again on every bind.
            convertView = new TextView(context);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Tools.dip2px(context,6)));
        }
        return convertView;
    }

    /**
     * Splits a score such as "3-1" at "-". The higher side is painted with an opaque red span
     * (0xFFFF0000), and that team's name gets R.color.red. Equal scores are shown unchanged. A
     * score without "-" leaves the text bound earlier. Parts that are not integers throw
     * NumberFormatException.
     */
    private void setScoreRed(MatchDetail matchDetail, TextView score_tv, TextView team_name_A_tv,TextView team_name_B_tv) {
        String score = matchDetail.getScore();
        if(score.contains("-")){
            String [] strings = score.split("-");
            if(strings.length!=0){
                int left = Integer.valueOf(strings[0]);
                int right = Integer.valueOf(strings[1]);
                if(left>right){
                    SpannableStringBuilder builder = new SpannableStringBuilder(score);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFFFF0000);
                    // For "3-1", left 3 beats right 1, and the span covers index 0 up to
                    // strings[0].length() = 1, which is just the "3".
                    builder.setSpan(redSpan, 0, strings[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    score_tv.setText(builder);
                    team_name_A_tv.setTextColor(ContextCompat.getColor(context,R.color.red));
                }else if(left==right){
                    score_tv.setText(score);
                }else if(left<right){
                    SpannableStringBuilder builder = new SpannableStringBuilder(score);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFFFF0000);
                    // For "1-2", the span starts at strings[0].length()+1 = 2, skipping the dash,
                    // and runs to the end, covering "2". Multi-digit scores work the same way,
                    // e.g. "10-12" colours from index 3.
                    builder.setSpan(redSpan, strings[0].length()+1, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    score_tv.setText(builder);
                    team_name_B_tv.setTextColor(ContextCompat.getColor(context, R.color.red));
                }
            }
        }
    }

    /**
     * 判断当前的movePosition位置开始的话是否要移动当前的头
     * @param position
     * @return 0代表不显示、1代表普通显示、2是代表移动
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // The state starts at 1. It drops to 0 for an empty list or a negative position, and rises
        // to 2 when isMove finds that the next row begins a new date.
        int head = 1;
        if(getCount()==0 || position<0){
            //代表当前滑动到正常的空头了;
            head = 0;
        }else {
            if(isMove(position)){
                head = 2;
            }
        }
        return head;
    }

    /**
     * Compares date_str of this row with the next row's. Returns true only when both items and
     * both strings exist and differ. The last row has no next item and returns false. For dates
     * "A","A","B", position 1 gives true and position 0 gives false.
     */
    private boolean isMove(int currentMovingPosition){
        //判断下一个元素的日期标题是否与当前不同
        boolean move = false;
        TFItem currentEntity = (TFItem)getItem(currentMovingPosition);
        TFItem nextEntity = currentMovingPosition+1 < getCount() ? (TFItem)getItem(currentMovingPosition+1) : null;
        if(currentEntity!=null && nextEntity!=null){
            String currentValue = currentEntity.getDate_str();
            String nextValue = nextEntity.getDate_str();
            if(currentValue!=null && nextValue!=null){
                if(!currentValue.equals(nextValue)){
                    move = true;
                }
            }
        }
        return move;
    }
    /**
     * Position 0 always gets a title, and negative positions never do. Otherwise a title shows
     * only when date_str differs from the previous row's. For dates "A","A","B", positions 0 and 2
     * get titles and position 1 does not. A null item or null date_str on either side means no
     * title.
     */
    private boolean needTitle(int position){//需要加上title
        //判断当前的内容是不是需求要增加标题
        boolean need = true;
        if(position==0){
            need = true;
        }else {
            //如果是负的当作无所谓
            if(position<0){
                need = false;
            }else {
                TFItem currentEntity = (TFItem)getItem(position);
                TFItem beforeEntity = (TFItem)getItem(position-1);
                if(currentEntity!=null && beforeEntity!=null){
                    String currentValue = currentEntity.getDate_str();
                    String beforeValue = beforeEntity.getDate_str();
                    if(beforeValue!=null && currentValue!=null){
                        if(currentValue.equals(beforeValue)){
                            need = false;
                        }
                    }else {
                        need = false;
                    }
                }else {
                    need = false;
                }
            }
        }
        return need;
    }

    /**
     * The header view must contain a TextView with id frag_tour_li_tv. An empty or null date_str
     * leaves whatever text the previous call set. The position must be a valid index, since
     * getItem reads the list directly.
     */
    @Override
    public void configurePinnedHeader(View headerView, int position, int alpaha) {
        //填充PINEED头的数据
        TFItem itemEntity = (TFItem)getItem(position);
        String headerValue = itemEntity.getDate_str();
        if(!TextUtils.isEmpty(headerValue)) {
            TextView headerTextView = (TextView) headerView.findViewById(R.id.frag_tour_li_tv);
            headerTextView.setText(headerValue);
        }
    }
    /**
     * Holder for the "null"-type row, which shows only a date title.
     */
    static class ViewHolder1
    {
        TextView null_title_tv;
    }
    /**
     * Holder for the "info" row: the clickable area, the game image, the stage text and the date
     * title.
     */
    static class ViewHolder2
    {
        RelativeLayout click_rl;
        RoundImageViewByXfermode game_iv;
        TextView tv,title_tv;
    }
    /**
     * Holder for the team-versus-team match row. Of the four marker layouts, each bind makes at
     * most one visible, chosen by match state and reminder status.
     */
    static class ViewHolder3
    {
        LinearLayout click_ll;
        TextView date_tv,team_name_A_tv,score_tv,team_name_B_tv,status_tv;
        RoundImageViewByXfermode team_logo_A_iv;
        RoundImageViewByXfermode team_logo_B_iv;
        RelativeLayout status_rl;
        LinearLayout remind_ll,cancel_remind_ll,living_ll,look_back_ll;
    }
    /**
     * Holder for the game "13" match row. A mode icon and two mode texts take the place of team
     * names and logos; the status views work as in ViewHolder3.
     */
    static class ViewHoleder4{
        TextView title_tv_cj,line,date_tv_cj,item_match_people_tv,item_lg_tv,status_tv_cj;
        ImageView item_match_team_logo_iv;
        LinearLayout click_cj,cancel_remind_ll_cj,remind_ll_cj,living_ll_cj,look_back_ll_cj;
        RelativeLayout status_rl_cj;
    }


}
