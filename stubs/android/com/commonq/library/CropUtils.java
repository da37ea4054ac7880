// Stand-in for the commonq crop library's CropUtils (not served): the gallery intent and decoding.
package com.commonq.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class CropUtils {
    /** The request code BaseImageCropActivity answers. */
    static final int REQUEST_CROP = 312;

    public static Intent buildCropFromGalleryIntent(CropConfig config) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
    }

    /** The bitmap at uri, or null when it cannot be read. */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
