/*
 * Fills a grid with game tiles. The constructor computes the tile and logo sizes once from the
 * screen width. getView then inflates or recycles a tile, applies those sizes, loads the game's
 * first image through the fragment and shows the game's number. The list is held by reference, so
 * changes appear only after the caller notifies the adapter.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.GameBean;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

public class GridViewMatchTeamAdapter extends BaseAdapter {
    private ArrayList<GameBean> games;
    private Context context;
    private Fragment fragment;
    /**
     * Item width is half the screen width and item height is derived from it. Both are fixed when
     * the adapter is built.
     */
    private int itemWeight, itemHight;
    private int imageHight;

    public GridViewMatchTeamAdapter(ArrayList<GameBean> games, Context context, Fragment fragment) {
        this.games = games;
        this.context = context;
        this.fragment = fragment;

        // Worked example: a 1080-pixel screen gives itemWeight 540 and itemHight (int)(540 *
        // 0.8315) = 449. If dp_62 resolves to 124 pixels, the logo side is 540 - 248 = 292.
        itemWeight = Tools.getScreenWidth(context) / 2;
        itemHight = (int) (itemWeight * 0.8315);
        imageHight = itemWeight - ImbaApp.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_62) * 2;


    }

    @Override
    public int getCount() {//计算gridview长度
        return games.size();
    }

    @Override
    public Object getItem(int i) {
        return games.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.frag_tour_allgame_list_foot_item, null);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.item_tour_game_foot);
            holder.logo = (RoundImageViewByXfermode) convertView.findViewById(R.id.item_tour_game_foot_iv);
            holder.sum = (TextView) convertView.findViewById(R.id.item_tour_game_foot_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GameBean game = games.get(position);
        // Sizes are written on every bind, not only on inflate, so a recycled tile always has the
        // same dimensions. Giving the logo the same width and height keeps it square.
        holder.ll.getLayoutParams().height = itemHight;
        holder.logo.getLayoutParams().height = imageHight;
        holder.logo.getLayoutParams().width = imageHight;
        holder.logo.setImageUrlFragment(game.getGame_image1(), fragment, R.drawable.frag_tour_item_image);
        holder.sum.setText(game.getNum());

        return convertView;
    }

    class ViewHolder {
        LinearLayout ll;
        RoundImageViewByXfermode logo;
        TextView sum;
    }
}
