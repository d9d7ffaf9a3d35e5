/*
 * Shows each geofence as a row with a mark chosen by its alarm type, an optional time window, its
 * radius, address and an on/off checkbox, and sends each checkbox change to the server in the
 * background. A toggle first writes the new InUse value, plus the Access_Token and DeviceID from
 * the "globalvariable" preferences, into the model, then runs AsyncTaskChangeFenceStatus while a
 * progress dialog is shown. When the task finishes, it keeps the new value on success and flips it
 * back on a network error or a non-zero return state; cancelling the dialog also flips it back.
 * The row last toggled is kept in selectPosition, which the task result and the cancel handler
 * both read, so only one pending change is tracked at a time.
 */
package com.peltera.CaringStar.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.ChangeFenceStatusDAL;
import com.peltera.CaringStar.Model.GeoFenceModel;
import com.peltera.dibaole.R;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * 电子围栏列表适配器
 * 
 */
public class GeoFenceListAdapter extends BaseAdapter {

	private Context mContext;
	private List<GeoFenceModel> list = null;
	/**
	 * Stays false while getView sets the checkbox from the model, so that programmatic change
	 * sends no request.
	 */
	private Boolean isChange = false;
	/**
	 * Index of the row whose checkbox fired last; -1 until the first change.
	 */
	private int selectPosition = -1;
	private SharedPreferences globalVariablesp;

	private ChangeFenceStatusDAL changeFenceStatusDAL;
	private ProgressDialog progressDialog;
	private AsyncTaskChangeFenceStatus asyncTaskChangeFenceStatus;

	public GeoFenceListAdapter(Context mContext, List<GeoFenceModel> list) {
		this.mContext = mContext;
		this.list = list;
		globalVariablesp = mContext.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		// A first task instance, so the cancel handler has an object to cancel; each toggle
		// replaces it with a new one.
		asyncTaskChangeFenceStatus = new AsyncTaskChangeFenceStatus();
		changeFenceStatusDAL = new ChangeFenceStatusDAL();

		this.progressDialog = new ProgressDialog(mContext);
		this.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage(mContext.getResources().getString(R.string.app_Loding));
		this.progressDialog.setCancelable(true);
		this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// cancel(true) returns false once the task has completed, and onPostExecute has
				// then settled the state; when it succeeds, onPostExecute is not run, so the
				// change is undone here instead.
				if (asyncTaskChangeFenceStatus.cancel(true)) {
					list.get(selectPosition).InUse = !list.get(selectPosition).InUse;
					notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * The adapter keeps this list, not a copy, and later writes InUse, Token and DeviceId into its
	 * items.
	 */
	public void updateListView(List<GeoFenceModel> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ItemView itemView;
		if (convertView == null) {
			itemView = new ItemView();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.geofence_list_item_view, null);

			// 初始化组件
			itemView.GeoFenceMark = (ImageView) convertView.findViewById(R.id.GeoFenceMark);
			itemView.GeoFenceName = (TextView) convertView.findViewById(R.id.GeoFenceName);
			itemView.GeoFenceTime = (TextView) convertView.findViewById(R.id.GeoFenceTime);
			itemView.GeoFenceRadius = (TextView) convertView.findViewById(R.id.GeoFenceRadius);
			itemView.GeoFenceAddress = (TextView) convertView.findViewById(R.id.GeoFenceAddress);
			itemView.GeoFenceType = (TextView) convertView.findViewById(R.id.GeoFenceType);
			itemView.Switch_CheckBox = (CheckBox) convertView.findViewById(R.id.Switch_CheckBox);
			convertView.setTag(itemView);

		} else {
			itemView = (ItemView) convertView.getTag();
		}

		// AlarmType 1, 2 and 3 get their own marks; any other value, such as 0, gets the default
		// mark.
		switch (list.get(position).AlarmType) {
		case 1:// 进
			itemView.GeoFenceMark.setImageResource(R.drawable.geofence_mark_in);
			break;
		case 2:// 出
			itemView.GeoFenceMark.setImageResource(R.drawable.geofence_mark_out);
			break;
		case 3:// 进出都报警
			itemView.GeoFenceMark.setImageResource(R.drawable.geofence_mark_in_out);
			break;

		default:
			itemView.GeoFenceMark.setImageResource(R.drawable.geofence_mark_default);
			break;
		}
		
		try {
			if(globalVariablesp.getBoolean("Period", false)){
				// Keeps the first five characters of each time, so "08:30:00" and "18:00:00" show
				// as "08:30-18:00"; a null or shorter string throws and the text is cleared.
				itemView.GeoFenceTime.setText(new StringBuilder().append(list.get(position).StartTime.substring(0, 5)).append("-").append(list.get(position).EndTime.substring(0, 5)).toString());
			}			
		} catch (Exception e) {
			itemView.GeoFenceTime.setText("");
		}
		itemView.GeoFenceName.setText(list.get(position).FenceName);
		// The cast cuts off the fraction, so a radius of 150.7 shows as the radius label, then
		// "150", then the meter label.
		itemView.GeoFenceRadius.setText(new StringBuilder().append(mContext.getResources().getString(R.string.Geofence_Radius)).append((int) (list.get(position).Radius * 1)).append(mContext.getResources().getString(R.string.Geofence_Meter)).toString());
		itemView.GeoFenceAddress.setText(list.get(position).Address);
		itemView.GeoFenceType.setText(new StringBuilder().append(list.get(position).AlarmType).toString());

		// The switch shows unless the preference is stored as false; INVISIBLE still keeps its
		// space in the row.
		if(globalVariablesp.getBoolean("IsNeedSwitch", true))
		{
			itemView.Switch_CheckBox.setVisibility(View.VISIBLE);
		}else{
			itemView.Switch_CheckBox.setVisibility(View.INVISIBLE);
		}
			
		// A listener left on a recycled view still fires during setChecked, but with isChange
		// false it only records selectPosition and sends nothing.
		isChange = false;
		itemView.Switch_CheckBox.setChecked(list.get(position).InUse);
		isChange = true;
		itemView.Switch_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				selectPosition = position;
				if (isChange) {
					// The model changes before the server replies, so the row already shows the
					// new state; onPostExecute or the cancel handler flips it back on failure.
					list.get(selectPosition).InUse = isChecked;
					list.get(selectPosition).Token = globalVariablesp.getString("Access_Token", "");
					list.get(selectPosition).DeviceId = globalVariablesp.getInt("DeviceID", -1);

					// A new task each time, because an AsyncTask can run only once; it runs on its
					// own cached pool rather than the default serial executor.
					asyncTaskChangeFenceStatus = new AsyncTaskChangeFenceStatus();
					asyncTaskChangeFenceStatus.executeOnExecutor(Executors.newCachedThreadPool(), list.get(selectPosition));
					progressDialog.show();
				}
			}
		});

		return convertView;
	}

	/**
	 * 禁用或启用电子围栏
	 * 
	 */
	class AsyncTaskChangeFenceStatus extends AsyncTask<GeoFenceModel, String, String> {
		@Override
		protected String doInBackground(GeoFenceModel... params) {
			// Replaces the shared DAL field, and onPostExecute reads returnState from that same
			// instance.
			changeFenceStatusDAL = new ChangeFenceStatusDAL();
			return changeFenceStatusDAL.ChangeFenceStatus(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// "NetworkError" means no reply; otherwise a returnState of 0 counts as success and
			// any other value as refused.
			if (!result.equals("NetworkError")) {
				if (changeFenceStatusDAL.returnState() == 0) {
					if (list.get(selectPosition).InUse) {
						Toast.makeText(mContext, new StringBuilder().append(list.get(selectPosition).FenceName).append(mContext.getResources().getString(R.string.Geofence_Open)).toString(), Toast.LENGTH_SHORT).show();					
					} else {
						Toast.makeText(mContext, new StringBuilder().append(list.get(selectPosition).FenceName).append(mContext.getResources().getString(R.string.Geofence_Close)).toString(), Toast.LENGTH_SHORT).show();					
					}
				} else {
					list.get(selectPosition).InUse = !list.get(selectPosition).InUse;
					Toast.makeText(mContext, mContext.getResources().getString(R.string.app_OperationFailed), Toast.LENGTH_SHORT).show();
				}
			} else {
				list.get(selectPosition).InUse = !list.get(selectPosition).InUse;
				Toast.makeText(mContext, mContext.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Redraws the rows so a reverted checkbox shows the model's value again.
			notifyDataSetChanged();
			progressDialog.dismiss();
		}
	}

	/**
	 * Holds one row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	static final class ItemView {
		ImageView GeoFenceMark;
		TextView GeoFenceName;
		TextView GeoFenceTime;
		TextView GeoFenceRadius;
		TextView GeoFenceAddress;
		TextView GeoFenceType;

		CheckBox Switch_CheckBox;
	}
}
