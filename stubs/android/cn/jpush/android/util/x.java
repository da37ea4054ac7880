// Stand-in for JPush's logger used by cn.jpush.android.a.b (a push service): its calls there carry
// no message, so there is nothing to log.
package cn.jpush.android.util;

public class x {
    public static void c() {
    }

    public static void d() {
    }

    public static void f() {
    }

    public static void j() {
    }
}
