// Stand-in for Baidu location's LocationClientOption: only setOpenGps has an effect (whether GPS
// is asked); the others tune a service the stand-in does not have.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setServiceName(String name) {
    }

    public void setAddrType(String type) {
    }

    public void setPriority(int priority) {
    }

    public void disableCache(boolean disable) {
    }
}
