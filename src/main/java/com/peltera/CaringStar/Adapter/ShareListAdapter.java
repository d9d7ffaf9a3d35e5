/*
 * Binds a list of ShareListModel entries to rows that show an avatar, relation name, phone and
 * login name, and lets the user open a bottom menu on a row to rename the relation or remove the
 * share. Tapping a row's more icon records selectPosition, marks only that row as IsEdit and opens
 * the menu. The menu leads to a rename popup or a delete confirmation popup, and each one starts
 * an AsyncTask on a newly created cached thread pool. Each task reads selectPosition and the
 * shared list, calls its DAL on a background thread, then in onPostExecute shows a toast, changes
 * the list entry on success and refreshes the rows. All popups share one DialogPopupWindow field,
 * and one progressDialog spins while a task runs; cancelling it cancels both tasks.
 */
package com.peltera.CaringStar.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Logic.RemoveShareDAL;
import com.peltera.CaringStar.Logic.UpdateRelationNameDAL;
import com.peltera.CaringStar.Model.ShareListModel;
import com.peltera.CaringStar.Model.UpdateRelationNameModel;
import com.peltera.CaringStar.Util.CircularImage;
import com.peltera.dibaole.R;

import java.util.List;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

public class ShareListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShareListModel> list = null;
	private SharedPreferences globalVariablesp;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Holds the popup created most recently; every dismiss call in the listeners and tasks acts on
	 * whichever popup this field refers to at that moment.
	 */
	private PopupWindow DialogPopupWindow;
	
	private UpdateRelationNameDAL updateRelationNameDAL;
	private UpdateRelationNameModel updateRelationNameModel;
    private AsyncTaskUpdateRelationName asyncTaskUpdateRelationName;
    /**
     * Filled by the rename popup's confirm handler so that doInBackground and onPostExecute of the
     * rename task can read the same text.
     */
    private String updateRelationName = "";
    
    private AsyncTaskRemoveShare asyncTaskRemoveShare;
    private RemoveShareDAL removeShareDAL;
	
	private ProgressDialog progressDialog;
	private FinalBitmap finalBitmap;
	/**
	 * Index into list of the row whose menu was last opened, -1 until the first tap; the delete
	 * prompt and both tasks index the list with it.
	 */
	private int selectPosition = -1;
	
	public ShareListAdapter(Context mContext,List<ShareListModel> list,PullToRefreshListView mPullRefreshListView){
		this.pullToRefreshListView = mPullRefreshListView;
		this.mContext = mContext;
		this.list = list;
		// This preference file supplies DeviceID (default -1), Access_Token (default "") and the
		// IsShared flag read in getView.
		globalVariablesp = mContext.getSharedPreferences("globalvariable", mContext.MODE_PRIVATE);
		finalBitmap = FinalBitmap.create(mContext);
		// The same default head image is shown while an avatar loads and when loading fails.
		finalBitmap.configLoadingImage(R.drawable.app_defult_headimage);
		finalBitmap.configLoadfailImage(R.drawable.app_defult_headimage);
		
		// These first task instances only give the cancel listener non-null objects; an AsyncTask
		// can run once, so each confirm creates a new one and stores it here.
		asyncTaskUpdateRelationName=new AsyncTaskUpdateRelationName();
		updateRelationNameDAL = new UpdateRelationNameDAL();
		updateRelationNameModel = new UpdateRelationNameModel();
		// Device id and token are fixed when the adapter is built; only RelationName and UserId
		// are set for each request.
		updateRelationNameModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		updateRelationNameModel.Token =globalVariablesp.getString("Access_Token", "");
		
		removeShareDAL = new RemoveShareDAL();
		asyncTaskRemoveShare = new AsyncTaskRemoveShare();
		
		progressDialog=new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(mContext.getResources().getString(R.string.app_Loding)); 
        progressDialog.setCancelable(true);
        // A cancelled AsyncTask does not get onPostExecute, so after a cancel the list is not
        // changed and the spinner and popup are not closed by the task.
        progressDialog.setOnCancelListener(new OnCancelListener() {   
			public void onCancel(DialogInterface dialog) {   
				asyncTaskRemoveShare.cancel(true);
				asyncTaskUpdateRelationName.cancel(true);
            } 
        });
	}

		/**
		 * 更新listview的方法
		 */
		public void updateListView(List<ShareListModel> list) {
			// Keeps the caller's list object itself, so a later removal by the delete task also
			// changes that caller's list.
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the id, so ids follow positions and change when an entry
			// is removed.
			return position;
		}

		/**
		 * Row holder stored as the view's tag so recycled rows skip the findViewById lookups.
		 */
		static final class ItemView {
			CircularImage Head_ImageView;
			ImageView More_ImageView;
			TextView RelationName_TextView;
			TextView RelationPhone_TextView;
			TextView LoginName_TextView;
			TextView Admin_TextView;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemView itemView = null;
			if (convertView == null) {
				itemView = new ItemView();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.share_list_item_view, null);
				
				itemView.Head_ImageView = (CircularImage) convertView.findViewById(R.id.Head_ImageView);
				itemView.More_ImageView = (ImageView) convertView.findViewById(R.id.More_ImageView);
				itemView.RelationName_TextView = (TextView) convertView.findViewById(R.id.RelationName_TextView);
				itemView.RelationPhone_TextView = (TextView) convertView.findViewById(R.id.RelationPhone_TextView);
				itemView.LoginName_TextView = (TextView) convertView.findViewById(R.id.LoginName_TextView);
				itemView.Admin_TextView = (TextView) convertView.findViewById(R.id.Admin_TextView);
				
				convertView.setTag(itemView);
			}else {
				itemView = (ItemView) convertView.getTag();
			}
		        
			// FinalBitmap loads the Avatar URL into the circular view, using the default image
			// while it loads and when it fails.
			finalBitmap.display(itemView.Head_ImageView,list.get(position).Avatar);
			
			// Admin rows hide the menu icon with INVISIBLE, which keeps its space, and show the
			// admin label; other rows show the icon and remove the label with GONE.
			if(list.get(position).IsAdmin){
				itemView.More_ImageView.setVisibility(View.INVISIBLE);
				itemView.Admin_TextView.setVisibility(View.VISIBLE);
			}else{
				itemView.More_ImageView.setVisibility(View.VISIBLE);
				itemView.Admin_TextView.setVisibility(View.GONE);
			}
			
			itemView.RelationName_TextView.setText(list.get(position).RelationName);
			itemView.LoginName_TextView.setText("("+list.get(position).LoginName+")");
			itemView.RelationPhone_TextView.setText(list.get(position).RelationPhone);
			
			// The row whose menu is open gets the horizontal icon and every other row the vertical
			// one, driven by the IsEdit flags set below.
			if(list.get(position).IsEdit){
				itemView.More_ImageView.setImageResource(R.drawable.app_more_horizontal);
			}else{
				itemView.More_ImageView.setImageResource(R.drawable.app_more_vertical);
			}
				
			// The menu listener is attached only when the IsShared preference is false.
			if(!globalVariablesp.getBoolean("IsShared", false)){
				itemView.More_ImageView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0){
								// Example: tapping row 2 of 4 sets selectPosition to 2, IsEdit to
								// true for index 2 and false for 0, 1 and 3, redraws the rows,
								// then opens the menu.
								selectPosition = position;
								for (int i = 0; i < list.size(); i++) {
									if(position==i){
										list.get(i).IsEdit= true;
									}else{
										list.get(i).IsEdit= false;
									}
								}
								notifyDataSetChanged();
								showDialogPopupWindow();
							}
				});
			}
			return convertView;
		}
		
		/**
		 * Builds the bottom menu with delete, rename and cancel choices; each choice dismisses
		 * this popup first, which runs the dismiss listener that clears the IsEdit flags.
		 */
		public void showDialogPopupWindow(){
			LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View DialogView = mLayoutInflater.inflate(R.layout.guardian_popuwindow_view , null , true);
				
			RelativeLayout PopuWindow_RelativeLayout = (RelativeLayout)DialogView.findViewById(R.id.PopuWindow_RelativeLayout);
			// Alpha runs from 0 to 255, so 200 leaves the backdrop partly see-through.
			PopuWindow_RelativeLayout.getBackground().setAlpha(200);//0~255透明度值
			PopuWindow_RelativeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogPopupWindow.dismiss();
				}
			});
			
			TextView Delete_TextView = (TextView)DialogView.findViewById(R.id.Delete_TextView);
			Delete_TextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogPopupWindow.dismiss();
					// The delete popup assigns a new window to DialogPopupWindow, so later dismiss
					// calls act on the confirmation popup.
					showDeleteDialogPopupWindow();
				}
			});
			
			TextView UpdateRelationName_TextView = (TextView)DialogView.findViewById(R.id.UpdateRelationName_TextView);
			UpdateRelationName_TextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogPopupWindow.dismiss();
					// Calls the overload that takes a title, which builds the rename popup.
					showDialogPopupWindow(mContext.getResources().getString(R.string.GuardianList_EditRelationName));
				}
			});
			
			TextView Cancel_TextView = (TextView)DialogView.findViewById(R.id.Cancel_TextView);
			Cancel_TextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogPopupWindow.dismiss();
				}
			});
			
			// A background drawable together with outside-touchable lets a tap outside the popup
			// close it.
			DialogPopupWindow = new PopupWindow(DialogView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ,true);
			DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable()); 
			DialogPopupWindow.setFocusable(true); 
			DialogPopupWindow.setTouchable(true);
			DialogPopupWindow.setOutsideTouchable(true);
			// setSoftInputMode keeps a single value, so the ADJUST_RESIZE call on the next line is
			// the mode that applies.
			DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			DialogPopupWindow.showAtLocation(pullToRefreshListView, Gravity.BOTTOM, 0, 0);
			// update() is called on every API level except 24.
			if (Build.VERSION.SDK_INT != 24){
				DialogPopupWindow.update();
			}
			// Registered after showing, but it still fires on every later dismissal, whether from
			// a menu choice, the backdrop or an outside tap.
			DialogPopupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					//PopupWindow隐藏时清除所有条目的选中状态
					for (int i = 0; i < list.size(); i++) {
						list.get(i).IsEdit= false;
					}
					notifyDataSetChanged();
				}
			}); 
		}
		
		/**
		 * Shows a centered popup with the given title and a text field for the new relation name;
		 * confirming starts the rename task.
		 */
		public void showDialogPopupWindow(String titleText){
			LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View DialogView = mLayoutInflater.inflate(R.layout.dialog_popuwindow_view , null , true);
			TextView DialogTitle_TextView=(TextView)DialogView.findViewById(R.id.DialogTitle_TextView);
			
			DialogTitle_TextView.setVisibility(View.VISIBLE);
			DialogTitle_TextView.setText(titleText);
			
			final EditText Dialog_RelationName_EditText=(EditText)DialogView.findViewById(R.id.Dialog_RelationName_EditText);
			Dialog_RelationName_EditText.setVisibility(View.VISIBLE);
			
			TextView Cancel_TextView = (TextView)DialogView.findViewById(R.id.Cancel_TextView);
			Cancel_TextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogPopupWindow.dismiss();
				}
			});
			
			TextView Confirm_TextView = (TextView)DialogView.findViewById(R.id.Confirm_TextView);
			Confirm_TextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updateRelationName = Dialog_RelationName_EditText.getText().toString();
					// Only a completely empty field is rejected, while spaces alone pass; on
					// rejection a hint toast appears and the popup stays open.
					if(updateRelationName.equals("")){
						Toast.makeText(mContext, 
								mContext.getResources().getString(R.string.GuardianList_EditRelationNameHint)
								, Toast.LENGTH_SHORT).show();
					}else{
						// A new task is needed because an AsyncTask instance runs once, and each
						// call to newCachedThreadPool creates a separate pool.
						asyncTaskUpdateRelationName = new AsyncTaskUpdateRelationName();
						asyncTaskUpdateRelationName.executeOnExecutor(Executors.newCachedThreadPool());
						// The popup stays open while the request runs, and onPostExecute closes
						// it.
						progressDialog.show();
					}
				}
			});
			
			DialogPopupWindow = new PopupWindow(DialogView , LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT ,true);
			DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable()); 
			DialogPopupWindow.setFocusable(true); 
			DialogPopupWindow.setTouchable(true);
			DialogPopupWindow.setOutsideTouchable(true);
			DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			DialogPopupWindow.showAtLocation(pullToRefreshListView, Gravity.CENTER, 0, 0);
			if (Build.VERSION.SDK_INT != 24){
				DialogPopupWindow.update();
			}
		}
		
		 /**
		  * Puts the typed name and the selected row's UserId into the shared model and sends it
		  * from a background thread; the String parameters are not used.
		  */
		 class AsyncTaskUpdateRelationName extends AsyncTask<String,String,String>{
	        @Override
	        protected String doInBackground(String... params) {
	        	updateRelationNameModel.RelationName = updateRelationName;
	        	updateRelationNameModel.UserId = list.get(selectPosition).UserId;
	            updateRelationNameDAL = new UpdateRelationNameDAL();
	            return updateRelationNameDAL.UpdateRelationName(updateRelationNameModel);
	        }

	        protected void onPostExecute(String resultString) { 
	        	// The result "NetworkError" leads to the network error toast; any other result is
	        	// judged by the DAL's returnState, where 0 leads to the success branch.
	        	if(!resultString.equals("NetworkError")){
	        		if(updateRelationNameDAL.returnState()==0){
	        			Toast.makeText(mContext, 
	        					mContext.getResources().getString(R.string.GuardianList_EditRelationSuccess)
	        					, Toast.LENGTH_SHORT).show();
	        			// The name shown in the list changes only on success; notifyDataSetChanged
	        			// below redraws it.
	        			list.get(selectPosition).RelationName = updateRelationName;
	        		}else{
	        			Toast.makeText(mContext, 
	        					mContext.getResources().getString(R.string.GuardianList_EditRelationFailure)
	        					, Toast.LENGTH_SHORT).show();
	        		}
	        	}else{
	        		Toast.makeText(mContext, 
	        				mContext.getResources().getString(R.string.app_NetworkError)
	        				, Toast.LENGTH_SHORT).show();
	        	}
	        	
	        	// Any exception from dismissing the popup is caught and ignored, so the refresh
	        	// and spinner dismissal below still run.
	        	try{
	        		DialogPopupWindow.dismiss();
	        	}catch(Exception e){}
	        	notifyDataSetChanged();
	        	progressDialog.dismiss();
	        }
	    }
		 
		 /**
		  * Shows a centered confirmation naming the selected row's relation, with the system
		  * message area hidden; confirming starts the remove task.
		  */
		 public void showDeleteDialogPopupWindow(){
			LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View DialogView = mLayoutInflater.inflate(R.layout.dialog_popuwindow_view , null , true);
			
			RelativeLayout SystemMessage_RelativeLayout=(RelativeLayout)DialogView.findViewById(R.id.SystemMessage_RelativeLayout);
			SystemMessage_RelativeLayout.setVisibility(View.GONE);
			
			TextView Tips_TextView=(TextView)DialogView.findViewById(R.id.Tips_TextView);
			Tips_TextView.setVisibility(View.VISIBLE);
			// The prompt is the tips string, the relation name in double quotes, the second
			// message string and a question mark.
			Tips_TextView.setText(mContext.getString(R.string.GuardianList_DelectTips) 
					+ "\"" + list.get(selectPosition).RelationName + "\"" 
					+  mContext.getString(R.string.GuardianList_RemoveShare_Success2) + "?");
			
			TextView Cancel_TextView = (TextView)DialogView.findViewById(R.id.Cancel_TextView);
			Cancel_TextView.setText(R.string.app_Cancel);
			Cancel_TextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogPopupWindow.dismiss();
				}
			});
			
			TextView Confirm_TextView = (TextView)DialogView.findViewById(R.id.Confirm_TextView);
			Confirm_TextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The token is read again from preferences at confirm time and stored on the
					// row's model, which is passed whole to the task.
					list.get(selectPosition).Token = globalVariablesp.getString("Access_Token", "");
					asyncTaskRemoveShare = new AsyncTaskRemoveShare();
					asyncTaskRemoveShare.executeOnExecutor(Executors.newCachedThreadPool(), list.get(selectPosition));
					progressDialog.show();
					// Unlike the rename popup, this one closes as soon as the request starts.
					DialogPopupWindow.dismiss();
				}
			});
			
			DialogPopupWindow = new PopupWindow(DialogView , LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT ,true);
			DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable()); 
			DialogPopupWindow.setFocusable(true); 
			DialogPopupWindow.setTouchable(true);
			DialogPopupWindow.setOutsideTouchable(true);
			DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			DialogPopupWindow.showAtLocation(pullToRefreshListView, Gravity.CENTER, 0, 0);
			if (Build.VERSION.SDK_INT != 24){
				DialogPopupWindow.update();
			}
		}
		
		 /**
		  * Sends the given row model to RemoveShare on a background thread, then reports the
		  * result on the UI thread.
		  */
		 class AsyncTaskRemoveShare extends AsyncTask<ShareListModel,String,String>{
	        @Override
	        protected String doInBackground(ShareListModel... params) {
	            removeShareDAL = new RemoveShareDAL();
	            return removeShareDAL.RemoveShare(params[0]);
	        }

	        protected void onPostExecute(String resultString) { 
	        	if(!resultString.equals("NetworkError")){
	        		if(removeShareDAL.returnState()==0){
	        			// The toast reads the relation name at selectPosition before the entry is
	        			// removed below, so it must come first.
	        			Toast.makeText(mContext, 
	        					mContext.getResources().getString(R.string.GuardianList_RemoveShare_Success1) 
	        					+ list.get(selectPosition).RelationName
	        					+ mContext.getResources().getString(R.string.GuardianList_RemoveShare_Success2)
	        					, Toast.LENGTH_SHORT).show();
	        			// Removing the entry shifts every later row up by one, so row 3 becomes
	        			// row 2.
	        			list.remove(selectPosition);
	        			notifyDataSetChanged();
	        			
	        		}else{
	        			Toast.makeText(mContext, 
	        					mContext.getResources().getString(R.string.app_OperationFailed)
	        					, Toast.LENGTH_SHORT).show();
	        		}
	        	}else{
	        		Toast.makeText(mContext, 
	        				mContext.getResources().getString(R.string.app_NetworkError)
	        				, Toast.LENGTH_SHORT).show();
	        	}
	        	// Refreshes the rows in every outcome, then hides the spinner that the confirm
	        	// handler showed.
	        	notifyDataSetChanged();
	        	progressDialog.dismiss();
	        }
	    } 
	}
