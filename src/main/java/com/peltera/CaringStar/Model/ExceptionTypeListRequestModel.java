/*
 * Asks for a user's alarm type list, with the language read from ToolsClass at construction.
 */
package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

public class ExceptionTypeListRequestModel {
    // 异常类型列表
    public int UserId = -1;
    public String Language = new ToolsClass().GetLanguage();
    public String Token = "";

}
