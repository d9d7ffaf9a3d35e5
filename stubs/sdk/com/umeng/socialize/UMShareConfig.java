// Stand-in for the Umeng social SDK (not served by any registry): sign-in/share settings.
package com.umeng.socialize;

public class UMShareConfig {

	public void isNeedAuthOnGetUserInfo(boolean need) {
	}

	public void isOpenShareEditActivity(boolean open) {
	}

	public void setSinaAuthType(int type) {
	}

	public void setFacebookAuthType(int type) {
	}

	public void setShareToLinkedInFriendScope(int scope) {
	}
}
