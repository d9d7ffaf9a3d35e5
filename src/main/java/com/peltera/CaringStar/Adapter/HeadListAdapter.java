/*
 * Shows sub-groups as rows with a head icon and the group name. CaseData.returnHeadIconID maps
 * each SubGroupModel's Icon code to a drawable and falls back to the default head image for any
 * code other than "0" to "5". Recycled rows keep their ImageView and TextView in an ItemView
 * holder stored as the view tag.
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
import com.peltera.CaringStar.Util.CaseData;
import com.peltera.dibaole.R;

import java.util.List;

public class HeadListAdapter extends BaseAdapter
{
	private Context mContext;
	private List<SubGroupModel> list;

	static final class ItemView
	{
		ImageView Head_ImageView;
		TextView Name_TextView;
	}

	public HeadListAdapter(Context mContext, List<SubGroupModel> list)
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.head_list_item_layout, null);
			itemView.Head_ImageView = (ImageView) convertView.findViewById(R.id.Head_ImageView);
			itemView.Name_TextView = (TextView) convertView.findViewById(R.id.Name_TextView);
			convertView.setTag(itemView);
		}
		else
		{
			itemView = (ItemView) convertView.getTag();
		}
		// Icon为头像编号（"0"～"5"），与电话本头像一致
		itemView.Head_ImageView.setImageResource(new CaseData().returnHeadIconID(list.get(position).Icon));
		// The icon above comes from a new CaseData built for each row; it keeps no per-instance
		// state, since its icon tables are static.
		itemView.Name_TextView.setText(list.get(position).GroupName);
		return convertView;
	}
}
