/*
 * Fills a grid of products, each cell showing a product name and its SjPrice. It reads the
 * caller's list of ProductsModel.ItemBean by reference. Cells are recycled through an ItemView
 * holder kept in the view tag, so the two TextViews are found once per inflated cell.
 */
package com.peltera.CaringStar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltera.CaringStar.Model.ProductsModel;
import com.peltera.dibaole.R;

import java.util.List;

public class ProductAdapter extends BaseAdapter
{
	private Context mContext;
	private List<ProductsModel.ItemBean> list;

	static final class ItemView
	{
		TextView Name_TextView;
		TextView Price_TextView;
	}

	public ProductAdapter(Context mContext, List<ProductsModel.ItemBean> list)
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null);
			itemView.Name_TextView = (TextView) convertView.findViewById(R.id.name_tv);
			itemView.Price_TextView = (TextView) convertView.findViewById(R.id.Price_TextView);
			convertView.setTag(itemView);
		}
		else
		{
			itemView = (ItemView) convertView.getTag();
		}
		// The name goes in as text. The price below passes through String.valueOf, so setText
		// receives a CharSequence rather than a bare number it could take for a string resource
		// id.
		itemView.Name_TextView.setText(list.get(position).Name);
		// 显示实际支付价格（下单时 Money=SjPrice）
		itemView.Price_TextView.setText(String.valueOf(list.get(position).SjPrice));
		return convertView;
	}
}
