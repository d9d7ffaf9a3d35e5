/*
 * One system-message row, with the sender's avatar, the requester and target names, and a status.
 * It is serializable with a fixed serialVersionUID, so stored forms stay readable while field
 * changes remain compatible.
 */
package com.peltera.CaringStar.Model;

import java.io.Serializable;

/**
 *
 * @类名:SystemMessageListModel
 * @描述:系统消息页面
 */
public class SystemMessageListModel implements Serializable {

    private static final long serialVersionUID = 400025804280633190L;

    public String HeadURL = ""; // 消息发起者的头像
    public String RequestName = ""; // 请求关注的人的昵称/名字 特指：
    public String AttentionName = ""; // 被关注的人的昵称/名字
    public int Status = 0; // 0 默认状态   2.待处理
}
