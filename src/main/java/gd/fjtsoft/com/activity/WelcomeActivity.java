/*
 * Acts as a splash screen: on the first creation in the process it checks the network and runs an
 * update check. It then downloads a page configuration, logs in with the stored account and opens
 * MainActivity on either the main page or the login page. Control passes Update, then the
 * UpdateManager callbacks, then StartFirstPage, then login, and each step is started from an
 * asynchronous callback. Results are shared through static fields on MyApplication and APP, such
 * as SettingsOfPages, RUBIHEIGHT, UserID and UserRole.
 */
package gd.fjtsoft.com.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import syrono.com.abframe.MainActivity;
import syrono.com.abframe.MyApplication;
import syrono.com.abframe.util.DialogHelper;
import syrono.com.abframe.util.MyHttpGetJob;
import syrono.com.abframe.util.NetHelper;
import syrono.com.abframe.util.println;

import com.diy.utils.LogUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import gd.fjtsoft.com.APP;
import gd.fjtsoft.com.R;
import gd.fjtsoft.com.utils.ContextUtil;
import gd.fjtsoft.com.utils.UpdateManager;
import gd.fjtsoft.com.utils.postor;

import java.util.LinkedList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity {

	private ProgressDialog updateProgressDialog;
	private UpdateManager updateMan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When the static starting flag is false, the activity finishes and the process exits.
		// Clearing the flag in the other branch makes any later onCreate take this exit path for
		// as long as it stays false.
		if (!MyApplication.starting) {
			LogUtil.YJJ("退出");
			finish();
			System.exit(1);
		} else {
			MyApplication.starting = false;
			// 启用统计数据加密
			AnalyticsConfig.enableEncrypt(true);
			super.onCreate(savedInstanceState);
			// 无标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_guide);
			// Without a network only the toast is shown, and none of the later steps start.
			if (!NetHelper.checkNetWorkStatus(this)) {
				Toast.makeText(this, "请检查网络!", Toast.LENGTH_SHORT).show();
			} else {
				Update();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 服务器获取配置文件-*/APP/Settings/AppFace.js
	private void StartFirstPage(final Activity splashActivity) {
		// Constructing the job starts the request. OnDone receives the response body and
		// postDelayed defers its processing by 1000 ms.
		new MyHttpGetJob(MyApplication.SiteUrl + "/APP/Settings/AppFace.js") {

			@Override
			protected void OnDone(final String fResponsedStr) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						println.i("AppFace.js DOWNLAD SUCCESS!");

						String ResponsedStr = null;
						Activity ctx = splashActivity;
						try {
							PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
							// Replaces the literal "v 3.1415" with the installed versionName; for
							// versionName "2.0" the text becomes "v 2.0".
							ResponsedStr = fResponsedStr.replace("v 3.1415", "v " + pInfo.versionName);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						// 获取可见区域高度
						Rect frame = new Rect();
						// Stores the height of the window's visible display frame, the area not
						// covered by system decorations, in MyApplication.RUBIHEIGHT.
						ctx.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
						MyApplication.RUBIHEIGHT = frame.height();

						try {
							// Text starting with "var" has its first eight characters dropped
							// before it is parsed; any other text is parsed whole. A parse error
							// shows a toast and returns before login.
							if (ResponsedStr.startsWith("var")) {
								MyApplication.SettingsOfPages = new JSONObject(ResponsedStr.substring(8));
							} else {
								MyApplication.SettingsOfPages = new JSONObject(ResponsedStr);
							}
						} catch (JSONException e) {
							Toast.makeText(ctx, "对不起,配置文件格式错误.重新启动如果还有问题请与APP负责人联系.", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
							return;
						}
						// 登录
						login();
					}
				}, 1000);
			}
		};
	}

	// 检查版本更新
	private void Update() {
		// Declining the upgrade, or having none, leads to StartFirstPage. A failed download offers
		// retry or continue, a successful one calls update, and a cancel finishes the screen.
		updateMan = new UpdateManager(this, new UpdateManager.UpdateCallback() {

			@Override
			public void downloadProgressChanged(int progress) {
				if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
					updateProgressDialog.setProgress(progress);
				}
			}

			@Override
			public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
				if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
					updateProgressDialog.dismiss();
				}
				// After a successful download only updateMan.update() runs; StartFirstPage is not
				// called on this path.
				if (sucess) {
					updateMan.update();
				} else {
					DialogHelper.Confirm(WelcomeActivity.this, "出错了", "下载失败", "重试", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateMan.downloadPackage();
						}
					}, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							StartFirstPage(WelcomeActivity.this);
						}
					});
				}
			}

			@Override
			public void downloadCanceled() {
				finish();
			}

			@Override
			public void checkUpdateCompleted(Boolean hasUpdate, CharSequence updateInfo) {
				Log.i("版本更新提示", hasUpdate + updateInfo.toString());
				if (hasUpdate) {
					// 版本更新对话框
					DialogHelper.Confirm(WelcomeActivity.this, "版本更新提示：", "发现新版本：" + updateInfo, "立即升级", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The progress dialog exists only after the upgrade is accepted; until
							// then the null checks make progress callbacks do nothing.
							updateProgressDialog = new ProgressDialog(WelcomeActivity.this);
							updateProgressDialog.setMessage("正在下载：");
							updateProgressDialog.setIndeterminate(false);
							updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							updateProgressDialog.setMax(100);
							updateProgressDialog.setProgress(0);
							updateProgressDialog.show();
							updateMan.downloadPackage();
						}
					}, "暂不升级", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							StartFirstPage(WelcomeActivity.this);
						}
					});
				} else {
					StartFirstPage(WelcomeActivity.this);
				}
			}
		});
		// Starts the check; every later step is triggered from checkUpdateCompleted.
		updateMan.checkUpdate();
	}

	// 使用保存的账号自动登录
	private void login() {
		// 读取保存的用户信息
		SharedPreferences sharedPreferences = ContextUtil.mContext.getSharedPreferences("user", MODE_PRIVATE);
		final LinkedList<BasicNameValuePair> params = new LinkedList<>();
		final String user = sharedPreferences.getString("account", null);
		final String password = sharedPreferences.getString("password", null);
		sharedPreferences.getString("role", null);
		// 封装参数
		params.add(new BasicNameValuePair("pwd", password));
		params.add(new BasicNameValuePair("user", user));
		new postor("https://app.example/api/Api_App_logon", params) {
			public void postorOnDone(String ResponsedStr) {
				LogUtil.YJJ("info:" + ResponsedStr);
				// 如果登陆成功
				if (ResponsedStr.equals("\"ok\"")) {
					APP.UserID = user == null || user.isEmpty() ? null : user; // 重置帐号 leaves an empty account: a guest
					// The same list is cleared and reused, so the user-information request is sent
					// with no parameters.
					params.clear();
					// 获取用户类型
					new postor("https://app.example/api/Base_App_UserInformation", params) {
						public void postorOnDone(String ResponsedStr) {
							// A reply that is empty or does not start with "{" is ignored, and so
							// is a JSON error. In both cases no navigation happens and the splash
							// stays open.
							if (!ResponsedStr.isEmpty() && ResponsedStr.startsWith("{")) {
								LogUtil.YJJ("info:" + ResponsedStr);
								try {
									JSONObject jsonObject = new JSONObject(ResponsedStr);
									APP.City = jsonObject.getString("Cityname");
									APP.userface = jsonObject.getString("userface");
									APP.isRent = jsonObject.getInt("isOnlyRentOut");
									// Roles are tested in order. A non-"-1" EmpId gives employee,
									// then a non-"-1" CoopId gives partner. A customer is a tenant
									// when isOnlyRentOut is not -1 and an owner when it is, and
									// anyone else is a guest. For example, EmpId "-1", CoopId
									// "-1", CustId "12" and isOnlyRentOut -1 give 业主.
									if (!jsonObject.getString("EmpId").equals("-1")) {
										APP.UserRole = "员工";
									} else if (!jsonObject.getString("CoopId").equals("-1")) {
										APP.UserRole = "合作方";
									} else if (!jsonObject.getString("CustId").equals("-1") && APP.isRent != -1) {
										APP.UserRole = "租客";
									} else if (!jsonObject.getString("CustId").equals("-1") && APP.isRent == -1) {
										APP.UserRole = "业主";
									} else {
										APP.UserRole = "游客";
									}
									MyApplication.other = APP.UserRole;
									LogUtil.YJJ("登录身份：" + APP.UserRole);
									// 登陆成功之后，进入主界面
									Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
									// The extras name a page for MainActivity: this branch passes
									// the main page, and the failure branch below passes the login
									// page.
									intent.putExtra("pagename", "obj01.页面■MainPage");
									intent.putExtra("id", "0");
									startActivity(intent);
									finish();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					};
				} else {
					// 登陆失败
					Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
					intent.putExtra("pagename", "obj02.登陆页面■LOGIN");
					intent.putExtra("id", "0");
					startActivity(intent);
					finish();
				}
			}
		};
	}
}
