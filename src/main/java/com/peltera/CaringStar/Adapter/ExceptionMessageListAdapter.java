/*
 * Feeds a ListView of exception messages, one row per ExceptionMessageListModel, showing device
 * name, message text, creation time and address. The message text comes from a string-array
 * resource that the constructor loads once. getView indexes that array by the model's
 * NotificationType and may append the geofence name. Recycled rows bring back their ItemView
 * holder from the view tag, so findViewById runs only when a row is first inflated.
 */
package com.peltera.CaringStar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltera.CaringStar.Model.ExceptionMessageListModel;
import com.peltera.dibaole.R;

import java.util.ArrayList;

public class ExceptionMessageListAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<ExceptionMessageListModel> list;
	/**
	 * Label table indexed directly by NotificationType; index 0 is never shown, because getView
	 * accepts only values above 0.
	 */
	private String[] NotificationTypes;

	static final class ItemView
	{
		TextView DeviceName_TextView;
		TextView Message_TextView;
		TextView CreateDate_TextView;
		TextView Address_TextView;
	}

	public ExceptionMessageListAdapter(Context mContext, ArrayList<ExceptionMessageListModel> list)
	{
		this.mContext = mContext;
		this.list = list;
		NotificationTypes = mContext.getResources().getStringArray(R.array.ExceptionMessage_NotificationType);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemView itemView;
		if (convertView == null)
		{
			itemView = new ItemView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.exception_message_list_item_view, null);
			itemView.DeviceName_TextView = (TextView) convertView.findViewById(R.id.DeviceName_TextView);
			itemView.Message_TextView = (TextView) convertView.findViewById(R.id.Message_TextView);
			itemView.CreateDate_TextView = (TextView) convertView.findViewById(R.id.CreateDate_TextView);
			itemView.Address_TextView = (TextView) convertView.findViewById(R.id.Address_TextView);
			convertView.setTag(itemView);
		}
		else
		{
			itemView = (ItemView) convertView.getTag();
		}
		ExceptionMessageListModel model = list.get(position);
		itemView.DeviceName_TextView.setText(model.DeviceName);
		// 异常类型文字（1=进入围栏，2=离开围栏…），围栏报警附上围栏名称
		String message = model.NotificationType > 0 && model.NotificationType < NotificationTypes.length ? NotificationTypes[model.NotificationType] : "";
		// An empty GeoName leaves the type text alone; otherwise a space joins them, giving
		// NotificationTypes[2] + " " + GeoName for type 2. A type outside 1 to length-1 yields an
		// empty message, so a fence name would then show after a leading space.
		itemView.Message_TextView.setText(model.GeoName.equals("") ? message : message + " " + model.GeoName);
		itemView.CreateDate_TextView.setText(model.CreateDate);
		itemView.Address_TextView.setText(model.Address);
		return convertView;
	}
}
