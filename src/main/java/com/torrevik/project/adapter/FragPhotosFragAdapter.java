/*
 * Supplies the two tabs of a photo article page: index 0 is the detail fragment and index 1 the
 * comment fragment, both built for the same article_id. getItem creates each fragment on first
 * request and keeps it in a public field. Later getItem calls, and getItemFragment, return that
 * same instance.
 */
package com.torrevik.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torrevik.project.fragment.BaseFragment;
import com.torrevik.project.fragment.PhotosCommentFragment;
import com.torrevik.project.fragment.PhotosDetailFragment;

public class FragPhotosFragAdapter extends FragmentStatePagerAdapter {
    // 标签总数量
    public static final int TAB_COUNT = 2;

    /**
     * Each field is null until getItem first creates its fragment, and then holds it for the
     * adapter's lifetime.
     */
    public PhotosCommentFragment photosCommentFragment;
    public PhotosDetailFragment photosDetailFragment;
    private String article_id;

    public FragPhotosFragAdapter(FragmentManager fm, String article_id) {
        super(fm);
        this.article_id = article_id;
    }

    // 获取fragment实例
    @Override
    public Fragment getItem(int index) {
        // Indexes other than 0 and 1 match no case, so null is returned.
        BaseFragment fragment = null;
        switch (index) {
            case 0:
                // Created once via newInstance(article_id), then reused. If the state adapter asks
                // again after destroying a page, it gets back the same fragment object.
                if (photosDetailFragment == null) {
                    photosDetailFragment = PhotosDetailFragment.newInstance(article_id);
                    fragment = photosDetailFragment;
                } else {
                    fragment = photosDetailFragment;
                }
                break;
            case 1:
                if (photosCommentFragment == null) {
                    photosCommentFragment = PhotosCommentFragment.newInstance(article_id);
                    fragment = photosCommentFragment;
                } else {
                    fragment = photosCommentFragment;
                }
                break;
        }
        return fragment;
    }

    /**
     * 获取其它Fragment
     */
    public Fragment getItemFragment(int index) {
        BaseFragment fragment = null;
        switch (index) {
            case 0:
                fragment = photosDetailFragment;
                break;
            case 1:
                fragment = photosCommentFragment;
                break;
        }
        return fragment;
    }

    // 获取标签数量
    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
