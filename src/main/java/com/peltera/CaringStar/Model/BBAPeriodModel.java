package com.peltera.CaringStar.Model;

// 设置每天运行周期
public class BBAPeriodModel {
    public String DateType = "";           //日期转换类型

    public String Period1StarTime = "00:00";      //时段1  开始

    public String Period1EndTime = "00:00";       //时段1  结束

    public String Period2StarTime = "00:00";      //时段2  开始

    public String Period2EndTime = "00:00";       //时段2  结束

    public String Period3StarTime = "00:00";      //时段3  开始
    public String Period3EndTime = "00:00";       //时段3  结束

    public String Period4StarTime = "00:00";      //时段4  开始
    public String Period4EndTime = "00:00";       //时段4  结束

    public String Period5StarTime = "00:00";      //时段5  开始
    public String Period5EndTime = "00:00";       //时段5  结束

    public String Period6StarTime = "00:00";      //时段6  开始
    public String Period6EndTime = "00:00";       //时段6  结束

    public String Period7StarTime = "00:00";      //时段7  开始
    public String Period7EndTime = "00:00";       //时段7  结束

    public String Period8StarTime = "00:00";      //时段8  开始
    public String Period8EndTime = "00:00";       //时段8  结束

}
