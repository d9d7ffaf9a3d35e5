/*
 * One health reading for a device IMEI, with steps, heart rate, temperature, blood pressure, blood
 * sugar and update time.
 */
package com.peltera.CaringStar.Model;

public class HealthListModel {
    public String IMEI = "";                    //设备IMEI
    public int Roll = 0;                        //翻滚角
    public int Steps = 0;                       //步数
    public int Heartbeat = 0;                   //心率
    public Double BloodPressure = 0.0;          //血压
    public Double BodyTemperature = 0.0;        //体温

    /**
     * The systolic and diastolic floats have no initializer and start at 0.
     */
    public float Shrink;            // 血压收缩压

    public float Diastolic;            // 血压舒张压

    public String LastUpdate = "";              //数据更新时间
    public float BloodSugar = 0;          //血糖


}
