/*
 * Holds one bitmap with a centre point, a uniform scale and a rotation angle, draws it with those
 * transforms, and hit-tests touch points against its rotated, scaled bounds. Callers move it by
 * deltas, set its scale, and feed small angle changes that accumulate.
 */
package com.app.locker.mobilelocker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class CustomImage {

	private float scalefactor = 1.f;

	private Bitmap photo;
	/**
	 * Centre of the photo in canvas coordinates; drawing, rotation, scaling and hit tests all
	 * pivot on it.
	 */
	float cx, cy;
	private float width, height;
	private float angle;
	private Paint paint = new Paint();

	public CustomImage(Bitmap photo, float cx, float cy) {
		this.photo = photo;
		this.cx = cx;
		this.cy = cy;
		paint.setAntiAlias(true);
	}

	/**
	 * Rotation and scale both pivot on the centre, and save/restore keeps them from affecting
	 * later drawing on the same canvas.
	 */
	void drawPhoto(Canvas canvas) {
		if (photo == null) {
			Log.d("Collage", "photo null" );
		} else {
			canvas.save();
			canvas.rotate(angle, cx, cy);
			canvas.scale(scalefactor, scalefactor, cx, cy);
			canvas.drawBitmap(photo, (float) (cx - (photo.getWidth() * 0.5)),(float) (cy - (photo.getHeight() *0.5)), paint);
			canvas.restore();
		}
	}

	boolean isTouched(float px, float py) {
		return isPointInsideRectangle((int) px, (int) py);
	}

	void displacePosition(float dx, float dy) {
		cx += dx;
		cy += dy;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	public float getCx() {
		return cx;
	}

	public void setCx(float cx) {
		this.cx = cx;
	}

	public float getCy() {
		return cy;
	}

	public void setCy(float cy) {
		this.cy = cy;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getScalefactor() {
		return scalefactor;
	}

	public void setScalefactor(float scalefactor) {
		this.scalefactor = scalefactor;
	}

	public float getAngle() {
		return angle;
	}

	/**
	 * Adds dAngle to the current angle rather than replacing it. Steps larger than 20 degrees
	 * either way are dropped, so a wrap in atan2 from 179 to -179 (a step of -358) does not spin
	 * the photo.
	 */
	public void setAngle(float dAngle) {

		if (Math.abs(dAngle) > 20) {

			return;
		}
		angle = angle + dAngle;

	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	/**
	 * Rotates the point by -angle about the centre into the photo's unrotated frame, then tests it
	 * against the scaled rectangle. For example, a 100x50 photo at scale 2 centred at (200,200)
	 * covers x 100..300 and y 150..250.
	 */
	boolean isPointInsideRectangle(int x, int y) {
		final double c = Math.cos(-angle * Math.PI / 180); // cosine
		final double s = Math.sin(-angle * Math.PI / 180); // sine
		final double newX = cx + ((x - cx) * c - (y - cy) * s);
		final double newY = cy + ((x - cx) * s + (y - cy) * c);
		final double x1 = cx - (photo.getWidth() * scalefactor / 2);
		final double x2 = cx + (photo.getWidth() * scalefactor / 2);
		final double y1 = cy - (photo.getHeight() * scalefactor / 2);
		final double y2 = cy + (photo.getHeight() * scalefactor / 2);
		if ((x1 <= newX && newX <= x2) && (y1 <= newY && newY <= y2))
			return true;
		return false;
	}
}
