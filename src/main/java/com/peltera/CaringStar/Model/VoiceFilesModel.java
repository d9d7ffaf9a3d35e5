package com.peltera.CaringStar.Model;

/**
 *
 * @类名:VoiceFilesModel
 * @描述:VoiceFilesModel
 */
public class VoiceFilesModel {
	/**
	 * 文件Id
	 **/
	public int FileId = -1;
	/**
	 * 认证令牌
	 **/
	public String Token = "";

}
