/*
 * Shows each device as a round avatar with its nickname, drawing the selected one larger.
 * setSelectPosition and updateListView change what is drawn and redraw the list. getView sizes all
 * three image views from the screen width and shows the online avatar for status 1 or 2, or else
 * the offline avatar with a cover image. FinalBitmap loads avatars from each model's Avatar value,
 * using the default head image while loading and on failure.
 */
package com.peltera.CaringStar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.CaringStar.Model.DeviceListModel;
import com.peltera.CaringStar.Util.CircularImage;
import com.peltera.dibaole.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DeviceListAdapter extends BaseAdapter
{
	/**
	 * -1 matches no position, since positions start at 0, so no device is drawn enlarged until
	 * setSelectPosition is called.
	 */
	private int SelectPosition = -1;
	private Context mContext;
	private List<DeviceListModel> mDeviceList;
	// 头像控件处理类
	private FinalBitmap finalBitmap;

	public DeviceListAdapter(Context context, List<DeviceListModel> devicelist)
	{
		mContext = context;
		mDeviceList = devicelist;

		// The default head image is shown while an avatar loads and when loading fails.
		finalBitmap = FinalBitmap.create(mContext);
		finalBitmap.configLoadingImage(R.drawable.app_defult_headimage);
		finalBitmap.configLoadfailImage(R.drawable.app_defult_headimage);
	}

	public void updateListView(List<DeviceListModel> deviceList)
	{
		mDeviceList = deviceList;
		notifyDataSetChanged();
	}

	/**
	 * Redraws so the old and new selected rows change size.
	 */
	public void setSelectPosition(int SelectPosition)
	{
		this.SelectPosition = SelectPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mDeviceList.size();
	}

	/**
	 * Returns the position itself, not the DeviceListModel.
	 */
	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		GalleryView gallery = null;
		if (convertView == null)
		{
			// Passing parent with false gives the row the parent's layout params without adding it
			// to the parent here.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.device_list_item_view, parent, false);
			gallery = new GalleryView();
			gallery.Device_OnlineHeadImageView = (CircularImage) convertView.findViewById(R.id.Device_OnlineHeadImageView);
			gallery.Device_NameTextView = (TextView) convertView.findViewById(R.id.Device_NameTextView);

			gallery.Device_OfflineHeadImageView = (CircularImage) convertView.findViewById(R.id.Device_OfflineHeadImageView);
			gallery.Device_CoverImageView = (ImageView) convertView.findViewById(R.id.Device_CoverImageView);

			convertView.setTag(gallery);
		}
		else
		{
			gallery = (GalleryView) convertView.getTag();
		}

		// 选中项头像放大显示
		if (SelectPosition == position)
		{
			// The same LayoutParams object is set on all three images, so they stay the same size.
			ViewGroup.LayoutParams para = gallery.Device_OnlineHeadImageView.getLayoutParams();
			para.height = mContext.getResources().getDisplayMetrics().widthPixels / 5;
			para.width = mContext.getResources().getDisplayMetrics().widthPixels / 5;

			gallery.Device_OnlineHeadImageView.setLayoutParams(para);
			gallery.Device_OfflineHeadImageView.setLayoutParams(para);
			gallery.Device_CoverImageView.setLayoutParams(para);
		}
		else
		{
			ViewGroup.LayoutParams para = gallery.Device_OnlineHeadImageView.getLayoutParams();
			para.height = mContext.getResources().getDisplayMetrics().widthPixels / 5 * 2 / 3;
			para.width = mContext.getResources().getDisplayMetrics().widthPixels / 5 * 2 / 3;

			gallery.Device_OnlineHeadImageView.setLayoutParams(para);
			gallery.Device_OfflineHeadImageView.setLayoutParams(para);
			gallery.Device_CoverImageView.setLayoutParams(para);
		}
		gallery.Device_NameTextView.setText(mDeviceList.get(position).NickName);

		// 状态为1或2时显示在线头像，否则显示离线头像和遮罩
		if (mDeviceList.get(position).Status == 1 || mDeviceList.get(position).Status == 2)
		{
			gallery.Device_OnlineHeadImageView.setVisibility(ImageView.VISIBLE);
			// The avatar is loaded into whichever image view is visible for this status.
			finalBitmap.display(gallery.Device_OnlineHeadImageView, mDeviceList.get(position).Avatar);

			gallery.Device_OfflineHeadImageView.setVisibility(ImageView.GONE);
			gallery.Device_CoverImageView.setVisibility(ImageView.GONE);
		}
		else
		{
			gallery.Device_OfflineHeadImageView.setVisibility(ImageView.VISIBLE);
			finalBitmap.display(gallery.Device_OfflineHeadImageView, mDeviceList.get(position).Avatar);

			gallery.Device_OnlineHeadImageView.setVisibility(ImageView.GONE);
			gallery.Device_CoverImageView.setVisibility(ImageView.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the row's views so recycled rows skip findViewById.
	 */
	static class GalleryView
	{
		CircularImage Device_OnlineHeadImageView;
		TextView Device_NameTextView;
		CircularImage Device_OfflineHeadImageView;
		ImageView Device_CoverImageView;
	}
}
