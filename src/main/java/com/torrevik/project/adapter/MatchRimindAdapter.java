/*
 * Backs a ListView of match reminders. Each row shows a room name and a game image loaded with
 * Glide, and the divider under the last row is hidden. Rows are recycled through a ViewHolder
 * stored as the view's tag.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrevik.project.R;
import com.torrevik.project.domain.MatchRemindNew;

import java.util.ArrayList;

public class MatchRimindAdapter extends BaseAdapter {
    private ArrayList<MatchRemindNew> mList;
    private Context mContext;

    public MatchRimindAdapter(ArrayList<MatchRemindNew> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.itemmatch, null);
            holder = new ViewHolder();
            holder.imgs = ((ImageView) view.findViewById(R.id.remind_game));
            holder.titles = ((TextView) view.findViewById(R.id.remind_title));
            holder.view = view.findViewById(R.id.blackline);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The else branch is needed because views are recycled: a row that was last in an earlier,
        // shorter list would otherwise keep its divider hidden. With five items, only position 4
        // hides it.
        if (i == mList.size() - 1){  // 设置最后一个不显示下面的黑色下划线
            holder.view.setVisibility(View.GONE);
        }else {
            holder.view.setVisibility(View.VISIBLE);
        }

        holder.titles.setText(mList.get(i).getRoom_name());
        // Marks the title selected, which a TextView needs before marquee ellipsizing will scroll.
        holder.titles.setSelected(true);
        // Loading into a recycled ImageView through Glide replaces any earlier request on that
        // view, so a row never ends up with a stale image.
        Glide.with(mContext).load(mList.get(i).getGame_image()).into(holder.imgs);
        return view;
    }

    static class ViewHolder {
        TextView titles;
        ImageView imgs;
        View view;
    }
}
