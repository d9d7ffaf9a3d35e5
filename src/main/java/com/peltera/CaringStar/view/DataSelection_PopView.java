/*
 * Full-screen popup listing single-choice rows for one setting kind. The constructor clears the
 * kind+"_Pv" preference, then preselects and scrolls to the current value; a row tap stores that
 * row's text under the same key, passes it to the listener if one is set, and dismisses.
 * Dismissing any other way leaves the key empty.
 */
package com.peltera.CaringStar.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltera.dibaole.R;

import java.util.ArrayList;

/**
 * 数据选择弹出框（语言 "Languagean" / 时区 "TimeZone"）
 * 选中的文字保存到全局变量 kind+"_Pv"（界面在关闭时读取），并通过 OnItemSelectListener 返回
 */
public class DataSelection_PopView extends PopupWindow
{
	private OnItemSelectListener onItemSelectListener;

	public interface OnItemSelectListener
	{
		void onItemSelect(String text);
	}

	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener)
	{
		this.onItemSelectListener = onItemSelectListener;
	}

	/**
	 * @param context 所在界面
	 * @param dataList 选项
	 * @param kind 类型（Languagean/TimeZone）
	 * @param current 当前值
	 */
	public DataSelection_PopView(Context context, final ArrayList<String> dataList, final String kind, String current)
	{
		// MATCH_PARENT in both directions covers the window, and focusable true gives the popup
		// key focus so back can dismiss it.
		super(LayoutInflater.from(context).inflate(R.layout.data_selection_popview, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		View view = getContentView();
		final SharedPreferences globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		// Clearing first lets a screen reading the key after dismissal tell a real choice from an
		// empty string meaning nothing was picked.
		globalVariablesp.edit().putString(kind + "_Pv", "").commit();

		TextView popview_title = (TextView) view.findViewById(R.id.popview_title);
		if (kind.equals("TimeZone"))
		{
			popview_title.setText(R.string.DataSelection_TimeZone);
		}
		else
		{
			popview_title.setText(R.string.DataSelection_Languagean);
		}

		ListView listView = (ListView) view.findViewById(R.id.Languagean_Pv);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, dataList));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// indexOf returns -1 when current is absent from the list, leaving no row checked.
		if (dataList.indexOf(current) >= 0)
		{
			listView.setItemChecked(dataList.indexOf(current), true);
			listView.setSelection(dataList.indexOf(current));
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{
				// The preference is written before the listener runs and before dismiss, so either
				// path of reading the choice sees it.
				globalVariablesp.edit().putString(kind + "_Pv", dataList.get(position)).commit();
				if (onItemSelectListener != null)
				{
					onItemSelectListener.onItemSelect(dataList.get(position));
				}
				dismiss();
			}
		});

		//点击列表外的空白处关闭
		view.findViewById(R.id.popview_LinearLayout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		// The half-transparent black (alpha 0x80) dims the screen behind the popup.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
