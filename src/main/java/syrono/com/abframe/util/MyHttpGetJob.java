/*
 * Fetches text from a URL on an AsyncTask and passes it to OnDone, with "" on failure. URLs ending
 * in "AppFace.js" take a special route: an address stored in the "AppFaceUrlAgain" file wins and
 * turns on DebugMode. Otherwise a base stored in "AppFaceUrl" replaces the site URL when online,
 * and failing that the bundled appface.json asset is returned.
 */
package syrono.com.abframe.util;

import android.os.AsyncTask;

import syrono.com.abframe.MyApplication;
import syrono.com.abframe.MyJsonJob;

import java.io.File;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public abstract class MyHttpGetJob {
	protected abstract void OnDone(String sRest);

	public MyHttpGetJob(final String url) {
        new AsyncTask<Void, Void, String>(){
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                OnDone(s);
            }

            @Override
            protected String doInBackground(Void... voids) {
                if (url.endsWith("AppFace.js")) {
                    try {
                        String fc = MyJsonJob.ReadFile(new File(MyApplication.getInstance().getFilesDir(), "AppFaceUrlAgain"));
                        if (!fc.equals("")) {
                            MyApplication.DebugMode = true;
                            return MyJsonJob.getFromUrl(fc);
                        }
                        fc = MyJsonJob.ReadFile(new File(MyApplication.getInstance().getFilesDir(), "AppFaceUrl"));

                        if (fc.startsWith("http://") && MyApplication.NetStatus.equals(MyApplication.NetStatus_online)) {
                            // 失败时改为读取原地址
                            try {
                                // The stored base takes the place of MyApplication.SiteUrl
                                // wherever it appears, so the same relative path is requested from
                                // the other host.
                                String newurl = url.replace(MyApplication.SiteUrl, fc);
                                println.i("读取 " + newurl + " 中的 appface...");
                                return MyJsonJob.getFromUrl(newurl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            println.i("读取 assets 中的 appface...");
                            InputStream fin = MyApplication.getInstance().getAssets().open("appface.json");

                            byte[] buffer = new byte[fin.available()];
                            fin.read(buffer);
                            String restr = "var x =  " + EncodingUtils.getString(buffer, "UTF-8");
                            fin.close();
                            return restr;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }

                try {
                    return MyJsonJob.getFromUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }.execute();
	}
}
