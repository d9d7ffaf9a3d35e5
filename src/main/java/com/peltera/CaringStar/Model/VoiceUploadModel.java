/*
 * Voice upload request with user, command, serial number, length, time, identity id and token,
 * defaulting to -1 or empty.
 */
package com.peltera.CaringStar.Model;

/**
 *
 * @类名:VoiceUploadModel
 * @描述:上传语音文件
 */
public class VoiceUploadModel {
	public int UserId = -1;
	public String Command = "";
	public String SerialNumber = "";
	public String Long = "";
	public String VoiceTime = "";
	public String IdentityID = "";
	public String Token = "";
}
