/*
 * Lets the user pick a relationship or role name and hands the choice back to the calling activity
 * through setResult. When the stored CmdCode is "2403", a fixed list of eleven family roles is
 * built locally, and a tap returns that role's index as SubGroupId. Otherwise the user's groups
 * are fetched in the background, and a tap returns the chosen sub-group's name as userGroupName.
 * The title-bar add button opens a popup that saves a new sub-group under the first fetched group
 * and then runs the fetch again to refresh the list. Fields such as groupListModelList,
 * SubGroupName and the DAL instances carry data between the UI callbacks and the background tasks.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.XmfRoleListAdapter;
import com.peltera.CaringStar.Logic.SaveUserGroupDAL;
import com.peltera.CaringStar.Logic.UserGroupDAL;
import com.peltera.CaringStar.Model.GroupListModel;
import com.peltera.CaringStar.Model.GroupModel;
import com.peltera.CaringStar.Model.SubGroupModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class RoleListActivity extends BaseActivity {

	private    Context 				context;
	private    TextView 			TitleText;
	private    ImageView 			BackImageView;
	private    ImageView            TitleRightImage;
	private    Dialog				progressDialog;
	private    PullToRefreshListView xmfRoleListView;  
	private    XmfRoleListAdapter   xmfRoleListAdapter;
	private    PopupWindow          DialogPopupWindow;  
	
	private    GroupModel 			userGroupModel;
	private    UserGroupDAL         userGroupDAL;
	/**
	 * Created once in initView so the cancel listener always has a task to cancel, and replaced by
	 * a fresh instance before every fetch, because an AsyncTask can execute only once.
	 */
	private    AsyncTaskGetUserGroupList asyncTaskGetUserGroupList;
	private    AsyncTaskSaveUserGroup    asyncTaskSaveUserGroup;
	/**
	 * Filled from the server response; element 0 gives both the rows shown in non-2403 mode and
	 * the parent id for new sub-groups.
	 */
	private    List<GroupListModel>      groupListModelList;
	/**
	 * Only populated in 2403 mode; in the other mode the rows come from groupListModelList
	 * instead.
	 */
	private    List<SubGroupModel>       subGroupModelList;
	private    SharedPreferences         globalVariablesp;
	private    SaveUserGroupDAL        saveUserGroupDAL;
	private    GroupListModel			AddGroupListModel;
	/**
	 * Set on the UI thread just before the save task starts and read by that task's
	 * doInBackground.
	 */
	private    String					SubGroupName="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.xmf_role_list_layout);
		super.onCreate(savedInstanceState);
		initView();
	
	}
	
	private void initView() {
		this.context=this;
		globalVariablesp=getSharedPreferences("globalvariable", MODE_PRIVATE);
		//创建对话框
		ToolsClass toolsClass=new ToolsClass();
		 progressDialog = toolsClass.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		 progressDialog.setCancelable(true);
		 progressDialog.setOnCancelListener(new OnCancelListener(){

		     @Override
		     public void onCancel(DialogInterface arg0) {
		     	// Cancelling the loading dialog cancels whichever fetch is current; a cancelled
		     	// AsyncTask skips onPostExecute, so the list keeps its previous contents.
		     	asyncTaskGetUserGroupList.cancel(true);
		     }});
		//后退按钮
		BackImageView=(ImageView)findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});     
		//标题栏
		TitleText=(TextView)findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.Role_Title));
		//标题栏右边按钮添加群组权限
		TitleRightImage=(ImageView)findViewById(R.id.main_title_button_right);
		if(!globalVariablesp.getString("CmdCode", "").equals("2403")){
			TitleRightImage.setVisibility(View.INVISIBLE);
		}
		TitleRightImage.setVisibility(View.VISIBLE);
		TitleRightImage.setImageResource(R.drawable.app_add);
		TitleRightImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialogPopupWindow(context.getString(R.string.Role_RelationshipName));
			}
		});

		//用户组
		userGroupModel=new GroupModel();
		userGroupModel.Token=globalVariablesp.getString("Access_Token", "");
		// Falls back to -1 when no user id has been stored.
		userGroupModel.UserId=globalVariablesp.getInt("UserID", -1);
		userGroupDAL=new UserGroupDAL();
		asyncTaskGetUserGroupList=new AsyncTaskGetUserGroupList();
		groupListModelList=new ArrayList<GroupListModel>();
		subGroupModelList=new ArrayList<SubGroupModel>();
		xmfRoleListView=(PullToRefreshListView)findViewById(R.id.xmf_role_refresh_list);
		xmfRoleListView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Positions are offset by one because the pull-to-refresh list puts its header at
				// position 0, so tapping the first row gives position 1 and reads index 0. The raw
				// position is also passed as the result code.
				if(globalVariablesp.getString("CmdCode", "").equals("2403")){
					Intent resultIntent = new Intent();
					Bundle bundle=new Bundle();
					// SubGroupId equals the loop index below, so tapping the first role (mom)
					// returns SubGroupId 0 with result code 1.
					bundle.putInt("SubGroupId", subGroupModelList.get(position-1).SubGroupId);
			        resultIntent.putExtras(bundle);
			        setResult(position, resultIntent); 
	                finish();
				}else{
					Intent resultIntent = new Intent();
					Bundle bundle=new Bundle();
					// Reads the same SubGroups list that onPostExecute handed to the adapter, so
					// row and name stay aligned.
					bundle.putString("userGroupName", groupListModelList.get(0).SubGroups.get(position-1).GroupName);
			        resultIntent.putExtras(bundle);
			        setResult(position, resultIntent); 
	                finish();
				}
			}
		});
		
		//指令2403：使用固定的亲属角色列表
		if(globalVariablesp.getString("CmdCode", "").equals("2403")){
			//初始化
			for (int i = 0; i < 11; i++) {
				SubGroupModel subGroupModel=new SubGroupModel();
				subGroupModel.SubGroupId=i;
				switch(i){
				case 0:
					subGroupModel.GroupName=getResources().getString(R.string.OrderSet_2403_mom);
					break;
				case 1:
					subGroupModel.GroupName=getResources().getString(R.string.OrderSet_2403_father);
					break;
				case 2:
					subGroupModel.GroupName=getResources().getString(R.string.OrderSet_2403_grandfather);
					break;
				case 3:
					subGroupModel.GroupName=getResources().getString(R.string.OrderSet_2403_grandmother);
					break;
				case 4:
					subGroupModel.GroupName=getResources().getString(R.string.OrderSet_2403_MaternalGrandfather);
					break;
				case 5:
					subGroupModel.GroupName=getResources().getString(R.string.OrderSet_2403_MaternalGrandmother);
					break;
				case 6:
					subGroupModel.GroupName=getResources().getString(R.string.OrderSet_2403_Uncle);
					break;
				case 7:
					subGroupModel.GroupName=getResources().getString(R.string.OrderSet_2403_Aunt);
					break;
				case 8:
					subGroupModel.GroupName=getResources().getString(R.string.OrderSet_2403_Auntie);
					break;
				case 9:
					subGroupModel.GroupName=getResources().getString(R.string.OrderSet_2403_Uncles);
					break;
				case 10:
					subGroupModel.GroupName=getResources().getString(R.string.OrderSet_2403_Family);
					break;
				}
				
				subGroupModelList.add(subGroupModel);
			}
			xmfRoleListAdapter=new XmfRoleListAdapter(context, subGroupModelList);
			xmfRoleListView.setAdapter(xmfRoleListAdapter);
			// The add button is hidden in this mode, because new entries are only saved through
			// the server group path.
			TitleRightImage.setVisibility(View.INVISIBLE);
			
		}else{
			progressDialog.show();
			asyncTaskGetUserGroupList = new AsyncTaskGetUserGroupList();
			// Each run gets a new cached thread pool instead of the default serial executor.
			asyncTaskGetUserGroupList.executeOnExecutor(Executors.newCachedThreadPool());
		}
		
	}

	//获取群组
	class AsyncTaskGetUserGroupList extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			userGroupDAL=new UserGroupDAL();
			// UserGroup returns a raw result string; the string "NetworkError" marks a connection
			// failure, and the DAL keeps the parsed state and model for onPostExecute.
			return userGroupDAL.UserGroup(userGroupModel);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!result.equals("NetworkError")) {
				// Both state 0 and state 100 count as success here; any other state only shows a
				// failure toast and leaves the list unchanged.
				if (userGroupDAL.returnState()==Constant.State_0||
						userGroupDAL.returnState()==Constant.State_100) {
					groupListModelList=userGroupDAL.returnGroupListReturnModel().Items;
					
					// Only the first group's sub-groups are shown, and a new adapter replaces the
					// old one after each fetch, including the refresh that follows a save.
					xmfRoleListAdapter=new XmfRoleListAdapter(context,groupListModelList.get(0).SubGroups);
					xmfRoleListView.setAdapter(xmfRoleListAdapter);
				}else {
					Toast.makeText(context, context.getResources().getString(R.string.HomeMainFragment_GetGroupFailure),Toast.LENGTH_SHORT).show();
				}
			} else {
				// 连接超时等网络错误原因
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
			}
			// Any exception thrown while dismissing is swallowed, so the callback always
			// completes.
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * Builds a new popup on every call and stores it in DialogPopupWindow, which the cancel and
	 * confirm handlers and the save task's success path dismiss.
	 */
	public void showDialogPopupWindow(String titleText) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);

		View DialogView = inflater.inflate(R.layout.dialog_popuwindow_view, null,true);
		//对话框标题
		TextView	DialogTitle_TextView=(TextView)DialogView.findViewById(R.id.DialogTitle_TextView);
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		DialogTitle_TextView.setText(titleText);

		final EditText Dialog_RelationName_EditText=(EditText)DialogView.findViewById(R.id.Dialog_RelationName_EditText);
		Dialog_RelationName_EditText.setVisibility(View.VISIBLE);
		Dialog_RelationName_EditText.setHint(R.string.Role_RelationshipNameHint);
		
		TextView	Cancel_TextView=(TextView)DialogView.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogPopupWindow.dismiss();
			}
		});

		TextView	Confirm_TextView=(TextView)DialogView.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String  updateRelationName = Dialog_RelationName_EditText.getText().toString();
				// Only an empty string is rejected; whitespace-only names go to the server. On
				// rejection the popup stays open.
				if (updateRelationName.equals("")) {
					Toast.makeText(context,context.getResources().getString(R.string.GuardianList_EditRelationNameHint), Toast.LENGTH_SHORT).show();
				} else {
					progressDialog.show();
					SubGroupName=updateRelationName;
					asyncTaskSaveUserGroup = new AsyncTaskSaveUserGroup();
					asyncTaskSaveUserGroup.executeOnExecutor(Executors.newCachedThreadPool());
				}
				
			}
		});

		// Passing true makes the popup focusable, so the EditText can receive keyboard input.
		DialogPopupWindow = new PopupWindow(DialogView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);

		// 需要设置一下此参数，点击外边可消失
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置此参数获得焦点
		DialogPopupWindow.setFocusable(true);
		DialogPopupWindow.setTouchable(true);

		// 设置点击窗口外边窗口消失
		DialogPopupWindow.setOutsideTouchable(true);
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

		// This call replaces the mode set just above, so only ADJUST_RESIZE is in effect.
		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		DialogPopupWindow.showAtLocation(xmfRoleListView, Gravity.CENTER, 0, 0);
		// The extra update() is skipped only on API level 24.
		if (Build.VERSION.SDK_INT != 24) {

			DialogPopupWindow.update();
		}

	}

	
	
	
	
	//添加群组
	class AsyncTaskSaveUserGroup extends AsyncTask<String, Integer, String> {

        
        
		/**
		 * Requires a successful earlier fetch: the parent id comes from groupListModelList.get(0),
		 * which throws if the list is still empty.
		 */
		@Override
		protected String doInBackground(String... arg0) {
			saveUserGroupDAL=new SaveUserGroupDAL();
			AddGroupListModel=new GroupListModel();
			AddGroupListModel.GroupName=SubGroupName;
			AddGroupListModel.ParentId=groupListModelList.get(0).Id;
			AddGroupListModel.Icon="Default";
			AddGroupListModel.UserId=globalVariablesp.getInt("UserID", -1);
			AddGroupListModel.Token=globalVariablesp.getString("Access_Token", "");
			return saveUserGroupDAL.SaveUserGroup(AddGroupListModel);
		}

		protected void onPostExecute(String result) {
			// UI返回，界面处理
			// 网络连接错误
			if (!result.equals("NetworkError")) {
				// Unlike the fetch, only state 0 counts as success. On any other state the popup
				// stays open and no message is shown.
				if (saveUserGroupDAL.returnState() == 0) {
					DialogPopupWindow.dismiss();
					// The refresh runs on a fresh task. The loading dialog is dismissed right
					// after this branch, so the refresh runs without it.
					asyncTaskGetUserGroupList=new AsyncTaskGetUserGroupList();
					asyncTaskGetUserGroupList.executeOnExecutor(Executors.newCachedThreadPool());
				} 
			} else {
				// 连接超时等网络错误原因
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
			}
			// 关闭对话框
			progressDialog.dismiss();
		}
	}

}
