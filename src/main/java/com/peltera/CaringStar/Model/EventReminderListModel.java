/*
 * Serializable event reminder entry linking a device and user to a slot index, weekday, time,
 * interval and content. The content is either text or a recording held as a URL or Base64 data,
 * and the entry also tracks whether playback is running.
 */
package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

import java.io.Serializable;

public class EventReminderListModel implements Serializable {
    public String IdentityID = "";              //事件关爱-中央控制ID
    public String Long = "";                    //语音时间
    public String VoiceTime = "";               //语音时间
    public int UserId = -1;                     //用户ID
    public String Model = "";                   //指令版本
    public int DeviceId = -1;                   //设备ID
    /**
     * Holds a slot index from 0 to 9 per the field note; -1 means not yet assigned.
     */
    public int EIndex = -1;                     //事件关爱-索引值（0-9）
    public String Interval = "4";               //事件关爱-有效间隔（单位：天）  默认值4
    public int EType = -1;                      //事件关爱-提醒类别（0,1,2,3,4,5,6,7）
    public String EWeek = "";                   //事件关爱-提醒星期
    public String EContent = "";                //事件关爱-提醒内容（短信：上限为30个字符，语音：0商标002个人号码004位置android不用）
    public String ETime = "";                   //事件关爱-提醒时间
    public String VoiceUrl = "";                // 事件关爱-录音
    /**
     * Boxed Boolean that starts false; if it is set to null, unboxing it throws.
     */
    public Boolean IsVoice = false;                // 是否是录音提醒
    public String VoiceBase64 = "";                // 语音Base64数据
    public String Token = "";
    public String Language = new ToolsClass().GetLanguage();
    public Boolean IsPlay = false;                // 是否正在播放语音
}
