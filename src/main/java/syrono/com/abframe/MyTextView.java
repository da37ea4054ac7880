/*
 * Configures a single label from a JSON settings object in one pass of Rend, which applies text,
 * size, colours, padding, alignment, background and icon. The text comes from a literal "值", else
 * from the data field named by "ID▲", else from "PLACEHOLDER"; "动态显示内容" can then replace it from
 * data. Later keys override earlier ones that touch the same property, so the corner-radius keys,
 * handled last, replace the background set before them. Images load through MyHttpBmpJob and are
 * applied in its OnDone callback.
 */
package syrono.com.abframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import syrono.com.abframe.util.MyHttpBmpJob;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTextView extends TextView implements MyView{
    Context ctx;
    MyTextView theLabel;
    public MyTextView(Context context) {
        super(context);
        ctx=context;
        theLabel=this;
        // The shared MyApplication.MyFont is applied only when it has been set; otherwise the
        // default typeface stays.
        if(MyApplication.MyFont!=null) setTypeface(MyApplication.MyFont);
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
        return theLabel;
    }

    JSONObject data;
    JSONObject settings;
    Object extraData;
    /**
     * Set from data's "<ID>_hideValue" entry, or to the Integer -999 when the placeholder text is
     * shown.
     */
    public Object HideValue;
    Drawable stdIcon;
    Drawable hiIcon;
    /**
     * Set when settings contain "需要角标"; badgeView is not assigned in this class.
     */
    boolean hasBadge=false;
    public MyBadge badgeView;


    /**
     * settings must be non-null before this runs. A null data skips the data-bound text and the
     * dynamic content.
     */
    public void Rend() throws JSONException {
        JSONObject jsonObject=settings;
        theLabel.setSingleLine();
        if (jsonObject.has("需要角标")){
            hasBadge=true;
        }
        //显示一行
        theLabel.setSingleLine(true);
        // Multi-line is enabled only for the exact value "是".
        if (jsonObject.has("是否多行")&&jsonObject.getString("是否多行").equals("是")){
            theLabel.setSingleLine(false);
        }
        //设置字体大小
        if (jsonObject.has("字体大小")){
            float fontSize=MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_DP(jsonObject.getString("字体大小"));
            // TextView.setTextSize(float) takes scaled pixels, so the converted value is used as
            // sp.
            theLabel.setTextSize(fontSize);
        }
        //背景颜色
        if (jsonObject.has("背景颜色")){
            String s=jsonObject.getString("背景颜色");
            theLabel.setBackgroundColor(Color.parseColor(s));
        }
        if (jsonObject.has("字体颜色")){
            Object s=jsonObject.get("字体颜色");
            if (s instanceof String) {
                theLabel.setTextColor(Color.parseColor((String) s));
            }
        }
        //高宽内边距
        if (jsonObject.has("高度")){
            String s=jsonObject.getString("高度");
            int r=MyJsonJob.CaclExp(s);
            theLabel.setHeight(r);
        }
        if (jsonObject.has("宽度")){
            String s=jsonObject.getString("宽度");
            int r=MyJsonJob.CaclExp(s);
            theLabel.setWidth(r);
            // Once a fixed width is set, text that does not fit is cut with an ellipsis at the
            // end.
            theLabel.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
        if (jsonObject.has("内边距")){
            String s=jsonObject.getString("内边距");
            int r=MyJsonJob.CaclExp(s);
            theLabel.setPadding(r,r,r,r);
        }
        // Handled after "内边距", so when both keys are present this one wins.
        if (jsonObject.has("Padding")){
            String s=jsonObject.getString("Padding");
            int r=MyJsonJob.CaclExp(s);
            theLabel.setPadding(r,r,r,r);
        }
        if (jsonObject.has("display")){
            String s=jsonObject.getString("display");
            if (s.equals("none")){
                theLabel.setVisibility(GONE);
            }
        }

        //水平对齐
        if (jsonObject.has("水平对齐")){
            // Any other "水平对齐" value leaves the gravity unchanged, without the CENTER_VERTICAL
            // default of the else branch.
            if (jsonObject.getString("水平对齐").equals("居右")) theLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            if (jsonObject.getString("水平对齐").equals("居中")) theLabel.setGravity(Gravity.CENTER);
        }else{
            theLabel.setGravity(Gravity.CENTER_VERTICAL);
        }
        //背景图片
        if (jsonObject.has("背景图片")){
            String s=jsonObject.getString("背景图片");
            new MyHttpBmpJob(s){
                @Override
                protected void OnDone(android.graphics.Bitmap mbitmap) {
                    theLabel.setBackgroundDrawable(new BitmapDrawable(mbitmap));
                }
            };
        }
        //值
        if (jsonObject.has("值")){
            theLabel.setText(jsonObject.getString("值"));
        }else if (data!=null) if(jsonObject.has("ID▲")){
            String idstr=jsonObject.getString("ID▲");
            if(data.has(idstr)) if(!data.getString(idstr).equals("null")){
                theLabel.setText(data.getString(idstr));
                if (data.has(idstr+"_hideValue")) {
                    theLabel.HideValue=data.getString(jsonObject.getString("ID▲")+"_hideValue");
                }
            }
        }
        // Only a label still empty after the steps above gets the placeholder.
        if (theLabel.getText().equals("")){
            if (jsonObject.has("PLACEHOLDER")){
                theLabel.setText(jsonObject.getString("PLACEHOLDER"));
                theLabel.HideValue=-999;
            }
        }
        if (jsonObject.has("ID▲")){
            theLabel.setTag(jsonObject.getString("ID▲"));
        }
        //图标显示在文字上方
        if (jsonObject.has("图标")) {
            String s = (jsonObject.getString("图标"));
            // "图标宽度" is required whenever "图标" is present; it sizes the icon as a square, width by
            // width.
            final String w_str = jsonObject.getString("图标宽度");
            new MyHttpBmpJob(s) {
                @Override
                protected void OnDone(android.graphics.Bitmap mbitmap) {
                    BitmapDrawable icon = new BitmapDrawable(ctx.getResources(), mbitmap);
                    icon.setBounds(0, 0, MyJsonJob.CaclExp(w_str), MyJsonJob.CaclExp( w_str));//必须设置图片大小，否则不显示
                    theLabel.setCompoundDrawables(null, icon, null, null);//设置到上边
                }
            };
        }

        //电话号码支持
        if (jsonObject.has("格式")){
            if (jsonObject.getString("格式").equals("TELPHONE")) {
                android.text.util.Linkify.addLinks(theLabel, android.text.util.Linkify.PHONE_NUMBERS);
            }
        }
        // "动态显示ID" names a data field. With "取值范围" the value is parsed as an int: "3" shows the
        // range's "0" text, "-2" shows its "-1" text, and a non-numeric value throws
        // NumberFormatException.
        if (data!=null) if (jsonObject.has("动态显示内容")){
            JSONObject dynamicContent=jsonObject.getJSONObject("动态显示内容");
            String id=dynamicContent.getString("动态显示ID");
            if(data.has(id)){
                String value=data.getString(id);
                if (dynamicContent.has("取值范围")){
                    JSONObject range=dynamicContent.getJSONObject("取值范围");
                    String s1=range.getString("0");
                    String s2=range.getString("-1");
                    if(Integer.parseInt(value)>=0){
                        setText(s1);
                    }else{
                        setText(s2);
                    }
                }else {
                    // Without a range, the data value is itself a key into the dynamic-content
                    // object, e.g. value "2" with {"2":"Done"} shows "Done". Empty, "null" or
                    // unmatched values leave the text as it is.
                    String content=null;
                    if (value!=null && !value.isEmpty() && !value.equals("null")) if (dynamicContent.has(value)) {
                        content = dynamicContent.getString(value);
                    }
                    if (content!=null) setText(content);
                }
            }
        }

        //圆角
        if (jsonObject.has("圆角半径4")){
            String radii=jsonObject.getString("圆角半径4");
            // Four comma-separated radii in the order top-left, top-right, bottom-right,
            // bottom-left. Each is given twice because setCornerRadii takes an x and a y radius
            // per corner, and fewer than four parts throws.
            String tl=radii.split(",")[0];
            String tr=radii.split(",")[1];
            String br=radii.split(",")[2];
            String bl=radii.split(",")[3];
            GradientDrawable bgg;
            bgg=new GradientDrawable();
            // The fill colour is "背景颜色"; without it the corners round a transparent fill.
            if (jsonObject.has("背景颜色")) bgg.setColor(Color.parseColor(jsonObject.getString("背景颜色")));
            bgg.setCornerRadii(new float[]{MyJsonJob.CaclExp(tl),MyJsonJob.CaclExp(tl),
                    MyJsonJob.CaclExp(tr),MyJsonJob.CaclExp(tr),
                    MyJsonJob.CaclExp(br),MyJsonJob.CaclExp(br),
                    MyJsonJob.CaclExp(bl),MyJsonJob.CaclExp(bl)});
            theLabel.setBackgroundDrawable(bgg);
        }
        // Handled after "圆角半径4", so a single uniform radius replaces the four-corner drawable when
        // both keys exist.
        if (jsonObject.has("圆角半径")){
            String radii=jsonObject.getString("圆角半径");
            GradientDrawable bgg;
            bgg=new GradientDrawable();
            if (jsonObject.has("背景颜色")) bgg.setColor(Color.parseColor(jsonObject.getString("背景颜色")));
            bgg.setCornerRadius(MyJsonJob.CaclExp(radii));
            theLabel.setBackgroundDrawable(bgg);
        }
    }

}
