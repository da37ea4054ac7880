/*
 * Loads an image for a MyImageView on a shared pool of three threads, reading the ImgCache folder
 * first and the network second. It delivers the drawable, or null, to OnDone through a Handler.
 */
package syrono.com.abframe.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;

import syrono.com.abframe.MyApplication;
import syrono.com.abframe.MyImageView;
import syrono.com.abframe.MyJsonJob;

import com.diy.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MyHttpDrawableJob {
	protected abstract void OnDone(Drawable aD);
	/**
	 * The Handler is created with the job, so OnDone runs on the looper of the thread that built
	 * it.
	 */
	private Handler handler = new Handler();
	private static ExecutorService executorService = Executors.newFixedThreadPool(3); // 创建一个可重用固定线程数的线程池

	public MyHttpDrawableJob(final String furl, final Context ctx, final MyImageView myImageView){
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				String url = furl;

				// The view may have been given another URL since this job was queued; a stale
				// request then reports null without loading anything.
				if (!url.equals(myImageView.imgUrl)) {
					LogUtil.YJJ("返回null" + myImageView.imgUrl);
					handler.post(new MyRunnable(null));
					return;
				}

				if (!url.startsWith("http") && !url.startsWith("tbp://"))
					url = MyApplication.SiteUrl + url;

				String stdurl = MyJsonJob.stdUrl(url);
				Drawable dr = null;
				// The cache file name comes from MyJsonJob.stdUrl of the full URL, and saveBitMap
				// below is handed the same name.
				File file = new File(MyApplication.AppRootPath + "/ImgCache/" + stdurl);
				if (file.exists()) {
					//缓存文件在1秒内刚被写入时，先等一会儿再读取
					if (new Date().getTime() - file.lastModified()<1000) {
						println.i(file.lastModified() + ":::::::::::::::::::::::" + new Date().getTime());
						SystemClock.sleep(1000);
					}

					dr = new BitmapDrawable(MyApplication.Resources, file.getAbsolutePath());
				}

				if (dr != null)
					handler.post(new MyRunnable(dr));
				else {
					dr = NetHelper.loadImage(url,ctx);

					// A failed download is still reported to OnDone, as null.
					if (dr == null) {
						handler.post(new MyRunnable(dr));
						return;
					}

						handler.post(new MyRunnable(dr));
						try {
							//通知完毕后再保存
							Bitmap bmp = ((BitmapDrawable) dr).getBitmap();
							MyJsonJob.saveBitMap(bmp, stdurl,url);
						} catch (IOException e) {
							e.printStackTrace();
						}

				}
			}
		});
	}

	private class MyRunnable implements Runnable {
		Drawable drawable=null;
		public MyRunnable(Drawable drawable) {
			this.drawable=drawable;
		}
		@Override
		public void run() {
			OnDone(drawable);
		}

	}
}
