package gd.fjtsoft.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import syrono.com.abframe.MyButton;
import syrono.com.abframe.util.HisHttpJob;
import syrono.com.abframe.util.OnActivityResult;

import com.diy.utils.LogUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import java.util.LinkedList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class tbpPort extends HisHttpJob implements Handler.Callback, OnActivityResult {
	private void show() {
		showToast("支付功能未开放");
	}

	private LinkedList reParams(JSONObject jo) {
		// strip the outer braces of the JSON object
		String query = jo.toString().substring(1);
		query = query.substring(0, query.length() - 1);
		LogUtil.YJJ("查询条件：" + query);
		LinkedList params = new LinkedList();
		params.add(new BasicNameValuePair("page", "1"));
		params.add(new BasicNameValuePair("rp", "20"));
		params.add(new BasicNameValuePair("sortname", "id"));
		params.add(new BasicNameValuePair("sortorder", "desc"));
		params.add(new BasicNameValuePair("query", query));
		params.add(new BasicNameValuePair("type", ""));
		params.add(new BasicNameValuePair("iegohell", ""));

		return params;
	}

	private LinkedList reqtypeParams(String qtype) {
		LinkedList params = new LinkedList();
		params.add(new BasicNameValuePair("page", "1"));
		params.add(new BasicNameValuePair("rp", "20"));
		params.add(new BasicNameValuePair("sortname", "id"));
		params.add(new BasicNameValuePair("sortorder", "desc"));
		params.add(new BasicNameValuePair("query", ""));
		params.add(new BasicNameValuePair("qtype", qtype));
		params.add(new BasicNameValuePair("iegohell", ""));
		return params;
	}

	private JSONObject StringToJson(String ResponsedStr) throws JSONException {
		// A response starting with "[{" is treated as a one-element array, and its outer brackets
		// are dropped so the object can be parsed.
		if (ResponsedStr.startsWith("[{")) {
			ResponsedStr = ResponsedStr.substring(1,
					ResponsedStr.length() - 1);
		}
		JSONObject jsonObject = new JSONObject(ResponsedStr);
		if (jsonObject.has("PropertyFurniture")) {
			String temp = jsonObject.getString("PropertyFurniture");
			// Any furniture code other than "1", "2" or "3" is replaced with 未知.
			if (temp.equals("1"))
				jsonObject.put("PropertyFurniture", "全齐");
			else if (temp.equals("2"))
				jsonObject.put("PropertyFurniture", "部分");
			else if (temp.equals("3")) {
				jsonObject.put("PropertyFurniture", "无");
			} else
				jsonObject.put("PropertyFurniture", "未知");
		}
		if (jsonObject.has("PropertyUsage")) {
			String temp = jsonObject.getString("PropertyUsage");
			// An empty usage value is left as it is.
			if ((temp != null) && (!temp.isEmpty())) {
				try {
					int useage = Integer.parseInt(temp);
					// Codes 6 and 10 map to an empty string, and any other unlisted number maps to
					// 住宅.
					switch (useage) {
					case 1:
						jsonObject.put("PropertyUsage", "住宅");
						break;
					case 2:
						jsonObject.put("PropertyUsage", "厂房");
						break;
					case 3:
						jsonObject.put("PropertyUsage", "仓库");
						break;
					case 4:
						jsonObject.put("PropertyUsage", "商铺");
						break;
					case 5:
						jsonObject.put("PropertyUsage", "写字楼");
						break;
					case 6:
						jsonObject.put("PropertyUsage", "");
						break;
					case 7:
						jsonObject.put("PropertyUsage", "商住楼");
						break;
					case 8:
						jsonObject.put("PropertyUsage", "别墅");
						break;
					case 9:
						jsonObject.put("PropertyUsage", "地皮");
						break;
					case 10:
						jsonObject.put("PropertyUsage", "");
						break;
					case 11:
						jsonObject.put("PropertyUsage", "车位");
						break;
					case 12:
						jsonObject.put("PropertyUsage", "土地");
						break;
					default:
						jsonObject.put("PropertyUsage", "住宅");
					}
				} catch (Exception ex) {
					// A non-numeric usage code returns here, so PropertyDirection keeps its raw
					// code.
					return jsonObject;
				}
			}
		}
		if (jsonObject.has("PropertyDirection")) {
			String temp = jsonObject.getString("PropertyDirection");
			// An empty direction ends the conversion and returns the object as it stands.
			if ((temp == null) || (temp.isEmpty())) {
				return jsonObject;
			}
			LogUtil.YJJ("PropertyDirection:" + temp);
			// Unlike usage, this parse is not caught, so a non-numeric direction throws
			// NumberFormatException to the caller.
			int direction = Integer.parseInt(temp);
			switch (direction) {
			case 1:
				jsonObject.put("PropertyDirection", "南");
				break;
			case 2:
				jsonObject.put("PropertyDirection", "西南");
				break;
			case 3:
				jsonObject.put("PropertyDirection", "西北");
				break;
			case 5:
				jsonObject.put("PropertyDirection", "东");
				break;
			case 6:
				jsonObject.put("PropertyDirection", "北");
				break;
			case 7:
				jsonObject.put("PropertyDirection", "南北");
				break;
			case 8:
				jsonObject.put("PropertyDirection", "东南");
				break;
			case 9:
				jsonObject.put("PropertyDirection", "东西");
				break;
			case 10:
				jsonObject.put("PropertyDirection", "东北");
				break;
			case 11:
				jsonObject.put("PropertyDirection", "西");
				break;
			case 12:
			// Code 4 has no case, so it falls to 未知 along with 12.
			default:
				jsonObject.put("PropertyDirection", "未知");
			}
		}
		return jsonObject;
	}

	private void Countdown() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					int second = 60;
					while(true)
					{
						// Each tick sleeps before it sends, so messages carry 59 down to 0, one
						// per second, and the thread ends after one more sleep.
						Thread.sleep(1000);
						if (second == 0)
							break;
						second--;
						Message msg = handler.obtainMessage();
						msg.arg1 = second;
						handler.sendMessage(msg);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * The handler binds to the Looper of the thread that builds this object, and handleMessage
	 * runs on that thread.
	 */
	Handler handler = new Handler(this);
	MyButton CountdownButton;

	@Override
	public boolean handleMessage(Message msg) {
		// CountdownButton must be assigned before the first tick arrives.
		CountdownButton.setText("" + msg.arg1);
		if (msg.arg1 == 0)
		{
			// Only the final tick, with arg1 at 0, makes the button clickable again.
			CountdownButton.setClickable(true);
			CountdownButton.setText("重新发送");
		}
		return false;
	}
	public static void share(Context context,int id)
	{
				// onActivityResult looks up the same descriptor, so both places must use the same
				// string.
				final UMSocialService mController = UMServiceFactory.getUMSocialService(
						"com.fjt.share");
				mController
						.setShareContent("，真房源、真服务、真无忧，http://erp.example");
				// An id of -1 shares text only, with no image.
				if(id!=-1)
					mController.setShareMedia(new UMImage(context,
							BitmapFactory.decodeResource(context.getResources(),
									id)));
				String appIDWEIXIN = "YOUR_WEIXIN_APP_ID";
				String appSecretWEIXIN = "YOUR_WEIXIN_APP_SECRET";
				UMWXHandler wxHandler = new UMWXHandler(context, appIDWEIXIN,
						appSecretWEIXIN);
				wxHandler.addToSocialSDK();
				// 添加 微信朋友圈
				UMWXHandler wxHandler2 = new UMWXHandler(context, appIDWEIXIN,
						appSecretWEIXIN);
				// This second WeChat handler targets Moments.
				wxHandler2.setToCircle(true);
				wxHandler2.addToSocialSDK();
				
				// The context must be an Activity because of these casts.
				UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(((Activity) context),
						"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
				qqSsoHandler.addToSocialSDK();
				QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
						((Activity) context), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
				qZoneSsoHandler.addToSocialSDK();
				
				mController.getConfig().setSsoHandler(new SinaSsoHandler());
				mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
				mController.openShare(((Activity) context), false);
				
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  UMSocialService mController = UMServiceFactory.getUMSocialService("com.fjt.share");
	        // hand the SSO authorization result to the matching handler
	        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
	        if(ssoHandler != null){
	           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }

	}
}
