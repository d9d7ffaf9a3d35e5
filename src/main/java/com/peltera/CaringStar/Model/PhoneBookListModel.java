package com.peltera.CaringStar.Model;

/**
 *
 * @类名:PhoneBookListModel
 * @描述:电话薄群组成员
 */
public class PhoneBookListModel {
    public String Name = "";
    public String Number = "";
    public String HeadImage = "";// 集合头像
    public String relationship = "";// 与设备的关系
    public String sosMark = "";//sos号码标识 是否是紧急联系人
}
