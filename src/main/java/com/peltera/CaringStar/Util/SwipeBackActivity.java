package com.peltera.CaringStar.Util;

import android.app.Activity;

/**
 * 注册/找回密码界面的父类
 */
public class SwipeBackActivity extends Activity
{
}
