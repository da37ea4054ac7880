/*
 * Renders an ImageView from a JSON settings object and an optional data row. Rend reads the
 * settings keys in a fixed order and applies visibility, size, padding, backgrounds and the image
 * source, and it keeps data and settings for later reads. Each image URL goes through setURL,
 * which records imgUrl and isLoading, into setValue, which picks a loader by the URL prefix.
 * Network results arrive in SetDrawableNow, which either shows the drawable or, for check-box
 * images, layers a check mark over it through makeChoosed. The overridden setImageDrawable rounds
 * corners using the settings that Rend stores.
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

public class MyImageView extends ImageView implements MyView {
    public MyImageView(Context context) {
        super(context);
        ctx = context;
        theimg = this;
    }

    Context ctx;
    ImageView theimg;
    JSONObject SBKEEPFORMDATA;
    JSONObject data;
    JSONObject settings;
    /**
     * Set from 是否复选 in the ID▲ step of Rend; SetDrawableNow reads it to decide whether a loaded
     * image gets a check-mark overlay.
     */
    boolean isCheckBox;
    Object extraData;
    String zhi;
    /**
     * Last URL passed to setURL or setBackGroundURL; setURL compares against it to skip reloading
     * the same image.
     */
    public String imgUrl;

    /**
     * Applies each settings key that is present, in the order written, so later keys win where
     * they touch the same property: 边距, Padding and 内边距 all set padding and the last one present
     * decides, and 值 runs last so its URL replaces one set from 动态显示内容 or ID▲. Keys it reads
     * through data.getString throw JSONException when the data row lacks them.
     */
    public void Rend(JSONObject oi, JSONObject data) throws JSONException {
        this.data = data;
        this.settings = oi;

        // The setting names a data field whose value 1 shows the view and 0 hides it while keeping
        // its space; any other value leaves visibility as it was.
        if (data != null && oi.has("是否显示")) {
            String isShow = oi.getString("是否显示");
            String show = data.getString(isShow);
            if (show.equals("1")) {
                theimg.setVisibility(View.VISIBLE);
            } else if (show.equals("0")) {
                theimg.setVisibility(View.INVISIBLE);
            }
        }

        // Picks an image by state: the data field named by 动态显示ID gives a key, and that key looks
        // up the URL in the same object, with -1 as the fallback. For {动态显示ID: state, 2: a.png,
        // -1: b.png}, a row with state 2 loads a.png and a row with state 5 loads b.png.
        if (data != null && oi.has("动态显示内容")) {
            JSONObject dynamicContent = oi.getJSONObject("动态显示内容");
            String id = dynamicContent.getString("动态显示ID");

            String value = data.getString(id);
            // Empty values and the literal text null load nothing, not even the -1 fallback.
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
        // Replaces any existing layout params with LinearLayout params, so the view is sized only
        // when 宽度 is present. 高度 alone is ignored and the height stays WRAP_CONTENT, which the
        // rounding in setImageDrawable reads as using the drawable's own height.
        if (oi.has("宽度")) {
            int w = (int) MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_PX(oi.getString("宽度"));
            LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imagebtn_params.width = w;

            if (oi.has("高度")) {
                // Height is evaluated with CaclExp while width goes through the point conversion,
                // so the two keys are not read the same way.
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
        if (oi.has("是否拉伸")) {
            String s = oi.getString("是否拉伸");
            if (s.equals("是")) {
                isLaShen = true;
            }
        }

        // Without a 点击 setting the view neither takes focus nor reacts to touches; the click
        // listener that SetDrawableNow adds for check boxes makes it clickable again, as
        // setOnClickListener does.
        if (!oi.has("点击")) {
            setFocusable(false);
            setClickable(false);
        } else {
            theimg.setClickable(true);
        }

        // Downloads the normal background first and, only when 选中时背景 is set, the selected one
        // second. It then combines them in a state list, passing the normal image first and the
        // selected image for the other three slots; with no selected image the plain bitmap
        // becomes the background.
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

        // Matches only the exact text TRUE.
        if (oi.has("SBKEEPFORMDATA") && oi.getString("SBKEEPFORMDATA").equals("TRUE"))
            SBKEEPFORMDATA = this.data;

        if (oi.has("背景颜色")) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, and that
            // escapes Rend.
            String s = oi.getString("背景颜色");
            theimg.setBackgroundColor(Color.parseColor(s));
        }

        if (oi.has("边距")) {
            int w = (int) MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_PX(oi.getString("边距"));
            theimg.setPadding(w, w, w, w);
        }

        if (oi.has("Padding")) {
            int w = (int) MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_PX(oi.getString("Padding"));
            theimg.setPadding(w, w, w, w);
        }

        // The ID▲ value becomes the view tag and also names the data field that holds this view's
        // image URL.
        if (oi.has("ID▲")) {
            theimg.setTag(oi.getString("ID▲"));
            // isCheckBox is fixed here, after the 动态显示内容 step; SetDrawableNow reads it when a
            // download completes.
            isCheckBox = settings.has("是否复选") && settings.getString("是否复选").equals("是");


            if (data != null && data.has(oi.getString("ID▲"))) {
                String imgurl = data.getString(oi.getString("ID▲"));
                setURL(imgurl);
            }

        }

        if (oi.has("内边距")) {
            // Only the first two comma-separated values are used, so "10,20,30" ignores 30.
            String[] s = oi.getString("内边距").split(",");
            String w = s[0];
            String h = s[0];
            if (s.length > 1)
                h = s[1];

            int wi = (int) MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_PX(w);
            int hi = (int) MyJsonJob.IOS_POINT_IN_APPFACE2ANDROID_PX(h);

            // setPadding takes left, top, right, bottom, so the first value pads left and right
            // and the second pads top and bottom. "10,20" gives 10, 20, 10, 20 before conversion,
            // and a single value pads all four sides alike.
            theimg.setPadding(wi, hi, wi, hi);
        }
        // The 值 text is kept in zhi and loaded as the image URL.
        if (oi.has("值")) {
            zhi = oi.getString("值");
            setURL(zhi);
        }
    }

    /**
     * setURL raises isLoading and a finished network load clears it, so calling setURL again with
     * the same URL while a load is pending starts another load.
     */
    public boolean isLoading;
    /**
     * When set, images go to the background, which the view draws across its own bounds, instead
     * of to the image drawable.
     */
    public boolean isLaShen;

    /**
     * Loads dataStr unless it equals imgUrl with no load pending, so rebinding the same row does
     * not reload the image. It clears the selected state left by the previous image before
     * setValue runs.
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
     * Acts only when newimgurl equals imgUrl, which setURL ensures just before the call, and is
     * not empty; a direct call with any other URL does nothing.
     */
    public void setValue(String newimgurl) {
        if (imgUrl.equals(newimgurl) && !newimgurl.isEmpty()) {
            if (newimgurl.startsWith("tbp://") && newimgurl.split("\\?").length == 1) {
                Drawable dr = DrawableHelper.loadDrawable(newimgurl);

                if (isLaShen)
                    theimg.setBackgroundDrawable(dr);
                else
                    theimg.setImageDrawable(dr);

            } else if (newimgurl.startsWith("/storage/emulated/0")) {
                // Paths on primary external storage are read straight from the file, either as a
                // stretched background or as a decoded bitmap.
                if (isLaShen)
                    theimg.setBackgroundDrawable(Drawable.createFromPath(newimgurl));
                else {
                    Bitmap bm = BitmapFactory.decodeFile(newimgurl);
                    theimg.setImageBitmap(bm);
                }

            } else {
                // Placeholder shown until the remote image arrives
                if (isLaShen)
                    theimg.setBackgroundResource(android.R.drawable.ic_menu_gallery);
                else theimg.setImageDrawable(MyApplication.Resources.getDrawable(android.R.drawable.ic_menu_gallery));

                // The download result goes through SetDrawableNow, and this is the only branch
                // that clears isLoading.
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
     * Loads url straight into the background, skipping setValue's prefix checks, check-box
     * handling and isLoading. It still updates imgUrl, so a later setURL with the same URL does
     * nothing unless a load is pending.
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
     * A null result is ignored, which leaves the placeholder in place.
     */
    private void SetDrawableNow(final Drawable dr) {
        if (dr != null) {
            // setSelected(true) followed by makeChoosed's toggle leaves the view unselected, so a
            // fresh image shows btncheck_no. Each click then toggles between the two marks over
            // the same drawable.
            if (isCheckBox) {
                theimg.setSelected(true);
                theimg.setImageDrawable(makeChoosed(theimg, dr));
                theimg.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        theimg.setImageDrawable(makeChoosed(theimg, dr));
                    }
                });
            } else {
                if (isLaShen)

                    theimg.setBackgroundDrawable(dr);
                else theimg.setImageDrawable(dr);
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
        // Layer 1 is inset to cover a 32 by 32 pixel box in the top-right corner. For a 200 by 100
        // view the insets are left 168 and bottom 68, which gives x from 168 to 200 and y from 0
        // to 32. The view's current width and height are used, so the box only fits once the view
        // has been laid out.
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
     * Rounds the corners when settings has 圆角, taking its first comma-separated value as the
     * radius. Requires Rend to have run and layout params. Null drawables are ignored.
     */
    public void setImageDrawable(Drawable drawable) {
        if (drawable == null)
            return;

        // Without 圆角 the drawable is shown unchanged.
        if (!settings.has("圆角")) {
            super.setImageDrawable(drawable);
            return;
        }

        // A JSONException leaves the radius at 0, which gives square corners; for 圆角 "8,4" only 8
        // is evaluated.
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
        // The rounded rectangle is drawn first, as an opaque mask on a transparent ARGB_8888
        // bitmap.
        Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        RectF rect = new RectF(0, 0, w, h);
        canvas.drawRoundRect(rect, bw, bw, paint);
        // SRC_IN keeps the image's pixels only where the mask is opaque, so the corners outside
        // the rounded rectangle stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The image is stretched to the target size without filtering before it is masked, so the
        // scale type plays no part here.
        bmp = Bitmap.createScaledBitmap(bmp, w, h, false);
        canvas.drawBitmap(bmp, 0, 0, paint);
        super.setImageDrawable(new BitmapDrawable(MyApplication.Resources, target));
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565, which has no alpha; any other opacity needs ARGB_8888 to
        // keep transparent pixels.
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
