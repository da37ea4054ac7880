/*
 * Checks the server's version record, downloads the update package and opens the system installer,
 * reporting each step to an UpdateCallback. checkUpdate has to finish before downloadPackage,
 * because checkUpdate is what sets apkUrl from the record. update() runs on the caller's thread
 * and opens the file that downloadPackage wrote, resolved through the same apkFile() path.
 */
package gd.fjtsoft.com.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import syrono.com.abframe.MyApplication;
import syrono.com.abframe.MyJsonJob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 版本更新：从服务器读取版本记录 SiteUrl/APP/Settings/version.json
 * {"versionCode":N,"versionName":"x.y","updateInfo":"...","apkUrl":"/APP/update.apk"}，
 * 下载安装包并交给系统安装。后台工作在 AsyncTask 的线程池，回调都在主线程。
 */
public class UpdateManager {

	public interface UpdateCallback {
		void checkUpdateCompleted(Boolean hasUpdate, CharSequence updateInfo);

		void downloadProgressChanged(int progress);

		void downloadCompleted(Boolean sucess, CharSequence errorMsg);

		void downloadCanceled();
	}

	private final Context context;
	private final UpdateCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String apkUrl;

	public UpdateManager(Context context, UpdateCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Download and install both resolve the file here, so they agree on it. The internal files
	 * directory is used when getExternalFilesDir returns null because external storage is
	 * unavailable.
	 */
	private File apkFile() {
		File dir = context.getExternalFilesDir(null);
		return new File(dir != null ? dir : context.getFilesDir(), "update.apk");
	}

	// 检查服务器上的版本号是否大于已安装的版本号
	public void checkUpdate() {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				boolean has = false;
				String info;
				try {
					JSONObject json = new JSONObject(MyJsonJob.getFromUrl(MyApplication.SiteUrl + "/APP/Settings/version.json"));
					int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					// Example: record 12 against installed 11 gives true, and 11 gives false. Any
					// failure, such as an unreachable server or a missing versionCode, leaves
					// false and reports the failure text.
					has = json.getInt("versionCode") > installed;
					String url = json.optString("apkUrl");
					// A relative path such as /APP/update.apk is appended to SiteUrl, and one
					// starting with http is kept as given.
					apkUrl = url.startsWith("http") ? url : MyApplication.SiteUrl + url;
					info = json.optString("versionName") + " " + json.optString("updateInfo");
				} catch (Exception e) {
					e.printStackTrace();
					info = "检查更新失败";
				}
				final boolean hasUpdate = has;
				final String updateInfo = info;
				handler.post(new Runnable() {
					public void run() {
						callback.checkUpdateCompleted(hasUpdate, updateInfo);
					}
				});
			}
		});
	}

	// 下载安装包，进度 0..100
	public void downloadPackage() {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				String error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apkFile());
					// getContentLength returns -1 when the server sends no length, and copy then
					// reports no progress.
					copy(in, out, conn.getContentLength());
					out.close();
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
					error = "下载失败：" + e;
				}
				final String msg = error;
				handler.post(new Runnable() {
					public void run() {
						// Success sends an empty message, and failure sends the exception text.
						callback.downloadCompleted(msg == null, msg == null ? "" : msg);
					}
				});
			}
		});
	}

	// 交给系统安装程序
	public void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile()), "application/vnd.android.package-archive");
		// The context may not be an activity, and starting an activity from a non-activity context
		// needs NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// 复制下载内容，length > 0 时报告进度
	private void copy(InputStream in, OutputStream out, int length) throws java.io.IOException {
		byte[] b = new byte[8192];
		int n, total = 0, last = -1;
		while ((n = in.read(b)) != -1) {
			out.write(b, 0, n);
			total += n;
			// The percentage is computed as a long because total * 100 overflows an int past about
			// 21 MB. It is posted only when the whole percent changes. Example: length 819200 and
			// one 8192-byte chunk give 1.
			if (length > 0 && total * 100L / length != last) {
				final int p = (int) (total * 100L / length);
				last = p;
				handler.post(new Runnable() {
					public void run() {
						callback.downloadProgressChanged(p);
					}
				});
			}
		}
	}
}
