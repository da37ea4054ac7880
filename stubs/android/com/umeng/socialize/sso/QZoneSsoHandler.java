// Stand-in for Umeng social's QZone handler (a share/sign-in service): the system share chooser
// offers QZone when it is installed, so adding it does nothing.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
