package com.peltera.CaringStar.Model;

/**
 *
 * @类名:VoiceFileListByTimeModel
 * @描述:提交语音列表请求参数
 */
public class VoiceFileListByTimeModel {
	/**
	 * 设备ID
	 **/
	public int DeviceId = -1;
	/**
	 * 关注人Id
	 **/
	public int UserId = -1;
	/**
	 * 群组Id
	 **/
	public int GroupId = -1;
	/**
	 * 用户令牌
	 **/
	public String Token = "";
	/**
	 * 接收到的文件信息
	 **/
	public String info = "";
	/**
	 * 关注组、关注者设定的名称
	 **/
	public String RelationName ="";
}
