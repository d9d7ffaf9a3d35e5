/*
 * Reply to a push-setting save; Item starts null until it is filled.
 */
package com.peltera.CaringStar.Model;

public class ReturnSavePushSettingModel {

    public SavePushSettingModel Item;//修改后的新对象
}
