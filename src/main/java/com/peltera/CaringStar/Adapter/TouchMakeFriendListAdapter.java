/*
 * Lists IMEI strings, one per row, from a list of TouchMakeFriendListModel held by reference. Each
 * row is a single TextView, and a recycled row gets its holder back from the view tag, so only
 * newly inflated rows run findViewById. getItem returns the model at a position, and getItemId
 * reuses that position as the id.
 */
package com.peltera.CaringStar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltera.CaringStar.Model.TouchMakeFriendListModel;
import com.peltera.dibaole.R;

import java.util.ArrayList;

public class TouchMakeFriendListAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<TouchMakeFriendListModel> list;

	static final class ItemView
	{
		TextView IMEI_TextView;
	}

	public TouchMakeFriendListAdapter(Context mContext, ArrayList<TouchMakeFriendListModel> list)
	{
		this.mContext = mContext;
		this.list = list;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.touch_make_friend_list_item_view, null);
			itemView.IMEI_TextView = (TextView) convertView.findViewById(R.id.IMEI_TextView);
			convertView.setTag(itemView);
		}
		else
		{
			itemView = (ItemView) convertView.getTag();
		}
		// The text is rewritten on every call, since a recycled row still shows the IMEI of the
		// item it displayed last.
		itemView.IMEI_TextView.setText(list.get(position).IMEI);
		return convertView;
	}
}
