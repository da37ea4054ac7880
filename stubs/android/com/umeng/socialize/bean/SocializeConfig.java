// Stand-in for Umeng social's SocializeConfig (a share/sign-in service): keeps the SSO handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private UMSsoHandler ssoHandler;

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandler = handler;
    }

    /** The handler set for this request code, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandler != null && ssoHandler.requestCode == requestCode ? ssoHandler : null;
    }

    /** The system share chooser lists what the device offers, so there is nothing to remove. */
    public void removePlatform(SHARE_MEDIA... platforms) {
    }
}
