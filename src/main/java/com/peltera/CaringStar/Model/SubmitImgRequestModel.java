package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

public class SubmitImgRequestModel {

    /**
     * 用户Token
     **/
    public String Token = "";// 不能空
    /**
     * 图片数据    不能空
     **/
    public String Data = "";//不能空
    /**
     * 图片名称    不能空
     **/
    public String ImgName = "";
    /**
     * 语言 不能空
     **/
    public String Language = new ToolsClass().GetLanguage();
    /**
     * APPID 不能空
     **/
    public String AppId = "108";

}
