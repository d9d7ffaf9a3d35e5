/*
 * Shows each SubGroupModel as a row holding only its group name. The list is held by reference.
 * Rows are recycled through an ItemView holder stored in the view tag, so the TextView is found
 * once per inflated row.
 */
package com.peltera.CaringStar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltera.CaringStar.Model.SubGroupModel;
import com.peltera.dibaole.R;

import java.util.List;

public class XmfRoleListAdapter extends BaseAdapter
{
	private Context mContext;
	private List<SubGroupModel> list;

	static final class ItemView
	{
		TextView RoleName_TextView;
	}

	public XmfRoleListAdapter(Context mContext, List<SubGroupModel> list)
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xmf_role_list_item_layout, null);
			itemView.RoleName_TextView = (TextView) convertView.findViewById(R.id.RoleName_TextView);
			convertView.setTag(itemView);
		}
		else
		{
			itemView = (ItemView) convertView.getTag();
		}
		// The text is set on every call because a recycled row would otherwise keep the previous
		// group's name.
		itemView.RoleName_TextView.setText(list.get(position).GroupName);
		return convertView;
	}
}
