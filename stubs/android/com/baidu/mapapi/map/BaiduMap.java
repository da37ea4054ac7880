// Stand-in for Baidu map's BaiduMap: keeps the overlays and the status it is given and has its
// MapView redrawn.
package com.baidu.mapapi.map;

import java.util.ArrayList;

public class BaiduMap {
    final ArrayList<OverlayOptions> overlays = new ArrayList<>();
    MapStatus status;
    private final MapView view;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
        view.invalidate();
    }
}
