/*
 * Displays images clipped to an ellipse that fills the view. setImageDrawable paints a filled
 * round rectangle with radii half the width and height onto a new bitmap. It then draws the source
 * scaled to that size with SRC_IN, so only pixels inside the shape remain, and hands the result to
 * CircleButton. Rend only defers to CircleButton.
 */
package syrono.com.abframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRoundImageView extends CircleButton {


    public MyRoundImageView(Context ctx) {
        super(ctx);
    }


    @Override
    public void Rend(JSONObject oi, JSONObject data) throws JSONException {
        super.Rend(oi, data);

    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A null drawable changes nothing; the current image stays.
        if (drawable != null) {
            //从drawable获取位图
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            // 取得宽高
            int w = getLayoutParams().width;
            // Width and height must be set as positive pixel sizes, since createBitmap rejects the
            // negative MATCH_PARENT and WRAP_CONTENT values.
            int h = getLayoutParams().height;

            //设置边框为透明
            this.setColor(Color.parseColor("#00000000"));

            //不锯齿
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            //创建目标位图
            Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            //创建画布，将图片转为圆角图纸
            Canvas canvas = new Canvas(target);

            //定义圆角矩形
            RectF rect = new RectF(0, 0, w, h);

            //绘制圆角矩形
            canvas.drawRoundRect(rect, w / 2, h / 2, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            //拉伸位图
            bmp = Bitmap.createScaledBitmap(bmp, w, h, false);

            //绘制位图
            canvas.drawBitmap(bmp, 0, 0, paint);
            super.setImageDrawable(new BitmapDrawable(ctx.getResources(), target));
        }
    }
}
