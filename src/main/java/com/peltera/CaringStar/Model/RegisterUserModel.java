/*
 * Wraps the user record returned after registration; User starts null.
 */
package com.peltera.CaringStar.Model;

/**
 *
 * @类名:RegisterUserModel
 * @描述:注册请求后,返回的用户信息
 */
public class RegisterUserModel {
    public UserInfoModel User;

}
