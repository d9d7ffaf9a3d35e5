/*
 * Shows a device's contact list, stored as one comma-separated string in the "globalvariable"
 * preferences under the current CmdCode plus "CmdValue". Users add, edit or delete entries through
 * a popup. getData parses that string into contactsListModelList, which backs the list adapter.
 * The add button, row taps and long presses set clickMark and selectPosition, then open
 * showDialogPopupWindow. Confirming changes the in-memory list and starts
 * AsyncSendCommandToDevices_Peltera, which serialises the whole list and sends it with
 * SendCommandDAL. Only an accepted send writes the new string back to preferences, and a final
 * getData reload makes the list match what was saved.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.ContactsListAdapter;
import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.ContactsListModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/*
 * 联系人设置
 */
public class ContactsListActivity extends BaseActivity {
	private Context mContext;
	private SharedPreferences globalVariablesp;
	private Dialog progressDialog;
	// view
	private PullToRefreshListView mPullRefreshListView;
	private PopupWindow DialogPopupWindow;
	private ImageView BackImageView;
	private TextView TitleText;
	private ImageView RightImageView;
	
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	private SendCommandDAL sendCommandDAL;//发送
	private ContactsListModel contactsListModel;
	private ArrayList<ContactsListModel> contactsListModelList=new ArrayList<ContactsListModel>();
	private SendCommandModel sendCommandModel;
	// adapter
	private ContactsListAdapter contactsListAdapter;
	/**
	 * Type code "1", "2" or "3", set by the popup's radio group. It is not cleared between popups,
	 * so an add with no radio choice reuses the last value, which starts as the empty string.
	 */
	private String ContactsType="";
	/**
	 * Index into contactsListModelList of the row tapped or long-pressed, already shifted down by
	 * one from the adapter position; -1 until a row is chosen.
	 */
	private int selectPosition=-1;
	private String paramStr = "";
	/**
	 * Popup mode: 1 add, 2 edit, 3 delete, -1 before any action. Both the popup layout and the
	 * Confirm handler branch on it.
	 */
	private int clickMark = -1;
	
	private EditText Contacts_NickName;
	private EditText Contacts_PhoneNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contacts_list_view);
		mContext=this;
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		contactsListModelList=new ArrayList<ContactsListModel>();		
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL=new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		// Device id, model and token are read once here; each send copies them into a fresh
		// SendCommandModel.
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		
		// getView must run before getData, because getData notifies contactsListAdapter, which
		// getView creates.
		getView();
		
		getData();	
	}
	
	public void getView()
	{
		progressDialog = new ToolsClass().createLoadingDialog(mContext, mContext.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{

			}
		});
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Flips whatever scrolling-while-refreshing flag the widget already has rather than
		// setting a fixed value.
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView.isScrollingWhileRefreshingEnabled());
		// Pull gestures are off; the list changes only when getData reloads it.
		mPullRefreshListView.setMode(Mode.DISABLED);
		contactsListAdapter=new ContactsListAdapter(mContext, contactsListModelList);
		mPullRefreshListView.setAdapter(contactsListAdapter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override 
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
				// The adapter position is one higher than the data index, so the first contact
				// arrives as position 1. This assumes exactly one row sits above the data.
				selectPosition = position-1;
				clickMark = 2;
				showDialogPopupWindow(contactsListModelList.get(position-1).ContactsName);
			}
		});
		mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { 
			@Override 
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				selectPosition = position-1;
				clickMark = 3;
				// A long press opens the same popup in delete mode, titled with the delete prompt.
				showDialogPopupWindow(mContext.getResources().getString(R.string.OrderSet_1013_DelectTips));				
				return true;
			}
		});
		
		BackImageView=(ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		TitleText=(TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(globalVariablesp.getString("CommandName",""));
		
		RightImageView=(ImageView) findViewById(R.id.main_title_button_right);
		RightImageView.setImageResource(R.drawable.app_add);
		RightImageView.setVisibility(View.VISIBLE);
		RightImageView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Adding works only for CmdCode "2603", the code whose name,phone,type format
				// getData and the send task handle; for other codes the button does nothing.
				if(globalVariablesp.getString("CmdCode","").equals("2603")){
					// At 100 or more contacts the add is refused with a toast.
					if(contactsListModelList.size() >= 100){
						Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_1013_CountTips), Toast.LENGTH_SHORT).show();
					}
					else{
						clickMark = 1;
						showDialogPopupWindow(globalVariablesp.getString("CommandName",""));
					}					
				}
				
				
			}
			
		});
	}
	
	//获取联系人
	public void getData(){
			try{
				contactsListModelList.clear();
			}catch(Exception e){
				e.printStackTrace();
			}
			// The key is the current CmdCode plus "CmdValue", for example "2603CmdValue". An empty
			// saved value leaves the list cleared.
			if(!"".equals(globalVariablesp.getString(globalVariablesp.getString("CmdCode","")+"CmdValue",""))){	
				
				// Limit -1 keeps trailing empty fields, so "A,1,2," yields four fields and group
				// positions stay aligned.
				String[] numberStr = globalVariablesp.getString(globalVariablesp.getString("CmdCode","")+"CmdValue","").split(",", -1);
				
				Log.i("Contacts", "initData="+globalVariablesp.getString(globalVariablesp.getString("CmdCode","")+"CmdValue",""));
				
				if(globalVariablesp.getString("CmdCode","").equals("2603")){
					// each contact takes three fields: name, phone, type
					for(int i=0;i<numberStr.length;i+=2,i++){
						try{
							// A group with an empty name or phone is skipped. A trailing group
							// with fewer than three fields throws ArrayIndexOutOfBoundsException,
							// which the catch below absorbs, so that group is dropped.
							if(!"".equals(numberStr[i]) && !"".equals(numberStr[i +1])){
								
									contactsListModel=new ContactsListModel();
									contactsListModel.ContactsName= numberStr[i];
									contactsListModel.ContactsPhone= numberStr[i +1];;
									contactsListModel.ContactsType= numberStr[i +2];
									contactsListModelList.add(contactsListModel);
									
									Log.i("Contacts", "NickName="+numberStr[i]+",PhoneNumber="+numberStr[i + 1]+",ContactsType="+numberStr[i + 2]);
							}					
						}
						catch(Exception e){
							e.printStackTrace();
						}
						
					}
				}
				
		
				contactsListAdapter.notifyDataSetChanged();	
				}
		   
		}

	/**
	 * 显示Popup对话框
	 */
	public void showDialogPopupWindow(String titleText)
	{
		// The popup and its views are built fresh on every call.
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View DialogView = inflater.inflate(R.layout.dialog_popuwiindow_view_fornewcmd, null, true);

		TextView DialogTitle_TextView = (TextView) DialogView.findViewById(R.id.DialogTitle_TextView);		
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		DialogTitle_TextView.setText(titleText);
		
		LinearLayout Dialog_Contacts_LinearLayout = (LinearLayout) DialogView.findViewById(R.id.Dialog_Contacts_LinearLayout);
		// The two EditTexts are kept in fields because the Confirm handler reads them after this
		// method returns.
		Contacts_NickName = (EditText) DialogView.findViewById(R.id.Contacts_NickName);		
		Contacts_PhoneNumber = (EditText) DialogView.findViewById(R.id.ContactsList_PhoneNumber);
		RadioGroup ContactsList_RadioGroup = (RadioGroup) DialogView.findViewById(R.id.ContactsList_RadioGroup);
		RadioButton ContactsType_1 = (RadioButton) DialogView.findViewById(R.id.ContactsType_1);
		RadioButton ContactsType_2 = (RadioButton) DialogView.findViewById(R.id.ContactsType_2);
		RadioButton ContactsType_3 = (RadioButton) DialogView.findViewById(R.id.ContactsType_3);

		// The listener is attached before the edit branch calls setChecked, so checking the stored
		// type fires it and loads ContactsType. In the other order, an unchanged edit would send
		// the previous ContactsType.
		ContactsList_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){  
	            @Override  
	            public void onCheckedChanged(RadioGroup group, int checkedId) {  
	            	if(checkedId == R.id.ContactsType_1){  
	            		ContactsType = "1";
	            	}else if(checkedId == R.id.ContactsType_2){  
	            		ContactsType = "2";
	            	}else if(checkedId == R.id.ContactsType_3){
	            		ContactsType = "3";
	            	}  
	            } 
	     }); 
		
		// Add mode leaves the inputs empty and no radio button checked.
		if(clickMark == 1){
			
		}else if(clickMark == 2){
			Contacts_NickName.setText(contactsListModelList.get(selectPosition).ContactsName);
			Contacts_PhoneNumber.setText(contactsListModelList.get(selectPosition).ContactsPhone);
			if(contactsListModelList.get(selectPosition).ContactsType.equals("1")){
				ContactsType_1.setChecked(true);
			}else if(contactsListModelList.get(selectPosition).ContactsType.equals("2")){
				ContactsType_2.setChecked(true);
			}else if(contactsListModelList.get(selectPosition).ContactsType.equals("3")){
				ContactsType_3.setChecked(true);
			}
		}else if(clickMark == 3){
			// In delete mode the inputs are hidden, so the popup is only a confirmation.
			Dialog_Contacts_LinearLayout.setVisibility(View.GONE);		//隐藏 序号、昵称、类型
			ContactsList_RadioGroup.setVisibility(View.GONE);		//隐藏 RadioGroup
		}
		
	
		
		TextView Cancel_TextView = (TextView) DialogView.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DialogPopupWindow.dismiss();
			}
		});

		TextView Confirm_TextView = (TextView) DialogView.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//发送  添加联系人
				if(clickMark == 1){
					if("".equals(Contacts_NickName.getText().toString())){
						Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_1013_InputNumberTips), Toast.LENGTH_SHORT).show();						
					}else{
						if("".equals(Contacts_PhoneNumber.getText().toString())){
							Toast.makeText(mContext, mContext.getResources().getString(R.string.OrderSet_1013_InputNumberTips), Toast.LENGTH_SHORT).show();								
						}else{
							contactsListModel=new ContactsListModel();
							contactsListModel.ContactsName = Contacts_NickName.getText().toString();	
							contactsListModel.ContactsPhone = Contacts_PhoneNumber.getText().toString();	
							contactsListModel.ContactsType = ContactsType;
					 		// The contact is appended before sending because the task serialises
					 		// the whole list in onPreExecute. If the send is not accepted, the
					 		// reload in onPostExecute restores the saved string and the addition
					 		// disappears.
					 		contactsListModelList.add(contactsListModel);	
					 		
					 		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
							// Each send runs on a newly created cached thread pool.
							asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),globalVariablesp.getString("CmdCode",""));
							progressDialog.show();				
						}
					}					
				}else if(clickMark == 2){//发送  编辑联系人 
					// Edits change the existing model in place. Like an add, a rejected send
					// undoes them on reload.
					contactsListModelList.get(selectPosition).ContactsName = Contacts_NickName.getText().toString();			
					contactsListModelList.get(selectPosition).ContactsPhone = Contacts_PhoneNumber.getText().toString();			
					contactsListModelList.get(selectPosition).ContactsType = ContactsType;
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),globalVariablesp.getString("CmdCode",""));
					progressDialog.show();	
				}else if(clickMark == 3){//发送  删除联系人
					contactsListModel=new ContactsListModel();
					contactsListModel.ContactsName = contactsListModelList.get(selectPosition).ContactsName;			
					contactsListModel.ContactsPhone = contactsListModelList.get(selectPosition).ContactsPhone;			
					contactsListModel.ContactsType = contactsListModelList.get(selectPosition).ContactsType;			
					// The row is removed before sending so the serialised list leaves it out; a
					// failed send brings it back on reload.
					contactsListModelList.remove(selectPosition);	
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),globalVariablesp.getString("CmdCode",""));
					progressDialog.show();	
				}				
			}
		});
		DialogPopupWindow = new PopupWindow(DialogView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable lets touches outside the popup dismiss it.
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED); 
		// This second call replaces the first, so adjust-resize is the soft-input mode that
		// applies.
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Anchored to TitleText only to get a window token; gravity centres the popup on screen.
		DialogPopupWindow.showAtLocation(TitleText,Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
		// update() runs on every API level except 24.
		if (Build.VERSION.SDK_INT != 24)
		{
			DialogPopupWindow.update();
		}
	}
	
	/**
	 * Sends the full contact list to the device as one command and, if accepted, saves it. An
	 * AsyncTask runs once, so each confirm creates a new instance.
	 */
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String> 
	{
		private String paramsStr = "";
		private SendCommandModel commandModel;
		private SendCommandDAL commandDAL;
		@Override
		protected void onPreExecute()
		{
			// onPreExecute runs on the UI thread, so it sees the change the Confirm handler just
			// made. Contacts are joined as name,phone,type groups, e.g. "Mom,111,1,Dad,222,2", the
			// format getData parses. An empty list or another CmdCode leaves paramsStr empty.
			if(globalVariablesp.getString("CmdCode","").equals("2603")){
				for(int i = 0;i<contactsListModelList.size();i++){
					if(i == 0){	
						paramsStr = contactsListModelList.get(i).ContactsName;
						paramsStr +=","+contactsListModelList.get(i).ContactsPhone;
						paramsStr +=","+contactsListModelList.get(i).ContactsType;
					}else{
						paramsStr +=","+contactsListModelList.get(i).ContactsName;
						paramsStr +=","+contactsListModelList.get(i).ContactsPhone;
						paramsStr +=","+contactsListModelList.get(i).ContactsType;
					}
					Log.i("Contacts", "paramStr:"+contactsListModelList.get(i).ContactsName+","+contactsListModelList.get(i).ContactsPhone+","+contactsListModelList.get(i).ContactsType);					
				}					
			}
			// Copies the device id, model and token captured in onCreate into a fresh model for
			// this send.
			commandModel = new SendCommandModel();
			commandModel.DeviceId = sendCommandModel.DeviceId;
			commandModel.DeviceModel = sendCommandModel.DeviceModel;
			commandModel.Token = sendCommandModel.Token;
		}

		@Override
		protected String doInBackground(String... params)
		{
			// params[0] is the CmdCode passed to executeOnExecutor.
			commandModel.CmdCode = params[0];
			Log.i("Contacts", "paramStr="+paramsStr);
			commandModel.Params = paramsStr;
			commandDAL=new SendCommandDAL();
			// commandDAL is kept in a field because onPostExecute reads the status from this same
			// instance via returnState().
			return commandDAL.SendCommand(commandModel);	
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// 检查网络
			if (!result.equals("NetworkError")) {
				int state = commandDAL.returnState();
				// States 0 and 1803 both count as accepted and differ only in the toast shown.
				if (state == Constant.State_0 || state == Constant.State_1803) {

					if (state == Constant.State_0) {
						Toast.makeText(mContext,
								mContext.getResources().getString(R.string.OrderSet_SendSuccess),
							Toast.LENGTH_LONG).show();
					} else {// For 1803
						Toast.makeText(mContext,
								mContext.getResources().getString(R.string.app_State_1803),
							Toast.LENGTH_LONG).show();
					}

					//保存 联系人参数
					globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode","")+"CmdValue",paramsStr).commit();		
					
					//刷新
					getData();
					// Only an accepted send closes the popup; every other branch leaves it open
					// for another try.
					DialogPopupWindow.dismiss();
				} else if (state == Constant.State_1800) {				
					Toast.makeText(mContext,
						mContext.getResources().getString(R.string.app_State_1800),
						Toast.LENGTH_SHORT).show();			

				} else if (state == Constant.State_1801) {				
					Toast.makeText(mContext,
								mContext.getResources().getString(R.string.app_State_1801),
							Toast.LENGTH_SHORT).show();			

				} else if (state == Constant.State_1802) {
					Toast.makeText(mContext,
								mContext.getResources().getString(R.string.app_State_1802),
							Toast.LENGTH_SHORT).show();			

				} else {				
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.OrderSet_SendFailure),
							Toast.LENGTH_SHORT).show();			
				}
			} else {
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}
				
			// Always reloads from preferences. After success this shows the newly saved string;
			// after failure it discards the unsent in-memory change.
			getData();
			contactsListAdapter.notifyDataSetChanged();
			//取消等待圈
			progressDialog.dismiss();
		}
	}
}
