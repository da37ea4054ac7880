package syrono.com.abframe.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import syrono.com.abframe.MyJsonJob;

public class NetHelper {
	/**
	 * Loads the image synchronously through MyJsonJob.getBitmap, so tbp:// names resolve to app
	 * drawables. Returns null when nothing could be loaded.
	 */
	public static Drawable loadImage(String url, Context ctx) {
		Bitmap bm = MyJsonJob.getBitmap(url);
		return bm == null ? null : new BitmapDrawable(ctx.getResources(), bm);
	}

	public static boolean checkNetWorkStatus(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
