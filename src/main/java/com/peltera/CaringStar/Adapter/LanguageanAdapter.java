/*
 * Lists languages by their LanguageName, reusing each row's single TextView through a holder kept
 * in the row's tag. It also logs every bound row's name and Value under the "currentTimeZone" tag.
 * The constructor opens the "globalvariable" preferences, which the code here does not read.
 */
package com.peltera.CaringStar.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltera.CaringStar.Model.LanguageanModel;
import com.peltera.dibaole.R;

import java.util.List;

public class LanguageanAdapter extends BaseAdapter {

	private List<LanguageanModel> list;
	private Context mContext;
	private SharedPreferences globalVariablesp;
	
	public LanguageanAdapter(Context context,List<LanguageanModel>list) {
	
		
		this.mContext = context;
		globalVariablesp = context.getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, since the models carry no id used here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildView view = null;
		if (convertView == null) {
			// Inflates only when no recycled row is given; recycled rows reuse the holder from
			// their tag.
			LayoutInflater from = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = from.inflate(
					R.layout.languagean_item_view, null);

			view = new ChildView();
			view.Languagean_TextView = (TextView) convertView.findViewById(R.id.Languagean_TextView);			

			convertView.setTag(view);
		} else {
			view = (ChildView) convertView.getTag();
		}
		
		view.Languagean_TextView.setText(list.get(position).LanguageName);
		// Logs on every bind, so scrolling writes a line for each row that comes into view.
		Log.i("currentTimeZone", "LanValue="+list.get(position).LanguageName+","+list.get(position).Value);
		return convertView;
	}

	static class ChildView {
		TextView Languagean_TextView;				
	}
}
