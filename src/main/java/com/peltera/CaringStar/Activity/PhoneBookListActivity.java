/*
 * Shows and edits a list of contact entries held as one comma-separated string in
 * SharedPreferences, under the current CmdCode followed by "CmdValue". getData parses that string
 * into PhoneBookListModel rows for the list adapter. The add button, an item tap and a long press
 * set clickMark to 1, 2 or 3 and open one shared popup whose fields and checks change with
 * CmdCode. Confirming changes the in-memory list first; AsyncSendCommandToDevices_Peltera then
 * serializes the whole list back into the same layout and sends it through SendCommandDAL. On an
 * accepted state the string is saved and reloaded; on any other outcome setFailure undoes the
 * change from snapshots taken before it.
 */
package com.peltera.CaringStar.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.PhoneBookListAdapter;
import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.PhoneBookListModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.CaseData;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * Activity state is shared by the popup listeners, the async send task and onActivityResult. All
 * of these run on the main thread except doInBackground, which reads the list and writes
 * ParamsStr.
 */
public class PhoneBookListActivity extends BaseActivity {
	private ImageView BackImageView,RightImageView;
	private TextView TitleText,Relationship_TextView;
	private PullToRefreshListView mPullRefreshListView;
	private Context context;
	private SharedPreferences globalVariablesp;
	private Dialog progressDialog;
	private PhoneBookListAdapter phoneBookListAdapter;
	/**
	 * Backing list handed to the adapter by reference. A confirmed change reaches the screen only
	 * when onPostExecute calls getData or setFailure, both of which notify the adapter.
	 */
	private ArrayList<PhoneBookListModel> phoneBookListModelList;
	/**
	 * Guard for the SOS checkbox listener. It is lowered while the dialog pre-fills the box from
	 * the stored sosMark, so that programmatic change skips the limit check.
	 */
	private Boolean isChange=true;
	
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	private SendCommandDAL sendCommandDAL;
	private SendCommandModel sendCommandModel;
	private CheckBox SOS_CheckBox;
	
	/**
	 * Mode of the open dialog: 1 is add (title-bar button), 2 is edit (item tap) and 3 is delete
	 * (long press); it is -1 until the first action. The confirm handler, the SOS limit check and
	 * setFailure all branch on it.
	 */
	private int clickMark=-1;
	/**
	 * Copy of the entry removed in delete mode, so setFailure can put it back at selectPosition.
	 * The same instance is reused for every delete.
	 */
	private PhoneBookListModel delectPhoneBookListModel;
	private PopupWindow DialogPopupWindow;
	private EditText Dialog_Number_EditText,Dialog_Name_EditText;
	private ImageView PhoneBookNumber_Image,PhoneBookName_Image,Dialog_HeadImage;
	/**
	 * Field values of the edited entry, captured just before they are overwritten so setFailure
	 * can restore them if the send is rejected.
	 */
	private String selectNumber="",selectName="",selectRelationship="",selectSosMark="",selectHeadImage="";
	/**
	 * Index into phoneBookListModelList of the tapped entry, already shifted from the list view
	 * position.
	 */
	private int selectPosition=-1;
	/**
	 * Serialized list built in doInBackground and read again in onPostExecute, where it is written
	 * to preferences on success.
	 */
	private String ParamsStr="";
	
	/**
	 * Head icon number chosen in the dialog, as text: "1" to "4" from the radio group, or the
	 * result code from HeadListActivity. It is reset to empty each time the dialog opens, and
	 * empty counts as no choice for CmdCode 2004 and 2202.
	 */
	private String HeadImage="";
	/**
	 * Relation type id for CmdCode 2403, filled from the edited entry or from RoleListActivity's
	 * SubGroupId. It is stored into the entry as its decimal string.
	 */
	private int RelationType=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_book_list_view);
		globalVariablesp = getSharedPreferences("globalvariable",Activity.MODE_PRIVATE); 
		context=this;
		phoneBookListModelList=new ArrayList<PhoneBookListModel>();
		asyncSendCommandToDevices_Peltera=new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL=new SendCommandDAL();
		sendCommandModel=new SendCommandModel();
        // The command model keeps the device id, model and token read once here. CmdCode and
        // Params are filled on each send in doInBackground.
        sendCommandModel.DeviceId=globalVariablesp.getInt("DeviceID", -1);
        sendCommandModel.DeviceModel=globalVariablesp.getString("TypeValue", "");
        sendCommandModel.Token=globalVariablesp.getString("Access_Token", "");
        delectPhoneBookListModel=new PhoneBookListModel();
		// getView must run before getData, because getData notifies the adapter that getView
		// creates.
		getView();
		getData();
	}
	
	public void getView(){
		// Non-cancelable loading dialog, shown while a send is in flight and dismissed at the end
		// of onPostExecute.
		progressDialog= new ToolsClass().createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(false); 
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {}
		});
		
        mPullRefreshListView=(PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Inverts whatever scrolling-while-refreshing setting the view starts with. Mode.DISABLED
        // then turns off pull-to-refresh, so the list only scrolls.
        mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView.isScrollingWhileRefreshingEnabled());
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        phoneBookListAdapter=new PhoneBookListAdapter(context,phoneBookListModelList);
		mPullRefreshListView.setAdapter(phoneBookListAdapter);
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The adapter position here runs one ahead of the model list index, hence
				// position-1: tapping the first entry gives position 1 and index 0.
				selectPosition=position-1;
				clickMark=2;
				showDialogPopupWindow(phoneBookListModelList.get(position-1).Name);
			}
        });
        mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {
			// Long press opens the same popup in delete mode with a confirmation title. Returning
			// true consumes the event, so the tap listener does not also fire.
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				selectPosition=position-1;
				clickMark=3;
				showDialogPopupWindow(context.getResources().getString(R.string.OrderSet_1013_DelectTips));
				return true;
			}
		});
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left); 
        BackImageView.setImageResource(R.drawable.app_back);  
        BackImageView.setVisibility(View.VISIBLE);
        BackImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {finish();}
		});
        TitleText = (TextView) findViewById(R.id.main_title_textview_left); 
        TitleText.setVisibility(View.VISIBLE); 
        TitleText.setText(globalVariablesp.getString("CommandName", ""));
        RightImageView = (ImageView) findViewById(R.id.main_title_button_right); 
        RightImageView.setImageResource(R.drawable.app_add);  
        RightImageView.setVisibility(View.VISIBLE);
        RightImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Adding is refused once the list reaches the limit for the current CmdCode: 3 for
				// 1212, 5 for 1101/1102, 6 for 2004, 10 for 0113/1106/1315, 11 for 2403, 15 for
				// 0128/1701, 25 for 0133, 50 for 1320, and 26 for any other code. For example,
				// with CmdCode 2004 and six entries only a toast appears; with five, clickMark
				// becomes 1 and the add dialog opens.
				if(globalVariablesp.getString("CmdCode", "").equals("1212")){
					if(phoneBookListModelList.size()>=3){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1013_CountTips),Toast.LENGTH_SHORT).show();
					}else{clickMark=1;showDialogPopupWindow(globalVariablesp.getString("CommandName", ""));}
				}else if(globalVariablesp.getString("CmdCode", "").equals("1101")||globalVariablesp.getString("CmdCode", "").equals("1102")){
					if(phoneBookListModelList.size()>=5){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1013_CountTips),Toast.LENGTH_SHORT).show();
					}else{clickMark=1;showDialogPopupWindow(globalVariablesp.getString("CommandName", ""));}
				}else if(globalVariablesp.getString("CmdCode", "").equals("2004")){
					if(phoneBookListModelList.size()>=6){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1013_CountTips),Toast.LENGTH_SHORT).show();
					}else{clickMark=1;showDialogPopupWindow(globalVariablesp.getString("CommandName", ""));}
				}else if(globalVariablesp.getString("CmdCode", "").equals("0113")||globalVariablesp.getString("CmdCode", "").equals("1106")||globalVariablesp.getString("CmdCode", "").equals("1315")){
					if(phoneBookListModelList.size()>=10){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1013_CountTips),Toast.LENGTH_SHORT).show();
					}else{clickMark=1;showDialogPopupWindow(globalVariablesp.getString("CommandName", ""));}
				}else if(globalVariablesp.getString("CmdCode", "").equals("2403")){
					if(phoneBookListModelList.size()>=11){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1013_CountTips),Toast.LENGTH_SHORT).show();
					}else{clickMark=1;showDialogPopupWindow(globalVariablesp.getString("CommandName", ""));}
				}else if(globalVariablesp.getString("CmdCode", "").equals("0128")||globalVariablesp.getString("CmdCode", "").equals("1701")){
					if(phoneBookListModelList.size()>=15){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1013_CountTips),Toast.LENGTH_SHORT).show();
					}else{clickMark=1;showDialogPopupWindow(globalVariablesp.getString("CommandName", ""));}
				}else if(globalVariablesp.getString("CmdCode", "").equals("0133")){
					if(phoneBookListModelList.size()>=25){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1013_CountTips),Toast.LENGTH_SHORT).show();
					}else{clickMark=1;showDialogPopupWindow(globalVariablesp.getString("CommandName", ""));}
				}else if(globalVariablesp.getString("CmdCode", "").equals("1320")){
					if(phoneBookListModelList.size()>=50){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1013_CountTips),Toast.LENGTH_SHORT).show();
					}else{clickMark=1;showDialogPopupWindow(globalVariablesp.getString("CommandName", ""));}
				}else{
					if(phoneBookListModelList.size()>=26){
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_1013_CountTips),Toast.LENGTH_SHORT).show();
					}else{clickMark=1;showDialogPopupWindow(globalVariablesp.getString("CommandName", ""));}
				}
			}
		});
	}
	
	/**
	 * Rebuilds phoneBookListModelList from the stored string of the current command; an absent or
	 * empty value leaves the list empty. It runs at startup, from onResume and after an accepted
	 * send, so after a send the list mirrors exactly what was saved.
	 */
	public void getData(){
		try {phoneBookListModelList.clear();} catch (Exception e) {}
		if(!globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").equals("")){
			// The key is the CmdCode followed by CmdValue, so CmdCode 0142 reads 0142CmdValue.
			// String.split drops trailing empty fields, so the field count can fall short of a
			// whole number of groups.
			String[] numberStr=globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").split(",");
			// Stored value is a flat comma-separated list; each entry spans a fixed number of fields per command
			if(globalVariablesp.getString("CmdCode", "").equals("2004")||globalVariablesp.getString("CmdCode", "").equals("2202")){
				// Groups of three: name, number, head icon. A group with an empty name or number
				// is skipped. A short final group throws on the missing index and is dropped by
				// the catch: A,111,2,B,222 yields only A, because reading index 5 fails.
				for (int i = 0; i < numberStr.length; i+=3) {
					try {
						if(!"".equals(numberStr[i])&&!"".equals(numberStr[i+1])){
							PhoneBookListModel phoneBookListModel=new PhoneBookListModel();
							phoneBookListModel.Name=numberStr[i];
							phoneBookListModel.Number=numberStr[i+1];
							phoneBookListModel.HeadImage=numberStr[i+2];
							phoneBookListModelList.add(phoneBookListModel);}
					} catch (Exception e) {}
				}
			}else if(globalVariablesp.getString("CmdCode", "").equals("0142")){
				// Groups of four: name, relationship text, SOS flag, number. Only name and number
				// must be non-empty, so an entry may keep an empty relationship or flag.
				for (int i = 0; i < numberStr.length; i+=4) {
					try {
						if(!"".equals(numberStr[i])&&!"".equals(numberStr[i+3])){
							PhoneBookListModel phoneBookListModel=new PhoneBookListModel();
							phoneBookListModel.Name=numberStr[i];
							phoneBookListModel.relationship=numberStr[i+1];
							phoneBookListModel.sosMark=numberStr[i+2];
							phoneBookListModel.Number=numberStr[i+3];
							phoneBookListModelList.add(phoneBookListModel);}
					} catch (Exception e) {}
				}
			}else if(globalVariablesp.getString("CmdCode", "").equals("2403")){
				// Groups of two, with the number first and a relation type id second; this layout
				// carries no name.
				for (int i = 0; i < numberStr.length; i+=2) {
					try {
						if(!"".equals(numberStr[i])&&!"".equals(numberStr[i+1])){
							PhoneBookListModel phoneBookListModel=new PhoneBookListModel();
							phoneBookListModel.Number=numberStr[i];
							phoneBookListModel.relationship=numberStr[i+1];
							phoneBookListModelList.add(phoneBookListModel);}
					} catch (Exception e) {}
				}
			}else{
				// Default groups of two, name then number. For example, A,111,B,222 gives two
				// entries.
				for (int i = 0; i < numberStr.length; i+=2) {
					try {
						if(!"".equals(numberStr[i])&&!"".equals(numberStr[i+1])){
							PhoneBookListModel phoneBookListModel=new PhoneBookListModel();
							phoneBookListModel.Name=numberStr[i];
							phoneBookListModel.Number=numberStr[i+1];
							phoneBookListModelList.add(phoneBookListModel);}
					} catch (Exception e) {}
				}
			}
		}
		phoneBookListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds a new popup on each call from dialog_popuwindow_view and configures it from
	 * clickMark, selectPosition and the current CmdCode. In edit mode it pre-fills from the
	 * selected entry, so both fields must be set before calling. The view fields it assigns (edit
	 * texts, head image, relationship text, SOS box) are replaced on every call; they are what
	 * onActivityResult and the confirm handler read.
	 */
	public void showDialogPopupWindow(String titleText){
		// Cleared so a choice from an earlier dialog is not carried over; edit mode restores it
		// from the entry below.
		HeadImage="";
		LayoutInflater layoutInflaterDialog = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View DialogView = layoutInflaterDialog.inflate(R.layout.dialog_popuwindow_view, null, true);
		
		TextView DialogTitle_TextView=(TextView) DialogView.findViewById(R.id.DialogTitle_TextView);
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		DialogTitle_TextView.setText(titleText);

		final LinearLayout HeadImage_LinearLayout=(LinearLayout) DialogView.findViewById(R.id.HeadImage_LinearLayout);
		RadioGroup PhoneBook_HeadImage_RadioGroup=(RadioGroup) DialogView.findViewById(R.id.PhoneBook_HeadImage_RadioGroup);
		RadioButton PhoneBook_HeadImage1_RadioButton=(RadioButton) DialogView.findViewById(R.id.PhoneBook_HeadImage1_RadioButton);
		RadioButton PhoneBook_HeadImage2_RadioButton=(RadioButton) DialogView.findViewById(R.id.PhoneBook_HeadImage2_RadioButton);
		RadioButton PhoneBook_HeadImage3_RadioButton=(RadioButton) DialogView.findViewById(R.id.PhoneBook_HeadImage3_RadioButton);
		RadioButton PhoneBook_HeadImage4_RadioButton=(RadioButton) DialogView.findViewById(R.id.PhoneBook_HeadImage4_RadioButton);
		// Maps the four radio buttons to head icon numbers 1 to 4. It fires for user taps and also
		// for the setChecked pre-selection below.
		PhoneBook_HeadImage_RadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.PhoneBook_HeadImage1_RadioButton){HeadImage="1";
				}else if(checkedId==R.id.PhoneBook_HeadImage2_RadioButton){HeadImage="2";
				}else if(checkedId==R.id.PhoneBook_HeadImage3_RadioButton){HeadImage="3";
				}else if(checkedId==R.id.PhoneBook_HeadImage4_RadioButton){HeadImage="4";
				}
			}
		});
		// Only CmdCode 2004 shows the radio group. In edit mode the button matching the stored
		// icon is checked. An icon outside 1 to 4 leaves HeadImage empty, which the confirm check
		// then rejects.
		if(globalVariablesp.getString("CmdCode", "").equals("2004")){
			HeadImage_LinearLayout.setVisibility(View.VISIBLE);
			if(clickMark==2){
				if(phoneBookListModelList.get(selectPosition).HeadImage.equals("1")){
					HeadImage="1";
					PhoneBook_HeadImage1_RadioButton.setChecked(true);
				}else if(phoneBookListModelList.get(selectPosition).HeadImage.equals("2")){
					HeadImage="2";
					PhoneBook_HeadImage2_RadioButton.setChecked(true);
				}else if(phoneBookListModelList.get(selectPosition).HeadImage.equals("3")){
					HeadImage="3";
					PhoneBook_HeadImage3_RadioButton.setChecked(true);
				}else if(phoneBookListModelList.get(selectPosition).HeadImage.equals("4")){
					HeadImage="4";
					PhoneBook_HeadImage4_RadioButton.setChecked(true);
				}
			}
		}
		
		Dialog_HeadImage=(ImageView) DialogView.findViewById(R.id.Dialog_HeadImage);
		// CmdCode 2202 instead shows a single image, which opens HeadListActivity with request 2.
		// In edit mode HeadImage starts from the stored value, and CaseData supplies the drawable.
		if(globalVariablesp.getString("CmdCode", "").equals("2202")){
			Dialog_HeadImage.setVisibility(View.VISIBLE);
			if(clickMark==2){
				HeadImage=phoneBookListModelList.get(selectPosition).HeadImage;
				Dialog_HeadImage.setImageResource(new CaseData().returnHeadIconID(phoneBookListModelList.get(selectPosition).HeadImage));
			}
		}
		Dialog_HeadImage.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(context, HeadListActivity.class);
				startActivityForResult(intent,2);
			}
		});

		LinearLayout Relationship_LinearLayout=(LinearLayout) DialogView.findViewById(R.id.Relationship_LinearLayout);
		RelativeLayout Relationship_RelativeLayout=(RelativeLayout) DialogView.findViewById(R.id.Relationship_RelativeLayout);
		// Both branches open RoleListActivity. Request 4, used for 2403, makes onActivityResult
		// read an int SubGroupId; request 3 makes it read the userGroupName text.
		Relationship_RelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(globalVariablesp.getString("CmdCode", "").equals("2403")){
					Intent intent = new Intent(context, RoleListActivity.class);
					startActivityForResult(intent,4);
				}else{
					Intent intent = new Intent(context, RoleListActivity.class);
					startActivityForResult(intent,3);	
				}
			}
		});
		
		RelativeLayout SOS_RelativeLayout=(RelativeLayout) DialogView.findViewById(R.id.SOS_RelativeLayout);
		Relationship_TextView=(TextView) DialogView.findViewById(R.id.Relationship_TextView);
		SOS_CheckBox=(CheckBox) DialogView.findViewById(R.id.SOS_CheckBox);
		// Keeps at most three entries flagged for SOS (sosMark 1). The count uses the checkbox
		// state for the entry being edited and the stored flags for all others. In edit mode the
		// total may reach 3; in add mode the new entry is not yet in the list, so an existing
		// count of 3 already blocks it. Example: with flags 1,1,1,0, checking the fourth while
		// editing counts 4, so the box is unchecked and that entry's sosMark set to 0. The nested
		// setChecked(false) re-enters this listener, which counts 3 and does nothing more.
		SOS_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChange){
					int OpenSize=0;
					for (int i = 0; i < phoneBookListModelList.size(); i++) {
						if(clickMark==2&&i==selectPosition){
							if(isChecked){OpenSize=OpenSize+1;}
						}else if(phoneBookListModelList.get(i).sosMark.equals("1")){
							OpenSize=OpenSize+1;
						}
					}
					if(clickMark==2){
						if(OpenSize>3){
							SOS_CheckBox.setChecked(false);
							if(clickMark==2){phoneBookListModelList.get(selectPosition).sosMark="0";}
							Toast.makeText(context, context.getResources().getString(R.string.OrderSet_0142_SOSlimit),Toast.LENGTH_SHORT).show();
						}
					}else if(clickMark==1){
						if(OpenSize>=3){
							SOS_CheckBox.setChecked(false);
							if(clickMark==2){phoneBookListModelList.get(selectPosition).sosMark="0";}
							Toast.makeText(context, context.getResources().getString(R.string.OrderSet_0142_SOSlimit),Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		
		// The relationship row shows for 0142 and 2403. It starts from the placeholder text, which
		// the confirm handler treats as nothing selected. For 2403 the stored value is parsed as
		// an int id and shown by name through CaseData, and a non-numeric value is ignored by the
		// catch, leaving the placeholder. For 0142 the stored text is shown as is.
		if(globalVariablesp.getString("CmdCode", "").equals("0142")||globalVariablesp.getString("CmdCode", "").equals("2403")){
			Relationship_LinearLayout.setVisibility(View.VISIBLE);
			Relationship_TextView.setText(getResources().getString(R.string.OrderSet_0142_PleaseSelect));
			if(clickMark==2){
				if(phoneBookListModelList.get(selectPosition).relationship.equals("")){
					Relationship_TextView.setText(getResources().getString(R.string.OrderSet_0142_PleaseSelect));
				}else{
					if(globalVariablesp.getString("CmdCode", "").equals("2403")){
						try {
							RelationType=Integer.valueOf(phoneBookListModelList.get(selectPosition).relationship);
							Relationship_TextView.setText(new CaseData().returnRelationName(Integer.valueOf(phoneBookListModelList.get(selectPosition).relationship)));
						} catch (Exception e) {}
					}else{Relationship_TextView.setText(phoneBookListModelList.get(selectPosition).relationship);}
				}
				// The SOS row is made visible here only when editing a 0142 entry. isChange is
				// lowered around setChecked so pre-filling the box skips the limit check.
				if(globalVariablesp.getString("CmdCode", "").equals("0142")){
					SOS_RelativeLayout.setVisibility(View.VISIBLE);
					if(phoneBookListModelList.get(selectPosition).sosMark.equals("0")){
						isChange=false;
						SOS_CheckBox.setChecked(false);
						isChange=true;
					}else{
						isChange=false;
						SOS_CheckBox.setChecked(true);
						isChange=true;
					}
				}
			}
		}
		
		LinearLayout Dialog_PhoneBook_LinearLayout=(LinearLayout) DialogView.findViewById(R.id.Dialog_PhoneBook_LinearLayout);
		Dialog_Number_EditText=(EditText) DialogView.findViewById(R.id.Dialog_Number_EditText);
		Dialog_Name_EditText=(EditText) DialogView.findViewById(R.id.Dialog_Name_EditText);
		
		PhoneBookName_Image=(ImageView) DialogView.findViewById(R.id.PhoneBookName_Image);
		// Both picker icons launch the system contact picker with request 1. The chosen name and
		// number both land in the dialog's edit texts through onActivityResult.
		PhoneBookName_Image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, 1);
			}
		});
		PhoneBookNumber_Image=(ImageView) DialogView.findViewById(R.id.PhoneBookNumber_Image);
		PhoneBookNumber_Image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, 1);
			}
		});
		// 2403 entries carry no name, so the name field and its picker are hidden, and the confirm
		// handler skips the name checks for this code.
		if(globalVariablesp.getString("CmdCode", "").equals("2403")){
			Dialog_Name_EditText.setVisibility(View.GONE);
			PhoneBookName_Image.setVisibility(View.GONE);
		}
		
		// Delete mode does not make the entry fields visible, so it shows only the title and the
		// buttons.
		if(clickMark==1||clickMark==2){Dialog_PhoneBook_LinearLayout.setVisibility(View.VISIBLE);
			if(clickMark==2){
				Dialog_Name_EditText.setText(phoneBookListModelList.get(selectPosition).Name);
				Dialog_Number_EditText.setText(phoneBookListModelList.get(selectPosition).Number);
			}
		}

		TextView Cancel_TextView=(TextView) DialogView.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {DialogPopupWindow.dismiss();}
		});
		
		TextView Confirm_TextView=(TextView) DialogView.findViewById(R.id.Confirm_TextView);
		// Confirm changes the list before sending and relies on setFailure to undo the change if
		// the send is not accepted.
		Confirm_TextView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Add checks run in this order and stop at the first failure: number present,
				// number at most 20 characters, name at most 8 characters and present (not for
				// 2403), head icon chosen (2004 and 2202 only), relationship chosen (0142 and 2403
				// only). For example, a valid number with a 9-character name gives the name-length
				// toast.
				if(clickMark==1){
					if(Dialog_Number_EditText.getText().toString().equals("")){
						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1013_InputNumberTips),Toast.LENGTH_SHORT).show();
					}else if(Dialog_Number_EditText.getText().toString().length()>20){
						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1013_InputNumberCountTips),Toast.LENGTH_SHORT).show();
					}else if(!globalVariablesp.getString("CmdCode", "").equals("2403")&&Dialog_Name_EditText.getText().toString().length()>8){
						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1013_InputNameCountTips),Toast.LENGTH_SHORT).show();
					}else{
						if(!globalVariablesp.getString("CmdCode", "").equals("2403")&&Dialog_Name_EditText.getText().toString().equals("")){
							Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1013_InputNameTips),Toast.LENGTH_SHORT).show();
						}else if(!(globalVariablesp.getString("CmdCode", "").equals("2004")||globalVariablesp.getString("CmdCode", "").equals("2202"))||!HeadImage.equals("")){
							if(!(globalVariablesp.getString("CmdCode", "").equals("0142")||globalVariablesp.getString("CmdCode", "").equals("2403"))||!Relationship_TextView.getText().toString().equals(getResources().getString(R.string.OrderSet_0142_PleaseSelect))){
								// The new entry is appended at the end. setFailure removes the
								// last element, so it depends on this entry still being last when
								// the send finishes.
								PhoneBookListModel phoneBookListModel=new PhoneBookListModel();
								phoneBookListModel.Name=Dialog_Name_EditText.getText().toString();
								phoneBookListModel.Number=Dialog_Number_EditText.getText().toString();
								// For 2403, relationship holds the relation type id as text; for
								// other codes it holds the displayed relationship text.
								if(globalVariablesp.getString("CmdCode", "").equals("2403")){phoneBookListModel.relationship=RelationType+"";
								}else{phoneBookListModel.relationship=Relationship_TextView.getText().toString();}
								// sosMark is taken from the checkbox whatever the CmdCode, but
								// only the 0142 layout serializes it.
								if(SOS_CheckBox.isChecked()){phoneBookListModel.sosMark="1";
								}else{phoneBookListModel.sosMark="0";}
								phoneBookListModel.HeadImage=HeadImage;
								phoneBookListModelList.add(phoneBookListModel);
								// A fresh AsyncTask is created for each send, because an AsyncTask
								// instance can execute only once. Each send also gets its own
								// cached thread pool.
								asyncSendCommandToDevices_Peltera=new AsyncSendCommandToDevices_Peltera();
								asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),globalVariablesp.getString("CmdCode", ""));
								progressDialog.show();
							}else{Toast.makeText(context, context.getResources().getString(R.string.app_EnterEmpte),Toast.LENGTH_SHORT).show();}
						}else{Toast.makeText(context, context.getResources().getString(R.string.OrderSet_2004_HeadImageTips),Toast.LENGTH_SHORT).show();}
					}
				}else if(clickMark==2){
					// Edit mode repeats the add checks, except that the relationship requirement
					// applies only to 0142, where an empty text also counts as unselected.
					if(Dialog_Number_EditText.getText().toString().equals("")){
						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1013_InputNumberTips),Toast.LENGTH_SHORT).show();
					}else if(Dialog_Number_EditText.getText().toString().length()>20){
						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1013_InputNumberCountTips),Toast.LENGTH_SHORT).show();
					}else if(!globalVariablesp.getString("CmdCode", "").equals("2403")&&Dialog_Name_EditText.getText().toString().length()>8){
						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1013_InputNameCountTips),Toast.LENGTH_SHORT).show();
					}else{
						if(!globalVariablesp.getString("CmdCode", "").equals("2403")&&Dialog_Name_EditText.getText().toString().equals("")){
							Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1013_InputNameTips),Toast.LENGTH_SHORT).show();
						}else if(!(globalVariablesp.getString("CmdCode", "").equals("2004")||globalVariablesp.getString("CmdCode", "").equals("2202"))||!HeadImage.equals("")){
							if(globalVariablesp.getString("CmdCode", "").equals("0142")&&(Relationship_TextView.getText().toString().equals("")||Relationship_TextView.getText().toString().equals(getResources().getString(R.string.OrderSet_0142_PleaseSelect)))){
								Toast.makeText(context, context.getResources().getString(R.string.app_EnterEmpte),Toast.LENGTH_SHORT).show();
							}else{
								// Snapshot of the entry before it is overwritten; setFailure
								// copies these back if the device does not accept the change.
								selectNumber=phoneBookListModelList.get(selectPosition).Number;
								selectName=phoneBookListModelList.get(selectPosition).Name;
								selectHeadImage=phoneBookListModelList.get(selectPosition).HeadImage;
								selectRelationship=phoneBookListModelList.get(selectPosition).relationship;
								selectSosMark=phoneBookListModelList.get(selectPosition).sosMark;
								
								phoneBookListModelList.get(selectPosition).Number=Dialog_Number_EditText.getText().toString();
								phoneBookListModelList.get(selectPosition).Name=Dialog_Name_EditText.getText().toString();
								if(globalVariablesp.getString("CmdCode", "").equals("2403")){phoneBookListModelList.get(selectPosition).relationship=RelationType+"";
								}else{phoneBookListModelList.get(selectPosition).relationship=Relationship_TextView.getText().toString();}
								if(SOS_CheckBox.isChecked()){phoneBookListModelList.get(selectPosition).sosMark="1";
								}else{phoneBookListModelList.get(selectPosition).sosMark="0";}
								phoneBookListModelList.get(selectPosition).HeadImage=HeadImage;
								
								asyncSendCommandToDevices_Peltera=new AsyncSendCommandToDevices_Peltera();
								asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),globalVariablesp.getString("CmdCode", ""));
								progressDialog.show();
							}
						}else{Toast.makeText(context, context.getResources().getString(R.string.OrderSet_2004_HeadImageTips),Toast.LENGTH_SHORT).show();}
					}
				}else if(clickMark==3){
					// Delete copies every field of the entry before removing it, so setFailure can
					// reinsert an equal entry at the same index.
					delectPhoneBookListModel.Name=phoneBookListModelList.get(selectPosition).Name;
					delectPhoneBookListModel.Number=phoneBookListModelList.get(selectPosition).Number;
					delectPhoneBookListModel.relationship=phoneBookListModelList.get(selectPosition).relationship;
					delectPhoneBookListModel.sosMark=phoneBookListModelList.get(selectPosition).sosMark;
					delectPhoneBookListModel.HeadImage=phoneBookListModelList.get(selectPosition).HeadImage;
					phoneBookListModelList.remove(selectPosition);
					
					asyncSendCommandToDevices_Peltera=new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(),globalVariablesp.getString("CmdCode", ""));
					progressDialog.show();
				}
			}
		});

		// A PopupWindow closes on outside touches only when it has a background, hence the empty
		// BitmapDrawable. TitleText serves only as the parent view for showAtLocation, which
		// centres the popup in the window.
		DialogPopupWindow = new PopupWindow(DialogView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());            
		DialogPopupWindow.setFocusable(true);            
		DialogPopupWindow.setTouchable(true);            
		DialogPopupWindow.setOutsideTouchable(true);
		// The later setSoftInputMode call replaces this value, so ADJUST_RESIZE is the mode in
		// effect.
		DialogPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		DialogPopupWindow.showAtLocation(TitleText,Gravity.CENTER|Gravity.CENTER_HORIZONTAL, 0, 0);
		if (Build.VERSION.SDK_INT != 24) {
			DialogPopupWindow.update();   
    	}
	}

	/**
	 * Sends a text through the default SmsManager, with a SENT_SMS_ACTION broadcast as the sent
	 * callback. Bodies over 70 characters are split by divideMessage, and each part is sent as its
	 * own message sharing that PendingIntent.
	 */
	private void sendSMS(String phoneNumber, String message) {
		Log.i("HttpURLConnection", "SMS_Content="+message); 
		SmsManager sms = SmsManager.getDefault();
		Intent sentIntent = new Intent("SENT_SMS_ACTION");
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, 0);
		if (message.length() > 70) {
			ArrayList<String> msgs = sms.divideMessage(message);
			for (String msg : msgs) {
				sms.sendTextMessage(phoneNumber, null, msg, sentPI, null);
			}
		} else {
			sms.sendTextMessage(phoneNumber, null, message, sentPI, null);
		}
	}

	/**
	 * Serializes the whole current list in the per-command layout that getData parses, and sends
	 * it with the command code passed to execute. The result string and the DAL state then decide
	 * in onPostExecute whether the change is kept or undone.
	 */
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			sendCommandModel.CmdCode=params[0];
			// Reset before building. With an empty list, such as after deleting the only entry, an
			// empty string is sent.
			ParamsStr="";
			// The layouts mirror getData: name,number,icon for 2004/2202; number,relation id for
			// 2403; name,relationship,SOS flag,number for 0142; name,number otherwise. For
			// example, two default entries A/111 and B/222 give A,111,B,222.
			if(globalVariablesp.getString("CmdCode", "").equals("2004")||globalVariablesp.getString("CmdCode", "").equals("2202")){
				for (int i = 0; i < phoneBookListModelList.size(); i++) {
					if(i==0){
						ParamsStr=phoneBookListModelList.get(i).Name;
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).Number;
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).HeadImage;
					}else{
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).Name;
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).Number;
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).HeadImage;
					}
				}
			}else if(globalVariablesp.getString("CmdCode", "").equals("2403")){
				for (int i = 0; i < phoneBookListModelList.size(); i++) {
					if(i==0){
						ParamsStr=phoneBookListModelList.get(i).Number;
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).relationship;
					}else{
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).Number;
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).relationship;
					}
				}
			}else if(globalVariablesp.getString("CmdCode", "").equals("0142")){
				for (int i = 0; i < phoneBookListModelList.size(); i++) {
					if(i==0){
						ParamsStr=phoneBookListModelList.get(i).Name;
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).relationship;
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).sosMark;
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).Number;
					}else{
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).Name;
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).relationship;
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).sosMark;
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).Number;
					}
				}
			}else{
				for (int i = 0; i < phoneBookListModelList.size(); i++) {
					if(i==0){
						ParamsStr=phoneBookListModelList.get(i).Name;
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).Number;
					}else{
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).Name;
						ParamsStr=ParamsStr+","+phoneBookListModelList.get(i).Number;
					}
				}
			}
			sendCommandModel.Params=ParamsStr;
			// The new DAL stored in this field is the object that onPostExecute asks for
			// returnState. The send and the state read must therefore use the same instance.
			sendCommandDAL=new SendCommandDAL();
			return sendCommandDAL.SendCommand(sendCommandModel);
        }
		@Override
		protected void onPostExecute(String result) {
			// NetworkError is the DAL's result string for a failed request; any other result is
			// judged by the state code.
			if(!result.equals("NetworkError")){
				int state=sendCommandDAL.returnState();
				// States 0 and 1803 both count as accepted. The serialized string is saved under
				// the command's key, the list is rebuilt from it and the popup is closed.
				if(state==Constant.State_0||state==Constant.State_1803){
					if(state==Constant.State_0){
						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess),Toast.LENGTH_LONG).show();
					}else if(state==Constant.State_1803){
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1803),Toast.LENGTH_LONG).show();
					}
					globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "")+"CmdValue", ParamsStr).commit();
					getData();
					DialogPopupWindow.dismiss();
					// For TypeValue 1284, a fixed query text is also sent by SMS to the stored SIM
					// number. If no SIM number is stored, the user is offered the device
					// information screen instead.
					if(globalVariablesp.getString("TypeValue", "").equals("1284")){
						if(!"".equals(globalVariablesp.getString("SIM", ""))){
							sendSMS(globalVariablesp.getString("SIM", ""),"ZCMDR,QUERY,BP14#");
						}else{
							AlertDialog.Builder dialog=new AlertDialog.Builder(context);
							dialog.setTitle(R.string.app_Tips).setMessage(R.string.DialogMessage)
							.setPositiveButton(R.string.app_Confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(context, DeviceInformationActivity.class);
									intent.putExtra("DeviceID", globalVariablesp.getInt("DeviceID", 0));
									startActivity(intent);
								}
							}).show();
						}
					}
				}else{
					// Every other state, and a network error below, shows its own toast and rolls
					// the list back through setFailure.
					if(state==Constant.State_1108){
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1108),Toast.LENGTH_SHORT).show();
					}else if(state==Constant.State_1800){
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1800),Toast.LENGTH_SHORT).show();
					}else if(state==Constant.State_1801){
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1801),Toast.LENGTH_SHORT).show();
					}else if(state==Constant.State_1802){
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1802),Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure),Toast.LENGTH_SHORT).show();
					}
					setFailure();
				}
			}else{
				setFailure();
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
			}
			// Reached on every branch above, so the loading dialog is dismissed whether the send
			// was accepted or not.
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Undoes the change made by the confirm handler for the current clickMark: it drops the
	 * appended entry, restores the edited fields from the snapshot, or reinserts the deleted copy
	 * at its old index, then refreshes the adapter. clickMark is read at this point, so it must
	 * still hold the mode that started the send.
	 */
	public void setFailure(){
		if(clickMark==1){
			phoneBookListModelList.remove(phoneBookListModelList.size()-1);
		}else if(clickMark==2){
			phoneBookListModelList.get(selectPosition).Name=selectName;
			phoneBookListModelList.get(selectPosition).Number=selectNumber;
			phoneBookListModelList.get(selectPosition).HeadImage=selectHeadImage;
			phoneBookListModelList.get(selectPosition).relationship=selectRelationship;
			phoneBookListModelList.get(selectPosition).sosMark=selectSosMark;
		}else if(clickMark==3){
			phoneBookListModelList.add(selectPosition, delectPhoneBookListModel);
		}
		phoneBookListAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);  
	    switch (requestCode) {
			case 1:
				// data is null when the picker returns without a choice; resultCode is not checked
				// here.
				if (data != null) { 
					Uri result = data.getData();
					result.getLastPathSegment();  
		            String[] contact=getPhoneContacts1(result);
		            Dialog_Name_EditText.setText(contact[0]);
		            Dialog_Number_EditText.setText(contact[1]);
		        } 
		        break;
			case 2:
				try {
					// HeadListActivity reports the chosen icon through the result code itself, so
					// result code 3 gives HeadImage 3. Any failure while setting the image is
					// swallowed.
					HeadImage=resultCode+"";
					Dialog_HeadImage.setImageResource(new CaseData().returnHeadIconID(resultCode+""));
				} catch (Exception e) {}
				break;
			case 3:
				try {
					// A pick that returns no data throws here; the catch leaves the text as it
					// was.
					Relationship_TextView.setText(data.getStringExtra("userGroupName"));
				} catch (Exception e) {}
				break;
			case 4:
				try {
					// A missing SubGroupId defaults to 0.
					RelationType=data.getIntExtra("SubGroupId",0);
					Relationship_TextView.setText(new CaseData().returnRelationName(data.getIntExtra("SubGroupId",0)));
				} catch (Exception e) {}
				break;
		}
	}
	
	/**
	 * Reads the picked contact's display name and id from the returned URI. It then takes the
	 * first phone row whose CONTACT_ID matches and removes spaces from the number. Any exception
	 * along the way, such as getString failing when no phone row exists, falls back to
	 * getPhoneContacts2. If the first query returns null, both slots stay null.
	 */
	private String[] getPhoneContacts1(Uri uri) {
		Log.i("PhoneB", "Uri="+uri);
        String[] contact = new String[2];
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if(cursor!=null){
	        Cursor phone = null;
	        try{
	        	cursor.moveToFirst();
	            int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
	            contact[0] = cursor.getString(nameFieldColumnIndex);
	            String ContactId = cursor.getString(cursor.getColumnIndex(PhoneLookup._ID));  
	            /*根据id查询联系人的号码  查询以id为条件 */ 
	            phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + ContactId, null, null);
	            if (phone != null) {  
	        	phone.moveToFirst();  
	            contact[1] = phone.getString(phone.getColumnIndex(Phone.DATA1));
	            contact[1]=contact[1].replace(" ", "");
	            }
	            Log.i("PhoneB", "name1="+contact[0]+",phone1="+contact[1]);
	        }catch (Exception e) {contact=getPhoneContacts2(uri);
	        }finally{
	        	if(phone!=null){phone.close();}
	        	cursor.close();
	        }
        }
        return contact;
    }
	
    /**
     * Fallback through the legacy Contacts.People and Contacts.Phones tables, using the URI's last
     * path segment as the person id. A missing row leaves that slot as an empty string.
     */
    private String[] getPhoneContacts2(Uri result) {
    	String[] contact = new String[2];
    	String contactId = result.getLastPathSegment();  
        String name = "";  
        String phone = "";  
        String[] projection = new String[] { Contacts.People._ID,Contacts.People.NAME, Contacts.People.NUMBER };  
        Cursor cursor = getContentResolver().query(Contacts.People.CONTENT_URI,  
                projection, Contacts.People._ID + " = ?",  
                new String[] { contactId }, Contacts.People.NAME);  
        if (cursor.moveToFirst()) {  
            name = cursor.getString(cursor.getColumnIndex(Contacts.People.NAME));  
        }  
        cursor.close();
        String[] projection1 = new String[] { Contacts.Phones.PERSON_ID,  
                Contacts.Phones.NUMBER };  
        cursor = getContentResolver().query(Contacts.Phones.CONTENT_URI,  
                projection1, Contacts.Phones.PERSON_ID + " = ?",  
                new String[] { contactId }, Contacts.People.NAME);  
        if (cursor.moveToFirst()) {  
            phone = cursor.getString(cursor.getColumnIndex(Contacts.Phones.NUMBER));  
        } 
        cursor.close();
        contact[0] = name;
        contact[1] = phone;
        Log.i("PhoneB","name2="+name+",phone2="+phone);
        return contact;  
    }
	
    /**
     * Same lookup as getPhoneContacts1, done through managedQuery. It walks every matching phone
     * row, so the last number wins, and a contact without numbers yields an empty number.
     */
    private String[] getPhoneContacts3(Uri result) {
    	String[] contact = new String[2];
    	String usernumber = "",username;
    	ContentResolver reContentResolverol = getContentResolver(); 
    	Cursor cursor = managedQuery(result, null, null, null, null); 
    	cursor.moveToFirst(); 
    	username = cursor.getString(cursor .getColumnIndex(PhoneLookup.DISPLAY_NAME)); 
        String contactId = cursor.getString(cursor .getColumnIndex(ContactsContract.Contacts._ID));//取得联系人ID 
        Cursor phone = reContentResolverol.query(Phone.CONTENT_URI,null,Phone.CONTACT_ID + " = " + contactId, null, null); 
        while(phone.moveToNext()){ 
            usernumber = phone.getString(phone.getColumnIndex(Phone.DATA1)); 
        } 
        contact[0] = username;
        contact[1] = usernumber;
        Log.i("PhoneB", "name3="+username+",phone3="+usernumber);  
        return contact;
    }
    
	@Override
	protected void onPause(){
		super.onPause();
	}
	@Override
	protected void onResume(){
		// Reloads from preferences each time the activity returns to the foreground, including
		// after a picker launched from the popup closes. By then onActivityResult has already
		// filled the dialog, and getData touches only the list, not the dialog fields.
		getData();
		super.onResume();
	}
}
