/*
 * Background service that posts the stored account and password to the logon API in a repeating
 * cycle. The first attempt runs ten minutes after the service is created. Each response callback
 * schedules the next attempt, so a new request waits for the previous response.
 */
package gd.fjtsoft.com;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.diy.utils.LogUtil;

import gd.fjtsoft.com.utils.postor;

import java.util.LinkedList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 每隔10分钟用保存的账号重新登录一次
 */
public class LoginService extends Service {

	public LoginService() {
	}

	/**
	 * Binding throws, so the service runs only through startService.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	Handler handler = new Handler();
	/**
	 * 10 × 60 × 1000 = 600000 ms.
	 */
	final long time = 10 * 60 * 1000;

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			LogUtil.YJJ("LoginService:requst");
			Login();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler.postDelayed(runnable, time);
	}

	/**
	 * 用户登录
	 */
	private void Login() {
		// Credentials come from the private "user" preferences; missing keys give null values.
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		String user = sp.getString("account", null);
		String password = sp.getString("password", null);
		sp.getString("role", null);
		params.add(new BasicNameValuePair("pwd", password));
		params.add(new BasicNameValuePair("user", user));
		new postor("https://portal.example/api/Api_App_logon", params) {

			@Override
			public void postorOnDone(String ResponsedStr) {
				LogUtil.YJJ("LoginService:"+ResponsedStr);
				handler.postDelayed(runnable, time);// 10分钟
			}

		};
	}
}
