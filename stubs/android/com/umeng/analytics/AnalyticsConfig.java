// Stand-in for Umeng analytics' AnalyticsConfig (an analytics service): nothing is sent, so nothing to encrypt.
package com.umeng.analytics;

public class AnalyticsConfig {
    public static void enableEncrypt(boolean encrypt) {
    }
}
