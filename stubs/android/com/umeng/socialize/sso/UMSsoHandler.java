// Stand-in for Umeng social's UMSsoHandler (a share/sign-in service): the stand-in signs in
// nowhere, so an authorization result is only logged.
package com.umeng.socialize.sso;

import android.content.Intent;
import android.util.Log;

public abstract class UMSsoHandler {
    public final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.d("UMSsoHandler", "authorization result " + resultCode + " ignored");
    }
}
