/*
 * One command entry with code, name, value, SMS type and SMS content, all strings that default to
 * empty.
 */
package com.peltera.CaringStar.Model;

public class CommandListModel {
    public String Code = "";             // 指令Code
    public String Name = "";             // 指令名称
    public String CmdValue = "";        // 指令内容
    public String SMSType = "";         // 短信指令（0普通指令；1特殊指令）
    public String SMSContent = "";      // 短信内容
}
