/*
 * Response listing a user's groups; Items has no initializer and starts null.
 */
package com.peltera.CaringStar.Model;

import java.util.List;

public class GroupListReturnModel {
    public List<GroupListModel> Items;        //  用户所有分组信息
}
