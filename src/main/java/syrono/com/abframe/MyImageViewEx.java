/*
 * Variant of MyImageView that shows images as the view's background rather than its image
 * drawable, and rounds each background using the settings. It declares its own copies of the
 * fields and methods, so Rend, setURL, setValue and SetDrawableNow here work on this class's
 * state. The flow is the same: Rend feeds URLs to setURL, setValue chooses a loader by prefix, and
 * network results pass through SetDrawableNow. The setBackgroundDrawable override reads the
 * settings that Rend stores.
 */
package syrono.com.abframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import syrono.com.abframe.util.DrawableHelper;
import syrono.com.abframe.util.DrawableSelector;
import syrono.com.abframe.util.MyHttpBmpJob;
import syrono.com.abframe.util.MyHttpDrawableJob;

import org.json.JSONException;
import org.json.JSONObject;

public class MyImageViewEx extends MyImageView implements MyView {
    public MyImageViewEx(Context context) {
        super(context);
        ctx = context;
        theimg = this;
    }

    /**
     * These fields hide the same-named ones in MyImageView; methods declared in this class read
     * these copies, while inherited code sees the parent's.
     */
    Context ctx;
    ImageView theimg;
    JSONObject SBKEEPFORMDATA;
    JSONObject data;
    JSONObject settings;
    boolean isCheckBox;
    Object extraData;
    String zhi;
    public String imgUrl;

    /**
     * The same settings pass as MyImageView.Rend, without the 是否拉伸 key, because the images here go
     * to the background anyway; later keys override earlier ones on shared properties.
     */
    public void Rend(JSONObject oi, JSONObject data) throws JSONException {
        this.data = data;
        this.settings = oi;

        if (data != null && oi.has("是否显示")) {
            String isShow = oi.getString("是否显示");
            String show = data.getString(isShow);
            if (show.equals("1")) {
                theimg.setVisibility(View.VISIBLE);
            } else if (show.equals("0")) {
                theimg.setVisibility(View.INVISIBLE);
            }
        }

        if (data != null && oi.has("动态显示内容")) {
            JSONObject dynamicContent = oi.getJSONObject("动态显示内容");
            String id = dynamicContent.getString("动态显示ID");

            // Throws JSONException when the data row lacks the field named by 动态显示ID; an empty
            // value or the text null loads nothing.
            String value = data.getString(id);
            if (value != null && !value.isEmpty() && !value.equals("null")) {
                if (dynamicContent.has(value)) {
                    String url = dynamicContent.getString(value);
                    if (url != null)
                        setURL(url);
                } else if (dynamicContent.has("-1")) {
                    String url = dynamicContent.getString("-1");
                    setURL(url);
                }
            }
        }
        // Height stays WRAP_CONTENT unless 高度 is given together with 宽度, and the rounding in
        // setBackgroundDrawable then falls back to the drawable's height.
        if (oi.has("宽度")) {
            int w = (int) MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_PX(oi.getString("宽度"));
            LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imagebtn_params.width = w;

            if (oi.has("高度")) {
                int h = MyJsonJob.CaclExp(oi.getString("高度"));
                imagebtn_params.height = h;
            }
            theimg.setLayoutParams(imagebtn_params);
        }
        if (oi.has("是否裁剪")) {
            String s = oi.getString("是否裁剪");
            if (s.equals("是")) {
                setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }


        // Views without 点击 drop focus and clicks; a check-box image becomes clickable again when
        // its listener is attached.
        if (!oi.has("点击")) {
            setFocusable(false);
            setClickable(false);
        } else {
            theimg.setClickable(true);
        }

        // When 圆角 is set, setBackgroundDrawable turns the state list built here into one fixed
        // bitmap.
        if (oi.has("背景图片")) {
            String s = oi.getString("背景图片");
            String selected = "";
            if (oi.has("选中时背景"))
                selected = oi.getString("选中时背景");
            final String finalSelected = selected;
            new MyHttpBmpJob(s) {
                protected void OnDone(final Bitmap mbitmap) {
                    if (finalSelected.isEmpty())
                        theimg.setBackgroundDrawable(new BitmapDrawable(ctx.getResources(), mbitmap));
                    else {
                        new MyHttpBmpJob(finalSelected) {
                            protected void OnDone(Bitmap bitmap) {
                                Drawable mDrawable = new BitmapDrawable(ctx.getResources(), bitmap);

                                StateListDrawable mStateListDrawable = DrawableSelector.newSelector(new BitmapDrawable(ctx.getResources(), mbitmap), mDrawable, mDrawable, mDrawable);

                                theimg.setBackgroundDrawable(mStateListDrawable);
                            }
                        };
                    }
                }
            };
        }

        if (oi.has("SBKEEPFORMDATA") && oi.getString("SBKEEPFORMDATA").equals("TRUE"))
            SBKEEPFORMDATA = this.data;

        // setBackgroundColor passes through the setBackgroundDrawable override, so with 圆角 the
        // colour becomes a rounded bitmap.
        if (oi.has("背景颜色")) {
            String s = oi.getString("背景颜色");
            theimg.setBackgroundColor(Color.parseColor(s));
        }

        // 边距, Padding and 内边距 each set padding; whichever of them comes last in this order wins.
        if (oi.has("边距")) {
            int w = (int) MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_PX(oi.getString("边距"));
            theimg.setPadding(w, w, w, w);
        }

        if (oi.has("Padding")) {
            int w = (int) MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_PX(oi.getString("Padding"));
            theimg.setPadding(w, w, w, w);
        }

        // The tag, the check-box flag and the image URL all come from the ID▲ field.
        if (oi.has("ID▲")) {
            theimg.setTag(oi.getString("ID▲"));
            isCheckBox = settings.has("是否复选") && settings.getString("是否复选").equals("是");


            if (data != null && data.has(oi.getString("ID▲"))) {
                String imgurl = data.getString(oi.getString("ID▲"));
                setURL(imgurl);
            }

        }

        if (oi.has("内边距")) {
            String[] s = oi.getString("内边距").split(",");
            String w = s[0];
            String h = s[0];
            if (s.length > 1)
                h = s[1];

            int wi = (int) MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_PX(w);
            int hi = (int) MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_PX(h);

            // The first value pads left and right and the second pads top and bottom, so "10,20"
            // gives 10, 20, 10, 20 before conversion.
            theimg.setPadding(wi, hi, wi, hi);
        }
        // Runs last, so a 值 URL replaces any URL loaded by the earlier steps.
        if (oi.has("值")) {
            zhi = oi.getString("值");
            setURL(zhi);
        }
    }

    /**
     * setURL raises it, and only a finished network load clears it.
     */
    public boolean isLoading;


    /**
     * Skips a repeat of the current URL unless a load is still pending.
     */
    public void setURL(String dataStr) {
        if (!dataStr.equals(imgUrl) || isLoading) {
            isLoading = true;
            imgUrl = dataStr;

            this.setSelected(false);

            setValue(dataStr);


        }
    }

    /**
     * Runs only for the URL that setURL just recorded, and never for an empty string.
     */
    public void setValue(String newimgurl) {
        if (imgUrl.equals(newimgurl) && !newimgurl.isEmpty()) {
            if (newimgurl.startsWith("tbp://") && newimgurl.split("\\?").length == 1) {
                Drawable dr = DrawableHelper.loadDrawable(newimgurl);


                theimg.setBackgroundDrawable(dr);


            } else if (newimgurl.startsWith("/storage/emulated/0")) {


                // Local storage files go in as the image bitmap, the one branch here that does not
                // use the background.
                Bitmap bm = BitmapFactory.decodeFile(newimgurl);
                theimg.setImageBitmap(bm);
            } else {


                // Placeholder shown until the remote image arrives
                theimg.setBackgroundDrawable(MyApplication.Resources.getDrawable(android.R.drawable.ic_menu_gallery));

                // The network result passes through SetDrawableNow, and isLoading is cleared only
                // after that.
                new MyHttpDrawableJob(newimgurl, ctx, this) {
                    protected void OnDone(Drawable drawable) {
                        SetDrawableNow(drawable);
                        isLoading = false;
                    }
                };
            }
        }
    }

    /**
     * Downloads straight into the background and records url in imgUrl, bypassing setValue and
     * isLoading.
     */
    public void setBackGroundURL(String url) {
        imgUrl = url;
        new MyHttpDrawableJob(url, ctx, this) {
            protected void OnDone(Drawable drawable) {
                theimg.setBackgroundDrawable(drawable);
            }
        };

    }

    /**
     * Null results are ignored; check-box images get the mark overlay as their background and
     * toggle it on each click.
     */
    private void SetDrawableNow(final Drawable dr) {
        if (dr != null) {
            if (isCheckBox) {
                // Selected is set to true so that makeChoosed's toggle turns it false, which shows
                // btncheck_no on a fresh image.
                theimg.setSelected(true);
                theimg.setBackgroundDrawable(makeChoosed(theimg, dr));
                theimg.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        theimg.setBackgroundDrawable(makeChoosed(theimg, dr));
                    }
                });
            } else {
                theimg.setBackgroundDrawable(dr);
            }
        }
    }


    // Toggles the view's selected state and overlays the matching check mark in the top-right corner
    public LayerDrawable makeChoosed(View v, Drawable drawable1) {
        v.setSelected(!v.isSelected());
        Drawable seletedDrawable;
        if (v.isSelected())
            seletedDrawable =
                    MyApplication.Resources.getDrawable(R.drawable.
                            btncheck_yes);
        else
            seletedDrawable =
                    MyApplication.Resources.getDrawable(R.drawable.
                            btncheck_no);

        Drawable[] array = new Drawable[]{drawable1, seletedDrawable};
        LayerDrawable la = new LayerDrawable(array);
        la.setLayerInset(0, 0, 0, 0, 0);
        // Places the mark in a 32 by 32 pixel box at the top right, using the view's current size:
        // a 120 by 80 view gets a left inset of 88 and a bottom inset of 48.
        la.setLayerInset(1, getWidth() - 32, 0, 0, getHeight() - 32);
        return la;
    }

    public JSONObject getdata() {
        return data;
    }

    public JSONObject getSettings() {
        return settings;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object o) {
        extraData = o;
    }

    public View getView() {
        return theimg;
    }

    /**
     * Every background set on this view, including the placeholder, is rounded when 圆角 is present.
     * Requires Rend to have run and layout params. Null drawables are ignored.
     */
    public void setBackgroundDrawable(Drawable drawable) {
        if (drawable == null)
            return;

        // Without 圆角 the background is passed through unchanged.
        if (!settings.has("圆角")) {
            super.setBackgroundDrawable(drawable);
            return;
        }

        // The radius comes from the first comma-separated 圆角 value; a JSONException leaves it at
        // 0, which gives square corners.
        int bw = 0;
        try {
            bw = MyJsonJob.CaclExp(settings.getString("圆角").split(",")[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bitmap bmp = drawableToBitmap(drawable);

        // A size the layout does not fix (WRAP_CONTENT, MATCH_PARENT) is the drawable's own.
        int w = getLayoutParams().width > 0 ? getLayoutParams().width : bmp.getWidth();
        int h = getLayoutParams().height > 0 ? getLayoutParams().height : bmp.getHeight();
        final Paint paint;
        paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        RectF rect = new RectF(0, 0, w, h);
        // The opaque rounded rectangle is the mask, and SRC_IN then keeps image pixels only inside
        // it.
        canvas.drawRoundRect(rect, bw, bw, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Scaling without filtering stretches the source to the target size, so a 1 by 1 colour
        // bitmap fills it evenly.
        bmp = Bitmap.createScaledBitmap(bmp, w, h, false);
        canvas.drawBitmap(bmp, 0, 0, paint);
        super.setBackgroundDrawable(new BitmapDrawable(MyApplication.Resources, target));
    }

    /**
     * Drawables without an intrinsic size, such as a 背景颜色 colour, report -1 and are drawn 1×1,
     * which the caller scales to the view's size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        // Opaque drawables use RGB_565; all others use ARGB_8888 so that transparent pixels are
        // kept.
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
