/*
 * Feeds a ViewPager with one zoomable image page per URL in the list. instantiateItem inflates a
 * page layout, starts a Glide load into its ZoomImageView and adds the page to the container. The
 * custom target sets a scale type once the drawable arrives, and LoggingListener hides the spinner
 * on failure. setPrimaryItem records the visible page, which getZIV then searches.
 * notifyDataSetChanged and getItemPosition share mChildCount so that every existing page is
 * rebuilt after a data change.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.torrevik.project.R;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.ZoomImageView;
import com.torrevik.project.widget.ZoomImageView.OnPhotoTapListener;
import com.torrevik.project.widget.ZoomImageView.OnViewTapListener;

import java.util.List;

public class CustomZoomIVPagerAdapter extends PagerAdapter {

    /**
     * Number of pending getItemPosition calls that should still answer POSITION_NONE;
     * notifyDataSetChanged sets it and each such call counts it down to zero.
     */
    private int mChildCount = 0;
    private Activity activity;
    private List<String> imgs;
    private OnPhotoTapListener onPhotoTapListener;
    /**
     * Page most recently passed to setPrimaryItem; null until the pager has called it once.
     */
    private View mCurrentView;

    public CustomZoomIVPagerAdapter(Activity act, List<String> list_img, OnPhotoTapListener onPhotoTapListener) {
        this.imgs = list_img;
        this.onPhotoTapListener = onPhotoTapListener;
        this.activity = act;
    }

    /**
     * 记录当前显示的View
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View) object;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }

    /**
     * Looks up the image view inside the current page, so it depends on setPrimaryItem having run;
     * before that getPrimaryItem returns null and the lookup throws.
     */
    public ZoomImageView getZIV() {
        return (ZoomImageView) this.getPrimaryItem().findViewById(R.id.act_cont_img_li_ziv);
    }

    public String getImgUrl(int i) {
        return this.imgs.get(i);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        return this.imgs != null ? this.imgs.size() : 0;
    }

    /**
     * The object is the page view returned by instantiateItem, so removing it undoes the addView
     * made there; the container must be a ViewPager for the cast to hold.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Loads the URL at position into ziv with a transparent placeholder and a cross-fade. The
     * listener runs before the target, and because it returns false on success the target's
     * onResourceReady below still receives the drawable.
     */
    private void glideLoad(final int position, final ZoomImageView ziv, final ProgressBar pb) {
        Glide.with(activity).load(imgs.get(position))
                .placeholder(R.color.transparent)
                .listener(new LoggingListener<String, GlideDrawable>(ziv, pb, position))
                .crossFade()
                .into(new GlideDrawableImageViewTarget(ziv) {
                          @Override
                          public void onResourceReady(GlideDrawable resource,
                                                      GlideAnimation animation) {

                              // The drawable's intrinsic size is compared against the screen size
                              // and, in one branch, against the view's own aspect ratio.
                              int dWidth = resource.getIntrinsicWidth();
                              int dHeight = resource.getIntrinsicHeight();

                              int sWidth = Tools.getScreenWidth(activity);
                              int sHeight = Tools.getScreenHeight(activity);

                              if (dHeight <= sHeight) { //如果图片高度在屏幕之内
                                  if (dWidth <= sWidth) { //如果图片宽度在屏幕之内
                                      ziv.setScaleType(ScaleType.FIT_CENTER);
                                  } else { //如果图片宽度不在屏幕之内
                                      ziv.setScaleType(ScaleType.FIT_CENTER);
                                  }
                              } else { //如果图片高度超过屏幕
                                  if (dWidth <= sWidth) { //如果图片宽度在屏幕之内
                                      ziv.setScaleType(ScaleType.FIT_CENTER);
                                  } else { //如果图片宽度不在屏幕之内
                                      if (dWidth >= dHeight) { //如果图片宽度大于图片高度
                                          ziv.setScaleType(ScaleType.FIT_CENTER);
                                      } else { //图片宽度小于图片高度
                                          // Both ratios are height over width. Example: a
                                          // 1080x2400 image on a 720x1280 screen reaches here;
                                          // drableScale is 2400/1080, about 2.22, and for a
                                          // 720x1184 view zivScale is about 1.64, so the else
                                          // branch is taken.
                                          float zivScale = Float.valueOf(ziv.getHeight()) / Float.valueOf(ziv.getWidth());
                                          float drableScale = Float.valueOf(dHeight) / Float.valueOf(dWidth);
                                          if (drableScale <= zivScale) {
                                              ziv.setScaleType(ScaleType.FIT_CENTER);
                                          } else {
                                              ziv.setScaleType(ScaleType.FIT_CENTER);
                                          }
                                      }
                                  }
                              }
                              // Only a successful load flags the view as done; a failure
                              // hides the spinner in the listener and leaves the flag unset.
                              ziv.setIsNetworkImgDone(true);
                              pb.setVisibility(View.GONE);
                              // Calling super hands the drawable to the ImageView target so it is
                              // displayed, after the scale type and the done flag have been set.
                              super.onResourceReady(resource, animation);
                          }
                      }
                );
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; the addView call at the end attaches it.
        View view = View.inflate(activity, R.layout.act_cont_img_li, null);
        final ZoomImageView ziv = (ZoomImageView) view.findViewById(R.id.act_cont_img_li_ziv);
        final ProgressBar pb = (ProgressBar) view.findViewById(R.id.inc_pb);
        ziv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // CENTER_CROP applies only until a load succeeds, when every branch of the target switches
        // the view to FIT_CENTER.
        ziv.setScaleType(ScaleType.CENTER_CROP);
        this.glideLoad(position, ziv, pb);
        ziv.setOnPhotoTapListener(this.onPhotoTapListener);
        // Taps on the view outside the photo go to the same photo-tap listener, so both kinds of
        // tap reach one handler.
        ziv.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                onPhotoTapListener.onPhotoTap(view, x, y);
            }
        });
        container.addView(view);
        // The view itself serves as the key object, which isViewFromObject compares by identity.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Example: with 4 images, the next 4 getItemPosition calls return POSITION_NONE, so the
        // pager drops and re-creates each page it holds after the data change.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Once the counter reaches zero, later calls fall back to the default answer.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /**
     * Glide request listener tied to one page's view and spinner; only the failure callback
     * changes anything.
     */
    class LoggingListener<T, R> implements RequestListener<T, R> {

        private ZoomImageView ziv;
        private ProgressBar pb;
        private int position;

        public LoggingListener(ZoomImageView ziv, ProgressBar pb, final int position) {
            this.ziv = ziv;
            this.pb = pb;
            this.position = position;
        }

        /**
         * Hides the spinner when loading fails. Returning false leaves Glide's own
         * failure handling in place.
         */
        @Override
        public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
            // 加载失败时隐藏进度条
            pb.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Returning false lets the target's own onResourceReady run, and that is where the
            // spinner is hidden on success.
            return false;
        }

    }
}
