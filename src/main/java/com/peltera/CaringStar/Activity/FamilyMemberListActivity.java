/*
 * Edits a device's list of phone numbers, which is kept as a comma-separated value in shared
 * preferences and sent to the device as a single command. getData rebuilds the in-memory rows from
 * the stored value. The add button, a row tap and a row long-press all open the same popup dialog,
 * and each records its action in clickMark and selectPosition. Confirming changes the list at
 * once, then AsyncSendCommandToDevices_Peltera joins every row's Number into one parameter and
 * sends it under the current CmdCode. On success the parameter is stored and the rows rebuilt from
 * it; on any failure setFailure undoes the change using clickMark, selectPosition and
 * selectNumber.
 */
package com.peltera.CaringStar.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.FamilyMemberListAdapter;
import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.FamilyMemberListModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class FamilyMemberListActivity extends BaseActivity{
	private ImageView BackImageView, RightImageView,PhoneBook_Image;
	private TextView TitleText;
	private PullToRefreshListView mPullRefreshListView;
	private FamilyMemberListAdapter familyMemberListAdapter;
	private ArrayList<FamilyMemberListModel> familyMemberListModelList;
	/**
	 * Current dialog action: 1 add, 2 edit, 3 delete, and -1 before any action. The dialog, the
	 * Confirm handler and setFailure all read it, so it must still hold the same value when the
	 * send task finishes.
	 */
	private int clickMark = -1;
	private PopupWindow DialogPopupWindow;
	private EditText Dialog_OrdinaryNumbers_EditText;
	/**
	 * Number held by the selected row before an edit or delete, kept so setFailure can put it
	 * back.
	 */
	private String selectNumber = "";
	/**
	 * Index into familyMemberListModelList, already corrected for the list header.
	 */
	private int selectPosition = -1;
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	private SendCommandDAL sendCommandDAL;
	/**
	 * Holds the device id, model and token read once in onCreate; each send task copies these into
	 * a model of its own.
	 */
	private SendCommandModel sendCommandModel;
	private SharedPreferences globalVariablesp;
	private Context context;
	private Dialog progressDialog;
	/**
	 * Parameter string of the last successful send, which is also the value written back to
	 * preferences.
	 */
	private String ParamsStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_member_list_view);
		
		// This preferences file supplies the device identity, CmdCode, CommandName and the stored
		// number list used throughout.
		globalVariablesp = getSharedPreferences("globalvariable",Context.MODE_PRIVATE);
		context = this;
		familyMemberListModelList = new ArrayList<FamilyMemberListModel>();
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		// Missing keys give -1 or "", and these values are passed on to the command unchanged.
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		
		// getView must run first, because getData calls notifyDataSetChanged on the adapter that
		// getView creates.
		getView();
		getData();
	}
	public void getView(){
		// A single loading dialog is reused for every send: it is shown on confirm and dismissed
		// at the end of onPostExecute.
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
			}
        });
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Flips scrolling-while-refreshing relative to its current value; Mode.DISABLED turns off
		// the pull gestures, so the view acts as a plain list.
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView.isScrollingWhileRefreshingEnabled());
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The adapter is given this same ArrayList instance, so getData clears and refills it in
		// place rather than replacing it.
		familyMemberListAdapter = new FamilyMemberListAdapter(context,familyMemberListModelList);
		mPullRefreshListView.setAdapter(familyMemberListAdapter);
		// List positions are offset by one because of the pull-to-refresh header
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Set before the dialog opens, because showDialogPopupWindow reads it to prefill
				// the number for clickMark 2.
				selectPosition = position-1;
				clickMark = 2;
				showDialogPopupWindow(familyMemberListModelList.get(position-1).Name);
			}
		});
		mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				selectPosition = position-1;
				// Long-press asks to confirm a delete. The number field is only made visible for
				// clickMark 1 or 2, so this dialog shows just the prompt.
				clickMark = 3;
				showDialogPopupWindow(context.getResources().getString(R.string.OrderSet_1010_DelectTips));
				return true;
			}
		});
		
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		// The title comes from the CommandName preference, with "" if it is absent.
		TitleText.setText(globalVariablesp.getString("CommandName", ""));
		RightImageView = (ImageView) findViewById(R.id.main_title_button_right);
		RightImageView.setImageResource(R.drawable.app_add);
		RightImageView.setVisibility(View.VISIBLE);
		RightImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Row limit depends on CmdCode: 1812 allows up to 10 rows, 1813 up to 4, and any
				// other code up to 26. At the limit only a toast is shown and no dialog opens.
				if (globalVariablesp.getString("CmdCode", "").equals("1812")){
					if (familyMemberListModelList.size()>=10) {
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1010_CountTips), Toast.LENGTH_SHORT).show();
					}else {
						clickMark = 1;
						// Title is the white-list label followed by the next 1-based slot; with 3
						// rows it ends in 4. Confirm later gives the new row this same name.
						showDialogPopupWindow(getResources().getString(R.string.OrderSet_1010_White_list)+(familyMemberListModelList.size()+1));
					}	
				}else if (globalVariablesp.getString("CmdCode", "").equals("1813")){
					if (familyMemberListModelList.size()>=4) {
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1010_CountTips), Toast.LENGTH_SHORT).show();
					}else {
						clickMark = 1;
						showDialogPopupWindow(getResources().getString(R.string.OrderSet_1010_White_list)+(familyMemberListModelList.size()+1));
					}
				}else{
					if (familyMemberListModelList.size()>=26) {
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1010_CountTips), Toast.LENGTH_SHORT).show();
					}else {
						clickMark = 1;
						showDialogPopupWindow(getResources().getString(R.string.OrderSet_1010_OrdinaryNumbers));
					}	
				}
			}
		});
	}
	// Stored numbers are a comma-separated list under the key "<CmdCode>CmdValue"
	public void getData(){
		try {
			// Cleared in place so the adapter keeps the same list reference.
			familyMemberListModelList.clear();
		} catch (Exception e) {}

		// For 1812 and 1813 each stored number becomes one row, named with the label and its
		// 1-based index, so "a,b" gives rows 1→a and 2→b. An empty stored value leaves the list
		// empty.
		if (globalVariablesp.getString("CmdCode", "").equals("1812")||globalVariablesp.getString("CmdCode", "").equals("1813")) {
			if (!globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").equals("")) {
				String[] numberStr = globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").split(",");
				for(int i=0;i<numberStr.length;i++){
					FamilyMemberListModel familyMemberListModel = new FamilyMemberListModel();
					familyMemberListModel.Name = context.getResources().getString(R.string.OrderSet_1010_White_list)+(i+1);
					familyMemberListModel.Number = numberStr[i];
					familyMemberListModelList.add(familyMemberListModel);
				}
			}
		}else{
			// All other codes always start with fixed slots, even when nothing is stored: two for
			// 1030 (administrator, shortcut) and three otherwise (administrator and two
			// shortcuts). No Number is assigned to them here.
			int defaultSize;
			if (globalVariablesp.getString("CmdCode", "").equals("1030")) {
				defaultSize = 2; 
			}else{
				defaultSize = 3;
			}
			for (int j = 0; j < defaultSize; j++) {
				FamilyMemberListModel familyMemberListModel = new FamilyMemberListModel();
				switch (j) {
				case 0:
					familyMemberListModel.Name = context.getResources().getString(R.string.OrderSet_1010_Administrator); 
					break;
				case 1:
					familyMemberListModel.Name = context.getResources().getString(R.string.OrderSet_1010_ShortcutNumber); 
					break;
				case 2:
					familyMemberListModel.Name = context.getResources().getString(R.string.OrderSet_1010_ShortcutNumber); 
					break;
				default:
					familyMemberListModel.Name = context.getResources().getString(R.string.OrderSet_1010_OrdinaryNumbers); 
					break;
				}
				familyMemberListModelList.add(familyMemberListModel);
			}
			// Stored values fill the fixed slots in order, and any value past them becomes an
			// extra ordinary-number row. For 1030, "x,y,z" gives administrator x, shortcut y and
			// ordinary z. String.split drops trailing empty strings, so "x,," yields only one
			// value, while "x,,z" keeps a blank middle slot.
			if (!globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").equals("")) {
				String[] numberStr = globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").split(",");
				if (globalVariablesp.getString("CmdCode", "").equals("1030")) {
					for(int i=0;i<numberStr.length;i++){
						switch (i) {
						case 0:
							familyMemberListModelList.get(i).Number = numberStr[i];
							break;
						case 1:
							familyMemberListModelList.get(i).Number = numberStr[i];
							break;
						default:
							FamilyMemberListModel familyMemberListModel = new FamilyMemberListModel();
							familyMemberListModel.Name = context.getResources().getString(R.string.OrderSet_1010_OrdinaryNumbers);
							familyMemberListModel.Number = numberStr[i];
							familyMemberListModelList.add(familyMemberListModel);
							break;
						}	
					}
				}else{
					for(int i=0;i<numberStr.length;i++){
						switch (i) {
						case 0:
							familyMemberListModelList.get(i).Number = numberStr[i];
							break;
						case 1:
							familyMemberListModelList.get(i).Number = numberStr[i];
							break;
						case 2:
							familyMemberListModelList.get(i).Number = numberStr[i];
							break;
						default:
							FamilyMemberListModel familyMemberListModel = new FamilyMemberListModel();
							familyMemberListModel.Name = context.getResources().getString(R.string.OrderSet_1010_OrdinaryNumbers);
							familyMemberListModel.Number = numberStr[i];
							familyMemberListModelList.add(familyMemberListModel);
							break;
						}	
					}
				}
			}
		}
		familyMemberListAdapter.notifyDataSetChanged();
	}
	/**
	 * Builds a fresh popup on every call. titleText serves as the title, as the input hint, and as
	 * the suffix of the empty-input toast when adding.
	 */
	public void showDialogPopupWindow(final String titleText){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View DialogView = inflater.inflate(R.layout.dialog_popuwindow_view, null, true);
		TextView DialogTitle_TextView = (TextView) DialogView.findViewById(R.id.DialogTitle_TextView);
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		DialogTitle_TextView.setText(titleText);
		// The field is reassigned on every call, so onActivityResult always writes into the dialog
		// opened most recently.
		Dialog_OrdinaryNumbers_EditText = (EditText) DialogView.findViewById(R.id.Dialog_OrdinaryNumbers_EditText);
		RelativeLayout Dialog_OrdinaryNumbers_RelativeLayout = (RelativeLayout) DialogView.findViewById(R.id.Dialog_OrdinaryNumbers_RelativeLayout);
		PhoneBook_Image = (ImageView) DialogView.findViewById(R.id.PhoneBook_Image);
		PhoneBook_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				// Request code 1 matches the case handled in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
		
		if (clickMark == 1 || clickMark ==2) {
			 Dialog_OrdinaryNumbers_RelativeLayout.setVisibility(View.VISIBLE);
			 Dialog_OrdinaryNumbers_EditText.setHint(titleText);
			 if (clickMark == 2) {
				 // An edit starts from the row's current number.
				 Dialog_OrdinaryNumbers_EditText.setText(familyMemberListModelList.get(selectPosition).Number);
			}
		}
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
				// Confirm never dismisses the popup itself. Only a successful send in
				// onPostExecute does, so after a failure the dialog stays open with its input.
				if (clickMark == 1) {
					if (Dialog_OrdinaryNumbers_EditText.getText().toString().equals("")) {
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1010_InputTips)+titleText, Toast.LENGTH_SHORT).show();
					}else {
						FamilyMemberListModel familyMemberListModel = new FamilyMemberListModel();
						if (globalVariablesp.getString("CmdCode", "").equals("1812")||globalVariablesp.getString("CmdCode", "").equals("1813")) {
							// The name uses size()+1 before the add, which matches the slot number
							// shown in the title.
							familyMemberListModel.Name = context.getResources().getString(R.string.OrderSet_1010_White_list)+(familyMemberListModelList.size()+1); 
						}else{
							familyMemberListModel.Name = context.getResources().getString(R.string.OrderSet_1010_OrdinaryNumbers);
						}
						familyMemberListModel.Number = Dialog_OrdinaryNumbers_EditText.getText().toString();
						// The list is changed before sending, because the task builds its
						// parameter from the list in onPreExecute. On failure setFailure removes
						// this last element again.
						familyMemberListModelList.add(familyMemberListModel);
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						// A new task is made for each send, since an AsyncTask instance can run
						// only once. It runs on a newly created cached thread pool, with the
						// current CmdCode as its single parameter.
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),globalVariablesp.getString("CmdCode", ""));
						progressDialog.show();
					}
				}else if (clickMark == 2) {
					if (Dialog_OrdinaryNumbers_EditText.getText().toString().equals("")) {
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1010_InputTips)+familyMemberListModelList.get(selectPosition).Name, Toast.LENGTH_SHORT).show();
					}else {
						// The old number is saved before it is overwritten, so it can be restored
						// on failure.
						selectNumber = familyMemberListModelList.get(selectPosition).Number;
						familyMemberListModelList.get(selectPosition).Number = Dialog_OrdinaryNumbers_EditText.getText().toString();
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),globalVariablesp.getString("CmdCode", ""));
						progressDialog.show();
					}
				}else if (clickMark == 3) {
					// Saved first so a failed delete can restore it.
					selectNumber = familyMemberListModelList.get(selectPosition).Number;
					if (globalVariablesp.getString("CmdCode", "").equals("1812")||globalVariablesp.getString("CmdCode", "").equals("1813")) {
						// White-list rows are removed outright and later rows shift up by one.
						// Their names are corrected only when getData rebuilds the list after a
						// successful send.
						familyMemberListModelList.remove(selectPosition); 
					}else if (globalVariablesp.getString("CmdCode", "").equals("1030")) {
						// For 1030, indexes 0 and 1 are fixed slots, so deleting just blanks the
						// number and it is sent as an empty field (",y,z"). Rows from index 2 on
						// are removed. Other codes treat indexes 0 to 2 as fixed slots.
						switch (selectPosition) {
						case 0:
							familyMemberListModelList.get(selectPosition).Number = "";
							break;
						case 1:
							familyMemberListModelList.get(selectPosition).Number = "";
							break;
						default:
							familyMemberListModelList.remove(selectPosition);  
							break;
						}
					}else{
						switch (selectPosition) {
						case 0:
							familyMemberListModelList.get(selectPosition).Number = "";
							break;
						case 1:
							familyMemberListModelList.get(selectPosition).Number = "";
							break;
						case 2:
							familyMemberListModelList.get(selectPosition).Number = "";
							break;
						default:
							familyMemberListModelList.remove(selectPosition);  
							break;
						}
					}
					asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),globalVariablesp.getString("CmdCode", ""));
					progressDialog.show();
				}
			}
		});
		// The popup is focusable, with a background drawable set so that outside touches can
		// dismiss it. Focus also lets the soft keyboard reach the EditText.
		DialogPopupWindow = new PopupWindow(DialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		DialogPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);   
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// TitleText only supplies the window anchor; the popup is centred on screen.
		DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER,0,0);
		DialogPopupWindow.update();
	}
	
	// Restores the list after a failed send
	public void setFailure(){
		// clickMark chooses the undo. For 1, the row appended by Confirm is dropped; for 2, the
		// old number goes back in place; for 3, the deleted row is reinserted or the blanked slot
		// refilled.
		switch (clickMark) {
		case 1:
			familyMemberListModelList.remove(familyMemberListModelList.size()-1); 
			break;
		case 2:
			familyMemberListModelList.get(selectPosition).Number = selectNumber;
			break;
		case 3:
			if (globalVariablesp.getString("CmdCode", "").equals("1812")||globalVariablesp.getString("CmdCode", "").equals("1813")) {
				FamilyMemberListModel familyMemberListModel = new FamilyMemberListModel();
				// The reinserted white-list row is named from selectPosition+1, so its label
				// matches the position it returns to.
				familyMemberListModel.Name = context.getResources().getString(R.string.OrderSet_1010_White_list)+(selectPosition+1); 
				familyMemberListModel.Number = selectNumber;
				familyMemberListModelList.add(selectPosition, familyMemberListModel);
			}else{
				switch (selectPosition) {
				case 0:
					familyMemberListModelList.get(selectPosition).Number = selectNumber;
					familyMemberListAdapter.notifyDataSetChanged();
					break;
				case 1:
					familyMemberListModelList.get(selectPosition).Number = selectNumber;
					familyMemberListAdapter.notifyDataSetChanged();
					break;
				// For codes other than 1030, index 2 is a fixed slot and just gets its number
				// back. For 1030 the case falls through to default, which reinserts the ordinary
				// row that was removed at index 2.
				case 2:
					if (!globalVariablesp.getString("CmdCode", "").equals("1030")) {
						familyMemberListModelList.get(selectPosition).Number = selectNumber;
						familyMemberListAdapter.notifyDataSetChanged();
						break;
					}
				default:
					FamilyMemberListModel familyMemberListModel = new FamilyMemberListModel();
					familyMemberListModel.Name = context.getResources().getString(R.string.OrderSet_1010_OrdinaryNumbers);
					familyMemberListModel.Number = selectNumber;
					familyMemberListModelList.add(selectPosition, familyMemberListModel); 
					familyMemberListAdapter.notifyDataSetChanged();
					break;
				}
			}
			break;
		}
		familyMemberListAdapter.notifyDataSetChanged();
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                    case 1:
                                // data is null when the picker is cancelled, and the field is left
                                // as it was.
                                if (data != null) {
                                        Uri uriNumber = data.getData();
                                        uriNumber.getLastPathSegment();
                                        String contactPhonStr="";
                                        // If data arrives but the result is not OK, contactPhonStr
                                        // stays "" and the field below is cleared.
                                        if (resultCode == Activity.RESULT_OK) {
                                                Uri contactData = data.getData();
                                                Cursor cursor = managedQuery(contactData, null, null, null, null);
                                                // The picked contact's columns are read from the
                                                // first row of this cursor.
                                                cursor.moveToFirst();
                                                contactPhonStr = getContactPhone(cursor);
                                                getContactName(cursor);
                                        }
                                        // Hyphens are stripped before the number is shown, so
                                        // "12-34-56" becomes "123456".
                                        Dialog_OrdinaryNumbers_EditText.setText(contactPhonStr.replace("-", ""));
                                }
                                break;
                    default:
                            break;
            }
    }
	// Returns the last phone number of the picked contact
	private String getContactPhone(Cursor cursor) {
		int phoneColumn = cursor
		.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		String result = "";
		if (phoneNum > 0) {
			int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId = cursor.getString(idColumn);
			Cursor phones = getContentResolver().query(Phone.CONTENT_URI,
			null,
			Phone.CONTACT_ID + "=?",
			new String[]{contactId}, null);
			if (phones.moveToFirst()) {
				for (; !phones.isAfterLast(); phones.moveToNext()) {
				int index = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				int typeindex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
				phones.getInt(typeindex);
				String phoneNumber = phones.getString(index);
				result = phoneNumber;
				}
			}
			if (!phones.isClosed()) {
				phones.close();
			}
		}
	return result;
	}
	// Returns the display name of the picked contact
	private String getContactName(Cursor cursor) {
		int phoneColumn = cursor
		.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		String result = "";
		if (phoneNum > 0) {
			int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId = cursor.getString(idColumn);
			Cursor phones = getContentResolver().query(Phone.CONTENT_URI,
			null,
			Phone.CONTACT_ID + "=?",
			new String[]{contactId}, null);
			if (phones.moveToFirst()) {
				for (; !phones.isAfterLast(); phones.moveToNext()) {
				int index = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				int typeindex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
				phones.getInt(typeindex);
				String phoneNumber = phones.getString(index);
				result = phoneNumber;
				}
			}
			if (!phones.isClosed()) {
				phones.close();
			}
		}
	return result;
	}
	/**
	 * Takes the CmdCode as its single parameter and returns the string given by SendCommand.
	 */
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String>{
		private String paramsStr = "";
		private SendCommandModel commandModel;
		private SendCommandDAL commandDAL;
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread, so the list is read here rather than in doInBackground. The
			// Numbers are joined with commas, so rows a, "" and c give "a,,c", and an empty list
			// gives "".
			for (int i = 0; i < familyMemberListModelList.size(); i++) {
				if (i == 0) {
					paramsStr = familyMemberListModelList.get(i).Number;
				}else{
					paramsStr = paramsStr+","+familyMemberListModelList.get(i).Number;
				}
			}
			// A fresh model is made for each send, so CmdCode and Params set on the background
			// thread never touch the shared sendCommandModel.
			commandModel = new SendCommandModel();
			commandModel.DeviceId = sendCommandModel.DeviceId;
			commandModel.DeviceModel = sendCommandModel.DeviceModel;
			commandModel.Token = sendCommandModel.Token;
		}
		@Override
		protected String doInBackground(String... params) {
			// params[0] is the CmdCode passed to executeOnExecutor.
			commandModel.CmdCode = params[0];
			commandModel.Params = paramsStr;
			commandDAL = new SendCommandDAL();
			return commandDAL.SendCommand(commandModel);
		}
		@Override
		protected void onPostExecute(String result) {
			// "NetworkError" marks a failed request. Otherwise the state comes from the same DAL
			// instance that sent the command in doInBackground.
			if (!result.equals("NetworkError")) {
				int state = commandDAL.returnState();
				if (state == Constant.State_0) {
					Toast.makeText(context,context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					ParamsStr = paramsStr;
					// Stored under the same key that getData reads; getData then rebuilds the
					// rows, which renumbers white-list names after a delete. commit writes
					// synchronously.
					globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode","")+"CmdValue",ParamsStr).commit();
					getData();
					familyMemberListAdapter.notifyDataSetChanged();
					DialogPopupWindow.dismiss();
				}else {
					// Every non-zero state undoes the change first. The popup stays open and only
					// the toast differs.
					setFailure();
					if (state == Constant.State_1800) {
						Toast.makeText(context,context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
					}else if (state == Constant.State_1801) {
						Toast.makeText(context,context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
					}else if (state == Constant.State_1802) {
						Toast.makeText(context,context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
					}else if (state == Constant.State_1803) {
						Toast.makeText(context,context.getResources().getString(R.string.app_State_1803), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
					}
				}
			}else {
				setFailure();
				Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Dismissed on every outcome, whether the send succeeded or failed.
			progressDialog.dismiss();
		}
	}

	/**
	 * onPause and onResume only call the superclass.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
