/*
 * Checks the sliding menu activity, whose two panes scroll sideways: scroll 0 shows the menu, and
 * the larger resting scroll shows the content with only the menu's slide button in view. The first
 * test opens and closes the menu with the tab bar, with swipes and with back. It then expects an
 * exit dialog on a second back and expects the activity to finish when the exit button is clicked.
 * The second test opens each row and checks its title and a view from that screen's layout.
 */
package com.app.locker.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.locker.Screens;
import com.app.locker.mobilelocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 6: the sliding menu opens and closes, and its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** Scroll of the two panes once the smooth scroll has run; 0 shows the menu. */
	private static int scrollX(HorzScrollWithListMenu menu) {
		// Runs the main looper first so the smooth scroll has finished before the position is
		// read.
		Screens.idle();
		return menu.scrollView.getScrollX();
	}

	private static void fling(HorzScrollWithListMenu menu, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// A down, two moves and an up, 10 ms apart, all at y 200.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			// x moves in thirds from fromX to toX: from 20 to 300 that is about 20, 113, 207 and
			// 300.
			menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], fromX + (toX - fromX) * i / 3, 200, 0));
		}
	}

	@Test
	public void slideButtonSwipeBackAndExit() {
		HorzScrollWithListMenu menu = Robolectric.buildActivity(HorzScrollWithListMenu.class).setup().get();
		int closed = scrollX(menu);
		// the menu pane leaves the slide button visible, and starts hidden
		assertEquals(menu.getWindow().getDecorView().getWidth() - menu.findViewById(R.id.BtnSlide).getWidth(), closed);

		View slide = menu.findViewById(R.id.tabBar);
		slide.performClick();
		assertEquals(0, scrollX(menu));
		slide.performClick();
		assertEquals(closed, scrollX(menu));

		fling(menu, 20, 300);
		assertEquals(0, scrollX(menu));
		fling(menu, 300, 20);
		assertEquals(closed, scrollX(menu));

		// Back with the menu hidden opens the menu without a dialog; back with the menu open asks
		// to exit.
		menu.onBackPressed();
		assertEquals(0, scrollX(menu));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		menu.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("Do you really want to exit", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
		// The dialog alone does not finish the activity.
		assertFalse(menu.isFinishing());

		menu.findViewById(R.id.Exit_Btn).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void everyRowOpensItsScreen() {
		HorzScrollWithListMenu menu = Robolectric.buildActivity(HorzScrollWithListMenu.class).setup().get();
		String[] titles = { "App List", "Lock Settings", "Lock Types", "Photo Vallet", "Video Vallet", "Themes",
				"Cover", "Background", "Switch Lock", "Random Keyboard", "Hide Applock", "Advance Protection" };
		int[] views = { R.id.application_list, R.id.enable_applock, R.id.patternRadio, R.id.buttonDecrypt,
				R.id.buttonDecrypt, R.id.gridview, R.id.gridview, R.id.chang_pic_btn, R.id.lock_wifi,
				R.id.random_grid, R.id.hideapp_checkbox, R.id.uninstall_app_checkbox };
		// Rows run from last to first on one activity. Each row is checked against its title and a
		// view id from its layout; Photo and Video share buttonDecrypt, and Themes and Cover share
		// gridview.
		for (int row = 11; row >= 0; row--) {
			View content = Screens.openMenuRow(menu, row);
			assertEquals(titles[row], ((TextView) menu.findViewById(R.id.fragment_title)).getText().toString());
			assertNotNull(titles[row], content.findViewById(views[row]));
		}
	}
}
