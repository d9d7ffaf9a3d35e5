// Stand-in for the Umeng social SDK (not served by any registry): third-party sign-in; with no platform here, each platform signs in as one fixed user whose id is derived from the platform name.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

	private static UMShareAPI instance;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final EnumSet<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final Map<String, String> data = new HashMap<String, String>();
		String id = UUID.nameUUIDFromBytes(("umeng-" + platform.name()).getBytes()).toString().replace("-", "");
		String name = platform.name().toLowerCase() + "_user";
		data.put("uid", id);
		data.put("unionid", id);
		data.put("name", name);
		data.put("screen_name", name);
		data.put("headimgurl", "");
		data.put("profile_image_url", "");
		mainHandler.post(new Runnable() {
			public void run() {
				authorized.add(platform);
				listener.onStart(platform);
				listener.onComplete(platform, 2, data);
			}
		});
	}

	public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
		return authorized.contains(platform);
	}

	/**
	 * Only forgets the platform here and never calls the listener, unlike Umeng, which reports the
	 * outcome of removing the sign-in to it.
	 */
	public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		authorized.remove(platform);
	}

	public void release() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
