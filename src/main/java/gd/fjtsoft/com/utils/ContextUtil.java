/*
 * Holds one public static Android Context that any class can read or set.
 */
package gd.fjtsoft.com.utils;

import android.content.Context;

public class ContextUtil {
	// 上下文
	public static Context mContext;
}
