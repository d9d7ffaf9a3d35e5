/*
 * Shows the share list of the device stored as "DeviceID". The list is loaded once when the screen
 * opens and again on each pull from the top. Every load runs a new AsyncTask over ShareListDAL. A
 * successful answer replaces the whole list in place, and the adapter, which also receives the
 * list view, is then notified.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Adapter.ShareListAdapter;
import com.peltera.CaringStar.Logic.ShareListDAL;
import com.peltera.CaringStar.Model.ShareListModel;
import com.peltera.CaringStar.Model.ShareListRequestModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class ShareListActivity extends BaseActivity
{
	private Context context;
	private SharedPreferences globalVariablesp;
	private ImageView BackImageView;
	private TextView TitleText;
	private PullToRefreshListView mPullRefreshListView;
	private ShareListAdapter shareListAdapter;
	/**
	 * The adapter holds this same list object, so loads clear and refill it rather than assign a
	 * new one.
	 */
	private List<ShareListModel> shareListModelList;
	private ShareListRequestModel shareListRequestModel;
	private ShareListDAL shareListDAL;
	private AsyncTaskShareList asyncTaskShareList;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_list_view);
		context = this;
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		shareListModelList = new ArrayList<ShareListModel>();
		shareListRequestModel = new ShareListRequestModel();
		// A missing "DeviceID" is sent as -1.
		shareListRequestModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		shareListRequestModel.Token = globalVariablesp.getString("Access_Token", "");
		// getView must come first, because it creates progressDialog, which is shown right after
		// the task starts.
		getView();
		asyncTaskShareList = new AsyncTaskShareList();
		asyncTaskShareList.executeOnExecutor(Executors.newCachedThreadPool());
		progressDialog.show();
	}

	public void getView()
	{
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// This cancels the task currently held in the field, which each pull replaces with
				// the newest one.
				asyncTaskShareList.cancel(true);
			}
		});

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Only pulling from the top is enabled, because each load returns the whole list and there
		// is no paging.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		shareListAdapter = new ShareListAdapter(context, shareListModelList, mPullRefreshListView);
		mPullRefreshListView.setAdapter(shareListAdapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull starts a new task and does not cancel the one before it.
				asyncTaskShareList = new AsyncTaskShareList();
				asyncTaskShareList.executeOnExecutor(Executors.newCachedThreadPool());
			}
		});

		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.ShareList_Title));
	}

	class AsyncTaskShareList extends AsyncTask<Integer, String, String>
	{
		@Override
		protected String doInBackground(Integer... params)
		{
			shareListDAL = new ShareListDAL();
			return shareListDAL.ShareList(shareListRequestModel);
		}

		@Override
		protected void onPostExecute(String resultString)
		{
			if (!resultString.equals("NetworkError"))
			{
				// Only states State_0 and State_100 replace the contents. Any other state keeps
				// the previous items.
				if (shareListDAL.returnState() == Constant.State_0 || shareListDAL.returnState() == Constant.State_100)
				{
					// Clearing and then adding all items replaces the whole list, so entries
					// removed on the server disappear here too.
					shareListModelList.clear();
					shareListModelList.addAll(shareListDAL.returnShareListReturnModel().Items);
				}
				shareListAdapter.notifyDataSetChanged();
			}
			else
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			try
			{
				// onRefreshComplete also runs after the first load, which was not started by a
				// pull. Any exception it throws is ignored.
				mPullRefreshListView.onRefreshComplete();
			}
			catch (Exception e)
			{
			}
			// The dialog is dismissed on every outcome, network error included.
			progressDialog.dismiss();
		}
	}
}
