/*
 * Shows subscription banners in a list whose last row is a text-only footer, and toggles each
 * banner's subscribed state on tap. getView reuses rows through a ViewHolder; data rows show the
 * dark image when subscribed and the light image otherwise. Taps change the Subscibe object
 * itself, so the new state survives row recycling and rebinding.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrevik.project.R;
import com.torrevik.project.domain.Subscibe;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

public class FragSubscribeAdapter extends BaseAdapter {

    private ArrayList<Subscibe> subscibes;
    private Fragment fragment;
    private Context context;

    /**
     * Banner height in pixels, 0.2787 of the screen width; for a 1080 px screen that is
     * (int)300.996 = 300. The context must be an Activity for the cast to succeed.
     */
    private int subHeight;

    public FragSubscribeAdapter(Fragment fragment, ArrayList<Subscibe> subscibes) {
        this.fragment = fragment;
        this.subscibes = subscibes;
        context = fragment.getContext();

        subHeight = (int) (Tools.getScreenWidth((Activity) context) * 0.2787);

    }

    @Override
    public int getCount() {
        // One extra row is added for the footer, but none when the list is empty, so an empty list
        // shows no footer either; e.g. 3 items give 4 rows.
        return subscibes.isEmpty() ? 0 : (subscibes.size() + 1);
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
        final ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frag_subscribe_li, null);

            holder = new ViewHolder();
            holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_subscribe_li_iv);
            holder.tv= (TextView) convertView.findViewById(R.id.frag_subscribe_li_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position just past the data is the footer: text shown and banner GONE, so the
        // banner's old listener gets no taps.
        if (position == subscibes.size()) {
            holder.tv.setVisibility(View.VISIBLE);
            holder.iv.setVisibility(View.GONE);
        } else {
            final Subscibe subscibe = subscibes.get(position);

            // Reapplied on every bind because a recycled row may be the footer, which never had
            // its height set.
            holder.iv.getLayoutParams().height = subHeight;

            holder.tv.setVisibility(View.GONE);
            holder.iv.setVisibility(View.VISIBLE);

            // The image chosen on bind follows is_sub, which taps below keep up to date.
            if (subscibe.is_sub()) {
                holder.iv.setImageUrlFragment(subscibe.getImage_209_750_dark(), fragment, R.drawable.image_loading_imba_recommend_activity);
            } else {
                holder.iv.setImageUrlFragment(subscibe.getImage_209_750_light(), fragment, R.drawable.image_loading_imba_recommend_activity);
            }

            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image is swapped and is_sub flipped together, so the picture always
                    // matches the new state; the same loading drawable shows while the new image
                    // loads.
                    if (subscibe.is_sub()) {
                        // 取消
                        holder.iv.setImageUrlFragment(subscibe.getImage_209_750_light(), fragment, R.drawable.image_loading_imba_recommend_activity);
                        subscibe.setIs_sub(false);
                    } else {
                        // 订阅
                        holder.iv.setImageUrlFragment(subscibe.getImage_209_750_dark(), fragment, R.drawable.image_loading_imba_recommend_activity);
                        subscibe.setIs_sub(true);
                    }
                }
            });

        }

        return convertView;
    }

    static class ViewHolder {
        RoundImageViewByXfermode iv;
        TextView tv;
    }
}
