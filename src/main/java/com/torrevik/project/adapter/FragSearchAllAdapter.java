/*
 * Renders the combined search page as one list row per result section: articles, videos or albums.
 * Each row has a header that shows a total count read from the owning SearchAllFragment and
 * switches the host's tab when tapped. Below it sits a LinearLayout that is cleared and refilled
 * with one inflated child per item of that section. Article and album children open a fragment
 * through FragmentRedirecter, while video children go through RedirectTools, and every child tap
 * logs an analytics event. The fragment must be a SearchAllFragment whose activity implements both
 * FragmentRedirecter and SearchFragment.SearchFragmentCallback.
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
import com.torrevik.project.fragment.ArticleFragment;
import com.torrevik.project.fragment.SearchAllFragment;
import com.torrevik.project.fragment.SearchFragment;
import com.torrevik.project.fragment.VideoAlbumFragment;
import com.torrevik.project.inter.FragmentRedirecter;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

public class FragSearchAllAdapter extends BaseAdapter {
    /**
     * The host activity, taken from the fragment. It is cast to Activity, FragmentRedirecter and
     * SearchFragment.SearchFragmentCallback at various points.
     */
    private Context context;
    private ArrayList<SearchAllFragment.SearchAll> searchAlls;
    private Fragment fragment;
    /**
     * Image height shared by every article, album and video child in every section, fixed at
     * construction.
     */
    private int m3_height;

    public FragSearchAllAdapter(Fragment fragment, ArrayList<SearchAllFragment.SearchAll> searchAlls) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.searchAlls = searchAlls;

        int width = Tools.getScreenWidth((Activity) context);
        Resources rs = ImbaApp.getInstance().getResources();
        int dp_10 = rs.getDimensionPixelSize(R.dimen.dp_10);
        int dp_5 = rs.getDimensionPixelSize(R.dimen.frag_info_m3_between_dp);
        // Worked example: a 1080 px screen with 30 px margins and 15 px spacing gives w = 1005, so
        // the height is (int)(1005 * 0.24075) = 241 px.
        int w = width - (2 * dp_10) - dp_5;
        double m3_ratio_169 = 0.24075;
        m3_height = (int) (w * m3_ratio_169);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchAlls.size();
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
        // Only the header and the child container are cached. Section children are never recycled
        // and are rebuilt on every bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frag_search_all_li, null);
            vh = new ViewHolder();
            vh.title_rl = (RelativeLayout) convertView.findViewById(R.id.frag_search_all_li_title_rl);
            vh.title_tv = (TextView) convertView.findViewById(R.id.frag_search_all_li_title_tv);
            vh.ll = (LinearLayout) convertView.findViewById(R.id.frag_search_all_li_ll);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final SearchAllFragment.SearchAll sa = searchAlls.get(position);
        // The section type picks three things together: the tab the header opens, which total
        // count is shown, and which inflater fills the container.
        switch (sa.getType()) {
            case SearchAllFragment.SearchAll.TYPE_ARTICLE:
                // The header listener is replaced on every bind, because a recycled row may have
                // held a different section type.
                vh.title_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires the activity to implement SearchFragmentCallback.
                        // Tapping moves the pager to the full article tab.
                        SearchFragment.SearchFragmentCallback callback = (SearchFragment.SearchFragmentCallback) context;
                        callback.setCurrentItem(SearchFragment.TAB_ARTICLE);
                    }
                });
                // The count is the fragment's overall total, not the size of sa.getArticles(), so
                // the header can report more results than the section displays.
                vh.title_tv.setText("全部" + ((SearchAllFragment) fragment).getCount_articles() + "条资讯");
                inflateArticleToLL(vh.ll, sa.getArticles());
                break;
            case SearchAllFragment.SearchAll.TYPE_VIDEO:
                vh.title_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchFragment.SearchFragmentCallback callback = (SearchFragment.SearchFragmentCallback) context;
                        callback.setCurrentItem(SearchFragment.TAB_VIDEO);
                    }
                });
                // Same pattern as the article case, using the video total and the video tab.
                vh.title_tv.setText("全部" + ((SearchAllFragment) fragment).getCount_videos() + "条视频");
                inflateVideosToLL(vh.ll, sa.getVideos());
                break;
            case SearchAllFragment.SearchAll.TYPE_ALBUM:
                vh.title_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchFragment.SearchFragmentCallback callback = (SearchFragment.SearchFragmentCallback) context;
                        callback.setCurrentItem(SearchFragment.TAB_ALBUM);
                    }
                });
                // Same pattern again, using the album total and the album tab.
                vh.title_tv.setText("全部" + ((SearchAllFragment) fragment).getCount_album() + "条专辑");
                inflateAlbumToLL(vh.ll, sa.getAlbums());
                break;
        }

        return convertView;
    }

    /**
     * Fills a section container with one article view per item. Clearing first matters because the
     * container may come from a recycled row that held another section's children; without it,
     * children would pile up as the list scrolls. An empty list leaves the container empty, and
     * every call inflates new views, so the cost grows with the number of items.
     */
    private void inflateArticleToLL(LinearLayout ll, ArrayList<SearchAllFragment.Article> articles) {
        ll.removeAllViews();
        for (final SearchAllFragment.Article article : articles) {
            View articleView = View.inflate(context, R.layout.frag_info_li_m3, null);

            LinearLayout click_ll = (LinearLayout) articleView.findViewById(R.id.frag_info_li_m3_click_ll);
            RelativeLayout height_rl = (RelativeLayout) articleView.findViewById(R.id.frag_info_li_m3_height_rl);
            RoundImageViewByXfermode iv = (RoundImageViewByXfermode) articleView.findViewById(R.id.frag_info_li_m3_iv);
            TextView tv = (TextView) articleView.findViewById(R.id.frag_info_li_m3_tv);
            RoundImageViewByXfermode catetime_iv = (RoundImageViewByXfermode) articleView.findViewById(R.id.inc_catetime_iv);
            TextView catetime_tv = (TextView) articleView.findViewById(R.id.inc_catetime_tv);

            // Both the image and its container get the shared height so all articles line up.
            iv.getLayoutParams().height = m3_height;
            height_rl.getLayoutParams().height = m3_height;
            iv.setImageUrlFragment(article.getArticle_img(), fragment);
            tv.setText(article.getArticle_title());
            catetime_tv.setText(Tools.millisFormat3(article.getArticle_addtime()));
            catetime_iv.setImageUrlFragment(article.getCate_img(), fragment);

            // The listener captures the final loop variable, so each child opens its own article.
            click_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the article title under the search_result event, then passes all of the
                    // article's fields to ArticleFragment.newInstance and redirects to it.
                    Tools.umengOnEvent(context, "search_result", "资讯_" + article.getArticle_title());
                    ((FragmentRedirecter) context).redirect(
                            ArticleFragment.newInstance(article.getArticle_id(), article.getLink(),
                                    article.getCate_img(), article.getArticle_addtime(), article.getArticle_title(), article.getArticle_img(),
                                    article.getShare_link(), article.getSid()));
                }
            });

            ll.addView(articleView);
        }
    }

    /**
     * Builds album children with the same layout and bindings as FragSearchAlbumAdapter rows,
     * clearing the container first for the same recycling reason.
     */
    private void inflateAlbumToLL(LinearLayout ll, ArrayList<SearchAllFragment.Album> albums) {
        ll.removeAllViews();
        for (final SearchAllFragment.Album album : albums) {
            View albumView = View.inflate(context, R.layout.frag_info_li_m7, null);

            LinearLayout click_ll = (LinearLayout) albumView.findViewById(R.id.frag_info_li_m7_click_ll);
            RelativeLayout height_rl = (RelativeLayout) albumView.findViewById(R.id.frag_info_li_m7_height_rl);
            RoundImageViewByXfermode iv = (RoundImageViewByXfermode) albumView.findViewById(R.id.frag_info_li_m7_iv);
            TextView tv = (TextView) albumView.findViewById(R.id.frag_info_li_m7_tv);
            RoundImageViewByXfermode catetime_iv = (RoundImageViewByXfermode) albumView.findViewById(R.id.inc_catetime_iv);
            TextView catetime_tv = (TextView) albumView.findViewById(R.id.inc_catetime_tv);

            iv.getLayoutParams().height = m3_height;
            height_rl.getLayoutParams().height = m3_height;
            iv.setImageUrlFragment(album.getImg(), fragment);
            tv.setText(album.getAlbum_name());
            catetime_tv.setText(Tools.millisFormat3(album.getAddtime()));
            catetime_iv.setImageUrlFragment(album.getCate_img(), fragment);

            click_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the album name, then redirects to the album's video fragment by id and
                    // name.
                    Tools.umengOnEvent(context, "search_result", "专辑_" + album.getAlbum_name());
                    ((FragmentRedirecter) context).redirect(VideoAlbumFragment.newInstance(album.getAlbum_id(), album.getAlbum_name()));
                }
            });

            ll.addView(albumView);
        }
    }

    /**
     * Video children use their own layout. The shared height goes on the image's wrapping layout
     * (iv_rl) rather than on the image itself.
     */
    private void inflateVideosToLL(LinearLayout ll, ArrayList<SearchAllFragment.Video> videos) {
        ll.removeAllViews();
        for (final SearchAllFragment.Video video : videos) {
            View videoView = View.inflate(context, R.layout.frag_info_li_m9, null);

            LinearLayout click_ll = (LinearLayout) videoView.findViewById(R.id.frag_info_li_m9_click_ll);
            RelativeLayout iv_rl = (RelativeLayout) videoView.findViewById(R.id.frag_info_li_m9_iv_rl);
            RelativeLayout height_rl = (RelativeLayout) videoView.findViewById(R.id.frag_info_li_m9_height_rl);
            RoundImageViewByXfermode iv = (RoundImageViewByXfermode) videoView.findViewById(R.id.frag_info_li_m9_iv);
            TextView tv = (TextView) videoView.findViewById(R.id.frag_info_li_m9_tv);
            RoundImageViewByXfermode catetime_iv = (RoundImageViewByXfermode) videoView.findViewById(R.id.inc_catetime_iv);
            TextView catetime_tv = (TextView) videoView.findViewById(R.id.inc_catetime_tv);
            TextView duration_tv = (TextView) videoView.findViewById(R.id.inc_duration_view_tv);

            iv_rl.getLayoutParams().height = m3_height;
            height_rl.getLayoutParams().height = m3_height;
            // The duration is shown exactly as the video supplies it; no formatting happens here.
            duration_tv.setText(video.getDuration());
            iv.setImageUrlFragment(video.getImg(), fragment);
            tv.setText(video.getVideo_title());
            catetime_tv.setText(Tools.millisFormat3(video.getAddtime()));
            catetime_iv.setImageUrlFragment(video.getCate_img(), fragment);

            click_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike articles and albums, videos open through RedirectTools with the
                    // context and the video id, not through a fragment redirect.
                    Tools.umengOnEvent(context, "search_result", "视频_" + video.getVideo_title());
                    RedirectTools.redirectVideoActivity(context, video.getVideo_id());
                }
            });

            ll.addView(videoView);
        }
    }

    /**
     * Caches the section header and child container for one row. Children are not cached because
     * they differ per section.
     */
    static class ViewHolder {
        LinearLayout ll;
        TextView title_tv;
        RelativeLayout title_rl;
    }
}
