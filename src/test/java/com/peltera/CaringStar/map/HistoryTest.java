/*
 * Robolectric tests for the track playback screen. They pick a start and an end time and check the
 * track drawn on the map, the playback message and how times out of order are refused. Times are
 * built as fixed UTC hours of yesterday and then converted to local time, so the backend's
 * recorded points fall in the chosen span whatever the host zone. pick fills in the date and time
 * picker dialog and confirms it; tips reads the latest alert dialog's message, which each check
 * then compares.
 */
package com.peltera.CaringStar.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.peltera.CaringStar.Activity.DevicesHistoryActivity;
import com.peltera.dibaole.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

public class HistoryTest extends MapJobTest
{
	/** Yesterday at this UTC time of day, as the phone's local time. */
	private static LocalDateTime yesterdayUtc(int hour)
	{
		// The UTC instant is converted to the system zone. In a UTC+8 zone, hour 15 becomes 23:00
		// on the same date.
		return LocalDate.now(ZoneOffset.UTC).minusDays(1).atTime(hour, 0).atOffset(ZoneOffset.UTC)
				.atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
	}

	/** Taps a time field, sets the date-time picker it opens and confirms. */
	private static void pick(DevicesHistoryActivity history, int field, LocalDateTime time)
	{
		tap(history, field);
		// The date-time picker is the most recent alert dialog opened by the tap.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(time.getYear(), time.getMonthValue() - 1, time.getDayOfMonth());
		((TimePicker) dialog.findViewById(R.id.timepicker)).setHour(time.getHour());
		((TimePicker) dialog.findViewById(R.id.timepicker)).setMinute(time.getMinute());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the chosen time has been applied before the caller reads fields
		// or dialogs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String tips()
	{
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String field(DevicesHistoryActivity history, int id)
	{
		return ((TextView) history.findViewById(id)).getText().toString();
	}

	@Test
	public void playBackTheTrackBetweenTwoTimes()
	{
		loginToMain();
		DevicesHistoryActivity history = open(DevicesHistoryActivity.class);
		BaiduMap map = ((MapView) history.findViewById(R.id.deviceHistoryMapview_baidu)).getMap();
		pick(history, R.id.startTimeText, yesterdayUtc(15));
		pick(history, R.id.endTimeText, yesterdayUtc(17));
		assertEquals(yesterdayUtc(17).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), field(history, R.id.endTimeText));
		// Playback runs to the end, and the finish is reported in an alert dialog.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && text(R.string.DevicesHistory_PlayEnd).equals(tips()));

		PolylineOptions track = null;
		// Keeps the last polyline overlay found, which is taken as the drawn track.
		for (Overlay overlay : map.getOverlays())
		{
			if (overlay.getOptions() instanceof PolylineOptions)
			{
				track = (PolylineOptions) overlay.getOptions();
			}
		}
		LatLng school = new LatLng(39.9187, 116.3733), street = new LatLng(39.9165, 116.389), home = new LatLng(39.915119, 116.403963);
		// The track runs from school to street to home, compared as strings of LatLng.
		assertEquals(Arrays.asList(school, street, home).toString(), track.getPoints().toString());
		// After playback the information window sits on the last point.
		assertEquals(home.toString(), map.getInfoWindow().getPosition().toString());

		tap(history, R.id.deviceHistorySetting_Btn); // settings: all of yesterday
		topWindow().findViewById(R.id.Yestoday_RadioButton).performClick();
		topWindow().findViewById(R.id.Confirm_Text).performClick();
		// The yesterday option sets the span from 00:00 to 23:59 of yesterday.
		assertEquals(LocalDate.now().minusDays(1) + " 00:00", field(history, R.id.startTimeText));
		assertEquals(LocalDate.now().minusDays(1) + " 23:59", field(history, R.id.endTimeText));
	}

	@Test
	public void timesOutOfOrderAreRefusedAndAnEmptySpanSaysSo()
	{
		loginToMain();
		DevicesHistoryActivity history = open(DevicesHistoryActivity.class);
		pick(history, R.id.startTimeText, yesterdayUtc(17));
		String end = field(history, R.id.endTimeText);
		pick(history, R.id.endTimeText, yesterdayUtc(15));
		assertEquals(text(R.string.DevicesHistory_Tips_EndTimeLessThanStartTime), tips());
		// A refused end time leaves the field as it was.
		assertEquals(end, field(history, R.id.endTimeText));
		pick(history, R.id.endTimeText, LocalDateTime.now().plusDays(1));
		assertEquals(text(R.string.DevicesHistory_Tips_EndTimeMoreThanCurrentTime), tips());
		assertEquals(end, field(history, R.id.endTimeText));

		String start = field(history, R.id.startTimeText);
		pick(history, R.id.startTimeText, LocalDateTime.now().plusDays(1));
		// A start time after the end time is refused, and the start field keeps its value.
		assertEquals(text(R.string.DevicesHistory_Tips_StartTimeMoreThanEndTime), tips());
		assertEquals(start, field(history, R.id.startTimeText));

		pick(history, R.id.endTimeText, yesterdayUtc(20)); // nothing was recorded between 17:00 and 20:00
		waitUntil(() -> text(R.string.DevicesHistory_Tips_GetDataFailure).equals(tips()));
	}
}
