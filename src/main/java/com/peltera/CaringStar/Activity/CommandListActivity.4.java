package com.peltera.CaringStar.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

public class CommandListActivity extends BaseActivity {

	private Context context;// 上下文
    private PopupWindow DialogPopupWindow;// 弹出框
    private SharedPreferences globalVariablesp;// sp文件
    private TextView TitleText;// 标题文字，弹出框的定位视图
    
    /**
     * 打开时间选择对话框
     */
    public void showTimePickerFragment(String time, TextView textview) {
    	if (time.equals("")) {// text为空，默认使用当前时间
    		Time now = new Time();
            now.setToNow();
            int hour = now.hour;
            int min = now.minute;
            TimePickerFragment startTimePickerFragment = new TimePickerFragment(hour, min, textview);
            startTimePickerFragment.show(getFragmentManager(), "startTimePickerFragment");
		}
    	else {
			int hour = Integer.valueOf(time.split(":")[0]);
        	int min = Integer.valueOf(time.split(":")[1]);
			TimePickerFragment startTimePickerFragment = new TimePickerFragment(hour, min, textview);
        	startTimePickerFragment.show(getFragmentManager(), "startTimePickerFragment");
		}
    }
    
    /**
	 * 展示确认弹出框
	 */
    public void showDialogPopupWindow(String titletext, final String mark) {

        // 加载弹出框布局
        View DialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_popuwindow_view,null,true);
        
        TextView DialogTitle_TextView = (TextView) DialogView.findViewById(R.id.DialogTitle_TextView);
        DialogTitle_TextView.setVisibility(View.VISIBLE);
        DialogTitle_TextView.setText(titletext);
        
        TextView Cancel_TextView = (TextView) DialogView.findViewById(R.id.Cancel_TextView);
        Cancel_TextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogPopupWindow.dismiss();
            }
        });
        
        TextView Confirm_TextView = (TextView) DialogView.findViewById(R.id.Confirm_TextView);
        Confirm_TextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if (mark.equals("SIM")) {
            		globalVariablesp.edit().putString("DeviceInformationFormMark", "ProductFunction").commit();
                	// 跳转设备信息
                	ToolsClass.startNewAcyivity(context, DeviceInformationActivity.class);
                	DialogPopupWindow.dismiss();
				}
            	else if (mark.equals("MainPhone")) {
            		ToolsClass.startNewAcyivity(context, CommandListActivity.class);
                	DialogPopupWindow.dismiss();
				}

            }
        });

        // 创建一个 PopupWindow
        DialogPopupWindow = new PopupWindow(DialogView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);

        // PopupWindow 背景和物理返回键关闭
        DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        DialogPopupWindow.setFocusable(true);
        DialogPopupWindow.setTouchable(true);
        DialogPopupWindow.setOutsideTouchable(true);
        DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 显示弹出窗口在屏幕中间
        DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
        	DialogPopupWindow.update();
		}

	}
}
