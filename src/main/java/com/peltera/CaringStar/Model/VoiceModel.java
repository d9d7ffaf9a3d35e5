/*
 * One voice message entry with ids, file URL, read flag, creation time, length and source, plus
 * play and check flags. Long defaults to "15" and SourceType to "4", both kept as strings.
 */
package com.peltera.CaringStar.Model;

/**
 *
 * @类名:VoiceModel
 * @描述:语音文件实体类
 */
public class VoiceModel {
	/**
	 * ID
	 */
	public int FileId = -1;
	/**
	 * 用户Id
	 */
	public int UserId = -1;
	/**
	 * 标识Id
	 */
	public String IdentityID = "";
	/**
	 * 文件Url(没有就传空)
	 */
	public String FileUrl = "";
	/**
	 * 是否已读
	 */
	public Boolean IsRead = false;
	/**
	 * 创建时间
	 */
	public String Created = "";
	public String Long = "15"; //语音时长
	public String SourceType = "4"; //语音标识
	public String VoiceTimeChange = "";
	public String Avatar = "";
	/**
	 * 是否正在播放
	 */
	public Boolean IsPlay = false;
	public Boolean isCheck = false;

}
