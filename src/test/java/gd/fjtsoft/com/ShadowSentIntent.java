package gd.fjtsoft.com;

import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/** As on Android, a broadcast carries its intent as it was when sent (Robolectric delivers the sender's object, which the app may change right after). */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowSentIntent extends ShadowContextImpl {
    @Implementation
    @Override
    protected void sendBroadcast(Intent intent) {
        super.sendBroadcast(new Intent(intent));
    }
}
