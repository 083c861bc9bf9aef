/*
 * Shows a photo gallery as zoomable pages whose images Glide loads from URLs held in the caller's
 * own list. instantiateItem builds each page, starts glideLoad, and wires its gestures: taps
 * toggle the description on the owning PhotosDetailFragment, and a long press opens a save popup.
 * LoggingListener reloads a failed image once, tracked per ZoomImageView in the shared retrying
 * set. On success the Glide target sets FIT_CENTER and hides the spinner. setPrimaryItem records
 * the visible page, and notifyDataSetChanged with getItemPosition forces every page to be rebuilt.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.fragment.PhotosDetailFragment;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.ZoomImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class FragPhotosDetailPagerAdapter extends PagerAdapter {
    /**
     * The caller's list itself is kept rather than a copy. If the caller changes it,
     * notifyDataSetChanged must be called so that getCount and the pages match.
     */
    private ArrayList<PhotosDetailFragment.Img> imgs;

    private Context context;

    /**
     * Null until the pager first calls setPrimaryItem, so getPrimaryItem and getZIV need a shown
     * page.
     */
    private View mCurrentView;
    /**
     * Number of upcoming getItemPosition calls that must answer POSITION_NONE.
     */
    private int mChildCount = 0;
    private PhotosDetailFragment fragment;
    // Pages whose current load is already a repeat after a failure.
    private HashSet<ZoomImageView> retrying = new HashSet<>();

    public View getPrimaryItem() {
        return mCurrentView;
    }

    public ZoomImageView getZIV() {
        return (ZoomImageView) getPrimaryItem().findViewById(R.id.act_cont_img_li_ziv);
    }


    public FragPhotosDetailPagerAdapter(Fragment fragment, ArrayList<PhotosDetailFragment.Img> imgs) {
        this.imgs = imgs;
        // The cast requires the fragment to be a PhotosDetailFragment; any other Fragment throws
        // ClassCastException here.
        this.fragment = (PhotosDetailFragment) fragment;
        this.context= fragment.getContext();
    }

    public String getImgUrl(int position) {
        return imgs.get(position).getImg();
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
        ((ViewPager)container).removeView((View) object);
    }

    /**
     * Called for the first load and again from LoggingListener for the single retry. Each call
     * creates a new listener bound to the same view and position.
     */
    private void glideLoad(final int position, final ZoomImageView ziv, final ProgressBar pb) {
        Glide.with(fragment).load(imgs.get(position).getImg()).
                placeholder(R.color.transparent).
                listener(new LoggingListener<String, GlideDrawable>(ziv, pb, position)).
                crossFade().
                into(new GlideDrawableImageViewTarget(ziv){
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                        // All branches set FIT_CENTER, so the image always ends up fitted and
                        // centred; the size checks only choose the branch.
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
                                    // Ratios are height over width; for example, a 1000x3000 image
                                    // gives 3.0 against a 1080x1920 view's 1.78.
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

                        // Marks the network image as loaded on the view. Then the spinner is
                        // hidden, and the base target shows the drawable with the cross-fade.
                        ziv.setIsNetworkImgDone(true);
                        pb.setVisibility(View.GONE);

                        super.onResourceReady(drawable, anim);
                    }

                });
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.act_cont_img_li, null);
        final ZoomImageView ziv = (ZoomImageView) view.findViewById(R.id.act_cont_img_li_ziv);
        final ProgressBar pb = (ProgressBar) view.findViewById(R.id.inc_pb);

        // CENTER_CROP holds only until the resource arrives and onResourceReady sets FIT_CENTER;
        // the layer type makes the view draw in software.
        ziv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ziv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        glideLoad(position, ziv, pb);

        // Both tap kinds, on the photo or outside it, toggle the fragment's description in the
        // same way.
        ziv.setOnPhotoTapListener(new ZoomImageView.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                fragment.toggleDesc();
            }
        });
        ziv.setOnViewTapListener(new ZoomImageView.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                fragment.toggleDesc();
            }
        });

        ziv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed, so other handlers on the view
                // still receive it.
                createWifiAutoPlayPw(position, ziv);
                return false;
            }
        });

        container.addView(view);
        return view;
    }

    /**
     * Builds a two-button confirm popup for saving the image at position. The popup comes from
     * ziv, so the bitmap saved is the one this page downloaded.
     */
    public void createWifiAutoPlayPw(final int position, final ZoomImageView ziv) {
        View pw_view = View.inflate(context, R.layout.two_button_pw, null);
        final PopupWindow wifi_pw = new PopupWindow(pw_view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView title_tv = (TextView) pw_view.findViewById(R.id.two_button_pw_title_tv);
        title_tv.setText("是否要保存图片？");

        Button positive_bt = (Button) pw_view.findViewById(R.id.two_button_pw_positive_bt);
        Button negative_bt = (Button) pw_view.findViewById(R.id.two_button_pw_negative_bt);
        positive_bt.setText("保存");
        negative_bt.setText("取消");

        positive_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifi_pw.dismiss();
                // The name is the URL's String.hashCode plus ".jpeg"; hashCode can be negative,
                // giving names like "-42.jpeg". An existing file is treated as already saved, and
                // no new write is made.
                File file = new File(ImbaApp.getInstance().getTorreVikDir(), imgs.get(position).getImg().hashCode() + ".jpeg");
                if (file.exists()) {
                    Tools.showShortToast(context, "图片已保存至" + ImbaApp.getInstance().getTorreVikDir().getAbsolutePath());
                } else {
                    // getNetworkBitmap returning null means the image is not yet available, so the
                    // user is asked to wait rather than having an empty image saved.
                    Bitmap bitmap = ziv.getNetworkBitmap();
                    if (bitmap == null) {
                        Tools.showShortToast(context, "保存失败，请等待图片加载完成后保存");
                    } else {
                        Tools.saveImageToGallery(context, bitmap, ((imgs.get(position).getImg().hashCode()) + ".jpeg"));
                        Tools.showShortToast(context, "图片已保存至" + ImbaApp.getInstance().getTorreVikDir().getAbsolutePath());
                    }
                }
            }
        });
        negative_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifi_pw.dismiss();
            }
        });
        // Focusable and outside-touchable with a fully transparent background, so only the popup's
        // own layout is visible and touches outside it reach the popup.
        wifi_pw.setFocusable(true);
        wifi_pw.setTouchable(true);
        wifi_pw.setOutsideTouchable(true);
        wifi_pw.setAnimationStyle(R.style.dialog_pw_anim);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        wifi_pw.setBackgroundDrawable(dw);

        // The context must be an Activity for this cast. The popup is shown centred over the
        // fragment's view only while that Activity is not finishing.
        if (!wifi_pw.isShowing() && !((Activity) context).isFinishing()) {
            wifi_pw.showAtLocation(fragment.getView(), Gravity.CENTER, 0, 0);
        }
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

        @Override
        public boolean onException(Exception e, T o, Target<R> target, boolean b) {
            // Starts the same load again once for this page; a second failure hides the progress
            // bar. Returning false still lets Glide pass the failure on to the target.
            if (retrying.add(ziv)) {
                glideLoad(position, ziv, pb);
            } else {
                retrying.remove(ziv);
                pb.setVisibility(View.GONE);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(R r, T t, Target<R> target, boolean b, boolean b1) {
            // A successful load clears the retry mark, so this view is again allowed one retry on
            // a later failure.
            retrying.remove(ziv);
            return false;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // After this, the next getCount() calls to getItemPosition return POSITION_NONE, so the
        // pager discards and re-instantiates every page.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // With 4 photos, calls 1 to 4 return POSITION_NONE while the counter drops to 0; later
        // calls use PagerAdapter's default, POSITION_UNCHANGED.
        if (mChildCount > 0) {
            mChildCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }


}
