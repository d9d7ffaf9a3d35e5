// Stand-in for the Umeng social SDK (not served by any registry): sign-in/share settings.
package com.umeng.socialize;

public class UMShareConfig {

	private boolean needAuthOnGetUserInfo;
	private boolean openShareEditActivity;
	private int sinaAuthType;
	private int facebookAuthType;
	private int linkedInFriendScope;

	public void isNeedAuthOnGetUserInfo(boolean need) {
		needAuthOnGetUserInfo = need;
	}

	public void isOpenShareEditActivity(boolean open) {
		openShareEditActivity = open;
	}

	public void setSinaAuthType(int type) {
		sinaAuthType = type;
	}

	public void setFacebookAuthType(int type) {
		facebookAuthType = type;
	}

	public void setShareToLinkedInFriendScope(int scope) {
		linkedInFriendScope = scope;
	}
}
