// Stand-in for Baidu location's LocationClient: start() reports the last position Android's
// LocationManager knows (GPS if the option allows it, else network); if it knows none, nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;

public class LocationClient {
    private final Context context;
    private final ArrayList<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            if (option.openGps) last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return; // location permission not granted
        }
        if (last == null) return;
        BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude());
        for (BDLocationListener l : listeners) l.onReceiveLocation(location);
    }
}
