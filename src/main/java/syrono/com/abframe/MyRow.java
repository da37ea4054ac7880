/*
 * Builds a horizontal row from a JSON settings object. Rend first styles the row from the "属性●"
 * section. It then renders each named child, in the order MyJsonJob.JSONArraySort gives, through
 * MyJsonJob.RendJsonPgeWith, and adds each result to itself. The settings field must be set before
 * Rend; data may be null, and the keys that read from it are then skipped. Background images load
 * through MyHttpBmpJob and are applied in its OnDone callback.
 */
package syrono.com.abframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import syrono.com.abframe.util.MyHttpBmpJob;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRow extends LinearLayout implements MyView{
    Context ctx;
    /**
     * Set to this in the constructor; the load callbacks, the click listener and getView reach the
     * row through it.
     */
    MyRow ll;
    public MyRow(Context ctx){
        super(ctx);
        this.ctx=ctx;
        ll=this;
    }

    @Override
    public JSONObject getdata() {
        return data;
    }

    @Override
    public JSONObject getSettings() {
        return settings;
    }

    @Override
    public Object getExtraData() {
        return extraData;
    }

    @Override
    public void setExtraData(Object object) {
        extraData=object;
    }
    @Override
    public View getView() {
        return ll;
    }

    JSONObject data;
    JSONObject settings;
    Object extraData;

    /**
     * Throws JSONException when a key read with getString or getJSONObject is missing or has the
     * wrong type, for example a "是否显示" value naming a field absent from data.
     */
    public void Rend() throws JSONException {
        //横排的容器，即横排线性布局
        ll.setOrientation(LinearLayout.HORIZONTAL);
        MyJsonJob.WRAPCONTENT(ll);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        //取出控件属性
        JSONObject jsonObject=settings;
        // Later setGravity calls replace earlier ones, so a "垂直对齐" of "居上" overrides the
        // horizontal alignment chosen here.
        if (jsonObject.has("属性●")){
            JSONObject sx=jsonObject.getJSONObject("属性●");
            if(sx.has("水平对齐")){
                String alignStr=sx.getString("水平对齐");
                if (alignStr.equals("居右")) ll.setGravity(Gravity.END);
                if (alignStr.equals("居中")) ll.setGravity(Gravity.CENTER);
            }
            // The setting's value is a key into data: "1" there shows the row, "0" hides it, and
            // any other value leaves visibility as it was.
            if (data!=null&&sx.has("是否显示")){
                String isShow=sx.getString("是否显示");
                String show=data.getString(isShow);
                if (show.equals("1")) ll.setVisibility(View.VISIBLE);
                else if(show.equals("0")) ll.setVisibility(View.GONE);
            }
            if (sx.has("垂直对齐")){
                String alignStr=sx.getString("垂直对齐");
                if (alignStr.equals("居上")) ll.setGravity(Gravity.TOP);
            }
            if (sx.has("背景颜色")){
                String c=sx.getString("背景颜色");
                ll.setBackgroundColor(Color.parseColor(c));
            }
            if (sx.has("背景图片")){
                String c=sx.getString("背景图片");
                new MyHttpBmpJob(c){
                    @Override
                    protected void OnDone(android.graphics.Bitmap mbitmap) {
                        Drawable mDrawable = new BitmapDrawable(ctx.getResources(), mbitmap);
                        ll.setBackgroundDrawable(mDrawable);
                    }
                };
            }
            // The value is a comma-separated list of image addresses and one is picked at random,
            // e.g. three entries give Math.random()*3 in [0,3), truncated to index 0, 1 or 2.
            if (sx.has("随机更换背景图片")){
                String c=sx.getString("随机更换背景图片");
                String[] strings=c.split(",");
                int i=(int)(Math.random()*strings.length);
                new MyHttpBmpJob(strings[i]){
                    @Override
                    protected void OnDone(android.graphics.Bitmap mbitmap) {
                        Drawable mDrawable = new BitmapDrawable(ctx.getResources(), mbitmap);
                        ll.setBackgroundDrawable(mDrawable);
                    }
                };
            }

            if (sx.has("高度")){
                String h=sx.getString("高度");
                MyJsonJob.setLayoutWidthHeight(ll,ViewGroup.LayoutParams.MATCH_PARENT,MyJsonJob.CaclExp(h));
            }
            if (sx.has("内边距")){
                int w=(int)MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_PX(sx.getString("内边距"));
                ll.setPadding(w,w,w,w);
            }
            // "a,b" gives left and right margins of a and top and bottom margins of b; a single
            // value is used for all four sides.
            if (sx.has("边距")){
                String bjStr=sx.getString("边距");
                String wStr=bjStr;
                String hStr=bjStr;
                if (bjStr.contains(",")){
                    wStr=bjStr.split(",")[0];
                    hStr=bjStr.split(",")[1];
                }
                int wv= (int) MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_PX(wStr);
                int hv= (int) MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_PX(hStr);
                // The cast requires the row's layout params to already be
                // LinearLayout.LayoutParams.
                LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)ll.getLayoutParams();
                params.setMargins(wv,hv,wv,hv);
                ll.setLayoutParams(params);
            }
            if (sx.has("ID▲")){
                ll.setTag(sx.getString("ID▲"));
            }
            // The action object is captured once here and passed, with the clicked view, to
            // MyJsonJob.doClick on every click.
            if (sx.has("点击")){
                final JSONObject actions=sx.getJSONObject("点击");
                ll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyJsonJob.doClick(v,actions);
                    }
                });
            }

            MyJsonJob.commonRend(ll,sx,data);
        }
        //显示内容
        if (jsonObject.has("内容")){
            // Without a "内容" key, the names of the settings object itself are rendered as the
            // children.
            jsonObject=jsonObject.getJSONObject("内容");
        }
        // names() is null for an empty object, so no children are added.
        if (jsonObject.names()!=null) {
            Object[] os=MyJsonJob.JSONArraySort(jsonObject.names());
            for (Object osi : os) {
                JSONObject o = new JSONObject("{}");
                // Each child is wrapped in a one-key object under its own name, e.g. {"x":{...}},
                // and rendered with this row as parent and the same data.
                o.put(osi.toString(), jsonObject.getJSONObject(osi.toString()));
                ll.addView(MyJsonJob.RendJsonPgeWith(o, ll,data));
            }
        }
    }
}
