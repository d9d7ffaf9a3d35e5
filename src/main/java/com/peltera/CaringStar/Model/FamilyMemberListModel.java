/*
 * One family member entry with a name and a phone number, both empty by default.
 */
package com.peltera.CaringStar.Model;

public class FamilyMemberListModel {
    public String Name = "";      //家庭成员名称
    public String Number = "";    //家庭成员号码
}
