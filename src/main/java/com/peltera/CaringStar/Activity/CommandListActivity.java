package com.peltera.CaringStar.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.CommandListAdapter;
import com.peltera.CaringStar.Logic.CommandListDAL;
import com.peltera.CaringStar.Logic.GetDeviceDetailDAL;
import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.CommandListModel;
import com.peltera.CaringStar.Model.CommandListRequestModel;
import com.peltera.CaringStar.Model.DeviceDetailInfoModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class CommandListActivity extends BaseActivity{
	private TextView TitleText;//头部 标签文字	
	private ImageView BackBtn;//头部 返回按钮	
	private PullToRefreshListView mPullRefreshListView;
	private CommandListAdapter orderSetListAdapter;
	private GetDeviceDetailDAL getDeviceDetailDAL;
	private DeviceDetailInfoModel deviceInfoModel;
	private PopupWindow DialogPopupWindow;//对话框弹出框 对象
	private RadioButton [] radioButtons;
	private Map<Integer,RadioButton> radioButtonsMap;	
	private SendCommandDAL sendCommandDAL;
	private SendCommandModel sendCommandModel;	
	private Dialog progressDialog;
	private SharedPreferences globalVariablesp;
	private Boolean checkChange = true;
	private TextView Period1StarTime_TextView;
	private TextView Period1EndTime_TextView;
	private TextView Period2StarTime_TextView;
	private TextView Period2EndTime_TextView;
	/*指令代码*/
	private String CommandCode = "";
	private String SMSContent = "";
	
	private Context context;
	
	private AsyncCommandList asyncCommandList;
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	
	private CommandListDAL commandListDAL;
	private CommandListRequestModel commandListRequestModel;
	private List<CommandListModel> orderSetModelList;
	
	private String OrderSet_1012_RadioGroupType = "-1";
	private String OrderSet_1008_RadioGroupType = "-1";
	private String OrderSet_0040_RadioGroupType = "-1";
	private String OrderSet_0042_WorkType = "-1";
	private String OrderSet_0043_ModeType = "-1";
	private String OrderSet_0043_Vibrationalarmswitch = "1";
	private String OrderSet_0044_RatingType = "-1";
	private String OrderSet_0046_MessageWarm = "-1";
	private String OrderSet_0049_CutOil = "-1";
	private String OrderSet_0052_switchType = "-1";
	private String OrderSet_0055_switchType = "-1";
	private String OrderSet_0056_switchType = "-1";
	private String OrderSet_0062_VibrationAlarm = "-1";
	private String OrderSet_0063_PowerFailureAlarm = "-1";
	private String OrderSet_0078_GPSType = "-1";
	private String OrderSet_0120_WorkType = "-1";
	private String OrderSet_0136_WorkType = "-1";
	private String OrderSet_1208_LowBatteryType = "0";
	private String OrderSet_1208_OffType = "0";
	private String OrderSet_1208_BluetoothType = "0";
	private String OrderSet_1503_WorkType = "-1";
	private String OrderSet_1515_WorkType = "-1";
	private String OrderSet_1601_WorkType = "-1";
	private String OrderSet_1705_WorkType = "-1";
	private String OrderSet_2008_switchType = "-1";
	private String OrderSet_2402_WorkType = "1";
	private String OrderSet_1806_switchType = "0";
	private String OrderSet_8001_switchType = "-1";
	private String OrderSet_8005_switchType = "-1";
	private String OrderSet_8006_switchType = "-1";
	private String OrderSet_1116_WorkingMode = "-1";
	private String OrderSet_2605_GPSSwitch = "-1";
	private int lingShengInt = -1;
	private boolean txtFlag1 = false;
	private boolean txtFlag2 = false;
	private boolean txtFlag3 = false;
	private boolean txtFlag4 = false;
	private boolean IsCheck = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.command_list_view);
		globalVariablesp = getSharedPreferences("globalvariable",MODE_PRIVATE);
		globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").commit();
		context=CommandListActivity.this;
		
		/*注册 短信广播*/
		registerReceiver(sendMessage, new IntentFilter("SENT_SMS_ACTION"));
		
		
		
		asyncSendCommandToDevices_Peltera=new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL=new SendCommandDAL();
		sendCommandModel=new SendCommandModel();
		sendCommandModel.DeviceId=globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel=globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token=globalVariablesp.getString("Access_Token", "");
		
		asyncCommandList = new AsyncCommandList();
		commandListRequestModel = new CommandListRequestModel();
		commandListRequestModel.DeviceId=globalVariablesp.getInt("DeviceID", -1);
		commandListRequestModel.Token=globalVariablesp.getString("Access_Token", "");
		
		commandListDAL = new CommandListDAL();
		orderSetModelList = new ArrayList<CommandListModel>();
		
		getDeviceDetailDAL=new GetDeviceDetailDAL();
		deviceInfoModel=new DeviceDetailInfoModel();
		deviceInfoModel.setDeviceSIM(globalVariablesp.getString("SIM", ""));
		
		/*初始化页面所有控件*/
		getView();
		
		/*判断有无缓存*/
		if(globalVariablesp.getString(globalVariablesp.getInt("DeviceID", -1)+"CommandListString", "").equals("")){
			asyncCommandList = new AsyncCommandList();
			asyncCommandList.executeOnExecutor(Executors.newCachedThreadPool());
			progressDialog.show();
		}else{
				try {
					orderSetModelList.addAll(commandListDAL.returnCommandListReturnModel(globalVariablesp.getString(globalVariablesp.getInt("DeviceID", -1)+"CommandListString", "")).Items);
				} catch (Exception e) {
				}
				
				if(orderSetModelList.size()==0){
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_OrderListEmpty), Toast.LENGTH_SHORT).show();
				}
				
				/*更新ListView的UI*/
				orderSetListAdapter.notifyDataSetChanged();
			
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		/*销毁短信广播*/	
		unregisterReceiver(sendMessage);
	}
	
	/*发送 短信 广播消息*/
	private BroadcastReceiver sendMessage=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				try {
					DialogPopupWindow.dismiss();
				} catch (Exception e) {
				}
				Toast.makeText(context, R.string.SendSuccess,Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				Toast.makeText(context, R.string.SendFailed,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
