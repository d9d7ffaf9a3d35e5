package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

/**
 *
 * @类名:ShareListRequestModel
 * @描述:关注人列表请求的实体类
 */
public class ShareListRequestModel {

	/**
	 * 设备Id
	 **/
	public int DeviceId = -1;
	/**
	 * 用户令牌 不能空
	 **/
	public String Token = "";
	/**
	 * 语言 不能空
	 **/
	public String Language = new ToolsClass().GetLanguage();

}
