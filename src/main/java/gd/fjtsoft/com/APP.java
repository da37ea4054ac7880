/*
 * Application class that runs the startup work for the whole process. On creation it copies its
 * static settings into the shared MyApplication fields, starts GPS updates if the GPS provider is
 * on, and starts the Baidu location client. It then initialises the push and map SDKs and starts
 * LoginService. Both location sources write the same static weiDu and jingDu strings, so whichever
 * source reports last wins; BDCity is set only by the Baidu callback.
 */
package gd.fjtsoft.com;

import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import syrono.com.abframe.MyApplication;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.diy.utils.LogUtil;
import com.umeng.socialize.utils.Log;

import gd.fjtsoft.com.utils.ContextUtil;

import java.io.File;

public class APP extends MyApplication implements LocationListener {
	@Override
	public void onCreate() {
		super.onCreate();
		MyApplication.List_ID_Name = List_ID_Name;
		outPort = new tbpPort();
		AppRootPath = MyApplication.AppRootPath;
		MyApplication.SiteUrl = SiteUrl;
		Log.LOG = true;
		MyApplication.DebugMode = false;
		ContextUtil.mContext = this;
		LocationManager locManage = null;
		// GPS listeners are registered only if the provider is enabled at launch; otherwise only
		// the Baidu client supplies coordinates.
		if (isGpsEnable()) {
			locManage = (LocationManager) getSystemService(LOCATION_SERVICE);
			locManage.requestSingleUpdate(LocationManager.GPS_PROVIDER, this,
					null);
			// Requests updates no more often than every 100 ms and only after at least 1 metre of
			// movement, each delivered to onLocationChanged on this object.
			locManage.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					100L, 1, this);

			Criteria criteria = new Criteria();

			/** 设置高精度 */
			criteria.setAccuracy(Criteria.ACCURACY_FINE);

			/** 指定是否需要高度信息。 */
			criteria.setAltitudeRequired(false);

			/** 设置是否需要方位信息 */
			criteria.setBearingRequired(false);

			/** 设置是否允许运营商收费 */
			criteria.setCostAllowed(true);

			/** 设置对电源的需求 */
			criteria.setPowerRequirement(Criteria.POWER_LOW);

		} else {
			LogUtil.YJJ("GPS 未打开");
		}
		// 初始化
		mLocClient = new LocationClient(this);
		// Fixes from this client arrive in BDLocationListenerImpl, which overwrites the same
		// coordinate fields as the GPS listener.
		mLocClient.registerLocationListener(new BDLocationListenerImpl());
		setLocationOption();
		mLocClient.start();
		// 极光推送
		// 启动日志
		JPushInterface.setDebugMode(true);
		JPushInterface.init(getApplicationContext());
		// 百度地图
		SDKInitializer.initialize(getApplicationContext());
		LogUtil.isDebuggable(getApplicationContext());
		// 自动登录
		Intent intent = new Intent(APP.this,LoginService.class);
		// Started rather than bound, which begins LoginService's ten-minute re-login cycle.
		startService(intent);
	}

	// +++++++++++++++百度地图++++++++++++++++++++++++++++++++++++++
	LocationClient mLocClient;

	// 实现定位回调监听
	public class BDLocationListenerImpl implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location != null) {
				// Only non-null fixes update state; a null location leaves the previous city and
				// coordinates unchanged.
				BDCity = location.getCity();
				LogUtil.YJJ("百度地图定位城市：" + BDCity);
				// Coordinates are kept as decimal strings, so a latitude of 23.1 is stored as
				// "23.1".
				weiDu = "" + location.getLatitude();
				jingDu = "" + location.getLongitude();
			}
		}
	}

	/**
	 * Called by LocationManager for GPS fixes; unlike the Baidu callback, it never touches BDCity.
	 */
	public void onLocationChanged(Location location) {
		LogUtil.YJJ("位置发生变化");
		weiDu = "" + location.getLatitude();
		jingDu = "" + location.getLongitude();
	}

	public void onProviderDisabled(String provider) {

	}

	public void onProviderEnabled(String provider) {

	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Checked only once, in onCreate, so turning the provider on later does not register the GPS
	 * listeners.
	 */
	private boolean isGpsEnable() {
		LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
		boolean enabled = service
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (enabled) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置定位参数
	 */
	private void setLocationOption() {
		// Turns GPS on, asks for full address data so getCity() can return a city, and disables
		// cached fixes.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setAddrType("all");// 设置地址信息，仅设置为“all”时有地址信息，默认无地址信息
		option.setPriority(2); // 设置网络优先
		option.setPriority(1); // 设置Gps优先
		option.disableCache(true);// 设置禁用缓存定位，默认为false
		mLocClient.setLocOption(option);
	}
	// +++++++++++++++百度地图++++++++++++++++++++++++++++++++++++++

	public static String List_ID_Name = "id";
	/**
	 * Set in onCreate from MyApplication.AppRootPath, so it is null until onCreate runs.
	 */
	public static File AppRootPath;
	public static String SiteUrl = "http://portal.example";
	public static String UserID, City, BDCity;
	public static boolean DebugMode = false;
	public static String UserRole;
	/**
	 * Latitude and longitude as strings, null until the first fix from either source.
	 */
	public static String weiDu;
	public static String jingDu;
	public static String userface;
	public static int isRent = 1;// 是否出租
}
