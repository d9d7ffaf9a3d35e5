// Stand-in for the Umeng social SDK (not served by any registry): the sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, SINA, QQ, FACEBOOK, TWITTER
}
