// Stand-in for the Umeng WeChat SDK (not served by any registry): the activity WeChat calls back into after sign-in; does nothing here.
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
