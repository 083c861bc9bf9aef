/*
 * Builds the rows of a match reminder list from MatchDetail items. Each row shows team logos and
 * names, the score, the tournament name, a day label, and a state label whose text, colour and
 * click action depend on the match state and start time. Row height is computed once in the
 * constructor from the screen width and reused for every row. For matches more than five minutes
 * away the row toggles a reminder: MatchRemindDao is checked for a stored entry, and taps call the
 * fragment's remindMatch or cancelReminddMatch with the current user's uid.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.fragment.MatchRemindFragment;
import com.torrevik.project.realm.MatchRemindDao;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.Date;
import java.util.List;

public class FragMatchRemindAdapter extends BaseAdapter {
    private Context context;
    private List<MatchDetail> mds;
    /**
     * Row height in pixels, 22% of the usable screen width. It is also used as the left block's
     * width, which makes that block square.
     */
    private int height;
    private MatchRemindFragment mrf;

    public FragMatchRemindAdapter(Fragment fragment, List<MatchDetail> mds) {
        this.context = fragment.getContext();
        this.mds = mds;
        // The fragment must be a MatchRemindFragment and its context an Activity, or these casts
        // throw.
        mrf = (MatchRemindFragment) fragment;

        // Usable width is the screen width minus the left-margin dimension on both sides. For
        // example, a 1080 px screen with a 30 px margin gives 1020, and 1020 * 0.22 = 224.4
        // truncates to a height of 224.
        int width = Tools.getScreenWidth((Activity) context);
        width = width - (int) (2 * (ImbaApp.getInstance().getResources().getDimension(R.dimen.match_li_back_margin_left_dp)));
        height = (int) (width * 0.22);
    }

    @Override
    public int getCount() {
        return mds.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return null and 0 for every position, so items are not exposed
        // through the adapter, only through the list passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A holder is built only for newly inflated rows; recycled rows reuse the cached one.
        // Everything bound below is therefore set again for each position.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frag_match_remind_li, null);
            vh = new ViewHolder();
           
            vh. height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_detail_li_height_rl);
            vh. width1_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_detail_li_left_rl);
            vh.width2_rl = (RelativeLayout) convertView.findViewById(R.id.frag_tour_detail_li_middle_rl);
            // width3_iv and arrows_iv are looked up by the same id, so both point to the same
            // view.
            vh.width3_iv = (ImageView) convertView.findViewById(R.id.frag_tour_detail_li_arrows_iv);
            vh.team_logo_A_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_detail_li_team_logo_A_iv);
            vh.team_logo_B_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_tour_detail_li_team_logo_B_iv);
            vh.team_name_A_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_team_name_A_tv);
            vh.team_name_B_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_team_name_B_tv);
            vh.tour_name_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_tour_name_tv);
            vh.score_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_score_tv);
            vh.state_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_state_tv);
            vh.arrows_iv = (ImageView) convertView.findViewById(R.id.frag_tour_detail_li_arrows_iv);
            vh.game_tv = (TextView) convertView.findViewById(R.id.frag_tour_detail_li_game_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final MatchDetail matchDetail = mds.get(position);


        // The cast requires height_rl's parent to be a LinearLayout. The left and right margins
        // both use the left-margin dimension, the top uses the top dimension, and the bottom is
        // zero.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.height_rl.getLayoutParams();
        params.setMargins((int) (ImbaApp.getInstance().getResources().getDimension(R.dimen.match_li_back_margin_left_dp)),
                (int) (ImbaApp.getInstance().getResources().getDimension(R.dimen.match_li_back_margin_top_dp)),
                (int) (ImbaApp.getInstance().getResources().getDimension(R.dimen.match_li_back_margin_left_dp)),
                0);

        vh.height_rl.getLayoutParams().height = height;
        // The left block's width equals the row height, so it is square.
        vh.width1_rl.getLayoutParams().width = height;
        //队伍logo
        vh.team_logo_A_iv.setImageUrlFragment(matchDetail.getTeam_logo_A(),mrf, R.drawable.image_loading_team_logo);
        vh.team_logo_B_iv.setImageUrlFragment(matchDetail.getTeam_logo_B(),mrf, R.drawable.image_loading_team_logo);

        vh.team_name_A_tv.setText(matchDetail.getTeam_name_A());
        vh.team_name_B_tv.setText(matchDetail.getTeam_name_B());
        vh.score_tv.setText(matchDetail.getScore());
        vh.score_tv.getPaint().setFakeBoldText(true);//文字加粗
        //比赛时间
        if (Tools.remindMatchDateSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime()+"000"))).equals(Tools.remindMatchDateSdf.format(new Date(System.currentTimeMillis())))){
            vh.game_tv.setText("今天");
        }else {
            vh.game_tv.setText(Tools.remindMatchDateSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime()+"000"))));
        }
        vh.tour_name_tv.setText(matchDetail.getTournament_name());


        // Defaults are reset first: arrow visible, purple state text and a no-op click listener. A
        // recycled row thus loses the arrow and listener of the match it showed before, and each
        // branch below changes only what differs.
        String state = matchDetail.getMatch_state();
        vh.arrows_iv.setVisibility(View.VISIBLE);
        vh.state_tv.setTextColor(ContextCompat.getColor(context,R.color.match_li_text_purple));
        vh.height_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (state.equals("2")) {
            vh.state_tv.setText("正在直播");
            vh.height_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        else if (state.equals("3")){
            vh.arrows_iv.setVisibility(View.INVISIBLE);
            vh.state_tv.setText("正在进行");
        }
        else if (state.equals("4")){
            vh.state_tv.setText("回看");
            vh.height_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RedirectTools.redirectVideoActivity(context,matchDetail.getVid());
                }
            });
        }
        else if (state.equals("5")){
            vh.arrows_iv.setVisibility(View.INVISIBLE);
            vh.state_tv.setText("已结束");
        }
        else if (Long.valueOf(matchDetail.getMatchtime()+"000")-System.currentTimeMillis()-300000 < 0){
            vh.arrows_iv.setVisibility(View.INVISIBLE);
            vh.state_tv.setText("未开始");
            vh.state_tv.setTextColor(ContextCompat.getColor(context,R.color.text_gray));
            vh.score_tv.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime()+"000"))));
        }
        else {
            vh.arrows_iv.setVisibility(View.INVISIBLE);
            vh.score_tv.setText(Tools.remindMatchTimeSdf.format(new Date(Long.valueOf(matchDetail.getMatchtime()+"000"))));
            if (MatchRemindDao.getInstance().getMatchDetailById(matchDetail.getId()) == null){
                vh.state_tv.setText("提醒");
                vh.state_tv.setTextColor(ContextCompat.getColor(context,R.color.purple));
                vh.height_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mrf.remindMatch(ImbaApp.getInstance().getUser_2().getUid(),matchDetail);
                    }
                });
            }else {
                vh.state_tv.setText("已提醒");
                vh.state_tv.setTextColor(ContextCompat.getColor(context, R.color.red));
                vh.height_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mrf.cancelReminddMatch(ImbaApp.getInstance().getUser_2().getUid(),matchDetail);
                    }
                });
            }
        }


        return convertView;
    }




    /**
     * Static, so holders keep no reference to the adapter; the fields are filled once per inflated
     * row.
     */
    static class ViewHolder {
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
    }
}
