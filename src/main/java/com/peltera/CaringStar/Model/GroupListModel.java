/*
 * A user's device group with name, icon, owner, parent id and child groups. ParentId 0 marks a
 * root group, SubGroups starts empty, and Selected starts false.
 */
package com.peltera.CaringStar.Model;

import java.util.ArrayList;
import java.util.List;

public class GroupListModel {

    public int Id = -1;                     // 分组ID
    public String GroupName = "";            //分组名称
    public String Icon = "";           // 图标
    public int UserId = -1;             // 用户ID
    public List<SubGroupModel> SubGroups = new ArrayList<SubGroupModel>();          // 子分组列表
    public int ParentId = 0;                // 父分类ID，根目录（默认）为0

    public String Token = "";                //用户验证信息

    public Boolean Selected = false;         //是否选中
}
