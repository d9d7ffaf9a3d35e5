package com.peltera.CaringStar.Model;

/**
 *
 * @类名:SubGroupModel
 * @描述:群组成员
 */
public class SubGroupModel {
	public int SubGroupId = -1;//成员表ID
	public String GroupName = "";//成员名字
	public String Icon = "";//手表头像
	public int UserId = -1;//成员用户ID
}
