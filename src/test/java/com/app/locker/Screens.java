package com.app.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.locker.mobilelocker.LauncherScreen;
import com.app.locker.mobilelocker.R;
import com.app.locker.mobilelocker.StartScreen;
import com.app.locker.slidingmenu.HorzScrollWithListMenu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

	/** Types the two fields of the latest dialog and presses its button; returns the dialog. */
	public static Dialog fill(int first, String a, int second, String b, int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(first)).setText(a);
		((EditText) dialog.findViewById(second)).setText(b);
		dialog.findViewById(button).performClick();
		return dialog;
	}

	/** The first run from the launcher with that password; returns the menu it opens. */
	public static HorzScrollWithListMenu firstRun(String password) {
		Robolectric.buildActivity(LauncherScreen.class).setup();
		startNext(StartScreen.class).findViewById(R.id.startbtn).performClick();
		fill(R.id.edit_question, "Pet?", R.id.edit_answer, "Rex", R.id.dialogupdate);
		fill(R.id.change_pasword, password, R.id.verify_pasword, password, R.id.changedone);
		return startNext(HorzScrollWithListMenu.class);
	}

	/** Taps a row of the sliding menu; returns the content pane that now shows its screen. */
	public static View openMenuRow(HorzScrollWithListMenu menu, int row) {
		ListView list = (ListView) menu.findViewById(R.id.function_list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
		return menu.findViewById(R.id.content);
	}

	/** Draws the cells (digits 0-8) on the screen's pattern view with a real touch sequence. */
	public static void drawPattern(Activity screen, String cells) {
		View view = screen.findViewById(R.id.pattern_view);
		for (int i = 0; i < cells.length(); i++) {
			int cell = cells.charAt(i) - '0';
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == cells.length() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(0, 0, action, (cell % 3 + 0.5f) * view.getWidth() / 3,
					(cell / 3 + 0.5f) * view.getHeight() / 3, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}
}
