/*
 * Reads a city and an address from the launching intent's extras and geocodes them with the Baidu
 * GeoCoder. When a location comes back, it drops a red pin there and centres the map on it at zoom
 * 17. If either value is missing, or the search returns no usable result, a toast is shown and the
 * activity finishes. The GeoCoder and MapView created in onCreate are released in onDestroy.
 */
package gd.fjtsoft.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.diy.utils.LogUtil;

import gd.fjtsoft.com.R;

/**
 * 地址转经纬度，然后进行定位显示
 */
public class BaiDuActivity extends Activity {

	/**
	 * Assigned only once both extras are present; it stays null otherwise, which is why onDestroy
	 * checks it before releasing.
	 */
	MapView mapView;
	BaiduMap baiduMap;
	// 地址搜索类
	GeoCoder geoCoder;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bai_du);
		Intent intent = getIntent();
		// 获取传递过来的数据
		Bundle bundle = intent.getExtras();
		// With no extras at all nothing is set up and the activity stays open, showing only the
		// bare layout.
		if (bundle != null) {
			// 获取值
			String city = bundle.getString("city");
			String address = bundle.getString("address");
			LogUtil.YJJ("city:" + city + "  address:" + address);
			if (city == null || address == null) {
				Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			mapView = (MapView) findViewById(R.id.bmapView);
			// 获取百度地图实例对象
			baiduMap = mapView.getMap();
			// The listener is registered before geocode is called so that the asynchronous result
			// has a receiver.
			geoCoder = GeoCoder.newInstance();
			// 地址定位查询监听
			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				// 地址定位结果回调
				@Override
				public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
					LogUtil.YJJ("百度地图检索结果:" + geoCodeResult);
					// A null result or any error code other than NO_ERROR ends the screen; only a
					// clean result goes on to mark the location.
					if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
						Toast.makeText(BaiDuActivity.this, "没有检索到结果", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						// 创建一个Bitmap对象
						BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.pin_red);
						// 创建图层
						OverlayOptions option=new MarkerOptions().position(geoCodeResult.getLocation())
								.icon(bitmap);
						// 添加图层
						baiduMap.addOverlay(option);
						// 设置好地图的状态，没有进行设置，地图默认缩放级别是全国
						MapStatus mMapStatus = new MapStatus.Builder().target(geoCodeResult.getLocation()).zoom(17)
								.build();
						// 将地图状态改变
						MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
						// 通知百度地图改变状态
						baiduMap.setMapStatus(mMapStatusUpdate);
					}
				}

				// 反地址定位结果回调
				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
				}
			});
			// 检索指定的城市地址
			geoCoder.geocode(new GeoCodeOption().city(city).address(address));
		}
	}

	@Override
	protected void onDestroy() {
		// The null checks cover the paths where onCreate returned before these objects were
		// created.
		if (geoCoder != null) geoCoder.destroy();
		if (mapView != null) mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * A public method taking a View matches the signature Android uses for a click handler named
	 * in layout XML; it finishes the activity.
	 */
	public void back(View v) {
		this.finish();
	}
}
