package com.peltera.CaringStar.Model;

public class ContactsListModel {
    public String ContactsName = "";      //联系人名称
    public String ContactsPhone = "";     //联系人号码
    public String ContactsType = "1";     //判断此联系人 特权亲情号(1) 还是 普通号码(0)
}
