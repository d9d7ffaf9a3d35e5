/*
 * Shows a paged list of exception messages for either the user or the device, chosen by a mark
 * stored in the "globalvariable" shared preferences. onCreate fills one request model from those
 * preferences, getView wires the loading dialog and pull-to-refresh list, and then the first
 * background fetch starts. Each pull cancels the current task and starts a new one. onPostExecute
 * merges the fetched page into the list backing the adapter and moves PageNo forward only when a
 * full page of 10 came back.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.ExceptionMessageListAdapter;
import com.peltera.CaringStar.Logic.ExceptionMessageListDAL;
import com.peltera.CaringStar.Model.ExceptionMessageListModel;
import com.peltera.CaringStar.Model.ExceptionMessageListRequestModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class ExceptionMessageListActivity extends BaseActivity {
	private SharedPreferences globalVariablesp;
	private Context context;
	private ImageView BackImageView;
	private TextView TitleText;
	private PullToRefreshListView mPullRefreshListView;
	private AsyncTaskExceptionMessageList asyncTaskExceptionMessageList;

	private ExceptionMessageListAdapter exceptionMessageListAdapter;
	private ArrayList<ExceptionMessageListModel> exceptionMessageListModelList;
	private ExceptionMessageListRequestModel exceptionMessageListRequestModel;
	private ExceptionMessageListDAL exceptionMessageListDAL;
	private Dialog progressDialog;
	/**
	 * Stays true until the first successful load; onResume uses it to show the dialog again while
	 * that first fetch is still running.
	 */
	private boolean IsFirst=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception_message_list_view);
		globalVariablesp=this.getSharedPreferences("globalvariable", android.content.Context.MODE_PRIVATE);
		this.context=this;
		exceptionMessageListModelList=new ArrayList<ExceptionMessageListModel>();
		asyncTaskExceptionMessageList=new AsyncTaskExceptionMessageList();
		exceptionMessageListRequestModel=new ExceptionMessageListRequestModel();
		// If the mark matches neither value, Id and TypeID keep the request model's defaults; a
		// missing stored ID gives -1.
		if(globalVariablesp.getString("ExceptionMessageFromMark", "").equals("UserMessage")){
			exceptionMessageListRequestModel.Id=globalVariablesp.getInt("UserID", -1);
			exceptionMessageListRequestModel.TypeID=Constant.LoginType_User;
		}else if(globalVariablesp.getString("ExceptionMessageFromMark", "").equals("DeviceMessage")){
			exceptionMessageListRequestModel.Id=globalVariablesp.getInt("DeviceID", -1);
			exceptionMessageListRequestModel.TypeID=Constant.LoginType_Device;
		}
		exceptionMessageListRequestModel.DataCode=globalVariablesp.getString("DataCode", "");
		exceptionMessageListRequestModel.Token=globalVariablesp.getString("Access_Token", "");
		exceptionMessageListDAL=new ExceptionMessageListDAL();
		// Must run before the task starts and before progressDialog.show(), since the dialog and
		// the adapter over the shared list are created here.
		getView();
		// Replaces the instance from onCreate; each AsyncTask instance can be executed only once,
		// so every fetch needs a new one.
		asyncTaskExceptionMessageList=new AsyncTaskExceptionMessageList();
		// Each fetch runs on a new cached thread pool instead of AsyncTask's default serial
		// executor.
		asyncTaskExceptionMessageList.executeOnExecutor(Executors.newCachedThreadPool());
		progressDialog.show();
		
	}
	
	public void getView(){

        progressDialog =new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));           
        progressDialog.setCancelable(true);
        // The listener reads the field when the dialog is cancelled, so it cancels whichever task
        // was started most recently.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {			
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncTaskExceptionMessageList.cancel(true);		
			}
		});

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Flips the library's current setting rather than setting a fixed value.
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView.isScrollingWhileRefreshingEnabled());
		// BOTH lets the list be pulled down to reload and pulled up to load more.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		exceptionMessageListAdapter=new ExceptionMessageListAdapter(context, exceptionMessageListModelList);
		mPullRefreshListView.setAdapter(exceptionMessageListAdapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()  {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// pulling down reloads from the first page; pulling up continues with the current page
				if(refreshView.getCurrentMode()==PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH){
					exceptionMessageListRequestModel.PageNo=1;
				}
				try{
					// A cancelled AsyncTask does not reach onPostExecute, so only the new task's
					// result is merged into the list.
					asyncTaskExceptionMessageList.cancel(true);
				}catch(Exception e){					
				}
				asyncTaskExceptionMessageList=new AsyncTaskExceptionMessageList();
				asyncTaskExceptionMessageList.executeOnExecutor(Executors.newCachedThreadPool());
			}
		});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0,
                    View arg1, int arg2, long arg3) {
                // Tapping an item only shows a short toast.
                Toast.makeText(context, "Click", Toast.LENGTH_SHORT).show();
            }
        });
		BackImageView=(ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		TitleText=(TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(globalVariablesp.getString("Exception", ""));
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		// Shows the dialog again on resume only while the first load is still in progress.
		if(IsFirst==true && asyncTaskExceptionMessageList.getStatus()==AsyncTask.Status.RUNNING){
			progressDialog.show();
		}
		super.onResume();
	}
	class AsyncTaskExceptionMessageList extends AsyncTask<Integer, String, String> {

		@Override
		protected String doInBackground(Integer... arg0) {
			try {
		        // Waits briefly before the request; if the wait is interrupted, the run ends with
		        // the "NetworkError" result.
		        Thread.sleep(300);
		    } catch (InterruptedException e) {
		    	Thread.currentThread().interrupt();
		    	return "NetworkError";
		    }
			// A fresh DAL for each run; onPostExecute reads state and items from this field, so it
			// sees the latest run's DAL.
			exceptionMessageListDAL=new ExceptionMessageListDAL();
			
			return exceptionMessageListDAL.ExceptionMessageList(exceptionMessageListRequestModel);
		}
		
		@Override
		protected void onPostExecute(String resultString) {
			if(!resultString.equals("NetworkError")){
				// 请求成功并且执行成功
				if(exceptionMessageListDAL.returnState()==Constant.State_0 ||
						exceptionMessageListDAL.returnState()==Constant.State_100){
					// Set only when state is 0 or 100, so a failed first load keeps the dialog
					// behaviour in onResume.
					IsFirst=false;

					if(exceptionMessageListRequestModel.PageNo==1){
						exceptionMessageListModelList.clear();
					}
					// Cuts the list back to the pages before PageNo. Example: page 2 returned 7
					// items, so the list holds 17 and PageNo stays 2. The next pull-up fetches
					// page 2 again, this loop trims the list to 10, and the new page 2 items are
					// appended without duplicates.
					while(exceptionMessageListModelList.size()>(exceptionMessageListRequestModel.PageNo-1)*10){
						exceptionMessageListModelList.remove(exceptionMessageListModelList.size()-1);
					}
					exceptionMessageListModelList.addAll(exceptionMessageListDAL.returnExceptionMessageListReturnModel().Items);
					// Only a page with exactly 10 items moves PageNo on; a shorter page is
					// requested again on the next pull-up.
					if(exceptionMessageListDAL.returnExceptionMessageListReturnModel().Items.size()==10){
						exceptionMessageListRequestModel.PageNo++;
					}
				}
				// Runs for every result other than "NetworkError", even when the state check above
				// failed.
				exceptionMessageListAdapter.notifyDataSetChanged();
			}else{
				// 请求失败
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			try{
			// Any exception from ending the refresh animation is ignored so the dialog is still
			// dismissed.
			mPullRefreshListView.onRefreshComplete();
			}catch(Exception e){				
			}
			// Dismissed after every finished run, whether it succeeded or failed.
			progressDialog.dismiss();
			
			
		}
	}
}
