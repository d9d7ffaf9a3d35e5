/*
 * Shows a pull-to-refresh list of exception types fetched for the stored user, and opens the
 * message list for the tapped type. onCreate builds one request model from shared preferences,
 * getView wires the dialog, list and header, and onResume starts an AsyncTaskExceptionTypeList on
 * every resume. The task shares the activity's list and adapter: doInBackground calls the task's
 * own DAL, and onPostExecute stores that DAL and reads its state to refill the list in place. The
 * loading dialog is shown on resume only until the first accepted load.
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
import com.peltera.CaringStar.Adapter.ExceptionTypeListAdapter;
import com.peltera.CaringStar.Logic.ExceptionTypeListDAL;
import com.peltera.CaringStar.Model.ExceptionTypeListModel;
import com.peltera.CaringStar.Model.ExceptionTypeListRequestModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class ExceptionTypeListActivity extends BaseActivity
{
	// Header
	private ImageView BackImageView;
	private TextView  TitleText;
	
	// AsyncTask
	private AsyncTaskExceptionTypeList asyncTaskExceptionTypeList;
	
	// RequestModel
	private ExceptionTypeListRequestModel exceptionTypeListRequestModel;
	
	// MessageListAdapter
	private ExceptionTypeListAdapter messageListAdapter;

	// DAL
	private ExceptionTypeListDAL       exceptionTypeListDAL;
	
	// ArrayList
	private ArrayList<ExceptionTypeListModel> messageListModelList;
	
	// Context
	private Context context;
	
	// View
	private PullToRefreshListView mPullRefreshListView;
	
	// Dialog
	private Dialog progressDialog;
		
	// Values 是否是第一次加载页面
	private boolean IsFirst = true;
	
	// SharePreferences
	private SharedPreferences globalVariablesp;
		
	
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception_type_list_view);
		
		globalVariablesp = this.getSharedPreferences("globalvariable", MODE_PRIVATE);
		
		context = this;
		
		messageListModelList      = new ArrayList<ExceptionTypeListModel>();
		asyncTaskExceptionTypeList = new AsyncTaskExceptionTypeList();
		
		exceptionTypeListRequestModel = new ExceptionTypeListRequestModel();
		// The user id and token are read once here and reused by every reload; a missing id comes
		// through as -1 and is sent as is.
		exceptionTypeListRequestModel.UserId = globalVariablesp.getInt("UserID", -1);
		exceptionTypeListRequestModel.Token  = globalVariablesp.getString("Access_Token", "");
		exceptionTypeListDAL = new ExceptionTypeListDAL();
		
		getView();
	}
    
	public void getView()
	{	
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				// Cancelling with interrupt ends the task's sleep early, and a cancelled AsyncTask
				// skips onPostExecute, so the list keeps its previous rows.
				asyncTaskExceptionTypeList.cancel(true);
			}
		});
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Inverts whatever scrolling-while-refreshing setting the library currently holds rather
		// than setting a fixed value.
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView.isScrollingWhileRefreshingEnabled());
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		
		messageListAdapter = new ExceptionTypeListAdapter(context, messageListModelList);
		
		mPullRefreshListView.setAdapter(messageListAdapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() 
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Stamps the header with the current date and time as the last-update label before
				// reloading.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			 
				try 
				{
					// Any earlier load is cancelled first so only the new task's result repaints
					// the list; an exception from cancel is ignored.
					asyncTaskExceptionTypeList.cancel(true);
				} 
				catch (Exception e) {}
				
				asyncTaskExceptionTypeList = new AsyncTaskExceptionTypeList();
				// Each load runs on its own new cached thread pool instead of AsyncTask's shared
				// serial executor.
				asyncTaskExceptionTypeList.executeOnExecutor(Executors.newCachedThreadPool());
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3)
			{
				// Reported positions are one above the data index, so tapping the first row
				// (position 1) reads index 0; commit writes the values synchronously before the
				// next screen starts.
				globalVariablesp.edit().putString("DataCode", messageListModelList.get(position - 1).DataCode)
						.putString("Exception", messageListModelList.get(position - 1).Exception).putString("ExceptionMessageFromMark", "UserMessage").commit();
				
				ToolsClass.startNewAcyivity(context, ExceptionMessageListActivity.class);
			}
		});
			
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ExceptionTypeListActivity.this.finish();
			}
		});
		
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.Messages_SystemMessages));
		
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		// A fresh task is needed because an AsyncTask can execute only once; reloading here also
		// refreshes the list when returning from the message screen.
		asyncTaskExceptionTypeList = new AsyncTaskExceptionTypeList();
		asyncTaskExceptionTypeList.executeOnExecutor(Executors.newCachedThreadPool());
		
		// IsFirst stays true until a load returns an accepted state, so the dialog keeps appearing
		// on each resume until then.
		if (IsFirst) 
		{
			progressDialog.show();
		}
		
		super.onResume();
	}
	
	// 问题类型异步加载
	class AsyncTaskExceptionTypeList extends AsyncTask<Integer, String, String>
	{
		private ExceptionTypeListDAL taskDAL;
		@Override
		protected String doInBackground(Integer... arg0)
		{	
			try 
			{
				// Waits 300 ms before the request; an interrupt from cancel just ends the wait
				// early.
				Thread.sleep(300);
			} 
			catch (InterruptedException e) 
			{
				
			}
			
			// Uses this task's own DAL, so the state and items read in onPostExecute come
			// from this call's DAL.
			taskDAL = new ExceptionTypeListDAL();
						
			return taskDAL.ExceptionTypeList(exceptionTypeListRequestModel);
		}

		@Override
		protected void onPostExecute(String resultString)
		{
			exceptionTypeListDAL = taskDAL;
			// The DAL signals a transport failure by returning the string NetworkError; anything
			// else means a reply came back.
			if (!resultString.equals("NetworkError"))
			{
				// Only State_0 or State_100 replace the rows; any other state leaves the previous
				// list in place but still notifies the adapter.
				if (exceptionTypeListDAL.returnState() == Constant.State_0 
				||  exceptionTypeListDAL.returnState() == Constant.State_100) 
				{
					IsFirst = false;
					// Clears and refills the same list instance the adapter holds instead of
					// assigning a new list, so notifyDataSetChanged sees the new rows.
					messageListModelList.clear();
					messageListModelList.addAll(exceptionTypeListDAL.returnExceptionTypeListReturnModel().Items);
				}
				
				messageListAdapter.notifyDataSetChanged();
			}
			else 
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			
			try 
			{
				// Ends the pull-to-refresh animation; it also runs after loads started from
				// onResume, and any exception from it is ignored.
				mPullRefreshListView.onRefreshComplete();
			} 
			catch (Exception e) {}
			
			// Dismissed on every completed result, success or failure.
			progressDialog.dismiss();
		}
	}
}
