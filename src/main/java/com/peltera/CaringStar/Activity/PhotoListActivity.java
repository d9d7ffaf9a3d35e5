/*
 * Shows the device's photos as a date-grouped, pull-to-refresh expandable list and lets the user
 * select and delete them. onCreate fills the request models from the "globalvariable" preferences,
 * builds the views in getView and starts AsyncTaskGetPicture, which replaces or appends groups in
 * photoSubGroupModelList, the list the adapter renders. The title's right button switches into
 * edit mode, where each photo's IsDelect flag marks it for deletion; a second press joins the
 * flagged FileIds and sends them with AsyncDeleteFileByIdsDAL. On success AsyncRefreshList strips
 * the flagged items locally through refreshList. One shared progress dialog covers both network
 * tasks.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.peltera.CaringStar.Adapter.PhotoExpandableListAdapter;
import com.peltera.CaringStar.Logic.DeleteFileByIdsDAL;
import com.peltera.CaringStar.Logic.GetPictureDAL;
import com.peltera.CaringStar.Model.DeleteFileByIdsModel;
import com.peltera.CaringStar.Model.GetPictureModel;
import com.peltera.CaringStar.Model.PhotoGroupListModel;
import com.peltera.CaringStar.Model.PhotoListModel;
import com.peltera.CaringStar.Model.PhotoSubGroupModel;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class PhotoListActivity extends BaseActivity{

	private Context context;
	private SharedPreferences globalVariablesp;
	private DeleteFileByIdsDAL deleteFileByIdsDAL;
	private DeleteFileByIdsModel deleteFileByIdsModel;
	private ToolsClass toolsClass;

	private AsyncTaskGetPicture asyncTaskGetPicture;
	private AsyncDeleteFileByIdsDAL asyncDeleteFileByIdsDAL;
	private GetPictureModel getPictureModel;
	private GetPictureDAL getPictureDAL;
	private PhotoGroupListModel photoGroupListModel;
	private Dialog progressDialog;

	private ImageView BackImageView;
	private TextView TitleText;
	private TextView TitleText_Right;

	private LinearLayout PhotoList_Bottom;
	private TextView AllSelect;
	private TextView CancelSelect;
	private TextView Cancel;

	private PullToRefreshExpandableListView photoExpandableListView;
	private PhotoExpandableListAdapter photoExpandableListAdapter;
	public List<PhotoSubGroupModel> photoSubGroupModelList;		//获取所有照片的列表，显示到ExpandableListView上
	public List<PhotoSubGroupModel> delPhotoSubGroupModelList;	//要删除的照片的列表
	private String deletePhotoStr = "";							//要删除的图片的fileId以逗号隔开的字符串
	/**
	 * Flipped at the end of the title click handler, and set back to true by Cancel, by any
	 * pull-to-refresh and by a successful delete.
	 */
	private boolean isEdit = true;								//true表示可以编辑，false表示现在编辑状态
	/**
	 * Nothing in this class sets it back to false, so after the first successful delete every
	 * later load redraws through updateListView.
	 */
	private boolean isRefule = false;							//true表示删除过图片，之后用updateListView刷新列表

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photolist_view);
		
		context = this;
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		toolsClass = new ToolsClass();
		asyncTaskGetPicture = new AsyncTaskGetPicture();
		getPictureDAL = new GetPictureDAL();
		getPictureModel = new GetPictureModel();

		photoGroupListModel = new PhotoGroupListModel();
		photoSubGroupModelList = new ArrayList<PhotoSubGroupModel>();
		delPhotoSubGroupModelList = new ArrayList<PhotoSubGroupModel>();
		asyncDeleteFileByIdsDAL = new AsyncDeleteFileByIdsDAL();
		deleteFileByIdsDAL = new DeleteFileByIdsDAL(context);		
		deleteFileByIdsModel = new DeleteFileByIdsModel();
		deleteFileByIdsModel.Token = globalVariablesp.getString("Access_Token", "");
		// PushIMEI wins when it is non-empty, otherwise IMEI is used; both default to "".
		if (globalVariablesp.getString("PushIMEI", "").equals(""))
		{
			getPictureModel.Imei = globalVariablesp.getString("IMEI", "");
		}
		else
		{
			getPictureModel.Imei = globalVariablesp.getString("PushIMEI", "");
		}
		// The first page is requested with MinDate set to the current UTC time; pull-up later
		// moves it to the oldest loaded group's Date.
		getPictureModel.MinDate = toolsClass.getUTCTimeStr();
		getPictureModel.Token = globalVariablesp.getString("Access_Token","");		
		
		// getView must run before the task starts, because it creates progressDialog and the
		// adapter that onPostExecute uses.
		getView();
		// A fresh task is built for every run because an AsyncTask can execute only once; every
		// load and delete follows this pattern.
		asyncTaskGetPicture = new AsyncTaskGetPicture();
		asyncTaskGetPicture.executeOnExecutor(Executors.newCachedThreadPool());
		progressDialog.show();
	}

    //初始化控件与相关事件
	private void getView()
	{
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		// Cancelling the dialog cancels both tasks; asyncDeleteFileByIdsDAL already exists from
		// onCreate, so this works before any delete has been started.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				asyncTaskGetPicture.cancel(true);
				asyncDeleteFileByIdsDAL.cancel(true);
			}
		});

		//返回
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(ImageView.VISIBLE);
		BackImageView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PhotoListActivity.this.finish();
			}
		});
		
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(TextView.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.PhotoList_Title));

		//标题栏的“编辑”、“删除”，点击“编辑”，显示底部栏并进入编辑状态
		TitleText_Right = (TextView) findViewById(R.id.main_title_textview_right);
		TitleText_Right.setVisibility(TextView.VISIBLE);
		TitleText_Right.setText(context.getResources().getString(R.string.PhotoList_Edit));
		TitleText_Right.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// First press enters edit mode: the title turns into "delete", the bottom bar
				// appears and the adapter redraws with selection enabled. The next press collects
				// the flagged ids instead.
				if (isEdit)
				{
					//如果未编辑
					TitleText_Right.setText(context.getResources().getString(R.string.PhotoList_Delete));
					//显示底部栏，列表切换为编辑状态
					PhotoList_Bottom.setVisibility(View.VISIBLE);
					photoExpandableListAdapter.updateListView(photoSubGroupModelList, true);

				}
				else
				{
					//如果编辑，如果没有选中图片，提示没有选中图片
					deletePhotoStr();
					if (deletePhotoStr.equals(""))
					{
						Toast.makeText(context, context.getResources().getString(R.string.PhotoList_NullChoice), Toast.LENGTH_SHORT).show();
						// Returning here skips the flip of isEdit, so the screen stays in edit
						// mode and the user can still pick photos.
						return;
					}
					else
					{
						//选中图片后，开始删除
						asyncDeleteFileByIdsDAL = new AsyncDeleteFileByIdsDAL();
						asyncDeleteFileByIdsDAL.executeOnExecutor(Executors.newCachedThreadPool());
						progressDialog.show();
					}
				}
				// The flip also runs after a delete has been started, so isEdit is already true
				// while the request is in flight.
				isEdit = !isEdit;
			}
		});
		
		//底部栏，“全选”、“全不选”、“取消”
		PhotoList_Bottom = (LinearLayout) findViewById(R.id.PhotoList_Bottom);
		AllSelect = (TextView) findViewById(R.id.AllSelect);
		AllSelect.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// The flags are set on the shared model objects, and updateListView(..., true)
				// redraws while keeping edit mode.
				setAllDelete();
				photoExpandableListAdapter.updateListView(photoSubGroupModelList, true);
			}
		});
		CancelSelect = (TextView) findViewById(R.id.CancelSelect);
		CancelSelect.setOnClickListener(new OnClickListener()	
		{			
			@Override
			public void onClick(View v)
			{
				setCancleDelete();
				photoExpandableListAdapter.updateListView(photoSubGroupModelList, true);
			}
		});
		Cancel = (TextView) findViewById(R.id.Cancel);
		Cancel.setOnClickListener(new OnClickListener()	
		{			
			@Override
			public void onClick(View v)
			{
				// Clears every flag and leaves edit mode, the same reset the refresh listener
				// performs.
				setCancleDelete();
				photoExpandableListAdapter.updateListView(photoSubGroupModelList, false);
				PhotoList_Bottom.setVisibility(View.GONE);
				TitleText_Right.setText(context.getResources().getString(R.string.PhotoList_Edit));
				isEdit = true;
			}
		});
		
		//ExpandableListView，下拉刷新与上拉刷新的事件
		photoExpandableListView = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_expandable_list);
		photoExpandableListView.setMode(Mode.BOTH);
		photoExpandableListView.getRefreshableView().setGroupIndicator(null);
		photoExpandableListView.setOnRefreshListener(new OnRefreshListener<ExpandableListView>()
		{	
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView)
			{ 
				// Any pull first leaves edit mode and clears selections, so a reload never carries
				// stale flags.
				setCancleDelete();
				photoExpandableListAdapter.updateListView(photoSubGroupModelList, false);
				PhotoList_Bottom.setVisibility(View.GONE);
				TitleText_Right.setText(context.getResources().getString(R.string.PhotoList_Edit));
				isEdit = true; 

				if (refreshView.getCurrentMode() == Mode.PULL_DOWN_TO_REFRESH)
				{
					//下拉刷新
					getPictureModel.MinDate = toolsClass.getUTCTimeStr();
					asyncTaskGetPicture = new AsyncTaskGetPicture();
					asyncTaskGetPicture.executeOnExecutor(Executors.newCachedThreadPool());
				}
				else if (refreshView.getCurrentMode() == Mode.PULL_UP_TO_REFRESH)
				{
					//上拉刷新
					try
					{
						// Pull-up pages older photos by using the last group's Date as MinDate;
						// since the two are then equal, onPostExecute appends instead of clearing.
						// On an empty list get(-1) throws and the catch keeps the previous
						// MinDate.
						getPictureModel.MinDate = photoSubGroupModelList.get(photoSubGroupModelList.size() - 1).Date;
					}
					catch (Exception e)
					{
					}
					asyncTaskGetPicture = new AsyncTaskGetPicture();
					asyncTaskGetPicture.executeOnExecutor(Executors.newCachedThreadPool());
				}
			}
		});
		
		// The adapter is bound to the same list object that the tasks clear and refill, so
		// in-place changes appear after notifyDataSetChanged.
		photoExpandableListAdapter = new PhotoExpandableListAdapter(context, photoSubGroupModelList);
		photoExpandableListView.getRefreshableView().setAdapter(photoExpandableListAdapter);
	}

	//将所有图片设置为要删除的
	public void setAllDelete()
	{
		// Visits every photo of every group; groups whose Items list is empty are simply passed
		// over.
		for (int i = 0; i < photoSubGroupModelList.size(); i++)
		{
			for (int j = 0; j < photoSubGroupModelList.get(i).Items.size(); j++)
			{
				photoSubGroupModelList.get(i).Items.get(j).IsDelect = true;   //点击“全选”，将IsDelect全部赋值为true
			}
		}
	}
	
	//将所有图片设置为不被删除的
	public void setCancleDelete()
	{
		for (int i = 0; i < photoSubGroupModelList.size(); i++)
		{
			for (int j = 0; j < photoSubGroupModelList.get(i).Items.size(); j++)
			{
				photoSubGroupModelList.get(i).Items.get(j).IsDelect = false;   //点击“全不选”或“取消”，将IsDelect全部赋值为false
			}
		}
	}

	//发送删除图片请求
	class AsyncDeleteFileByIdsDAL extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... arg0)
		{
			// The id string is rebuilt here from the current flags rather than reused from the
			// click handler, reading the shared list on the background thread.
			deletePhotoStr();
			deleteFileByIdsModel.FileIds = deletePhotoStr;

			deleteFileByIdsDAL = new DeleteFileByIdsDAL(context);
			return deleteFileByIdsDAL.DeleteFileByIds(deleteFileByIdsModel);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			// "NetworkError" is the failure result of the network call; any other result is judged
			// by returnState, where only 0 counts as success and other states just close the
			// dialog.
			if (!result.equals("NetworkError"))
			{
				if (deleteFileByIdsDAL.returnState() == 0)
				{
					PhotoList_Bottom.setVisibility(View.GONE);
					TitleText_Right.setText(context.getResources().getString(R.string.PhotoList_Edit));
					isEdit = true;
					isRefule = true;  //如果删除成功，isRefule赋值为true，在列表更新的时候调用Adapter更新数据，而不是notifyDataSetChanged
					Toast.makeText(context, context.getResources().getString(R.string.Messages_DeleteSuccess), Toast.LENGTH_SHORT).show();
					//刷新ExpandableListView
					new AsyncRefreshList().executeOnExecutor(Executors.newCachedThreadPool());
				}
			}
			else
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Reached on every outcome, so the dialog opened by the title click always closes.
			progressDialog.dismiss();
		}
	}
	
	//选择要删除的图片
	public void deletePhotoStr()
	{
		// Example: groups [[id 5 flagged, id 7 not], [id 9 flagged]] give "5,9"; with no flagged
		// photo it stays "", which the title click treats as nothing selected.
		deletePhotoStr = "";
		for (int i = 0; i < photoSubGroupModelList.size(); i++)
		{
			for (int j = 0; j < photoSubGroupModelList.get(i).Items.size(); j++)
			{
				if (photoSubGroupModelList.get(i).Items.get(j).IsDelect == true)
				{
					if ("".equals(deletePhotoStr))
					{
						deletePhotoStr = photoSubGroupModelList.get(i).Items.get(j).FileId + "";
					}
					else
					{
						deletePhotoStr = deletePhotoStr + "," + photoSubGroupModelList.get(i).Items.get(j).FileId;
						Log.i("deletePhotoStr", i+","+j+","+deletePhotoStr);
					}
				}
			}
		}
	}

	//找出所有要删除的图片，按日期分组返回
	public List<PhotoSubGroupModel> refreshList()
	{
		// The result mirrors photoSubGroupModelList index for index: one group per existing group,
		// with its Date and only its flagged items, possibly none. AsyncRefreshList relies on this
		// alignment when it pairs group i with group i.
		List<PhotoSubGroupModel> removePhotoSubGroupModelList = new ArrayList<PhotoSubGroupModel>();
		for (int i = 0; i < photoSubGroupModelList.size(); i++)
		{
			List<PhotoListModel> removePhotoListModelList = new ArrayList<PhotoListModel>();
			for (int j = 0; j < photoSubGroupModelList.get(i).Items.size(); j++)
			{
				if (photoSubGroupModelList.get(i).Items.get(j).IsDelect == true)
				{
					removePhotoListModelList.add(photoSubGroupModelList.get(i).Items.get(j));
				}
			}
			PhotoSubGroupModel removePhotoSubGroupModel = new PhotoSubGroupModel();
			removePhotoSubGroupModel.Items = removePhotoListModelList;
			removePhotoSubGroupModel.Date = photoSubGroupModelList.get(i).Date;
			removePhotoSubGroupModelList.add(removePhotoSubGroupModel);
		}
		return removePhotoSubGroupModelList;
	}
	
	//从列表中移除已删除的图片并刷新
	class AsyncRefreshList extends AsyncTask<String, Integer, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			// No background work is done; the task only defers the removal to onPostExecute on the
			// UI thread.
			return "";
		}

		@Override
		protected void onPostExecute(String result)
		{
			//delPhotoSubGroupModelList中是需要删除的
			try
			{
				// Cleared first so leftovers from an earlier delete cannot shift the indices
				// paired below.
				delPhotoSubGroupModelList.clear();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			delPhotoSubGroupModelList.addAll(refreshList());
			
			for (int i=0; i<photoSubGroupModelList.size(); i++)
			{
				//移除已删除的图片
				photoSubGroupModelList.get(i).Items.removeAll(delPhotoSubGroupModelList.get(i).Items);
			}
			
			Log.i("AsyncRefreshList", "photoSubGroupModelList="+photoSubGroupModelList.size()+"delPhotoSubGroupModelList"+delPhotoSubGroupModelList.size());
			
			photoExpandableListAdapter.updateListView(photoSubGroupModelList, false);
		}
	}
	
	class AsyncTaskGetPicture extends AsyncTask<String, Integer, String>
	{
		/**
		 * This field shadows the activity's own DAL, so onPostExecute reads the state of the DAL
		 * that made this request.
		 */
		private GetPictureDAL getPictureDAL;

		@Override
		protected String doInBackground(String... params)
		{
			getPictureDAL = new GetPictureDAL();
			return getPictureDAL.GetPicture(getPictureModel);
		}

		@Override
		protected void onPostExecute(String resultString)
		{
			if (!resultString.equals("NetworkError"))
			{
				if (getPictureDAL.returnState() == 0)
				{
					photoGroupListModel = getPictureDAL.returnPhotoGroupListModel();
					// The FileUrl from the response is stored in preferences; commit writes it
					// synchronously.
					globalVariablesp.edit().putString("FileUrl", photoGroupListModel.FileUrl).commit();
					try
					{
						// If MinDate equals the last group's Date this is a pull-up page, so
						// existing groups are kept and the new ones appended; otherwise the list
						// is replaced. On an empty list get(-1) throws, the catch skips the clear,
						// and addAll fills the empty list.
						if (getPictureModel.MinDate.equals(photoSubGroupModelList.get(photoSubGroupModelList.size() - 1).Date))
						{
							;
						}
						else
						{
							photoSubGroupModelList.clear();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					photoSubGroupModelList.addAll(photoGroupListModel.Items);
					//如果删除过图片(isRefule为true)，用updateListView刷新列表
					if (isRefule)
					{
						photoExpandableListAdapter.updateListView(photoSubGroupModelList, false);
					}
					else
					{
						photoExpandableListAdapter.notifyDataSetChanged();		
					}		
					try
					{
						// Expands the first group unless the last group's Date still equals
						// MinDate after appending; if the list is still empty the lookup throws
						// and nothing expands.
						if (getPictureModel.MinDate.equals(photoSubGroupModelList.get(photoSubGroupModelList.size() - 1).Date))
						{
							;
						}
						else
						{
							//如果没有显示更多，需要展开列表
							((ExpandableListView) photoExpandableListView.getRefreshableView()).expandGroup(0);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else if (getPictureDAL.returnState() == 100)
				{
					// State 100 gets its own message; any other nonzero state shows nothing.
					Toast.makeText(context, context.getResources().getString(R.string.app_State_100), Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Stops the pull indicator and closes the dialog on every outcome, including a network
			// error.
			photoExpandableListView.onRefreshComplete();
			progressDialog.dismiss();
		}
	}
}
