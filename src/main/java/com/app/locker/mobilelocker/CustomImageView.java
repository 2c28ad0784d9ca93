/*
 * Custom view that draws one CustomImage and turns touch gestures into changes on it: one finger
 * drags it, two fingers rotate it by the change in the angle between them, and a pinch scales it.
 * Every event goes first to the scale and gesture detectors, then to the action switch, which
 * keeps the last finger position and the last two-finger angle between events.
 */
package com.app.locker.mobilelocker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class CustomImageView extends View {

	public CustomImage selectedPhoto;
	ScaleGestureDetector mScaleDetector;
	/**
	 * Last finger position and last two-finger angle; each move applies the difference from these
	 * values and then updates them.
	 */
	float initX, initY, preAngle;
	/**
	 * Scale accumulates across pinches and is clamped to the range 0.5 to 5.0.
	 */
	float scaleValue = 1.0f;
	public Drawable themeDrawable;
	GestureDetector myGestureDetector;
	GestureDetector.SimpleOnGestureListener myGestureListener;
	Bitmap frame;

	public CustomImageView(Context context) {
		super(context);
		init(context);
	}

	void init(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
		myGestureListener = new GestureDetector.SimpleOnGestureListener() {

			public void onLongPress(MotionEvent e) {
				super.onLongPress(e);
			}

		};
		myGestureDetector = new GestureDetector(context, myGestureListener);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (selectedPhoto != null)
			selectedPhoto.drawPhoto(canvas);
	}

	public void setSticker(Bitmap mySticker) {
		// The centre is placed at half the bitmap's own size, so its top-left corner starts at the
		// view's origin.
		selectedPhoto = new CustomImage(mySticker, mySticker.getWidth() / 2, mySticker.getHeight() / 2);
		invalidate();
	}

	public void setFrame(Bitmap myframe) {
		// Uses the view's current size, so it needs the view to have been laid out with a non-zero
		// width and height.
		frame = Bitmap.createScaledBitmap(myframe, getWidth(), getHeight(), true);
		invalidate();
	}

	public Drawable getThemeDrawable() {

		return themeDrawable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		myGestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true when a photo is present claims the gesture so that later move events
			// arrive; with no photo, the event falls through to super.onTouchEvent.
			if (selectedPhoto != null) {
				initX = event.getX();
				initY = event.getY();
				invalidate();
				return true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() < 2) {
				// For example, a finger moving from (100,100) to (110,95) shifts the photo by
				// (10,-5), and the new point becomes the base for the next move.
				selectedPhoto.displacePosition(event.getX() - initX, event.getY() - initY);
			} else {

				float newAngle = rotationAngle(event);
				// Only the angle change since the previous event is passed, and
				// CustomImage.setAngle adds it to the stored angle.
				selectedPhoto.setAngle(newAngle - preAngle);
				preAngle = newAngle;
			}
			invalidate();

			initX = event.getX();
			initY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// a new second finger starts the rotation from its own angle
			preAngle = rotationAngle(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger left down drags on from where it is
			int left = event.getActionIndex() == 0 ? 1 : 0;
			initX = event.getX(left);
			initY = event.getY(left);
			break;
		case MotionEvent.ACTION_UP:
			invalidate();
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Angle in degrees of the vector from the second pointer to the first, in the range -180 to
	 * 180; needs at least two pointers.
	 */
	private float rotationAngle(MotionEvent event) {
		double delta_x = event.getX(0) - event.getX(1);
		double delta_y = event.getY(0) - event.getY(1);
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);

	}

	private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scaleValue *= detector.getScaleFactor();
			// For example, scaleValue 4.8 with factor 1.1 gives 5.28, which is clamped to 5.0.
			scaleValue = Math.max(0.5f, Math.min(scaleValue, 5.0f));
			if (selectedPhoto != null)
				selectedPhoto.setScalefactor(scaleValue);
			invalidate();
			return true;
		}
	}

}
