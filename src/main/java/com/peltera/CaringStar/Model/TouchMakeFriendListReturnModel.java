/*
 * Reply listing friend devices by IMEI; Items starts as an empty list, not null.
 */
package com.peltera.CaringStar.Model;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @类名:TouchMakeFriendListReturnModel
 * @描述:TouchMakeFriendListReturnModel
 */
public class TouchMakeFriendListReturnModel {
	public List<TouchMakeFriendListModel> Items = new ArrayList<TouchMakeFriendListModel>();
}
