// Stand-in for JPush's JPushInterface (a push service): no messages arrive; setAlias keeps the
// alias and reports success (code 0).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        callback.gotResult(0, alias, null);
    }

    /** The alias last set. */
    public static String getAlias() {
        return alias;
    }
}
