package syrono.com.abframe.util;

import android.os.AsyncTask;
import android.os.SystemClock;

import syrono.com.abframe.MyApplication;
import syrono.com.abframe.MyJsonJob;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyHttpJob {
	public abstract void OnDone(String sRest);
	public MyHttpJob(final String url,
			                    final LinkedList<BasicNameValuePair> params) {
        // A null url returns at once, and OnDone is never called.
        if (url == null) return;

		if (url.startsWith("tbp://")) {
			MyApplication.outPort.post(url, params, this);
		}
		else {
			new AsyncTask<Void, Void, String>(){
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    OnDone(s);
                }

                @Override
                protected String doInBackground(Void... voids) {
                    // A cached copy under ImgCache answers the request without any network call; a
                    // read error falls through to posting.
                    File file = new File(MyApplication.AppRootPath + "/ImgCache/" + MyJsonJob.stdUrl(url));
                    if (file.exists()) {
                        try {
                            return MyJsonJob.ReadFile(file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    String s = "";
                    if (url.equals(""))
                        return s;


                    try {
                        s = MyJsonJob.postToUrl(url, params);

                        // Only responses from /app/app.aspx whose text starts with [{"txtField"
                        // are saved, under the same stdUrl name the lookup above reads.
                        if (url.toLowerCase().contains("/app/app.aspx") && s.startsWith("[{\"txtField\"")) {
                            try {
                                String stdurl = MyJsonJob.stdUrl(url);
                                MyJsonJob.WriteFile(stdurl, s);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        // If postToUrl throws, s stays "" and OnDone receives "".
                        e.printStackTrace();
                    }

                    return s;
                }
            }.execute();
		}
	}

	public MyHttpJob(JSONObject settings,final String pageid) throws JSONException{
		String url = "";
		// A missing "属性●" key shows an alert, and OnDone is never called. Settings whose source is
		// absent, empty or "无" instead call OnDone("") right away.
		if (!settings.has("属性●")) {
			DialogHelper.alert(MyApplication.currAct, "当前页面没有指定[属性●]");
		} else {
			JSONObject sx = settings.getJSONObject("属性●");
			if (sx.has("数据源"))
				url = sx.getString("数据源");

			if (url.equals("无"))
				url = "";

			if (url.isEmpty()) {
				// This runs inside the constructor, before any subclass fields are initialised or
				// the subclass constructor body has run.
				OnDone("");

			} else {
				if (!url.startsWith("http") && !url.startsWith("tbp://"))
					url = MyApplication.SiteUrl + url;

				// A URL without a query gets a time-based rnd value, so it can no longer end in
				// "=888" and always gets "&id=" appended. For example, "list.aspx" with id 42 and
				// an uptime of 123456 becomes SiteUrl + "list.aspx?rnd=123456&id=42".
				if (!url.contains("?"))
					url = url + "?rnd=" + SystemClock.uptimeMillis();

				// Only the final "=888" is the id's place, so "a?x=888&id=888" with id 42 becomes
				// "a?x=888&id=42".
				if (url.endsWith("=888"))
					url = url.substring(0, url.length() - 3) + pageid;
				else
					url += "&id=" + pageid;

				final String finalUrl = url;
				if (url.startsWith("tbp://")) {
					LinkedList<BasicNameValuePair> params = new  LinkedList<BasicNameValuePair>();
					// The tbp route posts no parameters.
					MyApplication.outPort.post(url, params, this);					
				} else {
					new AsyncTask<Void, Void, String>(){
                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            OnDone(s);
                        }

                        @Override
                        protected String doInBackground(Void... voids) {
                            String s = "";

                            if (finalUrl.equals("")) return s;


                            try {
                                s = MyJsonJob.postToUrl(finalUrl, new LinkedList<BasicNameValuePair>());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return s;
                        }
                    }.execute();
				}
			}
		}
	}
}
