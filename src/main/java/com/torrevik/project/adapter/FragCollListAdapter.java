/*
 * Binds rows of the collect/history list. Each element of the list is read as a Collect or a
 * History depending on dataType, and its item type picks one of four row layouts: article, video,
 * or one of two album styles chosen by the album's own type. getView first resolves the record,
 * then the item type, then the payload bean, and finally inflates or reuses a row and fills its
 * image, title, formatted add time and category icon. The image area of each row is sized to
 * m3_height, which the constructor computes once from the screen width. Each layout's holder is
 * stored as a tag keyed by that layout's id, so a recycled row built for another layout is
 * detected and replaced.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.realm.bean.Collect;
import com.torrevik.project.realm.bean.HCAlbum;
import com.torrevik.project.realm.bean.HCArticle;
import com.torrevik.project.realm.bean.HCVideo;
import com.torrevik.project.realm.bean.History;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

/**
 * 收藏/历史列表Item的Adapter
 */
public class FragCollListAdapter extends BaseAdapter {
    /**
     * Holds Collect elements when dataType is 0 and History elements when it is 1. The raw type
     * lets one field serve both, and getView casts each element according to dataType.
     */
    private ArrayList arrayList;
    private Context context;
    /**
     * Passed to setImageUrlFragment for every image in a row, so image loading is bound to this
     * fragment.
     */
    private Fragment fragment;
    /**
     * Pixel height applied to the image area of every row layout. It is computed once per adapter
     * instance.
     */
    private int m3_height;
    /**
     * 0 selects the collect reading of arrayList and 1 the history reading. It is set only in the
     * constructor, so it is fixed for the adapter's lifetime.
     */
    private int dataType;

    /**
     * The fragment must be attached when this runs, because its context is cast to Activity to
     * read the screen width. The list is kept by reference, so later changes to it show after
     * notifyDataSetChanged.
     */
    public FragCollListAdapter(Fragment fragment, ArrayList<Collect> arrayList,int dataType) {
        super();
        this.context = fragment.getContext();
        this.arrayList = arrayList;
        this.fragment = fragment;
        this.dataType = dataType;

        //计算m3高度
        int screenWidth = Tools.getScreenWidth((Activity) context);
        Resources res = ImbaApp.getInstance().getResources();
        // Subtracts two dp_10 margins and one frag_info_m3_between_dp gap from the screen width,
        // scales the result by 0.24075 and truncates it. For example, with a 1080 px screen, dp_10
        // at 30 px and the gap at 30 px: (1080 - 60 - 30) * 0.24075 = 238.34, which gives 238 px.
        m3_height = (int) ((screenWidth - res.getDimensionPixelSize(R.dimen.dp_10) * 2 - res.getDimensionPixelSize(R.dimen.frag_info_m3_between_dp)) * 0.24075);
    }

    /**
     * The list is read on each call, so the count follows whatever the caller's list holds at that
     * moment.
     */
    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int postion) {
        return null;
    }

    public long getItemId(int postion) {
        return 0;
    }

    /**
     * Holds the views of the article row (frag_info_li_m3), so findViewById runs only when such a
     * row is built.
     */
    static class ViewHolder3 {
        LinearLayout click_ll;
        RelativeLayout height_rl;//高度适应容器
        RoundImageViewByXfermode iv;
        TextView tv;
        RoundImageViewByXfermode catetime_iv;//当前分类的图标
        TextView catetime_tv;//当前分类的文字
    }

    /**
     * Holder for the video row (frag_info_li_m9). Unlike the others it keeps iv_rl, the image
     * container that receives m3_height, and duration_tv for the duration text.
     */
    static class ViewHolder9 {
        LinearLayout click_ll;
        RelativeLayout iv_rl;//图标的rl
        RelativeLayout height_rl;//高度适应容器
        RoundImageViewByXfermode iv;
        TextView tv;
        RoundImageViewByXfermode catetime_iv;//当前分类的图标
        TextView catetime_tv;//当前分类的文字
        TextView duration_tv;
    }

    /**
     * Holder for album rows whose album type is 0 (frag_info_li_m7).
     */
    static class ViewHolder7 {
        LinearLayout click_ll;
        RelativeLayout height_rl;//高度适应容器
        RoundImageViewByXfermode iv;
        TextView tv;
        RoundImageViewByXfermode catetime_iv;//当前分类的图标
        TextView catetime_tv;//当前分类的文字
    }

    /**
     * Holder for album rows whose album type is 1 (frag_info_li_m13). Its fields mirror
     * ViewHolder7, but it is tagged under its own layout id.
     */
    static class ViewHolder13 {
        LinearLayout click_ll;
        RelativeLayout height_rl;//高度适应容器
        RoundImageViewByXfermode iv;
        TextView tv;
        RoundImageViewByXfermode catetime_iv;//当前分类的图标
        TextView catetime_tv;//当前分类的文字
    }

    /**
     * Resolves each row in three steps that all branch on dataType: fetch the record, read its
     * type, then fetch the matching payload bean (article, video or album). Both the record and
     * the style are decided per position, so one list can mix styles; for example, position 0 may
     * be an article using m3 and position 1 a video using m9.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // dataType: 0 收藏, 1 历史
        Collect collect = null;
        History history = null;
        switch (dataType){
            case 0:
                collect =  (Collect)arrayList.get(position);
                break;
            case 1:
                history = (History)arrayList.get(position);
                break;

        }
        // 0 is article, 1 video and 2 album, as the case labels below show.
        int type = 0;//条目类型

        switch (dataType){
            case 0:
                type = collect.getType();
                break;
            case 1:
                type = history.getType();
                break;

        }

        switch (type) {
            case 0://文章样式
                HCArticle hcArticle = null;
                switch (dataType){
                    case 0:
                        hcArticle = collect.getHcArticle();
                        break;
                    case 1:
                        hcArticle = history.getHcArticle();
                        break;
                }

                ViewHolder3 holder3 = null;
                // A null convertView means the list has no row to reuse, so a new m3 row is
                // inflated and its views are looked up once.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m3, null);
                    holder3 = new ViewHolder3();
                    holder3.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m3_click_ll);
                    holder3.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m3_height_rl);
                    holder3.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m3_iv);
                    holder3.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m3_tv);
                    holder3.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                    holder3.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                    // Storing the holder under the layout id, rather than with setTag(Object),
                    // keeps it separate from the holders of the other layouts, which are keyed by
                    // their own layout ids.
                    convertView.setTag(R.layout.frag_info_li_m3, holder3);
                } else {
                    // A reused view may have been built for another style. If it carries no holder
                    // under this layout's key, the lookup returns null and a fresh m3 row is
                    // inflated in its place.
                    holder3 = (ViewHolder3) convertView.getTag(R.layout.frag_info_li_m3);
                    if (holder3 == null) {
                        convertView = View.inflate(context, R.layout.frag_info_li_m3, null);
                        holder3 = new ViewHolder3();
                        holder3.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m3_click_ll);
                        holder3.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m3_height_rl);
                        holder3.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m3_iv);
                        holder3.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m3_tv);
                        holder3.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                        holder3.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                        convertView.setTag(R.layout.frag_info_li_m3, holder3);
                    }
                }

                // Both the image and its container are sized on every bind, so recycled rows get
                // the height too. The new height takes effect when the row is next laid out.
                holder3.iv.getLayoutParams().height = m3_height;
                holder3.height_rl.getLayoutParams().height = m3_height;

                holder3.iv.setImageUrlFragment(hcArticle.getArticle_img(), fragment);
                holder3.tv.setText(hcArticle.getArticle_title());
                // An empty add time leaves the text blank instead of passing it to millisFormat3.
                // Setting "" also clears any date left over from the row's previous item.
                if (Tools.stringIsEmpty(hcArticle.getArticle_addtime())) {
                    holder3.catetime_tv.setText("");
                } else {
                    holder3.catetime_tv.setText(Tools.millisFormat3(hcArticle.getArticle_addtime()));//毫秒转换为时间格式
                }
                holder3.catetime_iv.setImageUrlFragment(hcArticle.getCate_img(), fragment);

                break;
            case 1://视频样式
                HCVideo hcVideo = null;
                switch (dataType){
                    case 0:
                        hcVideo = collect.getHcVideo();
                        break;
                    case 1:
                        hcVideo = history.getHcVideo();
                        break;
                }
                ViewHolder9 holder9 = null;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.frag_info_li_m9, null);
                    holder9 = new ViewHolder9();
                    holder9.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m9_click_ll);
                    holder9.iv_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_iv_rl);
                    holder9.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_height_rl);
                    holder9.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m9_iv);
                    holder9.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m9_tv);
                    holder9.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                    holder9.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                    holder9.duration_tv = (TextView) convertView.findViewById(R.id.inc_duration_view_tv);
                    convertView.setTag(R.layout.frag_info_li_m9, holder9);
                } else {
                    // Same recycle check as the article branch, but under the m9 key.
                    holder9 = (ViewHolder9) convertView.getTag(R.layout.frag_info_li_m9);
                    if (holder9 == null) {
                        convertView = View.inflate(context, R.layout.frag_info_li_m9, null);
                        holder9 = new ViewHolder9();
                        holder9.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m9_click_ll);
                        holder9.iv_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_iv_rl);
                        holder9.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m9_height_rl);
                        holder9.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m9_iv);
                        holder9.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m9_tv);
                        holder9.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                        holder9.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                        holder9.duration_tv = (TextView) convertView.findViewById(R.id.inc_duration_view_tv);
                        convertView.setTag(R.layout.frag_info_li_m9, holder9);
                    }
                }


                // Here the image container iv_rl is sized, not the image itself as in the article
                // and album branches.
                holder9.iv_rl.getLayoutParams().height = m3_height;
                holder9.height_rl.getLayoutParams().height = m3_height;

                // The duration is shown as returned by getDuration, without formatting.
                holder9.duration_tv.setText(hcVideo.getDuration());
                holder9.iv.setImageUrlFragment(hcVideo.getImage(), fragment);
                holder9.tv.setText(hcVideo.getTitle());
                // Same empty-time rule as articles, with the test inverted: only a non-empty add
                // time is formatted.
                if (!Tools.stringIsEmpty(hcVideo.getAddtime())) {
                    holder9.catetime_tv.setText(Tools.millisFormat3(hcVideo.getAddtime()));//毫秒转换为时间格式
                } else {
                    holder9.catetime_tv.setText("");
                }
                holder9.catetime_iv.setImageUrlFragment(hcVideo.getCate_img(), fragment);
                break;
            case 2://专辑样式
                HCAlbum hcAlbum = null;
                switch (dataType){
                    case 0:
                        hcAlbum = collect.getHcAlbum();
                        break;
                    case 1:
                        hcAlbum = history.getHcAlbum();
                        break;
                }

                // The album's own type picks the layout: 0 uses m7 and 1 uses m13. Both are filled
                // from the same album fields.
                switch (hcAlbum.getType()) {
                    case 0:
                        ViewHolder7 holder7 = null;
                        if (convertView == null) {
                            convertView = View.inflate(context, R.layout.frag_info_li_m7, null);
                            holder7 = new ViewHolder7();
                            holder7.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m7_click_ll);
                            holder7.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m7_height_rl);
                            holder7.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m7_iv);
                            holder7.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m7_tv);
                            holder7.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                            holder7.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                            convertView.setTag(R.layout.frag_info_li_m7, holder7);
                        } else {
                            // Recycle check under the m7 key. A view tagged only for m3, m9 or m13
                            // yields null here and is replaced.
                            holder7 = (ViewHolder7) convertView.getTag(R.layout.frag_info_li_m7);
                            if (holder7 == null) {
                                convertView = View.inflate(context, R.layout.frag_info_li_m7, null);
                                holder7 = new ViewHolder7();
                                holder7.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m7_click_ll);
                                holder7.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m7_height_rl);
                                holder7.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m7_iv);
                                holder7.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m7_tv);
                                holder7.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                                holder7.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                                convertView.setTag(R.layout.frag_info_li_m7, holder7);
                            }
                        }

                        holder7.iv.getLayoutParams().height = m3_height;
                        holder7.height_rl.getLayoutParams().height = m3_height;

                        holder7.iv.setImageUrlFragment(hcAlbum.getImage(), fragment);
                        holder7.tv.setText(hcAlbum.getTitle());
                        if (!Tools.stringIsEmpty(hcAlbum.getAddtime())) {
                            holder7.catetime_tv.setText(Tools.millisFormat3(hcAlbum.getAddtime()));//毫秒转换为时间格式
                        } else {
                            holder7.catetime_tv.setText("");
                        }
                        holder7.catetime_iv.setImageUrlFragment(hcAlbum.getCate_img(), fragment);
                        break;
                    case 1:
                        ViewHolder13 holder13 = null;
                        if (convertView == null) {
                            convertView = View.inflate(context, R.layout.frag_info_li_m13, null);
                            holder13 = new ViewHolder13();
                            holder13.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m13_click_ll);
                            holder13.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m13_height_rl);
                            holder13.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m13_iv);
                            holder13.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m13_tv);
                            holder13.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                            holder13.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                            convertView.setTag(R.layout.frag_info_li_m13, holder13);
                        } else {
                            // Recycle check under the m13 key, which works the same way as the
                            // other branches.
                            holder13 = (ViewHolder13) convertView.getTag(R.layout.frag_info_li_m13);
                            if (holder13 == null) {
                                convertView = View.inflate(context, R.layout.frag_info_li_m13, null);
                                holder13 = new ViewHolder13();
                                holder13.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m13_click_ll);
                                holder13.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m13_height_rl);
                                holder13.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m13_iv);
                                holder13.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m13_tv);
                                holder13.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
                                holder13.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
                                convertView.setTag(R.layout.frag_info_li_m13, holder13);
                            }
                        }

                        holder13.iv.getLayoutParams().height = m3_height;
                        holder13.height_rl.getLayoutParams().height = m3_height;

                        holder13.iv.setImageUrlFragment(hcAlbum.getImage(), fragment);
                        holder13.tv.setText(hcAlbum.getTitle());
                        if (!Tools.stringIsEmpty(hcAlbum.getAddtime())) {
                            holder13.catetime_tv.setText(Tools.millisFormat3(hcAlbum.getAddtime()));//毫秒转换为时间格式
                        } else {
                            holder13.catetime_tv.setText("");
                        }
                        holder13.catetime_iv.setImageUrlFragment(hcAlbum.getCate_img(), fragment);
                        break;
                    default:
                        return null;
                }

                break;
            default:
                return null;
        }

        // Returns the row filled in the chosen branch. This may be a newly inflated view rather
        // than the one that was passed in.
        return convertView;
    }

}
