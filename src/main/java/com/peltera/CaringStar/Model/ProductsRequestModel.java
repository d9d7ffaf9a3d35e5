package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

/**
 *
 * @类名:ProductsRequestModel
 * @描述:产品信息请求的实体类
 */
public class ProductsRequestModel {

    /**
     * 设备IMEI 不为空
     **/
    public String Imei = "";
    /**
     * 类型Id 不能空
     **/
    public int TypeId;// 不能空
    /**
     * 用户Token 不能空
     **/
    public String Token;//不能空
    /**
     * 手机号
     **/
    public String Phone;
    /**
     * 语言 不能空
     **/
    public String Language = new ToolsClass().GetLanguage();
    /**
     * APPID 不能空
     **/
    public String AppId = "108";

}
