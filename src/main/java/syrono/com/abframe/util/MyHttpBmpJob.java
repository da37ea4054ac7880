/*
 * Downloads a bitmap on an AsyncTask as soon as the job is constructed and hands it to OnDone on
 * the UI thread. The shared ImgThreadCount goes up when the job starts and down just before OnDone
 * runs.
 */
package syrono.com.abframe.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import syrono.com.abframe.MyApplication;
import syrono.com.abframe.MyJsonJob;

public abstract class MyHttpBmpJob {
	protected abstract void OnDone(Bitmap aBmp);
	
	public MyHttpBmpJob(final String url){
		MyApplication.getInstance().ImgThreadCount++;

        new AsyncTask<Void, Void, Bitmap>(){
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);

                MyApplication.getInstance().ImgThreadCount--;
                OnDone(bitmap);
            }

            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap b = null;
                try {
                    b = MyJsonJob.getBitmap(url);
                    // A null result or any exception is replaced by the platform's gallery icon,
                    // so OnDone gets a placeholder instead of a failed download.
                    if (b == null)
                        b =  BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), android.R.drawable.ic_menu_gallery);
                } catch (Exception e) {
                    e.printStackTrace();
                    b =  BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), android.R.drawable.ic_menu_gallery);
                }
                return b;
            }
        }.execute();
	}
}
