// Stand-in for JPush's permission helper used by cn.jpush.android.a.b (a push service).
package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class a {
    /** Whether the app holds the permission. */
    public static boolean c(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
