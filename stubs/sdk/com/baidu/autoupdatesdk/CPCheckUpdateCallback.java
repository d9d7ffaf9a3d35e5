// Stand-in for the Baidu auto-update SDK (not served by any registry): receives the result of an update check.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {

	void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
