/*
 * Paged voice-list request; pageCount, pageNo and UserId default to -1 until set.
 */
package com.peltera.CaringStar.Model;

/**
 *
 * @类名:VoiceRequestModel
 * @描述:语音文件列表
 */
public class VoiceRequestModel {
	public int pageCount = -1;
	public int pageNo = -1;
	public String Imei = "";
	public String Token = "";
	public int UserId = -1;
}
