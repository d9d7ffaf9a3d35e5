// Stand-in for the Baidu map SDK (not served by any registry): what describes an overlay to add to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
