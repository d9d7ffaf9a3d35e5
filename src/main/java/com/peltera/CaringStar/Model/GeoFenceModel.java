package com.peltera.CaringStar.Model;

import java.io.Serializable;

/**
 * 设备设置GPS 电子围栏
 */
public class GeoFenceModel implements Serializable {

    private static final long serialVersionUID = 500025804280633190L;
    //主键Id 。<br>
    public int FenceId = 0; //主键Id 。<br>

    public String FenceName = "";   //围栏名称<br>

    public String Latitude = "0.0"; //纬度<br>

    public String Longitude = "0.0"; //经度<br>

    public double Radius = 10; //半径<br>

    public int FenceType = 1; //围栏类型 1: 圆形；2： 矩形<br>

    public int AlarmType = 3;    //报警类型<br>

    public Boolean IsDeviceFence = false;    //是否为设备围栏<br>

    public String Address = "";    //围栏地址<br>

    public String StartTime = ""; //开始时间<br>

    public String EndTime = "";  //结束时间<br>

    public Boolean InUse = false; //是否启用<br>

    public int DeviceId = -1;        //设备围栏设备ID<br>

    public String Token = "";        //用户验证信息<br>

}
