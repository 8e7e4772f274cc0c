package com.valnobex.View;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture starts fitted to the view; two fingers zoom it (up to 4x), one finger
 * moves it while zoomed.
 */
public class PinchImageView extends ImageView {
	private Matrix matrix;
	private ScaleGestureDetector scaleDetector;
	/**
	 * The fitted scale from fit(); zoom stays between it and 4 times it.
	 */
	private float baseScale = 1f;
	private float lastX, lastY;

	public PinchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = currentScale();
				// Clamps so the result stays in range, e.g. base 0.5, current 1.5: factor from
				// 0.33 up to 1.33, giving 0.5 to 2.0.
				float factor = Math.max(baseScale / scale, Math.min(detector.getScaleFactor(), baseScale * 4 / scale));
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		// The view has no size yet here, so fit returns early; onSizeChanged fits it later.
		fit();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new picture resets any zoom and pan.
		fit();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** Centres the whole picture in the view; the zoom limits are measured from this scale. */
	private void fit() {
		Drawable d = getDrawable();
		// The super constructor may set a drawable before the matrix exists.
		if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		// The zoom limits are measured from this value.
		baseScale = currentScale();
		setImageMatrix(matrix);
	}

	private float currentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Only uniform scales and translations are applied, so X scale is the whole zoom.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Moves only when zoomed in past the fit and not while pinching.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && currentScale() > baseScale) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
			}
			// Stored on every event so the next move's delta starts from here.
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays down becomes the one that moves the picture.
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(keep);
			lastY = event.getY(keep);
			break;
		default:
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		// Consumes every event so the whole gesture, including the second finger, arrives here.
		return true;
	}
}
