// Stand-in for Umeng social's UMSocialService (a share/sign-in service): openShare hands the text,
// and the image if one is set, to Android's own share chooser.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private String content;
    private UMImage image;

    UMSocialService() {
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setShareMedia(UMImage image) {
        this.image = image;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /**
     * forceLogin is ignored here, whereas Umeng's openShare uses it to require platform sign-in
     * before sharing.
     */
    public void openShare(Activity activity, boolean forceLogin) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, content);
        if (image != null && image.bitmap != null) {
            File file = new File(activity.getCacheDir(), "share.png");
            try (FileOutputStream os = new FileOutputStream(file)) {
                image.bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                send.setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            } catch (IOException e) {
                Log.w("UMSocialService", "sharing text only", e);
            }
        }
        activity.startActivity(Intent.createChooser(send, null));
    }
}
