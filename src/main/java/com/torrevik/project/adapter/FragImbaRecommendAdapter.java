/*
 * Fills a list of recommendation rows from a list of Recommend items, picking each row's layout
 * and click action by the item's type string. The constructor works out one image height from the
 * screen width, and getView reuses it to size every standard row. Rows whose type is "activity" or
 * "lottery" show only a full-width banner image. All other types show an image, title, description
 * and type icon, and each known type sends taps to a different screen. Every tap first logs an
 * analytics event through umentCount. The hosting fragment's activity must implement
 * FragmentRedirecter for the fragment-opening taps to work.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.activity.BaseActivity;
import com.torrevik.project.domain.Recommend;
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.fragment.InfoAlbumFragment;
import com.torrevik.project.fragment.LotteryFragment;
import com.torrevik.project.fragment.TourDetailFragment;
import com.torrevik.project.fragment.VideoAlbumFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

public class FragImbaRecommendAdapter extends BaseAdapter {
    /**
     * The hosting fragment's activity; it is cast to Activity for the screen width and to
     * FragmentRedirecter when a row is tapped.
     */
    private Context context;
    private ArrayList<Recommend> recommends;
    /**
     * Pixel height given to each standard row's image area, computed once and also used to place
     * the type icon.
     */
    private int img_height;
    private Fragment fragment;

    public FragImbaRecommendAdapter(Fragment fragment,
                                    ArrayList<Recommend> recommends) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.recommends = recommends;
        // The height is the screen width minus two dp_10 margins, times 0.4758, cut down to an
        // int. For example, a 1080 px screen with dp_10 at 30 px gives (1080 - 60) * 0.4758 =
        // 485.3, stored as 485.
        img_height = (int) ((Tools.getScreenWidth((Activity) context) - ImbaApp
                .getInstance().getResources()
                .getDimensionPixelSize(R.dimen.dp_10) * 2) * 0.4758);
    }

    @Override
    public int getCount() {
        return recommends.size();
    }

    /**
     * Returns no item: getView reads each row's data straight from the list by position.
     */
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
        // Rows are recycled, so the child views are looked up once per inflated row and kept in a
        // ViewHolder stored as the view's tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.frag_imba_recommend_li, null);
            holder = new ViewHolder();
            holder.notact_rl = (RelativeLayout) convertView
                    .findViewById(R.id.frag_imba_recommend_li_notact_rl);
            holder.img_rl = (RelativeLayout) convertView
                    .findViewById(R.id.frag_imba_recommend_li_img_rl);
            holder.img_iv = (RoundImageViewByXfermode) convertView
                    .findViewById(R.id.frag_imba_recommend_li_img_iv);
            // setIstouch(false) is called on each of the three images right after lookup, so a
            // reused row needs no further setup for them.
            holder.img_iv.setIstouch(false);
            holder.duration_view = convertView
                    .findViewById(R.id.frag_imba_recommend_li_duration_view);
            holder.duration_tv = (TextView) convertView
                    .findViewById(R.id.inc_duration_view_tv);
            holder.title_tv = (TextView) convertView
                    .findViewById(R.id.frag_imba_recommend_li_title_tv);
            holder.desc_tv = (TextView) convertView
                    .findViewById(R.id.frag_imba_recommend_li_desc_tv);
            holder.type_iv = (RoundImageViewByXfermode) convertView
                    .findViewById(R.id.frag_imba_recommend_li_type_iv);
            holder.type_iv.setIstouch(false);
            holder.activity_iv = (RoundImageViewByXfermode) convertView
                    .findViewById(R.id.frag_imba_recommend_li_activity_iv);
            holder.activity_iv.setIstouch(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may have last shown a banner or a video duration. These three lines reset
        // it to the standard layout with no duration badge before the type-specific branches
        // change anything.
        holder.notact_rl.setVisibility(View.VISIBLE);
        holder.activity_iv.setVisibility(View.GONE);
        holder.duration_view.setVisibility(View.INVISIBLE);
        final Recommend recommend = recommends.get(position);
        // The type must not be null, because it is compared with equals. Unknown values fall
        // through to the standard layout.
        String type = recommend.getType();
        // A banner row hides the standard layout, so that layout's old click listener can't fire.
        // The listener is set on the banner image instead.
        if (type.equals("activity")) {
            holder.notact_rl.setVisibility(View.GONE);
            holder.activity_iv.setVisibility(View.VISIBLE);
            holder.activity_iv.setImageUrlFragment(recommend.getImg(), this.fragment,
                    R.drawable.image_loading_imba_recommend_activity);
            holder.activity_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    umentCount("活动", recommend.getUrl());
                    // Opens the item's URL with whatever app handles ACTION_VIEW for it.
                    Intent it = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(recommend.getUrl()));
                    context.startActivity(it);
                }
            });
        } else if (type.equals("lottery")) {
            holder.notact_rl.setVisibility(View.GONE);
            holder.activity_iv.setVisibility(View.VISIBLE);
            holder.activity_iv.setImageUrlFragment(recommend.getImg(), this.fragment,
                    R.drawable.image_loading_imba_recommend_activity);
            holder.activity_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    umentCount("抽奖", recommend.getUrl());
                    ((FragmentRedirecter) context).redirect(LotteryFragment
                            .newInstance(recommend.getUrl()));
                }
            });
        } else {
            // Standard rows: the image, title, description and type icon are bound before the tap
            // action is chosen by type.
            holder.img_iv.setImageUrlFragment(recommend.getImg(), this.fragment);
            holder.title_tv.setText(recommend.getTitle());
            holder.desc_tv.setText(recommend.getDesc());
            holder.type_iv.setImageUrlFragment(recommend.getType_img(), this.fragment);
            // Changing the height on the existing LayoutParams object applies it at the next
            // layout pass of the row.
            holder.img_rl.getLayoutParams().height = img_height;
            RelativeLayout.LayoutParams type_iv_lp = (RelativeLayout.LayoutParams) holder.type_iv
                    .getLayoutParams();
            // Puts the type icon at the left margin, with a top margin of img_height minus that
            // same margin. With img_height 485 and a margin of 20 px, the icon sits 20 px in and
            // 465 px down.
            type_iv_lp.setMargins(
                    ImbaApp.getInstance()
                            .getResources()
                            .getDimensionPixelSize(
                                    R.dimen.frag_imba_recommend_li_type_iv_margin_left),
                    img_height
                            - ImbaApp
                            .getInstance()
                            .getResources()
                            .getDimensionPixelSize(
                                    R.dimen.frag_imba_recommend_li_type_iv_margin_left),
                    0, 0);
            // The news branch passes the article's id, link, images, time, title, share link and
            // sid to ArticleFragment, so it can open without loading the item again.
            if (type.equals("news")) {
                holder.notact_rl.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        umentCount("新闻", recommend.getTitle());
                        ((FragmentRedirecter) context)
                                .redirect(ArticleFragment.newInstance(
                                        recommend.getId(), recommend.getLink(),
                                        recommend.getCate_img(),
                                        recommend.getArticle_addtime(),
                                        recommend.getArticle_title(),
                                        recommend.getArticle_img(),
                                        recommend.getShare_link(),
                                        recommend.getSid()));
                    }
                });
            } else if (type.equals("video")) {
                holder.notact_rl.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        umentCount("视频", recommend.getTitle());
                        RedirectTools.redirectVideoActivity(context,
                                recommend.getId());
                    }
                });
                // Only video rows show the duration badge; every other type keeps the INVISIBLE
                // state set above.
                holder.duration_view.setVisibility(View.VISIBLE);
                holder.duration_tv.setText(recommend.getDuration());
            } else if (type.equals("tournament")) {
                holder.notact_rl.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        umentCount("赛事", recommend.getTitle());
                        ((FragmentRedirecter) context).redirectByAnim(
                                TourDetailFragment.newInstance(recommend.getId(),
                                        recommend.getTitle(), null), BaseActivity.ANIM_TYPE_NO);
                    }
                });
            } else if (type.equals("album")) {
                holder.notact_rl.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        umentCount("视频专辑", recommend.getTitle());
                        ((FragmentRedirecter) context).redirect(VideoAlbumFragment
                                .newInstance(recommend.getId(), recommend.getTitle()));
                    }
                });
            } else if (type.equals("infoalbum")) {
                holder.notact_rl.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        umentCount("资讯专辑", recommend.getTitle());
                        ((FragmentRedirecter) context).redirect(InfoAlbumFragment
                                .newInstance(recommend.getId(), recommend.getTitle()));
                    }
                });
            } else {
                // Clears the listener so that a recycled row of a known type doesn't keep its old
                // action for an unknown type.
                holder.notact_rl.setOnClickListener(null);
            }
        }
        return convertView;
    }

    /**
     * Logs the event "imba_recommend_hot" with a label of the category, a dash and the name, for
     * example "视频-" followed by the video's title. Banner rows pass their URL as the name;
     * standard rows pass their title.
     */
    private void umentCount(String type, String name) {
        Tools.umengOnEvent(context, "imba_recommend_hot", type + "-" + name);
    }

    /**
     * Holds the views found in one inflated row. notact_rl is the standard layout, and activity_iv
     * is the banner image that replaces it for activity and lottery items.
     */
    static class ViewHolder {
        RelativeLayout notact_rl;
        RelativeLayout img_rl;
        RoundImageViewByXfermode img_iv;
        View duration_view;
        TextView duration_tv;
        TextView title_tv;
        TextView desc_tv;
        RoundImageViewByXfermode type_iv;
        RoundImageViewByXfermode activity_iv;
    }
}
