/*
 * A serializable list entry holding one name string, with a fixed serialVersionUID.
 */
package com.peltera.CaringStar.Model;

import java.io.Serializable;

/**
 *
 * @类名:WatchSettingListModel
 * @描述:监听 同样式的 Model对象
 */
public class WatchSettingListModel implements Serializable {

	private static final long serialVersionUID = 400025804280633190L;

	public String name = ""; // 监听编号
}
