/*
 * Helpers used across screens: a loading dialog, activity start, the server language code, date
 * and time comparison and UTC/local conversion, voice-file paths under external storage,
 * file-to-Base64, version name, package name, and recursive delete. Each method creates its own
 * SimpleDateFormat, so no formatter is shared between calls or threads.
 */
package com.peltera.CaringStar.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.dibaole.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 工具类：加载框、界面跳转、语言、时间转换、语音文件路径等
 */
public class ToolsClass
{
	/**
	 * 加载框
	 */
	public Dialog createLoadingDialog(Context context, String msg)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
		// The animation starts here but the dialog is not shown; the caller must call show() on
		// the returned dialog.
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		tipTextView.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setContentView(view);
		return loadingDialog;
	}

	/**
	 * 打开新界面
	 */
	public static void startNewAcyivity(Context context, Class<?> cls)
	{
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	/**
	 * 手机语言（服务器语言代码）：中文 zh-CN，其他 en-US
	 */
	public String GetLanguage()
	{
		// Every Chinese variant, including zh-TW, maps to zh-CN; every other language maps to
		// en-US.
		if (Locale.getDefault().getLanguage().equals("zh"))
		{
			return "zh-CN";
		}
		return "en-US";
	}

	/**
	 * 比较时间（HH:mm），开始时间不早于结束时间时返回 true
	 */
	public boolean TimeCompare(String startTime, String endTime)
	{
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		try
		{
			// Both times parse onto the same day, so 23:00 against 01:00 returns true and equal
			// times also return true; unparseable input returns false.
			return df.parse(startTime).getTime() >= df.parse(endTime).getTime();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 比较日期（yyyy-MM-dd），第一个日期晚于第二个日期时返回 true
	 */
	public boolean DateCompare(String date1, String date2)
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			// Strictly later only: equal dates return false, as do unparseable ones.
			return df.parse(date1).getTime() > df.parse(date2).getTime();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 当前 UTC 时间（yyyy-MM-dd HH:mm:ss）
	 */
	public String getUTCTimeStr()
	{
		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return utcFormat.format(new Date());
	}

	/**
	 * UTC 时间（yyyy-MM-dd HH:mm[:ss]）转为本地时间（yyyy-MM-dd HH:mm:ss）
	 */
	public String getStringToCal(String utcTime)
	{
		// The input pattern is picked by length so both minute and second precision parse, while
		// the output always carries seconds; e.g. 08:00 UTC becomes 16:00:00 in a UTC+8 zone.
		SimpleDateFormat utcFormat = new SimpleDateFormat(dateTimePattern(utcTime));
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			return localFormat.format(utcFormat.parse(utcTime));
		}
		catch (ParseException e)
		{
			Log.i("ToolsClass", "getStringToCal:" + utcTime + "," + e);
			// On failure the input comes back unchanged rather than null, so callers can always
			// display the result.
			return utcTime;
		}
	}

	/**
	 * 本地时间（yyyy-MM-dd HH:mm[:ss]）转为 UTC 时间（yyyy-MM-dd HH:mm:ss）
	 */
	public String getStringToUTC(String localTime)
	{
		SimpleDateFormat localFormat = new SimpleDateFormat(dateTimePattern(localTime));
		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		try
		{
			return utcFormat.format(localFormat.parse(localTime));
		}
		catch (ParseException e)
		{
			Log.i("ToolsClass", "getStringToUTC:" + localTime + "," + e);
			return localTime;
		}
	}

	private String dateTimePattern(String time)
	{
		// "yyyy-MM-dd HH:mm" is 16 characters, so anything longer is treated as having a seconds
		// field.
		if (time.length() > 16)
		{
			return "yyyy-MM-dd HH:mm:ss";
		}
		return "yyyy-MM-dd HH:mm";
	}

	/**
	 * 手机时区（与 UTC 相差的小时数）
	 */
	public Double GetTimeZone()
	{
		// getOffset includes daylight saving at the current instant; an offset of 19800000 ms
		// gives 5.5.
		return Double.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0);
	}

	/**
	 * 当前日期（yyyy-MM-dd）
	 */
	public static String getCurrentTime()
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(new Date());
	}

	/**
	 * 指定日期（yyyy-MM-dd）的前一天
	 */
	public static String getSpecifiedDayBefore(String specifiedDay)
	{
		return getSpecifiedDay(specifiedDay, -1);
	}

	/**
	 * 指定日期（yyyy-MM-dd）的后一天
	 */
	public static String getSpecifiedDayAfter(String specifiedDay)
	{
		return getSpecifiedDay(specifiedDay, 1);
	}

	private static String getSpecifiedDay(String specifiedDay, int days)
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try
		{
			// If parsing fails the calendar keeps the current date, so the result is then today
			// plus or minus one day.
			calendar.setTime(df.parse(specifiedDay));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		// Calendar.add rolls over months and years, so the day after the last day of a month is
		// the first of the next.
		calendar.add(Calendar.DATE, days);
		return df.format(calendar.getTime());
	}

	/**
	 * 当前时间字符串（yyyyMMddHHmmss），用作录音文件名
	 */
	public String getStringToday()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(new Date());
	}

	/**
	 * 语音根目录（/sdcard/caringstar）
	 */
	public static String getVoiceFirstDirectoryPath()
	{
		return Environment.getExternalStorageDirectory().getPath() + "/caringstar";
	}

	/**
	 * 设备语音目录（/sdcard/caringstar/设备ID）
	 */
	public static String getVoiceSecondDirectoryPath(String DeviceID)
	{
		return getVoiceFirstDirectoryPath() + "/" + DeviceID;
	}

	/**
	 * 语音文件（/sdcard/caringstar/设备ID/文件名.amr）
	 */
	public String getVoiceFilePath(String DeviceID, String FileName)
	{
		return getVoiceSecondDirectoryPath(DeviceID) + "/" + FileName + ".amr";
	}

	/**
	 * 语音文件转 Base64 字符串，失败返回 ""
	 */
	public String VoiceToBase64String(File file)
	{
		try
		{
			// The buffer is sized from file.length() cast to int and the whole file is read into
			// memory; readFully throws EOFException, an IOException, if fewer bytes arrive.
			byte[] buffer = new byte[(int) file.length()];
			DataInputStream inputStream = new DataInputStream(new FileInputStream(file));
			inputStream.readFully(buffer);
			inputStream.close();
			// Base64.DEFAULT wraps its output with line breaks every 76 characters.
			return Base64.encodeToString(buffer, Base64.DEFAULT);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 版本名称
	 */
	public String getVersionName(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 包名（广播名称后缀）
	 */
	public String GetPackageName(Context context)
	{
		return context.getPackageName();
	}

	/**
	 * 删除文件或文件夹（含子文件）
	 */
	public void deleteFile(File file)
	{
		// Children are deleted first because File.delete does not remove a non-empty directory;
		// the delete results are not checked.
		if (file.isDirectory())
		{
			File[] childFiles = file.listFiles();
			if (childFiles != null)
			{
				for (File childFile : childFiles)
				{
					deleteFile(childFile);
				}
			}
		}
		file.delete();
	}
}
