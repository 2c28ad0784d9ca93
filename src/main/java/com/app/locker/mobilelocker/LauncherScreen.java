/*
 * Forwards straight to StartScreen and finishes itself, so it does not stay on the back stack.
 */
package com.app.locker.mobilelocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LauncherScreen extends Activity {
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, StartScreen.class));
        finish();
    }
}
