/*
 * Supplies three article-screen fragments to a ViewPager: the article view, its comment list and a
 * comment-writing page. The constructor captures the article fields, and getItem passes them to
 * the factory methods and keeps each new fragment in a public field. getItemFragment reads those
 * fields back. setPrimaryItem records the visible fragment for getCurrentFragment.
 */
package com.torrevik.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torrevik.project.fragment.ArticleWriteCommentFragment;
import com.torrevik.project.fragment.BaseFragment;
import com.torrevik.project.fragment.CommentFragment;
import com.torrevik.project.fragment.News2Fragment;

public class FragArticleFragAdapter extends FragmentStatePagerAdapter {

    public static final int TAB_COUNT = 3;
    /**
     * Each field holds the instance getItem built most recently for that tab; null until the pager
     * has requested the tab.
     */
    public News2Fragment newsFragment;
    public CommentFragment commentFragment;
    public ArticleWriteCommentFragment writeCommentFragment;
    /**
     * Fragment last made primary by the pager; null until setPrimaryItem is first called.
     */
    private Fragment currentFragment;
    private String article_id;
    private String link;
    private String cate_img;
    private String article_addtime;
    private String title;
    private String img;
    private String share_link;
    private String sid;

    public FragArticleFragAdapter(FragmentManager fm, String article_id, String link, String cate_img, String article_addtime, String title, String img, String share_link, String sid) {
        super(fm);
        this.article_id = article_id;
        this.link = link;
        this.cate_img = cate_img;
        this.article_addtime = article_addtime;
        this.title = title;
        this.img = img;
        this.share_link = share_link;
        this.sid = sid;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setCurrentFragment((Fragment) object);
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int id) {
        BaseFragment frag = null;
        switch (id) {
            case 0:
                // All eight constructor values go to the article fragment, while the comment list
                // receives only sid and title.
                frag = this.newsFragment = News2Fragment.newInstance(this.article_id, this.link, this.cate_img, this.article_addtime, this.title, this.img, this.share_link, this.sid);
                break;
            case 1:
                frag = this.commentFragment = CommentFragment.newInstance(this.sid, this.title);
                break;
            case 2:
                frag = this.writeCommentFragment = ArticleWriteCommentFragment.newInstance();
                break;
        }
        return frag;
    }

    /**
     * Returns the cached fragment without creating one, so it yields null for tabs not yet built
     * and for indices outside 0 to 2.
     */
    public Fragment getItemFragment(int id) {
        switch (id) {
            case 0:
                return this.newsFragment;
            case 1:
                return this.commentFragment;
            case 2:
                return this.writeCommentFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
