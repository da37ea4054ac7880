/*
 * Sends a URL-encoded form POST on a background thread and passes the response body to a subclass
 * callback on the main thread. The constructor starts the AsyncTask at once, so creating an
 * instance is the call. doInBackground runs postnow through the shared client in MyJsonJob, and
 * onPostExecute passes the text to postorOnDone. Any exception yields an empty string instead.
 * Each response is also added to MyApplication.httpLogStack.
 */
package gd.fjtsoft.com.utils;

import android.os.AsyncTask;
import android.util.Log;

import syrono.com.abframe.MyApplication;
import syrono.com.abframe.MyJsonJob;

import java.io.IOException;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * 模拟post表单请求
 * */
public abstract class postor {

	public postor(final String url, final LinkedList<BasicNameValuePair> paramss) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				postorOnDone(result);
			}

			@Override
			protected String doInBackground(Void... params) {

				String s="";
				try {
					s = postnow(url, paramss);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return s;
			}
		}.execute();

	}

	private String postnow(String url,LinkedList<BasicNameValuePair> paramss ) throws IOException, JSONException
	{
		// A null list sends an empty form body.
		if(paramss==null){
			paramss=new LinkedList<BasicNameValuePair>();
		}
		HttpPost curPost = new HttpPost(url);
		curPost.setEntity(new UrlEncodedFormEntity(paramss,"utf-8"));
		Log.i("正在向URL POST数据:", "URL = " + url+".params:"+paramss);
		// Timeouts are set on the shared client, so they also apply to its other requests.
		MyJsonJob.client.getParams().setParameter("http.connection.timeout",
				10000);
		MyJsonJob.client.getParams().setParameter("http.socket.timeout",
				10000);
		HttpResponse curResponse = MyJsonJob.client.execute(curPost);
		String jString = EntityUtils.toString(curResponse.getEntity(),"utf-8");
		Log.i("向POST后得到的消息", "内容= " + jString);
		// 只保留最近的10条响应记录
		MyApplication.httpLogStack.add(jString);
		if(MyApplication.httpLogStack.size()>10){
			MyApplication.httpLogStack.poll();
		}
		return jString;
	}

	/**
	 * Receives the body, or an empty string when the request failed.
	 */
	public abstract void postorOnDone(String s);
}
