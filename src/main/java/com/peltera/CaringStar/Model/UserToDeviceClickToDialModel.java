package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

/**
 *
 * @类名:UserToDeviceClickToDialModel
 * @描述:拨打电话 手表使用"摇一摇"功能时,拨打的Model类
 */
public class UserToDeviceClickToDialModel {
	/**
	 * 设备ID
	 **/
	public int DeviceId = -1;
	/**
	 * 用户ID
	 **/
	public int UserId = -1;
	/**
	 * 用户令牌
	 **/

	public String Token = "";
	/**
	 * APPID
	 **/
	public String AppId = "108";
	/**
	 * 语言
	 **/
	public String Language = new ToolsClass().GetLanguage();
}
