/*
 * One entry of the friend-device list, holding only an IMEI string.
 */
package com.peltera.CaringStar.Model;

/**
 *
 * @类名:TouchMakeFriendListModel
 * @描述:TouchMakeFriendListModel
 */
public class TouchMakeFriendListModel {
	public String IMEI = "";
}
