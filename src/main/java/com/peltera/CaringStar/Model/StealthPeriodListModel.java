/*
 * One period entry with start, end, week and interval strings; Switch defaults to "1".
 */
package com.peltera.CaringStar.Model;

/**
 *
 * @类名:StealthPeriodListModel
 * @描述:地图 接收提交时的模型文件
 */
public class StealthPeriodListModel {
	public String StarTime ="";
	public String EndTime ="";
	public String Week ="";
	public String Switch = "1";
	public String Interval = "";

}
