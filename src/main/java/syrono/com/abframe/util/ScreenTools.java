/*
 * Reads the screen size from the context's display metrics, either in raw pixels or converted to
 * dp, plus the density in dpi.
 */
package syrono.com.abframe.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenTools{
	public static int GetIntScreenWidth(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int GetIntScreenHeight(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	
	public static int GetDPScreenWidth(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float scale = context.getResources().getDisplayMetrics().density;
		// Dividing by the density gives dp, and adding 0.5 before truncating rounds to the nearest
		// value: 1080 px at density 2.75 gives 392.7, then 393.
		return (int)(dm.widthPixels / scale + 0.5f);
	}

	public static int GetDPScreenHeight(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dm.heightPixels / scale + 0.5f);
	}
	
	public static int GetDensityDpi(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.densityDpi;	  
	}
}
