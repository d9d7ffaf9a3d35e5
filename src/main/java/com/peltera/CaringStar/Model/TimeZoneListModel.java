/*
 * Reply carrying the time-zone list; Items starts as an empty list.
 */
package com.peltera.CaringStar.Model;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @类名:TimeZoneListModel
 * @描述:时区列表
 */
public class TimeZoneListModel {
	public List<TimeZoneModel> Items = new ArrayList<TimeZoneModel>();
}
