/*
 * Supplies a RecyclerView with text cells and draws a separator after each item except every
 * fourth one and the last. It also keeps the most recently bound item view, which getView returns.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevik.project.R;

import java.util.List;

public class MatchRvAadpter extends RecyclerView.Adapter<MatchRvAadpter.Myholder> {
    private List<String> mlist;
    private Context mContext;
    /**
     * Holds whichever item view onBindViewHolder touched last. That depends on scroll and bind
     * order, not on any particular position.
     */
    private View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public MatchRvAadpter(List<String> list, Context context) {
        this.mlist = list;
        this.mContext = context;
    }

    @Override
    public MatchRvAadpter.Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.frag_match_myrecyclerview, parent, false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(MatchRvAadpter.Myholder holder, int position) {
        holder.mtv.setText(mlist.get(position));
        // Example with six items: positions 3 (the fourth item) and 5 (the last) hide the line,
        // and all others show it. Setting VISIBLE in the else branch undoes hiding left over from
        // a recycled holder.
        if ((position + 1) % 4 == 0) {
            holder.line.setVisibility(View.GONE);
        } else if (mlist.size() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        setView(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    class Myholder extends RecyclerView.ViewHolder {

        TextView mtv;
        TextView line;

        public Myholder(View itemView) {
            super(itemView);
            mtv = (TextView) itemView.findViewById(R.id.tv);
            line = (TextView) itemView.findViewById(R.id.line);
        }
    }
}
