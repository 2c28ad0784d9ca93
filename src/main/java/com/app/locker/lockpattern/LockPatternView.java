package com.app.locker.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A 3x3 grid of dots. Cells are numbered 0 to 8, row by row; the centre of cell i is at
 * ((i % 3 + 0.5) * width / 3, (i / 3 + 0.5) * height / 3). Touching a cell centre while drawing
 * connects the cell (each cell once); lifting the finger reports the pattern as the cell
 * numbers in drawing order, e.g. "0125".
 */
public class LockPatternView extends View {

	public interface OnPatternListener {
		void onPatternDetected(String pattern);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ArrayList<Integer> mCells = new ArrayList<Integer>();
	private OnPatternListener mListener;
	private boolean mStealthMode;
	private boolean mDrawing;
	private float mTouchX, mTouchY;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	/** In stealth mode only the plain dots are drawn, not the path. */
	public void setStealthMode(boolean stealthMode) {
		mStealthMode = stealthMode;
		invalidate();
	}

	private float centreX(int cell) {
		return (cell % 3 + 0.5f) * getWidth() / 3;
	}

	private float centreY(int cell) {
		return (cell / 3 + 0.5f) * getHeight() / 3;
	}

	/** Adds the cell whose centre is within a third of a cell of (x, y), if not yet connected. */
	private void hit(float x, float y) {
		float radius = Math.min(getWidth(), getHeight()) / 9f;
		for (int cell = 0; cell < 9; cell++) {
			if (!mCells.contains(cell)
					&& Math.hypot(x - centreX(cell), y - centreY(cell)) < radius) {
				mCells.add(cell);
			}
		}
		mTouchX = x;
		mTouchY = y;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// square, as wide as allowed but no higher than the space left
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int size = Math.min(width, resolveSize(width, heightMeasureSpec));
		setMeasuredDimension(size, size);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
				&& action != MotionEvent.ACTION_UP) {
			return super.onTouchEvent(event);
		}
		if (action == MotionEvent.ACTION_DOWN) {
			mCells.clear();
			mDrawing = true;
		}
		for (int i = 0; i < event.getHistorySize(); i++) {
			hit(event.getHistoricalX(i), event.getHistoricalY(i));
		}
		hit(event.getX(), event.getY());
		if (action == MotionEvent.ACTION_UP) {
			mDrawing = false;
			if (!mCells.isEmpty() && mListener != null) {
				StringBuilder pattern = new StringBuilder();
				for (int cell : mCells) {
					pattern.append(cell);
				}
				mListener.onPatternDetected(pattern.toString());
			}
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float dotRadius = Math.min(getWidth(), getHeight()) / 24f;
		if (!mStealthMode) {
			mPaint.setColor(Color.CYAN);
			mPaint.setStrokeWidth(dotRadius / 2);
			for (int i = 1; i < mCells.size(); i++) {
				canvas.drawLine(centreX(mCells.get(i - 1)), centreY(mCells.get(i - 1)),
						centreX(mCells.get(i)), centreY(mCells.get(i)), mPaint);
			}
			if (mDrawing && !mCells.isEmpty()) {
				int last = mCells.get(mCells.size() - 1);
				canvas.drawLine(centreX(last), centreY(last), mTouchX, mTouchY, mPaint);
			}
		}
		for (int cell = 0; cell < 9; cell++) {
			mPaint.setColor(!mStealthMode && mCells.contains(cell) ? Color.CYAN : Color.GRAY);
			canvas.drawCircle(centreX(cell), centreY(cell), dotRadius, mPaint);
		}
	}
}
