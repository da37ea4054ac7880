/*
 * A drag-reorderable grid that loads a list of JSON rows into ServerData from the "URL" in
 * settings and shows each one as a row built from the "表单行" template. The public settings field
 * must be assigned before Create or Update, which both read it without a check. Create installs
 * the drag listener, sets the column count and choice mode, and starts the fetch; the adapter is
 * created when the reply arrives. Update refetches into the same list and refreshes that adapter,
 * so it depends on Create's fetch having finished.
 */
package syrono.com.abframe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import syrono.com.abframe.pic_ext.DragGridView;
import syrono.com.abframe.util.MyHttpJob;
import syrono.com.abframe.util.println;

import com.diy.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGridView extends DragGridView {

	/**
	 * Holds the rows in display order; the adapter, the drag listener and Update all read or
	 * change this list.
	 */
	public List<JSONObject> ServerData=new ArrayList<JSONObject>();

	Context ctx;public JSONObject settings;
	MyGridView thegrid;

	public MyGridView(Context context) {
		super(context);
		ctx=context;thegrid=this;
	}

	public void Create(JSONObject jsonObject) throws JSONException {

		this.setOnChangeListener(new OnChanageListener() {

			@Override
			public void onFinish() {
				//fire http job here
				try {
					// When a drag ends, the grid's tag is posted as "gridid" to the "拖拽" URL, if
					// that key is set, and the reply is ignored. A grid without a tag sends the
					// text "null".
					if(settings.has("拖拽")){
						String dragto=settings.getString("拖拽");
						LinkedList<BasicNameValuePair> params=new LinkedList<BasicNameValuePair>();
						params.add(new BasicNameValuePair("gridid",thegrid.getTag()+""));
						new MyHttpJob(dragto,params){

							@Override
							public void OnDone(String ResponsedStr) {
							}
						};
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onChange(int from, int to) {
				//only change local data
				JSONObject o=ServerData.get(from);
				if(from<to)
					for(int i=from;i<to;i++){
						Collections.swap(ServerData, i,i+1);
					}
				else{
					if(from>to)
						for(int i=from;i>to;i--){
							Collections.swap(ServerData, i,i-1);
						}
				}
				ServerData.set(to, o);

				((BaseAdapter)thegrid.getAdapter()).notifyDataSetChanged();
			}


		});
		
		if(jsonObject!=null){
			println.i("//这里未来可能需要...处理九宫格对象级别的属性赋值");
		}
		// "列数量" must hold an integer string, or parseInt throws NumberFormatException.
		this.setNumColumns(Integer.parseInt(settings.getString("列数量")));
		this.setStretchMode(STRETCH_COLUMN_WIDTH);
		this.setChoiceMode(CHOICE_MODE_MULTIPLE_MODAL);

		//http job
		String preurl=settings.getString("URL");
		if(!(preurl.startsWith("http")||preurl.startsWith("tbp://"))){
			preurl=MyApplication.SiteUrl+preurl;
		}
	
		//888动态传入
		if(preurl.endsWith("=888")){
			if(ctx instanceof MyPage){
				preurl=preurl.replace("=888", "="+((MyPage)ctx).getpageid());
			}
		}
		
		//data contents/param
		LinkedList<BasicNameValuePair> params=new LinkedList<BasicNameValuePair>();
		// These are fixed request parameters, the same ones Update sends.
		params.add(new BasicNameValuePair("page", "1"));
		params.add(new BasicNameValuePair("rp", "1000"));
		params.add(new BasicNameValuePair("sortname", ""));
		params.add(new BasicNameValuePair("sortorder", ""));
		params.add(new BasicNameValuePair("query", ""));
		params.add(new BasicNameValuePair("qtype", ""));
		params.add(new BasicNameValuePair("iegohell", ""));
		new MyHttpJob(preurl,params){
			@Override
			public void OnDone(String ResponsedStr) {
				try {
					// Rows are appended here without clearing the list; Update clears it first.
					JSONArray joarr=MyJsonJob.getDataArrayFromJSON(ResponsedStr);
					for(int i=0;i<joarr.length();i++){
						ServerData.add(joarr.getJSONObject(i));
					}

				thegrid.setAdapter(new BaseAdapter(){
					@Override
                    public int getCount() {
                    	return ServerData.size();
                    }
					
                    @Override
                    public Object getItem(int position) {
                    	return null;
                    }

                    @Override
                    public long getItemId(int position) {
                            return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                    	MyRow one=null;
                    	// A new cell is a vertical LinearLayout holding one rendered row. The row
                    	// is cached in the cell's tag, so a recycled cell is only refilled, not
                    	// rebuilt.
                    	if(convertView==null){
                    		convertView=new LinearLayout(ctx);
                    		((LinearLayout)convertView).setOrientation(LinearLayout.VERTICAL);

							try {
								one=(MyRow)MyJsonJob.RendRowAsDivWith(settings.getJSONObject("表单行"),ctx,null);
								((LinearLayout)convertView).addView(one);
								convertView.setTag(one);
							} catch (JSONException e) {
								e.printStackTrace();
							}
                    	}else{
                    		one=(MyRow)convertView.getTag();
                    	}
                    	try {
                    		// fillform receives the row's object wrapped in a one-element JSON
                    		// array string.
                    		JSONObject dictData=ServerData.get(position);
							JSONArray dataArray=new JSONArray("[]");
							dataArray.put(dictData);
                    		MyJsonJob.fillform(one,dataArray.toString());
                    	} catch (JSONException e) {
                    		e.printStackTrace();
                    	}
                    	
                    	return convertView;
                    }

			});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	public void Update() throws JSONException {
		//http job
		String preurl=settings.getString("URL");
		if(!(preurl.startsWith("http")||preurl.startsWith("tbp://"))){
			preurl=MyApplication.SiteUrl+preurl;
		}
		
		//888动态传入
		if(preurl.endsWith("=888")){
			if(ctx instanceof MyPage){
				preurl=preurl.replace("=888", "="+((MyPage)ctx).getpageid());
			}
		}
		
		LogUtil.YJJ("九宫格URL"+preurl);
		
		//data contents/param
		LinkedList<BasicNameValuePair> params=new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("page", "1"));
		params.add(new BasicNameValuePair("rp", "1000"));
		params.add(new BasicNameValuePair("sortname", ""));
		params.add(new BasicNameValuePair("sortorder", ""));
		params.add(new BasicNameValuePair("query", ""));
		params.add(new BasicNameValuePair("qtype", ""));
		params.add(new BasicNameValuePair("iegohell", ""));
		new MyHttpJob(preurl,params){
			@Override
			public void OnDone(String ResponsedStr) {
				try {
					LogUtil.YJJ("九宫格数据"+ResponsedStr);
					// The list is cleared only once a reply arrives, so the grid keeps its old
					// rows while the request is pending.
					ServerData.clear();
					JSONArray joarr=MyJsonJob.getDataArrayFromJSON(ResponsedStr);
					for(int i=0;i<joarr.length();i++){
						ServerData.add(joarr.getJSONObject(i));
					}
					((BaseAdapter)thegrid.getAdapter()).notifyDataSetChanged();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	};
	
	}

}
