// Stand-in for the WeChat open SDK (not served by any registry): request/response type codes.
package com.tencent.mm.opensdk.constants;

public class ConstantsAPI {

	public static final int COMMAND_PAY_BY_WX = 5;
}
