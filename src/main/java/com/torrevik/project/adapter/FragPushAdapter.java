/*
 * Fills a list with push notification rows, each showing a category image, an article title and a
 * formatted notify time. getView reuses row views through a ViewHolder kept in the view's tag. A
 * tap on a row asks the hosting Activity, as a FragmentRedirecter, to open an ArticleFragment
 * built from that push's fields.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.R;
import com.torrevik.project.domain.Push;
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;
import java.util.Date;

public class FragPushAdapter extends BaseAdapter {


    /**
     * Held by reference, so the caller's edits appear on the next getView once the list is
     * refreshed.
     */
    private ArrayList<Push> pushes;
    private Context context;
    private Fragment fragment;

    public FragPushAdapter(Fragment fragment, ArrayList<Push> pushes) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.pushes = pushes;
    }

    @Override
    public int getCount() {
        return pushes.size();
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
        // A new row is inflated and its child views are looked up once; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frag_push_li, null);
            holder = new ViewHolder();
            holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_push_li_click_rl);
            holder.game_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_push_li_game_iv);
            holder.title_tv = (TextView) convertView.findViewById(R.id.frag_push_li_title_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.frag_push_li_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Push push = pushes.get(position);
        // Image loading is tied to the fragment and uses the loading drawable until the category
        // image arrives.
        holder.game_iv.setImageUrlFragment(push.getCate_img(), fragment, R.drawable.image_loading_imba_live);
        holder.title_tv.setText(push.getArticle_title());
        // 通知时间以秒为单位，补齐为毫秒
        holder.time_tv.setText(Tools.sdf.format(new Date(Long.valueOf(push.getNotify_time() + "000"))));
        // The listener is replaced on each bind, so a recycled row always opens the push it now
        // shows. The context cast requires the host Activity to implement FragmentRedirecter.
        holder.click_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentRedirecter)context).redirect(ArticleFragment.newInstance(push.getArticle_id(), push.getLink(), push.getCate_img(), push.getArticle_addtime(), push.getArticle_title(), push.getArticle_img(), push.getShare_link(), push.getSid()));
            }
        });
        return convertView;
    }


    /**
     * Caches a row's child views so that they are looked up once per inflated row, not on every
     * bind.
     */
    static class ViewHolder {
        RelativeLayout click_rl;
        RoundImageViewByXfermode game_iv;
        TextView title_tv;
        TextView time_tv;
    }
}
