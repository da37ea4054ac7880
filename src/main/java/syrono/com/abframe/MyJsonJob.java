package syrono.com.abframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import syrono.com.abframe.pic_ext.RoundSpinView;
import syrono.com.abframe.util.DialogHelper;
import syrono.com.abframe.util.MyHttpBmpJob;
import syrono.com.abframe.util.MyHttpJob;
import syrono.com.abframe.util.println;

import com.diy.utils.LogUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonJob {

	/**
	 * File names returned by the server in 上传图片 responses are appended here; this class only adds
	 * to the list and never clears it.
	 */
	public static List<String> retImgName = new ArrayList<>();
	/**
	 * Name of a file inside ImgCache; 上传图片 uploads it and 更新★ redraws a MyImageView from it.
	 */
	public static String ImgName;
	/**
	 * Distinct request codes passed to startActivityForResult by 选图裁剪 (crop screen), 拍照保存 with
	 * camera, and 拍照保存 with 选图=是 (gallery pick).
	 */
	public static final int ACT_CROPIMAGE = 1100; // 切图
	public static final int REQUEST_CODE_CAPTURE_CAMEIA = 1101; // 拍照
	public static final int REQUEST_CODE_CAPTURE_ALBUM = 1102; // 相册
	/**
	 * One client serves every request from getFromUrl and postToUrl; the timeouts postToUrl writes
	 * into its params stay set for all later requests, GETs included.
	 */
	public static DefaultHttpClient client = new DefaultHttpClient();

	public static String stdUrl(String finalUrl) {
		String regEx = "[:/=?.&]";
		Pattern pat = Pattern.compile(regEx);
		return pat.matcher(finalUrl).replaceAll("");
	}

	/**
	 * Blocking GET that returns the body as UTF-8 text; while the app is marked offline it returns
	 * the literal "{[]}" without touching the network.
	 */
	public static String getFromUrl(String url) throws Exception {
		String result;
		if (MyApplication.NetStatus.equals(MyApplication.NetStatus_offline)) {
			result = "{[]}";
		} else {
			HttpGet getMethod = new HttpGet(url);
			getMethod.setHeader("User-Agent", "ABOMBANDROID");
			// Execute blocks until the server answers, so this must run off the main thread, where
			// Android refuses network calls.
			HttpResponse httpResponse = client.execute(getMethod);
			HttpEntity httpEntity = httpResponse.getEntity();
			Log.i("正在向URL请求数据（GET）:", "URL = " + url);
			result = EntityUtils.toString(httpEntity, "utf-8");
			// A leading byte-order mark would make the JSON parsers reject the text, so one U+FEFF
			// is stripped.
			if (result.startsWith("\uFEFF"))
				result = result.substring(1);
		}
		return result;
	}

	public static String postToUrl(String url, LinkedList<BasicNameValuePair> params) throws Exception {
		if (params == null)
			params = new LinkedList<>();
		if (url.contains("&&"))
			url = url.split("&&")[0];
		println.i("CwyWebJSON.java.postToUrl:" + url);
		String result;
		if (url.startsWith("local://")) {
			url = url.substring("local://".length());
			String[] us = url.split("[?]");
			url = us[0];
			if (us.length == 2 && us[1].contains("id=")) {
				result = "";
				String fn = us[1].split("=")[1].split("&")[0];
				File file = new File(MyApplication.AppRootPath  + "/ImgCache/" + fn);
				try {
					// ReadFile returns "" for a missing file, so result stays "" in that case.
					result = ReadFile(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {

				// Without an id the path part is a file-name prefix, and every file in ImgCache
				// starting with it is returned, such as the NAME-plus-milliseconds snapshots
				// written by 保存表单.
				File home = new File(MyApplication.AppRootPath + "/ImgCache/");
				final String finalUrl = url;

				File[] files = home.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						return (filename.startsWith(finalUrl));
					}
				});
				// File ordering compares path names as text, so snapshots with one prefix and
				// equal-length millisecond suffixes come out oldest first.
				Arrays.sort(files);
				LinkedList fc = new LinkedList();
				// Only the ten newest files survive: with 13 matches, indices 0 to 2 are deleted
				// and nulled; with ten or fewer the loop body never runs.
				for (int i = 0; i < files.length - 10; i++) {
					boolean b = files[i].delete();
					files[i] = null;
					println.i(b + "opoppopopfsdpo");
				}
				// Walks from newest to oldest and stops at the first nulled slot, so the list
				// holds at most ten entries, newest first.
				for (int i = files.length - 1; i >= 0; i--) {
					if (files[i] != null) {
						String res = "";
						try {
							FileInputStream fin = new FileInputStream(files[i]);
							// available() is taken as the whole file size, and one read fills the
							// buffer.
							int length = fin.available();
							byte[] buffer = new byte[length];
							println.i(fin.read(buffer) + " bytes of:" + files[i]);
							res = EncodingUtils.getString(buffer, "UTF-8");
							fin.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						fc.add(new BasicNameValuePair(files[i].getName(), res));
					} else {
						break;
					}
				}
				// Gson turns each BasicNameValuePair into an object with name and value fields;
				// RendFullListWith reads the file text back from "value".
				result = new Gson().toJson(fc);
			}
		} else {
			if (MyApplication.NetStatus.equals(MyApplication.NetStatus_offline)) {
				result = "{[]}";
			} else {
				HttpPost postMethod = new HttpPost(url);
				// Parameters are sent as an application/x-www-form-urlencoded body in UTF-8.
				postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				Log.i("正在向URL POST数据:", "URL = " + url + ".params:" + params);
				// Ten-second connect and socket timeouts bound how long the blocking read below
				// can hang.
				client.getParams().setParameter("http.connection.timeout", 10 * 1000); //设置连接超时和 Socket 超时
				client.getParams().setParameter("http.socket.timeout", 10 * 1000);
				HttpResponse httpResponse = client.execute(postMethod);
				HttpEntity httpEntity = httpResponse.getEntity();
				result = EntityUtils.toString(httpEntity, "utf-8"); //这句话可能引发的异常：连接超时，因为如果连接不上网络程序就会等待，产生阻塞。
				Log.i("向POST后得到的json", "内容= " + result);
				// httpLogStack keeps the last ten responses: the 11th add pushes the size to 11
				// and poll drops the oldest.
				MyApplication.httpLogStack.add(result);
				if (MyApplication.httpLogStack.size() > 10) {
					MyApplication.httpLogStack.poll();
				}
			}
		}
		return result;
	}

	/**
	 * JavaScript-style escape: letters and digits stay, other chars below 256 become %hh, higher
	 * ones %uhhhh, all in lower-case hex; a space gives "%20", a newline "%0a" and '中' (0x4E2D)
	 * gives "%u4e2d". Letters are judged by Character, so accented letters stay unescaped.
	 */
	public static String escape(String src) {
		StringBuilder tmp = new StringBuilder();
		// Worst case every char becomes the six-char %uXXXX form, so six times the input length is
		// reserved up front.
		tmp.ensureCapacity(src.length() * 6);
		int i;
		char j;
		for (i = 0; i < src.length(); i++) {
			j = src.charAt(i);
			if (Character.isDigit(j) || Character.isLowerCase(j) || Character.isUpperCase(j))
				tmp.append(j);
			else if (j < 256) {
				tmp.append("%");
				// Pads single hex digits so every short code has two digits, e.g. char 10 gives
				// "%0a" not "%a".
				if (j < 16)
					tmp.append("0");
				tmp.append(Integer.toString(j, 16));
			} else {
				tmp.append("%u");
				// Chars from 256 to 0xFFF have three hex digits, and one zero brings them to four,
				// e.g. 0x100 gives "%u0100".
				if (j < 0x1000)
					tmp.append("0");
				tmp.append(Integer.toString(j, 16));
			}
		}
		return tmp.toString();
	}

	/**
	 * Inverse of escape; null gives null. Every '%' must be followed by a full code (two hex
	 * digits, or 'u' and four), or by a space or ';', otherwise parsing or indexing throws.
	 */
	public static String unescape(String src) {
		if (src == null) {
			return null;
		}
		StringBuilder tmp = new StringBuilder();
		tmp.ensureCapacity(src.length());
		int lastPos = 0, pos;
		char ch;
		while (lastPos < src.length()) {
			pos = src.indexOf("%", lastPos);
			// A '%' at the current position starts an escape; otherwise the plain text up to the
			// next '%' is copied first.
			if (pos == lastPos) {
				if (src.charAt(pos + 1) == 'u') {
					// %uXXXX: the four hex digits after 'u' become one char, e.g. "%u4e2d" gives
					// '中', and six input chars are consumed.
					ch = (char) Integer.parseInt(src.substring(pos + 2, pos + 6), 16);
					tmp.append(ch);
					lastPos = pos + 6;
				} else {
					// A '%' followed by a space or ';' is kept as a literal '%' and only that one
					// char is consumed.
					if (src.charAt(pos + 1) == ' ' || src.charAt(pos + 1) == ';') {
						tmp.append(src.substring(pos, pos + 1));
						lastPos = pos + 1;
					} else {
						// Two-digit form, e.g. "%20" gives a space and three chars are consumed.
						ch = (char) Integer.parseInt(src.substring(pos + 1, pos + 3), 16);
						tmp.append(ch);
						lastPos = pos + 3;
					}
				}
			} else {
				// No further '%' means the rest of the string is plain text and the loop ends.
				if (pos == -1) {
					tmp.append(src.substring(lastPos));
					lastPos = src.length();
				} else {
					tmp.append(src.substring(lastPos, pos));
					lastPos = pos;
				}
			}
		}
		return tmp.toString();
	}

	public static Bitmap getBitmap(String url) {
		Bitmap bm;
		if (url.isEmpty()) {
			bm = null;
		} else {
			if (url.startsWith("tbp://")) {
				String picname = url.split("/")[2].split("\\.")[0].toLowerCase();
				int imgId = MyApplication.Resources.getIdentifier(picname, "drawable", MyApplication.PackageName);
				if (imgId > 0) {
					Drawable d = MyApplication.Resources.getDrawable(imgId);
					if (d != null)
						return ((BitmapDrawable) d).getBitmap();
				}
				// If the resource lookup fails, outPort.getBitMap is tried; if that throws, the
				// URL continues below as a relative path with SiteUrl put in front.
				try {
					return MyApplication.outPort.getBitMap(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!url.startsWith("http"))
				url = MyApplication.SiteUrl + url;

			final String stdurl = url.replace(".", "").replace("/", "").replace(":", "").replace(",", "").replace(" " ,"");

			bm = null;
			File file = new File(MyApplication.AppRootPath + "/ImgCache/" + stdurl);
			// On a cache hit the file is decoded; a corrupt file decodes to null and falls through
			// to a fresh download.
			if (file.exists()) {
				println.i("CWYWEBJSON.JAVA.getBitmap load pic from SD_Card:" + stdurl);
				bm = getLocalBitmap(file.getAbsolutePath());
			}
			if (bm == null) {
				println.i("下载新图片？！" + url);
				try {
					URL iconurl = new URL(url);
					URLConnection conn = iconurl.openConnection();
					// Streams the body straight into BitmapFactory through an 8 KB buffer; nothing
					// is written until decoding succeeds.
					conn.connect();
					InputStream is = conn.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is, 8192);
					bm = BitmapFactory.decodeStream(bis);
					bis.close();
					is.close();
					if (bm != null) // a body that is no image (an error page) decodes to null: nothing to cache
						saveBitMap(bm, stdurl, url);
				} catch (FileNotFoundException e) {
					println.i("URL图片不存在" + url);
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					println.i("OOM" + url);
					e.printStackTrace();
				} catch (IOException e) {
					println.i("写入图片出错" + url);
					e.printStackTrace();
				}
			}
		}
		return bm;
	}

	/**
	 * Downscales so the longer side is at most 1024 px, keeping the aspect ratio: 2048x1536 gets
	 * scale 0.5 and becomes 1024x768, while anything under 1024 on both sides comes back
	 * unchanged.
	 */
	private static Bitmap small(Bitmap bitmap) {
		float max = Math.max(bitmap.getWidth(), bitmap.getHeight());
		float scale;
		if (max < 1024)
			return bitmap;
		else {
			scale = 1024 / max;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}

		return (bitmap);
	}

	/**
	 * Writes a downscaled copy into ImgCache under fn; names starting with "tbp" are never
	 * written. The folder is made with a single mkdir, so AppRootPath itself must already exist.
	 */
	public static void saveBitMap(Bitmap bm, String fn, String url) throws IOException {
		if (!fn.startsWith("tbp")) {
			File f = new File(MyApplication.AppRootPath + "/ImgCache/");
			if (!f.exists()) {
				f.mkdir();
			}
			File file = new File(MyApplication.AppRootPath + "/ImgCache/" + fn);
			FileOutputStream fOut = new FileOutputStream(file);
			Bitmap bitmap = small(bm);
			println.ii("saveBitMap:" + fn);
			// Format follows the last path segment of the URL: any "png" there in any case selects
			// PNG, e.g. "a.PNG?x=1"; everything else, "a.gif" included, is stored as JPEG at
			// quality 100.
			if (!url.substring(url.lastIndexOf("/") + 1).toUpperCase().contains("PNG")) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			}
			println.ii("saveBitMaped:" + fn);
			fOut.flush();
			fOut.close();
		}
	}

	/**
	 * Decodes a file by path; a missing file gives the platform gallery icon instead of null,
	 * though an unreadable file still decodes to null.
	 */
	public static Bitmap getLocalBitmap(String url) {
		File f = new File(url);
		if (f.exists()) {
			return BitmapFactory.decodeFile(url);
		} else {
			return ((BitmapDrawable) MyApplication.getInstance().getResources().getDrawable(android.R.drawable.ic_menu_gallery)).getBitmap();
		}
	}

	/**
	 * Applies the attributes any control may carry (visibility, tiled background, padding, rounded
	 * and pressed backgrounds, click actions, tag) to a view that was already built; sx is the
	 * control's 属性● object, or the control itself when it has none.
	 */
	public static void commonRend(View ll, final JSONObject sx, final JSONObject data) throws JSONException {
		if (sx.has("是否显示")) {
			Object o = sx.get("是否显示");
			// 是否显示 is either the literal "否", which hides the view, or an object whose ID▲ names a
			// data field; that field's value "0" or "false" in any case hides the view, so the
			// object form needs non-null data.
			if (o instanceof String) {
				if (o.equals("否")) {
					ll.setVisibility(View.GONE);
				}
			} else {
				String s = sx.getJSONObject("是否显示").getString("ID▲");
				String d = data.getString(s).toLowerCase();
				if (d.equals("0") || d.equals("false"))
					ll.setVisibility(View.GONE);
			}
		}

		if (sx.has("背景平铺")) {
			String s = sx.getString("背景平铺");
			final View ll2 = ll;
			// The tile bitmap arrives in OnDone and is repeated on both axes as the background.
			new MyHttpBmpJob(s) {

				@Override
				protected void OnDone(Bitmap bitmap) {
					BitmapDrawable bmp = new BitmapDrawable(ll2.getContext().getResources(), bitmap);
					bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
					ll2.setBackgroundDrawable(bmp);
				}

			};
		}

		if (sx.has("Padding")) {
			// Only the first comma part counts, and the same value is used for all four sides,
			// converted by CaclExp.
			String s = sx.getString("Padding");
			String[] ss = s.split(",");
			s = ss[0];
			int r = CaclExp(s);
			ll.setPadding(r, r, r, r);
		}

		// Needs "radius,colour" with a comma; mutate() gives this view its own copy of the shared
		// resource drawable, so changing colour, stroke and radius does not restyle other views
		// using it.
		if (sx.has("圆角") && sx.getString("圆角").contains(",")){
			Drawable bg = ll.getContext().getResources().getDrawable(R.drawable.roundcorner_bg).mutate();
			GradientDrawable bgShape = (GradientDrawable) bg;
			String sc = null;
			try {
				sc = sx.getString("圆角").split(",")[1];
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The colour after the comma draws a 1 px border.
			if (sc!=null)
				bgShape.setStroke(1,Color.parseColor(sc));
			String s = null;
			if (sx.has("背景颜色")) {
				s = sx.getString("背景颜色");
				bgShape.setColor(Color.parseColor(s));
			}

			float r = 0;
			try {
				r = CaclExp(sx.getString("圆角").split(",")[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			bgShape.setCornerRadius(r);

			// The rounded shape is used only in the plain state (not focused, selected or
			// pressed); without 点击背景颜色 the other states have no drawable.
			StateListDrawable drawable1 = new StateListDrawable();
			drawable1.addState(new int[]{
					-android.R.attr.state_focused,
					-android.R.attr.state_selected,
					-android.R.attr.state_pressed}, bg);

			if (sx.has("点击背景颜色")){
				s = sx.getString("点击背景颜色");
				// The pressed look gets a second mutated copy, so its fill and border colour do
				// not overwrite the plain-state drawable; it keeps the same radius.
				bg = ll.getContext().getResources().getDrawable(R.drawable.roundcorner_bg).mutate();
				bgShape = (GradientDrawable) bg;
				bgShape.setStroke(1,Color.parseColor(s));
				bgShape.setColor(Color.parseColor(s));
				bgShape.setCornerRadius(r);

				Drawable draw = bg;

				drawable1.addState(new int[]{
						-android.R.attr.state_focused,
						android.R.attr.state_selected,
						-android.R.attr.state_pressed}, draw);
				drawable1.addState(new int[]{
						android.R.attr.state_focused,
						-android.R.attr.state_selected,
						-android.R.attr.state_pressed}, draw);
				drawable1.addState(new int[]{
						android.R.attr.state_focused,
						android.R.attr.state_selected,
						-android.R.attr.state_pressed}, draw);
				drawable1.addState(new int[]{
						android.R.attr.state_selected,
						android.R.attr.state_pressed}, draw);
				drawable1.addState(new int[]{
						android.R.attr.state_pressed}, draw);
			}

			ll.setBackgroundDrawable(drawable1);
		}

		// MyListView is skipped. For a badge label, the click time is saved under page name + page
		// id + tag, the key getLocalStorage reads when collectForm submits the form.
		if (sx.has("点击") && !(ll instanceof MyListView)) {
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (ll instanceof MyTextView) {
							MyTextView theLabel = (MyTextView) ll;

							if (theLabel.hasBadge) {
								MyPage page = getMyPageByView(theLabel);
								// kk is the 1–24 hour field of Android DateFormat, so the stamp
								// reads like "2000-01-01 24:05:00" around midnight.
								final String now = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date()).toString();
								MyJsonJob.setLocalStorage(theLabel, page.getPageName() + page.getpageid() + theLabel.getTag(), now);
							}
						}
						doClick(v, sx.getJSONObject("点击"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

		if (sx.has("ID▲")) {
			// RendWebViewWith already tagged the inner WebView, and the frame is left untagged so
			// findViewWithTag lands on the WebView that fillform loads HTML into.
			if (ll instanceof FrameLayout && ((FrameLayout) ll).getChildAt(0) instanceof WebView) {
				println.i("framelayout.webview.id.setted to the inner webview.");
			} else {
				ll.setTag(sx.getString("ID▲"));
			}
		}
	}

	/**
	 * Settings and data are assigned before Rend, which reads them to build the label.
	 */
	private static View RendLabelWith(JSONObject jsonObject, Context ctx, JSONObject data) throws JSONException {
		MyTextView ut = new MyTextView(ctx);
		ut.settings = jsonObject;
		ut.data = data;
		ut.Rend();
		return ut;
	}

	/**
	 * Buttons receive only their settings; page data is not passed to them.
	 */
	private static View RendButtonWith(JSONObject jsonObject, Context ctx) throws JSONException {
		MyButton bt = new MyButton(ctx);
		bt.Rend(jsonObject);
		return bt;
	}

	/**
	 * Same order as the label: settings and data first, then Rend.
	 */
	private static View RendInputWith(JSONObject jsonObject, Context ctx, JSONObject data) throws JSONException {
		MyInput ut = new MyInput(ctx);
		ut.settings = jsonObject;
		ut.data = data;
		ut.Rend();
		return ut;
	}

	private static View RendImageWith(JSONObject oi, Context ctx, JSONObject data) throws JSONException {
		MyImageView view = new MyImageView(ctx);
		view.Rend(oi, data);
		return view;
	}

	private static View RendImageExWith(JSONObject oi, Context ctx, JSONObject data) throws JSONException {
		MyImageViewEx view = new MyImageViewEx(ctx);
		view.Rend(oi, data);
		return view;
	}

	private static View RendRoundImageWith(JSONObject oi, Context ctx, JSONObject data) throws JSONException {
		MyRoundImageView view = new MyRoundImageView(ctx);
		view.Rend(oi, data);
		return view;
	}

	/**
	 * Vertical block whose rows come from the 内容 object in sorted key order, each built by
	 * RendRowAsDivWith. 属性● sets size, backgrounds, margins and padding, and can add a scroll view
	 * or a centring wrapper; without 内容 an empty layout is returned.
	 */
	private static View RendFormAsScrollLines(JSONObject jsonObject, final Context ctx, final JSONObject data) throws JSONException {
		LinearLayout ll = new LinearLayout(ctx);
		View returnView = ll;
		ll.setOrientation(LinearLayout.VERTICAL);
		WRAPCONTENT(ll);
		if (jsonObject.has("内容")) {
			LinearLayout llInner = null;
			if (jsonObject.has("属性●")) {
				JSONObject jsonObject1 = jsonObject.getJSONObject("属性●");
				int w = LinearLayout.LayoutParams.MATCH_PARENT;
				int h = LinearLayout.LayoutParams.WRAP_CONTENT;
				// Sizes go through CaclExp, so a zero or negative height measures from the bottom
				// of the usable height rather than being a pixel count.
				if (jsonObject1.has("高度")) {
					h = CaclExp(jsonObject1.getString("高度"));
				}
				if (jsonObject1.has("宽度")) {
					w = CaclExp(jsonObject1.getString("宽度"));
				}
				ll.setLayoutParams(new LinearLayout.LayoutParams(w, h));
				if (jsonObject1.has("背景图片")) {
					final LinearLayout layout = ll;
					new MyHttpBmpJob(jsonObject1.getString("背景图片")) {

						@Override
						protected void OnDone(Bitmap bitmap) {
							BitmapDrawable img = new BitmapDrawable(ctx.getResources(), bitmap);
							layout.setBackgroundDrawable(img);
						}

					};
				}

				// With 是否需要滚动条, rows go into llInner inside a ScrollView instead of straight into
				// ll.
				if (jsonObject1.has("是否需要滚动条")) {
					ScrollView sv = new ScrollView(ctx);
					sv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
					llInner = new LinearLayout(ctx);
					llInner.setOrientation(LinearLayout.VERTICAL);
					WRAPCONTENT(llInner);
					sv.addView(llInner);
					ll.addView(sv);
				}

				if (jsonObject1.has("ID▲")) {
					String id = jsonObject1.getString("ID▲");
					ll.setTag(id);
					// The data field named by ID▲ holds a background image URL; values not
					// starting with "http:" or "tbp:" get SiteUrl put in front.
					if (data != null && data.has(id)) {
						String url = data.getString(id);

						if (url != null && !url.isEmpty()) {
							if (!url.startsWith("http:") && !url.startsWith("tbp:"))
								url = MyApplication.SiteUrl + url;
							final LinearLayout layout = ll;
							new MyHttpBmpJob(url) {
								@Override
								protected void OnDone(Bitmap bitmap) {
									BitmapDrawable img = new BitmapDrawable(ctx.getResources(), bitmap);
									layout.setBackgroundDrawable(img);
								}

							};
						}
					}

				}
			}
			JSONObject nr = jsonObject.getJSONObject("内容");
			// Row order is the sorted key order, so keys are numbered, e.g. "01.表单行" before
			// "02.表单行".
			Object[] os = JSONArraySort(nr.names());
			for (Object o : os) {
				View v = RendRowAsDivWith(nr.getJSONObject(o.toString()), ctx, data);
				if (llInner != null) {
					llInner.addView(v);
				} else {
					ll.addView(v);
				}
			}
			// Styling runs after the rows are added. Background settings run in order 背景颜色, 圆角
			// "左右", 圆角半径4, and each replaces the one before, so the last one present wins.
			if (jsonObject.has("属性●")) {
				JSONObject sx = jsonObject.getJSONObject("属性●");
				if (sx.has("背景颜色"))
					ll.setBackgroundColor(Color.parseColor(sx.getString("背景颜色")));

				if (sx.has("ID▲"))
					ll.setTag(sx.getString("ID▲"));

				if (sx.has("圆角")) {
					String bstr = sx.getString("圆角");
					if (bstr.equals("左右")) {
						Drawable bg = ctx.getResources().getDrawable(R.drawable.roundcorner_bg);
						GradientDrawable bgShape = (GradientDrawable) bg;
						if (sx.has("背景颜色"))
							bgShape.setColor(Color.parseColor(sx.getString("背景颜色")));
						ll.setBackgroundDrawable(bg);
					}
				}

				// "tl,tr,br,bl": each corner radius is given twice, as the x and y radius, in the
				// order setCornerRadii expects; this branch also reads 背景颜色, so it must be set.
				if (sx.has("圆角半径4")) {
					String radii = sx.getString("圆角半径4");
					String tl = radii.split(",")[0];
					String tr = radii.split(",")[1];
					String br = radii.split(",")[2];
					String bl = radii.split(",")[3];
					GradientDrawable bgg = new GradientDrawable();
					bgg.setColor(Color.parseColor(sx.getString("背景颜色")));
					bgg.setCornerRadii(new float[]{CaclExp(tl), CaclExp(tl), CaclExp(tr), CaclExp(tr), CaclExp(br), CaclExp(br), CaclExp(bl), CaclExp(bl)});
					ll.setBackgroundDrawable(bgg);
				}

				// 边距 is "w,h" or one value for both; w goes to left and right and h to top and
				// bottom. The cast works because ll got LinearLayout params above.
				if (sx.has("边距")) {
					String bjStr = sx.getString("边距");
					String wStr = bjStr;
					String hStr = bjStr;
					if (bjStr.contains(",")) {
						wStr = bjStr.split(",")[0];
						hStr = bjStr.split(",")[1];
					}
					// The cast to int truncates, so 22.5 px becomes 22.
					int wv = (int) (IOS_POINT_IN_APPFACE2ANDROID_PX(wStr));
					int hv = (int) (IOS_POINT_IN_APPFACE2ANDROID_PX(hStr));
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll.getLayoutParams();
					params.setMargins(wv, hv, wv, hv);
					ll.setLayoutParams(params);

				}

				if (sx.has("Padding")) {
					String bjStr = sx.getString("Padding");
					String wStr = bjStr;
					String hStr = bjStr;
					if (bjStr.contains(",")) {
						wStr = bjStr.split(",")[0];
						hStr = bjStr.split(",")[1];
					}
					int wv = (int) (IOS_POINT_IN_APPFACE2ANDROID_PX(wStr));
					int hv = (int) (IOS_POINT_IN_APPFACE2ANDROID_PX(hStr));
					ll.setPadding(wv, hv, wv, hv);
				}


				// Centring wraps the block in a full-size shell with centre gravity, and the shell
				// becomes the returned view.
				if (sx.has("垂直对齐") && sx.getString("垂直对齐").equals("居中")) {
					LinearLayout llshell = new LinearLayout(ctx);
					llshell.setOrientation(LinearLayout.VERTICAL);
					MATCHPARENT(llshell);
					llshell.setGravity(Gravity.CENTER);
					llshell.addView(ll);
					returnView = llshell;

				}
			}
			// Puts the shell, or ll itself when there is no shell, into the variable that is
			// returned.
			ll = (LinearLayout) returnView;
		}
		return ll;
	}

	/**
	 * One 表单行 becomes a MyRow bound to one data record; lists call this once per record.
	 */
	public static View RendRowAsDivWith(JSONObject jsonObject, Context ctx, JSONObject data) throws JSONException {
		MyRow ll = new MyRow(ctx);
		ll.settings = jsonObject;
		ll.data = data;
		ll.Rend();
		return ll;
	}

	/**
	 * Create receives the page data after the settings are set.
	 */
	private static View RendListWith(JSONObject jsonObject, Context ctx, JSONObject data) throws JSONException {
		MyListView ut = new MyListView(ctx);
		ut.settings = jsonObject;
		ut.Create(data);
		return ut;
	}

	/**
	 * Applies page-level settings to the container that holds a rendered page: login auto-fill,
	 * background colour and tiled background.
	 */
	public static void DoJsonViewWith(JSONObject o, ViewGroup container) throws JSONException {
		if (o != null && o.has("属性●")) {
			JSONObject sx = o.getJSONObject("属性●");
			if (container.getContext() instanceof MainActivity) {
				MainActivity commPage = (MainActivity) container.getContext();
				// On a page whose name ends in "LOGIN", the saved account and password are typed
				// into the views whose tags are stored under accountInput and passwordInput, and
				// the view tagged by submitbutton is clicked. Those views must already be inside
				// container, or findViewWithTag returns null.
				if (commPage.PageName.endsWith("LOGIN")) {
					SharedPreferences preferences = commPage.getSharedPreferences("user", Activity.MODE_PRIVATE);
					String account = preferences.getString("account", "");
					String accountInput = preferences.getString("accountInput", "");
					String password = preferences.getString("password", "");
					String passwordInput = preferences.getString("passwordInput", "");
					String submitBtn = preferences.getString("submitbutton", "");
					// resetAccount empties account, which switches this auto-login off.
					if (!account.isEmpty() && !accountInput.isEmpty()) {
						TextView inputAccount = (TextView) container.findViewWithTag(accountInput);
						inputAccount.setText(account);
						TextView inputPassword = (TextView) container.findViewWithTag(passwordInput);
						inputPassword.setText(password);
						if (!account.isEmpty())
							container.findViewWithTag(submitBtn).performClick();
					}
				}
			}
			if (sx.has("背景颜色")) {
				container.setBackgroundColor(Color.parseColor(sx.getString("背景颜色")));
			}

			if (sx.has("背景平铺")) {
				String s = sx.getString("背景平铺");
				new MyHttpBmpJob(s) {

					@Override
					protected void OnDone(Bitmap bitmap) {
						BitmapDrawable bmp = new BitmapDrawable(container.getContext().getResources(), bitmap);
						bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
						container.setBackgroundDrawable(bmp);
					}

				};
			}
		}
	}

	/**
	 * Builds a page from its JSON. An object without 内容 is wrapped so that it is its own 内容. Keys
	 * look like "01.标签": the part after the first dot is the type name, so a key without a dot
	 * throws.
	 */
	public static View RendJsonPgeWith(JSONObject o, ViewGroup container, JSONObject data) throws JSONException {
		final Context ctx = container.getContext();
		View view = new View(ctx);
		//处理页面的对象
		if (!o.has("内容")) {
			JSONObject os = new JSONObject("{}");
			os.put("内容", o);
			o = os;
		}
		JSONObject page_objs = o.getJSONObject("内容");
		Object[] names = JSONArraySort(page_objs.names());
		// Each pass replaces view, so the result is the view built for the last key in sorted
		// order.
		for (Object name : names) {
			final JSONObject oi = page_objs.getJSONObject(name.toString());
			String key = name.toString().split("\\.")[1];
			// Unknown type names are logged and skipped, leaving view as it was.
			if (!MyApplication.PageObjTypes.containsKey(key)) {
				println.i(key + " ....尚未实现。");
			} else {
				// 表单行 may not sit directly in a page: an alert is shown and whatever was built so
				// far is returned.
				if (key.equals("表单行")) {
					DialogHelper.alert(ctx, "页面配置出现严重错误:1.[页面]内不允许有[表单行];2.[表单行]内不允许有[表单行]");
					return view;
				}
				/*
				  处理具体的实现
				 */
				view = RendWith(key, view, oi, ctx, data, o, name, container);
				// Shared attributes come from the control's 属性● when present, else from the
				// control object itself.
				if (oi.has("属性●")) {
					commonRend(view, oi.getJSONObject("属性●"), data);
				} else {
					commonRend(view, oi, data);
				}
			}
		}

		return view;
	}

	/**
	 * Maps the type code from PageObjTypes to a builder. Codes 7 and 11 change the incoming
	 * placeholder view and return it, and unknown codes turn it into a red 100x40 px block.
	 */
	private static View RendWith(String key,final View view,final JSONObject oi,final Context ctx, JSONObject data, JSONObject o, Object name, ViewGroup container) throws JSONException {
		Integer type = MyApplication.PageObjTypes.get(key);
		//请在这里添加控件
		switch (type) {
			case 1:
				return RendFormAsScrollLines(oi, ctx, data);
			case 2:
				return RendRowAsDivWith(oi, ctx, data);
			case 3:
				return RendLabelWith(oi, ctx, data);
			case 4:
				return RendInputWith(oi, ctx, data);
			case 5:
				return RendButtonWith(oi, ctx);
			case 6:
				return RendListWith(oi, ctx, data);
			case 7:
				// Code 7 hands the whole page JSON to the Tabs activity as "jsonstr" and finishes
				// the current activity, so ctx must be an Activity.
				Intent intent = new Intent(ctx, Tabs.class);
				intent.putExtra("jsonstr", o.toString());
				view.getContext().startActivity(intent);
				((Activity) ctx).finish();
				break;
			case 8:
				return RendWebViewWith(oi, container, data);
			case 9:
				return RendImageWith(oi, ctx, data);
			case 10:
				return RendLabelWith(oi, ctx, data);
			case 11:
				// Code 11 with 控制类型 是否显示 leaves a hidden placeholder carrying the ID tag, which
				// other actions can find and show.
				if (oi.getString("控制类型").equals("是否显示")) {
					view.setVisibility(View.GONE);
					view.setTag(oi.getString("ID▲"));
				}
				break;
			case 12:
				return RendBoxWith(oi, ctx, data);
			case 13:
				return RendGalleryWith(oi, ctx, data);
			case 14:
				return RendNewBoxWith(oi, ctx, data);
			case 15:
				return RendFullListWith(oi, ctx, data);
			case 16:
				return RendPagersListWith(oi, ctx, data);
			case 17:
				return RendGridViewWith(oi, ctx, data);
			case 18:
				return RendPicShowWith(oi, ctx, data);
			case 19:
				return RendListExtWith(oi, ctx, data);
			case 20:
				return RendRoundnessWith(oi, ctx, data);
			case 21:
				return RendImageExWith(oi, ctx, data);
			case 901:
				return RendRoundImageWith(oi, ctx, data);
			default:
				view.setBackgroundColor(Color.RED);
				setLayoutWidthHeight(view, 100, 40);
				Log.i("" + name.toString(), "尚未实现！！！！！");
		}
		return view;
	}

	private static View RendGridViewWith(JSONObject oi, Context ctx, JSONObject data) throws JSONException {
		MyGridView ut = new MyGridView(ctx);
		ut.settings = oi;
		ut.Create(data);
		return ut;
	}

	private static View RendPicShowWith(JSONObject sx, Context ctx, JSONObject data) throws JSONException {
		MyPicShowView ut = new MyPicShowView(ctx);
		ut.settings = sx;
		ut.Create(data);
		return ut;
	}

	private static View RendListExtWith(JSONObject sx, Context ctx, JSONObject data) throws JSONException {
		MyListViewExt ut = new MyListViewExt(ctx);
		ut.setData(sx);
		return ut;
	}

	/**
	 * The sx and data arguments are not read. The six icons depend only on whether
	 * MyApplication.other equals "员工", and the centre image is the zx drawable.
	 */
	private static View RendRoundnessWith(JSONObject sx, Context ctx, JSONObject data) throws JSONException {
		RoundSpinView roundSpinView = new RoundSpinView(ctx);
		if(MyApplication.other.equals("员工")){
			int[] icons = {R.drawable.hetong,R.drawable.xiaoxi,R.drawable.richang,R.drawable.other,R.drawable.gongzuo,R.drawable.fangwu};
			roundSpinView.setData(icons);//图片集合自定义
		}else{
			int[] icons = {R.drawable.tuijian,R.drawable.xiaoxi,R.drawable.richang,R.drawable.other,R.drawable.kongjian,R.drawable.yuyue};
			roundSpinView.setData(icons);//图片集合自定义
		}

		roundSpinView.setCentre(BitmapFactory.decodeResource(ctx.getResources(),R.drawable.zx));
		return roundSpinView;
	}

	/**
	 * Each key of oi is one page, in sorted order, built lazily when the pager asks for it. The
	 * new page lands at index getChildCount(), so positions must be requested in rising order from
	 * 0, one at a time, for child index and position to match.
	 */
	private static View RendPagersListWith(final JSONObject oi, final Context ctx, final JSONObject data) {
		final Object[] pageNames = JSONArraySort(oi.names());
		final ViewPager vp = new ViewPager(ctx);
		vp.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				// The count is read from oi on every call, matching pageNames as long as oi is not
				// changed.
				return oi.names().length();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {

			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A page already added is returned as the existing child, so swiping back never
				// renders it twice.
				try { // pages stay the pager's children in their order (destroyItem keeps them): each is added once
					if (vp.getChildCount() <= position)
						vp.addView(MyJsonJob.RendJsonPgeWith(oi.getJSONObject(pageNames[position].toString()), container, data));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return vp.getChildAt(position);
			}
		});
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				//执行动作.
				try {
					JSONObject settingsOfPage = oi.getJSONObject(pageNames[position].toString());

					MyJsonJob.doClick(vp.getChildAt(position), settingsOfPage.getJSONObject("属性●").getJSONObject("选中时"));
				} catch (JSONException e) {
					println.i("PAGE 需要 属性●+选中时....");
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		return vp;
	}

	private static View RendFullListWith(final JSONObject settings, final Context ctx, final JSONObject data) throws JSONException {
		final LinearLayout view = new LinearLayout(ctx);
		view.setOrientation(LinearLayout.VERTICAL);
		WRAPCONTENT(view);

		if (settings.has("ID▲")) {
			view.setTag(settings.getString("ID▲"));
		}

		if (settings.has("背景颜色")) {
			String c = settings.getString("背景颜色");
			view.setBackgroundColor(Color.parseColor(c));
		}

		if (settings.has("边距")) {
			String bjStr = settings.getString("边距");
			String wStr = bjStr;
			String hStr = bjStr;
			if (bjStr.contains(",")) {
				wStr = bjStr.split(",")[0];
				hStr = bjStr.split(",")[1];
			}
			int wv = (int) (IOS_POINT_IN_APPFACE2ANDROID_PX(wStr));
			int hv = (int) (IOS_POINT_IN_APPFACE2ANDROID_PX(hStr));
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			if (params == null)
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(wv, hv, wv, hv);
			view.setLayoutParams(params);
		}


		String URL;
		// Without a URL setting, the data field named by the view's ID▲ tag holds it, so ID▲ and
		// data are then required.
		if (settings.has("URL")) {
			URL = settings.getString("URL");
		} else {
			assert data != null;
			URL = data.getString((String) view.getTag());
		}

		String preurl = URL;
		if (!preurl.startsWith("local:") && !preurl.startsWith("tbp"))
			preurl = MyApplication.SiteUrl + preurl;

		// With no query string a random-looking rnd parameter is added, e.g. "/api/list" becomes
		// SiteUrl + "/api/list?rnd=123456", which also means the "&id=" appended below always
		// follows a '?'.
		if (!preurl.contains("?"))
			preurl = preurl + "?rnd=" + SystemClock.uptimeMillis();

		// A trailing "=888" is replaced by the host page id, e.g. "list?id=888" becomes
		// "list?id=42" on page 42.
		if (preurl.endsWith("=888") && ctx instanceof MyPage) {
			preurl = preurl.replace("=888", "=" + ((MyPage) ctx).getpageid());
		}

		if (settings.has("URL.ID")) {
			String urlid = settings.getString("URL.ID");
			// "pageid" takes the id extra of the intent that opened the activity; any other value
			// is the tag of a view whose content becomes the id.
			if (urlid.equals("pageid")) {
				String idstr = ((Activity) ctx).getIntent().getExtras().get("id").toString();
				preurl = preurl + "&id=" + idstr;
			} else {
				// The tagged view is searched in the open popup's content, then in the page the
				// popup was opened from, then in the current MyPage.
				View idView = null;
				View page = ((Activity) ctx).getWindow().getDecorView().findViewById(android.R.id.content);
				Object popw = page.findViewWithTag("201411221000Body").getTag(R.id.RUBISB_CURRPOPWIN);
				if (popw != null) {
					idView = ((PopupWindow) popw).getContentView().findViewWithTag(urlid);
				}

				if (idView == null) {//在一个弹出窗口多次弹出时
					Object pwContainerOfRoot = page.findViewWithTag("201411221000Body").getTag(R.id.RUBISB_CURRPOPWIN_CONTAINER);
					if (pwContainerOfRoot != null) {
						idView = ((MyPage) pwContainerOfRoot).getRootView().findViewWithTag(urlid);
					}
				}

				if (idView == null && ctx instanceof MyPage) {
					idView = ((MyPage) ctx).getRootView().findViewWithTag(urlid);
				}

				if (idView != null && idView instanceof TextView) {
					// Several buttons may share a tag, as in a radio group, so the selected one is
					// picked and its HideValue sent instead of the text.
					if (idView instanceof MyButton) {
						MyButton mybutton = (MyButton) findSelectedViewByTag(urlid, page);
						if (mybutton != null)
							preurl = preurl + "&id=" + mybutton.HideValue;
					} else {
						preurl = preurl + "&id=" + ((TextView) idView).getText();
					}
				}
			}
		}
		final String finalPreurl = preurl;
		final LinkedList<BasicNameValuePair> params = new LinkedList<>();
		// Fixed paging parameters ask for page 1 with up to 10000 rows sorted by id descending, so
		// the whole list arrives in one response.
		params.add(new BasicNameValuePair("page", "1"));
		params.add(new BasicNameValuePair("rp", "10000"));
		params.add(new BasicNameValuePair("sortname", "id"));
		params.add(new BasicNameValuePair("sortorder", "desc"));
		params.add(new BasicNameValuePair("query", ""));
		params.add(new BasicNameValuePair("qtype", ""));
		params.add(new BasicNameValuePair("iegohell", ""));

		new MyHttpJob(finalPreurl, params) {
			@Override
			public void OnDone(String ResponsedStr) {
				JSONArray ja;
				try {
					JSONObject dictData;
					// Accepts a bare array or an object with a "rows" array.
					if (ResponsedStr.startsWith("["))
						ja = new JSONArray(ResponsedStr);
					else
						ja = new JSONObject(ResponsedStr).getJSONArray("rows");
					for (int i = 0; i < ja.length(); i++) {
						dictData = ja.getJSONObject(i);
						if (finalPreurl.startsWith("local://")) {
							String s = dictData.getString("value");
							if (s.isEmpty())
								s = "{}";
							dictData = new JSONObject(s);
						}


						View newrow = RendRowAsDivWith(settings.getJSONObject("表单行"), ctx, dictData);
						view.addView(newrow);

						// Each row gets its own listener holding its record; the id is read from
						// MyApplication.List_ID_Name, or from idFieldName when set, at click time.
						if (settings.has("点击")) {
							JSONObject actions = null;
							try {
								actions = settings.getJSONObject("点击");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							assert actions != null;
							final Object[] actionNames = JSONArraySort(actions.names());

							String idfn = MyApplication.List_ID_Name;
							if (settings.has("idFieldName"))
								idfn = settings.getString("idFieldName");
							final JSONObject finalActions = actions;
							final String finalIdfn = idfn;
							final JSONObject finalDictData = dictData;
							newrow.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									assert finalDictData != null;
									String Id = null;
									try {
										Id = finalDictData.getString(finalIdfn);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									try {
										RendFullListWithClick(actionNames, Id, finalActions, ctx, view, finalDictData, data);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		return view;
	}

	/**
	 * Runs a list row's 点击 actions in sorted key order for the row's id and record; names not
	 * handled here go to ProcessClickTo with the list container as the source.
	 */
	private static void RendFullListWithClick(final Object[] actionNames, final String Id, final JSONObject finalActions, Context ctx, final View view, final JSONObject dictData, final JSONObject data) throws JSONException {
		for (Object o : actionNames) {
			String pagename = "";
			try {
				pagename = finalActions.getString(o.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String actionName = o.toString();
			// With FROM ending "=888", the ImgCache file named by the row id is copied to the file
			// named by TO.
			if (actionName.contains("调取本地数据")) {
				String FROM = finalActions.getJSONObject(actionName).getString("FROM");
				String TO = finalActions.getJSONObject(actionName).getString("TO");
				if (FROM.endsWith("=888")) {
					try {
						copyFile(MyApplication.AppRootPath + "/ImgCache/" + Id, MyApplication.AppRootPath + "/ImgCache/" + TO);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (o.toString().endsWith("打开页面")) {
				// Opens the named page for this row's id, for result with code 1 when the host is
				// a MainActivity.
				Intent newIntent = new Intent(ctx, MainActivity.class);
				newIntent.putExtra("id", Id);
				newIntent.putExtra("pagename", pagename);
				if (ctx instanceof MainActivity) {
					((MainActivity) ctx).startActivityForResult(newIntent, 1);
				} else {
					ctx.startActivity(newIntent);
				}
			} else if (o.toString().endsWith("ID赋值")) {
				View target = null;
				try {
					target = getTargetByTag(view, ctx, finalActions.getString(o.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (target instanceof TextView) {
					((TextView) target).setText(Id);
				}

			} else if (o.toString().endsWith("返回下拉结果")) {
				try {
					String targetIDStr = data.getString("TargetId");
					View v = getTargetByTag(view, ctx, targetIDStr);
					((MyTextView) v).setText(dictData.getString("txtField"));
					((MyTextView) v).HideValue = dictData.getString("valueField");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				((MainActivity) ctx).dismissCurrDialog();
			} else {
				if (o.toString().endsWith("ID模拟点击")) {
					View target = null;
					try {
						target = getTargetByTag(view, ctx, finalActions.getString(o.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					assert target != null;
					target.performClick();
				} else if (o.toString().endsWith("更新★")) {

					View target = null;
					try {
						target = getTargetByTag(view, ctx, finalActions.getString(o.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Clears the list's query before reloading, so the refreshed list is
					// unfiltered.
					if (target instanceof MyListView) {
						((MyListView) target).lvps.query = "";
						((MyListView) target).Update(true);
					}
				} else {
					ProcessClickTo(view, finalActions, actionName);
				}
			}
		}
	}

	/**
	 * Image carousel: the data field named by ID▲ holds a JSON array text of {Img, Title} objects.
	 * Without images it shows the 默认值 URL and a placeholder caption, and init runs only after both
	 * arrays are set.
	 */
	private static View RendGalleryWith(JSONObject oi, Context ctx, JSONObject data) throws JSONException {
		MyViewPager mViewPager = new MyViewPager(ctx);
		ArrayList<String> imgsUrls = new ArrayList<>();
		ArrayList<String> imgsTitles = new ArrayList<>();
		if (data != null) {
			JSONArray ja = new JSONArray(data.getString(oi.getString("ID▲")));
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				imgsUrls.add(jo.getString("Img"));
				imgsTitles.add(jo.getString("Title"));
			}
		}
		String[] array = new String[imgsUrls.size()];
		imgsUrls.toArray(array);
		mViewPager.imageResIds = array;
		if (mViewPager.imageResIds.length == 0) {
			String defaultUrl = oi.getString("默认值");
			mViewPager.imageResIds = new String[]{defaultUrl};
		}

		if (oi.has("是否能点击")) {
			if (oi.getString("是否能点击").equals("是")) {
				mViewPager.isClick = true;
			} else {
				mViewPager.isClick = false;
			}
		}

		array = new String[imgsTitles.size()];
		imgsTitles.toArray(array);
		mViewPager.imageDescriptions = array;
		if (mViewPager.imageDescriptions.length == 0) {
			mViewPager.imageDescriptions = new String[]{"尚未设置图片。"};
		}
		mViewPager.init();
		return mViewPager;
	}

	/**
	 * A WebView inside a full-width frame with layout weight 1; the URL setting or the page data
	 * decides what it loads.
	 */
	private static View RendWebViewWith(JSONObject oi, final ViewGroup container, JSONObject data) throws JSONException {
		Context ctx = container.getContext();
		FrameLayout frame = new FrameLayout(ctx);
		frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		final WebView wv = new WebView(ctx);
		if (oi.has("背景颜色")) {
			String s = oi.getString("背景颜色");
			wv.setBackgroundColor(Color.parseColor(s));
		}

		if (oi.has("是否需要转码")) {
			if (oi.getString("是否需要转码").equals("是")) {
				wv.setTag(R.id.NEED_UNESCAPE, "是");
			}
		}

		if (oi.has("URL")) {
			String s = oi.getString("URL");
			// For tbp URLs the response of the request is itself the address that gets loaded; DOM
			// storage and JavaScript are enabled first.
			if (s.startsWith("tbp")) {
				new MyHttpJob(s, null) {
					@Override
					public void OnDone(String ResponsedStr) {
						WebSettings settings = wv.getSettings();
						settings.setDomStorageEnabled(true); //设置适应Html5的一些方法
						wv.getSettings().setJavaScriptEnabled(true); //支持JS 必须加
						wv.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								view.loadUrl(url);//在本webview内部跳转,否则显示为第三方应用
								return true;//表示消息已处理,（在部分手机上，如果不拦截第三方浏览器将被启动。）
							}
						});
						wv.loadUrl(ResponsedStr);//这样里边的超链接都好使
					}
				};
			} else if (s.startsWith("http")) {
				wv.getSettings().setJavaScriptEnabled(true); //支持JS 必须加
				wv.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);//在本webview内部跳转,否则显示为第三方应用
						return true;//表示消息已处理,（在部分手机上，如果不拦截第三方浏览器将被启动。）
					}
				});
				wv.loadUrl(s);//这样里边的超链接都好使
			}
		}

		// A negative 高度 gives the page container the frame's weighted match-parent params, so the
		// container stretches to fill the space.
		if (oi.has("高度") && oi.getString("高度").startsWith("-")) {
			container.setLayoutParams(frame.getLayoutParams());
		}
		wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		frame.addView(wv);

		// The tag goes on the WebView, not the frame; with data, that field's HTML is loaded
		// against SiteUrl, and the raw text is kept under ResponseHtmlStr for 全屏查看HTML.
		if (oi.has("ID▲")) {
			String tag = oi.getString("ID▲");
			wv.setTag(tag);
			if (data != null) {
				String lastDataStr = data.getString(tag);
				wv.loadDataWithBaseURL(MyApplication.SiteUrl, lastDataStr, "text/html", "utf-8", null);
				wv.setTag(R.id.ResponseHtmlStr, lastDataStr);
			}
		}
		return frame;
	}

	/**
	 * Box of 表单行 rows stacked vertically. 属性● with 宽度 is read before 内容 is checked, so it is
	 * required even for an empty box.
	 */
	private static View RendNewBoxWith(JSONObject oi, Context ctx, JSONObject data) throws JSONException {
		FrameLayout view = new FrameLayout(ctx);
		view.setLayoutParams(new FrameLayout.LayoutParams(CaclExp(oi.getJSONObject("属性●").getString("宽度")), FrameLayout.LayoutParams.WRAP_CONTENT));
		if (oi.has("内容")) {
			JSONObject sx = oi.getJSONObject("属性●");
			if (sx.has("背景颜色")) {
				String s = sx.getString("背景颜色");
				LogUtil.YJJ("背景颜色：" + s);
				view.setBackgroundColor(Color.parseColor(s));
			}
			// 居右 replaces the width with match-parent params and end gravity.
			if (sx.has("水平对齐") && sx.getString("水平对齐").equals("居右")) {
				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END);
				view.setLayoutParams(param);
			}

			LinearLayout ll = new LinearLayout(ctx);
			ll.setOrientation(LinearLayout.VERTICAL);
			WRAPCONTENT(ll);

			JSONObject nr = oi.getJSONObject("内容");
			Object[] os = MyJsonJob.JSONArraySort(nr.names());
			for (Object osi : os) {
				// Any key not ending in 表单行 shows an alert and stops the loop; rows added before
				// it stay.
				if (!osi.toString().endsWith("表单行")) {
					DialogHelper.alert(ctx, "NEWBOX 内的元素必须是[表单行],不接受[" + osi.toString() + "].");
					break;
				}
				View v = RendRowAsDivWith(nr.getJSONObject(osi.toString()), ctx, data);
				ll.addView(v);
			}
			view.addView(ll);
			return view;
		}
		return view;
	}

	/**
	 * Like RendNewBoxWith but accepts any key and adds rows straight to the FrameLayout, which
	 * draws its children layered on each other instead of stacking them.
	 */
	private static View RendBoxWith(JSONObject oi, Context ctx, JSONObject data) throws JSONException {
		FrameLayout view = new FrameLayout(ctx);
		view.setLayoutParams(new FrameLayout.LayoutParams(CaclExp(oi.getJSONObject("属性●").getString("宽度")), FrameLayout.LayoutParams.WRAP_CONTENT));

		if (oi.has("内容")) {
			JSONObject sx = oi.getJSONObject("属性●");
			if (sx.has("背景颜色")) {
				String s = sx.getString("背景颜色");
				view.setBackgroundColor(Color.parseColor(s));
			}
			if (sx.has("水平对齐") && sx.getString("水平对齐").equals("居右")) {
				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END);
				view.setLayoutParams(param);
			}

			JSONObject nr = oi.getJSONObject("内容");
			Object[] os = MyJsonJob.JSONArraySort(nr.names());
			for (Object osi : os) {
				View v = RendRowAsDivWith(nr.getJSONObject(osi.toString()), ctx, data);
				view.addView(v);
			}
		}
		return view;
	}

	/**
	 * Hides the label's badge, then runs every action in sorted key order, so prefixes such as
	 * "1.提交表单", "2.退出页面" set the order; a JSONException in one action stops the ones after it.
	 */
	public static void doClick(View fromView, JSONObject actions) {
		if ((fromView instanceof MyTextView) && ((MyTextView) fromView).badgeView != null) {
			((MyTextView) fromView).badgeView.hide();
		}
		try {
			Object[] os = MyJsonJob.JSONArraySort(actions.names());
			for (Object osi : os) {
				ProcessClickTo(fromView, actions, osi.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches one action by its name. The source view is recorded on the current page and its
	 * tag stored as fireTag; the time-picker check is a separate if, and every name the else-if
	 * chain does not match goes on to ProcessClickToGoOn.
	 */
	public static void ProcessClickTo(final View fromView, JSONObject settings, String actionName) throws JSONException {
		((MyPage)MyApplication.currAct).setActionView(fromView);
		final Context ctx = fromView.getContext();
		String theTag = "匿名对象";
		if (fromView.getTag() != null) {
			theTag = fromView.getTag().toString();
		}
		if (ctx instanceof MainActivity) {
			((MainActivity) ctx).myActivityResult.put("fireTag", theTag);
		}
		println.i("点击.ID:" + theTag + "." + actionName);

		if (actionName.endsWith("弹出时间选择器")) {
			View v = getTargetByTag(fromView, ctx, settings.getString(actionName));
			// If the target is not found by page search, the source's parent, which must then be a
			// LinearLayout, is searched.
			if (v == null) {
				LinearLayout parent = (LinearLayout) fromView.getParent();
				v = parent.findViewWithTag(settings.getString(actionName));
			}
			MyDateTimeDialog myDateTimeDialog = new MyDateTimeDialog(ctx, v);
			myDateTimeDialog.show();

		}
		// Radio behaviour: every button in the body with tag ID is deselected. findViewWithTag
		// returns only the first match, so each one is renamed "tempremoved_"+tag to reach the
		// next, and all names are restored afterwards.
		if (actionName.contains("单选赋值★")) {
			boolean oldvalue = false;
			if (fromView instanceof MyButton) {
				oldvalue = ((MyButton) fromView).isSelected();
			}
			String target = "";
			if (settings.getJSONObject(actionName).has("ID")) {
				target = settings.getJSONObject(actionName).getString("ID");
			}
			MyButton finded = (MyButton) getBodyByView(fromView).findViewWithTag(target);
			while (finded != null) {
				finded.setSelected(false);
				finded.setBackgroundDrawable(finded.backimg);
				finded.setTag("tempremoved_" + finded.getTag().toString());
				finded = (MyButton) getBodyByView(fromView).findViewWithTag(target);
			}
			String target2 = "tempremoved_" + target;
			finded = (MyButton) getBodyByView(fromView).findViewWithTag(target2);
			while (finded != null) {
				finded.setTag(target);
				finded = (MyButton) getBodyByView(fromView).findViewWithTag(target2);
			}
			if (fromView instanceof MyButton) {
				MyButton thebutton = ((MyButton) fromView);
				// The source flips relative to its state before the reset, so clicking an already
				// selected radio button leaves it deselected.
				thebutton.setSelected(!oldvalue);
				if (thebutton.isSelected()) {
					thebutton.setBackgroundDrawable(thebutton.hiback);
				} else {
					thebutton.setBackgroundDrawable(thebutton.backimg);
				}
			}
			JSONObject moresets = settings.getJSONObject(actionName);
			// 值 and RESULT act on the first button with the tag; RESULT runs its TRUE or FALSE
			// actions by that button's final state, so the tag must match at least one button.
			finded = (MyButton) getBodyByView(fromView).findViewWithTag(target);
			if (moresets.has("值")) {
				if (moresets.getString("值").equals("TRUE")) {
					finded.setSelected(true);
					finded.setBackgroundDrawable(finded.hiback);
				} else {
					finded.setSelected(false);
					finded.setBackgroundDrawable(finded.backimg);
				}
			}
			if (moresets.has("RESULT")) {
				JSONObject results = moresets.getJSONObject("RESULT");
				if (finded.isSelected()) {
					doClick(finded, results.getJSONObject("TRUE"));
				} else {
					doClick(finded, results.getJSONObject("FALSE"));
				}
			}
		} else if (actionName.contains("追加赋值")) {
			String target = "";
			if (settings.getJSONObject(actionName).has("ID")) {
				target = settings.getJSONObject(actionName).getString("ID");
			}
			View targetView = getTargetByTag(fromView, ctx, target);
			if (targetView instanceof TextView) {
				try {
					JSONObject jo = settings.getJSONObject(actionName);
					((TextView) targetView).setText(((TextView) targetView).getText() + " " + jo.getString("值"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}


		} else if (actionName.contains("直接赋值")) {
			String target = "";
			if (settings.getJSONObject(actionName).has("ID")) {
				target = settings.getJSONObject(actionName).getString("ID");
			}
			View targetV = getTargetByTag(fromView, ctx, target);
			// On a MyButton, "Selected" and "UnSelected" swap only the background, not the
			// selected state that collectForm reads.
			if (targetV instanceof MyButton) {
				JSONObject jo = settings.getJSONObject(actionName);
				if (jo.getString("值").equals("Selected")) {
					MyButton myb = ((MyButton) targetV);
					myb.setBackgroundDrawable(myb.hiback);
				}
				if (jo.getString("值").equals("UnSelected")) {

					MyButton myb = ((MyButton) targetV);
					myb.setBackgroundDrawable(myb.backimg);
				}
			} else if (targetV instanceof TextView) {
				try {
					JSONObject jo = settings.getJSONObject(actionName);
					((TextView) targetV).setText(jo.getString("值"));
					// HideValue is written through a MyTextView cast, so a target with it must be
					// a MyTextView.
					if (jo.has("HideValue"))
						((MyTextView) targetV).HideValue = jo.getString("HideValue");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else if (actionName.contains("隐藏显示")) {
			String target = settings.getJSONObject(actionName).getString("ID");
			// "tag.n" hides every view with the tag and shows only the n-th found, counting from
			// 1: "tab.2" shows the second, and n = 0 or n beyond the count leaves all hidden. The
			// temporary renaming walks past each match.
			if (target.contains(".")) {
				int ind = Integer.parseInt(target.split("\\.")[1]);
				target = target.split("\\.")[0];
				View finded = getBodyByView(fromView).findViewWithTag(target);
				while (finded != null) {
					LogUtil.YJJ("隐藏");
					finded.setVisibility(View.GONE);
					finded.setTag("tempremoved_" + target);
					finded = getBodyByView(fromView).findViewWithTag(target);
				}
				finded = getBodyByView(fromView).findViewWithTag("tempremoved_" + target);
				int i = 0;
				while (finded != null) {
					i++;
					if (i == ind) {
						LogUtil.YJJ("显示" + i + ":" + ind);
						finded.setVisibility(View.VISIBLE);
					}
					println.i(i + "mvmmvmvmvmd" + finded);
					finded.setTag(target);
					finded = getBodyByView(fromView).findViewWithTag("tempremoved_" + target);
				}
			} else {
				// A tag without a dot toggles one view between GONE and VISIBLE.
				View targetV = getTargetByTag(fromView, ctx, target);
				if (targetV.getVisibility() == View.GONE){
					targetV.setVisibility(View.VISIBLE);
				}else{
					targetV.setVisibility(View.GONE);
				}
			}

		} else if (actionName.contains("选择Page")) { //选择ViewPager的Page.
			try {
				String page = settings.getString(actionName);
				View thepage = getBodyByView(fromView).findViewWithTag(page);
				// Pager pages are the pager's own children in position order, so a child index is
				// also the item index.
				ViewPager vp = (ViewPager) thepage.getParent();
				for (int i = 0; i < vp.getChildCount(); i++) {
					View c = vp.getChildAt(i);
					if (c.equals(thepage)) {
						vp.setCurrentItem(i);
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (actionName.endsWith("弹出提示")) {
			String info = null;
			try {
				info = settings.getJSONObject(actionName).getString("值");
				Toast.makeText(ctx, info, Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (actionName.endsWith("弹出提示_扩展")) {
			String pname = settings.getString(actionName);
			LinearLayout ll = new LinearLayout(ctx);
			ll.setOrientation(LinearLayout.VERTICAL);
			// The page is rendered without data and shown as a centred short toast.
			View v = RendJsonPgeWith(MyApplication.SettingsOfPages.getJSONObject(pname), ll, null);
			Toast toast = new Toast(ctx);
			toast.setView(v);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		} else if (actionName.endsWith("弹出下拉")) {
			try {
				JSONObject jo = settings.getJSONObject(actionName);
				String pageName = jo.getString("页面");
				JSONObject jsondata = jo.getJSONObject("数据源JSON");
				HashMap<String, String> values = new HashMap<>();
				Object[] names = JSONArraySort(jsondata.names());
				// String values are copied as is; an object {ID, URL} gives the URL with "=888"
				// replaced by the HideValue of the MyTextView tagged ID, e.g. "list?type=888" with
				// HideValue 5 gives "list?type=5".
				for (Object n : names) {
					Object o = jsondata.get(n.toString());
					if (o instanceof String)
						values.put(n.toString(), jsondata.getString(n.toString()));
					else {
						JSONObject ob = (JSONObject) o;
						View idView = getBodyByView(fromView).findViewWithTag(ob.getString("ID"));
						values.put(n.toString(), ob.getString("URL").replace("=888", "=" + ((MyTextView) idView).HideValue.toString()));
					}
				}
				// The map becomes the page data, which must contain Title; it also reaches 返回下拉结果
				// in list rows.
				JSONObject pageData = new JSONObject(new Gson().toJson(values));

				LinearLayout ll = new LinearLayout(ctx);
				ll.setOrientation(LinearLayout.VERTICAL);
				WRAPCONTENT(ll);

				final Dialog d = new Dialog(ctx);
				d.setTitle(pageData.getString("Title"));
				d.setCancelable(true);
				d.setContentView(ll);
				d.show();
				((MyPage) ctx).setCurrDialog(d);

				View v = RendJsonPgeWith(MyApplication.SettingsOfPages.getJSONObject(pageName), ll, pageData);
				ll.addView(v);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (actionName.endsWith("弹出对话框")) {
			LogUtil.YJJ("弹出对话框");

			String pname = settings.getString(actionName);
			LinearLayout ll = new LinearLayout(ctx);
			ll.setOrientation(LinearLayout.VERTICAL);
			View v = RendJsonPgeWith(MyApplication.SettingsOfPages.getJSONObject(pname), ll, null);
			ll.addView(v);

			MyDialog d = new MyDialog(ctx, ll);
			// The dialog content gets the body tag, so getBodyByView and form collection inside
			// the dialog stop at the dialog, not the page below.
			ll.setTag("201411221000Body");
			d.show();
			((MyPage) ctx).setCurrDialog(d);
		} else if (actionName.endsWith("关闭对话框")) {
			((MainActivity) ctx).dismissCurrDialog();
		} else if (actionName.endsWith("弹出菜单")) {


			// Sibling keys ending in 刷新列表ID or TargetId store the list to refresh and the label to
			// fill in MyApplication statics for the popup page to use.
			JSONArray jsonArray = settings.names();
			for (int i = 0; i < jsonArray.length(); i++) {
				String act = jsonArray.get(i).toString();
				if (act.endsWith("刷新列表ID")) {
					String mid = settings.getString(act);
					MyApplication.operator = (MyListView) getTargetByTag(fromView, ctx, mid);
				}
				if (act.endsWith("TargetId")) {
					String mid = settings.getString(act);
					MyApplication.assignment = (MyTextView) getTargetByTag(fromView, ctx, mid);
				}
			}
			String pname = settings.getString(actionName);
			LinearLayout ll = new LinearLayout(ctx);
			WRAPCONTENT(ll);
			JSONObject pageset = MyApplication.SettingsOfPages.getJSONObject(pname);
			// The popup page's 属性● must have 宽度, 高度 and 背景颜色; sizes go through CaclExp.
			String w = pageset.getJSONObject("属性●").getString("宽度");
			String h = pageset.getJSONObject("属性●").getString("高度");
			String c = pageset.getJSONObject("属性●").getString("背景颜色");
			// The owning page is stored on the body before rendering, because RendFullListWith's
			// URL.ID lookup reads it while the popup page is built.
			fromView.getRootView().findViewWithTag("201411221000Body").setTag(R.id.RUBISB_CURRPOPWIN_CONTAINER, getMyPageByView(fromView));
			View newview = RendJsonPgeWith(pageset, ll, null);
			DoJsonViewWith(pageset, ll);
			ll.addView(newview);

			PopupWindow popupWindow = new PopupWindow(ctx);
			popupWindow.setContentView(ll);

			popupWindow.setWidth(CaclExp(w));
			popupWindow.setHeight(CaclExp(h));

			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor(c)));
			popupWindow.setOutsideTouchable(true);

			popupWindow.setFocusable(true);
			popupWindow.update();
			popupWindow.showAsDropDown(fromView);
			// The popup is stored on the body after it is shown, where 退出菜单 and URL.ID lookups
			// find it.
			fromView.getRootView().findViewWithTag("201411221000Body").setTag(R.id.RUBISB_CURRPOPWIN, popupWindow);
		} else if (actionName.endsWith("弹出底部菜单")) {
			JSONObject jo = settings.getJSONObject(actionName);
			String pn = jo.getString("页面");
			String idstr = jo.getString("ID");
			// "{pageid}" becomes the current page id, cut before any "&&" suffix, and is passed to
			// the popup page as its data {"id": ...}.
			if (idstr.equals("{pageid}")) {
				idstr = ((MainActivity) ctx).pageid;
				if (idstr.contains("&&")) {
					idstr = idstr.split("&&")[0];
				}
			}
			LinearLayout ll = new LinearLayout(ctx);
			WRAPCONTENT(ll);
			JSONObject pageset = MyApplication.SettingsOfPages.getJSONObject(pn);
			String w = pageset.getJSONObject("属性●").getString("宽度");
			String h = pageset.getJSONObject("属性●").getString("高度");
			String c = pageset.getJSONObject("属性●").getString("背景颜色");
			fromView.getRootView().findViewWithTag("201411221000Body").setTag(R.id.RUBISB_CURRPOPWIN_CONTAINER, getMyPageByView(fromView));
			LogUtil.YJJ("底部菜单：" + idstr);
			JSONObject idData = new JSONObject("{\"id\":\"" + idstr + "\"}");
			View newview = RendJsonPgeWith(pageset, ll, idData);
			DoJsonViewWith(pageset, ll);
			ll.addView(newview);

			PopupWindow popupWindow = new PopupWindow(ctx);
			popupWindow.setContentView(ll);

			popupWindow.setWidth(CaclExp(w));
			popupWindow.setHeight(CaclExp(h));

			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor(c)));
			popupWindow.setOutsideTouchable(true);

			popupWindow.setFocusable(true);
			popupWindow.update();
			View body = getBodyByView(fromView);
			// Shown at the bottom centre of the body that holds the source view.
			popupWindow.showAtLocation(body, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			fromView.getRootView().findViewWithTag("201411221000Body").setTag(R.id.RUBISB_CURRPOPWIN, popupWindow);
		} else if (actionName.endsWith("退出菜单")) {
			View page = ((Activity) ctx).getWindow().getDecorView().findViewById(android.R.id.content);
			((PopupWindow) page.findViewWithTag("201411221000Body").getTag(R.id.RUBISB_CURRPOPWIN)).dismiss();
		} else if (actionName.endsWith("打开页面ById")) {
			JSONObject obj = settings.getJSONObject(actionName);
			String pagename = obj.getString("页面名称");
			String idStr = obj.getString("ID");
			// With SBKEEPFORMDATA set to TRUE, the ID value is a field name in the image's data; a
			// MyRow with data always reads the id from its record.
			if (fromView instanceof MyImageView) {
				if (((MyImageView) fromView).settings.has("SBKEEPFORMDATA") &&
						((MyImageView) fromView).settings.getString("SBKEEPFORMDATA").equals("TRUE")) {
					idStr = ((MyImageView) fromView).data.getString(idStr);
				}
			}
			if (fromView instanceof MyRow) {
				JSONObject data = ((MyRow) fromView).data;
				if (data != null)
					idStr = data.getString(obj.getString("ID"));
			}
			Intent intent = new Intent(ctx, MainActivity.class);
			intent.putExtra("pagename", pagename);
			intent.putExtra("id", idStr);
			println.i("pagename:" + pagename + " id:" + idStr);
			if (ctx instanceof MainActivity) {
				((MainActivity) ctx).startActivityForResult(intent, 1);
			} else {
				ctx.startActivity(intent);
			}
		} else if (actionName.endsWith("打开页面")) {
			// the value is a page name, or {"ID": tag of a TextView holding the page name, "返回时刷新": tag of the view to refresh on return}
			Object jo = settings.get(actionName);
			String pagename;
			if (jo instanceof JSONObject) {
				pagename = ((TextView) getTargetByTag(fromView, ctx, ((JSONObject) jo).getString("ID"))).getText().toString();
				if (((JSONObject) jo).has("返回时刷新")) {
					((MyPageView) getMyPageByView(fromView)).VIEW2UPDATE = ((JSONObject) jo).getString("返回时刷新");
				}
			} else {
				pagename = settings.getString(actionName);
			}

			println.i("" + pagename);

			Intent intent = new Intent(ctx, MainActivity.class);
			intent.putExtra("pagename", pagename);
			// Nothing is launched unless the host is a MainActivity, which passes its own page id,
			// or Tabs, which passes the current tab index as the id.
			if (ctx instanceof MainActivity) {
				intent.putExtra("id", ((MainActivity) ctx).pageid);
				((Activity) ctx).startActivityForResult(intent, 1);
			}
			if (ctx instanceof Tabs) {
				intent.putExtra("id", ((Tabs) ctx).mViewPager.getCurrentItem() + "");
				((Tabs) ctx).startActivityForResult(intent, 1);
			}
		} else if (actionName.contains("嵌入页面")) {
			String pname = settings.getString(actionName);
			LinearLayout popv = new LinearLayout(ctx);
			WRAPCONTENT(popv);
			JSONObject pageset = MyApplication.SettingsOfPages.getJSONObject(pname);
			JSONObject data = null;
			if (ctx instanceof MainActivity) {
				String jsonstr = ((MainActivity) ctx).ResponsedStr;
				// The embedded page is bound to the first record of the host MainActivity's last
				// response.
				data = getDataArrayFromJSON(jsonstr).getJSONObject(0);
			}
			popv.addView(RendJsonPgeWith(pageset, popv, data));
			DoJsonViewWith(pageset, popv);
			LinearLayout container = (LinearLayout) fromView.getParent();
			// Every child of the source's parent but the first is removed, so the clicked view
			// stays and earlier embedded content is replaced.
			while (container.getChildCount() > 1) {
				container.removeViewAt(1);
			}
			container.addView(popv);
		} else {
			// Check-box toggle: the source must be a MyButton, and its new state picks the TRUE or
			// FALSE action set, which must exist.
			if (actionName.endsWith("复选")) {

				MyButton finded = (MyButton) fromView;
				finded.setSelected(!finded.isSelected());
				if (finded.isSelected()) {
					finded.setBackgroundDrawable(finded.hiback);
					JSONObject trueJSON = settings.getJSONObject(actionName).getJSONObject("TRUE");
					MyJsonJob.doClick(fromView, trueJSON);
				} else {
					finded.setBackgroundDrawable(finded.backimg);
					JSONObject falseJSON = settings.getJSONObject(actionName).getJSONObject("FALSE");
					MyJsonJob.doClick(fromView, falseJSON);
				}
			}
			if (actionName.endsWith("删除内容")) {
				ViewParent target = null;
				try {
					target = getTargetByTag(fromView, ctx, settings.getString(actionName)).getParent();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (target instanceof ViewGroup) {
					ViewGroup vg = (ViewGroup) target;
					// Keeps only the first child of the target's parent.
					while (vg.getChildCount() > 1)
						vg.removeViewAt(1);
				}
			}
			if (actionName.endsWith("模拟点击")) {
				View target = null;
				try {
					Object o = settings.get(actionName);
					// The value is either a tag string or an object with an ID tag.
					if (o instanceof String) {
						target = getTargetByTag(fromView, ctx, (String) o);
					} else {
						target = getTargetByTag(fromView, ctx, ((JSONObject) o).getString("ID"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (target != null)
					target.performClick();
			} else if (actionName.endsWith("重新赋值")) {
				ViewParent target = null;
				try {
					target = getTargetByTag(fromView, ctx, settings.getString(actionName)).getParent();
				} catch (JSONException e) {
					println.i("ERR 201412251902");
					e.printStackTrace();
				}
				assert target != null;
				// Refills the target's parent LinearLayout from the host MainActivity's last
				// response; every other case shows an error toast.
				if (ctx instanceof MainActivity) {
					if (target instanceof LinearLayout) {
						if (((MainActivity) ctx).ResponsedStr != null)
							fillform((LinearLayout) target, ((MainActivity) ctx).ResponsedStr);
						else
							Toast.makeText(ctx, "ERROR 201412251906", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ctx, "ERROR 201412251859", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ctx, "ERROR 201412251900", Toast.LENGTH_SHORT).show();
				}
			} else if (actionName.contains("保存表单")) {
				String fn = settings.getJSONObject(actionName).getString("NAME");
				// Milliseconds are appended so each save gets a new file, e.g. NAME "draft" gives
				// "draft" plus the current millisecond count.
				fn += System.currentTimeMillis();
				try {
					FileOutputStream fout = new FileOutputStream(MyApplication.AppRootPath + "/ImgCache/" + fn);
					LinkedList<BasicNameValuePair> formcore = MyJsonJob.collectFormExt((ViewGroup) fromView.getRootView());
					String thetitle = "";
					for (int i = 0; i < formcore.size(); i++) {
						// The title joins the _TEXT values with spaces and stops once it is longer
						// than 50 chars; a form with no _TEXT values is not written.
						if (formcore.get(i).getName().endsWith("_TEXT")) {
							thetitle += formcore.get(i).getValue() + " ";
							if (thetitle.length() > 50) {
								break;
							}
						}
					}
					if (!thetitle.isEmpty()) {
						formcore.add(new BasicNameValuePair("Title_201412310950", thetitle));
						formcore.add(new BasicNameValuePair("ID_201412310950", fn));

						// In the map a later duplicate name overwrites an earlier one, so each
						// name appears once in the saved JSON.
						HashMap<String, String> dic = new HashMap<>();
						for (int i = 0; i < formcore.size(); i++) {
							dic.put(formcore.get(i).getName(), formcore.get(i).getValue());
						}
						byte[] bytes = new Gson().toJson(dic).getBytes();
						fout.write(bytes);
						fout.close();


						println.i("表单内容已保存到" + MyApplication.AppRootPath + "/ImgCache/" + fn);
						// A copy under LastTempForContent always holds the latest saved form.
						boolean copyed = copyFile(MyApplication.AppRootPath + "/ImgCache/" + fn, MyApplication.AppRootPath + "/ImgCache/" + "LastTempForContent");
						println.i(copyed + "");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else if (actionName.contains("退出页面")) {
				// With 刷新数据 the result RESULT_OK carries the flag to the caller; the activity
				// finishes either way.
				if (settings.getString(actionName).equals("刷新数据")) {
					Intent intent = new Intent(ctx, MainActivity.class);
					intent.putExtra("刷新数据", settings.getString(actionName));
					((MainActivity) ctx).setResult(Activity.RESULT_OK, intent);
				}
				((Activity) fromView.getContext()).finish();
			} else {
				ProcessClickToGoOn(fromView, settings, actionName);
			}
		}

	}

	/**
	 * Second half of the action dispatch: navigation, form submission, queries, phone and camera
	 * intents, uploads, refreshes and confirmations; a name matched by no branch is only logged.
	 */
	public static void ProcessClickToGoOn(final View fromView, JSONObject settings, String actionName) throws JSONException {
		final Context ctx = fromView.getContext();
		if (actionName.contains("退到某页")) {
			Intent intent = new Intent(ctx, MainActivity.class);
			intent.putExtra("退到某页", settings.getString(actionName));
			((MainActivity) ctx).setResult(Activity.RESULT_OK, intent);
			((MainActivity) ctx).finish();
		} else if (actionName.contains("退出APP")) {
			exit0();
		} else if (actionName.contains("提交表单")) {
			// Only views inside the body tagged "201411221000Body" are submitted, so fields in
			// other parts of the window are left out.
			LinkedList<BasicNameValuePair> params = MyJsonJob.collectForm((ViewGroup) fromView.getRootView().findViewWithTag("201411221000Body"));
			String url = settings.getJSONObject(actionName).getString("URL");
			if (url.endsWith("=888")) {
				url = url.replace("=888", "=" + ((MyPage) ctx).getpageid());
			}
			final JSONObject xResult = settings.getJSONObject(actionName).getJSONObject("Result");
			if (!url.startsWith("http") && !url.startsWith("tbp://"))
				url = MyApplication.SiteUrl + url;
			new MyHttpJob(url, params) {
				@Override
				public void OnDone(String ResponsedStr) {
					// The reply is quoted before lookup, so Result keys carry quotes: a reply OK
					// looks up the key "\"OK\"". Unmatched replies under 1000 chars are shown in
					// an alert, and longer ones get a generic toast and a log line.
					if (!ResponsedStr.startsWith("\""))
						ResponsedStr = "\"" + ResponsedStr + "\"";
					if (xResult.has(ResponsedStr)) {
						try {
							JSONObject actions = xResult.getJSONObject(ResponsedStr);
							Object[] os = MyJsonJob.JSONArraySort(actions.names());
							for (Object osi : os) {
								MyJsonJob.ProcessClickTo(fromView, actions, osi.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (ResponsedStr.length() < 1000) {
						DialogHelper.alert(ctx, ResponsedStr);
					} else {
						Toast.makeText(ctx, "提交时出错了。请检查输入的内容。", Toast.LENGTH_SHORT).show();
						println.i(ResponsedStr);
					}

				}
			};

		} else if (actionName.contains("直接查询")) {
			LinkedList<BasicNameValuePair> params = new LinkedList<>();
			// Every key and value in params is sent as a form field.
			if (settings.getJSONObject(actionName).has("params")) {
				JSONObject paramsset = settings.getJSONObject(actionName).getJSONObject("params");
				Iterator<String> keys = paramsset.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					params.add(new BasicNameValuePair(key, paramsset.getString(key)));
				}

			}

			String url = settings.getJSONObject(actionName).getString("URL");
			if (url.endsWith("=888")) {
				url = url.replace("=888", "=" + ((MyPage) ctx).getpageid());
			}
			final JSONObject xResult = settings.getJSONObject(actionName).getJSONObject("Result");
			if (!url.startsWith("http") && !url.startsWith("tbp://"))
				url = MyApplication.SiteUrl + url;

			final ProgressDialog myDialog = ProgressDialog.show(ctx, "请稍候", "...", true);
			new MyHttpJob(url, params) {
				@Override
				public void OnDone(String ResponsedStr) {
					myDialog.dismiss();
					// Unlike 提交表单, the reply is matched against Result keys without added quotes,
					// and short unmatched replies appear as a toast.
					if (xResult.has(ResponsedStr)) {
						try {
							JSONObject actions = xResult.getJSONObject(ResponsedStr);
							Object[] os = MyJsonJob.JSONArraySort(actions.names());
							for (Object osi : os) {
								MyJsonJob.ProcessClickTo(fromView, actions, osi.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (ResponsedStr.length() < 1000) {
						Toast.makeText(ctx, ResponsedStr, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ctx, "提交时出错了。请检查输入的内容。", Toast.LENGTH_SHORT).show();
						println.i(ResponsedStr);
					}

				}
			};
		} else if (actionName.contains("全屏查看HTML")) {
			String theid;
			try {
				theid = settings.getString(actionName);
				WebView wv = (WebView) getTargetByTag(fromView, ctx, theid);
				Intent intent = new Intent(ctx, ShowHTML.class);
				// Passes the HTML that RendWebViewWith or fillform stored on the WebView.
				intent.putExtra("dataStr", (String) wv.getTag(R.id.ResponseHtmlStr));
				ctx.startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (actionName.contains("打电话")) {
			String number = "";
			try {
				String info = settings.getJSONObject(actionName).getString("值");
				// The source must be a MyView; 值 names the data field that holds the number.
				number = ((MyView) fromView).getdata().getString(info);
				// The number must parse as a long above 111111: "1234567" dials, "12345" is
				// refused, and text with '+' or dashes throws into the catch, which shows the
				// error alert.
				if (Long.parseLong(number) > 111111) {
					// ACTION_CALL dials at once and needs the CALL_PHONE permission.
					Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
					ctx.startActivity(intent);
				} else {
					DialogHelper.alert(ctx, "拨打号码时出错.电话号码:" + number);
				}
			} catch (Exception e) {
				if (number.isEmpty()) {
					DialogHelper.alert(ctx, "拨打的号码是空号:" + number);
				} else {
					DialogHelper.alert(ctx, "拨打号码时出错.电话号码:" + number);
				}
				e.printStackTrace();
			}

		} else if (actionName.contains("发短信")) {
			try {
				String info = settings.getJSONObject(actionName).getString("值");
				String number = ((MyView) fromView).getdata().getString(info);
				Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + number));
				ctx.startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (actionName.contains("选图裁剪")) {
			((MainActivity) ctx).myActivityResult.put("fireTag", fromView.getTag().toString());
			((MainActivity) ctx).myActivityResult.put("firedAction", settings.getJSONObject(actionName).toString());
			Intent intent = new Intent(ctx, MyCropImage.class);
			((Activity) ctx).startActivityForResult(intent, ACT_CROPIMAGE);
		} else if (actionName.contains("拍照保存")) {

			((MainActivity) ctx).myActivityResult.put("fireTag", fromView.getTag().toString());
			((MainActivity) ctx).myActivityResult.put("firedAction", settings.getJSONObject(actionName).toString());
			JSONObject jo = settings.getJSONObject(actionName);
			if (jo.has("选图") && jo.getString("选图").equals("是")) {
				//从相册选获取
				Intent getImageByCamera = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				((Activity) ctx).startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_ALBUM);
			} else {  // 直接拍照
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					// An empty file is created in ImgCache first, and the camera writes the photo
					// to it through EXTRA_OUTPUT.
					String fn = MyJsonJob.WriteFile("nndnndnnd.jpg", "");
					Uri mUri = Uri.fromFile(new File(fn));
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {

					cameraIntent.putExtra("return-data", true);
					((Activity) ctx).startActivityForResult(cameraIntent, REQUEST_CODE_CAPTURE_CAMEIA);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else if (actionName.contains("调用接口")) {
			String url = settings.getString(actionName);
			if (url.startsWith("/"))
				url = MyApplication.SiteUrl + url;
			if (url.endsWith("?id=888") && fromView instanceof MyRow) {
				if (((MyRow) fromView).data.has(MyApplication.List_ID_Name))
					url = url.replace("?id=888", "?id=" + ((MyRow) fromView).data.getString(MyApplication.List_ID_Name));
			}
			if (url.startsWith("tbp://") && fromView instanceof MyRow) {
				url = url + "&&" + ((MyRow) fromView).data.toString();
			}
			final String finalUrl = url;
			println.i("(同步)调用接口." + finalUrl + " begin...");
			new MyHttpJob(finalUrl, null) {
				@Override
				public void OnDone(String ResponsedStr) {
					// The response is only logged.
					println.i("(同步)调用接口." + finalUrl + " done.");
				}
			};

		} else if (actionName.contains("上传图片")) {
			File f = new File(MyApplication.AppRootPath + "/ImgCache/" + ImgName);
			String url = MyApplication.SiteUrl;
			View view = null;
			if (settings.getJSONObject(actionName).has("ID赋值")) {
				String id1 = settings.getJSONObject(actionName).getString("ID赋值");
				view = getTargetByTag(fromView, ctx, id1);
			}
			final View acView = view;
			// The target is SiteUrl plus POSTURL; "=888" and any "&&" suffix are handled as
			// elsewhere.
			url += settings.getJSONObject(actionName).getString("POSTURL");
			//修改url的id
			if (url.endsWith("=888")) {
				url = url.replace("=888", "=" + ((MyPage) ctx).getpageid());
			}
			if (url.contains("&&"))
				url = url.split("&&")[0];
			LogUtil.YJJ("处理URL" + url);

			RequestParams params2 = new RequestParams();
			SharedPreferences preferences = ctx.getSharedPreferences("user", Activity.MODE_PRIVATE);
			String account = preferences.getString("account", "");
			String password = preferences.getString("password", "");
			params2.put("account", account);
			// The multipart POST sends the saved account, the MD5 hex of the saved password, and
			// the ImgCache file as theFile.
			params2.put("password", StringToMD5(password));
			try {
				params2.put("theFile", f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			AsyncHttpClient client = new AsyncHttpClient();
			final String finalUrl = url;
			println.i("准备上传:" + finalUrl);
			final ProgressDialog myDialog = ProgressDialog.show(ctx, "请稍候", "正在上传...", true);
			client.post(url, params2, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					String restr = new String(bytes);
					// 上传成功响应的内容
					println.i("上传成功:URL:" + finalUrl + restr);
					myDialog.dismiss();
					String ret = "";
					try {
						JSONObject jsonObject = new JSONObject(restr);
						// A reply with filename records it, shows it in the ID赋值 label and sets
						// ret to "OK", so RESULT's "OK" actions run; otherwise only a RESULT entry
						// keyed "" would run.
						if (jsonObject.has("filename")) {
							MyJsonJob.retImgName.add(jsonObject.getString("filename"));
							if (acView instanceof MyTextView) {
								((MyTextView) acView).setText(jsonObject.getString("filename"));
							}
							ret = "OK";
						}
						JSONObject goOnAndOn = settings.getJSONObject(actionName).getJSONObject("RESULT");
						if (goOnAndOn.has(ret))
							MyJsonJob.doClick(fromView, goOnAndOn.getJSONObject(ret));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}


				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					// 上传响应失败响应的内容
					println.i("上传失败:URL:" + finalUrl);
					myDialog.dismiss();
					Toast.makeText(ctx, "上传失败了.", Toast.LENGTH_SHORT).show();
				}
			});
		} else if (actionName.contains("刷新页面")) {
			// The host must be a MainActivity; its 数据源 is reloaded with a rnd parameter if there
			// is no query, and &id=pageid is appended, so the '?' is always there.
			final JSONObject pageSettings = ((MainActivity) ctx).settings;
			String dataurl = pageSettings.getJSONObject("属性●").getString("数据源");
			if (!dataurl.contains("?"))
				dataurl = dataurl + "?rnd=" + SystemClock.uptimeMillis();
			if (!dataurl.startsWith("http") && !dataurl.startsWith("tbp://")) {
				dataurl = MyApplication.SiteUrl + dataurl;
			}
			new MyHttpJob(dataurl + "&id=" + ((MainActivity) ctx).pageid, null) {
				@Override
				public void OnDone(String ResponsedStr) {
					try {
						// The host's layout is refilled from the first record of the response.
						MyJsonJob.fillform(((MainActivity) ctx).layout, ResponsedStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		} else if (actionName.contains("清除缓存")) {
			// Deletes the whole AppRootPath tree, then makes a folder named by the third dot-part
			// of the package name (for "a.b.c", "c") in external storage with ImgCache inside, and
			// relaunches the app.
			MyJsonJob.deletefile(new File("" + MyApplication.AppRootPath));
			String s = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ctx.getPackageName().split("\\.")[2];
			File destDir = new File(s);
			if (!destDir.exists()) {
				if (destDir.mkdirs())
					println.i("creating dir DONE :" + destDir);
				if (new File(destDir + "/ImgCache").mkdirs())
					println.i("creating dir DONE:" + destDir + "/ImgCache");
			}
			Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ctx.startActivity(intent);
		} else if (actionName.contains("更新配置")) {
			MyApplication.updateAPPFACE(ctx);
			Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ctx.startActivity(intent);
		} else if (actionName.endsWith("更新★")) {
			try {
				View target = getBodyByView(fromView).findViewWithTag(settings.getJSONObject(actionName).getString("ID"));

				// For an input driving a list with 刷新字段, the input text is set as that list
				// parameter before reloading; otherwise lists, grids and images are simply
				// refreshed.
				if (fromView instanceof MyInput && target instanceof MyListView && settings.getJSONObject(actionName).has("刷新字段")) {
					String ziduan = settings.getJSONObject(actionName).getString("刷新字段");
					((MyListView) target).setParam(ziduan, ((MyInput) fromView).getText().toString());
					((MyListView) target).Update(true);
				} else {
					if (target instanceof MyListView)
						((MyListView) target).Update(true);
					if (target instanceof MyGridView)
						((MyGridView) target).Update();
					if (target instanceof MyImageView) {
						// The image view is redrawn from ImgCache/ImgName.
						Bitmap bm = BitmapFactory.decodeFile(MyApplication.AppRootPath + "/ImgCache/" + ImgName);
						((MyImageView) target).setImageBitmap(bm);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (actionName.endsWith("确认")) {
			final AlertDialog alert = new AlertDialog.Builder(ctx).create();
			alert.setTitle("注意");
			alert.setMessage(settings.getJSONObject(actionName).getString("提示消息"));
			alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alert.dismiss();
				}
			});
			alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alert.dismiss();
					try {
						// Only 确定 runs the nested 点击 actions; 取消 just closes.
						doClick(fromView, settings.getJSONObject(actionName).getJSONObject("点击"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			alert.show();
		}else if (actionName.endsWith("重置帐号")) {
			resetAccount(fromView.getContext());
		}  else if (actionName.endsWith("弹出对话框")) {
			// already handled in ProcessClickTo
		}else {
			println.i("尚未实现的操作." + actionName);
		}

	}

	/**
	 * Clears the saved account, password and submit-button tag in the "user" preferences; the
	 * empty account stops DoJsonViewWith's auto-login, while accountInput and passwordInput stay.
	 */
	public static void resetAccount(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences("user", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("account", "");
		editor.putString("password", "");
		editor.putString("submitbutton", "");
		editor.apply();
	}

	/**
	 * Relaunches the app's launcher activity with FLAG_ACTIVITY_CLEAR_TOP, clearing activities
	 * above it.
	 */
	public static void exit0() {
		Intent intent;
		MyApplication app = MyApplication.getInstance();
		intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		app.startActivity(intent);
	}

	/**
	 * Writes one record into the views of layout: for each key the first view tagged with it gets
	 * the value by view type. The first child, if it is a MyRow, also takes the whole record.
	 */
	public static void fillform(ViewGroup layout, JSONObject data) throws JSONException {
		if (layout.getChildCount() > 0 && (layout.getChildAt(0) instanceof MyRow)) {
			((MyRow) layout.getChildAt(0)).data = data;
		}
		Iterator<?> it = data.keys();
		while (it.hasNext()) {
			String key = it.next().toString();
			String dataStr = data.getString(key);

			View v = layout.findViewWithTag(key);

			if (v != null) {
				if (v instanceof MyTextView) {
					MyTextView mytv = (MyTextView) v;
					// An object 字体颜色 names the data field that holds the colour.
					if (mytv.settings.has("字体颜色") && !(mytv.settings.get("字体颜色") instanceof String)) {
						mytv.setTextColor(Color.parseColor(data.getString(mytv.settings.getJSONObject("字体颜色").getString("ID▲"))));
					}
					// A badge label shows the count unless it is "0" and then skips the remaining
					// steps for this key.
					if (((MyTextView) v).hasBadge) {
						if (!dataStr.equals("0")) {
							MyBadge badge = new MyBadge(layout.getContext(), v);
							((MyTextView) v).badgeView = badge;
							badge.setText(dataStr);
							badge.show();
						}
						continue;
					}
					if (data != null && mytv.settings.has("动态显示内容")) {
						JSONObject dynamicContent = mytv.settings.getJSONObject("动态显示内容");
						String id1 = dynamicContent.getString("动态显示ID");
						if (data.has(id1)) {
							String value = data.getString(id1);
							// With 取值范围 the value is an integer: 0 or more shows range "0",
							// negative shows range "-1", e.g. "3" shows the "0" text and "-2" the
							// "-1" text.
							if (dynamicContent.has("取值范围")) {
								JSONObject range = dynamicContent.getJSONObject("取值范围");
								String s1 = range.getString("0");
								String s2 = range.getString("-1");
								int i = Integer.parseInt(value);
								if (i >= 0) {
									((TextView) v).setText(s1);
								} else {
									((TextView) v).setText(s2);
								}
							} else {
								String content = null;
								// Otherwise the value is itself a key in 动态显示内容; empty, "null" or
								// unmatched values leave the text unchanged.
								if (value != null && !value.isEmpty() && !value.equals("null")) {
									if (dynamicContent.has(value)) {
										content = dynamicContent.getString(value);
									}
								}
								if (content != null) {
									((TextView) v).setText(content);
								}
							}
						}
					} else {
						((TextView) v).setText(dataStr);
					}

					if (data.has(key + "_hideValue")) {
						((MyTextView) v).HideValue = data.getString(key + "_hideValue");
					}

					// A key_TEXT field shows that text and keeps the raw value as HideValue, the
					// inverse of what collectFormExt writes.
					if (data.has(key + "_TEXT")) {
						((TextView) v).setText(data.getString(key + "_TEXT"));
						((MyTextView) v).HideValue = data.getString(key);
					}
				}

				if (v instanceof WebView) {
					((WebView) v).loadDataWithBaseURL(MyApplication.SiteUrl, dataStr, "text/html", "utf-8", null);
					v.setTag(R.id.ResponseHtmlStr, dataStr);
				}

				if (v instanceof MyImageView) {
					((MyImageView) v).data = data;

					if (data != null && ((MyImageView) v).settings.has("动态显示内容")) {
						JSONObject dynamicContent = ((MyImageView) v).settings.getJSONObject("动态显示内容");
						String id1 = dynamicContent.getString("动态显示ID");
						String value = data.getString(id1);

						// The value picks an image URL from 动态显示内容, falling back to the "-1" entry
						// when the value has none.
						if (value != null && !value.isEmpty() && !value.equals("null")) {
							if (dynamicContent.has(value)) {
								String url = dynamicContent.getString(value);
								if (url != null) {
									((MyImageView) v).setURL(url);
								}
							} else if (dynamicContent.has("-1")) {
								((MyImageView) v).setURL(dynamicContent.getString("-1"));
							}
						}

					} else {
						// Without dynamic content an empty value falls back to the view's zhi
						// setting.
						if (dataStr == null || dataStr.isEmpty())
							dataStr = ((MyImageView) v).zhi;
						((MyImageView) v).setURL(dataStr);
					}
				}
				// A hidden view holding "False" makes its parent read-only: sibling EditTexts stop
				// accepting input and turn grey, and sibling Buttons are disabled.
				if (v.getVisibility() == View.GONE && dataStr.equals("False")) {
					ViewGroup vg = (ViewGroup) v.getParent();
					for (int i = 0; i < vg.getChildCount(); i++) {
						View vi = vg.getChildAt(i);
						if (vi instanceof EditText) {
							((EditText) vi).setInputType(InputType.TYPE_NULL);
							vi.setBackgroundColor(Color.parseColor("#CCCCCCCC"));
						}
						if (vi instanceof Button) {
							vi.setEnabled(false);
							vi.setEnabled(false);
						}
					}
				}
			}
		}
	}

	public static void fillform(ViewGroup layout, String responsedStr) throws JSONException {
		JSONObject data;
		// '{' means an object with a "rows" array, anything else an array; only the first record
		// is used, so an empty string or empty array throws.
		if (responsedStr.charAt(0) == '{') {
			data = new JSONObject(responsedStr).getJSONArray("rows").getJSONObject(0);
		} else {
			data = new JSONArray(responsedStr).getJSONObject(0);
		}
		fillform(layout, data);
	}

	/**
	 * Gathers name/value pairs from tagged leaf views, depth first and in child order; MyListView
	 * subtrees are skipped, and a ViewGroup is searched into rather than sent, even when tagged.
	 */
	public static LinkedList<BasicNameValuePair> collectForm(ViewGroup vg) {
		LinkedList<BasicNameValuePair> params = new LinkedList<>();
		for (int i = 0; i < vg.getChildCount(); i++) {
			View v = vg.getChildAt(i);
			if (v instanceof MyListView)
				continue;
			if (v instanceof ViewGroup) {
				params.addAll(MyJsonJob.collectForm((ViewGroup) v));
			} else if (v.getTag() != null) {
				BasicNameValuePair t;
				// A selected MyImageView sends the id field of its data.
				if (v instanceof MyImageView && v.isSelected()) {
					MyImageView myv = ((MyImageView) v);
					try {
						t = new BasicNameValuePair(v.getTag().toString(), myv.data.getString("id"));
						params.add(t);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				if (v instanceof TextView) {
					if (v instanceof MyTextView) {
						MyTextView myv = ((MyTextView) v);
						// A badge label sends the click time stored by commonRend instead of its
						// text.
						if (myv.hasBadge) {
							String theid = v.getTag().toString();
							params.add(new BasicNameValuePair(theid, getLocalStorage(v, theid)));
						} else {
							String finalV = (myv).getText().toString();
							if (myv.HideValue != null) {
								// A HideValue replaces the shown text, except the -999 marker,
								// which sends an empty value.
								if (!myv.HideValue.equals(-999)) {// -999 means not commit
									finalV = myv.HideValue.toString();
								} else finalV = "";
							}
							t = new BasicNameValuePair(v.getTag().toString(), finalV);
							params.add(t);
						}
					} else if (v instanceof MyButton) {
						// Check boxes send "TRUE" or "FALSE"; among radio buttons only the
						// selected one sends its HideValue.
						if (((MyButton) v).BTNTYPE.equals("CHECKBOX")) {
							t = new BasicNameValuePair(v.getTag().toString(), Boolean.valueOf(v.isSelected()).toString().toUpperCase());
							params.add(t);
						}
						if (((MyButton) v).BTNTYPE.equals("RADIO")) {
							if (v.isSelected()) {
								String btnValue = ((MyButton) v).HideValue;
								t = new BasicNameValuePair(v.getTag().toString(), btnValue);
								params.add(t);
							}
						}
					} else {
						t = new BasicNameValuePair(v.getTag().toString(), ((TextView) v).getText().toString());
						params.add(t);
					}
				}
			}
		}
		return params;
	}

	/**
	 * Like collectForm but keeps display text as well: a HideValue-backed label with text "Red"
	 * and HideValue 3 gives "tag_TEXT"=Red and "tag"=3. The -999 marker drops the field, and image
	 * views are not collected.
	 */
	public static LinkedList<BasicNameValuePair> collectFormExt(ViewGroup vg) {
		LinkedList<BasicNameValuePair> params = new LinkedList<>();
		for (int i = 0; i < vg.getChildCount(); i++) {
			View v = vg.getChildAt(i);
			if (v instanceof MyListView)
				continue;
			if (v instanceof ViewGroup) {
				params.addAll(MyJsonJob.collectFormExt((ViewGroup) v));
			} else if (v.getTag() != null && ((v instanceof TextView))) {
				BasicNameValuePair t;
				if ((v instanceof MyTextView)) {
					MyTextView myv = ((MyTextView) v);
					if (myv.hasBadge) {
						String theid = v.getTag().toString();
						params.add(new BasicNameValuePair(theid, getLocalStorage(v, theid)));
					} else if (myv.HideValue == null || !myv.HideValue.equals(-999)) {// -999 means not commit
						String finalV = (myv).getText().toString();
						if (myv.HideValue != null) {
							finalV = myv.HideValue.toString();
							String txt = ((TextView) v).getText().toString();
							t = new BasicNameValuePair(v.getTag().toString() + "_TEXT", txt);
							params.add(t);
						}
						t = new BasicNameValuePair(v.getTag().toString(), finalV);
						params.add(t);
					}
				} else if ((v instanceof MyButton)) {
					if (((MyButton) v).BTNTYPE.equals("CHECKBOX")) {
						t = new BasicNameValuePair(v.getTag().toString(), Boolean.valueOf(v.isSelected()).toString().toUpperCase());
						params.add(t);
					}
					if (((MyButton) v).BTNTYPE.equals("RADIO")) {
						if (v.isSelected()) {
							String btnValue = ((MyButton) v).HideValue;
							t = new BasicNameValuePair(v.getTag().toString(), btnValue);
							params.add(t);
						}
					}
				} else {
					// Plain TextViews, EditTexts included, send both tag_TEXT and tag with the
					// same text, which 保存表单 uses for its title.
					String txt = ((TextView) v).getText().toString();
					t = new BasicNameValuePair(v.getTag().toString() + "_TEXT", txt);
					params.add(t);
					BasicNameValuePair t1 = new BasicNameValuePair(v.getTag().toString(), txt);
					params.add(t1);
				}
			}
		}
		return params;
	}

	/**
	 * Sorts names as strings, so "10.x" comes before "2.x"; keys need zero-padded prefixes such as
	 * "02" to keep their number order.
	 */
	public static Object[] JSONArraySort(JSONArray ja) {
		ArrayList<String> names = new ArrayList<>();
		for (int i = 0; i < ja.length(); i++) {
			String p = null;
			try {
				p = ja.get(i).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			names.add(p);
		}
		Object[] sorted = names.toArray();
		Arrays.sort(sorted);
		return sorted;
	}

	/**
	 * Accepts a top-level array or an object with "rows", after trimming whitespace.
	 */
	public static JSONArray getDataArrayFromJSON(String responsedStr) throws JSONException {
		JSONArray jsonArray;
		responsedStr = responsedStr.trim();
		if (responsedStr.startsWith("[")) {
			jsonArray = new JSONArray(responsedStr);
		} else {//{"total":5,"rows":[{
			jsonArray = new JSONObject(responsedStr).getJSONArray("rows");
			LogUtil.YJJ("rows size:" + jsonArray.length());
		}
		return jsonArray;
	}

	/**
	 * The key is page name + page id + tag in the "user" preferences, the same key commonRend
	 * writes on a badge click; "" when nothing is stored.
	 */
	public static String getLocalStorage(View v, String theid) {
		Context ctx = v.getContext();
		MyPage mypage = getMyPageByView(v);
		String globalVar = mypage.getPageName() + mypage.getpageid() + theid;
		SharedPreferences preferences = ctx.getSharedPreferences("user", Activity.MODE_PRIVATE);
		return preferences.getString(globalVar, "");
	}

	/**
	 * apply() returns at once and stores the value in the background.
	 */
	public static void setLocalStorage(View view, String k, String v) {
		SharedPreferences preferences = view.getContext().getSharedPreferences("user", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(k, v);
		editor.apply();
	}

	/**
	 * Missing files give ""; otherwise available() is taken as the size and one read fills the
	 * buffer, which is decoded as UTF-8.
	 */
	public static String ReadFile(File file) throws IOException {
		if (!file.exists()) return "";
		FileInputStream fin = new FileInputStream(file);
		int length = fin.available();
		byte[] buffer = new byte[length];
		println.i("读取文件" + file + "成功: " + fin.read(buffer) + " 字节");
		String s = EncodingUtils.getString(buffer, "UTF-8");
		fin.close();
		return s;
	}

	/**
	 * Overwrites ImgCache/fn with the text in the default charset, making the folder with one
	 * mkdir first, and returns the full path.
	 */
	public static String WriteFile(String fn, String s) throws IOException {
		File f = new File(MyApplication.AppRootPath + "/ImgCache/");
		if (!f.exists()) {
			f.mkdir();
		}
		String path = MyApplication.AppRootPath + "/ImgCache/" + fn;
		FileOutputStream fout = new FileOutputStream(path);
		byte[] bytes = s.getBytes();
		fout.write(bytes);
		fout.close();
		return path;
	}


	/**
	 * Overwrites the file at the path as given; the folder must exist.
	 */
	public static void WriteFileAbs(String fn, String s) throws IOException {
		FileOutputStream fout = new FileOutputStream(fn);
		byte[] bytes = s.getBytes();
		fout.write(bytes);
		fout.close();
	}

	/**
	 * Post-order walk: files and empty folders are passed to doo directly, and a folder is passed
	 * only after all its children, so deletefile empties folders before removing them. A path that
	 * does not exist is ignored.
	 */
	public static void TraversalFileTree(File rootFile, MyJsonJob.doFile doo) {
		if (rootFile.isFile()) {//如果是一个文件则直接处理
			println.i("do " + rootFile.getAbsolutePath() + ":" + doo.doit(rootFile));
		} else if (rootFile.isDirectory()) {//遍历目录
			File[] childFiles = rootFile.listFiles();
			if (childFiles == null || childFiles.length == 0) {//如果目录为空，则直接处理
				println.i("do Directory" + rootFile.getAbsolutePath() + ":" + doo.doit(rootFile));
				return;
			}
			for (File f : childFiles)//递归遍历文件树的子文件
				MyJsonJob.TraversalFileTree(f, doo);
			println.i("do " + rootFile.getAbsolutePath() + ":" + doo.doit(rootFile));//遍历之后，把自己也处理了
		}
	}

	/**
	 * The callback sees each file just before it is deleted.
	 */
	public static void deletefile(File file, final MyJsonJob.doFile doo) {
		MyJsonJob.TraversalFileTree(file, new MyJsonJob.doFile() {
			@Override
			public boolean doit(File f) {
				doo.doit(f);
				return f.delete();
			}
		});

	}

	public static void deletefile(File file) {
		MyJsonJob.TraversalFileTree(file, new MyJsonJob.doFile() {
			@Override
			public boolean doit(File f) {
				return f.delete();
			}
		});

	}

	/**
	 * Copies in 1 KB chunks, overwriting the target. A missing target is created empty first,
	 * because canWrite is false for a file that does not exist; false means the source was missing
	 * or a permission check failed.
	 */
	public static boolean copyFile(String inputPath, String outputPath) throws IOException {
		File inputFile = new File(inputPath);
		File outputFile = new File(outputPath);
		if (!inputFile.exists()) return false;
		if (!outputFile.exists()) MyJsonJob.WriteFileAbs(outputFile.getAbsolutePath(), "");
		InputStream in;
		OutputStream out;
		boolean canReadInput = inputFile.canRead();
		boolean canWriteOutput = outputFile.canWrite();

		if (canReadInput && canWriteOutput) {
			in = new FileInputStream(inputFile);
			out = new FileOutputStream(outputFile);
			byte[] buffer = new byte[1024];
			int bufferPosition;
			while ((bufferPosition = in.read(buffer)) != -1)
				out.write(buffer, 0, bufferPosition);
			in.close();
			out.close();
			return true;
		}
		return false;
	}

	/**
	 * Copies a file, or a folder tree by recursion, creating target folders as needed. It returns
	 * -1 only for a missing source and 0 otherwise; copyFile results do not change it.
	 */
	public static int copyFileAndFolder(String fromFile, String toFile) throws IOException {
		int result = 0;
		File root = new File(fromFile);
		if (!root.exists()) return -1;
		if (!root.isDirectory()) {
			copyFile(fromFile, toFile);
		} else {
			File[] currentFiles;
			currentFiles = root.listFiles();
			File targetDir = new File(toFile);
			if (!targetDir.exists()) {
				boolean b = targetDir.mkdirs();
				println.i("创建文件夹 " + targetDir + " :" + b);
			}
			for (int idx = 0; idx < currentFiles.length; idx++) {
				if (currentFiles[idx].isDirectory()) {
					copyFileAndFolder(currentFiles[idx].getPath() + "/", toFile + "/" + currentFiles[idx].getName() + "/");
				} else {
					copyFile(currentFiles[idx].getPath(), toFile + "/" + currentFiles[idx].getName());
				}
			}
		}
		return result;
	}

	/**
	 * Callback for TraversalFileTree; its return value is only logged.
	 */
	public interface doFile {
		boolean doit(File file);
	}

	/**
	 * Turns an integer size in design points into pixels: positive values scale with screen width,
	 * while zero or negative values count up from the bottom of RUBIHEIGHT. Decimals such as
	 * "10.5" throw here.
	 */
	public static int CaclExp(String s) {
		int pointValue = Integer.parseInt(s);
		if (pointValue <= 0) {
			pointValue = IOS_Minus_HEIGHT_POINT_IN_APPFACE2ANDROID_PX(pointValue);//map.viewpager.height:-208,-160
		} else {
			pointValue = (int) (IOS_POINT_IN_APPFACE2ANDROID_PX(s));
		}
		return pointValue;
	}

	/**
	 * One point is 2 * width / 640 px, so 320 points span the screen: on a 720 px wide screen
	 * "100" gives 225 px. The fraction is dropped first, so "10.9" counts as 10.
	 */
	public static float IOS_POINT_IN_APPFACE2ANDROID_PX(String v_str) {
		int points = (int) Float.parseFloat(v_str);
		float pxvalue = (float) (points * 2 * (MyApplication.ScreenXY.x / 640.0));
		return pxvalue;
	}

	/**
	 * The pixel value divided by MultToPx, rounded half up.
	 */
	public static int IOS_POINT_IN_APPFACE2ANDROID_DP(String v_str) {
		float pxvalue = IOS_POINT_IN_APPFACE2ANDROID_PX(v_str);
		int dpvalue = (int) ((pxvalue / MyApplication.MultToPx) + 0.5);
		return dpvalue;
	}

	/**
	 * The screen height cancels out, leaving RUBIHEIGHT minus the converted magnitude: with
	 * RUBIHEIGHT 1100 on a 720 px wide screen, -100 gives 1100 - 225 = 875, and 0 gives 1100.
	 */
	private static Integer IOS_Minus_HEIGHT_POINT_IN_APPFACE2ANDROID_PX(Integer setHeight) {
		int heightDiff = MyApplication.ScreenXY.y - MyApplication.RUBIHEIGHT;
		return (int) (MyApplication.ScreenXY.y - heightDiff - IOS_POINT_IN_APPFACE2ANDROID_PX("" + (0 - setHeight)));
	}

	/**
	 * Several callers later cast getLayoutParams to LinearLayout.LayoutParams, which these params
	 * make valid.
	 */
	public static void WRAPCONTENT(LinearLayout ll) {
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public static void MATCHPARENT(ViewGroup ll) {
		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Searches the enclosing MyPageView first, so popups and embedded pages find their own views,
	 * then the activity's content view; ctx must be an Activity.
	 */
	public static View getTargetByTag(View ut, Context ctx, String s) {
		View target = null;
		MyPage page = MyJsonJob.getMyPageByView(ut);
		if (page instanceof MyPageView) {
			target = ((MyPageView) page).findViewWithTag(s);
		}
		if (target == null)
			target = ((Activity) ctx).findViewById(android.R.id.content).findViewWithTag(s);
		return target;
	}

	/**
	 * Returns the first selected view among those sharing the tag, or null. Views passed over are
	 * renamed so findViewWithTag reaches the next, and every renamed view gets its tag back before
	 * returning.
	 */
	public static View findSelectedViewByTag(String tag, View inview) {
		View result = null;
		View finded = inview.findViewWithTag(tag);
		while (finded != null) {
			if (finded.isSelected()) {
				result = finded;
				break;
			}
			finded.setTag("tempremoved_" + tag);
			finded = inview.findViewWithTag(tag);
		}
		String target2 = "tempremoved_" + tag;
		finded = inview.findViewWithTag(target2);
		while (finded != null) {
			finded.setTag(tag);
			finded = inview.findViewWithTag(target2);
		}
		return result;
	}

	/**
	 * Finds the nearest LinearLayout ancestor tagged as the body, or null. The tag is compared by
	 * reference, so it must be set from this same string literal, which works because Java interns
	 * literals.
	 */
	public static LinearLayout getBodyByView(View v) {
		ViewParent vp = v.getParent();
		while (!(vp instanceof LinearLayout) ||
				((LinearLayout) vp).getTag() != "201411221000Body") {
			vp = vp.getParent();
			if (vp == null) return null;
		}
		return (LinearLayout) vp;
	}

	/**
	 * A view in a MainActivity belongs to that activity as page; otherwise the nearest MyPageView
	 * ancestor, or null.
	 */
	public static MyPage getMyPageByView(View v) {
		if (v.getContext() instanceof MainActivity) {
			return (MyPage) v.getContext();
		}

		ViewParent vp = v.getParent();
		do {
			if (vp instanceof MyPageView) {
				return (MyPage) vp;
			}
			vp = vp.getParent();
		}
		while (vp != null);
		return null;
	}

	/**
	 * Fixed pixel size in LinearLayout params, which also suits views inside other layouts that
	 * accept them.
	 */
	public static void setLayoutWidthHeight(View view, int w, int h) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.width = w;
		params.height = h;
		view.setLayoutParams(params);
	}

	/**
	 * MD5 as 32 lower-case hex chars, each byte padded to two digits. Only the low 8 bits of each
	 * char are hashed, so ASCII input matches hashing its bytes, while '中' (0x4E2D) counts as
	 * 0x2D; "" is returned if MD5 is not available.
	 */
	public static String StringToMD5(String str) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] charArray = str.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++) {
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuilder hexValue = new StringBuilder();
		for (byte b : md5Bytes) {
			int val = (b) & 0xff;
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	/**
	 * Returns a new array without the element at index; index must be from 0 to length-1, so an
	 * empty array always throws.
	 */
	public static JSONArray removeJsonObjectAtJsonArrayIndex(JSONArray source,
	                                                         int index) throws JSONException {
		if (index < 0 || index > source.length() - 1)
			throw new IndexOutOfBoundsException();
		JSONArray copy = new JSONArray();
		int count = source.length();
		for (int i = 0; i < count; i++) {
			if (i != index)
				copy.put(source.get(i));
		}
		return copy;
	}

	/**
	 * Inserts before the element at index: [a,b,c] with index 1 and x gives [a,x,b,c]. The index
	 * range is the same as for removal, so nothing can be appended after the last element.
	 */
	public static JSONArray insertJsonObjectAtJsonArrayIndex(JSONArray source,
	                                                         int index, JSONObject jsonObject) throws JSONException {
		if (index < 0 || index > source.length() - 1)
			throw new IndexOutOfBoundsException();
		JSONArray copy = new JSONArray();
		int count = source.length();
		for (int i = 0; i < count; i++) {
			if (i != index)
				copy.put(source.get(i));
			else {
				copy.put(jsonObject);
				copy.put(source.get(i));
			}
		}
		return copy;
	}

	/**
	 * A later pair overwrites an earlier one with the same name.
	 */
	public static HashMap<String, String> params2dict(LinkedList<BasicNameValuePair> params) {
		HashMap<String, String> re = new HashMap<String, String>();
		for (BasicNameValuePair p : params)
			re.put(p.getName(), p.getValue());
		return re;
	}

	/**
	 * Dumps a view tree as XML-like layout text. Class.toString gives "class android.widget.X",
	 * and dropping its first 21 chars leaves "X"; every ViewGroup in the tree must be a
	 * LinearLayout for the orientation cast.
	 */
	public static String dumpViewStru(ViewGroup vg, boolean isBeginning) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < vg.getChildCount(); i++) {
			View v = vg.getChildAt(i);
			String android_tag = "";
			if (v.getTag() != null)
				android_tag = " android:tag=\"" + v.getTag().toString() + "\" ";
			String tagstr = v.getClass().toString().substring(21);
			if (v instanceof ViewGroup) {
				String layoutparam = " android:layout_width=\"" + makeLayoutParam(v.getLayoutParams().width) + "\" ";
				layoutparam += " android:layout_height=\"" + makeLayoutParam(v.getLayoutParams().height) + "\" " + android_tag;
				layoutparam += " android:orientation=\"" + makeLayoutOri(((LinearLayout) v).getOrientation()) + "\" ";
				sb.append("<" + tagstr + " xmlns:android=\"http://schemas.android.com/apk/res/android\" ").append(layoutparam).append(">").append(dumpViewStru((ViewGroup) v, false)).append("</" + tagstr + ">");
			} else {
				String layoutparam = " android:layout_width=\"" + makeLayoutParam(v.getLayoutParams().width) + "\" ";
				layoutparam += " android:layout_height=\"" + makeLayoutParam(v.getLayoutParams().height) + "\" " + android_tag;
				sb.append("<" + tagstr).append(layoutparam).append("/>");
			}
		}
		String result = sb.toString();
		if (isBeginning) {
			String android_tag = "";
			if (vg.getTag() != null)
				android_tag = " android:tag=\"" + vg.getTag().toString() + "\" ";
			String tagstr = vg.getClass().toString().substring(21);
			String layoutparam = " android:layout_width=\"" + makeLayoutParam(vg.getLayoutParams().width) + "\" ";
			layoutparam += " android:layout_height=\"" + makeLayoutParam(vg.getLayoutParams().height) + "\" " + android_tag;
			layoutparam += " android:orientation=\"" + makeLayoutOri(((LinearLayout) vg).getOrientation()) + "\" ";
			result = "<" + tagstr + " xmlns:android=\"http://schemas.android.com/apk/res/android\" " + layoutparam + ">" + result + "</" + tagstr + ">";
		}
		return result;
	}

	private static String makeLayoutOri(int enumint) {
		return enumint == LinearLayout.HORIZONTAL ? "horizontal" : enumint == LinearLayout.VERTICAL ? "vertical" : "";
	}

	/**
	 * Positive sizes are printed as numbers, MATCH_PARENT (-1) as match_parent and WRAP_CONTENT
	 * (-2) as wrap_content; 0 and other values print as "".
	 */
	private static String makeLayoutParam(int enumint) {
		return enumint > 0 ? "" + enumint : enumint == ViewGroup.LayoutParams.MATCH_PARENT ? "match_parent" : enumint == ViewGroup.LayoutParams.WRAP_CONTENT ? "wrap_content" : "";
	}

}
