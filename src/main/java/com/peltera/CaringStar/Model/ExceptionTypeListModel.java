/*
 * One alarm type entry for a user, with its code, sort order and on/off state.
 */
package com.peltera.CaringStar.Model;

public class ExceptionTypeListModel {

    public int UserId = -1;
    public String Exception = "";
    public String DataCode = "";
    public String SortOrder = "";
    public Boolean IsON = false;
    public String Token = "";

}
