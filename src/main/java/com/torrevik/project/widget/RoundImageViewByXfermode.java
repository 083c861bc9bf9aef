package com.torrevik.project.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * ImageView drawn with rounded corners: the image is drawn into its own layer and everything
 * outside a rounded rectangle is cut away with a PorterDuff (Xfermode) mask.
 *
 * The setImageUrl* methods load network images with Glide into this view:
 * setImageUrlFragment shows a loading image (a grey block, or the drawable given) until the
 * picture arrives, tied to the fragment's lifecycle;
 * setMatchFragmentImg loads a team logo whole (fit centre, no loading image, no fade) for the
 * match header; setImageFragmentResoute loads a drawable resource (animated GIFs play);
 * setImageUrl ties the load to the view's context; setImageUrlActivitySetIsNetworkImgDone
 * flags the view done when the picture has arrived, after which getNetworkBitmap() returns it.
 *
 * With setIstouch(true) the view is drawn faded while pressed.
 */
public class RoundImageViewByXfermode extends ImageView {

	private static final int CORNER_RADIUS_DP = 4;
	private static final int LOADING_COLOR = 0xFFE8E8E8;
	private static final float PRESSED_ALPHA = 0.6f;

	private Paint maskPaint;
	private final Path maskPath = new Path();
	private final RectF maskRect = new RectF();
	private float cornerRadius;

	private boolean istouch = false;
	private boolean isNetworkImgDone = false;

	public RoundImageViewByXfermode(Context context) {
		super(context);
		init();
	}

	public RoundImageViewByXfermode(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundImageViewByXfermode(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP,
				getResources().getDisplayMetrics());
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setColor(Color.BLACK);
		// Clears what lies under the (inverse-filled) mask path, i.e. outside the rounded shape.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		maskPath.setFillType(Path.FillType.INVERSE_WINDING);
	}

	// ======================================= shape =======================================

	/** true: the view is drawn faded while pressed. */
	public void setIstouch(boolean istouch) {
		this.istouch = istouch;
		if (!istouch) {
			setAlpha(1f);
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (istouch) {
			setAlpha(isPressed() ? PRESSED_ALPHA : 1f);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (getDrawable() == null || width == 0 || height == 0) {
			super.onDraw(canvas);
			return;
		}
		int saveCount = canvas.saveLayer(0, 0, width, height, null);
		super.onDraw(canvas);
		maskPath.reset();
		maskRect.set(0, 0, width, height);
		float r = Math.min(cornerRadius, Math.min(width, height) / 2f);
		maskPath.addRoundRect(maskRect, r, r, Path.Direction.CW);
		canvas.drawPath(maskPath, maskPaint);
		canvas.restoreToCount(saveCount);
	}

	// ======================================= loading =======================================

	/** Loads url with the lifecycle of the view's context (activity). */
	public void setImageUrl(String url) {
		Glide.with(getContext()).load(url).placeholder(loadingDrawable()).into(this);
	}

	/** Loads url for fragment, showing a grey block until it arrives. */
	public void setImageUrlFragment(String url, Fragment fragment) {
		glide(fragment).load(url).placeholder(loadingDrawable()).into(this);
	}

	/** Loads url for fragment, showing the drawable loadingResId until it arrives (and if it fails). */
	public void setImageUrlFragment(String url, Fragment fragment, int loadingResId) {
		glide(fragment).load(url).placeholder(loadingResId).into(this);
	}

	/** Loads a team logo for the match header: the whole logo, no loading image, no fade. */
	public void setMatchFragmentImg(String url, Fragment fragment) {
		glide(fragment).load(url).fitCenter().dontAnimate().into(this);
	}

	/** Shows the drawable resId through Glide, so animated GIF resources play. */
	public void setImageFragmentResoute(int resId, Fragment fragment) {
		glide(fragment).load(resId).dontAnimate().into(this);
	}

	/**
	 * Loads url for activity and flags the view done (setIsNetworkImgDone(true)) once the
	 * picture has arrived. Callers clear the flag before reusing a recycled view.
	 */
	public void setImageUrlActivitySetIsNetworkImgDone(String url, Activity activity) {
		Glide.with(activity).load(url).placeholder(loadingDrawable())
				.listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> target,
							boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
							boolean isFromMemoryCache, boolean isFirstResource) {
						isNetworkImgDone = true;
						return false;
					}
				}).into(this);
	}

	public void setIsNetworkImgDone(boolean isNetworkImgDone) {
		this.isNetworkImgDone = isNetworkImgDone;
	}

	/** The loaded picture once the view is flagged done; null while it is still loading. */
	public Bitmap getNetworkBitmap() {
		return isNetworkImgDone ? ZoomImageView.bitmapOf(getDrawable()) : null;
	}

	/** Glide tied to the fragment, or to the view's context while the fragment is not attached. */
	private RequestManager glide(Fragment fragment) {
		if (fragment != null && fragment.getActivity() != null) {
			return Glide.with(fragment);
		}
		return Glide.with(getContext());
	}

	private static Drawable loadingDrawable() {
		return new ColorDrawable(LOADING_COLOR);
	}
}
