/*
 * Looks up a drawable resource of the app package by a name taken from a path: the third
 * "/"-separated segment, cut at its first dot and lowercased, so "a/b/Icon.PNG" gives "icon".
 * Paths with fewer than three segments throw.
 */
package syrono.com.abframe.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import syrono.com.abframe.MyApplication;

public class DrawableHelper {
	static public Drawable loadDrawable(String path)
	{
		int imgId = MyApplication.Resources.getIdentifier(path.split("/")[2].split("\\.")[0].toLowerCase(), "drawable", MyApplication.PackageName);              
		Drawable drawable=MyApplication.Resources.getDrawable(imgId);
		return drawable;
	}
	
	static public Bitmap loadBitmap(String path)
	{
		int imgId = MyApplication.Resources.getIdentifier(path.split("/")[2].split("\\.")[0].toLowerCase(), "drawable", MyApplication.PackageName);              
		Bitmap bmp=BitmapFactory.decodeResource(MyApplication.Resources, imgId);
		return bmp;
	}
}
