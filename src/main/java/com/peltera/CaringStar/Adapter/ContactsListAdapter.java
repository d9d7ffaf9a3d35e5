/*
 * Shows contacts as list rows with name, type label and phone number. getView recycles rows
 * through an ItemView tag holder and reads each field from the ContactsListModel at that position.
 * updateListView swaps in a new list and redraws. The constructor also reads the "globalvariable"
 * preferences and builds a cancelable progress dialog.
 */
package com.peltera.CaringStar.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltera.CaringStar.Model.ContactsListModel;
import com.peltera.dibaole.R;

import java.util.List;

public class ContactsListAdapter extends BaseAdapter
{
	// 动态数组，存放待显示的信息集合
	private List<ContactsListModel> list = null;

	private int selectPosition = 0;

	// 上下文
	private Context mContext;

	private SharedPreferences globalVariablesp;

	private boolean isChange = false;

	private ProgressDialog mProgressDialog;

	/**
	 * Keeps the caller's list reference, so outside changes to it show after the next refresh.
	 */
	public ContactsListAdapter(Context context, List<ContactsListModel> contactsList)
	{
		mContext = context;
		list = contactsList;
		globalVariablesp = mContext.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

		// 进度等待条
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(mContext.getResources().getString(R.string.app_Loding));
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface arg0)
			{

			}
		});

	}

	/**
	 * Replaces the reference and redraws; the list is not copied.
	 */
	public void updateListView(List<ContactsListModel> contactsList)
	{
		list = contactsList;
		notifyDataSetChanged();
	}

	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * A recycled row keeps its ItemView tag, so lookups happen only when a row is first inflated.
	 */
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ItemView itemView;
		if (convertView == null)
		{
			itemView = new ItemView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.contacts_list_item_view, null);

			itemView.Contacts_Name_textview = (TextView) convertView
					.findViewById(R.id.Contacts_Name);
			itemView.Contacts_Type_textview = (TextView) convertView
					.findViewById(R.id.Contacts_Type);
			itemView.Contacts_PhoneNumber_textview = (TextView) convertView
					.findViewById(R.id.Contacts_PhoneNumber);

			convertView.setTag(itemView);
		}
		else
		{
			itemView = (ItemView) convertView.getTag();
		}

		// Any exception, such as a null field, is printed and the row is returned with whatever
		// was set before it.
		try
		{
			itemView.Contacts_Name_textview
					.setText(list.get(position).ContactsName);

			// Only types "1", "2" and "3" set a label, each a string resource in parentheses, e.g.
			// type "2" shows "(" + contactsType2 text + ")".
			if (list.get(position).ContactsType.equals("1"))
				itemView.Contacts_Type_textview.setText("(" + mContext.getResources().getString(R.string.OrderSet_2603_contactsType1) + ")");
			else if (list.get(position).ContactsType.equals("2"))
				itemView.Contacts_Type_textview.setText("(" + mContext.getResources().getString(R.string.OrderSet_2603_contactsType2) + ")");
			else if (list.get(position).ContactsType.equals("3"))
				itemView.Contacts_Type_textview.setText("(" + mContext.getResources().getString(R.string.OrderSet_2603_contactsType3) + ")");

			itemView.Contacts_PhoneNumber_textview
					.setText(list.get(position).ContactsPhone);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return convertView;
	}

	static final class ItemView
	{
		/**
		 * Holds the row's three text views for reuse.
		 */
		TextView Contacts_Name_textview;
		TextView Contacts_Type_textview;
		TextView Contacts_PhoneNumber_textview;
	}
}
