// Stand-in for Umeng social's WeChat handler (a share/sign-in service): the system share chooser
// offers WeChat when it is installed, so adding it does nothing.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
    }

    public void addToSocialSDK() {
    }
}
