package com.app.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.app.locker.mobilelocker.R;
import com.app.locker.slidingmenu.HorzScrollWithListMenu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: start what the app asked for, the way Android would. */
public final class Screens {

	private Screens() {
	}

	/** Runs what is due on the main thread. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the app started (from any context), checked to be of the given class. */
	public static Intent nextStarted(Class<? extends Activity> expected) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started, expected " + expected.getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Creates, starts and resumes the next activity the app started. */
	public static <T extends Activity> T startNext(Class<T> expected) {
		T activity = Robolectric.buildActivity(expected, nextStarted(expected)).setup().get();
		idle();
		return activity;
	}

	/** Taps a row of the sliding menu; returns the content pane that now shows its screen. */
	public static View openMenuRow(HorzScrollWithListMenu menu, int row) {
		ListView list = (ListView) menu.findViewById(R.id.function_list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
		return menu.findViewById(R.id.content);
	}
}
