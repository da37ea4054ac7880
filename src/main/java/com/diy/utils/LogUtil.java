// Stands in for the com.diy.utils.LogUtil helper (outside code, not in the tree): a developer log
// that prints only in debuggable builds.
package com.diy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class LogUtil {
	static boolean debug;

	public static void YJJ(String msg) {
		if (debug)
			Log.d("YJJ", msg);
	}

	/**
	 * Turns YJJ on when the app is built debuggable, and returns whether it is.
	 */
	public static boolean isDebuggable(Context ctx) {
		debug = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		return debug;
	}
}
