/*
 * Fills one grid of photo cells from a PhotoListModel list: each cell loads its image through
 * FinalBitmap from the stored "FileUrl" prefix joined with the item's FileName, and shows a
 * checkbox only in edit mode. The checkbox state is read from the item's IsDelect flag, which the
 * enclosing list's click handler toggles, so a redraw is what brings a cell's checkbox up to date.
 */
package com.peltera.CaringStar.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.peltera.CaringStar.Model.PhotoGroupListModel;
import com.peltera.CaringStar.Model.PhotoListModel;
import com.peltera.dibaole.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PhotoGridViewAdapter extends BaseAdapter
{
	private Context mContext = null;
	private List<PhotoListModel> list = null;
	private PhotoGroupListModel photoGroupListModel;
	private boolean IsEdit = false;
	private FinalBitmap finalBitmap;
	private SharedPreferences globalVariablesp;
	private int groupPosition;// 组位置
	
	/**
	 * Leaves context, list, preferences and loader null, so getCount and getView need the
	 * four-argument constructor.
	 */
	public PhotoGridViewAdapter()
	{
	}
	
	public PhotoGridViewAdapter(Context context, List<PhotoListModel> mlist, boolean isEdit,int groupPosition)
	{
		mContext = context;
		list = mlist;
		this.photoGroupListModel = photoGroupListModel;
		IsEdit = isEdit;
		this.groupPosition = groupPosition;
		globalVariablesp = mContext.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		// One loader per adapter; an exception while setting its placeholder images is ignored.
		finalBitmap = FinalBitmap.create(mContext);
		// 加載中及加載失敗時顯示的圖片
		try
		{
			finalBitmap.configLoadingImage(R.drawable.photo_loadfailed);
			finalBitmap.configLoadfailImage(R.drawable.photo_loadfailed);
		}
		catch (Exception ex)
		{
		}
		// mlist must be non-null here, since size() is called on it.
		Log.i("PhotoGridViewAdapter", mlist.size() + "");
	}
	
	public void updateListView(List<PhotoListModel> mList, boolean isEdit)
	{
		this.list = mList;
		this.IsEdit = isEdit;
		notifyDataSetChanged();
	}
	
	/**
	 * 获取条目个数
	 */
	@Override
	public int getCount()
	{
		return list.size();
	}
	
	/**
	 * 获取某一位置的数据
	 */
	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}
	
	/**
	 * 获取唯一标识
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * 获取某一位置的条目视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ItemView view = null;
		if (convertView == null)
		{
			view = new ItemView();
			// 获得容器
			convertView = LayoutInflater.from(mContext).inflate(R.layout.photo_gridview_item_view, null);
			view.Role_Image = (ImageView) convertView.findViewById(R.id.Role_Image);
			view.Role_CheckBox = (CheckBox) convertView.findViewById(R.id.Role_CheckBox);
			convertView.setTag(view);
		}
		else
		{
			view = (ItemView) convertView.getTag();
		}
		
		Log.i("IsOnItemLongClick", globalVariablesp.getBoolean("IsOnItemLongClick", false) + "");
		
		// Outside edit mode the checkbox is GONE rather than merely invisible.
		if (IsEdit)
		{
			view.Role_CheckBox.setVisibility(View.VISIBLE);
		}
		else
		{
			view.Role_CheckBox.setVisibility(View.GONE);
		}
		
		try
		{
			finalBitmap.clearDiskCache();
			// The image address is the stored "FileUrl" prefix followed by FileName; with no
			// prefix stored, FileName alone is used, and any load error is only printed.
			finalBitmap.display(view.Role_Image, globalVariablesp.getString( "FileUrl", "") + list.get(position).FileName);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		

		try
		{
			// Set on every call, recycled cells included, so a reused checkbox shows this photo's
			// IsDelect rather than the previous one's.
			view.Role_CheckBox.setChecked(list.get(position).IsDelect);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return convertView;
	}
	
	final static class ItemView
	{
		ImageView Role_Image;
		CheckBox Role_CheckBox;
	}
}
