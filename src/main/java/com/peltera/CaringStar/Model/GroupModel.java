/*
 * Group request naming the user, with a token and a language read at construction.
 */
package com.peltera.CaringStar.Model;

import com.peltera.CaringStar.Util.ToolsClass;

public class GroupModel {
    public String Token = "";
    public String Language = new ToolsClass().GetLanguage();
    public int UserId = -1;
}
