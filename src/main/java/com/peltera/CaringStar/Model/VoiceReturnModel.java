/*
 * Reply carrying voice messages as VoiceModel entries; Items starts as an empty list.
 */
package com.peltera.CaringStar.Model;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @类名:VoiceReturnModel
 * @描述:返回的语音文件列表
 */
public class VoiceReturnModel {
	public List<VoiceModel> Items = new ArrayList<VoiceModel>();
}
