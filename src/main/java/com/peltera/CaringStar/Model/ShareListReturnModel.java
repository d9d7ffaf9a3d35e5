/*
 * Reply carrying the follower share list; Items starts empty rather than null.
 */
package com.peltera.CaringStar.Model;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @类名:ShareListReturnModel
 * @描述:请求返回的 关注人分享列表  返回的关注人的数据
 */
public class ShareListReturnModel{

	public List<ShareListModel> Items = new ArrayList<ShareListModel>();
}
