// Stand-in for the Baidu auto-update SDK (not served by any registry): told when the update dialog flow is done.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {

	void onCheckComplete();
}
