/*
 * One time zone with its offset and name; toString prints both and shows "null" for any unset
 * field.
 */
package com.peltera.CaringStar.Model;

/**
 *
 * @类名:TimeZoneModel
 * @描述:时区实体类
 */
public class TimeZoneModel {
	/**
	 * 时区偏移时间
	 **/
	public String OffsetTime;
	/**
	 * 时区名称
	 **/
	public String TimeZoneName;

	@Override
	public String toString() {
		return "TimeZoneModel [OffsetTime=" + OffsetTime + ", TimeZoneName=" + TimeZoneName + "]";
	}



}
