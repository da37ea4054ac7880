/*
 * Writes info-level log lines under two fixed tags.
 */
package syrono.com.abframe.util;

import android.util.Log;

public class println {
	public static void i(String s) {
		Log.i("from ABFrame.⚑⚑", s);
	}
	
	public static void ii(String s) {
		Log.i("println.ii", "......." + s);
	}
}
