// Stand-in for Umeng social's Sina Weibo SSO handler (a share/sign-in service).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
        super(5650);
    }
}
