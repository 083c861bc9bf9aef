package com.torrevik.project.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * ImageView for looking at a picture: pinch to zoom (1x to 3x), double tap to zoom in or back
 * out, drag to move a zoomed picture. The scale type set by callers (FIT_CENTER, CENTER_CROP,
 * ...) is the unzoomed placement; zooming is applied on top of it.
 *
 * A single tap on the picture goes to the OnPhotoTapListener with the tap position as a
 * fraction (0..1) of the picture's width and height; a tap beside the picture goes to the
 * OnViewTapListener with view coordinates, and with neither listener to the click listener.
 * A long press goes to the long-click listener. Inside a ViewPager, a drag that reaches the
 * picture's edge (or any drag while not zoomed) is left to the pager.
 *
 * Loaders flag a finished network load with setIsNetworkImgDone(true); getNetworkBitmap()
 * then returns the picture shown, for saving.
 */
public class ZoomImageView extends ImageView {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;
	private static final long ZOOM_DURATION = 200;

	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	/** Placement of the unzoomed picture, from the caller's scale type. */
	private Matrix baseMatrix;
	/** Zoom and drag on top of baseMatrix. */
	private Matrix suppMatrix;
	private Matrix drawMatrix;
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];
	/** The scale type asked for; the ImageView itself always draws with MATRIX. */
	private ScaleType scaleType;
	private int scrollEdge = EDGE_BOTH;

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;
	private ValueAnimator zoomAnimator;

	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;
	private boolean isNetworkImgDone = false;

	public ZoomImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		baseMatrix = new Matrix();
		suppMatrix = new Matrix();
		drawMatrix = new Matrix();
		if (scaleType == null) {
			scaleType = ScaleType.FIT_CENTER;
		}
		super.setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scaleGestureDetector.isInProgress()) {
					return false;
				}
				suppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndDisplayMatrix();
				// Hand the drag to a parent (pager) when the picture cannot move further that way.
				boolean atEdge = scrollEdge == EDGE_BOTH
						|| (scrollEdge == EDGE_LEFT && distanceX <= -1f)
						|| (scrollEdge == EDGE_RIGHT && distanceX >= 1f);
				if (atEdge) {
					requestParentDisallowIntercept(false);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				onTap(e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}
		});
		scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				if (Float.isNaN(factor) || Float.isInfinite(factor)) {
					return false;
				}
				float scale = getScale();
				float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
				suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
				checkAndDisplayMatrix();
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.viewTapListener = listener;
	}

	public void setIsNetworkImgDone(boolean isNetworkImgDone) {
		this.isNetworkImgDone = isNetworkImgDone;
	}

	/** The picture shown, once the loader flagged it done; null while it is still loading. */
	public Bitmap getNetworkBitmap() {
		return isNetworkImgDone ? bitmapOf(getDrawable()) : null;
	}

	/** Drops any zoom and drag and places the picture again by its scale type. */
	public void update() {
		if (baseMatrix == null) {
			return;
		}
		if (zoomAnimator != null) {
			zoomAnimator.cancel();
		}
		suppMatrix.reset();
		updateBaseMatrix();
		checkAndDisplayMatrix();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		if (scaleType == ScaleType.MATRIX) {
			return;
		}
		this.scaleType = scaleType;
		update();
	}

	@Override
	public ScaleType getScaleType() {
		return scaleType != null ? scaleType : super.getScaleType();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		update();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		update();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
		checkAndDisplayMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Keep the drag here until onScroll decides the pager may have it.
			requestParentDisallowIntercept(true);
			if (zoomAnimator != null) {
				zoomAnimator.cancel();
			}
		}
		scaleGestureDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void requestParentDisallowIntercept(boolean disallow) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}

	private void onTap(float x, float y) {
		RectF rect = getDisplayRect();
		if (photoTapListener != null && rect != null && rect.contains(x, y)) {
			photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
		} else if (viewTapListener != null) {
			viewTapListener.onViewTap(this, x, y);
		} else {
			performClick();
		}
	}

	/** Animates the zoom to scale around the point (focusX, focusY). */
	private void zoomTo(final float scale, final float focusX, final float focusY) {
		if (zoomAnimator != null) {
			zoomAnimator.cancel();
		}
		zoomAnimator = ValueAnimator.ofFloat(getScale(), scale);
		zoomAnimator.setDuration(ZOOM_DURATION);
		zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float target = (Float) animation.getAnimatedValue();
				float factor = target / getScale();
				suppMatrix.postScale(factor, factor, focusX, focusY);
				checkAndDisplayMatrix();
			}
		});
		zoomAnimator.start();
	}

	/** Current zoom, 1 when unzoomed. */
	private float getScale() {
		suppMatrix.getValues(matrixValues);
		return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
				+ matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
	}

	private int viewWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int viewHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	private void updateBaseMatrix() {
		if (baseMatrix == null) {
			return;
		}
		baseMatrix.reset();
		Drawable d = getDrawable();
		float vw = viewWidth();
		float vh = viewHeight();
		if (d == null || vw <= 0 || vh <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0) {
			return;
		}
		float widthScale = vw / dw;
		float heightScale = vh / dh;
		if (scaleType == ScaleType.CENTER) {
			baseMatrix.postTranslate((vw - dw) / 2f, (vh - dh) / 2f);
		} else if (scaleType == ScaleType.CENTER_CROP) {
			float scale = Math.max(widthScale, heightScale);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
		} else if (scaleType == ScaleType.CENTER_INSIDE) {
			float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
		} else {
			RectF src = new RectF(0, 0, dw, dh);
			RectF dst = new RectF(0, 0, vw, vh);
			Matrix.ScaleToFit fit = Matrix.ScaleToFit.CENTER;
			if (scaleType == ScaleType.FIT_START) {
				fit = Matrix.ScaleToFit.START;
			} else if (scaleType == ScaleType.FIT_END) {
				fit = Matrix.ScaleToFit.END;
			} else if (scaleType == ScaleType.FIT_XY) {
				fit = Matrix.ScaleToFit.FILL;
			}
			baseMatrix.setRectToRect(src, dst, fit);
		}
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/** Where the picture is drawn in view coordinates; null for a picture without a size. */
	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		displayRect.offset(getPaddingLeft(), getPaddingTop());
		return displayRect;
	}

	/**
	 * Keeps the picture on screen (centred along a side where it is smaller than the view, no
	 * gap at an edge where it is larger) and shows the result.
	 */
	private void checkAndDisplayMatrix() {
		if (suppMatrix == null) {
			return;
		}
		RectF rect = getDisplayRect();
		if (rect != null) {
			float vw = viewWidth();
			float vh = viewHeight();
			float left = rect.left - getPaddingLeft();
			float top = rect.top - getPaddingTop();
			float right = left + rect.width();
			float bottom = top + rect.height();
			float deltaX = 0;
			float deltaY = 0;
			if (rect.height() <= vh) {
				deltaY = (vh - rect.height()) / 2f - top;
			} else if (top > 0) {
				deltaY = -top;
			} else if (bottom < vh) {
				deltaY = vh - bottom;
			}
			if (rect.width() <= vw) {
				deltaX = (vw - rect.width()) / 2f - left;
				scrollEdge = EDGE_BOTH;
			} else if (left >= 0) {
				deltaX = -left;
				scrollEdge = EDGE_LEFT;
			} else if (right <= vw) {
				deltaX = vw - right;
				scrollEdge = EDGE_RIGHT;
			} else {
				scrollEdge = EDGE_NONE;
			}
			suppMatrix.postTranslate(deltaX, deltaY);
		} else {
			scrollEdge = EDGE_BOTH;
		}
		setImageMatrix(getDrawMatrix());
	}

	/** The bitmap behind a drawable as Glide or the platform hands it out (drawn into a new bitmap when there is none). */
	static Bitmap bitmapOf(Drawable d) {
		if (d instanceof LayerDrawable) {
			// Glide's cross-fade shows a TransitionDrawable whose last layer is the loaded picture.
			LayerDrawable layers = (LayerDrawable) d;
			d = layers.getNumberOfLayers() > 0 ? layers.getDrawable(layers.getNumberOfLayers() - 1) : null;
		}
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}
		if (d instanceof GlideBitmapDrawable) {
			return ((GlideBitmapDrawable) d).getBitmap();
		}
		if (d instanceof GifDrawable) {
			return ((GifDrawable) d).getFirstFrame();
		}
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Rect oldBounds = d.copyBounds();
		d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		d.draw(new Canvas(bitmap));
		d.setBounds(oldBounds);
		return bitmap;
	}
}
