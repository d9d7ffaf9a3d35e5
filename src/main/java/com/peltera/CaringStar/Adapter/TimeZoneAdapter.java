/*
 * Supplies rows for a list of time zones, one TextView per TimeZoneModel showing its TimeZoneName,
 * with the position also used as the item id.
 */
package com.peltera.CaringStar.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltera.CaringStar.Model.TimeZoneModel;
import com.peltera.dibaole.R;

import java.util.List;

public class TimeZoneAdapter extends BaseAdapter {
	private List<TimeZoneModel> list;
	private Context mContext;// 运行上下文
	private SharedPreferences globalVariablesp;

	public TimeZoneAdapter(Context context, List<TimeZoneModel> list) {
		this.mContext = context;
		globalVariablesp = mContext.getSharedPreferences("globalvariable",Context.MODE_PRIVATE);
		this.list = list;
	}
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a row only when no recycled view is given and keeps its TextView in the tag, so
	 * reused rows skip findViewById. The text is set on every call, so a recycled row never keeps
	 * an old name.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChildView childView;
		// 主要是获取表签，并设置上
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.languagean_item_view, null);
			 childView = new ChildView();
			 childView.Languagean_TextView = (TextView) convertView.findViewById(R.id.Languagean_TextView);
			 convertView.setTag(childView);
		} else {
			childView = (ChildView) convertView.getTag();
		}
		Log.i("RemindListItem", "TimeZone="+list.get(position).TimeZoneName);
		childView.Languagean_TextView.setText(list.get(position).TimeZoneName);
		return convertView;
	}
	/**
	 * Holder stored as the row's tag; its single field is the text view that getView fills.
	 */
	static class ChildView {
		TextView Languagean_TextView;
	}
}
