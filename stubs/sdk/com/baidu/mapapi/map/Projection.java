// Stand-in for the Baidu map SDK (not served by any registry): converts distances to screen pixels at a zoom (about 1 m per pixel at zoom 18, halving per level down).
package com.baidu.mapapi.map;

public class Projection {

	private final float zoom;

	Projection(float zoom) {
		this.zoom = zoom;
	}

	public float metersToEquatorPixels(float meters) {
		return (float) (meters / Math.pow(2, 18 - zoom));
	}
}
