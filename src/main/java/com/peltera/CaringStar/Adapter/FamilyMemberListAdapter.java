/*
 * Adapts a list of FamilyMemberListModel entries to rows showing each member's name and number.
 * The adapter keeps the caller's list reference rather than a copy, so the count and rows follow
 * that list whenever the view asks again. Recycled rows carry an ItemView holder in their tag, so
 * the two TextViews are looked up only once per inflated row.
 */
package com.peltera.CaringStar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltera.CaringStar.Model.FamilyMemberListModel;
import com.peltera.dibaole.R;

import java.util.ArrayList;

public class FamilyMemberListAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<FamilyMemberListModel> list;

	static final class ItemView
	{
		TextView Name_TextView;
		TextView Number_TextView;
	}

	public FamilyMemberListAdapter(Context mContext, ArrayList<FamilyMemberListModel> list)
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
		// The id is just the position, so an id does not stay with an item when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemView itemView;
		if (convertView == null)
		{
			itemView = new ItemView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.family_member_list_item_view, null);
			itemView.Name_TextView = (TextView) convertView.findViewById(R.id.FamilyMemberName);
			itemView.Number_TextView = (TextView) convertView.findViewById(R.id.Number_TextView);
			convertView.setTag(itemView);
		}
		else
		{
			itemView = (ItemView) convertView.getTag();
		}
		itemView.Name_TextView.setText(list.get(position).Name);
		itemView.Number_TextView.setText(list.get(position).Number);
		return convertView;
	}
}
