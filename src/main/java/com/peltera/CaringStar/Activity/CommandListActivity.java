/*
 * Shows the command list for the device whose ID is stored in the "globalvariable" preferences,
 * and lets the user set up and send those commands. The list comes either from a cached JSON
 * string or from AsyncCommandList, and it fills orderSetModelList, which the adapter shares by
 * reference. A tap routes on the item's SMSType and Code in one of three ways: it opens another
 * activity, opens the AlertDialog popup whose Confirm starts AsyncSendCommandToDevices_Peltera
 * against the server, or texts the device through sendSMS, whose result comes back through the
 * sendMessage receiver. All popups share DialogPopupWindow, progressDialog and the OrderSet_*
 * selection fields, and each popup resets those fields when it opens.
 */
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
import com.google.gson.Gson;
import com.peltera.CaringStar.Model.CommandListModel;
import com.peltera.CaringStar.Model.CommandListReturnModel;
import com.peltera.CaringStar.Model.CommandListRequestModel;
import com.peltera.CaringStar.Model.DeviceDetailInfoModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.dibaole.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.peltera.CaringStar.Util.ToolsClass;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.text.format.Time;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import java.util.HashMap;
import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.widget.TimePicker;
import com.peltera.CaringStar.Util.Constant;

public class CommandListActivity extends BaseActivity{
	private TextView TitleText;//头部 标签文字	
	private ImageView BackBtn;//头部 返回按钮	
	/**
	 * Pull-down list. A refresh gesture cancels any running list fetch and starts a new
	 * AsyncCommandList, and that task calls onRefreshComplete when it finishes so the pull header
	 * stops spinning.
	 */
	private PullToRefreshListView mPullRefreshListView;
	private CommandListAdapter orderSetListAdapter;
	private GetDeviceDetailDAL getDeviceDetailDAL;
	/**
	 * Holds the SIM number that the 8001-8008 SMS commands and the device-type follow-up queries
	 * are texted to. onCreate seeds it from the "SIM" preference. In the shown code only
	 * AsyncTaskGetDeviceDetail replaces it, and only on a state-0 reply.
	 */
	private DeviceDetailInfoModel deviceInfoModel;
	/**
	 * One slot shared by every popup this activity builds. Each show method overwrites it, so the
	 * dismiss calls from the SMS receiver, the Cancel buttons and onPostExecute close whichever
	 * popup was created last.
	 */
	private PopupWindow DialogPopupWindow;//对话框弹出框 对象
	/**
	 * Recreated on each AlertDialog call to hold the six ringtone buttons of the 0053 section.
	 * radioButtonsMap maps the indices 0 to 5 to the same buttons. Both the click listener and the
	 * restore code look buttons up through that map.
	 */
	private RadioButton [] radioButtons;
	private Map<Integer,RadioButton> radioButtonsMap;	
	/**
	 * The send model is filled once in onCreate with device ID, model type and token. Each send
	 * task then overwrites its CmdCode and Params in the background, and onPostExecute reads them
	 * back to update the matching list row.
	 */
	private SendCommandDAL sendCommandDAL;
	private SendCommandModel sendCommandModel;	
	/**
	 * Loading dialog shown while a network task runs. Cancelling it cancels both task fields, and
	 * the onPostExecute of each task dismisses it.
	 */
	private Dialog progressDialog;
	/**
	 * The "globalvariable" preferences hold several kinds of data: the device context (DeviceID,
	 * TypeValue, Access_Token, SIM), the cached command list keyed DeviceID+"CommandListString",
	 * per-command values keyed Code+"CmdValue", the current CmdCode and CommandName, and the SMS
	 * form values keyed DeviceID+Code.
	 */
	private SharedPreferences globalVariablesp;
	/**
	 * Re-entrancy guard for the hand-linked radio buttons. A listener clears it before unchecking
	 * the sibling buttons, so their listeners ignore those changes, then sets it again. Without
	 * it, each forced uncheck would fall into the sibling's re-check branch.
	 */
	private Boolean checkChange = true;
	/**
	 * The 8014 period labels are fields so the click listeners, the Confirm handler and the time
	 * picker can reach views that SMSAlertDialog inflates.
	 */
	private TextView Period1StarTime_TextView;
	private TextView Period1EndTime_TextView;
	private TextView Period2StarTime_TextView;
	private TextView Period2EndTime_TextView;
	/*指令代码*/
	private String CommandCode = "";
	/**
	 * Holds the tapped item's format template. SMSAlertDialog fills it with String.format from the
	 * form fields. After a successful send for device type "1284", onPostExecute overwrites it
	 * with a fixed query text. CommandCode, set on the same tap, selects the SMS form and the
	 * follow-up query.
	 */
	private String SMSContent = "";
	
	/**
	 * The activity itself, kept for toasts, resources and inflating views inside callbacks.
	 */
	private Context context;
	
	/**
	 * An AsyncTask instance can execute only once, so every start creates a new task and stores it
	 * here. The loading dialog's cancel listener cancels whatever instance these fields hold,
	 * which is why onCreate creates both before getView runs.
	 */
	private AsyncCommandList asyncCommandList;
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	
	private CommandListDAL commandListDAL;
	/**
	 * The list request carries only DeviceId and Token, both read once from preferences in
	 * onCreate and reused by every refresh.
	 */
	private CommandListRequestModel commandListRequestModel;
	/**
	 * Backing list shared by reference with orderSetListAdapter. It is changed in place with clear
	 * and addAll and is assigned only in onCreate. Taps and onPostExecute index into it directly.
	 */
	private List<CommandListModel> orderSetModelList;
	
	/**
	 * "-1" marks "nothing chosen" for the radio-driven fields. Confirm branches that test for it
	 * refuse to send and show OrderSet_null. Each radio listener writes the exact string that goes
	 * into the command parameter.
	 */
	private String OrderSet_1012_RadioGroupType = "-1";
	private String OrderSet_1008_RadioGroupType = "-1";
	private String OrderSet_0040_RadioGroupType = "-1";
	private String OrderSet_0042_WorkType = "-1";
	private String OrderSet_0043_ModeType = "-1";
	/**
	 * Inverted relative to the 0043 checkbox: ticked writes "0" and unticked writes "1". The
	 * default "1" therefore matches an unticked box.
	 */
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
	/**
	 * The three 1208 switch values default to "0" rather than "-1" because Confirm joins and sends
	 * them without a check. An untouched switch is sent as "0".
	 */
	private String OrderSet_1208_LowBatteryType = "0";
	private String OrderSet_1208_OffType = "0";
	private String OrderSet_1208_BluetoothType = "0";
	private String OrderSet_1503_WorkType = "-1";
	private String OrderSet_1515_WorkType = "-1";
	private String OrderSet_1601_WorkType = "-1";
	private String OrderSet_1705_WorkType = "-1";
	private String OrderSet_2008_switchType = "-1";
	/**
	 * 2402 defaults to "1", the same value as the first button, which AlertDialog checks when it
	 * opens the 2402 section.
	 */
	private String OrderSet_2402_WorkType = "1";
	/**
	 * The 1806 checkbox value defaults to "0" and is sent as the third part of the 1806 parameter.
	 */
	private String OrderSet_1806_switchType = "0";
	private String OrderSet_8001_switchType = "-1";
	private String OrderSet_8005_switchType = "-1";
	private String OrderSet_8006_switchType = "-1";
	private String OrderSet_1116_WorkingMode = "-1";
	private String OrderSet_2605_GPSSwitch = "-1";
	/**
	 * Index of the chosen ringtone button in radioButtonsMap, from 0 to 5, or -1 when none is
	 * chosen. It is a button position, not the value sent; Confirm turns it into the device value
	 * through a lookup.
	 */
	private int lingShengInt = -1;
	/**
	 * Validity flags for the four 0051 time ranges. They are cleared at the start of each Confirm,
	 * and only rows whose flag is true are added to the sent text.
	 */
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
		// Blanks the saved value of the last command opened, under the key CmdCode+"CmdValue" (for
		// example "0003CmdValue"). With no CmdCode stored, the key is just "CmdValue". A blank
		// entry makes the next tap on that item fall back to the list's own CmdValue.
		globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").commit();
		context=CommandListActivity.this;
		
		/*注册 短信广播*/
		registerReceiver(sendMessage, new IntentFilter("SENT_SMS_ACTION"));
		
		
		
		// Both task fields and the send model are created before getView, because the loading
		// dialog's cancel listener set up there calls cancel on these task fields.
		asyncSendCommandToDevices_Peltera=new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL=new SendCommandDAL();
		sendCommandModel=new SendCommandModel();
		// Missing preferences give DeviceId -1 and empty model and token strings. The list request
		// below gets the same ID and token.
		sendCommandModel.DeviceId=globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel=globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token=globalVariablesp.getString("Access_Token", "");
		
		asyncCommandList = new AsyncCommandList();
		commandListRequestModel = new CommandListRequestModel();
		commandListRequestModel.DeviceId=globalVariablesp.getInt("DeviceID", -1);
		commandListRequestModel.Token=globalVariablesp.getString("Access_Token", "");
		
		commandListDAL = new CommandListDAL();
		// The list must exist before getView, which hands this same object to the adapter.
		orderSetModelList = new ArrayList<CommandListModel>();
		
		getDeviceDetailDAL=new GetDeviceDetailDAL();
		deviceInfoModel=new DeviceDetailInfoModel();
		// deviceSIM starts from the stored SIM. An empty string diverts the 8001-8008 taps to a
		// dialog that leads to DeviceInformationActivity, and it blocks the follow-up queries
		// after a send.
		deviceInfoModel.setDeviceSIM(globalVariablesp.getString("SIM", ""));
		
		/*初始化页面所有控件*/
		getView();
		
		/*判断有无缓存*/
		if(globalVariablesp.getString(globalVariablesp.getInt("DeviceID", -1)+"CommandListString", "").equals("")){
			// A new task replaces the one made above because an AsyncTask executes only once. Each
			// start also creates a new cached thread pool.
			asyncCommandList = new AsyncCommandList();
			asyncCommandList.executeOnExecutor(Executors.newCachedThreadPool());
			progressDialog.show();
		}else{
				try {
					// Cached JSON is parsed by commandListDAL. Any failure is swallowed and leaves
					// the list empty, which the size check below reports. Unlike the network path,
					// this path does not reset the per-code CmdValue preferences.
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
		// Pairs with the registerReceiver call in onCreate, which uses the same action string as
		// the PendingIntent in sendSMS.
		super.onDestroy();
		/*销毁短信广播*/	
		unregisterReceiver(sendMessage);
	}
	
	/*发送 短信 广播消息*/
	private BroadcastReceiver sendMessage=new BroadcastReceiver() {
		
		// Runs once for each SMS part sent by sendSMS, because every part carries the same
		// PendingIntent. getResultCode is the result SmsManager set for that part.
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				// On success the current popup is dismissed. The try covers DialogPopupWindow
				// still being null when no popup was ever shown. Any other result code, such as a
				// radio-off or no-service error, shows SendFailed and leaves the popup open so the
				// user can retry.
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


	/**
	 * Builds the loading dialog, the title bar and the pull-to-refresh list, and installs the
	 * tap-routing logic. It depends on context, both task fields and orderSetModelList already
	 * being set by onCreate.
	 */
	private void getView() {
		progressDialog = new ToolsClass().createLoadingDialog(context,
				context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		// Back or an outside touch cancels both tasks. A cancelled AsyncTask skips onPostExecute,
		// so the list and popup are not updated for that request.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				asyncCommandList.cancel(true);
				asyncSendCommandToDevices_Peltera.cancel(true);
			}
		});
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(
				R.string.Product_WatchSettings));
		BackBtn = (ImageView) findViewById(R.id.main_title_button_left);
		BackBtn.setVisibility(View.VISIBLE);
		BackBtn.setImageResource(R.drawable.app_back);
		BackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow finishes the screen, and onDestroy then unregisters the SMS
				// receiver.
				finish();
			}
		});
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Flips whatever the library's current setting is instead of writing a fixed value.
		mPullRefreshListView
				.setScrollingWhileRefreshingEnabled(!mPullRefreshListView
						.isScrollingWhileRefreshingEnabled());
		// Only pull-down refresh is enabled; there is no pull-up paging.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		orderSetListAdapter = new CommandListAdapter(context,
				orderSetModelList);
		mPullRefreshListView.setAdapter(orderSetListAdapter);
		// Stamps the header with the current date and time, cancels any list fetch still running
		// and starts a new one. The loading dialog is not shown on this path. The task still calls
		// dismiss on it at the end, which has no effect when the dialog is not showing.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						try {
							asyncCommandList.cancel(true);
						} catch (Exception e) {}
						asyncCommandList = new AsyncCommandList();
						asyncCommandList.executeOnExecutor(Executors.newCachedThreadPool());
					}
				});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int Position, long arg3) {
				// The list has a header row, so shift the position by one
				int position = Position - 1;
				// Code selects the route and popup section below. SMSContent keeps the template
				// that SMSAlertDialog formats.
				CommandCode = orderSetModelList.get(position).Code;
				SMSContent = orderSetModelList.get(position).SMSContent;
				Log.i("order", "order=" + CommandCode);
				String CmdValue;
				// A value saved under Code+"CmdValue" wins over the list's value. It is written
				// back, together with CmdCode and CommandName, before any popup opens, because the
				// AlertDialog Confirm handler reads CmdCode from preferences to build the command
				// it sends.
				if (globalVariablesp.getString(CommandCode + "CmdValue", "")
						.equals("")) {
					CmdValue = orderSetModelList.get(position).CmdValue;
				} else {
					CmdValue = globalVariablesp.getString(CommandCode
							+ "CmdValue", "");
				}
				globalVariablesp.edit()
						.putString(CommandCode + "CmdValue", CmdValue)
						.putString("CmdCode", orderSetModelList.get(position).Code)
						.putString("CommandName", orderSetModelList.get(position).Name)
						.commit();
				// SMSType "0" is a server command, and only codes in this list are handled; any
				// other code of this type shows OrderSet_OrderWriteIntegrated. Inside the list,
				// the chain below sends some codes to other activities and opens AlertDialog for
				// the rest. Codes in the final negated list do nothing when tapped.
				if (orderSetModelList.get(position).SMSType.equals("0")) {
					if (orderSetModelList.get(position).Code.equals("0001")
							|| orderSetModelList.get(position).Code.equals("0002")
							|| orderSetModelList.get(position).Code.equals("0003")
							|| orderSetModelList.get(position).Code.equals("0004")
							|| orderSetModelList.get(position).Code.equals("0006")
							|| orderSetModelList.get(position).Code.equals("0009")
							|| orderSetModelList.get(position).Code.equals("0010")
							|| orderSetModelList.get(position).Code.equals("0011")
							|| orderSetModelList.get(position).Code.equals("0015")
							|| orderSetModelList.get(position).Code.equals("0021")
							|| orderSetModelList.get(position).Code.equals("0022")
							|| orderSetModelList.get(position).Code.equals("0024")
							|| orderSetModelList.get(position).Code.equals("0031")
							|| orderSetModelList.get(position).Code.equals("0038")
							|| orderSetModelList.get(position).Code.equals("0039")
							|| orderSetModelList.get(position).Code.equals("0040")
							|| orderSetModelList.get(position).Code.equals("0041")
							|| orderSetModelList.get(position).Code.equals("0042")
							|| orderSetModelList.get(position).Code.equals("0043")
							|| orderSetModelList.get(position).Code.equals("0044")
							|| orderSetModelList.get(position).Code.equals("0045")
							|| orderSetModelList.get(position).Code.equals("0046")
							|| orderSetModelList.get(position).Code.equals("0047")
							|| orderSetModelList.get(position).Code.equals("0048")
							|| orderSetModelList.get(position).Code.equals("0049")
							|| orderSetModelList.get(position).Code.equals("0050")
							|| orderSetModelList.get(position).Code.equals("0051")
							|| orderSetModelList.get(position).Code.equals("0052")
							|| orderSetModelList.get(position).Code.equals("0053")
							|| orderSetModelList.get(position).Code.equals("0054")
							|| orderSetModelList.get(position).Code.equals("0055")
							|| orderSetModelList.get(position).Code.equals("0056")
							|| orderSetModelList.get(position).Code.equals("0057")
							|| orderSetModelList.get(position).Code.equals("0062")
							|| orderSetModelList.get(position).Code.equals("0063")
							|| orderSetModelList.get(position).Code.equals("0066")
							|| orderSetModelList.get(position).Code.equals("0071")
							|| orderSetModelList.get(position).Code.equals("0072")
							|| orderSetModelList.get(position).Code.equals("0078")
							|| orderSetModelList.get(position).Code.equals("0079")
							|| orderSetModelList.get(position).Code.equals("0080")
							|| orderSetModelList.get(position).Code.equals("0081")
							|| orderSetModelList.get(position).Code.equals("0084")
							|| orderSetModelList.get(position).Code.equals("0087")
							|| orderSetModelList.get(position).Code.equals("0090")
							|| orderSetModelList.get(position).Code.equals("0108")
							|| orderSetModelList.get(position).Code.equals("0112")
							|| orderSetModelList.get(position).Code.equals("0113")
							|| orderSetModelList.get(position).Code.equals("0114")
							|| orderSetModelList.get(position).Code.equals("0115")
							|| orderSetModelList.get(position).Code.equals("0116")
							|| orderSetModelList.get(position).Code.equals("0117")
							|| orderSetModelList.get(position).Code.equals("0120")
							|| orderSetModelList.get(position).Code.equals("0121")
							|| orderSetModelList.get(position).Code.equals("0123")
							|| orderSetModelList.get(position).Code.equals("0124")
							|| orderSetModelList.get(position).Code.equals("0125")
							|| orderSetModelList.get(position).Code.equals("0126")
							|| orderSetModelList.get(position).Code.equals("0127")
							|| orderSetModelList.get(position).Code.equals("0128")
							|| orderSetModelList.get(position).Code.equals("0129")
							|| orderSetModelList.get(position).Code.equals("0133")
							|| orderSetModelList.get(position).Code.equals("0136")
							|| orderSetModelList.get(position).Code.equals("0139")
							|| orderSetModelList.get(position).Code.equals("0140")
							|| orderSetModelList.get(position).Code.equals("0142")
							|| orderSetModelList.get(position).Code.equals("1002")
							|| orderSetModelList.get(position).Code.equals("1006")
							|| orderSetModelList.get(position).Code.equals("1008")
							|| orderSetModelList.get(position).Code.equals("1010")
							|| orderSetModelList.get(position).Code.equals("1011")
							|| orderSetModelList.get(position).Code.equals("1012")
							|| orderSetModelList.get(position).Code.equals("1013")
							|| orderSetModelList.get(position).Code.equals("1015")
							|| orderSetModelList.get(position).Code.equals("1021")
							|| orderSetModelList.get(position).Code.equals("1022")
							|| orderSetModelList.get(position).Code.equals("1030")
							|| orderSetModelList.get(position).Code.equals("1101")
							|| orderSetModelList.get(position).Code.equals("1102")
							|| orderSetModelList.get(position).Code.equals("1106")
							|| orderSetModelList.get(position).Code.equals("1107")
							|| orderSetModelList.get(position).Code.equals("1110")
							|| orderSetModelList.get(position).Code.equals("1111")
							|| orderSetModelList.get(position).Code.equals("1112")
							|| orderSetModelList.get(position).Code.equals("1203")
							|| orderSetModelList.get(position).Code.equals("1204")
							|| orderSetModelList.get(position).Code.equals("1205")
							|| orderSetModelList.get(position).Code.equals("1207")
							|| orderSetModelList.get(position).Code.equals("1208")
							|| orderSetModelList.get(position).Code.equals("1209")
							|| orderSetModelList.get(position).Code.equals("1210")
							|| orderSetModelList.get(position).Code.equals("1212")
							|| orderSetModelList.get(position).Code.equals("1307")
							|| orderSetModelList.get(position).Code.equals("1308")
							|| orderSetModelList.get(position).Code.equals("1309")
							|| orderSetModelList.get(position).Code.equals("1310")
							|| orderSetModelList.get(position).Code.equals("1311")
							|| orderSetModelList.get(position).Code.equals("1312")
							|| orderSetModelList.get(position).Code.equals("1313")
							|| orderSetModelList.get(position).Code.equals("1315")
							|| orderSetModelList.get(position).Code.equals("1318")
							|| orderSetModelList.get(position).Code.equals("1319")
							|| orderSetModelList.get(position).Code.equals("1320")
							|| orderSetModelList.get(position).Code.equals("1501")
							|| orderSetModelList.get(position).Code.equals("1502")
							|| orderSetModelList.get(position).Code.equals("1503")
							|| orderSetModelList.get(position).Code.equals("1504")
							|| orderSetModelList.get(position).Code.equals("1505")
							|| orderSetModelList.get(position).Code.equals("1508")
							|| orderSetModelList.get(position).Code.equals("1509")
							|| orderSetModelList.get(position).Code.equals("1510")
							|| orderSetModelList.get(position).Code.equals("1511")
							|| orderSetModelList.get(position).Code.equals("1512")
							|| orderSetModelList.get(position).Code.equals("1515")
							|| orderSetModelList.get(position).Code.equals("1516")
							|| orderSetModelList.get(position).Code.equals("1601")
							|| orderSetModelList.get(position).Code.equals("1605")
							|| orderSetModelList.get(position).Code.equals("1701")
							|| orderSetModelList.get(position).Code.equals("1702")
							|| orderSetModelList.get(position).Code.equals("1703")
							|| orderSetModelList.get(position).Code.equals("1704")
							|| orderSetModelList.get(position).Code.equals("1705")
							|| orderSetModelList.get(position).Code.equals("1706")
							|| orderSetModelList.get(position).Code.equals("1801")
							|| orderSetModelList.get(position).Code.equals("1802")
							|| orderSetModelList.get(position).Code.equals("1803")
							|| orderSetModelList.get(position).Code.equals("1804")
							|| orderSetModelList.get(position).Code.equals("1805")
							|| orderSetModelList.get(position).Code.equals("1806")
							|| orderSetModelList.get(position).Code.equals("1807")
							|| orderSetModelList.get(position).Code.equals("1808")
							|| orderSetModelList.get(position).Code.equals("1809")
							|| orderSetModelList.get(position).Code.equals("1812")
							|| orderSetModelList.get(position).Code.equals("1813")
							|| orderSetModelList.get(position).Code.equals("2001")
							|| orderSetModelList.get(position).Code.equals("2002")
							|| orderSetModelList.get(position).Code.equals("2003")
							|| orderSetModelList.get(position).Code.equals("2004")
							|| orderSetModelList.get(position).Code.equals("2005")
							|| orderSetModelList.get(position).Code.equals("2006")
							|| orderSetModelList.get(position).Code.equals("2007")
							|| orderSetModelList.get(position).Code.equals("2008")
							|| orderSetModelList.get(position).Code.equals("2201")
							|| orderSetModelList.get(position).Code.equals("2202")
							|| orderSetModelList.get(position).Code.equals("2203")
							|| orderSetModelList.get(position).Code.equals("2401")
							|| orderSetModelList.get(position).Code.equals("2402")
							|| orderSetModelList.get(position).Code.equals("2403")
							|| orderSetModelList.get(position).Code.equals("2405")
							|| orderSetModelList.get(position).Code.equals("2406")
							|| orderSetModelList.get(position).Code.equals("1116")
							|| orderSetModelList.get(position).Code.equals("1406")
							|| orderSetModelList.get(position).Code.equals("2404")
							|| orderSetModelList.get(position).Code.equals("2607")
							|| orderSetModelList.get(position).Code.equals("2605")
							|| orderSetModelList.get(position).Code.equals("2603")
							|| orderSetModelList.get(position).Code.equals("2606")
							|| orderSetModelList.get(position).Code.equals("2601")
							|| orderSetModelList.get(position).Code.equals("2750")
							|| orderSetModelList.get(position).Code.equals("2751")
							|| orderSetModelList.get(position).Code.equals("2753")
							|| orderSetModelList.get(position).Code.equals("2752")
							|| orderSetModelList.get(position).Code.equals("2756")
							|| orderSetModelList.get(position).Code.equals("2757")
							|| orderSetModelList.get(position).Code.equals("9008")
							|| orderSetModelList.get(position).Code.equals("0145")
							|| orderSetModelList.get(position).Code.equals("9017")) {
						// Codes with their own editing screen open that activity. No extras are
						// passed; only the preferences written above carry the selected command.
						if (orderSetModelList.get(position).Code.equals("0114")
								|| orderSetModelList.get(position).Code
										.equals("0124")
								|| orderSetModelList.get(position).Code
										.equals("1002")) {
							ToolsClass.startNewAcyivity(context,
									LanguageAndTimeZoneActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("1704")) {
							ToolsClass.startNewAcyivity(context,
									RingtoneActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("1702")
								|| orderSetModelList.get(position).Code
										.equals("1703")
								|| orderSetModelList.get(position).Code
										.equals("1512")) {
							ToolsClass.startNewAcyivity(context,
									WatchSettingOrderActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("1313")) {
							ToolsClass.startNewAcyivity(context,
									EventReminderListActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("1006")
								|| orderSetModelList.get(position).Code
										.equals("0117")
								|| orderSetModelList.get(position).Code
										.equals("1107")
								|| orderSetModelList.get(position).Code
										.equals("0121")
								|| orderSetModelList.get(position).Code
										.equals("0127")
								|| orderSetModelList.get(position).Code
										.equals("0129")
								|| orderSetModelList.get(position).Code
										.equals("1203")
								|| orderSetModelList.get(position).Code
										.equals("1209")
								|| orderSetModelList.get(position).Code
										.equals("1808")
								|| orderSetModelList.get(position).Code
										.equals("2406")
								|| orderSetModelList.get(position).Code
										.equals("2606")
								|| orderSetModelList.get(position).Code
										.equals("2750")
								|| orderSetModelList.get(position).Code
										.equals("2751")
								|| orderSetModelList.get(position).Code
										.equals("2753")) {
							ToolsClass.startNewAcyivity(context,
									StealthPeriodListActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("2752")) {
							ToolsClass.startNewAcyivity(context,
									ParameterSettingActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("2756")) {
							ToolsClass.startNewAcyivity(context,
									HeartBeatSettingActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("1010")
								|| orderSetModelList.get(position).Code
										.equals("1812")
								|| orderSetModelList.get(position).Code
										.equals("1813")
								|| orderSetModelList.get(position).Code
										.equals("1030")) {
							ToolsClass.startNewAcyivity(context,
									FamilyMemberListActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("0038")
								|| orderSetModelList.get(position).Code
										.equals("1204")
								|| orderSetModelList.get(position).Code
										.equals("1516")) {
							ToolsClass.startNewAcyivity(context,
									SendSmsActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("1501")
								|| orderSetModelList.get(position).Code
										.equals("1309")
								|| orderSetModelList.get(position).Code
										.equals("1312")
								|| orderSetModelList.get(position).Code
										.equals("1110")
								|| orderSetModelList.get(position).Code
										.equals("1319")) {
							ToolsClass.startNewAcyivity(context,
									SOS_Family_NumberActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("1706")) {
							ToolsClass.startNewAcyivity(context,
									PositionRegularlyActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("0125")
								|| orderSetModelList.get(position).Code
										.equals("1809")
								|| orderSetModelList.get(position).Code
										.equals("2007")) {
							ToolsClass.startNewAcyivity(context,
									RewardSafflowerActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("0116")
								|| orderSetModelList.get(position).Code
										.equals("0057")
								|| orderSetModelList.get(position).Code
										.equals("2002")
								|| orderSetModelList.get(position).Code
										.equals("1011")
								|| orderSetModelList.get(position).Code
										.equals("0126")
								|| orderSetModelList.get(position).Code
										.equals("1307")
								|| orderSetModelList.get(position).Code
										.equals("1310")
								|| orderSetModelList.get(position).Code
										.equals("1807")
								|| orderSetModelList.get(position).Code
										.equals("1504")
								|| orderSetModelList.get(position).Code
										.equals("2201")
								|| orderSetModelList.get(position).Code
										.equals("2405")) {
							ToolsClass.startNewAcyivity(context,
									AlarmWatchesListActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("1013")
								|| orderSetModelList.get(position).Code
										.equals("1022")
								|| orderSetModelList.get(position).Code
										.equals("1101")
								|| orderSetModelList.get(position).Code
										.equals("1102")
								|| orderSetModelList.get(position).Code
										.equals("0113")
								|| orderSetModelList.get(position).Code
										.equals("1106")
								|| orderSetModelList.get(position).Code
										.equals("1315")
								|| orderSetModelList.get(position).Code
										.equals("0128")
								|| orderSetModelList.get(position).Code
										.equals("1212")
								|| orderSetModelList.get(position).Code
										.equals("0133")
								|| orderSetModelList.get(position).Code
										.equals("2004")
								|| orderSetModelList.get(position).Code
										.equals("1701")
								|| orderSetModelList.get(position).Code
										.equals("1320")
								|| orderSetModelList.get(position).Code
										.equals("2202")
								|| orderSetModelList.get(position).Code
										.equals("0142")
								|| orderSetModelList.get(position).Code
										.equals("2403")) {
							ToolsClass.startNewAcyivity(context,
									PhoneBookListActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("2603")) {
							ToolsClass.startNewAcyivity(context,
									ContactsListActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("1205")
								|| orderSetModelList.get(position).Code
										.equals("1805")
								|| orderSetModelList.get(position).Code
										.equals("2001")
								|| orderSetModelList.get(position).Code
										.equals("1511")
								|| orderSetModelList.get(position).Code
										.equals("2607")) {
							ToolsClass.startNewAcyivity(context,
									TimerSwitchActivity.class);
						} else if (orderSetModelList.get(position).Code
								.equals("0145")
								|| orderSetModelList.get(position).Code
										.equals("9017")) {
							ToolsClass.startNewAcyivity(context,
									CommandSendHtmlActivity.class);
						} else if (!(orderSetModelList.get(position).Code
								.equals("0052")
								|| orderSetModelList.get(position).Code
										.equals("0056")
								|| orderSetModelList.get(position).Code
										.equals("0079")
								|| orderSetModelList.get(position).Code
										.equals("0087")
								|| orderSetModelList.get(position).Code
										.equals("0123")
								|| orderSetModelList.get(position).Code
										.equals("0115")
								|| orderSetModelList.get(position).Code
										.equals("0108")
								|| orderSetModelList.get(position).Code
										.equals("1021")
								|| orderSetModelList.get(position).Code
										.equals("1203")
								|| orderSetModelList.get(position).Code
										.equals("1502")
								|| orderSetModelList.get(position).Code
										.equals("1802")
								|| orderSetModelList.get(position).Code
										.equals("1803")
								|| orderSetModelList.get(position).Code
										.equals("1804")
								|| orderSetModelList.get(position).Code
										.equals("2005")
								|| orderSetModelList.get(position).Code
										.equals("2006")
								|| orderSetModelList.get(position).Code
										.equals("1605")
								|| orderSetModelList.get(position).Code
										.equals("1509")
								|| orderSetModelList.get(position).Code
										.equals("1505")
								|| orderSetModelList.get(position).Code
										.equals("9008"))) {
							// The popup is seeded with the list item's own CmdValue. The possibly
							// saved value chosen above only goes to preferences.
							AlertDialog(orderSetModelList.get(position).Name,
									orderSetModelList.get(position).Code,
									orderSetModelList.get(position).CmdValue);
						}
					} else {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_OrderWriteIntegrated),
								Toast.LENGTH_SHORT).show();
					}
				} else if (orderSetModelList.get(position).SMSType
						.equals("2")) {
					// SMSType "2" covers texts sent straight to the device. Codes 8009-8018 use
					// SMSAlertDialog. Codes 8001-8008 use AlertDialog, whose Confirm sends fixed
					// texts instead of a server request. Other codes of this type show
					// OrderSet_SMSOrderWriteIntegrated.
					if (orderSetModelList.get(position).Code.equals("8001")
							|| orderSetModelList.get(position).Code
									.equals("8002")
							|| orderSetModelList.get(position).Code
									.equals("8003")
							|| orderSetModelList.get(position).Code
									.equals("8004")
							|| orderSetModelList.get(position).Code
									.equals("8005")
							|| orderSetModelList.get(position).Code
									.equals("8006")
							|| orderSetModelList.get(position).Code
									.equals("8007")
							|| orderSetModelList.get(position).Code
									.equals("8008")
							|| orderSetModelList.get(position).Code
									.equals("8009")
							|| orderSetModelList.get(position).Code
									.equals("8010")
							|| orderSetModelList.get(position).Code
									.equals("8011")
							|| orderSetModelList.get(position).Code
									.equals("8012")
							|| orderSetModelList.get(position).Code
									.equals("8013")
							|| orderSetModelList.get(position).Code
									.equals("8014")
							|| orderSetModelList.get(position).Code
									.equals("8015")
							|| orderSetModelList.get(position).Code
									.equals("8016")
							|| orderSetModelList.get(position).Code
									.equals("8017")
							|| orderSetModelList.get(position).Code
									.equals("8018")) {
						// The negation picks 8009-8018, which all go to SMSAlertDialog; only
						// 8012-8015 have input sections there.
						if (!(orderSetModelList.get(position).Code.equals("8001")
								|| orderSetModelList.get(position).Code
										.equals("8002")
								|| orderSetModelList.get(position).Code
										.equals("8003")
								|| orderSetModelList.get(position).Code
										.equals("8004")
								|| orderSetModelList.get(position).Code
										.equals("8005")
								|| orderSetModelList.get(position).Code
										.equals("8006")
								|| orderSetModelList.get(position).Code
										.equals("8007")
								|| orderSetModelList.get(position).Code
										.equals("8008"))) {
							SMSAlertDialog(orderSetModelList.get(position).Name);
						} else {
							// The 8001-8008 texts go to deviceInfoModel.deviceSIM. Without a
							// number, the user is offered a jump to DeviceInformationActivity,
							// which gets DeviceID (0 if unset) as an extra.
							if (!"".equals(deviceInfoModel.deviceSIM)) {
								AlertDialog(
										orderSetModelList.get(position).Name,
										orderSetModelList.get(position).Code,
										orderSetModelList.get(position).CmdValue);
							} else {
								// Show a dialog to guide the user to
								// "Device details"
								new AlertDialog.Builder(context)
										.setTitle(R.string.app_Tips)
										.setMessage(R.string.DialogMessage)
										.setPositiveButton(
												R.string.app_Confirm,
												new AlertDialog.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														Intent intent = new Intent(
																context,
																DeviceInformationActivity.class);
														intent.putExtra(
																"DeviceID",
																globalVariablesp
																		.getInt("DeviceID",
																				0));
														startActivity(intent);
													}
												}).show();
							}
						}
					} else {
						Toast.makeText(
								context,
								context.getResources()
										.getString(
												R.string.OrderSet_SMSOrderWriteIntegrated),
								Toast.LENGTH_SHORT).show();
					}
				} else if (orderSetModelList.get(position).SMSType
						.equals("1")) {
					// SMSType "1" is only reported with a toast. Any other SMSType value makes the
					// tap do nothing.
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.OrderSet_NetSMSOrderWriteIntegrated),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
// 设置类型 -1 未选择 600 10
														// 3600 60 1

	/****** 短信*****/
	private void SMSAlertDialog(String title) {
		// Builds the popup for the SMS codes 8009-8018. Only 8012-8015 have form sections; the
		// others show just title and buttons and send SMSContent unchanged. Confirm saves the form
		// under DeviceID+CommandCode and texts the stored SIM number.
		OrderSet_1012_RadioGroupType = "-1";// 打开时置空
		// Previous form values for this device and code; device 57 with code 8013 gives key
		// "578013". The Confirm handler below writes them in the same comma-joined layout that the
		// restore code splits.
		String OrderString = globalVariablesp.getString(
				globalVariablesp.getInt("DeviceID", -1) + CommandCode, "");
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates the layout shared by all popups. Each code branch below turns only its own
		// section visible, and Confirm reads only that section's views.
		View view = mLayoutInflater.inflate(R.layout.dialog_popuwindow_view,
				null, true);
		TextView DialogTitle_TextView = (TextView) view
				.findViewById(R.id.DialogTitle_TextView);
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		DialogTitle_TextView.setText(title);
		/*** 8012 号码设置 ***/
		LinearLayout OrderSet_0002_LinearLayout = (LinearLayout) view
				.findViewById(R.id.OrderSet_0002_LinearLayout);
		final EditText QinQingOne = (EditText) view
				.findViewById(R.id.QinQingOne);
		final EditText QinQingTwo = (EditText) view
				.findViewById(R.id.QinQingTwo);
		final EditText QinQingThree = (EditText) view
				.findViewById(R.id.QinQingThree);
		/*** 8013 号码设置 ***/
		LinearLayout OrderSet_8013_LinearLayout = (LinearLayout) view
				.findViewById(R.id.OrderSet_8013_LinearLayout);
		final EditText OrderSet_8013_Number1 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number1);
		final EditText OrderSet_8013_Number2 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number2);
		final EditText OrderSet_8013_Number3 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number3);
		final EditText OrderSet_8013_Number4 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number4);
		final EditText OrderSet_8013_Number5 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number5);
		final EditText OrderSet_8013_Number6 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number6);
		final EditText OrderSet_8013_Number7 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number7);
		final EditText OrderSet_8013_Number8 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number8);
		final EditText OrderSet_8013_Number9 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number9);
		final EditText OrderSet_8013_Number10 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number10);
		final EditText OrderSet_8013_Number11 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number11);
		final EditText OrderSet_8013_Number12 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number12);
		final EditText OrderSet_8013_Number13 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number13);
		final EditText OrderSet_8013_Number14 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number14);
		final EditText OrderSet_8013_Number15 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number15);
		final EditText OrderSet_8013_Number16 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number16);
		final EditText OrderSet_8013_Number17 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number17);
		final EditText OrderSet_8013_Number18 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number18);
		final EditText OrderSet_8013_Number19 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number19);
		final EditText OrderSet_8013_Number20 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number20);
		/*** 8014 时段设置 ***/
		LinearLayout OrderSet_8014_LinearLayout = (LinearLayout) view
				.findViewById(R.id.OrderSet_8014_LinearLayout);
		Period1StarTime_TextView = (TextView) view
				.findViewById(R.id.Period1StarTime_TextView);
		// Each period label opens a 24-hour time picker seeded from its own text. The picker
		// writes "HH:mm" back into the same label.
		Period1StarTime_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period1StarTime_TextView.getText()
						.toString(), Period1StarTime_TextView);
			}
		});
		Period1EndTime_TextView = (TextView) view
				.findViewById(R.id.Period1EndTime_TextView);
		Period1EndTime_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period1EndTime_TextView.getText()
						.toString(), Period1EndTime_TextView);
			}
		});
		Period2StarTime_TextView = (TextView) view
				.findViewById(R.id.Period2StarTime_TextView);
		Period2StarTime_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period2StarTime_TextView.getText()
						.toString(), Period2StarTime_TextView);
			}
		});
		Period2EndTime_TextView = (TextView) view
				.findViewById(R.id.Period2EndTime_TextView);
		Period2EndTime_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period2EndTime_TextView.getText()
						.toString(), Period2EndTime_TextView);
			}
		});
		/*** 8015 间隔设置 ***/

		LinearLayout OrderSet_1012_LinearLayout = (LinearLayout) view
				.findViewById(R.id.OrderSet_1012_LinearLayout);
		final RadioButton OrderSet_1012_RadioButton1 = (RadioButton) view
				.findViewById(R.id.OrderSet_1012_RadioButton1);
		final RadioButton OrderSet_1012_RadioButton2 = (RadioButton) view
				.findViewById(R.id.OrderSet_1012_RadioButton2);
		final RadioButton OrderSet_1012_RadioButton3 = (RadioButton) view
				.findViewById(R.id.OrderSet_1012_RadioButton3);
		// Three hand-linked buttons act as one radio group and store seconds: 600, 3600 or 60.
		// Choosing button 2 while button 1 is checked stores "3600", clears checkChange, unchecks
		// 1 and 3 (their listeners see the cleared flag and return), then restores the flag. An
		// attempt to uncheck the selected button checks it again.
		OrderSet_1012_RadioButton1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (checkChange) {
							if (isChecked) {
								OrderSet_1012_RadioGroupType = "600";
								checkChange = false;
								OrderSet_1012_RadioButton2.setChecked(false);
								OrderSet_1012_RadioButton3.setChecked(false);
								checkChange = true;
								Log.i("HttpURLConnection",
										"OrderSet_1012_RadioGroupType="
												+ OrderSet_1012_RadioGroupType);
							} else {
								OrderSet_1012_RadioButton1.setChecked(true);
							}
						}
					}
				});
		// Same pattern for the second button, which stores "3600".
		OrderSet_1012_RadioButton2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (checkChange) {
							if (isChecked) {
								OrderSet_1012_RadioGroupType = "3600";
								checkChange = false;
								OrderSet_1012_RadioButton1.setChecked(false);
								OrderSet_1012_RadioButton3.setChecked(false);
								checkChange = true;
								Log.i("HttpURLConnection",
										"OrderSet_1012_RadioGroupType="
												+ OrderSet_1012_RadioGroupType);
							} else {
								OrderSet_1012_RadioButton2.setChecked(true);
							}
						}
					}
				});
		// Same pattern for the third button, which stores "60".
		OrderSet_1012_RadioButton3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (checkChange) {
							if (isChecked) {
								OrderSet_1012_RadioGroupType = "60";
								checkChange = false;
								OrderSet_1012_RadioButton1.setChecked(false);
								OrderSet_1012_RadioButton2.setChecked(false);
								checkChange = true;
								Log.i("HttpURLConnection",
										"OrderSet_1012_RadioGroupType="
												+ OrderSet_1012_RadioGroupType);
							} else {
								OrderSet_1012_RadioButton3.setChecked(true);
							}
						}
					}
				});

		/******** 设置显示内容 ********/
		if ("8012".equals(CommandCode)) {
			// 8012 uses the first two number fields and hides the third. The stored text is "a,b".
			// split drops trailing empty strings, so "123," gives one element and the try skips
			// the second field.
			OrderSet_0002_LinearLayout.setVisibility(View.VISIBLE);
			QinQingThree.setVisibility(View.GONE);
			if (!OrderString.equals("")) {
				String strings[] = OrderString.split(",");
				QinQingOne.setText(strings[0]);
				try {
					QinQingTwo.setText(strings[1]);
				} catch (Exception e) {

				}
			}
		} else if ("8013".equals(CommandCode)) {
			// Confirm writes all 20 fields joined by 19 commas, so a stored value normally splits
			// into exactly 20 parts, for example 20 empty strings when every field was left blank.
			OrderSet_8013_LinearLayout.setVisibility(View.VISIBLE);
			if (!OrderString.equals("")) {
				// keep trailing empty numbers so all 20 slots are present
				String strings[] = OrderString.split(",", -1);
				OrderSet_8013_Number1.setText(strings[0]);
				OrderSet_8013_Number2.setText(strings[1]);
				OrderSet_8013_Number3.setText(strings[2]);
				OrderSet_8013_Number4.setText(strings[3]);
				OrderSet_8013_Number5.setText(strings[4]);
				OrderSet_8013_Number6.setText(strings[5]);
				OrderSet_8013_Number7.setText(strings[6]);
				OrderSet_8013_Number8.setText(strings[7]);
				OrderSet_8013_Number9.setText(strings[8]);
				OrderSet_8013_Number10.setText(strings[9]);
				OrderSet_8013_Number11.setText(strings[10]);
				OrderSet_8013_Number12.setText(strings[11]);
				OrderSet_8013_Number13.setText(strings[12]);
				OrderSet_8013_Number14.setText(strings[13]);
				OrderSet_8013_Number15.setText(strings[14]);
				OrderSet_8013_Number16.setText(strings[15]);
				OrderSet_8013_Number17.setText(strings[16]);
				OrderSet_8013_Number18.setText(strings[17]);
				OrderSet_8013_Number19.setText(strings[18]);
				OrderSet_8013_Number20.setText(strings[19]);
			}
		} else if ("8014".equals(CommandCode)) {
			// Confirm stores 8014 only when all four times are set, so the stored value has four
			// "HH:mm" parts in the label order.
			OrderSet_8014_LinearLayout.setVisibility(View.VISIBLE);
			if (!OrderString.equals("")) {
				String strings[] = OrderString.split(",");
				Period1StarTime_TextView.setText(strings[0]);
				Period1EndTime_TextView.setText(strings[1]);
				Period2StarTime_TextView.setText(strings[2]);
				Period2EndTime_TextView.setText(strings[3]);
			}
		} else if ("8015".equals(CommandCode)) {
			OrderSet_1012_LinearLayout.setVisibility(View.VISIBLE);
			if (!OrderString.equals("")) {
				// setChecked runs the listeners above, so OrderSet_1012_RadioGroupType, reset at
				// the top, takes the restored value again. Confirm can then resend it without a
				// new tap.
				if ("600".equals(OrderString)) {
					OrderSet_1012_RadioButton1.setChecked(true);
				} else if ("3600".equals(OrderString)) {
					OrderSet_1012_RadioButton2.setChecked(true);
				} else if ("60".equals(OrderString)) {
					OrderSet_1012_RadioButton3.setChecked(true);
				}
			}
		}
		TextView Confirm_TextView = (TextView) view
				.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every SMS branch needs the stored SIM. Without it, a second popup offers
				// DeviceInformationActivity; that popup is assigned to DialogPopupWindow in place
				// of the reference to this one.
				if (globalVariablesp.getString("SIM", "").equals("")) {
					showDialogPopupWindow(
							getResources().getString(
									R.string.HomeMainFragment_SIM_Null), "SIM");
				} else {
					if ("8012".equals(CommandCode)) {
						// Saves the two numbers as "a,b" for the next opening, then fills the
						// template's format specifiers with them in order.
						globalVariablesp
								.edit()
								.putString(
										globalVariablesp.getInt("DeviceID", -1)
												+ CommandCode,
										QinQingOne.getText().toString() + ","
												+ QinQingTwo.getText()
														.toString()).commit();
						String CuttentSMSContent = String.format(SMSContent,
								QinQingOne.getText().toString(), QinQingTwo
										.getText().toString());
						sendSMS(globalVariablesp.getString("SIM", ""),
								CuttentSMSContent);
					} else if ("8013".equals(CommandCode)) {
						// Saves all 20 fields, blanks included, in the fixed order that the
						// restore code splits them back into.
						globalVariablesp
								.edit()
								.putString(
										globalVariablesp.getInt("DeviceID", -1)
												+ CommandCode,
										OrderSet_8013_Number1.getText()
												.toString()
												+ ","
												+ OrderSet_8013_Number2
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number3
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number4
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number5
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number6
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number7
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number8
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number9
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number10
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number11
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number12
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number13
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number14
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number15
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number16
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number17
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number18
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number19
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number20
														.getText().toString())
								.commit();
						// The template receives all 20 numbers as separate format arguments, in
						// field order.
						String CuttentSMSContent = String.format(SMSContent,
								OrderSet_8013_Number1.getText().toString(),
								OrderSet_8013_Number2.getText().toString(),
								OrderSet_8013_Number3.getText().toString(),
								OrderSet_8013_Number4.getText().toString(),
								OrderSet_8013_Number5.getText().toString(),
								OrderSet_8013_Number6.getText().toString(),
								OrderSet_8013_Number7.getText().toString(),
								OrderSet_8013_Number8.getText().toString(),
								OrderSet_8013_Number9.getText().toString(),
								OrderSet_8013_Number10.getText().toString(),
								OrderSet_8013_Number11.getText().toString(),
								OrderSet_8013_Number12.getText().toString(),
								OrderSet_8013_Number13.getText().toString(),
								OrderSet_8013_Number14.getText().toString(),
								OrderSet_8013_Number15.getText().toString(),
								OrderSet_8013_Number16.getText().toString(),
								OrderSet_8013_Number17.getText().toString(),
								OrderSet_8013_Number18.getText().toString(),
								OrderSet_8013_Number19.getText().toString(),
								OrderSet_8013_Number20.getText().toString());
						sendSMS(globalVariablesp.getString("SIM", ""),
								CuttentSMSContent);
					} else if ("8014".equals(CommandCode)) {
						// All four times must be set. Otherwise OrderSet_8014_PeriodTips is shown
						// and nothing is saved or sent.
						if (Period1StarTime_TextView.getText().toString()
								.equals("")
								|| Period1EndTime_TextView.getText().toString()
										.equals("")
								|| Period2StarTime_TextView.getText()
										.toString().equals("")
								|| Period2EndTime_TextView.getText().toString()
										.equals("")) {
							Toast.makeText(context,
									R.string.OrderSet_8014_PeriodTips,
									Toast.LENGTH_SHORT).show();
						} else {
							globalVariablesp
									.edit()
									.putString(
											globalVariablesp.getInt("DeviceID",
													-1)
													+ CommandCode,
											Period1StarTime_TextView.getText()
													.toString()
													+ ","
													+ Period1EndTime_TextView
															.getText()
															.toString()
													+ ","
													+ Period2StarTime_TextView
															.getText()
															.toString()
													+ ","
													+ Period2EndTime_TextView
															.getText()
															.toString())
									.commit();
							String CuttentSMSContent = String.format(
									SMSContent, Period1StarTime_TextView
											.getText().toString(),
									Period1EndTime_TextView.getText()
											.toString(), Period2StarTime_TextView
											.getText().toString(),
									Period2EndTime_TextView.getText()
											.toString());
							sendSMS(globalVariablesp.getString("SIM", ""),
									CuttentSMSContent);
						}
					} else if ("8015".equals(CommandCode)) {
						// With no interval chosen, nothing is sent. Otherwise the seconds value is
						// stored, and the text gets the seconds divided by 60: "600" becomes "10",
						// "3600" becomes "60", and "60" becomes "1".
						if ("-1".equals(OrderSet_1012_RadioGroupType)) {
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.OrderSet_null),
									Toast.LENGTH_SHORT).show();
						} else {
							globalVariablesp
									.edit()
									.putString(
											globalVariablesp.getInt("DeviceID",
													-1)
													+ CommandCode,
											OrderSet_1012_RadioGroupType)
									.commit();
							String CuttentSMSContent = String.format(SMSContent,
									(Integer
											.valueOf(OrderSet_1012_RadioGroupType) / 60)
											+ "");
							sendSMS(globalVariablesp.getString("SIM", ""),
									CuttentSMSContent);
						}
					} else {
						// Codes without a form send the template as it is, without String.format.
						sendSMS(globalVariablesp.getString("SIM", ""),
								SMSContent);
					}
				}
			}
		});
		TextView Cancel_TextView = (TextView) view
				.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});

		// The popup is focusable so its fields accept keyboard input. A non-null background lets
		// outside touches and the back key dismiss it.
		DialogPopupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);

		DialogPopupWindow.setTouchable(true);// 触摸点击
		DialogPopupWindow.setOutsideTouchable(true);

		// Each setSoftInputMode call replaces the mode, so the later SOFT_INPUT_ADJUST_RESIZE is
		// the one in effect.
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		DialogPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Centered on the window that TitleText belongs to. update() runs on every API level
		// except 24.
		DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
		if (Build.VERSION.SDK_INT != 24) {
			DialogPopupWindow.update();
		}
	}
// 标题文字，弹出框的定位视图
    
    /**
     * 打开时间选择对话框
     */
    public void showTimePickerFragment(String time, TextView textview) {
    	// An empty label starts the picker at the current local time. Otherwise the label must be
    	// "H:M" with integer parts: "07:30" gives hour 7 and minute 30, and a non-numeric part
    	// throws NumberFormatException.
    	if (time.equals("")) {// text为空，默认使用当前时间
    		Time now = new Time();
            now.setToNow();
            int hour = now.hour;
            int min = now.minute;
            // Both paths create a new fragment and show it under the same tag.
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
        
        // Two-button popup titled with titletext, whose Confirm depends on mark. "SIM" stores
        // DeviceInformationFormMark as "ProductFunction" and opens DeviceInformationActivity.
        // "MainPhone" starts this activity again. Any other mark makes Confirm do nothing. The new
        // popup replaces DialogPopupWindow.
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
            		// commit writes synchronously, so the mark is in preferences before
            		// DeviceInformationActivity is started.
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
        // VERSION_CODES.N is API 24, the same level the other two popups exclude from update().
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
        	DialogPopupWindow.update();
		}

	}
 
	
	private void AlertDialog(final String title,final String id,String value) {
		// Resets the selection fields to their defaults before building a new popup, so a choice
		// made in an earlier popup is not sent with this one. id is the command code, and value is
		// its current text, which prefills the matching section.
		OrderSet_1012_RadioGroupType="-1";
		OrderSet_0040_RadioGroupType="-1";
		OrderSet_0042_WorkType="-1";
		OrderSet_0043_ModeType="-1";
		OrderSet_0043_Vibrationalarmswitch="1";
		OrderSet_0044_RatingType="-1";
		OrderSet_0046_MessageWarm="-1";
		OrderSet_0049_CutOil="-1";
		OrderSet_0052_switchType="-1";
		OrderSet_0062_VibrationAlarm="-1";
		OrderSet_0063_PowerFailureAlarm="-1";
		OrderSet_0120_WorkType="-1";
		OrderSet_0136_WorkType="-1";
		OrderSet_1208_LowBatteryType="0";
		OrderSet_1208_OffType="0";
		OrderSet_1208_BluetoothType="0";
		OrderSet_1503_WorkType="-1";
		OrderSet_1515_WorkType="-1";
		OrderSet_1601_WorkType="-1";
		OrderSet_1705_WorkType="-1";
		OrderSet_2008_switchType="-1";
		OrderSet_2402_WorkType="1";
		OrderSet_1806_switchType="0";
		OrderSet_8001_switchType="-1";
		OrderSet_8005_switchType="-1";
		OrderSet_8006_switchType="-1";
		OrderSet_0078_GPSType="-1";
		OrderSet_1116_WorkingMode="-1";
		OrderSet_2605_GPSSwitch="-1";
		lingShengInt=-1;
		// All sections live in one inflated layout. id decides which section becomes visible, and
		// the Confirm handler reads only that section's views.
		LayoutInflater mLayoutInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View AlertDialogView=mLayoutInflater.inflate(R.layout.dialog_popuwindow_view, null, true);
		TextView DialogTitle_TextView=(TextView)AlertDialogView.findViewById(R.id.DialogTitle_TextView);
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		DialogTitle_TextView.setText(title);
		final TextView Tips_TextView=(TextView)AlertDialogView.findViewById(R.id.Tips_TextView);
		final LinearLayout OrderSet_0001_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_0001_LinearLayout);
		final EditText SOSOne = (EditText)AlertDialogView.findViewById(R.id.SOSOne);
		final EditText SOSTwo = (EditText)AlertDialogView.findViewById(R.id.SOSTwo);
		final EditText SOSThree = (EditText)AlertDialogView.findViewById(R.id.SOSThree);
		final EditText SOSThour = (EditText)AlertDialogView.findViewById(R.id.SOSThour);
		final EditText SOSFive = (EditText)AlertDialogView.findViewById(R.id.SOSFive);
		// 2757 reuses the 0001 number fields and reveals two more, giving five.
		if("2757".equals(id)){
			SOSThour.setVisibility(View.VISIBLE);
			SOSFive.setVisibility(View.VISIBLE);
		}
		final LinearLayout OrderSet_1406_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_1406_LinearLayout);
		final EditText baseSet = (EditText)AlertDialogView.findViewById(R.id.baseSet);
		final EditText AccOffSet = (EditText)AlertDialogView.findViewById(R.id.AccOffSet);
		final EditText CarStopSet = (EditText)AlertDialogView.findViewById(R.id.CarStopSet);
		final LinearLayout OrderSet_2404_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_2404_LinearLayout);
		final CheckBox voiceSetButton = (CheckBox) AlertDialogView.findViewById(R.id.voiceSetButton);
		final CheckBox vibrationSetButton = (CheckBox)AlertDialogView.findViewById(R.id.vibrationSetButton);
		final EditText voiceFenbeiSet = (EditText)AlertDialogView.findViewById(R.id.voiceFenbeiSet);
		final LinearLayout OrderSet_2601_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_2601_LinearLayout);
		final EditText phoneSet = (EditText) AlertDialogView.findViewById(R.id.phoneSet);
		final LinearLayout OrderSet_0002_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_0002_LinearLayout);
		final EditText QinQingOne = (EditText)AlertDialogView.findViewById(R.id.QinQingOne);
		final EditText QinQingTwo = (EditText)AlertDialogView.findViewById(R.id.QinQingTwo);
		final EditText QinQingThree = (EditText)AlertDialogView.findViewById(R.id.QinQingThree);
		final EditText QinQingFour = (EditText)AlertDialogView.findViewById(R.id.QinQingFour);
		final LinearLayout OrderSet_0003_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_0003_LinearLayout);
		final EditText OrderSet_Upload_interval_Time = (EditText)AlertDialogView.findViewById(R.id.OrderSet_Upload_interval_Time);
		final LinearLayout OrderSet_0004_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_0004_LinearLayout);         
		final RadioGroup OrderSet_0004_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_0004_RadioGroup);
		final RadioButton OrderSet_0004_Off_oil_and_electricity_RadioButton = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0004_Off_oil_and_electricity_RadioButton);
		final RadioButton OrderSet_0004_Restore_oil_and_electricity_RadioButton = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0004_Restore_oil_and_electricity_RadioButton);
		final LinearLayout OrderSet_0006_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_0006_LinearLayout);         
		final RadioGroup OrderSet_0006_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_0006_RadioGroup);
		final RadioButton OrderSet_0006_Fortification_RadioButton = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0006_Fortification_RadioButton);
		final RadioButton OrderSet_0006_DisarmL_RadioButton = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0006_DisarmL_RadioButton);
		final LinearLayout OrderSet_0009_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_0009_LinearLayout);
		final EditText OrderSet_0009_EditText = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0009_EditText);
		final LinearLayout OrderSet_0015_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_0015_LinearLayout);
		final EditText OrderSet_0015_EditText = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0015_EditText);
		final LinearLayout OrderSet_0024_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_0024_LinearLayout);
		final EditText OrderSet_Monitor_number = (EditText)AlertDialogView.findViewById(R.id.OrderSet_Monitor_number);
		final LinearLayout OrderSet_0040_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_0040_LinearLayout);	
		final RadioGroup OrderSet_Upload_Interval_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_Upload_Interval_RadioGroup);
		final RadioButton OrderSet_Upload_Interval_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_Upload_Interval_RadioButton1);
		final RadioButton OrderSet_Upload_Interval_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_Upload_Interval_RadioButton2);
		final RadioButton OrderSet_Upload_Interval_RadioButton3 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_Upload_Interval_RadioButton3);
		// 0040 radio group writing seconds: button 1 gives "60", button 2 "600", and button 3
		// "3600".
		OrderSet_Upload_Interval_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_Upload_Interval_RadioButton1:
					OrderSet_0040_RadioGroupType="60";
					break;
				case R.id.OrderSet_Upload_Interval_RadioButton2:
					OrderSet_0040_RadioGroupType="600";
						break;
				case R.id.OrderSet_Upload_Interval_RadioButton3:
					OrderSet_0040_RadioGroupType="3600";
						break;
				}
			}
		});
		final LinearLayout OrderSet_1008_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_1008_LinearLayout);
		final RadioButton OrderSet_1008_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1008_RadioButton1);
		final RadioButton OrderSet_1008_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1008_RadioButton2);
		final RadioButton OrderSet_1008_RadioButton3 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1008_RadioButton3);
		// The 1008 buttons are linked by hand like the 1012 ones, mapping button 1 to "1", button
		// 2 to "2" and button 3 to "0".
		OrderSet_1008_RadioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(checkChange){
					if(isChecked){
						OrderSet_1008_RadioGroupType="1";
						checkChange=false;
						OrderSet_1008_RadioButton2.setChecked(false);
						OrderSet_1008_RadioButton3.setChecked(false);
						checkChange=true;
					}else{
						OrderSet_1008_RadioButton1.setChecked(true);
					}
				}
			}
		});
		OrderSet_1008_RadioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(checkChange){
					if(isChecked){
						OrderSet_1008_RadioGroupType="2";
						checkChange=false;
						OrderSet_1008_RadioButton1.setChecked(false);
						OrderSet_1008_RadioButton3.setChecked(false);
						checkChange=true;
					}else{
						OrderSet_1008_RadioButton2.setChecked(true);
					}
				}
			}
		});
		OrderSet_1008_RadioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(checkChange){
					if(isChecked){
						OrderSet_1008_RadioGroupType="0";
						checkChange=false;
						OrderSet_1008_RadioButton1.setChecked(false);
						OrderSet_1008_RadioButton2.setChecked(false);
						checkChange=true;
					}else{
						OrderSet_1008_RadioButton3.setChecked(true);
					}
				}
			}
		});
		final LinearLayout OrderSet_1012_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_1012_LinearLayout);
		final RadioButton OrderSet_1012_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1012_RadioButton1);
		final RadioButton OrderSet_1012_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1012_RadioButton2);
		final RadioButton OrderSet_1012_RadioButton3 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1012_RadioButton3);
		// Same hand-linking for the 1012 section as in SMSAlertDialog. These are different view
		// objects from this popup's own inflated layout.
		OrderSet_1012_RadioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(checkChange){
					if(isChecked){
						OrderSet_1012_RadioGroupType="600";
						checkChange=false;
						OrderSet_1012_RadioButton2.setChecked(false);
						OrderSet_1012_RadioButton3.setChecked(false);
						checkChange=true;
					}else{
						OrderSet_1012_RadioButton1.setChecked(true);
					}
				}
			}
		});
		OrderSet_1012_RadioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(checkChange){
					if(isChecked){
						OrderSet_1012_RadioGroupType="3600";
						checkChange=false;
						OrderSet_1012_RadioButton1.setChecked(false);
						OrderSet_1012_RadioButton3.setChecked(false);
						checkChange=true;
					}else{
						OrderSet_1012_RadioButton2.setChecked(true);
					}
				}
			}
		});
		OrderSet_1012_RadioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(checkChange){
					if(isChecked){
						OrderSet_1012_RadioGroupType="60";
						checkChange=false;
						OrderSet_1012_RadioButton1.setChecked(false);
						OrderSet_1012_RadioButton2.setChecked(false);
						checkChange=true;
					}else{
						OrderSet_1012_RadioButton3.setChecked(true);
					}
				}
			}
		});
		final LinearLayout OrderSet_0041_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0041_LinearLayout);
		final RadioGroup OrderSet_0041_CallMode_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_0041_CallMode_RadioGroup);
		final RadioButton OrderSet_0041_CallMode_Two_way_RadioGroup = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0041_CallMode_Two_way_RadioGroup);
		final RadioButton OrderSet_0041_CallMode_Unidirectional_RadioGroup = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0041_CallMode_Unidirectional_RadioGroup);	
		final LinearLayout OrderSet_0042_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0042_LinearLayout);
		final RadioGroup OrderSet_0042_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_0042_RadioGroup);
		final RadioButton OrderSet_0042_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0042_RadioButton1);
		final RadioButton OrderSet_0042_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0042_RadioButton2);
		final RadioButton OrderSet_0042_RadioButton3 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0042_RadioButton3);
		// 0042 group: the buttons write "0", "1" and "2" in order.
		OrderSet_0042_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_0042_RadioButton1:
					OrderSet_0042_WorkType="0";
					break;
				case R.id.OrderSet_0042_RadioButton2:
					OrderSet_0042_WorkType="1";
						break;
				case R.id.OrderSet_0042_RadioButton3:
					OrderSet_0042_WorkType="2";
						break;
				}
			}
		});
		final LinearLayout OrderSet_0043_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_0043_LinearLayout);
		final CheckBox OrderSet_0043_CheckBox = (CheckBox)AlertDialogView.findViewById(R.id.OrderSet_0043_CheckBox);
		final RadioGroup OrderSet_0043_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_0043_RadioGroup);
		final RadioButton OrderSet_0043_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0043_RadioButton1);
		final RadioButton OrderSet_0043_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0043_RadioButton2);
		final RadioButton OrderSet_0043_RadioButton3 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0043_RadioButton3);
		// Ticking the 0043 box stores "0" and unticking stores "1". Confirm treats "0" as needing
		// a mode choice.
		OrderSet_0043_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					OrderSet_0043_Vibrationalarmswitch="0";//开
				}else{
					OrderSet_0043_Vibrationalarmswitch="1";//关
				}
			}
		});
		OrderSet_0043_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_0043_RadioButton1:
					OrderSet_0043_ModeType="0";
					break;
				case R.id.OrderSet_0043_RadioButton2:
					OrderSet_0043_ModeType="1";
						break;
				case R.id.OrderSet_0043_RadioButton3:
					OrderSet_0043_ModeType="2";
						break;
				}
			}
		});
		final LinearLayout OrderSet_0044_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0044_LinearLayout);
		final RadioGroup OrderSet_0044_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_0044_RadioGroup);
		final RadioButton OrderSet_0044_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0044_RadioButton1);
		final RadioButton OrderSet_0044_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0044_RadioButton2);
		final RadioButton OrderSet_0044_RadioButton3 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0044_RadioButton3);
		final RadioButton OrderSet_0044_RadioButton4 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0044_RadioButton4);
		// 0044 group: the buttons write "1" to "4" in order.
		OrderSet_0044_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_0044_RadioButton1:
					OrderSet_0044_RatingType="1";
					break;
				case R.id.OrderSet_0044_RadioButton2:
					OrderSet_0044_RatingType="2";
						break;
				case R.id.OrderSet_0044_RadioButton3:
					OrderSet_0044_RatingType="3";
						break;
				case R.id.OrderSet_0044_RadioButton4:
					OrderSet_0044_RatingType="4";
						break;
				}
			}
		});
		final LinearLayout OrderSet_0045_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0045_LinearLayout);
		final EditText OrderSet_0045_AutomaticFortificationTime_Edit = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0045_AutomaticFortificationTime_Edit);
		final LinearLayout OrderSet_0046_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0046_LinearLayout);
		final RadioGroup OrderSet_0046_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_0046_RadioGroup);
		final RadioButton OrderSet_0046_Open_RadioButton = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0046_Open_RadioButton);
		final RadioButton OrderSet_0046_Close_RadioButton = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0046_Close_RadioButton);
		// 0046 group: Open writes "1" and Close writes "0".
		OrderSet_0046_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_0046_Open_RadioButton:
					OrderSet_0046_MessageWarm="1";
					break;
				case R.id.OrderSet_0046_Close_RadioButton:
					OrderSet_0046_MessageWarm="0";
						break;
				}
			}
		});
		final LinearLayout OrderSet_0047_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0047_LinearLayout);
		final EditText OrderSet_0047_Duration = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0047_Duration);
		final EditText OrderSet_0047_Speed = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0047_Speed);
		final LinearLayout OrderSet_0049_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0049_LinearLayout);         
		final RadioGroup OrderSet_0049_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_0049_RadioGroup);
		final RadioButton OrderSet_0049_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0049_RadioButton1);
		final RadioButton OrderSet_0049_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0049_RadioButton2);
		final EditText OrderSet_0049_IntervalEdit = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0049_IntervalEdit);
		// 0049 group: button 1 writes "0" and button 2 writes "1". Confirm sends this value before
		// the interval.
		OrderSet_0049_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_0049_RadioButton1:
					OrderSet_0049_CutOil="0";
					break;
				case R.id.OrderSet_0049_RadioButton2:
					OrderSet_0049_CutOil="1";
						break;
				}
			}
		});
		final LinearLayout OrderSet_0051_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0051_LinearLayout); 
		final EditText OrderSet_0051_WorkdayTime11 = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0051_WorkdayTime11);
		final EditText OrderSet_0051_WorkdayTime12 = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0051_WorkdayTime12);
		final EditText OrderSet_0051_WorkdayTime21 = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0051_WorkdayTime21);
		final EditText OrderSet_0051_WorkdayTime22 = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0051_WorkdayTime22);
		final EditText OrderSet_0051_WorkdayTime31 = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0051_WorkdayTime31);
		final EditText OrderSet_0051_WorkdayTime32 = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0051_WorkdayTime32);
		final EditText OrderSet_0051_WorkdayTime41 = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0051_WorkdayTime41);
		final EditText OrderSet_0051_WorkdayTime42 = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0051_WorkdayTime42);
		final LinearLayout OrderSet_0052_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0052_LinearLayout);
		final RadioGroup OrderSet_0052_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_0052_RadioGroup); 
		final RadioButton OrderSet_0052_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0052_RadioButton1);
		final RadioButton OrderSet_0052_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0052_RadioButton2);
		OrderSet_0052_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_0052_RadioButton1:
					OrderSet_0052_switchType="1";
					break;
				case R.id.OrderSet_0052_RadioButton2:
					OrderSet_0052_switchType="0";
						break;
				}
			}
		});
		final LinearLayout OrderSet_0053_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0053_LinearLayout);
		// The six ringtone buttons are not tied together by a RadioGroup; the click listener below
		// makes them exclusive. The same loop also fills the map, so when any click runs, the map
		// holds all six.
		radioButtons = new RadioButton[6];  
        radioButtons[0] = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0053_RadioButton1);  
        radioButtons[1] = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0053_RadioButton2);  
        radioButtons[2] = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0053_RadioButton3);
        radioButtons[3] = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0053_RadioButton4);
        radioButtons[4] = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0053_RadioButton5);
        radioButtons[5] = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0053_RadioButton6);
        radioButtonsMap = new HashMap<Integer, RadioButton>();  
        for (int i = 0; i < radioButtons.length; i++) { 
            radioButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks map indices 0 to 5, checks the clicked button by matching view IDs,
                    // unchecks the rest and records the clicked index. Clicking the fourth button
                    // sets lingShengInt to 3.
                    for (int i = 0; i < radioButtonsMap.size(); i++) { 
                        if (radioButtonsMap.get(i).getId() == v.getId()) { 
                            radioButtonsMap.get(i).setChecked(true);
                            lingShengInt=i;
                        } else {
                            radioButtonsMap.get(i).setChecked(false); 
                        } 
                    } 
                } 
            });
            radioButtonsMap.put(i, radioButtons[i]); 
        }
		final LinearLayout OrderSet_0054_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0054_LinearLayout);
		final SeekBar OrderSet_0054_SeekBar = (SeekBar)AlertDialogView.findViewById(R.id.OrderSet_0054_SeekBar);	
		final TextView OrderSet_0054_number = (TextView) AlertDialogView.findViewById(R.id.OrderSet_0054_number);
		// The label shows progress plus one. "5" matches progress 4, the default applied below
		// when no value is stored.
		OrderSet_0054_number.setText("5");
		OrderSet_0054_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Only the label is offset. Confirm sends getProgress() itself, so a label of "5"
				// sends "4".
				OrderSet_0054_number.setText(progress + 1+"");
			}
		});
		final LinearLayout OrderSet_0055_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0055_LinearLayout);
		final RadioGroup OrderSet_0055_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_0055_RadioGroup); 
		final RadioButton OrderSet_0055_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0055_RadioButton1);
		final RadioButton OrderSet_0055_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0055_RadioButton2);
		// 0055 group: button 1 writes "1" and button 2 writes "0". The 0056 group below uses the
		// same mapping.
		OrderSet_0055_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_0055_RadioButton1:
					OrderSet_0055_switchType="1";
					break;
				case R.id.OrderSet_0055_RadioButton2:
					OrderSet_0055_switchType="0";
						break;
				}
			}
		});
		final LinearLayout OrderSet_0056_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0056_LinearLayout);
		final RadioGroup OrderSet_0056_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_0056_RadioGroup); 
		final RadioButton OrderSet_0056_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0056_RadioButton1);
		final RadioButton OrderSet_0056_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0056_RadioButton2);
		OrderSet_0056_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_0056_RadioButton1:
					OrderSet_0056_switchType="1";
					break;
				case R.id.OrderSet_0056_RadioButton2:
					OrderSet_0056_switchType="0";
						break;
				}
			}
		});
		final LinearLayout OrderSet_0062_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0062_LinearLayout); 
		final RadioGroup OrderSet_VibrationAlarm_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_VibrationAlarm_RadioGroup);
		final RadioButton OrderSet_VibrationAlarmOpen_RadioButton = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_VibrationAlarmOpen_RadioButton);
		final RadioButton OrderSet_VibrationAlarmClose_RadioButton = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_VibrationAlarmClose_RadioButton);
		// 0062 group: Open writes "1" and Close writes "0". The 0063 group below maps the same
		// way.
		OrderSet_VibrationAlarm_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_VibrationAlarmOpen_RadioButton:
					OrderSet_0062_VibrationAlarm="1";
					break;
				case R.id.OrderSet_VibrationAlarmClose_RadioButton:
					OrderSet_0062_VibrationAlarm="0";
						break;
				}
			}
		});
		final LinearLayout OrderSet_0063_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0063_LinearLayout);
		final RadioGroup OrderSet_PowerFailureAlarm_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_PowerFailureAlarm_RadioGroup);
		final RadioButton OrderSet_PowerFailureAlarmOpen_RadioButton = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_PowerFailureAlarmOpen_RadioButton);
		final RadioButton OrderSet_PowerFailureAlarmClose_RadioButton = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_PowerFailureAlarmClose_RadioButton);
		OrderSet_PowerFailureAlarm_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_PowerFailureAlarmOpen_RadioButton:
					OrderSet_0063_PowerFailureAlarm="1";
					break;
				case R.id.OrderSet_PowerFailureAlarmClose_RadioButton:
					OrderSet_0063_PowerFailureAlarm="0";
						break;
				}
			}
		});
		final LinearLayout OrderSet_0078_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0078_LinearLayout);
		final RadioGroup OrderSet_0078_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_0078_RadioGroup);
		final RadioButton OrderSet_0078_Radio1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0078_Radio1);
		final RadioButton OrderSet_0078_Radio2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0078_Radio2);
		// 0078 group: button 1 writes "600" and button 2 writes "10".
		OrderSet_0078_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_0078_Radio1:
					OrderSet_0078_GPSType="600";
					break;
				case R.id.OrderSet_0078_Radio2:
					OrderSet_0078_GPSType="10";
						break;
				}
			}
		});
		final LinearLayout OrderSet_0120_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_0120_LinearLayout);
		final RadioGroup OrderSet_0120_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_0120_RadioGroup);
		final RadioButton OrderSet_0120_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0120_RadioButton1);
		final RadioButton OrderSet_0120_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0120_RadioButton2);
		final RadioButton OrderSet_0120_RadioButton3 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0120_RadioButton3);
		// 0120 group: the buttons write "1", "2" and "3". For device type "1284" the third button
		// is hidden.
		OrderSet_0120_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_0120_RadioButton1:
					OrderSet_0120_WorkType="1";
					break;
				case R.id.OrderSet_0120_RadioButton2:
					OrderSet_0120_WorkType="2";
						break;
				case R.id.OrderSet_0120_RadioButton3:
					OrderSet_0120_WorkType="3";
						break;
				}
			}
		});
		final LinearLayout OrderSet_2605_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_2605_LinearLayout);
		final CheckBox GPS_Switch = (CheckBox) AlertDialogView.findViewById(R.id.GPS_Switch);
		// The 2605 box writes "1" when ticked and "0" when not. AlertDialog sets "0" before
		// restoring because setChecked(false) on an unticked box fires no listener.
		GPS_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					OrderSet_2605_GPSSwitch="1";
				}else{
					OrderSet_2605_GPSSwitch="0";
				}
			}
		});
		final EditText OrderSet_2605_TimeEdit_EditText = (EditText) AlertDialogView.findViewById(R.id.OrderSet_2605_TimeEdit_EditText);
		final LinearLayout OrderSet_0136_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_0136_LinearLayout);
		final RadioGroup OrderSet_0136_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_0136_RadioGroup);
		final RadioButton OrderSet_0136_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0136_RadioButton1);
		final RadioButton OrderSet_0136_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0136_RadioButton2);
		final RadioButton OrderSet_0136_RadioButton3 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0136_RadioButton3);
		final RadioButton OrderSet_0136_RadioButton4 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0136_RadioButton4);
		final RadioButton OrderSet_0136_RadioButton5 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_0136_RadioButton5);
		// 0136 group writes seconds: "30", "300", "900", "1800" and "3600".
		OrderSet_0136_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_0136_RadioButton1:
					OrderSet_0136_WorkType="30";
					break;
				case R.id.OrderSet_0136_RadioButton2:
					OrderSet_0136_WorkType="300";
						break;
				case R.id.OrderSet_0136_RadioButton3:
					OrderSet_0136_WorkType="900";
						break;
				case R.id.OrderSet_0136_RadioButton4:
					OrderSet_0136_WorkType="1800";
						break;
				case R.id.OrderSet_0136_RadioButton5:
					OrderSet_0136_WorkType="3600";
						break;
				}
			}
		});
		final LinearLayout OrderSet_0139_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0139_LinearLayout);
		final EditText OrderSet_0139_Name = (EditText) AlertDialogView.findViewById(R.id.OrderSet_0139_Name);
		final EditText OrderSet_0139_Number = (EditText) AlertDialogView.findViewById(R.id.OrderSet_0139_Number);
		final LinearLayout OrderSet_0140_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_0140_LinearLayout);
		final EditText OrderSet_0140_DelectNumber = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0140_DelectNumber);
		final RelativeLayout OrderSet_1112_RelativeLayout = (RelativeLayout) AlertDialogView.findViewById(R.id.OrderSet_1112_RelativeLayout);
		final EditText OrderSet_1112_EditText = (EditText)AlertDialogView.findViewById(R.id.OrderSet_1112_EditText);
		final LinearLayout OrderSet_1208_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_1208_LinearLayout);
		final CheckBox LowBatterySwitchButton = (CheckBox) AlertDialogView.findViewById(R.id.LowBatterySwitchButton);  
		final CheckBox OffSwitchButton = (CheckBox) AlertDialogView.findViewById(R.id.OffSwitchButton);
		final RelativeLayout BluetoothSwitchRelativeLayout = (RelativeLayout) AlertDialogView.findViewById(R.id.BluetoothSwitchRelativeLayout);
		final CheckBox BluetoothSwitchButton = (CheckBox) AlertDialogView.findViewById(R.id.BluetoothSwitchButton); 
		// Each 1208 switch writes "1" when ticked and "0" when not. Confirm joins them as
		// low-battery, off, bluetooth, for example "1,0,0".
		LowBatterySwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					OrderSet_1208_LowBatteryType="1";
				}else{
					OrderSet_1208_LowBatteryType="0";
				}
			}
		});
		OffSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					OrderSet_1208_OffType="1";          
				}else{
					OrderSet_1208_OffType="0";              
				}
			}
		});
		BluetoothSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					OrderSet_1208_BluetoothType="1"; 
				}else{
					OrderSet_1208_BluetoothType="0";
				}
			}
		});
		final LinearLayout OrderSet_1503_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_1503_LinearLayout);
		final RadioGroup OrderSet_1503_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_1503_RadioGroup);
		final RadioButton OrderSet_1503_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1503_RadioButton1);
		final RadioButton OrderSet_1503_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1503_RadioButton2);
		// 1503 group: the buttons write "1" and "2".
		OrderSet_1503_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_1503_RadioButton1:
					OrderSet_1503_WorkType="1";
					break;
				case R.id.OrderSet_1503_RadioButton2:
					OrderSet_1503_WorkType="2";
					break;
				}
			}
		});
		final LinearLayout OrderSet_1116_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_1116_LinearLayout);
		final RadioGroup OrderSet_1116_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_1116_RadioGroup);
		final RadioButton OrderSet_1116_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1116_RadioButton1);
		final RadioButton OrderSet_1116_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1116_RadioButton2);
		final RadioButton OrderSet_1116_RadioButton3 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1116_RadioButton3);
		final RadioButton OrderSet_1116_RadioButton4 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1116_RadioButton4);
		// 1116 group: the buttons write "1" to "4".
		OrderSet_1116_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_1116_RadioButton1:
					OrderSet_1116_WorkingMode="1";
					break;
				case R.id.OrderSet_1116_RadioButton2:
					OrderSet_1116_WorkingMode="2";
						break;
				case R.id.OrderSet_1116_RadioButton3:
					OrderSet_1116_WorkingMode="3";
						break;
				case R.id.OrderSet_1116_RadioButton4:
					OrderSet_1116_WorkingMode="4";
						break;
				}
			}
		});
		final RelativeLayout OrderSet_1510_RelativeLayout = (RelativeLayout)AlertDialogView.findViewById(R.id.OrderSet_1510_RelativeLayout);
		final EditText OrderSet_1510_EditText = (EditText)AlertDialogView.findViewById(R.id.OrderSet_1510_EditText);
		final LinearLayout OrderSet_2008_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_2008_LinearLayout);
		final RadioGroup OrderSet_2008_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_2008_RadioGroup);
		final RadioButton OrderSet_2008_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_2008_RadioButton1);
		final RadioButton OrderSet_2008_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_2008_RadioButton2);
		final RadioButton OrderSet_2008_RadioButton3 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_2008_RadioButton3);
		// 2008 group: the buttons write "1" to "3".
		OrderSet_2008_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_2008_RadioButton1:
					OrderSet_2008_switchType="1";
					break;
				case R.id.OrderSet_2008_RadioButton2:
					OrderSet_2008_switchType="2";
					break;
				case R.id.OrderSet_2008_RadioButton3:
					OrderSet_2008_switchType="3";
					break;
				}
			}
		});
		final LinearLayout OrderSet_1515_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_1515_LinearLayout);
		final RadioGroup OrderSet_1515_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_1515_RadioGroup);
		final RadioButton OrderSet_1515_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1515_RadioButton1);
		final RadioButton OrderSet_1515_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1515_RadioButton2);
		final RadioButton OrderSet_1515_RadioButton3 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1515_RadioButton3);
		// 1515 stores text codes "00", "01" and "FF", which are sent as written.
		OrderSet_1515_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_1515_RadioButton1:
					OrderSet_1515_WorkType="00";
					break;
				case R.id.OrderSet_1515_RadioButton2:
					OrderSet_1515_WorkType="01";
					break;
				case R.id.OrderSet_1515_RadioButton3:
					OrderSet_1515_WorkType="FF";
					break;
				}
			}
		});
		final LinearLayout OrderSet_1601_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_1601_LinearLayout);
		final RadioGroup OrderSet_1601_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_1601_RadioGroup);
		final RadioButton OrderSet_1601_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1601_RadioButton1);
		final RadioButton OrderSet_1601_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1601_RadioButton2);
		// 1601 stores the words "ON" and "OFF", matching what the restore code compares against.
		OrderSet_1601_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_1601_RadioButton1:
					OrderSet_1601_WorkType="ON";
					break;
				case R.id.OrderSet_1601_RadioButton2:
					OrderSet_1601_WorkType="OFF";
					break;
				}
			}
		});
		final LinearLayout OrderSet_1705_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_1705_LinearLayout);
		final RadioGroup OrderSet_1705_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_1705_RadioGroup);
		final RadioButton OrderSet_1705_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1705_RadioButton1);
		final RadioButton OrderSet_1705_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1705_RadioButton2);
		final RadioButton OrderSet_1705_RadioButton3 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_1705_RadioButton3);
		// 1705 group: the buttons write "0", "1" and "2".
		OrderSet_1705_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_1705_RadioButton1:
					OrderSet_1705_WorkType="0";
					break;
				case R.id.OrderSet_1705_RadioButton2:
					OrderSet_1705_WorkType="1";
					break;
				case R.id.OrderSet_1705_RadioButton3:
					OrderSet_1705_WorkType="2";
					break;
				}
			}
		});
		final LinearLayout OrderSet_2203_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_2203_LinearLayout);
		final CheckBox Locate_CheckBox = (CheckBox)AlertDialogView.findViewById(R.id.Locate_CheckBox);
		final CheckBox GPS_CheckBox = (CheckBox)AlertDialogView.findViewById(R.id.GPS_CheckBox);
		final CheckBox WIFI_CheckBox = (CheckBox)AlertDialogView.findViewById(R.id.WIFI_CheckBox);
		final CheckBox StrangerCalls_CheckBox = (CheckBox)AlertDialogView.findViewById(R.id.StrangerCalls_CheckBox);
		final CheckBox AutoAnswer_CheckBox = (CheckBox)AlertDialogView.findViewById(R.id.AutoAnswer_CheckBox);
		final EditText LocateInterval_EditText = (EditText)AlertDialogView.findViewById(R.id.LocateInterval_EditText);
		final EditText HeartbeatInterval_EditText = (EditText)AlertDialogView.findViewById(R.id.HeartbeatInterval_EditText);
		final LinearLayout OrderSet_2402_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_2402_LinearLayout);
		final RadioGroup OrderSet_2402_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_2402_RadioGroup);
		final RadioButton OrderSet_2402_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_2402_RadioButton1);
		final RadioButton OrderSet_2402_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_2402_RadioButton2);
		// 2402 group: the buttons write "1" and "2".
		OrderSet_2402_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_2402_RadioButton1:
					OrderSet_2402_WorkType="1";
					break;
				case R.id.OrderSet_2402_RadioButton2:
					OrderSet_2402_WorkType="2";
					break;
				}
			}
		});
		final LinearLayout OrderSet_008081_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_008081_LinearLayout);
		final EditText OrderSet_008081_Number1 = (EditText) AlertDialogView.findViewById(R.id.OrderSet_008081_Number1);
		final EditText OrderSet_008081_Number2 = (EditText) AlertDialogView.findViewById(R.id.OrderSet_008081_Number2);
		final EditText OrderSet_008081_Number3 = (EditText) AlertDialogView.findViewById(R.id.OrderSet_008081_Number3);
		final EditText OrderSet_008081_Number4 = (EditText) AlertDialogView.findViewById(R.id.OrderSet_008081_Number4);
		final EditText OrderSet_008081_Number5 = (EditText) AlertDialogView.findViewById(R.id.OrderSet_008081_Number5);
		final LinearLayout OrderSet_8001_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_8001_LinearLayout);
		final RadioGroup OrderSet_8001_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_8001_RadioGroup);
		final RadioButton OrderSet_8001_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_8001_RadioButton1);
		final RadioButton OrderSet_8001_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_8001_RadioButton2);
		final RadioButton OrderSet_8001_RadioButton3 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_8001_RadioButton3);
		final RadioButton OrderSet_8001_RadioButton4 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_8001_RadioButton4);
		final EditText OrderSet_8001_FriendsName = (EditText)AlertDialogView.findViewById(R.id.OrderSet_8001_FriendsName);
		final EditText OrderSet_8001_FriendsNumber = (EditText)AlertDialogView.findViewById(R.id.OrderSet_8001_FriendsNumber);
		// The 8001 type "1" to "4" becomes the digit in the SMS text. With no type chosen, Confirm
		// sends nothing.
		OrderSet_8001_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_8001_RadioButton1:
					OrderSet_8001_switchType="1";
					break;
				case R.id.OrderSet_8001_RadioButton2:
					OrderSet_8001_switchType="2";
					break;
				case R.id.OrderSet_8001_RadioButton3:
					OrderSet_8001_switchType="3";
					break;
				case R.id.OrderSet_8001_RadioButton4:
					OrderSet_8001_switchType="4";
					break;
				}
			}
		});
		final LinearLayout OrderSet_0084_LinearLayout = (LinearLayout)AlertDialogView.findViewById(R.id.OrderSet_0084_LinearLayout);
		final EditText OrderSet_0084_EditText = (EditText)AlertDialogView.findViewById(R.id.OrderSet_0084_EditText);
		final LinearLayout OrderSet_8007_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_8007_LinearLayout);
		final EditText OrderSet_8007_Password = (EditText)AlertDialogView.findViewById(R.id.OrderSet_8007_Password);
		final EditText OrderSet_8007_Number1 = (EditText)AlertDialogView.findViewById(R.id.OrderSet_8007_Number1);
		final EditText OrderSet_8007_Number2 = (EditText)AlertDialogView.findViewById(R.id.OrderSet_8007_Number2);
		final LinearLayout OrderSet_8005_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_8005_LinearLayout);
		final RadioGroup OrderSet_8005_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_8005_RadioGroup);
		final RadioButton OrderSet_8005_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_8005_RadioButton1);
		final RadioButton OrderSet_8005_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_8005_RadioButton2);
		// 8005 group: button 1 writes "0" and button 2 writes "1". 8006 below maps the same way.
		// Each value selects one of two fixed texts.
		OrderSet_8005_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_8005_RadioButton1:
					OrderSet_8005_switchType="0";
					break;
				case R.id.OrderSet_8005_RadioButton2:
					OrderSet_8005_switchType="1";
					break;
				}
			}
		});
		final LinearLayout OrderSet_8006_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_8006_LinearLayout);
		final RadioGroup OrderSet_8006_RadioGroup = (RadioGroup)AlertDialogView.findViewById(R.id.OrderSet_8006_RadioGroup);
		final RadioButton OrderSet_8006_RadioButton1 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_8006_RadioButton1);
		final RadioButton OrderSet_8006_RadioButton2 = (RadioButton)AlertDialogView.findViewById(R.id.OrderSet_8006_RadioButton2);
		OrderSet_8006_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.OrderSet_8006_RadioButton1:
					OrderSet_8006_switchType="0";
					break;
				case R.id.OrderSet_8006_RadioButton2:
					OrderSet_8006_switchType="1";
					break;
				}
			}
		});
		final LinearLayout OrderSet_8008_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_8008_LinearLayout);
		final EditText OrderSet_8008_Old_Password = (EditText)AlertDialogView.findViewById(R.id.OrderSet_8008_Old_Password);
		final EditText OrderSet_8008_New_Password = (EditText)AlertDialogView.findViewById(R.id.OrderSet_8008_New_Password);
		final LinearLayout OrderSet_1806_LinearLayout = (LinearLayout) AlertDialogView.findViewById(R.id.OrderSet_1806_LinearLayout);
		final EditText OrderSet_1806_Step_EditText = (EditText)AlertDialogView.findViewById(R.id.OrderSet_1806_Step_EditText);
		final EditText OrderSet_1806_Weight_EditText = (EditText)AlertDialogView.findViewById(R.id.OrderSet_1806_Weight_EditText);
		final CheckBox OrderSet_1806_CheckBox = (CheckBox)AlertDialogView.findViewById(R.id.OrderSet_1806_CheckBox);
		// The 1806 box writes "1" or "0" as the third part of the parameter.
		OrderSet_1806_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					OrderSet_1806_switchType="1";
				}else{
					OrderSet_1806_switchType="0";
				}
			}
		});
		// A standalone if, outside the chain below. The value is "step,weight,switch", and each
		// part has its own try, so a short value fills what it has: "8000,60" fills both fields
		// and leaves the box untouched. Ticking the box through setChecked also sets
		// OrderSet_1806_switchType via its listener.
		if("1806".equals(id)){
			OrderSet_1806_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				String[] newStr=value.split(",");
				try{OrderSet_1806_Step_EditText.setText(newStr[0]);}catch(Exception e){e.printStackTrace();}
				try{OrderSet_1806_Weight_EditText.setText(newStr[1]);}catch(Exception e){e.printStackTrace();}
				try{
					if("0".equals(newStr[2])){
						OrderSet_1806_CheckBox.setChecked(false);
					}else if("1".equals(newStr[2])){
						OrderSet_1806_CheckBox.setChecked(true);
					}
				}catch(Exception e){e.printStackTrace();}
			}
		}
		// Also a standalone if. Since "0001" matches no code in the chain that follows, only this
		// branch runs for it.
		if("0001".equals(id)){//sos
			OrderSet_0001_LinearLayout.setVisibility(View.VISIBLE);
			if("".equals(value)){
				SOSOne.setText("");
				SOSTwo.setText("");
				SOSThree.setText("");
			}else{
				// Fields fill in order until a part is missing: "111,222" sets two, the missing
				// third throws, and SOSThree stays empty.
				try{
					String[] newStr=value.split(",");
					SOSOne.setText(newStr[0].trim());
					SOSTwo.setText(newStr[1].trim());
					SOSThree.setText(newStr[2].trim());
				}catch(Exception e){}
			}
		}
		// Same as 0001 with five trimmed parts. This if starts the else-if chain that covers the
		// remaining codes.
		if("2757".equals(id)){//sos
			OrderSet_0001_LinearLayout.setVisibility(View.VISIBLE);
			if("".equals(value)){
				SOSOne.setText("");
				SOSTwo.setText("");
				SOSThree.setText("");
				SOSThour.setText("");
				SOSFive.setText("");
			}else{
				try{
					String[] newStr=value.split(",");
					SOSOne.setText(newStr[0].trim());
					SOSTwo.setText(newStr[1].trim());
					SOSThree.setText(newStr[2].trim());
					SOSThour.setText(newStr[3].trim());
					SOSFive.setText(newStr[4].trim());
				}catch(Exception e){}
			}
		}else if("0002".equals(id)){//亲情号码
			// 0002 uses the first three number fields; the fourth stays hidden unless 0112 reveals
			// it.
			OrderSet_0002_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				try{
					String[] newStr=value.split(",");
					QinQingOne.setText(newStr[0].trim());
					QinQingTwo.setText(newStr[1].trim());
					QinQingThree.setText(newStr[2].trim());
				}catch(Exception e){}
			}
		}else if("0003".equals(id)||"1508".equals(id)){//上传时间间隔
			// 1508 only changes the hint. Both codes show "60" when no value is stored.
			if("1508".equals(id)){
				OrderSet_Upload_interval_Time.setHint(context.getResources().getString(R.string.OrderSet_1508_InputHint));
			}
			OrderSet_0003_LinearLayout.setVisibility(View.VISIBLE);
			if("".equals(value)){
				OrderSet_Upload_interval_Time.setText("60");
			}else{
				try{OrderSet_Upload_interval_Time.setText(value.trim());}catch(Exception e){}
			}
		}else if("0004".equals(id)){//断油断电
			OrderSet_0004_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				// "1" checks the first button and "0" the second. Other values leave both
				// unchecked, which Confirm rejects.
				if("1".equals(value)){
					OrderSet_0004_Off_oil_and_electricity_RadioButton.setChecked(true);
				}else if("0".equals(value)){
					OrderSet_0004_Restore_oil_and_electricity_RadioButton.setChecked(true);
				}
			}
		}else if("0006".equals(id)){//设防、撤防
			OrderSet_0006_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("1".equals(value)){
					OrderSet_0006_Fortification_RadioButton.setChecked(true);
				}else if("0".equals(value)){
					OrderSet_0006_DisarmL_RadioButton.setChecked(true);
				}
			}
		}else if("0009".equals(id)){
			// 0009 shows the raw stored text, an empty string included.
			OrderSet_0009_LinearLayout.setVisibility(View.VISIBLE);
			OrderSet_0009_EditText.setText(value);
		}else if("0015".equals(id)){
			OrderSet_0015_LinearLayout.setVisibility(View.VISIBLE);
			OrderSet_0015_EditText.setText(value);
		}else if("0024".equals(id)){//监听
			// 0024 and 0071 share one number field and prefill it only when a value exists.
			OrderSet_0024_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				OrderSet_Monitor_number.setText(value);
			}
		}else if("0039".equals(id)){//即时定位
			// 0039 has no inputs, only a tip text; Confirm sends an empty parameter.
			Tips_TextView.setVisibility(View.VISIBLE);
			Tips_TextView.setText(context.getResources().getString(R.string.OrderSet_Instant_Positioning));
		}else if("0040".equals(id)){//上传间隔时间
			OrderSet_0040_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				// setChecked on a RadioGroup child fires the group listener, so
				// OrderSet_0040_RadioGroupType takes the restored value and Confirm can resend it
				// untouched. The same holds for the other RadioGroup sections below.
				if("60".equals(value)){
					OrderSet_Upload_Interval_RadioButton1.setChecked(true);
				}else if("600".equals(value)){
					OrderSet_Upload_Interval_RadioButton2.setChecked(true);
				} else if("3600".equals(value)){
					OrderSet_Upload_Interval_RadioButton3.setChecked(true);
				}
			}
		}else if("0041".equals(id)){//通信方式
			// 0041: "1" selects the one-way button and "0" the two-way button. Confirm reads the
			// buttons directly rather than a field.
			OrderSet_0041_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("1".equals(value)){
					OrderSet_0041_CallMode_Unidirectional_RadioGroup.setChecked(true);
				}else if("0".equals(value)){
					OrderSet_0041_CallMode_Two_way_RadioGroup.setChecked(true);
				}
			}
		}else if("0042".equals(id)){//工作模式
			OrderSet_0042_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("0".equals(value)){
					OrderSet_0042_RadioButton1.setChecked(true);
				}else if("1".equals(value)){
					OrderSet_0042_RadioButton2.setChecked(true);
				} else if("2".equals(value)){
					OrderSet_0042_RadioButton3.setChecked(true);
				}
			}
		}else if("0043".equals(id)){
			OrderSet_0043_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				// The value is "switch,mode": "0,2" ticks the box, which sets the switch to "0",
				// and checks the third mode button.
				String[] newStr=value.split(",");
				if("0".equals(newStr[0])){
					OrderSet_0043_CheckBox.setChecked(true);
				}
				if("0".equals(newStr[1])){
					OrderSet_0043_RadioButton1.setChecked(true);
				}else if("1".equals(newStr[1])){
					OrderSet_0043_RadioButton2.setChecked(true);
				} else if("2".equals(newStr[1])){
					OrderSet_0043_RadioButton3.setChecked(true);
				}
			}
		}else if("0044".equals(id)){
			OrderSet_0044_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("1".equals(value)){
					OrderSet_0044_RadioButton1.setChecked(true);
				}else if("2".equals(value)){
					OrderSet_0044_RadioButton2.setChecked(true);
				} else if("3".equals(value)){
					OrderSet_0044_RadioButton3.setChecked(true);
				}else if("4".equals(value)){
					OrderSet_0044_RadioButton4.setChecked(true);
				}
			}
		}else if("0045".equals(id)){//自动设防间隔时间
			OrderSet_0045_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				OrderSet_0045_AutomaticFortificationTime_Edit.setText(value);
			}
		}else if("0046".equals(id)){
			OrderSet_0046_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("0".equals(value)){
					OrderSet_0046_Close_RadioButton.setChecked(true);
				}else if("1".equals(value)){
					OrderSet_0046_Open_RadioButton.setChecked(true);
				}
			}
		}else if("0047".equals(id)){
			OrderSet_0047_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				try{
					String[] newStr=value.split(",");
					OrderSet_0047_Duration.setText(newStr[0].trim());
					OrderSet_0047_Speed.setText(newStr[1].trim());
				}catch(Exception e){}
			}
		}else if("0139".equals(id)){
			OrderSet_0139_LinearLayout.setVisibility(View.VISIBLE);
		}else if("0140".equals(id)){
			OrderSet_0140_LinearLayout.setVisibility(View.VISIBLE);
		}else if("0048".equals(id)||"1311".equals(id)){
			Tips_TextView.setVisibility(View.VISIBLE);
			Tips_TextView.setText(context.getResources().getString(R.string.OrderSet_shut_down));
		}else if("0049".equals(id)){
			OrderSet_0049_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				// The value is "mode,interval": "1,15" checks the second button and puts 15 in the
				// interval field.
				String[] value1=value.split(",");
				if("0".equals(value1[0])){
					OrderSet_0049_RadioButton1.setChecked(true);
				}else if("1".equals(value1[0])){
					OrderSet_0049_RadioButton2.setChecked(true);
				}
				OrderSet_0049_IntervalEdit.setText(value1[1]);
			}
		}else if("0051".equals(id)){//工作时间段
			OrderSet_0051_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				try{
					// Up to four "start-end" ranges separated by commas. "8-12,14-18" fills rows 1
					// and 2; the third row's index throws, and rows 3 and 4 stay empty.
					String[] newStr=value.split(",");
					OrderSet_0051_WorkdayTime11.setText(newStr[0].split("-")[0]);
					OrderSet_0051_WorkdayTime12.setText(newStr[0].split("-")[1]);
					OrderSet_0051_WorkdayTime21.setText(newStr[1].split("-")[0]);
					OrderSet_0051_WorkdayTime22.setText(newStr[1].split("-")[1]);
					OrderSet_0051_WorkdayTime31.setText(newStr[2].split("-")[0]);
					OrderSet_0051_WorkdayTime32.setText(newStr[2].split("-")[1]);
					OrderSet_0051_WorkdayTime41.setText(newStr[3].split("-")[0]);
					OrderSet_0051_WorkdayTime42.setText(newStr[3].split("-")[1]);
				}catch(Exception e){}
			}
		}else if("0052".equals(id)){
			OrderSet_0052_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("1".equals(value)){
					OrderSet_0052_RadioButton1.setChecked(true);
				}else if("0".equals(value)){
					OrderSet_0052_RadioButton2.setChecked(true);
				}
			}
		}else if("0053".equals(id)){//铃声
			OrderSet_0053_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				// Map the device's ringtone value to the button index
				if("0".equals(value)){
					lingShengInt=0;
				}else if("1".equals(value)){
					lingShengInt=3;
				} else if("2".equals(value)){
					lingShengInt=1;
				} else if("3".equals(value)){
					lingShengInt=4;
				}else if("4".equals(value)){
					lingShengInt=2;
				} else if("5".equals(value)){
					lingShengInt=5;
				}
				// setChecked does not run the click listener, so lingShengInt is set directly
				// above. An unmatched value leaves it at -1, get(-1) returns null, and the caught
				// exception means no button is checked here.
				try{radioButtonsMap.get(lingShengInt).setChecked(true);}catch(Exception e){e.printStackTrace();}
			}
		}else if("0054".equals(id)){
			OrderSet_0054_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				// The stored value is the raw progress; a non-number is dropped by the catch. With
				// no value, the bar starts at 4 and the label shows "5".
				try{OrderSet_0054_SeekBar.setProgress(Integer.parseInt(value));}catch(Exception e){}
			}else{
				try{OrderSet_0054_SeekBar.setProgress(4);}catch(Exception e){}
			}
		}else if("0055".equals(id)){
			OrderSet_0055_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("1".equals(value)){
					OrderSet_0055_RadioButton1.setChecked(true);
				}else if("0".equals(value)){
					OrderSet_0055_RadioButton2.setChecked(true);
				}
			}
		}else if("0056".equals(id)){
			OrderSet_0056_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("1".equals(value)){
					OrderSet_0056_RadioButton1.setChecked(true);
				}else if("0".equals(value)){
					OrderSet_0056_RadioButton2.setChecked(true);
				}
			}
		}else if("0062".equals(id)){//振动报警
			OrderSet_0062_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("0".equals(value)){
					OrderSet_VibrationAlarmClose_RadioButton.setChecked(true);
				}else if("1".equals(value)){
					OrderSet_VibrationAlarmOpen_RadioButton.setChecked(true);
				}
			}
		}else if("0063".equals(id)){//断电报警
			OrderSet_0063_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("0".equals(value)){
					OrderSet_PowerFailureAlarmClose_RadioButton.setChecked(true);
				}else if("1".equals(value)){
					OrderSet_PowerFailureAlarmOpen_RadioButton.setChecked(true);
				}
			}
		}else if("0066".equals(id)){
			OrderSet_0009_LinearLayout.setVisibility(View.VISIBLE);
			// 0066 reuses the 0009 field with the command title as hint, and Confirm reads that
			// same field.
			OrderSet_0009_EditText.setHint(title);
			OrderSet_0009_EditText.setText(value);
		}else if("0071".equals(id)){//监听
			OrderSet_0024_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				OrderSet_Monitor_number.setText(value);
			}
		}else if("0078".equals(id)){
			OrderSet_0078_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("600".equals(value)){
					OrderSet_0078_Radio1.setChecked(true);
				}else if("10".equals(value)){
					OrderSet_0078_Radio2.setChecked(true);
				}
			}
		}else if("0080".equals(id)||"0081".equals(id)){
			OrderSet_008081_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				try{
					String[] newStr=value.split(",");
					OrderSet_008081_Number1.setText(newStr[0].trim());
					OrderSet_008081_Number2.setText(newStr[1].trim());
					OrderSet_008081_Number3.setText(newStr[2].trim());
					OrderSet_008081_Number4.setText(newStr[3].trim());
					OrderSet_008081_Number5.setText(newStr[4].trim());
				}catch(Exception e){}
			}
		}else if("0084".equals(id)||"1318".equals(id)){
			OrderSet_0084_LinearLayout.setVisibility(View.VISIBLE);
			OrderSet_0084_EditText.setText(value);
		}else if("0112".equals(id)){
			OrderSet_0002_LinearLayout.setVisibility(View.VISIBLE);
			QinQingFour.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				try{
					String[] newStr=value.split(",");
					QinQingOne.setText(newStr[0].trim());
					QinQingTwo.setText(newStr[1].trim());
					QinQingThree.setText(newStr[2].trim());
					QinQingFour.setText(newStr[3].trim());
				}catch(Exception e){}
			}
		}else if("0120".equals(id)){//工作模式
			OrderSet_0120_LinearLayout.setVisibility(View.VISIBLE);
			// Device type "1284" gets no third work-mode button. The same type triggers the
			// follow-up SMS queries after a successful send.
			if(globalVariablesp.getString("TypeValue", "").equals("1284")){
				OrderSet_0120_RadioButton3.setVisibility(View.GONE);
			}
			if(!"".equals(value)){
				if("1".equals(value)){
					OrderSet_0120_RadioButton1.setChecked(true);
				}else if("2".equals(value)){
					OrderSet_0120_RadioButton2.setChecked(true);
				} else if("3".equals(value)){
					OrderSet_0120_RadioButton3.setChecked(true);
				}
			}
		}else if("0136".equals(id)){
			OrderSet_0136_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("30".equals(value)){
					OrderSet_0136_RadioButton1.setChecked(true);
				}else if("300".equals(value)){
					OrderSet_0136_RadioButton2.setChecked(true);
				} else if("900".equals(value)){
					OrderSet_0136_RadioButton3.setChecked(true);
				}else if("1800".equals(value)){
					OrderSet_0136_RadioButton4.setChecked(true);
				} else if("3600".equals(value)){
					OrderSet_0136_RadioButton5.setChecked(true);
				}
			}
		}else if("1008".equals(id)){
			OrderSet_1008_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("1".equals(value)){
					OrderSet_1008_RadioButton1.setChecked(true);
				}else if("2".equals(value)){
					OrderSet_1008_RadioButton2.setChecked(true);
				} else if("0".equals(value)){
					OrderSet_1008_RadioButton3.setChecked(true);
				}
			}
		}else if("1012".equals(id)){
			OrderSet_1012_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("600".equals(value)){
					OrderSet_1012_RadioButton1.setChecked(true);
				}else if("3600".equals(value)){
					OrderSet_1012_RadioButton2.setChecked(true);
				} else if("60".equals(value)){
					OrderSet_1012_RadioButton3.setChecked(true);
				}
			}
		}else if("1112".equals(id)){
			OrderSet_1112_RelativeLayout.setVisibility(View.VISIBLE);
			if("".equals(value)){
				OrderSet_1112_EditText.setText("");
			}else{
				try{OrderSet_1112_EditText.setText(value.trim());}catch(Exception e){}
			}
		}else if("1208".equals(id)||"1308".equals(id)){
			OrderSet_1208_LinearLayout.setVisibility(View.VISIBLE);
			// 1308 hides the Bluetooth switch, but Confirm still sends three parts. The hidden
			// part is whatever that box holds: "0" unless a stored value ticked it.
			if("1308".equals(id)){
				BluetoothSwitchRelativeLayout.setVisibility(View.GONE);
			}
			if(!"".equals(value)){
				String[] newStr=value.split(",");
				try{
					if("0".equals(newStr[0])){
						LowBatterySwitchButton.setChecked(false);
					}else if("1".equals(newStr[0])){
						LowBatterySwitchButton.setChecked(true);
					}
				}catch(Exception e){e.printStackTrace();}
				try{
					if("0".equals(newStr[1])){
						OffSwitchButton.setChecked(false);
					}else if("1".equals(newStr[1])){
						OffSwitchButton.setChecked(true);
					}
				}catch(Exception e){e.printStackTrace();}
				
				try{
					if("0".equals(newStr[2])){
						BluetoothSwitchButton.setChecked(false);
					}else if("1".equals(newStr[2])){
						BluetoothSwitchButton.setChecked(true);
					}
				}catch(Exception e){e.printStackTrace();}
			}
		}else if("1116".equals(id)){//工作模式
			OrderSet_1116_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("1".equals(value)){
					OrderSet_1116_RadioButton1.setChecked(true);
				}else if("2".equals(value)){
					OrderSet_1116_RadioButton2.setChecked(true);
				} else if("3".equals(value)){
					OrderSet_1116_RadioButton3.setChecked(true);
				}else if("4".equals(value)){
					OrderSet_1116_RadioButton4.setChecked(true);
				}
			}
		}else if("1406".equals(id)){
			OrderSet_1406_LinearLayout.setVisibility(View.VISIBLE);
			if("".equals(value)){
				baseSet.setText("");
				AccOffSet.setText("");
				CarStopSet.setText("");
			}else{
				try{
					String[] newStr=value.split(",");
					baseSet.setText(newStr[0].trim());
					AccOffSet.setText(newStr[1].trim());
					CarStopSet.setText(newStr[2].trim());
				}catch(Exception e){}
			}
		}else if("2601".equals(id)){
			OrderSet_2601_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				phoneSet.setText(value);
			}
		}else if("2404".equals(id)){
			OrderSet_2404_LinearLayout.setVisibility(View.VISIBLE);
			// split runs before the empty check. "".split(",") gives one empty string, so it does
			// not throw.
			String[] newStr=value.split(",");
			if("".equals(value)){
				voiceSetButton.setChecked(false);
				vibrationSetButton.setChecked(false);
				voiceFenbeiSet.setText("");
			}else{
				// The parts are "true"/"false" text, as Confirm writes them, for example
				// "true,false,70". Boolean.valueOf gives false for anything except "true" in any
				// letter case.
				boolean ss=Boolean.valueOf(newStr[0].trim());
				boolean ss1=Boolean.valueOf(newStr[1].trim());
				voiceSetButton.setChecked(ss);
				vibrationSetButton.setChecked(ss1);
				voiceFenbeiSet.setText(newStr[2].trim());
			}
		}else if("2605".equals(id)){
			OrderSet_2605_LinearLayout.setVisibility(View.VISIBLE);
			// Seeds "0" because setChecked(false) on an unticked box fires no listener, so an off
			// restore would otherwise leave "-1". The value is "switch,time", for example "1,30".
			OrderSet_2605_GPSSwitch="0";
			String[] newStr=value.split(",");
			if("".equals(value)){
				GPS_Switch.setChecked(false);
				OrderSet_2605_TimeEdit_EditText.setText("");
			}else{
				if("1".equals(newStr[0])){
					GPS_Switch.setChecked(true);
				}else{
					GPS_Switch.setChecked(false);
				}
				OrderSet_2605_TimeEdit_EditText.setText(newStr[1].trim());
			}
		}else if("1503".equals(id)){
			OrderSet_1503_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("1".equals(value)){
					OrderSet_1503_RadioButton1.setChecked(true);
				}else if("2".equals(value)){
					OrderSet_1503_RadioButton2.setChecked(true);
				}
			}
		}else if("1510".equals(id)){
			OrderSet_1510_RelativeLayout.setVisibility(View.VISIBLE);
			if("".equals(value)){
				OrderSet_1510_EditText.setText("");
			}else{
				try{OrderSet_1510_EditText.setText(value.trim());}catch(Exception e){}
			}
		}else if("1515".equals(id)){
			OrderSet_1515_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("00".equals(value)){
					OrderSet_1515_RadioButton1.setChecked(true);
				}else if("01".equals(value)){
					OrderSet_1515_RadioButton2.setChecked(true);
				} else if("FF".equals(value)){
					OrderSet_1515_RadioButton3.setChecked(true);
				}
			}
		}else if("1601".equals(id)){
			OrderSet_1601_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("ON".equals(value)){
					OrderSet_1601_RadioButton1.setChecked(true);
				}else if("OFF".equals(value)){
					OrderSet_1601_RadioButton2.setChecked(true);
				}
			}
		}else if("1705".equals(id)){
			OrderSet_1705_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("0".equals(value)){
					OrderSet_1705_RadioButton1.setChecked(true);
				}else if("1".equals(value)){
					OrderSet_1705_RadioButton2.setChecked(true);
				} else if("2".equals(value)){
					OrderSet_1705_RadioButton3.setChecked(true);
				}
			}
		}else if("2008".equals(id)){
			OrderSet_2008_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				if("1".equals(value)){
					// Sets the field directly as well as checking the button; the group listener
					// writes the same value.
					OrderSet_2008_RadioButton1.setChecked(true);
					OrderSet_2008_switchType="1";
				}else if("2".equals(value)){
					OrderSet_2008_RadioButton2.setChecked(true);
					OrderSet_2008_switchType="2";
				} else if("3".equals(value)){
					OrderSet_2008_RadioButton3.setChecked(true);
					OrderSet_2008_switchType="3";
				}
			}
		}else if("2203".equals(id)){
			OrderSet_2203_LinearLayout.setVisibility(View.VISIBLE);
			if(!"".equals(value)){
				// Seven parts in Confirm's order: locate, locate interval, heartbeat interval,
				// GPS, WIFI, stranger calls, auto answer, for example "1,60,300,1,0,0,1". Each
				// part has its own try, so a short value fills what it has.
				String[] newStr=value.split(",");
				try{
					if("0".equals(newStr[0])){
						Locate_CheckBox.setChecked(false);
					}else if("1".equals(newStr[0])){
						Locate_CheckBox.setChecked(true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				try{LocateInterval_EditText.setText(newStr[1]);}catch(Exception e){e.printStackTrace();}
				try{HeartbeatInterval_EditText.setText(newStr[2]);}catch(Exception e){e.printStackTrace();}
				try{
					if("0".equals(newStr[3])){
						GPS_CheckBox.setChecked(false);
					}else if("1".equals(newStr[3])){
						GPS_CheckBox.setChecked(true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				try{
					if("0".equals(newStr[4])){
						WIFI_CheckBox.setChecked(false);
					}else if("1".equals(newStr[4])){
						WIFI_CheckBox.setChecked(true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				try{
					if("0".equals(newStr[5])){
						StrangerCalls_CheckBox.setChecked(false);
					}else if("1".equals(newStr[5])){
						StrangerCalls_CheckBox.setChecked(true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				try{
					if("0".equals(newStr[6])){
						AutoAnswer_CheckBox.setChecked(false);
					}else if("1".equals(newStr[6])){
						AutoAnswer_CheckBox.setChecked(true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}else if("2402".equals(id)){
			OrderSet_2402_LinearLayout.setVisibility(View.VISIBLE);
			// Button 1 is checked first, so with no stored value the selection matches the field
			// default "1".
			OrderSet_2402_RadioButton1.setChecked(true);
			if(!"".equals(value)){
				if("1".equals(value)){
					OrderSet_2402_RadioButton1.setChecked(true);
				}else if("2".equals(value)){
					OrderSet_2402_RadioButton2.setChecked(true);
				}
			}
		}else if("8001".equals(id)){
			OrderSet_8001_LinearLayout.setVisibility(View.VISIBLE);
		}else if("8002".equals(id)){
			// 8002-8004 have no inputs and only show a tip string before Confirm sends a fixed
			// text.
			Tips_TextView.setVisibility(View.VISIBLE);
			Tips_TextView.setText(context.getResources().getString(R.string.Send8002));
		}else if("8003".equals(id)){
			Tips_TextView.setVisibility(View.VISIBLE);
			Tips_TextView.setText(context.getResources().getString(R.string.Send8003));
		}else if("8004".equals(id)){
			Tips_TextView.setVisibility(View.VISIBLE);
			Tips_TextView.setText(context.getResources().getString(R.string.Send8004));
		}else if("8005".equals(id)){
			OrderSet_8005_LinearLayout.setVisibility(View.VISIBLE);
		}else if("8006".equals(id)){
			OrderSet_8006_LinearLayout.setVisibility(View.VISIBLE);
		}else if("8007".equals(id)){
			OrderSet_8007_LinearLayout.setVisibility(View.VISIBLE);
		}else if("8008".equals(id)){
			OrderSet_8008_LinearLayout.setVisibility(View.VISIBLE);
		}
		TextView Cancel_TextView=(TextView)AlertDialogView.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});
		TextView Confirm_TextView=(TextView) AlertDialogView.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each branch builds {CmdCode, parameter}. CmdCode comes from preferences, written
				// on the tap, not from id. A new task is made per send because an AsyncTask runs
				// once, and the loading dialog shows until onPostExecute. Branches that fail
				// validation show a toast and leave the popup open.
				if("0001".equals(id)){
					// Three trimmed numbers joined by commas, blanks kept, for example "111,,333".
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),SOSOne.getText().toString().trim()+","+SOSTwo.getText().toString().trim()+","+SOSThree.getText().toString().trim()
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("2757".equals(id)){
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),SOSOne.getText().toString().trim()+","+SOSTwo.getText().toString().trim()+","+SOSThree.getText().toString().trim()
							+","+SOSThour.getText().toString().trim()+","+SOSFive.getText().toString().trim()
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0002".equals(id)){
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),QinQingOne.getText().toString().trim()+","+QinQingTwo.getText().toString().trim()+","+QinQingThree.getText().toString().trim()
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if ("0003".equals(id)||"1508".equals(id)) {
					if("1508".equals(id)){
						// 1508 requires a number no greater than 6000: "7200" is refused with
						// OrderSet_1508_Tips, and "6000" is sent.
						if(OrderSet_Upload_interval_Time.getText().toString().trim().equals("")){
							Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1508_InputTips),Toast.LENGTH_SHORT).show();
						}else if(Integer.valueOf(OrderSet_Upload_interval_Time.getText().toString().trim())>6000){
							Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1508_Tips),Toast.LENGTH_SHORT).show();
						}else{
							String[] comandString={
									globalVariablesp.getString("CmdCode", ""),OrderSet_Upload_interval_Time.getText().toString().trim()
							};
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
							progressDialog.show();
						}
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_Upload_interval_Time.getText().toString().trim()
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0004".equals(id)){//断油断电
					// The off button sends "1" and the restore button sends "0". If neither is
					// checked, OrderSet_null is shown.
					if(OrderSet_0004_Off_oil_and_electricity_RadioButton.isChecked()||OrderSet_0004_Restore_oil_and_electricity_RadioButton.isChecked()){
						if(OrderSet_0004_Off_oil_and_electricity_RadioButton.isChecked()){
							String[] comandString={
									globalVariablesp.getString("CmdCode", ""),"1"
							};
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
							progressDialog.show();
						}else{
							String[] comandString={
									globalVariablesp.getString("CmdCode", ""),"0"
							};
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
							progressDialog.show();
						}
					}else{
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}
				}else if("0006".equals(id)){//设防、撤防
					// The same two-button rule for 0006: the first button sends "1", the second
					// "0", and neither shows OrderSet_null.
					if(OrderSet_0006_Fortification_RadioButton.isChecked()||OrderSet_0006_DisarmL_RadioButton.isChecked()){
						if(OrderSet_0006_Fortification_RadioButton.isChecked()){
							String[] comandString={
									globalVariablesp.getString("CmdCode", ""),"1"
							};
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
							progressDialog.show();
						}else{
							String[] comandString={
									globalVariablesp.getString("CmdCode", ""),"0"
							};
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
							progressDialog.show();
						}
					}else{
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}
				}else if("0009".equals(id)){
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),OrderSet_0009_EditText.getText().toString().trim()
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0010".equals(id)){
					// Codes without inputs send the code with an empty parameter string.
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),""
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0011".equals(id)){
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),""
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0015".equals(id)){
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),OrderSet_0015_EditText.getText().toString().trim()
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0021".equals(id)){
					// 0021 and 0022 send the fixed parameters "R7" and "A1".
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),"R7"
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0022".equals(id)){
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),"A1"
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0024".equals(id)){//监听
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),OrderSet_Monitor_number.getText().toString().trim()
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0039".equals(id)){//即时定位
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),""
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0040".equals(id)){//上传间隔时间
					if("-1".equals(OrderSet_0040_RadioGroupType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_0040_RadioGroupType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0041".equals(id)){//通信方式
					// 0041 sends "0" for two-way and "1" for one-way, the reverse of neither being
					// checked, which shows OrderSet_null.
					if(OrderSet_0041_CallMode_Two_way_RadioGroup.isChecked()||OrderSet_0041_CallMode_Unidirectional_RadioGroup.isChecked()){
						if(OrderSet_0041_CallMode_Two_way_RadioGroup.isChecked()){
							String[] comandString={
									globalVariablesp.getString("CmdCode", ""),"0"
							};
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
							progressDialog.show();
						}else{
							String[] comandString={
									globalVariablesp.getString("CmdCode", ""),"1"
							};
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
							progressDialog.show();
						}
					}else{
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}
				}else if("0042".equals(id)){//工作模式
					if("-1".equals(OrderSet_0042_WorkType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_0042_WorkType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0043".equals(id)){
					// With the box ticked ("0"), a mode is required. Unticked, a missing mode is
					// sent as 0, giving "1,0"; otherwise "1," plus the chosen mode.
					if("0".equals(OrderSet_0043_Vibrationalarmswitch)){
						if("-1".equals(OrderSet_0043_ModeType)){
							Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
						}else{
							String[] comandString={
									globalVariablesp.getString("CmdCode", ""),OrderSet_0043_Vibrationalarmswitch+","+OrderSet_0043_ModeType
							};
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
							progressDialog.show();
						}
					}else{
						if("-1".equals(OrderSet_0043_ModeType)){
							String[] comandString={
									globalVariablesp.getString("CmdCode", ""),OrderSet_0043_Vibrationalarmswitch+","+0
							};
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
							progressDialog.show();
						}else{
							String[] comandString={
									globalVariablesp.getString("CmdCode", ""),OrderSet_0043_Vibrationalarmswitch+","+OrderSet_0043_ModeType
							};
							asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
							progressDialog.show();
						}
					}
				}else if("0044".equals(id)){
					if("-1".equals(OrderSet_0044_RatingType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_0044_RatingType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0045".equals(id)){//自动设防间隔时间
					// Empty input and values outside 0 to 60 are refused. A single digit gets a
					// leading zero, so "5" becomes "05", while "60" is sent as is.
					if(OrderSet_0045_AutomaticFortificationTime_Edit.getText().toString().trim().equals("")){
						Toast.makeText(context,context.getResources().getString(R.string.app_EnterEmpte),Toast.LENGTH_SHORT).show();
					}else if(Integer.valueOf(OrderSet_0045_AutomaticFortificationTime_Edit.getText().toString().trim())>60||Integer.valueOf(OrderSet_0045_AutomaticFortificationTime_Edit.getText().toString().trim())<0){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_0045_AutomaticFortificationTime_Tips),Toast.LENGTH_SHORT).show();
					}else{
						String text="";
						if(OrderSet_0045_AutomaticFortificationTime_Edit.getText().toString().trim().length()==1){
							text="0"+OrderSet_0045_AutomaticFortificationTime_Edit.getText().toString().trim();
						}else{
							text=OrderSet_0045_AutomaticFortificationTime_Edit.getText().toString().trim();
						}
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),text
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0046".equals(id)){
					if("-1".equals(OrderSet_0046_MessageWarm)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_0046_MessageWarm
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0047".equals(id)){
					// Both 0047 fields must be filled; they are sent as "duration,speed", trimmed.
					if("".equals(OrderSet_0047_Duration.getText().toString().trim())||"".equals(OrderSet_0047_Speed.getText().toString().trim())){
						Toast.makeText(context,context.getResources().getString(R.string.app_EnterEmpte),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_0047_Duration.getText().toString().trim()+","+OrderSet_0047_Speed.getText().toString().trim()
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0048".equals(id)||"1311".equals(id)){
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),""
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0049".equals(id)) {
					// Needs a mode and an interval from 1 to 30. Mode "1" with interval "15" sends
					// "1,15".
					if("-1".equals(OrderSet_0049_CutOil)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else if("".equals(OrderSet_0049_IntervalEdit.getText().toString())||Integer.valueOf(OrderSet_0049_IntervalEdit.getText().toString())<1||Integer.valueOf(OrderSet_0049_IntervalEdit.getText().toString())>30){
						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_0049_Interval), Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_0049_CutOil+","+OrderSet_0049_IntervalEdit.getText().toString()
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0050".equals(id)) {
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),""
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0051".equals(id)) {//工作时间段
					String timeTxt="";
					// Row 1 must have both ends, or a toast is shown. Rows 2 to 4 are optional and
					// are checked only when both ends are filled. Each end must parse as a number
					// from 0 to 24.
					txtFlag1=false;
					txtFlag2=false;
					txtFlag3=false;
					txtFlag4=false;
					if(OrderSet_0051_WorkdayTime11.getText().toString().trim().length()==0||OrderSet_0051_WorkdayTime12.getText().toString().trim().length()==0){
						if(OrderSet_0051_WorkdayTime11.getText().toString().trim().length()==0||OrderSet_0051_WorkdayTime12.getText().toString().trim().length()==0){
							Toast.makeText(context,R.string.app_EnterEmpte,Toast.LENGTH_SHORT).show();
							txtFlag1=false;
						}
					}else{
						if(Float.valueOf(OrderSet_0051_WorkdayTime11.getText().toString().trim())>24||Float.valueOf(OrderSet_0051_WorkdayTime11.getText().toString().trim())<0||Float.valueOf(OrderSet_0051_WorkdayTime12.getText().toString().trim())>24||Float.valueOf(OrderSet_0051_WorkdayTime12.getText().toString().trim())<0){
							Toast.makeText(context,R.string.OrderSet_0051_Toast,Toast.LENGTH_SHORT).show();
						}else{
							txtFlag1=true;
						}
					}	
					if(OrderSet_0051_WorkdayTime21.getText().toString().trim().length()!=0&&OrderSet_0051_WorkdayTime22.getText().toString().trim().length()!=0){
						if(Float.valueOf(OrderSet_0051_WorkdayTime21.getText().toString().trim())>24||Float.valueOf(OrderSet_0051_WorkdayTime21.getText().toString().trim())<0||Float.valueOf(OrderSet_0051_WorkdayTime22.getText().toString().trim())>24||Float.valueOf(OrderSet_0051_WorkdayTime22.getText().toString().trim())<0){
							Toast.makeText(context,R.string.OrderSet_0051_Toast,Toast.LENGTH_SHORT).show();
						}else{
							txtFlag2=true;
						}	
					}
					if(OrderSet_0051_WorkdayTime31.getText().toString().trim().length()!=0&&OrderSet_0051_WorkdayTime32.getText().toString().trim().length()!=0){
						if(Float.valueOf(OrderSet_0051_WorkdayTime31.getText().toString().trim())>24||Float.valueOf(OrderSet_0051_WorkdayTime31.getText().toString().trim())<0||Float.valueOf(OrderSet_0051_WorkdayTime32.getText().toString().trim())>24||Float.valueOf(OrderSet_0051_WorkdayTime32.getText().toString().trim())<0){
							Toast.makeText(context,R.string.OrderSet_0051_Toast,Toast.LENGTH_SHORT).show();
						}else{
							txtFlag3=true;
						}	
					}
					if(OrderSet_0051_WorkdayTime41.getText().toString().trim().length()!=0&&OrderSet_0051_WorkdayTime42.getText().toString().trim().length()!=0){
						if(Float.valueOf(OrderSet_0051_WorkdayTime41.getText().toString().trim())>24||Float.valueOf(OrderSet_0051_WorkdayTime41.getText().toString().trim())<0||Float.valueOf(OrderSet_0051_WorkdayTime42.getText().toString().trim())>24||Float.valueOf(OrderSet_0051_WorkdayTime42.getText().toString().trim())<0){
							Toast.makeText(context,R.string.OrderSet_0051_Toast,Toast.LENGTH_SHORT).show();
						}else{
							txtFlag4=true;
						}
					}
					// Valid rows are joined with commas in row order: rows 1 and 2 valid as 8-12
					// and 14-18 give "8-12,14-18". If any row is valid the command is sent, even
					// after a toast about another row.
					if(txtFlag1){
						timeTxt=timeTxt+OrderSet_0051_WorkdayTime11.getText().toString().trim()+"-"+OrderSet_0051_WorkdayTime12.getText().toString().trim();
					}
					if(txtFlag2){
						timeTxt=timeTxt+(timeTxt.length()>0?",":"")+OrderSet_0051_WorkdayTime21.getText().toString().trim()+"-"+OrderSet_0051_WorkdayTime22.getText().toString().trim();
					}
					if(txtFlag3){
						timeTxt=timeTxt+(timeTxt.length()>0?",":"")+OrderSet_0051_WorkdayTime31.getText().toString().trim()+"-"+OrderSet_0051_WorkdayTime32.getText().toString().trim();
					}
					if(txtFlag4){
						timeTxt=timeTxt+(timeTxt.length()>0?",":"")+OrderSet_0051_WorkdayTime41.getText().toString().trim()+"-"+OrderSet_0051_WorkdayTime42.getText().toString().trim();
					}
					if(txtFlag1||txtFlag2||txtFlag3||txtFlag4){
						Log.v("timeTxt", timeTxt);
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),timeTxt
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0052".equals(id)) {
					// 0052 sends its current selection without the "-1" check used elsewhere.
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),OrderSet_0052_switchType
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0053".equals(id)) {//铃声
					// With no ringtone chosen, nothing is sent.
					if(lingShengInt==-1){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						// Map the button index back to the device's ringtone value
						int lingShengValue=lingShengInt;
						switch (lingShengInt) {
						case 0:
							lingShengValue=0;
							break;
						case 1:
							lingShengValue=2;
							break;
						case 2:
							lingShengValue=4;
							break;
						case 3:
							lingShengValue=1;
							break;
						case 4:
							lingShengValue=3;
							break;
						case 5:
							lingShengValue=5;
							break;
						default:
							break;
						}
						// The value sent, not the index, is what the restore code maps back, so a
						// stored "1" reopens with button index 3 checked.
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),String.valueOf(lingShengValue)
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0054".equals(id)) {
					// Sends the raw progress, one less than the number shown in the label.
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),String.valueOf(OrderSet_0054_SeekBar.getProgress())
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0055".equals(id)) {
					// 0055, 0056, 0062 and 0063 below each refuse to send while their field is
					// still "-1".
					if("-1".equals(OrderSet_0055_switchType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_0055_switchType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0056".equals(id)) {
					if("-1".equals(OrderSet_0056_switchType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_0056_switchType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0062".equals(id)) {//振动报警
					if("-1".equals(OrderSet_0062_VibrationAlarm)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_0062_VibrationAlarm
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0063".equals(id)) {//断电报警
					if("-1".equals(OrderSet_0063_PowerFailureAlarm)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_0063_PowerFailureAlarm
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0066".equals(id)) {
					// Reads the shared 0009 field that the 0066 restore filled.
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),OrderSet_0009_EditText.getText().toString().trim()
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0071".equals(id)) {//监听
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),OrderSet_Monitor_number.getText().toString().trim()
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0072".equals(id)) {
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),""
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0078".equals(id)) {
					if("-1".equals(OrderSet_0078_GPSType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_0078_GPSType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0080".equals(id)) {
					// 0080 and 0081 send the same five trimmed numbers joined by commas.
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),OrderSet_008081_Number1.getText().toString().trim()+","+
									OrderSet_008081_Number2.getText().toString().trim()+","+
									OrderSet_008081_Number3.getText().toString().trim()+","+
									OrderSet_008081_Number4.getText().toString().trim()+","+
									OrderSet_008081_Number5.getText().toString().trim()
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0081".equals(id)) {
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),OrderSet_008081_Number1.getText().toString().trim()+","+
									OrderSet_008081_Number2.getText().toString().trim()+","+
									OrderSet_008081_Number3.getText().toString().trim()+","+
									OrderSet_008081_Number4.getText().toString().trim()+","+
									OrderSet_008081_Number5.getText().toString().trim()
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0084".equals(id)||"1318".equals(id)) {
					// The 0084 and 1318 text is sent untrimmed.
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),OrderSet_0084_EditText.getText().toString()
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0090".equals(id)) {
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),""
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0112".equals(id)){
					// 0112 sends four trimmed numbers joined by commas.
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),QinQingOne.getText().toString().trim()+","+QinQingTwo.getText().toString().trim()+","+QinQingThree.getText().toString().trim()+","+QinQingFour.getText().toString().trim()
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("0120".equals(id)) {//工作模式
					if("-1".equals(OrderSet_0120_WorkType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_0120_WorkType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0136".equals(id)) {
					if("-1".equals(OrderSet_0136_WorkType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_0136_WorkType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0139".equals(id)) {
					// 0139 needs both name and number and sends "name,number".
					if("".equals(OrderSet_0139_Name.getText().toString().trim())||"".equals(OrderSet_0139_Number.getText().toString().trim())){
						Toast.makeText(context,context.getResources().getString(R.string.app_EnterEmpte),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_0139_Name.getText().toString().trim()+","+OrderSet_0139_Number.getText().toString().trim()
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("0140".equals(id)) {
					// 0140 needs the number to delete and sends it trimmed.
					if("".equals(OrderSet_0140_DelectNumber.getText().toString().trim())){
						Toast.makeText(context,context.getResources().getString(R.string.app_EnterEmpte),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_0140_DelectNumber.getText().toString().trim()
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("1012".equals(id)) {
					// 1012 sends the seconds value itself, not divided by 60 as the 8015 SMS does.
					if("-1".equals(OrderSet_1012_RadioGroupType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_1012_RadioGroupType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("1008".equals(id)) {
					if("-1".equals(OrderSet_1008_RadioGroupType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_1008_RadioGroupType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("1208".equals(id)||"1308".equals(id)) {
					// The three switch values are joined as low-battery, off, bluetooth, for
					// example "1,0,0".
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),OrderSet_1208_LowBatteryType+","+OrderSet_1208_OffType+","+OrderSet_1208_BluetoothType
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
                }else if("1210".equals(id)) {
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),""
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}else if("1112".equals(id)) {
					// 1112 refuses an empty field and sends the trimmed text.
					if(OrderSet_1112_EditText.getText().toString().trim().equals("")){
						Toast.makeText(context,context.getResources().getString(R.string.app_EnterEmpte),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_1112_EditText.getText().toString().trim()
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("1503".equals(id)){
					if("-1".equals(OrderSet_1503_WorkType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_1503_WorkType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		                 asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
		                 progressDialog.show();
					}
				}else if("1510".equals(id)){
					// 1510 refuses an empty field with OrderSet_null and sends the trimmed text.
					if(OrderSet_1510_EditText.getText().toString().trim().equals("")){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_1510_EditText.getText().toString().trim()
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("1601".equals(id)){
					if("-1".equals(OrderSet_1601_WorkType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_1601_WorkType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		                 asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
		                 progressDialog.show();
					}
				}else if("1705".equals(id)){
					if("-1".equals(OrderSet_1705_WorkType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_1705_WorkType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		                 asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
		                 progressDialog.show();
					}
				}else if("1515".equals(id)){
					if("-1".equals(OrderSet_1515_WorkType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_1515_WorkType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		                 asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
		                 progressDialog.show();
					}
				}else if("2008".equals(id)){
					if("-1".equals(OrderSet_2008_switchType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_2008_switchType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		                 asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
		                 progressDialog.show();
					}
				}else if("2203".equals(id)){
					// Both interval fields must be non-empty. Ticked boxes become "1" and the
					// others "0", joined in the order the restore code reads.
					if(LocateInterval_EditText.getText().toString().equals("")||HeartbeatInterval_EditText.getText().toString().equals("")){
						Toast.makeText(context,context.getResources().getString(R.string.app_EnterEmpte),Toast.LENGTH_SHORT).show();
					}else{
						String Locate="0";
						if(Locate_CheckBox.isChecked()){
							Locate="1";
						}
						String GPS="0";
						if(GPS_CheckBox.isChecked()){
							GPS="1";
						}
						String WIFI="0";
						if(WIFI_CheckBox.isChecked()){
							WIFI="1";
						}
						String StrangerCalls="0";
						if(StrangerCalls_CheckBox.isChecked()){
							StrangerCalls="1";
						}
						String AutoAnswer="0";
						if(AutoAnswer_CheckBox.isChecked()){
							AutoAnswer="1";
						}
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),Locate+","+LocateInterval_EditText.getText().toString()+","+HeartbeatInterval_EditText.getText().toString()+","+GPS+","+WIFI+","+StrangerCalls+","+AutoAnswer
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
						progressDialog.show();
					}
				}else if("2402".equals(id)){
					if("-1".equals(OrderSet_2402_WorkType)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_2402_WorkType
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		                 asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
		                 progressDialog.show();
					}
				}else if("2401".equals(id)){
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),""
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
	                 asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
	                 progressDialog.show();
				}else if("1116".equals(id)){
					if("-1".equals(OrderSet_1116_WorkingMode)){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_null),Toast.LENGTH_SHORT).show();
					}else{
						String[] comandString={
								globalVariablesp.getString("CmdCode", ""),OrderSet_1116_WorkingMode
						};
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		                 asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
		                 progressDialog.show();
					}
				}else if("1806".equals(id)){
					// Sends "step,weight,switch" with no check on empty fields.
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),OrderSet_1806_Step_EditText.getText().toString().trim()+","+OrderSet_1806_Weight_EditText.getText().toString().trim()+","+OrderSet_1806_switchType
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
	                 asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
	                 progressDialog.show();
				}else if("1406".equals(id)){
					// Sends the three 1406 fields trimmed and joined by commas.
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),baseSet.getText().toString().trim()+","+AccOffSet.getText().toString().trim()+","+CarStopSet.getText().toString().trim()
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
	                 asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
	                 progressDialog.show();
				}else if("2404".equals(id)){
					// The booleans are concatenated as "true"/"false" text, for example
					// "true,false,70". This branch starts the task without showing the loading
					// dialog.
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),voiceSetButton.isChecked()+","+vibrationSetButton.isChecked()+","+voiceFenbeiSet.getText().toString().trim()
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
	                asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
				}else if("2601".equals(id)){
					// The 2601 number is sent untrimmed.
					String number=phoneSet.getText().toString();
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),number
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
	                 asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
	                 progressDialog.show();
				}else if("2605".equals(id)){
					// Sends "switch,time", for example "1,30". The switch is "0" unless the box
					// ended up ticked.
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),OrderSet_2605_GPSSwitch+","+OrderSet_2605_TimeEdit_EditText.getText().toString().trim()
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
	                 asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
	                 progressDialog.show();
				}else if("8001".equals(id)){
					// 8001-8008 bypass the server. Each builds a text from fixed literals and form
					// fields and sends it to deviceInfoModel.deviceSIM. The result shows up only
					// through the sendMessage receiver, and the loading dialog stays hidden. With
					// no 8001 type chosen, nothing is sent.
					if("1".equals(OrderSet_8001_switchType)){
						// Layout: a fixed prefix, the type digit 1 to 4, a comma, the trimmed
						// name, a fixed separator, then the trimmed number.
						sendSMS(deviceInfoModel.deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd1,"+OrderSet_8001_FriendsName.getText().toString().trim()+"\u95bf\u71b8\u67bb\u93b7\ufffd"+OrderSet_8001_FriendsNumber.getText().toString().trim());
					}else if("2".equals(OrderSet_8001_switchType)){
						sendSMS(deviceInfoModel.deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd2,"+OrderSet_8001_FriendsName.getText().toString().trim()+"\u95bf\u71b8\u67bb\u93b7\ufffd"+OrderSet_8001_FriendsNumber.getText().toString().trim());
					}else if("3".equals(OrderSet_8001_switchType)){
						sendSMS(deviceInfoModel.deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd3,"+OrderSet_8001_FriendsName.getText().toString().trim()+"\u95bf\u71b8\u67bb\u93b7\ufffd"+OrderSet_8001_FriendsNumber.getText().toString().trim());
					}else if("4".equals(OrderSet_8001_switchType)){
						sendSMS(deviceInfoModel.deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd4,"+OrderSet_8001_FriendsName.getText().toString().trim()+"\u95bf\u71b8\u67bb\u93b7\ufffd"+OrderSet_8001_FriendsNumber.getText().toString().trim());
					}
				}else if("8002".equals(id)){
					// 8002-8004 send fixed texts with no user input.
					sendSMS(deviceInfoModel.deviceSIM, "\u95bf\u71b8\u57c5\u6d7c\u6b10\u5af9");
				}else if("8003".equals(id)){
					sendSMS(deviceInfoModel.deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9");
				}else if("8004".equals(id)){
					sendSMS(deviceInfoModel.deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u67bb\u93b7\u8702\u7d85\u95bf\u71b8\u67bb\u93b7\ufffd");
				}else if("8005".equals(id)){
					// 8005 and 8006 pick one of two fixed texts by the chosen button. With no
					// button chosen, nothing is sent.
					if("0".equals(OrderSet_8005_switchType)){
						sendSMS(deviceInfoModel.deviceSIM, "GPRS\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9");
					}else if("1".equals(OrderSet_8005_switchType)){
						sendSMS(deviceInfoModel.deviceSIM, "GPRS\u95bf\u71b8\u57c5\u951d\u5fd4\u5af9");
					}
				}else if("8006".equals(id)){
					if("0".equals(OrderSet_8006_switchType)){
						sendSMS(deviceInfoModel.deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9");
					}else if("1".equals(OrderSet_8006_switchType)){
						sendSMS(deviceInfoModel.deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u57c5\u951d\u5fd4\u5af9");
					}
				}else if("8007".equals(id)){
					// A fixed prefix, then the password, then two numbers, each joined by a fixed
					// separator.
					sendSMS(deviceInfoModel.deviceSIM, "\u95bf\u71b8\u78e5\u93b6\u3089\u6553\u9353\u5321\u7d87\u93b7\ufffd"+OrderSet_8007_Password.getText().toString().trim()+"\u95bf\u71b8\u67bb\u93b7\ufffd"+OrderSet_8007_Number1.getText().toString().trim()+"\u95bf\u71b8\u67bb\u93b7\ufffd"+OrderSet_8007_Number2.getText().toString().trim());
				}else if("8008".equals(id)){
					// The old and new passwords follow a fixed prefix, with a fixed separator
					// between them.
					sendSMS(deviceInfoModel.deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71ba\u6f7e\u93c0\u7678\u7d87\u93b7\ufffd"+OrderSet_8008_Old_Password.getText().toString().trim()+"\u95bf\u71b8\u67bb\u93b7\ufffd"+OrderSet_8008_New_Password.getText().toString().trim());
				}else{
					// Any other code reaching this popup, such as 0031, is sent with an empty
					// parameter.
					String[] comandString={
							globalVariablesp.getString("CmdCode", ""),""
					};
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),comandString);
					progressDialog.show();
				}
			}
		});
		// Same popup settings as SMSAlertDialog, replacing DialogPopupWindow.
		DialogPopupWindow=new PopupWindow(AlertDialogView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable()); 
		DialogPopupWindow.setFocusable(true);
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		// Replaced by the next setSoftInputMode call, so only ADJUST_RESIZE stays in effect.
		DialogPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
		// update() is skipped on API 24, as in the other popups.
		if (Build.VERSION.SDK_INT != 24){
			DialogPopupWindow.update();
		}
	}


	// 发送SMS
	private void sendSMS(String phoneNumber, String message) {
		// Texts the message to phoneNumber and reports each part's send result to the sendMessage
		// receiver through the SENT_SMS_ACTION broadcast. No delivery report is requested, since
		// the last argument is null.
		Log.i("HttpURLConnection", "SMS_Content=" + message);

		String SENT = "SENT_SMS_ACTION";

		SmsManager sms = SmsManager.getDefault();
		Intent intentSent = new Intent(SENT);
		// Request code 0 and flags 0 give the same PendingIntent on every call, so the receiver
		// cannot tell messages or parts apart.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, intentSent,
				0);

		// 超过70个字符时分条发送
		if (message.length() > 70) {
			// 70 is the single-part size for UCS-2 text. Every part carries the same
			// PendingIntent, so the receiver shows a toast once per part.
			ArrayList<String> msgs = sms.divideMessage(message);
			for (String msg : msgs) {
				sms.sendTextMessage(phoneNumber, null, msg, sentPI, null);
			}
		} else {
			sms.sendTextMessage(phoneNumber, null, message, sentPI, null);
		}

	}

	// 发送命令给终端异步线程
	class AsyncSendCommandToDevices_Peltera extends
			AsyncTask<String, Integer, String> {
		/**
		 * params[0] is the command code and params[1] its parameter text, as built by the Confirm
		 * handlers. Both go into the shared sendCommandModel, which onPostExecute reads back. A
		 * new DAL is created so its returnState() reflects this call.
		 */
		@Override
		protected String doInBackground(String... params) {
			// 获取车辆命令Model
			sendCommandModel.CmdCode = params[0];
			sendCommandModel.Params = params[1];

			sendCommandDAL = new SendCommandDAL();
			return sendCommandDAL.SendCommand(sendCommandModel);
		}

		/**
		 * "NetworkError" is the DAL's marker for a failed request; otherwise returnState() picks
		 * the message. States 0 and 1803 count as accepted: the row whose Code equals the sent
		 * code takes the sent parameter as its CmdValue, so sending "0040" with "600" makes that
		 * row's value "600", and the popup closes.
		 */
		@Override
		protected void onPostExecute(String result) {
			// 如果网络正常
			if (!result.equals("NetworkError")) {
				// 如果状态码为0或1803
				if (sendCommandDAL.returnState() == Constant.State_0
						|| sendCommandDAL.returnState() == Constant.State_1803) {

					// 根据命令代码，修改orderSetModelList[i]的里面的CmdValue
					for (int i = 0; i < orderSetModelList.size(); i++) {
						// 不用后台返回的命令代码判断几号命令值需要修改，还是使用原始命令代码
						if (sendCommandModel.CmdCode
								.equals(orderSetModelList.get(i).Code)) {
							orderSetModelList.get(i).CmdValue = sendCommandModel.Params; // 修改命令值
							Log.i("Select", "i=" + i + ",CmdValue="
									+ sendCommandModel.Params);
						}
					}

					// 0048, checked against the tapped CommandCode, shows OrderSet_Send for both
					// accepted states. Other codes show one message per state.
					if (CommandCode.equals("0048")) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_Send),
								Toast.LENGTH_LONG).show();
					} else {
						if (sendCommandDAL.returnState() == Constant.State_0) {
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.OrderSet_SendSuccess),
									Toast.LENGTH_LONG).show();
						} else if (sendCommandDAL.returnState() == Constant.State_1803) {
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.app_State_1803),
									Toast.LENGTH_SHORT).show();
						}
					}
					// 刷新命令列表
					orderSetListAdapter.notifyDataSetChanged();
					// 关闭命令窗口
					DialogPopupWindow.dismiss();

					// For device type "1284" with a SIM known, some codes are followed by a fixed
					// query SMS chosen by CommandCode. 0120 picks the query by the work type just
					// sent. Other codes send nothing more.
					if (globalVariablesp.getString("TypeValue",
							"").equals("1284")) {
						// 判断是否设置SIM卡号
						if (!"".equals(deviceInfoModel.deviceSIM)) {
							// 根据命令代码发送不同的短信命令给设备
							if (CommandCode.equals("0001")) {
								SMSContent = "ZCMDR,QUERY,BP12#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0010")) {
								SMSContent = "ZCMDR,QUERY,18#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0011")) {
								SMSContent = "ZCMDR,QUERY,17#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0048")) {
								SMSContent = "ZCMDR,QUERY,31#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0066")) {
								SMSContent = "ZCMDR,QUERY,BP11#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0112")) {
								SMSContent = "ZCMDR,QUERY,BP13#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0139")) {
								SMSContent = "ZCMDR,QUERY,BP14#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0140")) {
								// 0139 and 0140 share the same query text.
								SMSContent = "ZCMDR,QUERY,BP14#";
								sendSMS(deviceInfoModel.deviceSIM, SMSContent);
							} else if (CommandCode.equals("0120")) { // 按工作类型发送
								if (OrderSet_0120_WorkType.equals("1")) {
									SMSContent = "ZCMDR,QUERY,331#";
									sendSMS(deviceInfoModel.deviceSIM,
											SMSContent);
								} else if (OrderSet_0120_WorkType.equals("2")) {
									SMSContent = "ZCMDR,QUERY,332#";
									sendSMS(deviceInfoModel.deviceSIM,
											SMSContent);
								}
							}
						} else {
							// Without a SIM no query can go out. The dialog offers
							// DeviceInformationActivity with DeviceID (0 if unset) as an extra.
							new AlertDialog.Builder(context)
									.setTitle(R.string.app_Tips)
									.setMessage(R.string.DialogMessage)
									.setPositiveButton(R.string.app_Confirm,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Intent intent = new Intent(
															context,
															DeviceInformationActivity.class);
													intent.putExtra(
															"DeviceID",
															globalVariablesp
																	.getInt(
																			"DeviceID",
																			0));
													startActivity(intent);
												}
											}).show();
						}
					}
				} else if (sendCommandDAL.returnState() == Constant.State_5) {
					// The other states keep the popup open and only report: State_5, State_6,
					// State_1800 and State_1802 each have their own string. State_1801 closes the
					// popup only for 0048. Any other state shows OrderSet_SendFailure.
					Toast.makeText(
							context,
							context.getResources().getString(R.string.app_State_5),
							Toast.LENGTH_SHORT).show();
				} else if (sendCommandDAL.returnState() == Constant.State_6) {
					Toast.makeText(
							context,
							context.getResources().getString(R.string.app_State_6),
							Toast.LENGTH_SHORT).show();
				} else if (sendCommandDAL.returnState() == Constant.State_1800) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_State_1800), Toast.LENGTH_SHORT)
							.show();
				} else if (sendCommandDAL.returnState() == Constant.State_1801) {
					if (CommandCode.equals("0048")) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_Send),
								Toast.LENGTH_LONG).show();
						// 关闭命令窗口
						DialogPopupWindow.dismiss();
					} else {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_State_1801),
								Toast.LENGTH_SHORT).show();
					}

				} else if (sendCommandDAL.returnState() == Constant.State_1802) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_State_1802), Toast.LENGTH_SHORT)
							.show();
				} else { // 发送命令失败
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.OrderSet_SendFailure),
							Toast.LENGTH_SHORT).show();
				}
			} else { // 网络异常
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			// Runs on every outcome that reaches onPostExecute, so the loading dialog closes
			// whether or not the send succeeded.
			progressDialog.dismiss();
		}
	}

	// 加载车辆命令列表
	class AsyncCommandList extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// An interrupt, such as one from cancel(true), ends the wait early, and the request
			// still runs.
			try { // 延迟0.3秒显示加载条
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			commandListDAL = new CommandListDAL();
			// A fresh DAL per fetch, so returnState() and returnGettingString() describe this
			// call.
			return commandListDAL.CommandList(commandListRequestModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// States 0 and 100 count as success. The list is cleared first, so a parse failure
			// leaves it empty and shows app_LoadingFailure. A reply without Items gives an empty
			// list and the OrderSet_OrderListEmpty toast.
			if (!result.equals("NetworkError")) { // 如果有网络
				if (commandListDAL.returnState() == Constant.State_0
						|| commandListDAL.returnState() == Constant.State_100) { // 成功

					// 清除集合
					orderSetModelList.clear();

					boolean parsed = true;
					try {
						CommandListReturnModel commandListReturnModel = new Gson()
								.fromJson(commandListDAL.returnGettingString(),
										CommandListReturnModel.class);
						if (commandListReturnModel.Items != null) {
							orderSetModelList.addAll(commandListReturnModel.Items);
						}
					} catch (Exception e) {
						parsed = false;
					}
					if (!parsed) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_LoadingFailure),
								Toast.LENGTH_SHORT).show();
					} else if (orderSetModelList.size() == 0) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_OrderListEmpty),
								Toast.LENGTH_SHORT).show();
					}
					// 刷新适配器
					orderSetListAdapter.notifyDataSetChanged();
					// 初始化命令
					for (int i = 0; i < orderSetModelList.size(); i++) { // 将命令内容重置为空
						// Blanks each loaded code's saved CmdValue, so the next tap uses the
						// freshly loaded list value.
						globalVariablesp.edit().putString(
								orderSetModelList.get(i).Code + "CmdValue", "")
								.commit();
					}
					// 保存命令列表，key=设备ID+"CommandListString"，value=返回的命令列表字符串
					if (parsed) {
						// Only a reply that parsed is cached, under the same key that onCreate
						// checks, so the cache branch there gets JSON that parsed at least once.
						globalVariablesp.edit().putString(
								globalVariablesp.getInt("DeviceID",
										-1) + "CommandListString",
								commandListDAL.returnGettingString()).commit();
					}
				} else { // 加载失败
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_LoadingFailure),
							Toast.LENGTH_SHORT).show();
				}
			} else { // 网络异常
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			// Ends the pull header's refreshing state; any exception here is ignored.
			try {
				mPullRefreshListView.onRefreshComplete();
			} catch (Exception e) {
			}
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 加载车辆信息异步线程
	class AsyncTaskGetDeviceDetail extends AsyncTask<String, Integer, String> {
		/**
		 * Fetches the device detail for the stored DeviceID (-1 if missing) on the background
		 * thread.
		 */
		@Override
		protected String doInBackground(String... params) {
			getDeviceDetailDAL = new GetDeviceDetailDAL();
			return getDeviceDetailDAL
					.returnGetDeviceDetail(globalVariablesp
							.getInt("DeviceID", -1));
		}

		/**
		 * A state-0 reply replaces deviceInfoModel, whose deviceSIM gates the 8001-8008 texts and
		 * the follow-up queries. Other states keep the old model. A network error shows a toast,
		 * and the loading dialog is dismissed in every case.
		 */
		@Override
		protected void onPostExecute(String result) {
			// 如果网络正常
			if (!result.equals("NetworkError")) {
				if (getDeviceDetailDAL.returnstate() == Constant.State_0) // 如果状态码为0
				{
					deviceInfoModel = getDeviceDetailDAL
							.returnDeviceInfoModel();
				}
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * 时间选择对话框
	 */
	@SuppressLint("ValidFragment")
	public static class TimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {
		/**
		 * Starting hour and minute for the picker, and the label that receives the chosen time.
		 */
		int thisHour;
		int thisMinute;
		TextView thisTextView;
		/**
		 * The public no-arg constructor lets the framework re-create the fragment. Built that way,
		 * the time starts at 0:00 and thisTextView is null, which onTimeSet checks.
		 */
		public TimePickerFragment() {}

		/**
		 * 构造函数
		 * 
		 * @param thisHour
		 *            时间小时
		 * @param thisMinute
		 *            时间分钟
		 * @param thisTextView
		 *            显示时间的控件
		 */
		@SuppressLint("ValidFragment")
		public TimePickerFragment(int thisHour, int thisMinute,
				TextView thisTextView) {
			super();

			this.thisHour = thisHour;
			this.thisMinute = thisMinute;

			this.thisTextView = thisTextView;
		}

		/**
		 * TimePickerDialog in 24-hour mode, reporting back to onTimeSet on this fragment.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// 返回一个选择时间段对话框
			return new TimePickerDialog(getActivity(),// 上下文
					this,// 回调
					thisHour,// 小时
					thisMinute,// 分钟
					true);// 24小时制
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// 转成字符串
			String strHour = "";
			// Pads both parts to two digits so the label reads "HH:mm": 7 and 5 give "07:05".
			// showTimePickerFragment parses this same form when the label is tapped again.
			if (hourOfDay < 10) {
				strHour = "0" + hourOfDay;
			} else {
				strHour = "" + hourOfDay;
			}
			String strMinute = "";
			if (minute < 10) {
				strMinute = "0" + minute;
			} else {
				strMinute = "" + minute;
			}
			if (thisTextView != null) {
				thisTextView.setText(strHour + ":" + strMinute);
			}
		}
	}
}
