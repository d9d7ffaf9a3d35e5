// Stand-in for the Baidu map SDK (not served by any registry): an overlay added to the map.
package com.baidu.mapapi.map;

public class Overlay {

	private final OverlayOptions options;
	private int zIndex;

	Overlay(OverlayOptions options, int zIndex) {
		this.options = options;
		this.zIndex = zIndex;
	}

	public OverlayOptions getOptions() {
		return options;
	}

	public int getZIndex() {
		return zIndex;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}
}
