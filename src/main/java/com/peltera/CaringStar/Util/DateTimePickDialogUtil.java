/*
 * Builds and shows a date or date-time picker dialog as soon as it is constructed, seeded from a
 * text value, and reports the chosen value as text. The listener is static, so one registration
 * serves every dialog and a later setonDateTimeSelectListener call replaces the earlier one. OK
 * formats the picker state with the pattern that matches mark and passes the result, with mark, to
 * the listener. Cancel does nothing.
 */
package com.peltera.CaringStar.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.peltera.dibaole.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框
 * mark 为 "Date" 时只选日期（yyyy-MM-dd），否则（"Start"/"End"）选日期和时间（yyyy-MM-dd HH:mm），
 * 确定后通过 DateTimeSelectListener 返回（选择的文字, mark）
 */
public class DateTimePickDialogUtil
{
	private static DateTimeSelectListener dateTimeSelectListener;

	private String mark;
	private DatePicker datePicker;
	private TimePicker timePicker;

	public interface DateTimeSelectListener
	{
		void onDateTimeSelectListener(String DateTimeString, String mark);
	}

	public static void setonDateTimeSelectListener(DateTimeSelectListener listener)
	{
		dateTimeSelectListener = listener;
	}

	/**
	 * @param activity 所在界面
	 * @param initDateTime 初始日期时间（yyyy-MM-dd 或 yyyy-MM-dd HH:mm）
	 * @param mark 标记（Date/Start/End）
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime, String mark) throws ParseException
	{
		this.mark = mark;
		Calendar calendar = Calendar.getInstance();
		// Text longer than 10 characters is read as yyyy-MM-dd HH:mm, anything else as yyyy-MM-dd.
		// Text that fits neither pattern throws ParseException out of the constructor before any
		// dialog appears.
		if (initDateTime.length() > 10)
		{
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(initDateTime));
		}
		else
		{
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(initDateTime));
		}

		View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.data_time_pick_dialog_view, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		// Calendar.MONTH is zero-based, matching what DatePicker takes, so no offset is needed
		// here or when the value is read back.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		// For "Date" the time picker is only hidden. It still holds the initial time, which
		// getDateTimeString sets into the calendar but the date pattern drops.
		if (mark.equals("Date"))
		{
			timePicker.setVisibility(View.GONE);
		}

		new AlertDialog.Builder(activity)
			.setTitle(initDateTime)
			.setView(dateTimeLayout)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					if (dateTimeSelectListener != null)
					{
						dateTimeSelectListener.onDateTimeSelectListener(getDateTimeString(), DateTimePickDialogUtil.this.mark);
					}
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.show();
	}

	private String getDateTimeString()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		if (mark.equals("Date"))
		{
			return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
	}
}
