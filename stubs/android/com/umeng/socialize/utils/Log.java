// Stand-in for Umeng social's log switch (a share/sign-in service).
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG;
}
