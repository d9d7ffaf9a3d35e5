/*
 * Lists the geofences of the stored device with pull-to-refresh, and opens GeoFenceEditActivity to
 * edit a tapped fence or add a new one up to a stored maximum. onCreate builds one request model
 * from shared preferences; onResume starts an AsyncTaskGetGeoFenceList and onPause cancels it, so
 * the list reloads whenever the screen returns, including after the edit screen closes. The task
 * swaps in a new DAL, and onPostExecute reads its state to refill the shared list that the adapter
 * displays.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.peltera.CaringStar.Adapter.GeoFenceListAdapter;
import com.peltera.CaringStar.Logic.GeofenceListDAL;
import com.peltera.CaringStar.Model.GeoFenceModel;
import com.peltera.CaringStar.Model.GeofenceListRequestModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class GeoFenceListActivity  extends BaseActivity
{
	// Header
	private ImageView BackImageView;
	private TextView TitleText;
	private ImageView RightImageView;
	
	// RequestModel
	private GeofenceListRequestModel geofenceListRequestModel;

	// DAL
	private GeofenceListDAL geofenceListDAL;
	
	// AsyncTask
	private AsyncTaskGetGeoFenceList asyncTaskGetGeoFenceList;
	
	// FenceListAdapter
	private GeoFenceListAdapter geoFenceSwipeListAdapter;
	
	// ArrayList
	private ArrayList<GeoFenceModel> geoFenceModelList;
	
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
		setContentView(R.layout.geofencelist_view);
		
		globalVariablesp = this.getSharedPreferences("globalvariable", MODE_PRIVATE);
		
		context = this;
		
		geoFenceModelList       = new ArrayList<GeoFenceModel>();
		asyncTaskGetGeoFenceList = new AsyncTaskGetGeoFenceList();
		geofenceListDAL         = new GeofenceListDAL();
		
		geofenceListRequestModel = new GeofenceListRequestModel();
		// Device id (-1 when none is stored), map type and token are fixed at creation and reused
		// by every reload.
		geofenceListRequestModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		geofenceListRequestModel.MapType  = Constant.MapType;
		geofenceListRequestModel.Token    = globalVariablesp.getString("Access_Token", "");
				
		getView();
	}
    
	public void getView()
	{	
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		// Cancelling the dialog only closes it; the running task continues and still updates the
		// list when it finishes.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) 
			{
							
			}
		});
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Toggles the library's current scrolling-while-refreshing setting instead of setting a
		// fixed value.
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(!mPullRefreshListView.isScrollingWhileRefreshingEnabled());
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		
		geoFenceSwipeListAdapter = new GeoFenceListAdapter(context, geoFenceModelList);
		
		mPullRefreshListView.setAdapter(geoFenceSwipeListAdapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() 
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			 
				try 
				{
					// Stops any load still running so two results don't both refresh the list;
					// exceptions from cancel are ignored.
					asyncTaskGetGeoFenceList.cancel(true);
				} 
				catch (Exception e) {}
				
				asyncTaskGetGeoFenceList = new AsyncTaskGetGeoFenceList();
				// A new task each time, since an AsyncTask runs only once, executed on its own
				// cached thread pool.
				asyncTaskGetGeoFenceList.executeOnExecutor(Executors.newCachedThreadPool());
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3)
			{
				Intent intent = new Intent(context, GeoFenceEditActivity.class);
				intent.putExtra("FromMark", "Edit");
				// Positions from the list are one above the data index, so the first row (position
				// 1) sends item 0; FromMark tells the editor it is editing.
				intent.putExtra("GeoFenceModel", geoFenceModelList.get(position - 1));
				startActivity(intent);
			}
		});
			
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GeoFenceListActivity.this.finish();
			}
		});
		
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.Product_SecurityZone));
		
		RightImageView = (ImageView) findViewById(R.id.main_title_button_right);
		RightImageView.setImageResource(R.drawable.app_add);
		RightImageView.setVisibility(View.VISIBLE);
		RightImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				// Adding is blocked once the list reaches the stored Maximum: with Maximum 3,
				// three fences show the tip and two open the editor. If no Maximum is stored the
				// limit is 0, so even an empty list is blocked.
				if (geoFenceModelList.size() >= globalVariablesp.getInt("Maximum", 0)) 
				{
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(context, R.string.Geofence_MaximumTips, 0).show();
				}
				else 
				{
					Intent intent = new Intent(context, GeoFenceEditActivity.class);
					intent.putExtra("FromMark", "Add");
					// Add mode passes an empty GeoFenceModel for the editor to fill.
					intent.putExtra("GeoFenceModel", new GeoFenceModel());
					startActivity(intent);
				}
			}
		});
		
	}
	
	@Override
	protected void onPause() 
	{
		// Cancelling here keeps a load that finishes while the screen is away from updating it;
		// onResume starts a new one.
		asyncTaskGetGeoFenceList.cancel(true);
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		asyncTaskGetGeoFenceList = new AsyncTaskGetGeoFenceList();
		asyncTaskGetGeoFenceList.executeOnExecutor(Executors.newCachedThreadPool());
		
		// The dialog appears on each resume until one load has returned an accepted state.
		if (IsFirst) 
		{
			progressDialog.show();
		}
		super.onResume();
	}
	
	// 获取围栏列表
	class AsyncTaskGetGeoFenceList extends AsyncTask<Integer, String, String>
	{
		@Override
		protected String doInBackground(Integer... arg0)
		{
			try 
			{
				// A 300 ms delay precedes the request; an interrupt from cancel only shortens it.
				Thread.sleep(300);
			} 
			catch (InterruptedException e) {}
			
			// The shared DAL field is replaced before the call, so onPostExecute reads the state
			// and items produced by this request.
			geofenceListDAL  = new GeofenceListDAL();
									
			return geofenceListDAL.PersonDeviceList(geofenceListRequestModel);
		}

		@Override
		protected void onPostExecute(String resultStr)
		{
			// NetworkError signals a transport failure, which only shows a toast and keeps the
			// current rows.
			if (!resultStr.equals("NetworkError"))
			{
				// State_0 or State_100 replace the list contents in place; other states keep the
				// old rows, though the adapter is still notified.
				if (geofenceListDAL.returnState() == Constant.State_0
				||  geofenceListDAL.returnState() == Constant.State_100)
				{
					IsFirst = false;
					geoFenceModelList.clear();
					geoFenceModelList.addAll(geofenceListDAL.returnGeofenceListReturnModel().Items);
				}
				
				geoFenceSwipeListAdapter.notifyDataSetChanged();
			}
			else 
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();				
			}
			
			try 
			{
				// Ends the refresh animation even when the load came from onResume; any exception
				// is ignored.
				mPullRefreshListView.onRefreshComplete();
			} 
			catch (Exception e) {}
			
			// Dismissed after every completed load.
			progressDialog.dismiss();
		}
		
	}
}
