/*
 * Profile of a device wearer: body measures, grade, SIM number, nickname and avatar. The
 * constructor replaces Java's null and zero defaults with starting values.
 */
package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

// 设备信息，包括用户信息
public class DeviceInformationModel {
    public int DeviceID = -1;                  // 设备ID
    public int UserId = -1;                   //用户ID
    public String Birthday;                 // 出生日期
    public int Gender;                      // 性别（1男，2女）
    public String Grade;                    // 年级
    public String Sim;                  // 手机号码（语音中称之为sim）

    public String Height;                  // 身高

    public int Id;                          // 自身id

    public String Nickname;                 // 昵称

    public String UpdateTime;               // 更新时间

    public String Weight;                   // 体重

    public String Avatar;                   // 头像地址

    /**
     * Sets the strings to empty instead of null, Gender to 1, Id to -1, and Birthday to the time
     * returned by ToolsClass.getCurrentTime().
     */
    public DeviceInformationModel() {
        Gender = 1;
        Height = "";
        Weight = "";
        Id = -1;
        new ToolsClass();
        // Birthday defaults to the moment the object is built, so an unset birthday shows as the
        // creation time rather than empty.
        Birthday = ToolsClass.getCurrentTime();
        Grade = "";
        Sim = "";
        Nickname = "";
        UpdateTime = "";
        Avatar = "";
    }
}
