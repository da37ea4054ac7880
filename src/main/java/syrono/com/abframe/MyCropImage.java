/*
 * Opens a gallery pick-and-crop flow built from mCropParams on first creation, then hands the
 * cropped image back to the caller. onImageCropped records the crop Uri. onActivityResult decodes
 * that Uri into a Bitmap and returns it in the "cropedBitmap" extra, then finishes. The result is
 * RESULT_OK when a Bitmap was decoded, and RESULT_CANCELED when no Uri was recorded or decoding
 * gave null.
 */
package syrono.com.abframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.commonq.library.BaseImageCropActivity;
import com.commonq.library.CropConfig;
import com.commonq.library.CropUtils;

public class MyCropImage  extends BaseImageCropActivity {

    public static final String TAG = "MainActivity";

    CropConfig mCropParams = new CropConfig();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "--onDestroy--");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent_gallery = CropUtils.buildCropFromGalleryIntent(mCropParams);
        Log.v(TAG, "intent:" + intent_gallery.getAction());
        if (savedInstanceState == null) // a recreated screen still waits for the gallery it opened
            startActivityForResult(intent_gallery, 312);

    }

    @Override
    public CropConfig getCropConfig() {
        return mCropParams;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	Intent intent = new Intent(this, MainActivity.class);
    	// cropedUri is read after super.onActivityResult returns, so a Uri recorded during that
    	// call is already here.
    	Bitmap crop = cropedUri == null ? null : CropUtils.decodeUriAsBitmap(this, cropedUri);
    	intent.putExtra("cropedBitmap", crop);
    	setResult(crop == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, intent);
    	finish();
    }

    Uri cropedUri;
    @Override
    public void onImageCropped(Uri uri) {
    	cropedUri=uri;
        Log.i(TAG, "Crop Uri in path: " + uri.getPath());
    }

    @Override
    public void onImageCanceled() {

    }

    @Override
    public void onImageFailed(String message) {
        // A failure only shows a toast and leaves cropedUri as it was, so without an earlier crop
        // the caller gets RESULT_CANCELED.
        Toast.makeText(this, "Crop failed:" + message, Toast.LENGTH_LONG).show();
    }
}
