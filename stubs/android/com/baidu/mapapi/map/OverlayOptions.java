// Stand-in for Baidu map's OverlayOptions: something BaiduMap keeps and MapView draws.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
