/*
 * Binds a list of TCFLine rows into a calendar. A row of type "title" shows its title text, and a
 * row of type "line" fills a fixed seven-cell row from its TCFPartItems. Any other type yields a
 * thin blank spacer. A cell whose item has a match, or is marked as today, calls clanderClick on
 * the owning TourClanderFragment with that item. Holders are stored under tags keyed by layout id,
 * so a recycled view built for the other row type is detected and inflated again. The private
 * helpers turn second-based timestamps into day labels and lay out a month into a LinearLayout.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevik.project.R;
import com.torrevik.project.domain.TCFLine;
import com.torrevik.project.domain.TCFPartItem;
import com.torrevik.project.fragment.TourClanderFragment;
import com.torrevik.project.tools.Tools;

import java.util.ArrayList;
import java.util.Date;

public class FragTourClanderAdapter extends BaseAdapter {
    /**
     * Receives every cell click through clanderClick.
     */
    private TourClanderFragment fragment;
    /**
     * The adapter reads this list by reference, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    private ArrayList<TCFLine> tcfLines;
    private Context context;

    public FragTourClanderAdapter(TourClanderFragment fragment,
                                  ArrayList<TCFLine> tcfLines) {
        this.fragment = fragment;
        // Taken from the fragment at construction; the fragment must already be attached, since
        // inflation and colour lookups use this context.
        this.context = fragment.getActivity();
        this.tcfLines = tcfLines;
    }

    @Override
    public int getCount() {
        return tcfLines.size();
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
        TCFLine tcfLine = tcfLines.get(position);
        // Every line needs a non-null type, because equals is called on it directly.
        final String type = tcfLine.getType();
        if (type.equals("title")) {
            // The adapter does not declare separate view types, so a recycled convertView may be a
            // title row, a week row or a spacer.
            ViewHolder1 holder1 = null;
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.frag_tour_clander_li, null);
                holder1 = new ViewHolder1();
                holder1.tv = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_tv);
                // Keyed by the layout id rather than the plain tag so the two holder types never
                // overwrite each other on a shared view.
                convertView.setTag(R.layout.frag_tour_clander_li, holder1);
            } else {
                holder1 = (ViewHolder1) convertView
                        .getTag(R.layout.frag_tour_clander_li);
                // A recycled view built for a week row, or a spacer, has no holder under this key.
                // It is replaced by a fresh title view instead of being cast wrongly.
                if (holder1 == null) {
                    convertView = View.inflate(context,
                            R.layout.frag_tour_clander_li, null);
                    holder1 = new ViewHolder1();
                    holder1.tv = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_tv);
                    convertView.setTag(R.layout.frag_tour_clander_li, holder1);
                }
            }
            holder1.tv.setText(tcfLine.getTitle());
            return convertView;
        } else if (type.equals("line")) {
            ViewHolder2 holder2 = null;
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.frag_tour_clander_li_part, null);
                holder2 = new ViewHolder2();
                holder2.tv0 = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_part_tv0);
                holder2.tv1 = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_part_tv1);
                holder2.tv2 = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_part_tv2);
                holder2.tv3 = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_part_tv3);
                holder2.tv4 = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_part_tv4);
                holder2.tv5 = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_part_tv5);
                holder2.tv6 = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_part_tv6);
                convertView.setTag(R.layout.frag_tour_clander_li_part, holder2);
            } else {
                holder2 = (ViewHolder2) convertView
                        .getTag(R.layout.frag_tour_clander_li_part);
                // Same check as for titles: a title view or spacer handed in here lacks this key
                // and is replaced.
                if (holder2 == null) {
                    convertView = View.inflate(context,
                            R.layout.frag_tour_clander_li_part, null);
                    holder2 = new ViewHolder2();
                    holder2.tv0 = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_part_tv0);
                    holder2.tv1 = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_part_tv1);
                    holder2.tv2 = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_part_tv2);
                    holder2.tv3 = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_part_tv3);
                    holder2.tv4 = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_part_tv4);
                    holder2.tv5 = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_part_tv5);
                    holder2.tv6 = (TextView) convertView.findViewById(R.id.frag_tour_clander_li_part_tv6);
                    convertView.setTag(R.layout.frag_tour_clander_li_part, holder2);
                }
            }

            // Indexed list of the seven cells, so item j of the line lands in cell j.
            final ArrayList<TextView> textViews = new ArrayList<>();
            textViews.add(holder2.tv0);
            textViews.add(holder2.tv1);
            textViews.add(holder2.tv2);
            textViews.add(holder2.tv3);
            textViews.add(holder2.tv4);
            textViews.add(holder2.tv5);
            textViews.add(holder2.tv6);

            // The line must carry a non-null item list; its size may be below seven.
            ArrayList<TCFPartItem> tcfPartItems = tcfLine.getTcfPartItems();
            // Always walks all seven cells, so leftovers from a recycled row are overwritten or
            // hidden. For example, a line with three items shows cells 0 to 2 and hides cells 3 to
            // 6.
            for (int j = 0; j < 7; j++) {
                if (j < tcfPartItems.size()) {
                    final TCFPartItem tcfPartItem = tcfPartItems.get(j);
                    if (tcfPartItem != null && !tcfPartItem.isEmpty()) {
                        // Made visible again explicitly, because a recycled cell may have been
                        // hidden for an earlier row.
                        textViews.get(j).setVisibility(View.VISIBLE);
                        textViews.get(j).setText(getDay(tcfPartItem));
                        // A match day gets a click listener, which also makes the cell clickable,
                        // plus the selector background and black text. Any other day is made
                        // unclickable with white background and purple text. getHaveMatch must not
                        // return null.
                        if (tcfPartItem.getHaveMatch().equals("1")) {
                            textViews.get(j).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fragment.clanderClick(tcfPartItem);
                                }
                            });
                            textViews.get(j).setBackgroundResource(R.drawable.sel_frag_tour_clander_li_part_tv_back);
                            textViews.get(j).setTextColor(ContextCompat.getColor(context, R.color.text_black));
                        } else {
                            textViews.get(j).setClickable(false);
                            textViews.get(j).setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                            textViews.get(j).setTextColor(ContextCompat.getColor(context, R.color.act_conta_back_purple));
                        }
                        // Runs after the match branch so its colours win. A today cell is white on
                        // black and clickable even when it has no match.
                        if (tcfPartItem.getIs_today().equals("1")) {
                            textViews.get(j).setClickable(true);
                            textViews.get(j).setTextColor(ContextCompat.getColor(context, R.color.white));
                            textViews.get(j).setBackgroundColor(ContextCompat.getColor(context, R.color.text_black));
                            textViews.get(j).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fragment.clanderClick(tcfPartItem);
                                }
                            });
                        }
                    } else {
                        // A null or empty item uses INVISIBLE rather than GONE, so the cell still
                        // takes its space and the later cells stay in their weekday columns.
                        textViews.get(j).setVisibility(View.INVISIBLE);
                    }
                } else {
                    textViews.get(j).setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        } else {
            // A spacer is created fresh each time and ignores convertView. Its height is 6 dp
            // converted to pixels.
            TextView tv = new TextView(context);
            tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Tools.dip2px(context, 6)));
            return tv;
        }
    }

    /**
     * Builds a whole month of week rows into ll, clearing it first. overSize is the week position
     * of the first item's date and becomes the count of blank leading cells. The number of rows
     * comes from getLineCount over overSize plus the item count, seven per row. For example, an
     * overSize of 3 leaves cells 0 to 2 of the first row blank and puts items 0 to 3 in cells 3 to
     * 6. items must not be empty, since the first item is read unconditionally.
     */
    private void inflateItemToLL(LinearLayout ll, final ArrayList<TCFPartItem> items) {
        ll.removeAllViews();
        // Timestamps are second-based strings; appending "000" turns them into milliseconds before
        // parsing, so "12" becomes 12000.
        Tools.printLog(Tools.getWeekPositionOfDate(new Date(Long.valueOf(items.get(0).getTimestamp() + "000"))) + "===");
        int overSize = Tools.getWeekPositionOfDate(new Date(Long.valueOf(items.get(0).getTimestamp()
                + "000")));
        int allSize = overSize + items.size();
        // Index of the next item to place. It carries across rows, so each row continues where the
        // previous one stopped.
        int q = 0;
        for (int i = 0; i < Tools.getLineCount(allSize, 7); i++) {
            if (i == 0) {// 第一行
                View viewlv1 = View.inflate(context,
                        R.layout.frag_tour_clander_li_part, null);
                TextView tv0 = (TextView) viewlv1
                        .findViewById(R.id.frag_tour_clander_li_part_tv0);
                TextView tv1 = (TextView) viewlv1
                        .findViewById(R.id.frag_tour_clander_li_part_tv1);
                TextView tv2 = (TextView) viewlv1
                        .findViewById(R.id.frag_tour_clander_li_part_tv2);
                TextView tv3 = (TextView) viewlv1
                        .findViewById(R.id.frag_tour_clander_li_part_tv3);
                TextView tv4 = (TextView) viewlv1
                        .findViewById(R.id.frag_tour_clander_li_part_tv4);
                TextView tv5 = (TextView) viewlv1
                        .findViewById(R.id.frag_tour_clander_li_part_tv5);
                TextView tv6 = (TextView) viewlv1
                        .findViewById(R.id.frag_tour_clander_li_part_tv6);

                ArrayList<TextView> tvs = new ArrayList<>();
                tvs.add(tv0);
                tvs.add(tv1);
                tvs.add(tv2);
                tvs.add(tv3);
                tvs.add(tv4);
                tvs.add(tv5);
                tvs.add(tv6);

                for (int x = 0; x < overSize; x++) {
                    tvs.get(x).setVisibility(View.INVISIBLE);
                }

                // The first row reads items without a bounds check, so it needs at least seven
                // minus overSize items.
                for (int y = 0; y < 7; y++) {
                    if (y < overSize) {
                        tvs.get(y).setVisibility(View.INVISIBLE);
                    } else {
                        final TCFPartItem tcfPartItem = items.get(q);
                        tvs.get(y).setText(getDay(tcfPartItem));
                        // Same styling rules as in getView, except that a match cell keeps the
                        // layout's own background. A today cell here is only clickable if it also
                        // has a match.
                        if (tcfPartItem.getHaveMatch().equals("1")) {
                            tvs.get(y).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    fragment.clanderClick(tcfPartItem);
                                }
                            });
                        } else {
                            tvs.get(y).setClickable(false);
                            tvs.get(y).setBackgroundColor(
                                    ContextCompat.getColor(context,
                                            R.color.white));
                            tvs.get(y).setTextColor(
                                    ContextCompat.getColor(context,
                                            R.color.act_conta_back_purple));
                        }
                        if (tcfPartItem.getIs_today().equals("1")) {
                            tvs.get(y).setTextColor(
                                    ContextCompat.getColor(context,
                                            R.color.white));
                            tvs.get(y)
                                    .setBackgroundColor(
                                            ContextCompat.getColor(context,
                                                    R.color.text_black));
                        }
                        q++;
                    }
                }
                ll.addView(viewlv1);
            } else {
                View viewlv1 = View.inflate(context,
                        R.layout.frag_tour_clander_li_part, null);
                TextView tv0 = (TextView) viewlv1
                        .findViewById(R.id.frag_tour_clander_li_part_tv0);
                TextView tv1 = (TextView) viewlv1
                        .findViewById(R.id.frag_tour_clander_li_part_tv1);
                TextView tv2 = (TextView) viewlv1
                        .findViewById(R.id.frag_tour_clander_li_part_tv2);
                TextView tv3 = (TextView) viewlv1
                        .findViewById(R.id.frag_tour_clander_li_part_tv3);
                TextView tv4 = (TextView) viewlv1
                        .findViewById(R.id.frag_tour_clander_li_part_tv4);
                TextView tv5 = (TextView) viewlv1
                        .findViewById(R.id.frag_tour_clander_li_part_tv5);
                TextView tv6 = (TextView) viewlv1
                        .findViewById(R.id.frag_tour_clander_li_part_tv6);

                ArrayList<TextView> tvs = new ArrayList<>();
                tvs.add(tv0);
                tvs.add(tv1);
                tvs.add(tv2);
                tvs.add(tv3);
                tvs.add(tv4);
                tvs.add(tv5);
                tvs.add(tv6);

                // Later rows place items while any remain and hide the cells after the last one.
                for (int y = 0; y < 7; y++) {
                    if (q < items.size()) {
                        final TCFPartItem tcfPartItem = items.get(q);
                        tvs.get(y).setText(getDay(tcfPartItem));
                        if (tcfPartItem.getHaveMatch().equals("1")) {
                            tvs.get(y).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    fragment.clanderClick(tcfPartItem);
                                }
                            });
                        } else {
                            tvs.get(y).setClickable(false);
                            tvs.get(y).setBackgroundColor(
                                    ContextCompat.getColor(context,
                                            R.color.white));
                            tvs.get(y).setTextColor(
                                    ContextCompat.getColor(context,
                                            R.color.act_conta_back_purple));
                        }
                        if (tcfPartItem.getIs_today().equals("1")) {
                            tvs.get(y).setTextColor(
                                    ContextCompat.getColor(context,
                                            R.color.white));
                            tvs.get(y)
                                    .setBackgroundColor(
                                            ContextCompat.getColor(context,
                                                    R.color.text_black));
                        }
                        q++;
                    } else {
                        tvs.get(y).setVisibility(View.INVISIBLE);
                    }
                }
                ll.addView(viewlv1);
            }
        }
    }

    /**
     * Formats the item's second-based timestamp with Tools.ddsdf after converting it to
     * milliseconds. It then drops one leading zero, so "07" becomes "7". A value such as "10" is
     * left whole, because replaceFirst only runs when the string starts with "0".
     */
    private String getDay(TCFPartItem tcfPartItem) {
        String dayStr = Tools.ddsdf.format(new Date(Long.valueOf(tcfPartItem
                .getTimestamp() + "000")));
        if (dayStr.startsWith("0")) {
            dayStr = dayStr.replaceFirst("0", "");
        }
        return dayStr;
    }

    /**
     * Maps "01" to "11" to Chinese month names. Every other string, including "12" and anything
     * unexpected, falls through to the final name.
     */
    private String getMonthStr(String num) {
        return num.equals("01") ? "一月" : num.equals("02") ? "二月"
                : num.equals("03") ? "三月" : num.equals("04") ? "四月"
                : num.equals("05") ? "五月" : num.equals("06") ? "六月"
                : num.equals("07") ? "七月" : num.equals("08") ? "八月"
                : num.equals("09") ? "九月" : num.equals("10") ? "十月"
                : num.equals("11") ? "十一月" : "十二月";
    }

    /**
     * Holder for a title row's single TextView.
     */
    static class ViewHolder1 {

        TextView tv;
    }

    /**
     * Holder for a week row. tv0 to tv6 are the cells in the order items are placed.
     */
    static class ViewHolder2 {
        TextView tv0;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
    }
}
