/*
 * Wraps a user profile; UserInfo starts as a fresh default UserInfoModel.
 */
package com.peltera.CaringStar.Model;

/**
 *
 * @类名:UserInfoReturnModel
 * @描述:获取用户信息
 */
public class UserInfoReturnModel {
	public UserInfoModel UserInfo = new UserInfoModel();
}
