/*
 * Turns a JSON description into a styled Button. Rend reads each recognised key in turn and
 * applies size, margins, text style, a state-based background colour, remote background images,
 * text, tag, visibility and a click action. Remote images arrive through MyHttpBmpJob callbacks,
 * so backimg, hiback and isSelected change after Rend returns, and whichever callback runs last
 * decides the visible background. A submit button posts the enclosing form's fields and sends the
 * reply to one of three places: a form refill, the actions under a matching "Result" key, or a
 * toast.
 */
package syrono.com.abframe;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import syrono.com.abframe.util.MyHttpBmpJob;
import syrono.com.abframe.util.MyHttpJob;
import syrono.com.abframe.util.println;

import com.diy.utils.LogUtil;

import java.util.LinkedList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyButton extends Button implements MyView {

	public static String defaultColor = "#cccccc";
	String BTNTYPE = "";
	
	/**
	 * Set only by the "是否选中" image callbacks, to match the selection state they apply.
	 */
	boolean isSelected;
	
	public MyButton(Context context) {
		super(context);
		ctx=context;
		// The anonymous listeners and jobs below reach the button through this field, because
		// inside them this means the anonymous object.
		thebutton=this;
		if(MyApplication.MyFont!=null)
			this.setTypeface(MyApplication.MyFont);
	}
	MyButton thebutton;
	Context ctx;
	public Drawable backimg;
	public Drawable hiback;//高亮的背景图
	String HideValue="";
	public void Rend(final JSONObject jsonObject) throws JSONException {

		// Width and height start as wrap-content and are overridden by "宽度"/"高度" when present; the
		// margin step below casts these params to LinearLayout.LayoutParams.
		MyJsonJob.setLayoutWidthHeight(this,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		
		if(jsonObject.has("宽度")){
			String value=jsonObject.getString("宽度");
			int px=MyJsonJob.CaclExp(value);
			this.getLayoutParams().width=px;
		}
		
		if(jsonObject.has("高度")){
			String value=jsonObject.getString("高度");
			int px=MyJsonJob.CaclExp(value);
			this.getLayoutParams().height=px;
		}
		
		if(jsonObject.has("HideValue")){
			HideValue=jsonObject.getString("HideValue");
		}
		if(jsonObject.has("边距")){
			String value=jsonObject.getString("边距");
			int px=MyJsonJob.CaclExp(value);
			android.widget.LinearLayout.LayoutParams lp= (android.widget.LinearLayout.LayoutParams)this.getLayoutParams();
			lp.setMargins(px, px, px, px);
			this.setLayoutParams(lp);
		}
		if(jsonObject.has("字体颜色")){
			String value=jsonObject.getString("字体颜色");
			this.setTextColor(Color.parseColor(value));
		}
		if(jsonObject.has("字体大小")){
			String value=jsonObject.getString("字体大小");
			this.setTextSize(MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_DP(value));
		}
		if(jsonObject.has("背景颜色")){
			String color=jsonObject.getString("背景颜色");
			// StateListDrawable uses the first added state set that matches, so order matters. An
			// idle button matches the first entry, focused but not pressed matches the third, and
			// any pressed state lands on the fifth or sixth, so every combination is covered.
			StateListDrawable drawable = new StateListDrawable(); 
			if(jsonObject.has("点击背景颜色")){
				String pressedColor=jsonObject.getString("点击背景颜色");
				drawable.addState(new int[]{-android.R.attr.state_focused,-android.R.attr.state_selected,-android.R.attr.state_pressed},new ColorDrawable(Color.parseColor(color)));
				drawable.addState(new int[]{-android.R.attr.state_focused,android.R.attr.state_selected,-android.R.attr.state_pressed},new ColorDrawable(Color.parseColor(pressedColor)));
				drawable.addState(new int[]{android.R.attr.state_focused,-android.R.attr.state_selected,-android.R.attr.state_pressed},new ColorDrawable(Color.parseColor(pressedColor)));
				drawable.addState(new int[]{android.R.attr.state_focused,android.R.attr.state_selected,-android.R.attr.state_pressed},new ColorDrawable(Color.parseColor(pressedColor)));
				drawable.addState(new int[]{android.R.attr.state_selected,android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(pressedColor)));
				drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(pressedColor)));
			}else{
				// Without "点击背景颜色" every state gets defaultColor, so pressing shows no change.
				drawable.addState(new int[]{-android.R.attr.state_focused,-android.R.attr.state_selected,-android.R.attr.state_pressed},new ColorDrawable(Color.parseColor(MyButton.defaultColor)));
				drawable.addState(new int[]{-android.R.attr.state_focused,android.R.attr.state_selected,-android.R.attr.state_pressed},new ColorDrawable(Color.parseColor(MyButton.defaultColor)));
				drawable.addState(new int[]{android.R.attr.state_focused,-android.R.attr.state_selected,-android.R.attr.state_pressed},new ColorDrawable(Color.parseColor(MyButton.defaultColor)));
				drawable.addState(new int[]{android.R.attr.state_focused,android.R.attr.state_selected,-android.R.attr.state_pressed},new ColorDrawable(Color.parseColor(MyButton.defaultColor)));
				drawable.addState(new int[]{android.R.attr.state_selected,android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(MyButton.defaultColor)));
				drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(MyButton.defaultColor)));
			}
			
			// The "背景图片" callback below replaces this drawable whenever its image arrives.
			this.setBackgroundDrawable(drawable);
			
			
		}

		if(jsonObject.has("高亮背景")){
			String value=jsonObject.getString("高亮背景");
			// This callback only stores the highlight image and does not apply it to the view. Its
			// presence also sets the button type, which is "RADIO" when "TYPE" is absent.
			new MyHttpBmpJob(value){
				@Override
				protected void OnDone(Bitmap bmp) {
					BitmapDrawable cur = new BitmapDrawable(ctx.getResources(), bmp);
					hiback=cur;
				};
			};
			
			if(jsonObject.has("TYPE")){
				BTNTYPE=jsonObject.getString("TYPE");
			}else{
				BTNTYPE="RADIO";
			}
		}
		
		if(jsonObject.has("背景图片")){
			String value=jsonObject.getString("背景图片");
			new MyHttpBmpJob(value){
				@Override
				protected void OnDone(Bitmap bmp) {
					BitmapDrawable cur = new BitmapDrawable(ctx.getResources(), bmp);
					backimg=cur;
					thebutton.setBackgroundDrawable(backimg);
				};
			};
		}
		
		if(jsonObject.has("是否选中")){
			String value=jsonObject.getString("是否选中");
			if(value.equals("是")){
				// A "是否选中" entry needs the matching image key. getString throws JSONException,
				// which Rend propagates, if that key is missing.
				String hiUrl=jsonObject.getString("高亮背景");
				new MyHttpBmpJob(hiUrl){
					@Override
					protected void OnDone(Bitmap bmp) {
						BitmapDrawable cur = new BitmapDrawable(ctx.getResources(), bmp);
						hiback=cur;
						thebutton.setSelected(true);
						thebutton.setBackgroundDrawable(hiback);
						isSelected=true;
					};
				};
			}else{
				String backUrl=jsonObject.getString("背景图片");
				new MyHttpBmpJob(backUrl){
					@Override
					protected void OnDone(Bitmap bmp) {
						backimg = new BitmapDrawable(ctx.getResources(), bmp);
						thebutton.setSelected(false);
						thebutton.setBackgroundDrawable(backimg);
						isSelected=false;
					};
				};
				
			}
			
			
		}
		
		if(jsonObject.has("值")){
			String value=jsonObject.getString("值");
			
			this.setText(value);
		}
		
		
		if(jsonObject.has("ID▲")){
			String value=jsonObject.getString("ID▲");
			// The submit handler later saves this tag under "submitbutton".
			this.setTag(value);
		}

		if(jsonObject.has("display")){
			String value=jsonObject.getString("display");
			if(value.equals("none")){
				this.setVisibility(GONE);
			}
		}

		

		// setOnClickListener keeps only the last listener, so if this and "是否提交表单" are both "是",
		// the submit listener installed below wins.
		if(jsonObject.has("是否退出APP")){
			if(jsonObject.getString("是否退出APP").equals("是"))
				this.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MyJsonJob.exit0();
					}
				});
		}
		
		

		if(jsonObject.has("是否提交表单")){
			if(jsonObject.getString("是否提交表单").equals("是")){
				// This is read at render time, so a submit button without a "Result" object makes
				// Rend throw JSONException.
				final JSONObject Result=jsonObject.getJSONObject("Result");
				this.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						
  					  String u="";
						try {
							// A missing "URL" leaves u empty, so the request goes to
							// MyApplication.SiteUrl alone.
							u = jsonObject.getString("URL");
						} catch (JSONException e) {
							e.printStackTrace();
						}

  					if(!(u.startsWith("http")||u.startsWith("tbp://"))){
  						u=MyApplication.SiteUrl+u;
  					}
  					

  					// Fields are collected from the body container holding this button. The same
  					// container is used to refill or look up inputs when the reply arrives.
  					final ViewGroup vg=MyJsonJob.getBodyByView(thebutton);
  					LinkedList<BasicNameValuePair> params=MyJsonJob.collectForm(vg);
  					
  					new MyHttpJob(u,params){
  						@Override
  						public void OnDone(String ResponsedStr) {
  							// An empty "Result" object treats the reply as form data for fillform.
  							// Otherwise the exact reply text is used as a key into "Result".
  							LogUtil.YJJ("OnDone:"+ResponsedStr);
  							//可能是普通的文字,可能是JSON

  							if(Result.length()==0){
  								//没有关联任何action,默认为填表单
  								try {
									MyJsonJob.fillform(vg,ResponsedStr);
								} catch (JSONException e) {
									e.printStackTrace();
								}
  								
  							}else{
  								// For example, with Result {"OK":{...}} and a reply of exactly
  								// "OK", that entry's actions run. Any other text goes to the toast
  								// branch.
  								if(Result.has(ResponsedStr)){//如果返回结果就是结果集合数组中的一个

	  								JSONObject onejo;
	  								
									try {
										onejo = Result.getJSONObject(ResponsedStr);
										
										
										//这里预处理存储本地账号密码记录
			  							if(onejo.has("本地存储用户帐号和密码")){
			  								// The account and password values name the tags of the
			  								// two input views. Their current text, those tags and
			  								// this button's tag are saved to the private "user"
			  								// preferences before the entry's actions run.
			  								JSONObject storage=onejo.getJSONObject("本地存储用户帐号和密码");
			  								String au=storage.getString("Account");
			  								String ps=storage.getString("Password");
			  								
			  								SharedPreferences msp=ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
			  								SharedPreferences.Editor ed=msp.edit();
			  								
			  								String now_au="";
			  								String now_ps="";
			  								
			  								TextView accountView=(TextView)vg.findViewWithTag(au);
			  								now_au=accountView.getText().toString();
			  								TextView passwordView=(TextView)vg.findViewWithTag(ps);
			  								now_ps=passwordView.getText().toString();
			  
			  								
			  								ed.putString("account", now_au);//本地存账号
			  								ed.putString("password", now_ps);
			  								ed.putString("accountInput", au);//账号和密码输入框的id
			  								ed.putString("passwordInput", ps);
			  								ed.putString("submitbutton", thebutton.getTag().toString());
			  								ed.apply();
			  								
			  					            }
			  								
									// The matched entry's keys, including the storage key, are
									// ordered by JSONArraySort and each is passed to
									// ProcessClickTo with the clicked view.
									Object[] rows= MyJsonJob.JSONArraySort(onejo.names());
									for(Object ro : rows){//按键值大小排顺序
			  							MyJsonJob.ProcessClickTo(v, onejo, ro.toString());
			  				 		}
										
									} catch (JSONException e) {
										e.printStackTrace();
									}
  								}else{
  									//如果返回的是一段提示字符串
  									if(ResponsedStr.length()<1000){
  										// Replies under 1000 characters are shown as they are.
  										// Longer ones get a generic error toast and are only
  										// logged.
  										Toast.makeText(ctx, ResponsedStr, Toast.LENGTH_SHORT).show();
  									}else{
  										Toast.makeText(ctx, "提交时出错了。请检查输入的内容。", Toast.LENGTH_SHORT).show();
  										println.i(ResponsedStr);
  									}
  								}
  							}
  							
  						}
  					};
					}
				});
				
			}
		}
	}
	
	
	//以下是实现MyView 接口
	@Override
	public Object getExtraData() {
		return null;
	}
	@Override
	public void setExtraData(Object obj) {
	}
	@Override
	public JSONObject getdata() {
		return null;
	}
	@Override
	public View getView() {
		// Only getView carries anything for a button; it returns this view.
		return thebutton;
	}
	@Override
	public JSONObject getSettings() {
		return null;
	}


}
