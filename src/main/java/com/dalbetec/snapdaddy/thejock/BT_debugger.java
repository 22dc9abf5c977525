package com.dalbetec.snapdaddy.thejock;

import android.util.Log;

/**
 * Writes the app's debug lines to the Android log.
 */
public class BT_debugger {

	public static void showIt(String theMessage) {
		// All lines use the tag "thejock" at info level, so filter logcat by that tag.
		Log.i("thejock", theMessage);
	}
}
