// Stand-in for the WeChat open SDK (not served by any registry): a response from WeChat (errCode 0 = success).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
