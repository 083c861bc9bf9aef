/*
 * Binds a team score table to a RecyclerView. Each row shows rank, team logo, team name, rank
 * points, kill points and total points from one ScoreBoard entry. The logo load is tied to the
 * fragment, and the list is held by reference, so updates appear after the caller notifies the
 * adapter.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevik.project.R;
import com.torrevik.project.domain.ScoreBoard;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

public class ScoreRecyclerAdapter extends RecyclerView.Adapter<ScoreRecyclerAdapter.ScoreHodler> {
    private Context mContext;
    private ArrayList<ScoreBoard> scoreBoards;
    private Fragment fragment;

    public ScoreRecyclerAdapter(Context context, ArrayList<ScoreBoard> board, Fragment fragment) {
        this.mContext = context;
        this.scoreBoards = board;
        this.fragment = fragment;
    }

    @Override
    public ScoreHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent but not attached to it. Its XML layout params are
        // resolved against the RecyclerView, and RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.frag_tour_detail_item_li1_cj, parent, false);
        return new ScoreHodler(view);
    }

    @Override
    public void onBindViewHolder(ScoreHodler holder, int position) {
        // Every field is rewritten on each bind, so a recycled holder never shows a previous
        // team's values.
        ScoreBoard board = scoreBoards.get(position);
        holder.miv.setImageUrlFragment(board.getTeam_logo(), fragment);
        holder.tv0.setText(board.getRank());
        holder.tv1.setText(board.getTeam());
        holder.tv2.setText(board.getRank_point());
        holder.tv3.setText(board.getKill_point());
        holder.tv4.setText(board.getPoint());
    }

    @Override
    public int getItemCount() {
        return scoreBoards.size();
    }

    /**
     * Looks up its six views once, at creation, so binding needs no findViewById calls.
     */
    class ScoreHodler extends RecyclerView.ViewHolder {
        TextView tv0;
        RoundImageViewByXfermode miv;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;

        public ScoreHodler(View itemView) {
            super(itemView);
            tv0 = (TextView) itemView.findViewById(R.id.frag_tour_detail_item_li1_tv0_cj);
            miv = (RoundImageViewByXfermode) itemView.findViewById(R.id.frag_tour_detail_item_li1_iv_cj);
            tv1 = (TextView) itemView.findViewById(R.id.frag_tour_detail_item_li1_tv1_cj);
            tv2 = (TextView) itemView.findViewById(R.id.frag_tour_detail_item_li1_tv2_cj);
            tv3 = (TextView) itemView.findViewById(R.id.frag_tour_detail_item_li1_tv3_cj);
            tv4 = (TextView) itemView.findViewById(R.id.frag_tour_detail_item_li1_tv4_cj);
        }
    }
}
