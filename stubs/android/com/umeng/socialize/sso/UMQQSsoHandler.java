// Stand-in for Umeng social's QQ handler (a share/sign-in service): the system share chooser
// offers QQ when it is installed, so adding it does nothing.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
