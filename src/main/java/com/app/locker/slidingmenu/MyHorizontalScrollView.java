package com.app.locker.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Holds the menu and the app pane side by side. It is moved only by code (smoothScrollTo), never
 * by dragging.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Puts the children in a row. After the first layout each child gets the size that
	 * sizeCallback gives for this view's size; after the layout with those sizes the view scrolls
	 * to the child at scrollToViewIdx.
	 */
	public void initViews(final View[] children, final int scrollToViewIdx, final SizeCallback sizeCallback) {
		LinearLayout parent = new LinearLayout(getContext());
		parent.setOrientation(LinearLayout.HORIZONTAL);
		addView(parent);
		for (int i = 0; i < children.length; i++) {
			parent.addView(children[i]);
		}

		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			boolean sized = false;
			int scrollToX = 0;

			@Override
			public void onGlobalLayout() {
				if (!sized) {
					sized = true;
					sizeCallback.onGlobalLayout();
					int[] dims = new int[2];
					for (int i = 0; i < children.length; i++) {
						sizeCallback.getViewSize(i, getMeasuredWidth(), getMeasuredHeight(), dims);
						children[i].setLayoutParams(new LinearLayout.LayoutParams(dims[0], dims[1]));
						if (i < scrollToViewIdx) {
							scrollToX += dims[0];
						}
					}
					// The new sizes apply on the next layout, and scrolling is clamped to the
					// laid-out width, so the scroll waits for that layout.
					return;
				}
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				scrollTo(scrollToX, 0);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	public interface SizeCallback {
		/** Called once the first layout is done, before any getViewSize. */
		void onGlobalLayout();

		/** Puts the width and height of child idx into dims, for a scroll view of w by h. */
		void getViewSize(int idx, int w, int h, int[] dims);
	}
}
