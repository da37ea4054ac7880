// Stand-in for Baidu search's GeoCoder (a geocoding service): answers on the main looper from a
// small table of the buildings the backend stand-in's properties name. A row matches when the
// city contains its city and the address contains its address; no match gives RESULT_NOT_FOUND.
// After destroy() nothing more is delivered.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
    private static final Object[][] TABLE = {
            {"深圳", "桂园小区", 22.5431, 114.1020},
            {"深圳", "海景花园", 22.5186, 113.9300},
            {"深圳", "翠竹苑", 22.5605, 114.1310},
            {"广州", "天河公寓", 23.1375, 113.3265},
    };

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        LatLng found = null;
        for (Object[] row : TABLE)
            if (option.city.contains((String) row[0]) && option.address.contains((String) row[1]))
                found = new LatLng((Double) row[2], (Double) row[3]);
        final GeoCodeResult result = new GeoCodeResult(found);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetGeoCodeResult(result);
            }
        });
    }

    /** Releases the search: a result still on its way is not delivered. */
    public void destroy() {
        listener = null;
    }
}
