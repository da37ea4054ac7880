// Stand-in for Baidu map's MapView (a map renderer): a plain background, with a dot in the centre
// for each marker that stands where the map status is centred.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
        dot.setColor(Color.rgb(0xD0, 0x20, 0x20));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The screen is gone: its markers are dropped (this plain view holds nothing else). */
    public void onDestroy() {
        map.overlays.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map.status == null || map.status.target == null) return;
        LatLng t = map.status.target;
        for (OverlayOptions o : map.overlays) {
            LatLng p = o instanceof MarkerOptions ? ((MarkerOptions) o).position : null;
            if (p != null && p.latitude == t.latitude && p.longitude == t.longitude)
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                        12 * getResources().getDisplayMetrics().density, dot);
        }
    }
}
