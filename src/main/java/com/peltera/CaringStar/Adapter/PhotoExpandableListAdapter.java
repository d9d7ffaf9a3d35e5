/*
 * Shows photos grouped by date in an expandable list: each group header shows the group's Date and
 * holds exactly one child, a GridView whose PhotoGridViewAdapter is built over that group's Items.
 * The isEdit flag given to updateListView is passed to each new grid adapter and decides what a
 * tap does. Outside edit mode a tap opens ImagePagerActivity with all file names of the group and
 * the tapped index; in edit mode it flips that photo's IsDelect flag and redraws the grid.
 */
package com.peltera.CaringStar.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.ImagePagerActivity;
import com.peltera.CaringStar.Model.PhotoSubGroupModel;
import com.peltera.dibaole.R;

import java.util.List;

public class PhotoExpandableListAdapter extends BaseExpandableListAdapter
{
	public Context context;
	public List<PhotoSubGroupModel> photoSubGroupModelList;
	public boolean isOnItemLongClick = true;
	public GetSelectPosion getSelectPosion;
	private boolean isEdit = false;
	/**
	 * Holds the grid adapter built by the most recent getChildView call, so it belongs to
	 * whichever group was drawn last.
	 */
	public PhotoGridViewAdapter photoGridViewAdapter;
	private SharedPreferences globalVariablesp;
	
	public interface GetSelectPosion
	{
		public void onGetSelectPosionListener(int groupPosition, int childPosition);
	}
	
	public void setOnGetSelectPosionListener(GetSelectPosion getSelectPosion)
	{
		this.getSelectPosion = getSelectPosion;
	}
	
	public PhotoExpandableListAdapter(Context context, List<PhotoSubGroupModel> photoSubGroupModelList)
	{
		this.context = context;
		this.photoSubGroupModelList = photoSubGroupModelList;
		globalVariablesp = this.context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
	}
	
	/**
	 * 更新介面
	 * @param model
	 * @param isEdit
	 */
	public void updateListView(List<PhotoSubGroupModel> model,boolean isEdit)
	{
		// Since getChildView builds a new grid adapter on each call, the redraw here carries the
		// new edit flag into every visible grid.
		this.photoSubGroupModelList = model;
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount()
	{
		return photoSubGroupModelList.size();
	}
	
	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Each group has one child, the whole grid of its photos, not one child per photo.
		return 1;
	}
	
	@Override
	public Object getGroup(int groupPosition)
	{
		return photoSubGroupModelList.get(groupPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Returns the group's Items list, the data behind that group's single grid child.
		return photoSubGroupModelList.get(groupPosition).Items;
	}
	
	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}
	
	@Override
	public boolean hasStableIds()
	{
		return true;
	}
	
	static class GroupView
	{
		TextView name;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		GroupView groupView = null;
		if (null == convertView)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.photo_expandablelist_groupview, null);
			groupView = new GroupView();
			groupView.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(groupView);
		}
		else
		{
			groupView = (GroupView) convertView.getTag();
		}
		// A failure reading the group or its Date is only printed, leaving the header with
		// whatever text the recycled view had.
		try
		{
			groupView.name.setText(photoSubGroupModelList.get(groupPosition).Date);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}
	
	static class ChildView
	{
		GridView ChildGridView;
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		final ChildView childView;
		if (null == convertView)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.photo_expandablelist_childview, null);
			childView = new ChildView();
			childView.ChildGridView = (GridView) convertView.findViewById(R.id.ChildGridView);
			convertView.setTag(childView);
		}
		else
		{
			childView = (ChildView) convertView.getTag();
		}
		
		// A new adapter is built on every call, even for a recycled view, so the grid always shows
		// this group's current Items and edit flag.
		photoGridViewAdapter = new PhotoGridViewAdapter(context, photoSubGroupModelList.get(groupPosition).Items, isEdit,groupPosition);
		childView.ChildGridView.setAdapter(photoGridViewAdapter);

		childView.ChildGridView.setOnItemClickListener(new AdapterView.OnItemClickListener () {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (!isEdit)
				{
					// Example: a group with three photos yields an array of three file names, and
					// tapping the second cell opens the pager at index 1.
					String[] arr = new String[photoSubGroupModelList.get(groupPosition).Items.size()];
					for (int i = 0; i < photoSubGroupModelList.get(groupPosition).Items.size(); i++)
					{
						arr[i] = photoSubGroupModelList.get(groupPosition).Items.get(i).FileName;
					}
					Log.i("arr",arr.length+"");
					imageBrower(position, arr);
				}
				else
				{
					// Flips only the model flag; notifying the grid adapter then redraws that
					// cell's checkbox from IsDelect.
					photoSubGroupModelList.get(groupPosition).Items.get(position).IsDelect = !photoSubGroupModelList.get(groupPosition).Items.get(position).IsDelect;
					((PhotoGridViewAdapter) parent.getAdapter()).notifyDataSetChanged();
					Log.i("IsDelect",photoSubGroupModelList.get(groupPosition).Items.get(position).IsDelect+"");
				}
				
			}
		});
		
		return convertView;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
	
	/**
	 * 打開圖片
	 * @param position
	 * @param urls2
	 */
	private void imageBrower(int position, String[] urls2)
	{
		// The pager gets the file-name array under "image_urls" and the start index under
		// "image_index".
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
}
