// Stand-in for the commonq crop library's BaseImageCropActivity (not served): takes the image
// picked for request 312, centre-crops and scales it as getCropConfig() says, writes it to the
// cache dir and reports the file's Uri to onImageCropped before onActivityResult returns.
package com.commonq.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BaseImageCropActivity extends Activity {

    public abstract CropConfig getCropConfig();

    public abstract void onImageCropped(Uri uri);

    public abstract void onImageCanceled();

    public abstract void onImageFailed(String message);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CropUtils.REQUEST_CROP) return;
        if (resultCode != RESULT_OK) {
            onImageCanceled();
            return;
        }
        Bitmap src = data == null ? null : CropUtils.decodeUriAsBitmap(this, data.getData());
        if (src == null) {
            onImageFailed("cannot read the picked image");
            return;
        }
        CropConfig c = getCropConfig();
        int w = src.getWidth(), h = src.getHeight();
        int cw = w, ch = w * c.aspectY / c.aspectX;
        if (ch > h) {
            ch = h;
            cw = h * c.aspectX / c.aspectY;
        }
        Bitmap out = Bitmap.createScaledBitmap(
                Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch), c.outputX, c.outputY, true);
        File file = new File(getCacheDir(), "crop.jpg");
        try (FileOutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            onImageFailed(e.getMessage());
            return;
        }
        onImageCropped(Uri.fromFile(file));
    }
}
