/*
 * Lists group names and shows the selected mark only on entries whose Selected flag is true,
 * reusing each row's views through a holder kept in the row's tag. The constructor sets up
 * FinalBitmap with the default head image for both loading and failed loads.
 */
package com.peltera.CaringStar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.CaringStar.Model.GroupListModel;
import com.peltera.dibaole.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GroupListAdapter extends BaseAdapter {

	private Context mContext;
	private List<GroupListModel> groupListModelList;
	private FinalBitmap finalBitmap;

	public GroupListAdapter(Context context, List<GroupListModel> groupListModels) {
		this.mContext = context;
		this.groupListModelList = groupListModels;

		finalBitmap = FinalBitmap.create(mContext);
		finalBitmap.configLoadingImage(R.drawable.app_defult_headimage);
		finalBitmap.configLoadfailImage(R.drawable.app_defult_headimage);
	}

	@Override
	public int getCount() {
		return groupListModelList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the GroupListModel at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;
		GalleryView galleryView = null;
		if (convertView == null) {
			// Passing the parent with false applies its layout params without attaching the row to
			// it.
			view = LayoutInflater.from(this.mContext).inflate(R.layout.group_list_item_view, parent, false);
			galleryView = new GalleryView();
			galleryView.Selected_ImageView = (ImageView) view.findViewById(R.id.Selected_ImageView);
			galleryView.Group_NameTextView = (TextView) view.findViewById(R.id.Group_NameTextView);

			view.setTag(galleryView);
		} else {
			view = convertView;
			galleryView = (GalleryView) view.getTag();
		}
		
		galleryView.Group_NameTextView.setText(groupListModelList.get(position).GroupName);
		
		// Both branches set the visibility, so a recycled row that last showed a selected group
		// loses the mark; INVISIBLE keeps its space.
		if (groupListModelList.get(position).Selected) {
			galleryView.Selected_ImageView.setVisibility(View.VISIBLE);			
			galleryView.Selected_ImageView.setImageResource(R.drawable.main_group_selected);
		} else {
			galleryView.Selected_ImageView.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

	/**
	 * Row holder stored in the view's tag, so the two children are found only once per inflated
	 * row.
	 */
	static class GalleryView {
		TextView Group_NameTextView;
		ImageView Selected_ImageView;
	}
}
