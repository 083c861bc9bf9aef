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
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.fragment.SearchAllFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

/**
 * List adapter for article search results: one frag_info_li_m3 row per entry of articles. The list
 * is kept by reference, not copied.
 */
public class FragSearchArticleAdapter extends BaseAdapter {
    private Context context;
    private Fragment fragment;
    private ArrayList<SearchAllFragment.Article> articles;
    private int m3_height;

    public FragSearchArticleAdapter(Fragment fragment, ArrayList<SearchAllFragment.Article> articles) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.articles = articles;

        // The cast needs the fragment attached to an Activity. With a 1080 px screen, dp_10 = 30
        // px and dp_5 = 15 px, w = 1005, so m3_height = (int) 241.95 = 241. It is computed once,
        // when the adapter is created.
        int width = Tools.getScreenWidth((Activity) context);
        Resources rs = ImbaApp.getInstance().getResources();
        int dp_10 = rs.getDimensionPixelSize(R.dimen.dp_10);
        int dp_5 = rs.getDimensionPixelSize(R.dimen.frag_info_m3_between_dp);
        int w = width - (2 * dp_10) - dp_5;
        double m3_ratio_169 = 0.24075;
        m3_height = (int) (w * m3_ratio_169);
    }

    @Override
    public int getCount() {
        return articles.size();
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
        ViewHolder vh;
        // A new row is inflated only when no recycled one is offered. The holder stored in the tag
        // saves repeated lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frag_info_li_m3, null);
            vh = new ViewHolder();
            vh.click_ll = (LinearLayout) convertView.findViewById(R.id.frag_info_li_m3_click_ll);
            vh.height_rl = (RelativeLayout) convertView.findViewById(R.id.frag_info_li_m3_height_rl);
            vh.iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_info_li_m3_iv);
            vh.tv = (TextView) convertView.findViewById(R.id.frag_info_li_m3_tv);
            vh.catetime_iv = (RoundImageViewByXfermode) convertView.findViewById(R.id.inc_catetime_iv);
            vh.catetime_tv = (TextView) convertView.findViewById(R.id.inc_catetime_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final SearchAllFragment.Article article = articles.get(position);

        // Everything is reset on each bind, because a recycled row still shows the previous
        // article's height, image, text and listener.
        vh.iv.getLayoutParams().height = m3_height;
        vh.height_rl.getLayoutParams().height = m3_height;
        vh.iv.setImageUrlFragment(article.getArticle_img(), fragment);
        vh.tv.setText(article.getArticle_title());

        vh.catetime_tv.setText(Tools.millisFormat3(article.getArticle_addtime()));
        vh.catetime_iv.setImageUrlFragment(article.getCate_img(), fragment);
        vh.click_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host Activity must implement FragmentRedirecter, or the cast below throws
                // ClassCastException when the row is clicked.
                Tools.umengOnEvent(context, "search_result", "资讯_" + article.getArticle_title());
                ((FragmentRedirecter) context).redirect(
                        ArticleFragment.newInstance(article.getArticle_id(), article.getLink(),
                                article.getCate_img(), article.getArticle_addtime(), article.getArticle_title(), article.getArticle_img(),
                                article.getShare_link(), article.getSid()));
            }
        });

        return convertView;
    }

    static class ViewHolder {
        RoundImageViewByXfermode iv;
        TextView tv;
        RoundImageViewByXfermode catetime_iv;
        TextView catetime_tv;
        LinearLayout click_ll;
        RelativeLayout height_rl;
    }
}
