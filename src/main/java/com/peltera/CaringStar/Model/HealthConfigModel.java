/*
 * Boxed flags for which health features a device supports: steps, sleep, heart rate, blood
 * pressure and blood sugar. All start false.
 */
package com.peltera.CaringStar.Model;

public class HealthConfigModel {
    public Boolean Step = false;                    //是否有计步功能
    public Boolean Sleep = false;                   //是否有睡眠功能
    public Boolean HeartRate = false;               //是否有心率功能
    public Boolean BloodPressure = false;           //是否有血压功能
    public Boolean BloodSugar = false;                  //是否有血糖功能

}
