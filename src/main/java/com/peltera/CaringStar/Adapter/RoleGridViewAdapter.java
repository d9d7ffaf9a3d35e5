/*
 * Shows sub-groups as grid cells, each an image above the group name, with one special cell. An
 * entry whose Icon is exactly "Add" gets the add drawable; every other entry gets the default head
 * image, whatever its Icon holds. The list is kept as given, and cells are recycled through an
 * ItemView holder stored in the view tag.
 */
package com.peltera.CaringStar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.CaringStar.Model.SubGroupModel;
import com.peltera.dibaole.R;

import java.util.List;

public class RoleGridViewAdapter extends BaseAdapter
{
	private Context mContext;
	private List<SubGroupModel> list;

	static final class ItemView
	{
		ImageView Role_ImageView;
		TextView Role_TextView;
	}

	public RoleGridViewAdapter(Context mContext, List<SubGroupModel> list)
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.role_gridview_item_view, null);
			itemView.Role_ImageView = (ImageView) convertView.findViewById(R.id.img);
			itemView.Role_TextView = (TextView) convertView.findViewById(R.id.role_name);
			convertView.setTag(itemView);
		}
		else
		{
			itemView = (ItemView) convertView.getTag();
		}
		// 最后一项为“添加”（RoleActivity 加入的 Icon="Add"）
		if ("Add".equals(list.get(position).Icon))
		{
			itemView.Role_ImageView.setImageResource(R.drawable.app_add);
		}
		else
		{
			// This branch also runs when Icon is null, because the check calls equals on the "Add"
			// literal rather than on Icon.
			itemView.Role_ImageView.setImageResource(R.drawable.app_defult_headimage);
		}
		itemView.Role_TextView.setText(list.get(position).GroupName);
		return convertView;
	}
}
