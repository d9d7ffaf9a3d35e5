// Stand-in for the Baidu map SDK (not served by any registry): a navigation request; keeps its end.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {

	private LatLng endPoint;
	private String endName;

	public NaviParaOption startPoint(LatLng point) {
		return this;
	}

	public NaviParaOption startName(String name) {
		return this;
	}

	public NaviParaOption endPoint(LatLng point) {
		endPoint = point;
		return this;
	}

	public NaviParaOption endName(String name) {
		endName = name;
		return this;
	}

	public LatLng getEndPoint() {
		return endPoint;
	}

	public String getEndName() {
		return endName;
	}
}
