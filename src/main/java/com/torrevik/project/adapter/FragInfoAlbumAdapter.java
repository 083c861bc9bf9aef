/*
 * Feeds a list with the rows of an info album screen: title rows, content rows drawn in one of
 * fourteen templates chosen by each Info's model type string, and one trailing spacer view. The
 * constructor works out every image height once from the screen width and dimension resources, and
 * getView applies them while inflating or reusing the template layout, filling a holder stored as
 * a tag keyed by that layout's id, and binding text, images and click listeners. Most listeners
 * log an analytics event through umentCountInfoName and then ask the hosting context, cast to
 * FragmentRedirecter, to show a video, article, tournament, live, album or login fragment. One
 * template opens an external link instead. The fragment passed in must be an InfoAlbumFragment
 * with a non-null context, because both are used on every bind and click.
 */
package com.torrevik.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.ImbaConfig;
import com.torrevik.project.NativeParameter;
import com.torrevik.project.R;
import com.torrevik.project.domain.AlbumInfo;
import com.torrevik.project.domain.Info;
import com.torrevik.project.domain.InfoAlbum;
import com.torrevik.project.domain.MatchDetail;
import com.torrevik.project.domain.Video;
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.fragment.InfoAlbumFragment;
import com.torrevik.project.fragment.LiveFragment;
import com.torrevik.project.fragment.LoginFragment;
import com.torrevik.project.fragment.TourParticularsFragment;
import com.torrevik.project.fragment.VideoFragment;
import com.torrevik.project.fragment.VideosFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

/**
 * 资讯专辑
 */
public class FragInfoAlbumAdapter extends BaseAdapter {

    /**
     * Rows to show, held by reference as passed in, so the caller's later changes appear once the
     * list redraws; each entry is either a title row or an Info row, decided by isInfo().
     */
    private List<AlbumInfo> albumInfos;
    /**
     * The fragment's context, used to inflate layouts and start activities, and cast to
     * FragmentRedirecter on every navigation click, so the host must implement that interface or
     * clicks throw ClassCastException.
     */
    private Context context;
    /**
     * The same fragment, typed as InfoAlbumFragment so image loading, match reminders and the
     * analytics label can call its methods.
     */
    private InfoAlbumFragment iaf;
    /**
     * Image height in pixels for the single large image templates 1, 7 and 14, fixed at
     * construction so every bind reuses it.
     */
    private int m1_height;
    /**
     * Per-image height for the tiled video templates 2 and 4, computed with half the factor of
     * m1_height after also taking two extra spacings off the width.
     */
    private int m2_height;
    /**
     * Height used by templates 3 and 10 on the image itself and by template 9 on the image's
     * container layout.
     */
    private int m3_height;
    /**
     * Image height for template 5, the tournament banner row.
     */
    private int m5_height;
    /**
     * Height shared by template 8, which sets it on each of three tile containers, and template
     * 12, which sets it on the row of three images.
     */
    private int m8_height;
    /**
     * Height of the image row in template 11; unlike the others it adds one spacing back after
     * scaling.
     */
    private int m11_height;
    /**
     * Image height for template 13, the nested album card.
     */
    private int m13_height;
    /**
     * Resources taken from the application object, read for dimensions in the constructor and for
     * colors while binding template 6.
     */
    private final Resources res;
    /**
     * One spacer view created in the constructor and returned for the last position every time, so
     * the list ends with a fixed gap below the real rows.
     */
    private View bottomMarginView;

    /**
     * Casts the fragment to InfoAlbumFragment, so any other fragment type throws
     * ClassCastException here; it must also be attached, since a null context would break every
     * later inflate.
     */
    public FragInfoAlbumAdapter(Fragment fragment, List<AlbumInfo> albumInfos) {
        this.albumInfos = albumInfos;
        context = fragment.getContext();
        iaf = (InfoAlbumFragment)fragment;
        // Every height below starts from this width minus twice the item side margin and twice the
        // padding, giving the content width a row can use.
        int screenWidth = NativeParameter.getInstance().getScreenWidth();
        res = ImbaApp.getInstance().getRes();
        // For example, with a 1080 px screen, a 20 px side margin and 10 px padding, (1080 − 40 −
        // 20) × 0.5625 = 573.75, which the int cast truncates to 573.
        m1_height = (int)((screenWidth -
                res.getDimensionPixelSize(R.dimen.frag_info_li_back_margin_left_dp)*2-
                res.getDimensionPixelSize(R.dimen.frag_info_padding_dp)*2)*0.5625);
        // Removes two more spacings before scaling by 0.28125; with the same numbers and a 5 px
        // spacing, (1020 − 10) × 0.28125 = 284.06, truncated to 284.
        m2_height = (int)((screenWidth -
                res.getDimensionPixelSize(R.dimen.frag_info_li_back_margin_left_dp)*2-
                res.getDimensionPixelSize(R.dimen.frag_info_padding_dp)*2-
                res.getDimensionPixelSize(R.dimen.frag_info_m2_one_dp)*2)*0.28125);
        // Only one spacing is removed here, then the width is scaled by 0.24075; with a 1020 px
        // content width and a 10 px spacing, 1010 × 0.24075 = 243.16, stored as 243.
        m3_height = (int)((screenWidth -
                res.getDimensionPixelSize(R.dimen.frag_info_li_back_margin_left_dp)*2-
                res.getDimensionPixelSize(R.dimen.frag_info_padding_dp)*2-
                res.getDimensionPixelSize(R.dimen.frag_info_m3_between_dp))*0.24075);
        // No extra spacing is removed; 1020 × 0.245 = 249.9 becomes 249, because the cast
        // truncates and never rounds up.
        m5_height = (int)((screenWidth -
                res.getDimensionPixelSize(R.dimen.frag_info_li_back_margin_left_dp)*2-
                res.getDimensionPixelSize(R.dimen.frag_info_padding_dp)*2)*0.245);
        // Two spacings are removed before scaling by 0.1875; with 1020 px and 6 px spacings, 1008
        // × 0.1875 = 189.
        m8_height = (int) ((screenWidth -
                res.getDimensionPixelSize(R.dimen.frag_info_li_back_margin_left_dp) * 2 -
                res.getDimensionPixelSize(R.dimen.frag_info_padding_dp) * 2 -
                res.getDimensionPixelSize(R.dimen.frag_info_m8_space_dp) * 2) * 0.1875);
        // The spacing is subtracted before scaling and added back after, so with 1020 px and 12
        // px, (1020 − 12) × 0.5625 + 12 = 567 + 12 = 579.
        m11_height = (int) ((screenWidth -
                res.getDimensionPixelSize(R.dimen.frag_info_li_back_margin_left_dp)*2-
                res.getDimensionPixelSize(R.dimen.frag_info_padding_dp)*2-
                res.getDimensionPixelSize(R.dimen.frag_info_m11_space_dp))*0.5625 +
                res.getDimensionPixelSize(R.dimen.frag_info_m11_space_dp));
        // Scales the full content width by 0.2557; 1020 × 0.2557 = 260.81, stored as 260.
        m13_height = (int) ((screenWidth -
                res.getDimensionPixelSize(R.dimen.frag_info_li_back_margin_left_dp) * 2 -
                res.getDimensionPixelSize(R.dimen.frag_info_padding_dp) * 2) * 0.2557);

        // Must run after context and res are set above, because the spacer is built from the
        // context and sized from a dimension resource.
        initBottomMarginView();
    }

    /**
     * Gives the spacer AbsListView layout params so the list accepts it as a row: full width and a
     * fixed height read from resources.
     */
    private void initBottomMarginView(){
        bottomMarginView = new View(context);
        bottomMarginView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                res.getDimensionPixelSize(R.dimen.frag_infoalbum_lv_bottom_margin)));
    }

    /**
     * One more than the data size, for the spacer; an empty album list still yields a count of 1
     * and shows only the gap.
     */
    @Override
    public int getCount() {
        return albumInfos.size()+1;
    }

    /**
     * Always null, so callers that look rows up through the adapter get nothing; row data is read
     * straight from albumInfos inside getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds each row from the template chosen by the item; because no view types are declared, a
     * recycled convertView may come from any template, so each branch checks its own tag before
     * reusing it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position equal to the data size is the extra row counted by getCount, so it gets the
        // spacer instead of indexing past the end of the list.
        if(position==albumInfos.size()) return bottomMarginView;
        AlbumInfo albumInfo = albumInfos.get(position);
        // Info rows take one of the template branches below; everything else falls to the title
        // row branch at the end.
        if(albumInfo.isInfo()){
            final Info info = albumInfo.getInfo();
            // Kept final because the anonymous click listeners capture it and pass it on to the
            // analytics call.
            final String Model_type = info.getModel_type();

            //大图视频
            if (Model_type.equals("1")) {
                // Each template branch follows the same pattern: inflate and fill a holder when
                // there is nothing to recycle, otherwise fetch the holder stored under this
                // layout's id and inflate afresh when it is missing.
                FragInfoAdapter.ViewHolder1 holder ;
                // A null convertView means the list has no spare row, so a new layout is inflated
                // and its child views are looked up once.
                if (convertView==null){
                    convertView = View.inflate(context, R.layout.frag_info_li_m1,null);
                    holder = new FragInfoAdapter.ViewHolder1();
                    holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m1_click_rl);
                    holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m1_iv);
                    holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m1_tv);
                    // The tag is keyed by the layout id so a view inflated for another template
                    // returns null here later and is never cast to the wrong holder type.
                    convertView.setTag(R.layout.frag_info_li_m1,holder);
                }else{
                    // getTag with a key returns null for views tagged under another template's key
                    // and for the spacer or placeholder views, which carry no keyed tag.
                    holder = (FragInfoAdapter.ViewHolder1)convertView.getTag(R.layout.frag_info_li_m1);
                    // A null holder means the recycled view belongs to a different template, so it
                    // is dropped and this layout is inflated and tagged in its place.
                    if(holder==null){
                        convertView = View.inflate(context, R.layout.frag_info_li_m1,null);
                        holder = new FragInfoAdapter.ViewHolder1();
                        holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m1_click_rl);
                        holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m1_iv);
                        holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m1_tv);
                        convertView.setTag(R.layout.frag_info_li_m1,holder);
                    }
                }
                // Changes the existing layout params in place on every bind, so a reused view
                // always gets this template's height before the list lays it out.
                holder.iv.getLayoutParams().height = m1_height;
                // The image is loaded with the fragment passed along; what the widget does with
                // the fragment is up to setImageUrlFragment.
                holder.iv.setImageUrlFragment(info.getImg(), iaf);
                holder.tv.setText(info.getTitle());
                // Listeners are set again on every bind; otherwise a recycled row would still open
                // the item it showed before.
                holder.click_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is logged before navigating, so every tap is counted even if
                        // the redirect fails.
                        umentCountInfoName(info.getTitle(), Model_type);
                        ((FragmentRedirecter) context).redirect(
                                VideoFragment.newInstance(info.getVid(), "-1"));  //非赛事视频发射-1， 非"-1"为赛事视频
                    }
                });

                //两图视频
            } else if (Model_type.equals("2")) {
                // Template 2 shows two videos side by side, each with its own image, title and
                // click area.
                FragInfoAdapter.ViewHolder2 holder ;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m2, null);
                    holder = new FragInfoAdapter.ViewHolder2();
                    holder.click_rl_1 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m2_click_rl_1);
                    holder.click_rl_2 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m2_click_rl_2);
                    holder.iv_1 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m2_iv_1);
                    holder.iv_2 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m2_iv_2);
                    holder.tv_1 = (TextView) convertView.findViewById(R.id.frag_info_li_m2_tv_1);
                    holder.tv_2 = (TextView) convertView.findViewById(R.id.frag_info_li_m2_tv_2);
                    convertView.setTag(R.layout.frag_info_li_m2, holder);
                } else {
                    holder = (FragInfoAdapter.ViewHolder2) convertView.getTag(R.layout.frag_info_li_m2);
                    if (holder==null) {
                        convertView = View.inflate(context, R.layout.frag_info_li_m2, null);
                        holder = new FragInfoAdapter.ViewHolder2();
                        holder.click_rl_1 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m2_click_rl_1);
                        holder.click_rl_2 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m2_click_rl_2);
                        holder.iv_1 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m2_iv_1);
                        holder.iv_2 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m2_iv_2);
                        holder.tv_1 = (TextView) convertView.findViewById(R.id.frag_info_li_m2_tv_1);
                        holder.tv_2 = (TextView) convertView.findViewById(R.id.frag_info_li_m2_tv_2);
                        convertView.setTag(R.layout.frag_info_li_m2, holder);
                    }
                }

                // The list of videos must hold at least two entries, or get(1) throws
                // IndexOutOfBoundsException while the row is bound.
                final Video v1 = info.getVideos().get(0);
                final Video v2 = info.getVideos().get(1);

                // Both images take the same precomputed height so the two tiles line up.
                holder.iv_1.getLayoutParams().height = m2_height;
                holder.iv_2.getLayoutParams().height = m2_height;

                holder.iv_1.setImageUrlFragment(v1.getImage(), iaf);
                holder.iv_2.setImageUrlFragment(v2.getImage(), iaf);

                holder.tv_1.setText(v1.getTitle());
                holder.tv_2.setText(v2.getTitle());

                // Each tile opens its own video, with "-1" as the second argument just as the
                // single video template does.
                holder.click_rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(v1.getTitle(), Model_type);
                        ((FragmentRedirecter) context).redirect(
                                VideoFragment.newInstance(v1.getVid(), "-1"));   //非赛事视频发射-1， 非"-1"为赛事视频
                    }
                });
                holder.click_rl_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(v2.getTitle(), Model_type);
                        ((FragmentRedirecter) context).redirect(
                                VideoFragment.newInstance(v2.getVid(), "-1"));    //非赛事视频发射-1， 非"-1"为赛事视频
                    }
                });

                //新闻
            } else if (Model_type.equals("3")) {
                // Template 3 is a news row: one image and title that open an article instead of a
                // video.
                FragInfoAdapter.ViewHolder3 holder ;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m3, null);
                    holder = new FragInfoAdapter.ViewHolder3();
                    holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m3_click_rl);
                    holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m3_iv);
                    holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m3_tv);
                    convertView.setTag(R.layout.frag_info_li_m3, holder);
                } else {
                    holder = (FragInfoAdapter.ViewHolder3) convertView.getTag(R.layout.frag_info_li_m3);
                    if (holder==null) {
                        convertView = View.inflate(context, R.layout.frag_info_li_m3, null);
                        holder = new FragInfoAdapter.ViewHolder3();
                        holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m3_click_rl);
                        holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m3_iv);
                        holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m3_tv);
                        convertView.setTag(R.layout.frag_info_li_m3, holder);
                    }
                }
                // Shares m3_height with templates 9 and 10.
                holder.iv.getLayoutParams().height = m3_height;
                holder.iv.setImageUrlFragment(info.getImg(), iaf);
                holder.tv.setText(info.getTitle());

                // Opens ArticleFragment with the Info's article id; the image and title play no
                // part in where the tap goes.
                holder.click_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(info.getTitle(), Model_type);
                        ((FragmentRedirecter) context).redirect(
                                ArticleFragment.newInstance(info.getArticle_id()));
                    }
                });

                //四图视频
            } else if (Model_type.equals("4")) {
                // Template 4 lays out four video tiles, with one holder field per image, title and
                // click area.
                FragInfoAdapter.ViewHolder4 holder ;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m4, null);
                    holder = new FragInfoAdapter.ViewHolder4();
                    holder.click_rl_1 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m4_click_rl_1);
                    holder.click_rl_2 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m4_click_rl_2);
                    holder.click_rl_3 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m4_click_rl_3);
                    holder.click_rl_4 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m4_click_rl_4);

                    holder.iv_1 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m4_iv_1);
                    holder.iv_2 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m4_iv_2);
                    holder.iv_3 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m4_iv_3);
                    holder.iv_4 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m4_iv_4);

                    holder.tv_1 = (TextView) convertView.findViewById(R.id.frag_info_li_m4_tv_1);
                    holder.tv_2 = (TextView) convertView.findViewById(R.id.frag_info_li_m4_tv_2);
                    holder.tv_3 = (TextView) convertView.findViewById(R.id.frag_info_li_m4_tv_3);
                    holder.tv_4 = (TextView) convertView.findViewById(R.id.frag_info_li_m4_tv_4);
                    convertView.setTag(R.layout.frag_info_li_m4, holder);
                } else {
                    holder = (FragInfoAdapter.ViewHolder4) convertView.getTag(R.layout.frag_info_li_m4);
                    if (holder==null) {
                        convertView = View.inflate(context, R.layout.frag_info_li_m4, null);
                        holder = new FragInfoAdapter.ViewHolder4();
                        holder.click_rl_1 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m4_click_rl_1);
                        holder.click_rl_2 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m4_click_rl_2);
                        holder.click_rl_3 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m4_click_rl_3);
                        holder.click_rl_4 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m4_click_rl_4);

                        holder.iv_1 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m4_iv_1);
                        holder.iv_2 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m4_iv_2);
                        holder.iv_3 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m4_iv_3);
                        holder.iv_4 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m4_iv_4);

                        holder.tv_1 = (TextView) convertView.findViewById(R.id.frag_info_li_m4_tv_1);
                        holder.tv_2 = (TextView) convertView.findViewById(R.id.frag_info_li_m4_tv_2);
                        holder.tv_3 = (TextView) convertView.findViewById(R.id.frag_info_li_m4_tv_3);
                        holder.tv_4 = (TextView) convertView.findViewById(R.id.frag_info_li_m4_tv_4);
                        convertView.setTag(R.layout.frag_info_li_m4, holder);
                    }
                }

                // The list of videos must hold at least four entries, or get(3) throws while
                // binding.
                final Video v1 = info.getVideos().get(0);
                final Video v2 = info.getVideos().get(1);
                final Video v3 = info.getVideos().get(2);
                final Video v4 = info.getVideos().get(3);

                // All four tiles use m2_height, the same height as the two-tile template.
                holder.iv_1.getLayoutParams().height = m2_height;
                holder.iv_2.getLayoutParams().height = m2_height;
                holder.iv_3.getLayoutParams().height = m2_height;
                holder.iv_4.getLayoutParams().height = m2_height;

                holder.iv_1.setImageUrlFragment(v1.getImage(), iaf);
                holder.iv_2.setImageUrlFragment(v2.getImage(), iaf);
                holder.iv_3.setImageUrlFragment(v3.getImage(), iaf);
                holder.iv_4.setImageUrlFragment(v4.getImage(), iaf);

                holder.tv_1.setText(v1.getTitle());
                holder.tv_2.setText(v2.getTitle());
                holder.tv_3.setText(v3.getTitle());
                holder.tv_4.setText(v4.getTitle());

                // Four listeners differ only in which captured video they log and open.
                holder.click_rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(v1.getTitle(), Model_type);
                        ((FragmentRedirecter) context).redirect(
                                VideoFragment.newInstance(v1.getVid(), "-1"));
                    }
                });
                holder.click_rl_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(v2.getTitle(), Model_type);
                        ((FragmentRedirecter) context).redirect(
                                VideoFragment.newInstance(v2.getVid(), "-1"));
                    }
                });
                holder.click_rl_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(v3.getTitle(), Model_type);
                        ((FragmentRedirecter) context).redirect(
                                VideoFragment.newInstance(v3.getVid(), "-1"));
                    }
                });
                holder.click_rl_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(v4.getTitle(), Model_type);
                        ((FragmentRedirecter) context).redirect(
                                VideoFragment.newInstance(v4.getVid(), "-1"));
                    }
                });
                //赛事名称
            } else if (Model_type.equals("5")) {
                // Template 5 is a tournament banner: an image with an arrow, and the whole row is
                // the click target.
                FragInfoAdapter.ViewHolder5 holder ;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m5, null);
                    holder = new FragInfoAdapter.ViewHolder5();
                    holder.ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m5_click_ll);
                    holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m5_iv);
                    holder.arrows_iv = (ImageView) convertView.findViewById(R.id.frag_info_li_m5_arrows_iv);
                    convertView.setTag(R.layout.frag_info_li_m5, holder);
                } else {
                    holder = (FragInfoAdapter.ViewHolder5) convertView.getTag(R.layout.frag_info_li_m5);
                    if(holder==null){
                        convertView = View.inflate(context, R.layout.frag_info_li_m5, null);
                        holder = new FragInfoAdapter.ViewHolder5();
                        holder.ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m5_click_ll);
                        holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m5_iv);
                        holder.arrows_iv = (ImageView) convertView.findViewById(R.id.frag_info_li_m5_arrows_iv);
                        convertView.setTag(R.layout.frag_info_li_m5, holder);
                    }
                }
                // The banner takes m5_height; the arrow in the holder is left as the layout sets
                // it.
                holder.iv.getLayoutParams().height = m5_height;
                holder.iv.setImageUrlFragment(info.getImg(), iaf);
                // The event is labelled with the tournament name rather than a title, and the tap
                // opens the tournament page for that id and name.
                holder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(info.getTournament_name(), Model_type);
                        ((FragmentRedirecter) context).redirect(
                                TourParticularsFragment.newInstance(
                                        info.getTournament_id(), info.getTournament_name()));
                    }
                });

                //比赛比分
            } else if (Model_type.equals("6")) {
                // Template 6 is a match score row whose text, colors, arrow and click action all
                // depend on the match state and, before the start, on the reminder flag.
                FragInfoAdapter.ViewHolder6 holder ;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m6, null);
                    holder = new FragInfoAdapter.ViewHolder6();
                    holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m6_click_ll);
                    holder.team_logo_A_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m6_team_logo_A_iv);
                    holder.team_logo_B_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m6_team_logo_B_iv);
                    holder.team_name_A_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_team_name_A_tv);
                    holder.team_name_B_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_team_name_B_tv);
                    holder.tour_name_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_tour_name_tv);
                    holder.score_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_score_tv);
                    holder.state_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_state_tv);
                    holder.arrows_iv = (ImageView) convertView.findViewById(R.id.frag_info_li_m6_arrows_iv);
                    convertView.setTag(R.layout.frag_info_li_m6, holder);
                } else {
                    holder = (FragInfoAdapter.ViewHolder6) convertView.getTag(R.layout.frag_info_li_m6);
                    if(holder==null){
                        convertView = View.inflate(context, R.layout.frag_info_li_m6, null);
                        holder = new FragInfoAdapter.ViewHolder6();
                        holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m6_click_ll);
                        holder.team_logo_A_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m6_team_logo_A_iv);
                        holder.team_logo_B_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m6_team_logo_B_iv);
                        holder.team_name_A_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_team_name_A_tv);
                        holder.team_name_B_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_team_name_B_tv);
                        holder.tour_name_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_tour_name_tv);
                        holder.score_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_score_tv);
                        holder.state_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m6_state_tv);
                        holder.arrows_iv = (ImageView) convertView.findViewById(R.id.frag_info_li_m6_arrows_iv);
                        convertView.setTag(R.layout.frag_info_li_m6, holder);
                    }
                }
                // Captured as final because several listeners below read it when tapped.
                final MatchDetail matchDetail = info.getMatchDetail();
                holder.team_logo_A_iv.setImageUrlFragment(matchDetail.getTeam_logo_A(), iaf);
                holder.team_logo_B_iv.setImageUrlFragment(matchDetail.getTeam_logo_B(), iaf);
                holder.team_name_A_tv.setText(matchDetail.getTeam_name_A());
                holder.team_name_B_tv.setText(matchDetail.getTeam_name_B());
                // The score goes in first; for upcoming matches the state 1 branch below
                // overwrites it with the formatted start time.
                holder.score_tv.setText(matchDetail.getScore());
                holder.score_tv.getPaint().setFakeBoldText(true);
                holder.tour_name_tv.setText(matchDetail.getTournament_name());
                // State is compared with equals, so a null match state throws NullPointerException
                // here.
                String state = matchDetail.getMatch_state();
                // The arrow and the state color go back to their defaults on every bind because a
                // recycled row may still carry values set for another match; branches then change
                // them as needed.
                holder.arrows_iv.setVisibility(View.VISIBLE);
                holder.state_tv.setTextColor(res.getColor(R.color.match_li_text_purple));

                //设置默认点击事件
                holder.click_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //do nothing
                    }
                });

                // State 1 splits on whether the start time is still ahead and, if so, on the
                // reminder flag.
                if (state.equals("1")) {
                    // The match time string holds seconds; appending three zeros makes
                    // milliseconds for comparison with currentTimeMillis, for example "1500000000"
                    // becomes 1500000000000.
                    long matchTime = Long.valueOf(matchDetail.getMatchtime() + "000");
                    long currentTime = System.currentTimeMillis();
                    // A start time already reached while the state is still 1 falls to the else
                    // branch further down and shows the same gray not-started look.
                    if (matchTime > currentTime) {
                        // Flag "0" offers a reminder, flag "1" offers to cancel one, and any other
                        // value shows the plain not-started row with no action.
                        if (matchDetail.getRemind_me().equals("0")) {
                            holder.arrows_iv.setVisibility(View.INVISIBLE);
                            // The score slot shows the start time formatted by the shared Tools
                            // formatter, parsed again from the same seconds string.
                            holder.score_tv.setText(
                                    Tools.remindMatchTimeSdf.format(
                                            new Date(Long.valueOf(matchDetail.getMatchtime() + "000"))));
                            holder.state_tv.setText("提醒");
                            holder.state_tv.setTextColor(res.getColor(R.color.purple));

                            // A tap sends users who are not logged in to LoginFragment; logged-in
                            // users have their uid and the match handed to the fragment's
                            // remindMatch.
                            holder.click_ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The login check runs on each tap, not at bind time, so
                                    // logging in after the row is drawn takes effect without a
                                    // redraw.
                                    if (!ImbaApp.getInstance().isLogin()) {
                                        ((FragmentRedirecter) context).redirect(new LoginFragment());
                                    } else {
                                        iaf.remindMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
                                    }
                                }
                            });
                        } else if (matchDetail.getRemind_me().equals("1")) {
                            // The already-reminded row looks like the reminder row but uses red
                            // text, and its tap calls cancelReminddMatch instead.
                            holder.arrows_iv.setVisibility(View.INVISIBLE);
                            holder.score_tv.setText(
                                    Tools.remindMatchTimeSdf.format(
                                            new Date(Long.valueOf(matchDetail.getMatchtime() + "000"))));
                            holder.state_tv.setText("已提醒");
                            holder.state_tv.setTextColor(res.getColor(R.color.red));
                            holder.click_ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!ImbaApp.getInstance().isLogin()) {
                                        ((FragmentRedirecter) context).redirect(new LoginFragment());
                                    } else {
                                        // Uses the user object's uid from the application; this
                                        // runs only after isLogin has returned true.
                                        iaf.cancelReminddMatch(ImbaApp.getInstance().getUser_2().getUid(), matchDetail);
                                    }
                                }
                            });
                        }else{
                            // The arrow is hidden and no listener is set, so the default
                            // do-nothing listener from above stays in place.
                            holder.arrows_iv.setVisibility(View.INVISIBLE);
                            holder.state_tv.setText("未开始");
                            holder.state_tv.setTextColor(res.getColor(R.color.text_gray));
                            holder.score_tv.setText(
                                    Tools.remindMatchTimeSdf.format(
                                            new Date(Long.valueOf(matchDetail.getMatchtime() + "000"))));
                        }
                    } else {
                        // A past start time with state 1 shows the same gray label and time as an
                        // unknown reminder flag.
                        holder.arrows_iv.setVisibility(View.INVISIBLE);
                        holder.state_tv.setText("未开始");
                        holder.state_tv.setTextColor(res.getColor(R.color.text_gray));
                        holder.score_tv.setText(
                                Tools.remindMatchTimeSdf.format(
                                        new Date(Long.valueOf(matchDetail.getMatchtime() + "000"))));
                    }
                } else if (state.equals("2")) {
                    // Live matches keep the arrow visible and are the only state that opens
                    // LiveFragment.
                    holder.state_tv.setText("正在直播");
                    holder.state_tv.setTextColor(res.getColor(R.color.red));
                    // The live screen gets a title made of a prefix, tournament and both team
                    // names, plus the match's cate value.
                    holder.click_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The event title joins tournament, team A and team B with separators,
                            // for example "Cup_Red_vs_Blue", so matches can be told apart in the
                            // analytics.
                            umentCountInfoName(matchDetail.getTournament_name()+
                                    "_"+matchDetail.getTeam_name_A()+
                                    "_vs_"+matchDetail.getTeam_name_B(), Model_type);
                            ((FragmentRedirecter) context)
                                    .redirect(LiveFragment.newInstance(
                                            "正在直播 "+
                                                    matchDetail.getTournament_name() + " " +
                                                    matchDetail.getTeam_name_A() + " VS " +
                                                    matchDetail.getTeam_name_B(),
                                            matchDetail.getCate()));
                        }
                    });
                } else if (state.equals("3")) {
                    // State 3 hides the arrow and keeps the do-nothing listener, so the row only
                    // shows its label.
                    holder.arrows_iv.setVisibility(View.INVISIBLE);
                    holder.state_tv.setText("正在进行");
                    holder.state_tv.setTextColor(res.getColor(R.color.match_li_text_gray));
                } else if (state.equals("4")) {
                    // Replays keep the arrow and open the match video.
                    holder.state_tv.setText("回看");
                    holder.state_tv.setTextColor(res.getColor(R.color.purple));
                    holder.click_ll.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Uses the same tournament and team label as the live branch.
                                    umentCountInfoName(matchDetail.getTournament_name()+
                                            "_"+matchDetail.getTeam_name_A()+
                                            "_vs_"+matchDetail.getTeam_name_B(), Model_type);
                                    ((FragmentRedirecter) context).redirect(
                                            VideoFragment.newInstance(matchDetail.getVid(), matchDetail.getId()));
                                }
                            });
                } else if (state.equals("5")) {
                    // Finished matches hide the arrow and stay inert; a state outside 1 to 5 sets
                    // no label, so state_tv keeps whatever text the layout or a recycled row left
                    // in it.
                    holder.arrows_iv.setVisibility(View.INVISIBLE);
                    holder.state_tv.setText("已结束");
                    holder.state_tv.setTextColor(res.getColor(R.color.text_gray));
                }

                //专辑
            } else if (Model_type.equals("7")) {
                // Template 7 is a video album entry that opens the album's video list; its holder
                // field named click_ll actually holds a RelativeLayout.
                FragInfoAdapter.ViewHolder7 holder ;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m7, null);
                    holder = new FragInfoAdapter.ViewHolder7();
                    holder.click_ll = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m7_click_rl);
                    holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m7_iv);
                    holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m7_tv);
                    convertView.setTag(R.layout.frag_info_li_m7, holder);
                } else {
                    holder = (FragInfoAdapter.ViewHolder7) convertView.getTag(R.layout.frag_info_li_m7);
                    if (holder==null) {
                        convertView = View.inflate(context, R.layout.frag_info_li_m7, null);
                        holder = new FragInfoAdapter.ViewHolder7();
                        holder.click_ll = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m7_click_rl);
                        holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m7_iv);
                        holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m7_tv);
                        convertView.setTag(R.layout.frag_info_li_m7, holder);
                    }
                }
                // Opens VideosFragment with the album id and title, passing false as the third
                // argument.
                holder.click_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //专辑进入专辑下的视频列表
                        umentCountInfoName(info.getTitle(), Model_type);
                        ((FragmentRedirecter) context).redirect(VideosFragment.newInstance(info.getAlbum_id(), info.getTitle(), false));
                    }
                });

                // Uses the same large-image height as templates 1 and 14.
                holder.iv.getLayoutParams().height = m1_height;
                holder.iv.setImageUrlFragment(info.getImg(), iaf);
                holder.tv.setText(info.getTitle());

                //三图视频
            } else if (Model_type.equals("8")) {
                // Template 8 shows one title above three video tiles, and each tile container is
                // its own click target.
                FragInfoAdapter.ViewHolder8 holder ;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m8, null);
                    holder = new FragInfoAdapter.ViewHolder8();
                    holder.rl_1 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m8_iv_rl_1);
                    holder.rl_2 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m8_iv_rl_2);
                    holder.rl_3 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m8_iv_rl_3);
                    holder.iv_1 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m8_iv_1);
                    holder.iv_2 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m8_iv_2);
                    holder.iv_3 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m8_iv_3);

                    holder.title_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m8_title_tv);

                    convertView.setTag(R.layout.frag_info_li_m8, holder);
                } else {
                    holder = (FragInfoAdapter.ViewHolder8) convertView.getTag(R.layout.frag_info_li_m8);
                    if(holder==null) {
                        convertView = View.inflate(context, R.layout.frag_info_li_m8, null);
                        holder = new FragInfoAdapter.ViewHolder8();
                        holder.rl_1 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m8_iv_rl_1);
                        holder.rl_2 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m8_iv_rl_2);
                        holder.rl_3 = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m8_iv_rl_3);
                        holder.iv_1 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m8_iv_1);
                        holder.iv_2 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m8_iv_2);
                        holder.iv_3 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m8_iv_3);

                        holder.title_tv = (TextView) convertView.findViewById(R.id.frag_info_li_m8_title_tv);

                        convertView.setTag(R.layout.frag_info_li_m8, holder);
                    }
                }
                // The list of videos must hold at least three entries, or get(2) throws while
                // binding.
                final Video v1 = info.getVideos().get(0);
                final Video v2 = info.getVideos().get(1);
                final Video v3 = info.getVideos().get(2);

                holder.title_tv.setText(info.getTitle());

                // Here the height goes on the container layouts rather than the images, unlike
                // most other templates.
                holder.rl_1.getLayoutParams().height = m8_height;
                holder.rl_2.getLayoutParams().height = m8_height;
                holder.rl_3.getLayoutParams().height = m8_height;

                holder.iv_1.setImageUrlFragment(v1.getImage(), iaf);
                holder.iv_2.setImageUrlFragment(v2.getImage(), iaf);
                holder.iv_3.setImageUrlFragment(v3.getImage(), iaf);

                // Each tile's event title gets a suffix naming its place in the row, so taps on
                // the three tiles are logged separately.
                holder.rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the first tile with a first-place suffix, then opens that video
                        // with "-1".
                        umentCountInfoName(v1.getTitle()+"_第一场", Model_type);
                        ((FragmentRedirecter) context).redirect(
                                VideoFragment.newInstance(v1.getVid(), "-1"));
                    }
                });
                holder.rl_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(v2.getTitle()+"_第二场", Model_type);
                        ((FragmentRedirecter) context).redirect(
                                VideoFragment.newInstance(v2.getVid(), "-1"));
                    }
                });
                holder.rl_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(v3.getTitle()+"_第三场", Model_type);
                        ((FragmentRedirecter) context).redirect(
                                VideoFragment.newInstance(v3.getVid(), "-1"));
                    }
                });

                //单图视频
            } else if (Model_type.equals("9")) {

                // Template 9 is a single video row: one image inside a sized container, a title,
                // and a tap that opens the video.
                FragInfoAdapter.ViewHolder9 holder ;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m9, null);
                    holder = new FragInfoAdapter.ViewHolder9();
                    holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_click_rl);
                    holder.iv_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_iv_rl);
                    holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m9_iv);
                    holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m9_tv);
                    convertView.setTag(R.layout.frag_info_li_m9, holder);
                } else {
                    holder = (FragInfoAdapter.ViewHolder9) convertView.getTag(R.layout.frag_info_li_m9);
                    if (holder==null) {
                        convertView = View.inflate(context, R.layout.frag_info_li_m9, null);
                        holder = new FragInfoAdapter.ViewHolder9();
                        holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_click_rl);
                        holder.iv_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_iv_rl);
                        holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m9_iv);
                        holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m9_tv);
                        convertView.setTag(R.layout.frag_info_li_m9, holder);
                    }
                }
                // The height is set on the image's container, not on the image, using m3_height.
                holder.iv_rl.getLayoutParams().height = m3_height;
                holder.iv.setImageUrlFragment(info.getImg(), iaf);
                holder.tv.setText(info.getTitle());
                // Opens VideoFragment with the Info's own vid, as template 1 does.
                holder.click_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(info.getTitle(), Model_type);
                        ((FragmentRedirecter) context).redirect(
                                VideoFragment.newInstance(info.getVid(), "-1"));
                    }
                });
                //活动
            } else if (Model_type.equals("10")) {
                // Template 10 is an activity row that leaves the app's own fragments and opens a
                // link.
                FragInfoAdapter.ViewHolder10 holder ;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m10, null);
                    holder = new FragInfoAdapter.ViewHolder10();
                    holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m10_click_rl);
                    holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m10_iv);
                    holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m10_tv);
                    convertView.setTag(R.layout.frag_info_li_m10, holder);
                } else {
                    holder = (FragInfoAdapter.ViewHolder10) convertView.getTag(R.layout.frag_info_li_m10);
                    if(holder==null){
                        convertView = View.inflate(context, R.layout.frag_info_li_m10, null);
                        holder = new FragInfoAdapter.ViewHolder10();
                        holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m10_click_rl);
                        holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m10_iv);
                        holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m10_tv);
                        convertView.setTag(R.layout.frag_info_li_m10, holder);
                    }
                }
                holder.iv.getLayoutParams().height = m3_height;
                holder.iv.setImageUrlFragment(info.getImg(), iaf);
                holder.tv.setText(info.getTitle());
                // The event is logged before the intent starts, so it is counted even if the link
                // then fails to open.
                holder.click_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(info.getTitle(), Model_type);
                        //跳转外部链接
                        Uri uri = Uri.parse(info.getLink_url());
                        // ACTION_VIEW lets the system pick an activity for the parsed URI;
                        // startActivity is called on the fragment's context.
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(it);
                    }
                });
                //三图新闻（大图）
            } else if (Model_type.equals("11")) {
                // Template 11 is a news row with three large images whose row height is
                // m11_height, opening an article.
                FragInfoAdapter.ViewHolder11 holder ;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m11, null);
                    holder = new FragInfoAdapter.ViewHolder11();
                    holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m11_click_rl);
                    holder.height_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m11_height_ll);
                    holder.iv1 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m11_iv1);
                    holder.iv2 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m11_iv2);
                    holder.iv3 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m11_iv3);
                    holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m11_tv);
                    convertView.setTag(R.layout.frag_info_li_m11, holder);
                } else {
                    holder = (FragInfoAdapter.ViewHolder11) convertView.getTag(R.layout.frag_info_li_m11);
                    if(holder==null){
                        convertView = View.inflate(context, R.layout.frag_info_li_m11, null);
                        holder = new FragInfoAdapter.ViewHolder11();
                        holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m11_click_rl);
                        holder.height_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m11_height_ll);
                        holder.iv1 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m11_iv1);
                        holder.iv2 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m11_iv2);
                        holder.iv3 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m11_iv3);
                        holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m11_tv);
                        convertView.setTag(R.layout.frag_info_li_m11, holder);
                    }
                }
                // The height goes on the row holding all three images, so the images themselves
                // are sized by the layout.
                holder.height_ll.getLayoutParams().height = m11_height;
                // The list of images must hold at least three entries, or get(2) throws
                // IndexOutOfBoundsException.
                holder.iv1.setImageUrlFragment(info.getImgs().get(0), iaf);
                holder.iv2.setImageUrlFragment(info.getImgs().get(1), iaf);
                holder.iv3.setImageUrlFragment(info.getImgs().get(2), iaf);
                holder.tv.setText(info.getTitle());
                holder.click_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(info.getTitle(), Model_type);
                        ((FragmentRedirecter) context).redirect(
                                ArticleFragment.newInstance(info.getArticle_id()));
                    }
                });

                //三图新闻（小图）
            } else if (Model_type.equals("12")) {
                // Template 12 matches template 11 in structure and action but uses the smaller
                // m8_height row.
                FragInfoAdapter.ViewHolder12 holder ;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m12, null);
                    holder = new FragInfoAdapter.ViewHolder12();
                    holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m12_click_rl);
                    holder.height_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m12_height_ll);
                    holder.iv1 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m12_iv1);
                    holder.iv2 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m12_iv2);
                    holder.iv3 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m12_iv3);
                    holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m12_tv);
                    convertView.setTag(R.layout.frag_info_li_m12, holder);
                } else {
                    holder = (FragInfoAdapter.ViewHolder12) convertView.getTag(R.layout.frag_info_li_m12);
                    if(holder==null){
                        convertView = View.inflate(context, R.layout.frag_info_li_m12, null);
                        holder = new FragInfoAdapter.ViewHolder12();
                        holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m12_click_rl);
                        holder.height_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m12_height_ll);
                        holder.iv1 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m12_iv1);
                        holder.iv2 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m12_iv2);
                        holder.iv3 = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m12_iv3);
                        holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m12_tv);
                        convertView.setTag(R.layout.frag_info_li_m12, holder);
                    }
                }

                // Borrows m8_height, the same height template 8 gives each of its tiles.
                holder.height_ll.getLayoutParams().height = m8_height;
                holder.iv1.setImageUrlFragment(info.getImgs().get(0), iaf);
                holder.iv2.setImageUrlFragment(info.getImgs().get(1), iaf);
                holder.iv3.setImageUrlFragment(info.getImgs().get(2), iaf);
                holder.tv.setText(info.getTitle());
                holder.click_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(info.getTitle(), Model_type);
                        ((FragmentRedirecter) context).redirect(
                                ArticleFragment.newInstance(info.getArticle_id()));
                    }
                });
                //资讯专辑
            } else if (Model_type.equals("13")) {
                // Template 13 is a nested info album card whose tap opens another
                // InfoAlbumFragment.
                FragInfoAdapter.ViewHolder13 holder ;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m13, null);
                    holder = new FragInfoAdapter.ViewHolder13();
                    holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m13_click_ll);
                    holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m13_iv);
                    holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m13_tv);
                    holder.arrows_iv = (ImageView) convertView.findViewById(R.id.frag_info_li_m13_arrows_iv);
                    convertView.setTag(R.layout.frag_info_li_m13, holder);
                } else {
                    holder = (FragInfoAdapter.ViewHolder13) convertView.getTag(R.layout.frag_info_li_m13);
                    if(holder==null){
                        convertView = View.inflate(context, R.layout.frag_info_li_m13, null);
                        holder = new FragInfoAdapter.ViewHolder13();
                        holder.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m13_click_ll);
                        holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m13_iv);
                        holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m13_tv);
                        holder.arrows_iv = (ImageView) convertView.findViewById(R.id.frag_info_li_m13_arrows_iv);
                        convertView.setTag(R.layout.frag_info_li_m13, holder);
                    }
                }
                // Image, title and navigation all come from the InfoAlbum object, not from the
                // Info's own title or image.
                final InfoAlbum ia = info.getInfoAlbum();
                holder.iv.getLayoutParams().height = m13_height;
                holder.iv.setOnlyTopRound(true);     //只显示上方圆角
                holder.iv.setImageUrlFragment(ia.getImage(), iaf);
                holder.tv.setText(ia.getTitle());

                // The new album screen gets the card's id plus the current fragment's sub name, so
                // the sub name carries into nested albums.
                holder.click_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(ia.getTitle(), Model_type);
                        ((FragmentRedirecter) context).redirect(
                                InfoAlbumFragment.newInstance(ia.getId(), iaf.getSubName()));
                    }
                });

                //大图新闻
            } else if (Model_type.equals("14")) {
                // Template 14 is a large-image news row: the same height as template 1, but it
                // opens an article instead of a video.
                FragInfoAdapter.ViewHolder14 holder ;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m14, null);
                    holder = new FragInfoAdapter.ViewHolder14();
                    holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m14_click_rl);
                    holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m14_iv);
                    holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m14_tv);
                    convertView.setTag(R.layout.frag_info_li_m14, holder);
                } else {
                    holder = (FragInfoAdapter.ViewHolder14) convertView.getTag(R.layout.frag_info_li_m14);
                    if(holder==null){
                        convertView = View.inflate(context, R.layout.frag_info_li_m14, null);
                        holder = new FragInfoAdapter.ViewHolder14();
                        holder.click_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m14_click_rl);
                        holder.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m14_iv);
                        holder.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m14_tv);
                        convertView.setTag(R.layout.frag_info_li_m14, holder);
                    }
                }
                // m1_height is shared with templates 1 and 7.
                holder.iv.getLayoutParams().height = m1_height;
                holder.iv.setImageUrlFragment(info.getImg(), iaf);
                holder.tv.setText(info.getTitle());
                holder.click_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        umentCountInfoName(info.getTitle(), Model_type);
                        ((FragmentRedirecter) context).redirect(
                                ArticleFragment.newInstance(info.getArticle_id()));
                    }
                });
            } else {
                // An unknown model type gets a plain text row built in code each time, with no
                // holder and no recycling.
                TextView tv = new TextView(context);
                tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // The text shows the raw model type so an unhandled template is visible in the
                // list.
                tv.setText("模板" + info.getModel_type());
                // convertView is replaced; the placeholder carries no keyed tag, so if it is
                // recycled later every template branch inflates a fresh layout rather than reuse
                // it.
                convertView = tv;
            }

            //标题
        }else{
            // Title rows use their own small layout and holder, with the same keyed-tag check as
            // the templates.
            TitleHolder holder;
            if(convertView==null){
                convertView = View.inflate(context,R.layout.frag_infoalbum_title_li,null);
                holder = new TitleHolder();
                holder.tv = (TextView)convertView.findViewById(R.id.frag_infoalbum_title_li_tv);
                convertView.setTag(R.layout.frag_infoalbum_title_li,holder);
            }else{
                // A recycled template row yields null here and is replaced with a freshly inflated
                // title layout.
                holder = (TitleHolder)convertView.getTag(R.layout.frag_infoalbum_title_li);
                if(holder==null){
                    convertView = View.inflate(context,R.layout.frag_infoalbum_title_li,null);
                    holder = new TitleHolder();
                    holder.tv = (TextView)convertView.findViewById(R.id.frag_infoalbum_title_li_tv);
                    convertView.setTag(R.layout.frag_infoalbum_title_li,holder);
                }
            }
            // Title rows show the AlbumInfo's own title; they have no click listener.
            holder.tv.setText(albumInfo.getTitle());
        }
        // Returns either the reused view or a newly inflated one; the spacer and placeholder
        // return earlier or replace convertView.
        return convertView;
    }

    //友盟统计专辑
    private void umentCountInfoName(String title , String model_type){
        // Turns the numeric template code into a label and sends one analytics event made of sub
        // name, album name, label and title joined by underscores.
        String model_types = "";
        // Every caller passes one of the codes "1" to "14" matched in getView, so the parse cannot
        // fail; for example "12" selects case 12.
        switch(Integer.valueOf(model_type)){
            case 1:
                model_types = "大图视频";
                break;
            case 2:
                model_types = "两图视频";
                break;
            case 3:
                model_types = "新闻";
                break;
            case 4:
                model_types = "四图视频";
                break;
            case 5:
                model_types = "赛事名称";
                break;
            case 6:
                model_types = "比赛比分";
                break;
            case 7:
                model_types = "专辑";
                break;
            case 8:
                model_types = "三图视频";
                break;
            case 9:
                model_types = "单图视频";
                break;
            case 10:
                model_types = "活动";
                break;
            case 11:
                model_types = "三图新闻（大图）";
                break;
            case 12:
                model_types = "三图新闻（小图）";
                break;
            case 13:
                model_types = "资讯专辑";
                break;
            case 14:
                model_types = "大图新闻";
                break;
            // A code outside 1 to 14 leaves the label as initialised and still sends the event.
            default:break;
        }
        // The event is sent only when the config flag is on, while the label is built either way.
        if(ImbaConfig.usingUmeng) {
            // The event id is fixed, and the fragment's getters are read at tap time, so the label
            // uses whatever sub name and album name the fragment holds then.
            MobclickAgent.onEvent(context, "info_album",
                            iaf.getSubName()+"_"+
                            iaf.getInfoAlbumName()+"_"+
                            model_types+"_"+
                            title);
        }
    }

    /**
     * Holder for the title row, stored under the title layout's id like the template holders.
     */
    static class TitleHolder{
        TextView tv;
    }
}
