/*
 * Runs an address search for the trimmed text typed by the user, in a background task through
 * SearchAddressDAL. The answer is parsed into a BaiduAddressRetuenModel, and only results that
 * have a location are listed. Tapping a row returns that result's BaiduAddressInfo with RESULT_OK.
 * Two parallel lists hold the full results and the names shown by the ArrayAdapter.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SearchAddressDAL;
import com.peltera.CaringStar.Model.BaiduAddressRetuenModel;
import com.peltera.CaringStar.Model.BaiduAddressRetuenModel.BaiduAddressInfo;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class SearchAddressActivity extends BaseActivity
{
	private Context context;
	private ImageView BackImageView;
	private EditText Address_EditText;
	private TextView Search_TextView;
	private ListView Address_ListView;
	/**
	 * This list and addressNameList are filled together, so a row's index in the adapter is also
	 * its index here. They must stay in step.
	 */
	private ArrayList<BaiduAddressInfo> baiduAddressInfoList;
	private ArrayList<String> addressNameList;
	private ArrayAdapter<String> addressAdapter;
	private SearchAddressDAL searchAddressDAL;
	private AsyncTaskSearchAddress asyncTaskSearchAddress;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchaddress_view);
		context = this;
		baiduAddressInfoList = new ArrayList<BaiduAddressInfo>();
		addressNameList = new ArrayList<String>();
		getView();
	}

	public void getView()
	{
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		// The dialog cannot be cancelled, so only onPostExecute closes it.
		progressDialog.setCancelable(false);

		BackImageView = (ImageView) findViewById(R.id.AearchAddress_left_btn);
		BackImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		Address_EditText = (EditText) findViewById(R.id.AearchAddress_Address_et);
		Search_TextView = (TextView) findViewById(R.id.AearchAddress_serach_tv);
		Search_TextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Text that is empty or only whitespace shows a hint, and no request is sent.
				if (Address_EditText.getText().toString().trim().equals(""))
				{
					Toast.makeText(context, context.getResources().getString(R.string.Geofence_AddressNull), Toast.LENGTH_SHORT).show();
				}
				else
				{
					asyncTaskSearchAddress = new AsyncTaskSearchAddress();
					// The trimmed text reaches doInBackground as params[0].
					asyncTaskSearchAddress.executeOnExecutor(Executors.newCachedThreadPool(), Address_EditText.getText().toString().trim());
					progressDialog.show();
				}
			}
		});
		Address_ListView = (ListView) findViewById(R.id.AearchAddress_Address_list);
		// The adapter is backed directly by addressNameList, so the list is changed in place and
		// then notifyDataSetChanged shows the change.
		addressAdapter = new ArrayAdapter<String>(context, R.layout.searchaddresslist_item_view, R.id.SearchAddress_tv, addressNameList);
		Address_ListView.setAdapter(addressAdapter);
		Address_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// 返回所选地址（GeoFenceEditActivity 读取 location.lat/lng 移动地图）
				Intent intent = new Intent();
				// The position maps straight into baiduAddressInfoList because both lists were
				// filled in the same loop.
				intent.putExtra("BaiduAddressInfo", baiduAddressInfoList.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	class AsyncTaskSearchAddress extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			// The DAL is kept in the field because onPostExecute uses the same instance to parse
			// the answer.
			searchAddressDAL = new SearchAddressDAL();
			return searchAddressDAL.SearchAddress(params[0]);
		}

		@Override
		protected void onPostExecute(String resultString)
		{
			// Both lists are cleared on every outcome, so a failed search also empties the shown
			// list.
			baiduAddressInfoList.clear();
			addressNameList.clear();
			// The DAL's network failure is recognised under both the "NetWorkErr" and
			// "NetworkError" spellings.
			if (!resultString.equals("NetWorkErr") && !resultString.equals("NetworkError"))
			{
				BaiduAddressRetuenModel baiduAddressRetuenModel = searchAddressDAL.returnBaiduAddressInfo(resultString);
				// Results are listed only when the parse gives a model whose status is the string
				// "0" and whose result is not null.
				if (baiduAddressRetuenModel != null && "0".equals(baiduAddressRetuenModel.status) && baiduAddressRetuenModel.result != null)
				{
					for (BaiduAddressInfo baiduAddressInfo : baiduAddressRetuenModel.result)
					{
						// 没有坐标的结果无法定位，不列出
						if (baiduAddressInfo.location != null)
						{
							baiduAddressInfoList.add(baiduAddressInfo);
							addressNameList.add(baiduAddressInfo.name);
						}
					}
				}
				// This toast also covers a non-zero status and results that all lacked a location,
				// because each of these leaves the list empty.
				if (baiduAddressInfoList.size() == 0)
				{
					Toast.makeText(context, context.getResources().getString(R.string.app_Data_Empty), Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// The adapter is refreshed and the dialog dismissed on every path, including a network
			// error.
			addressAdapter.notifyDataSetChanged();
			progressDialog.dismiss();
		}
	}
}
