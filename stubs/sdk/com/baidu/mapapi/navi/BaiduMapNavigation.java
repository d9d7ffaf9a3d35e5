// Stand-in for the Baidu map SDK (not served by any registry): opens navigation in the Baidu map app or web; here opens nothing and records the last request.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

	private static NaviParaOption lastOption;

	public static void openBaiduMapNavi(NaviParaOption option, Context context) {
		lastOption = option;
	}

	public static void openWebBaiduMapNavi(NaviParaOption option, Context context) {
		lastOption = option;
	}

	public static NaviParaOption getLastOption() {
		return lastOption;
	}
}
