/*
 * Base type for jobs that report a text result through OnDone; here post does nothing and
 * getBitMap always returns null.
 */
package syrono.com.abframe.util;

import android.graphics.Bitmap;

import java.util.LinkedList;

import org.apache.http.message.BasicNameValuePair;

public abstract class HisHttpJob {
	protected abstract void OnDone(String sRest);
	public HisHttpJob(){
		
	}
	
	public void post(String url,
			                    final LinkedList<BasicNameValuePair> params,
			                    final MyHttpJob aobj) {
		
	}
	
	public Bitmap getBitMap(String url) {
		return null;
	}
}
