// Stand-in for the Baidu map SDK's MapPoi (not served).
package com.baidu.mapapi.map;

public class MapPoi {
}
