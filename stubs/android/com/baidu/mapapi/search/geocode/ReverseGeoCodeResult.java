// Stand-in for Baidu search's ReverseGeoCodeResult (the geocoding stand-in never does reverse lookups).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
