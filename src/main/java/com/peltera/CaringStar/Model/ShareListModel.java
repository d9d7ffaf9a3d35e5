package com.peltera.CaringStar.Model;

/**
 *
 * @类名:ShareListModel
 * @描述:返回的关注人的列表
 */
public class ShareListModel {

    public String Nickname ="";//用户昵称
    /**
     * 用户Id
     **/
    public int UserId = -1;//用户Id
    public int UserGroupId = -1;//用户组Id
    /**
     * 设备Id
     **/
    public int DeviceId = -1;//设备Id
    /**
     * 组名
     **/
    public String GroupName = "";
    /**
     * 关注组、关注者设定的名称
     **/
    public String RelationName = "";
    /**
     * 主设备的关联人手机号
     */
    public String RelationPhone = "";
    public String LoginName = "";//用户名
    public String Username = "";//用户名
    public String DeviceName = "";//设备名字
    public String SerialNumber = "";//设备IMEI
    public String Avatar = "";//头像图片url
    public boolean IsAdmin = false;//管理列表时使用：true是目前查看的是关注者列表
    /**
     * 用户令牌
     **/
    public String Token = "";
    /**
     * 是否可以编辑当前条目
     */
    public boolean IsEdit = false;

}
