/*
 * Holds shared constants: server status codes named so that State_N holds N, the two login type
 * values, and the map type string. Every member is public static final, so callers read the values
 * directly and nothing here changes at runtime.
 */
package com.peltera.CaringStar.Util;

/**
 * 常量：服务器返回状态码（State_N = N）、登录类型、地图类型
 */
public class Constant
{
	// 登录类型（服务器返回的 LoginType）：0=用户，1=设备
	public static final int LoginType_User = 0;
	public static final int LoginType_Device = 1;

	// 地图类型（GOOGLE/BAIDU），当前使用百度地图
	public static final String MapType = "Baidu";

	// 服务器返回状态码
	public static final Integer State_0 = 0;
	/**
	 * Codes are declared partly as Integer and partly as int. Comparing with an int unboxes the
	 * Integer ones, but == between two Integer objects compares references, so equals is the form
	 * that checks their value.
	 */
	public static final int State_5 = 5;
	public static final int State_6 = 6;
	public static final int State_100 = 100;
	public static final int State_1000 = 1000;
	public static final Integer State_1001 = 1001;
	public static final int State_1004 = 1004;
	public static final int State_1005 = 1005;
	public static final int State_1100 = 1100;
	public static final int State_1101 = 1101;
	public static final int State_1102 = 1102;
	public static final int State_1105 = 1105;
	public static final int State_1106 = 1106;
	public static final int State_1107 = 1107;
	public static final int State_1108 = 1108;
	public static final int State_1500 = 1500;
	public static final int State_1501 = 1501;
	public static final int State_1700 = 1700;
	public static final int State_1702 = 1702;
	public static final Integer State_1800 = 1800;
	public static final Integer State_1801 = 1801;
	public static final Integer State_1802 = 1802;
	public static final int State_1803 = 1803;
	public static final int State_2001 = 2001;
	public static final int State_2002 = 2002;
	public static final int State_2003 = 2003;
	public static final int State_2200 = 2200;
	public static final Integer State_3700 = 3700;
	public static final Integer State_3701 = 3701;
	public static final Integer State_3800 = 3800;
	public static final int State_3900 = 3900;
	public static final Integer State_4000 = 4000;
}
