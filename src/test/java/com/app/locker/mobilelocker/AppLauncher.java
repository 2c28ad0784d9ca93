/*
 * main wraps the one test in JUnitCore so it can run as a program, printing the trace of each
 * failure and exiting with 0 on success and 1 otherwise. The test keeps building whichever
 * activity the previous one started, so the screen it prints and draws is the end of that chain.
 * NATIVE graphics mode makes drawing into the bitmap produce real pixels.
 */
package com.app.locker.mobilelocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric the way the launcher would: LauncherScreen, then each activity
 * it starts, and prints the last screen's views and writes it to target/launch.png. Not named
 * like a test, so `mvn test` skips it; run it with `mvn -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppLauncher.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		Activity activity = Robolectric.buildActivity(LauncherScreen.class).setup().get();
		Intent next;
		// Each setup may start another activity. The loop stops when the application has no
		// started intent left, leaving activity as the last one built.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("started " + next.getComponent().getClassName());
			// The class is loaded by the name in the intent's component, so any activity of the
			// app can be followed; a class that is not an Activity makes asSubclass throw.
			activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		// Runs posted work first, so the view tree is in its final state when it is printed and
		// drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		dump(decor, "");
		// The decor's laid-out size sets the bitmap size; a width or height of 0 would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// for FileOutputStream to open the file.
		File out = new File("target/launch.png");
		FileOutputStream os = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		System.out.println("screen written to " + out.getAbsolutePath());
	}

	/**
	 * Prints the tree depth-first with two more spaces of indent per level, and quotes the text of
	 * TextViews and their subclasses such as Button and EditText.
	 */
	private static void dump(View v, String indent) {
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + text);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
