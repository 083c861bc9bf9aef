/*
 * Shows a swipeable gallery of news images, one zoomable page per URL, each loaded with Glide. The
 * constructor copies the image URLs into the adapter's own list. For each page, instantiateItem
 * builds the view and starts glideLoad. The Glide target then sets a centred scale type and hides
 * the spinner, while LoggingListener retries a failed load once per page through the shared
 * retriedPositions set. setPrimaryItem records the page on screen for getPrimaryItem and getZIV,
 * and notifyDataSetChanged with getItemPosition makes the pager rebuild every page.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.torrevik.project.R;
import com.torrevik.project.domain.Img;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.MyViewPager2;
import com.torrevik.project.widget.ZoomImageView;

import java.util.ArrayList;
import java.util.HashSet;

public class FragNewsImgVPAdapter extends PagerAdapter{
    private Fragment fragment;
    private Context context;

    /**
     * Set only by setPrimaryItem, so it stays null until the pager has shown a page;
     * getPrimaryItem and getZIV should not be called before then.
     */
    private View mCurrentView;
    /**
     * Count of getItemPosition calls left that must answer POSITION_NONE after the last
     * notifyDataSetChanged.
     */
    private int mChildCount = 0;
    private ZoomImageView.OnPhotoTapListener onPhotoTapListener;

    public View getPrimaryItem() {
        return mCurrentView;
    }

    public ZoomImageView getZIV() {
        return (ZoomImageView) getPrimaryItem().findViewById(R.id.act_cont_img_li_ziv);
    }

    private ArrayList<String> imgs = new ArrayList<>();

    // Positions whose current page has already started its one repeat load.
    private final HashSet<Integer> retriedPositions = new HashSet<>();

    /**
     * Each Img is reduced to its URL string, so later changes to the caller's list are not seen by
     * this adapter.
     */
    public FragNewsImgVPAdapter(Fragment fragment, ArrayList<Img> imgs, ZoomImageView.OnPhotoTapListener onPhotoTapListener) {
        for(Img img:imgs) {
            this.imgs.add(img.getImg());
        }
        this.onPhotoTapListener = onPhotoTapListener;
        this.fragment = fragment;
        context = fragment.getContext();
    }

    public String getImgUrl(int position) {
        return imgs.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    @Override
    public int getCount() {
        return imgs!=null?imgs.size():0;
    }

    /**
     * 滑动到下一个的时候销毁上一个
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        ((MyViewPager2)container).removeView((View) object);
    }

    /**
     * Used both for the first load of a page and for its single retry from LoggingListener. Every
     * retry builds a new request with a new listener for the same position.
     */
    private void glideLoad(final int position, final ZoomImageView ziv, final ProgressBar pb) {
        Glide.with(fragment)
                .load(imgs.get(position))
                .placeholder(R.color.transparent)
                .listener(new LoggingListener<String, GlideDrawable>(ziv, pb, position))
                .crossFade()
                .into(new GlideDrawableImageViewTarget(ziv){
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                        // Every branch below ends in FIT_CENTER, so the loaded image is always
                        // fitted and centred whatever its size compared with the screen. The
                        // comparisons only choose which branch sets it.
                        int dWidth = drawable.getIntrinsicWidth();
                        int dHeight = drawable.getIntrinsicHeight();
                        int sWidth = Tools.getScreenWidth((Activity) context);
                        int sHeight = Tools.getScreenHeight((Activity) context);

                        // 所有情况都居中显示
                        if (dHeight <= sHeight) {
                            if (dWidth <= sWidth) { //图片高度宽度都低于屏幕
                                ziv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            } else { // 图片宽度大于屏幕，高度小于屏幕
                                ziv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        } else {
                            if (dWidth <= sWidth) { //图片高度大于屏幕,宽度小于屏幕
                                ziv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            } else {//图片高度大于屏幕，宽度大于屏幕
                                if (dWidth >= dHeight) {//宽度不小于高度
                                    ziv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                } else {
                                    // Height-to-width ratios: a 1000x3000 drawable gives 3.0,
                                    // compared with the view's ratio, for example 1920/1080 ≈
                                    // 1.78.
                                    float zivScale = Float.valueOf(ziv.getHeight()) / Float.valueOf(ziv.getWidth());
                                    float drableScale = Float.valueOf(dHeight) / Float.valueOf(dWidth);
                                    if (drableScale <= zivScale) {
                                        ziv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    } else {
                                        ziv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    }
                                }
                            }
                        }

                        // Flags the ZoomImageView that the network image is in place, then removes
                        // the spinner now that content is visible.
                        ziv.setIsNetworkImgDone(true);
                        pb.setVisibility(View.GONE);

                        // Lets the base target put the drawable into the view and run the
                        // cross-fade after the scale type is chosen.
                        super.onResourceReady(drawable, anim);
                    }

                });
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.act_cont_img_li, null);
        final ZoomImageView ziv = (ZoomImageView) view.findViewById(R.id.act_cont_img_li_ziv);
        final ProgressBar pb = (ProgressBar) view.findViewById(R.id.inc_pb);

        // The view draws in software, and CENTER_CROP is only the look until onResourceReady
        // switches to FIT_CENTER.
        ziv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ziv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A freshly built page for this position gets its one retry back, even if an earlier page
        // at the same position used it.
        retriedPositions.remove(position);
        glideLoad(position, ziv, pb);

        ziv.setOnPhotoTapListener(onPhotoTapListener);
        // Taps outside the photo are passed to the same listener as taps on it, so
        // onPhotoTapListener must be non-null for either to work.
        ziv.setOnViewTapListener(new ZoomImageView.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                onPhotoTapListener.onPhotoTap(view, x, y);
            }
        });

        // The inflated root is both added to the pager and returned as the page key, which
        // isViewFromObject matches by identity.
        container.addView(view);
        return view;
    }



    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // 加载失败时重新加载
    class LoggingListener<T, R> implements RequestListener< T, R> {
        private ZoomImageView ziv;
        private ProgressBar pb;
        private int position;

        public LoggingListener(ZoomImageView ziv, ProgressBar pb, int position) {
            this.ziv = ziv;
            this.pb = pb;
            this.position = position;
        }

        /**
         * Starts the same load again once for this page; if that also fails the progress bar is
         * hidden. Returning false still lets Glide pass the failure on to the target.
         */
        @Override
        public boolean onException(Exception e, T o, Target<R> target, boolean b) {
            // HashSet.add returns true only the first time for a position, so the first failure
            // reloads and any later failure just hides the spinner.
            if (retriedPositions.add(position)) {
                glideLoad(position, ziv, pb);
            } else {
                pb.setVisibility(View.GONE);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(R r, T t, Target<R> target, boolean b, boolean b1) {
            return false;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Arms getItemPosition to report POSITION_NONE for as many pages as the list now holds,
        // which makes the pager destroy and re-create them instead of keeping stale views.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // With 3 images, the next 3 calls return POSITION_NONE and the count falls 3→2→1→0. After
        // that the call falls through to PagerAdapter's default, POSITION_UNCHANGED.
        if (mChildCount > 0) {
            mChildCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }



}
