/*
 * Turns an input string into its encrypted form, given an Android Context.
 */
package com.app.locker.lockpattern;

import android.content.Context;

public interface IEncrypter {
  String encrypt(Context activity, String input);
}
