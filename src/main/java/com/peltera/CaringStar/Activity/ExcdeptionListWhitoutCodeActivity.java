/*
 * Shows a pull-to-refresh list of exception messages, either for all of a user's devices or for
 * one device, depending on the "ExcdeptionListWhitoutCodeFromMark" preference. A single request
 * model is kept across loads. Its PageNo is reset by a pull down and advanced after each full
 * page, and every load runs a fresh AsyncTask. That task calls ExcdeptionListWhitoutCodeDAL and
 * then merges the returned page into the list that backs the adapter.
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
import com.peltera.CaringStar.Adapter.ExceptionMessageListAdapter;
import com.peltera.CaringStar.Logic.ExcdeptionListWhitoutCodeDAL;
import com.peltera.CaringStar.Model.ExcdeptionListWhitoutCodeModel;
import com.peltera.CaringStar.Model.ExceptionMessageListModel;
import com.peltera.CaringStar.Model.ExcdeptionListWhitoutCodeRequestModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class ExcdeptionListWhitoutCodeActivity extends BaseActivity
{
	private SharedPreferences globalVariablesp;
	private Context context;
	private ImageView BackImageView;
	private TextView TitleText;
	private PullToRefreshListView mPullRefreshListView;
	private AsyncTaskExcdeptionListWhitoutCode asyncTaskExcdeptionListWhitoutCode;
	private ExceptionMessageListAdapter excdeptionListAdapter;
	private ArrayList<ExceptionMessageListModel> excdeptionListModelList;
	/**
	 * This request model is shared by every load, so PageNo carries the paging position from one
	 * task to the next.
	 */
	private ExcdeptionListWhitoutCodeRequestModel excdeptionListWhitoutCodeRequestModel;
	private ExcdeptionListWhitoutCodeDAL excdeptionListWhitoutCodeDAL;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.excdeption_list_whitout_code_view);
		globalVariablesp = this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		this.context = this;
		excdeptionListModelList = new ArrayList<ExceptionMessageListModel>();
		excdeptionListWhitoutCodeRequestModel = new ExcdeptionListWhitoutCodeRequestModel();
		// 用户消息：该用户所有设备的消息；设备消息：当前设备的报警消息
		excdeptionListWhitoutCodeRequestModel.UserID = globalVariablesp.getInt("UserID", -1);
		// Id is set only for device messages. For user messages it keeps whatever value the model
		// starts with.
		if (globalVariablesp.getString("ExcdeptionListWhitoutCodeFromMark", "").equals("DeviceMessage"))
		{
			excdeptionListWhitoutCodeRequestModel.Id = globalVariablesp.getInt("DeviceID", -1);
		}
		excdeptionListWhitoutCodeRequestModel.Token = globalVariablesp.getString("Access_Token", "");
		// getView must run before the task starts, because it creates progressDialog, which is
		// shown right after, and the cancel listener that acts on the task field.
		getView();
		asyncTaskExcdeptionListWhitoutCode = new AsyncTaskExcdeptionListWhitoutCode();
		asyncTaskExcdeptionListWhitoutCode.executeOnExecutor(Executors.newCachedThreadPool());
		progressDialog.show();
	}

	public void getView()
	{
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		// A cancelled AsyncTask does not reach onPostExecute, so the dialog closing itself on
		// cancel is what hides it in that case.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				asyncTaskExcdeptionListWhitoutCode.cancel(true);
			}
		});

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// This flips the list's current scrolling-while-refreshing setting rather than setting a
		// fixed value.
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView.isScrollingWhileRefreshingEnabled());
		// BOTH enables pull down (reload from page 1) and pull up (load the page held in PageNo).
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		excdeptionListAdapter = new ExceptionMessageListAdapter(context, excdeptionListModelList);
		mPullRefreshListView.setAdapter(excdeptionListAdapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 下拉从第一页重新加载；上拉继续加载当前页
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH)
				{
					excdeptionListWhitoutCodeRequestModel.PageNo = 1;
				}
				try
				{
					// Any earlier load is cancelled so that only the newest task applies a result.
					// Exceptions from cancel are ignored.
					asyncTaskExcdeptionListWhitoutCode.cancel(true);
				}
				catch (Exception e)
				{
				}
				asyncTaskExcdeptionListWhitoutCode = new AsyncTaskExcdeptionListWhitoutCode();
				asyncTaskExcdeptionListWhitoutCode.executeOnExecutor(Executors.newCachedThreadPool());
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
		if (globalVariablesp.getString("ExcdeptionListWhitoutCodeFromMark", "").equals("DeviceMessage"))
		{
			TitleText.setText(context.getResources().getString(R.string.ExcdeptionList_DeviceMessage_Title));
		}
		else
		{
			TitleText.setText(context.getResources().getString(R.string.ExcdeptionList_UserMessage_Title));
		}
	}

	/**
	 * doInBackground stores its DAL in the activity field, and onPostExecute reads state and items
	 * back from that same field.
	 */
	class AsyncTaskExcdeptionListWhitoutCode extends AsyncTask<Integer, String, String>
	{
		@Override
		protected String doInBackground(Integer... arg0)
		{
			excdeptionListWhitoutCodeDAL = new ExcdeptionListWhitoutCodeDAL();
			return excdeptionListWhitoutCodeDAL.ExcdeptionListWhitoutCode(excdeptionListWhitoutCodeRequestModel);
		}

		@Override
		protected void onPostExecute(String resultString)
		{
			// The DAL signals a failed connection with the literal string "NetworkError". Any
			// other text is treated as an answer.
			if (!resultString.equals("NetworkError"))
			{
				// Only states State_0 and State_100 change the list. Other states leave the old
				// items but still notify the adapter.
				if (excdeptionListWhitoutCodeDAL.returnState() == Constant.State_0 || excdeptionListWhitoutCodeDAL.returnState() == Constant.State_100)
				{
					// 重新加载的页（第一页或未满的最后一页）先去掉它旧的条目
					excdeptionListModelList.subList((excdeptionListWhitoutCodeRequestModel.PageNo - 1) * excdeptionListWhitoutCodeRequestModel.PageCount, excdeptionListModelList.size()).clear();
					List<ExcdeptionListWhitoutCodeModel> items = excdeptionListWhitoutCodeDAL.returnExcdeptionListWhitoutCodeReturnModel().Items;
					excdeptionListModelList.addAll(items);
					// 满页时下一次上拉加载下一页
					if (items.size() == excdeptionListWhitoutCodeRequestModel.PageCount)
					{
						excdeptionListWhitoutCodeRequestModel.PageNo++;
					}
				}
				excdeptionListAdapter.notifyDataSetChanged();
			}
			else
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			try
			{
				// onRefreshComplete is also reached after the first load, which was not started by
				// a pull. Any exception it throws is ignored.
				mPullRefreshListView.onRefreshComplete();
			}
			catch (Exception e)
			{
			}
			// The dialog is dismissed after every result, network error included.
			progressDialog.dismiss();
		}
	}
}
