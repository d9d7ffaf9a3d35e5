package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

/**
 * @描述:请求列表
 */
public class RequestListModel {
    public int DeviceId = -1;
    /**
     * 关注人的ID
     **/
    public int UserId = -1;
    /**
     * 关注人用户名
     **/
    public String UserName = "";
    /**
     * 请求的ID
     **/
    public int RequestId = -1;
    public int Status = -1;//状态  1对方待处理 2验证通过  4关注达到3个封顶，或设备达到最大关注者，或者用户对方已经关注3个，或者该设备已经达到最大关注者
    /**
     * 请求时间
     **/
    public String Created = "";

    /**
     * 关注结果描述:对方已经成为你的关注者   对方设备达到最大关注者    你已经关注了3个人，不能再关注更多人啦    您的关注设备达到最大关注者，对方不能关注啦     对方已经关注了3个人，不能关注啦
     **/
    public String Info = "";

    public String Nickname = "";
    public String Avatar = "";

    public String Language = new ToolsClass().GetLanguage();

    /**
     * （0:默认,-1:所有）
     **/
    public int TypeId = -1;
    /**
     * 用户令牌 不能空
     **/
    public String Token = "";

}
