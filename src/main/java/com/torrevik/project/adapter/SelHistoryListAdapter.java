/*
 * Shows a history list of videos, albums and articles. Section headers mark where the entries for
 * today, the past week and earlier begin, and a selection mode swaps the play icon for a delete
 * control. checkTitlePosition finds the first index in each time band; it runs in the constructor
 * and before every refresh, because notifyDataSetChanged is overridden. getView uses those indices
 * to place headers, and the delete control opens a confirm popup that passes the chosen History to
 * the listener.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.R;
import com.torrevik.project.fragment.HistoryFragment;
import com.torrevik.project.inter.OnNativeHistoryDeleteListener;
import com.torrevik.project.realm.bean.HCAlbum;
import com.torrevik.project.realm.bean.HCArticle;
import com.torrevik.project.realm.bean.HCVideo;
import com.torrevik.project.realm.bean.History;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SelHistoryListAdapter extends BaseAdapter {

    private Context context;
    private Fragment fragment;
    private List<History> histories;
    /**
     * Thumbnail height in pixels, shared by each row's image and text areas so they line up.
     */
    private int videoHeight;
    private View fragmentView;
    /**
     * When true, rows show the delete control; change it through setSelState so the list redraws.
     */
    boolean isSelState = false;

    /**
     * First index of each time band, or -1 when the band is empty; getView compares positions
     * against these.
     */
    private int todayPosition = -1;
    private int weekPosition = -1;
    private int earlyPosition = -1;
    private Button positive_bt;


    public SelHistoryListAdapter(Fragment fragment, List<History> histories, View fragmentView, OnNativeHistoryDeleteListener onNativeHistoryDeleteListener) {
        this.fragment = fragment;
        // Taken from the fragment, which must be attached, because the screen-width call below
        // casts it to Activity.
        this.context = fragment.getContext();
        this.histories = histories;
        this.fragmentView = fragmentView;
        this.onNativeHistoryDeleteListener = onNativeHistoryDeleteListener;
        // Example: a 1080-pixel screen with margins and padding totalling 40 pixels gives width
        // 1040. Then 1040 * 0.5625 = 585, and 585 * 0.375 = 219.375, stored as 219.
        int width = Tools.getScreenWidth((Activity) context) - (int) (ImbaApp.getInstance().getResources().getDimension(R.dimen.video_item_margin_left_dp) * 2) - (int) (ImbaApp.getInstance().getResources().getDimension(R.dimen.video_item_padding) * 2);
        videoHeight = (int) (width * 0.5625 * 0.375);

        checkTitlePosition();
    }

    private void checkTitlePosition() {
        todayPosition = -1;
        weekPosition = -1;
        earlyPosition = -1;
        long time0 = Tools.get0TimeInMillis();
        // Seven days is 604,800,000 ms, which still fits in an int, so the product doesn't
        // overflow before it is subtracted from the long time0.
        long week = time0 - 7 * 24 * 60 * 60 * 1000;

        // Each loop stops at its first match, so only the first entry in a band gets a header. The
        // bands are time0 or later, strictly between week and time0, and strictly before week; an
        // entry dated exactly week falls in none.
        for (int i = 0; i < histories.size(); i++) {
            if (Long.valueOf(histories.get(i).getDate()) >= time0) {
                todayPosition = i;
                break;
            }
        }

        for (int i = 0; i < histories.size(); i++) {
            if (Long.valueOf(histories.get(i).getDate()) < time0 && Long.valueOf(histories.get(i).getDate()) > week) {
                weekPosition = i;
                break;
            }
        }

        for (int i = 0; i < histories.size(); i++) {
            if (Long.valueOf(histories.get(i).getDate()) < week) {
                earlyPosition = i;
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.video_sel_list_item, null);
            holder = new ViewHolder();
            holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.video_sel_li_iv);
            holder.tv = (TextView) convertView.findViewById(R.id.video_sel_li_tv);
            holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.video_sel_li_click_rl);
            holder.delete_rl = (RelativeLayout) convertView.findViewById(R.id.video_sel_li_delete_rl);
            holder.play_iv = (ImageView) convertView.findViewById(R.id.video_sel_li_play_iv);
            holder.iv_rl = (RelativeLayout) convertView.findViewById(R.id.video_sel_li_iv_rl);
            holder.title_ll = (LinearLayout) convertView.findViewById(R.id.video_sel_li_title_ll);
            holder.title_tv = (TextView) convertView.findViewById(R.id.video_sel_li_title_tv);
            holder.text_rl = (RelativeLayout) convertView.findViewById(R.id.video_sel_li_text_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Heights are reapplied on every bind so recycled rows keep the same size.
        holder.iv_rl.getLayoutParams().height = videoHeight;
        holder.text_rl.getLayoutParams().height = videoHeight;

        if (isSelState) {
            holder.play_iv.setVisibility(View.GONE);
            holder.delete_rl.setVisibility(View.VISIBLE);
        } else {
            holder.play_iv.setVisibility(View.VISIBLE);
            holder.delete_rl.setVisibility(View.GONE);
        }

        // Hidden first so a recycled row that showed a header doesn't keep it. The branches below
        // reopen it only at a band's first index.
        holder.title_ll.setVisibility(View.GONE);
        final History history = histories.get(position);
        final HCVideo historyVideo;
        final HCArticle historyArticle;
        // Video rows open the video screen on click and report the title to analytics when Umeng
        // is enabled. Here the play icon is made visible in either mode.
        if (history.getType() == History.TYPE_VIDEO) {
            historyVideo = history.getHcVideo();
            holder.play_iv.setVisibility(View.VISIBLE);
            holder.iv.setImageUrlFragment(historyVideo.getImage(), fragment);
            holder.tv.setText(historyVideo.getTitle());
            holder.click_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ImbaConfig.usingUmeng) {
                        MobclickAgent.onEvent(context, "user_history_name", historyVideo.getTitle());
                    }
                    RedirectTools.redirectVideoActivity(context, historyVideo.getId());
                }
            });
            // The labels mean today, within a week and earlier. The three checks are independent,
            // but a position can match only one band index because the bands don't overlap.
            if (position == todayPosition) {
                holder.title_ll.setVisibility(View.VISIBLE);
                holder.title_tv.setText("今天");
            }
            if (position == weekPosition) {
                holder.title_ll.setVisibility(View.VISIBLE);
                holder.title_tv.setText("一周内");
            }
            if (position == earlyPosition) {
                holder.title_ll.setVisibility(View.VISIBLE);
                holder.title_tv.setText("更早");
            }

            holder.delete_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createTwoButtonPw(history);
                }
            });
        } else if (history.getType() == History.TYPE_ALBUM) {
            holder.play_iv.setVisibility(View.INVISIBLE);
            final HCAlbum historyAlbum = history.getHcAlbum();
            holder.iv.setImageUrlFragment(historyAlbum.getImage(), fragment);
            holder.tv.setText(historyAlbum.getTitle());
            holder.click_rl.setOnClickListener(null);
            holder.delete_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createTwoButtonPw(history);
                }
            });

        } else {
            holder.play_iv.setVisibility(View.INVISIBLE);
            historyArticle = history.getHcArticle();
            holder.iv.setImageUrlFragment(historyArticle.getArticle_img(), fragment);
            holder.tv.setText(historyArticle.getArticle_title());
            // Article clicks go through the fragment, which must be a HistoryFragment for the cast
            // to succeed.
            holder.click_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ImbaConfig.usingUmeng) {
                        MobclickAgent.onEvent(context, "user_history_name", historyArticle.getArticle_title());
                    }
                    ((HistoryFragment) fragment).redirectArticle(historyArticle.getArticle_id());
                }
            });
            if (position == todayPosition) {
                holder.title_ll.setVisibility(View.VISIBLE);
                holder.title_tv.setText("今天");
            }
            if (position == weekPosition) {
                holder.title_ll.setVisibility(View.VISIBLE);
                holder.title_tv.setText("一周内");
            }
            if (position == earlyPosition) {
                holder.title_ll.setVisibility(View.VISIBLE);
                holder.title_tv.setText("更早");
            }
            holder.delete_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createTwoButtonPw(history);
                }
            });
        }


        return convertView;
    }

    static class ViewHolder {
        RelativeLayout click_rl, delete_rl, iv_rl, text_rl;
        RoundImageViewByXfermode iv;
        TextView tv, title_tv;
        ImageView play_iv;
        LinearLayout title_ll;
    }

    /**
     * Because notifyDataSetChanged is overridden, switching mode also recomputes header positions.
     */
    public void setSelState(boolean selState) {
        isSelState = selState;
        notifyDataSetChanged();
    }


    private OnNativeHistoryDeleteListener onNativeHistoryDeleteListener;

    /**
     * Builds a new confirm popup on each tap. Confirm passes the captured History to the listener
     * and then dismisses; cancel only dismisses.
     */
    private void createTwoButtonPw(final History history) {
        View pw_view = View.inflate(context, R.layout.two_button_pw, null);
        final PopupWindow pw = new PopupWindow(pw_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title_tv = (TextView) pw_view.findViewById(R.id.two_button_pw_title_tv);
        positive_bt = (Button) pw_view.findViewById(R.id.two_button_pw_positive_bt);
        Button negative_bt = (Button) pw_view.findViewById(R.id.two_button_pw_negative_bt);

        title_tv.setText("确认删除吗？");
        positive_bt.setText("确定");
        negative_bt.setText("取消");
        positive_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNativeHistoryDeleteListener.onNativeHistoryDelete(history);
                pw.dismiss();
            }
        });
        negative_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        pw.setFocusable(true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.dialog_pw_anim);
        // A background drawable, here fully transparent, is set so that with outside touch
        // enabled, a tap outside the popup dismisses it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pw.setBackgroundDrawable(dw);
        // Centred over fragmentView, which must be attached to a window when the delete control is
        // tapped.
        pw.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void notifyDataSetChanged() {
        checkTitlePosition();
        super.notifyDataSetChanged();
    }
}
