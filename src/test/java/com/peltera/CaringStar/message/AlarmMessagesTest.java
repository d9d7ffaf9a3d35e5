/*
 * Checks the alarm list screen reached from two places: the drawer's Messages item, which lists
 * alarms across the user's watches, and the function screen's Alarm information item, which lists
 * one watch's alarms. Each test taps an entry, checks which activity it started, and hands that
 * class name to show. show opens the screen, stores it and its pull-to-refresh list in fields, and
 * waits for rows. shown then reads those rows through the shared rows helper. Other tests page the
 * list by pulling and stop the backend to get the network-error toast.
 */
package com.peltera.CaringStar.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Activity.ExcdeptionListWhitoutCodeActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.ProductFunctionActivity;
import com.peltera.dibaole.R;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

/** Alarm and event messages, for the user (drawer, Messages) and for one watch (function screen, Alarm information). */
public class AlarmMessagesTest extends MessageJobTest
{
	/**
	 * Set only by show and read by shown and the tests, so a test has to go through show (directly
	 * or through openMessages) before touching them.
	 */
	private ExcdeptionListWhitoutCodeActivity screen;
	private PullToRefreshListView list;

	private void openMessages(MainDrawerLayoutActivity main)
	{
		tap(main, R.id.Message_RelativeLayout);
		show(nextStarted().getComponent().getClassName());
	}

	private void show(String started)
	{
		assertEquals(ExcdeptionListWhitoutCodeActivity.class.getName(), started);
		screen = open(ExcdeptionListWhitoutCodeActivity.class);
		list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		// Loading is asynchronous, so this waits for the wrapped adapter to hold at least one row;
		// show therefore only suits a screen whose server has alarms to return.
		waitUntil(() -> rowsOf(list.getRefreshableView()).getCount() > 0);
	}

	private List<String> shown()
	{
		return rows((ListView) list.getRefreshableView());
	}

	@Test
	public void drawerMessagesShowTheAlarmsOfAllTheUsersWatchesNewestFirst()
	{
		openMessages(loginToCoveredMain());
		assertEquals(text(R.string.ExcdeptionList_UserMessage_Title), ((TextView) screen.findViewById(R.id.main_title_textview_left)).getText().toString());
		List<String> rows = shown();
		assertEquals(3, rows.size());
		// A row reads as its visible texts joined by " | ". The date comes from today in UTC, so
		// this expects the alarm dated one day back at 07:56:00.
		assertEquals("Lily | Entered geofence Home | " + LocalDate.now(ZoneOffset.UTC).minusDays(1) + " 07:56:00 | Dongcheng District, Beijing (Tiananmen)", rows.get(0));
		assertTrue(rows.get(1), rows.get(1).startsWith("Tom | "));
		assertTrue(rows.get(2), rows.get(2).startsWith("Lily | Low battery | " + LocalDate.now(ZoneOffset.UTC).minusDays(2)));
	}

	@Test
	public void alarmInformationShowsOnlyTheChosenWatchsAlarms()
	{
		loginToCoveredMain();
		ProductFunctionActivity function = open(ProductFunctionActivity.class);
		tap(function, R.id.AlarmInformation_RelativeLayout);
		show(nextStarted().getComponent().getClassName());
		assertEquals(text(R.string.ExcdeptionList_DeviceMessage_Title), ((TextView) screen.findViewById(R.id.main_title_textview_left)).getText().toString());
		List<String> rows = shown();
		assertEquals(rows.toString(), 2, rows.size());
		assertTrue(rows.toString(), rows.get(0).startsWith("Lily | ") && rows.get(1).startsWith("Lily | "));
	}

	@Test
	public void pullingUpLoadsTheNextPageAfterAFullOneAgainAfterAPartOneAndPullingDownStartsAgain()
	{
		// Eleven more alarms on top of the three the list showed make 14. The first page holds 10,
		// the first pull-up adds the remaining 4, a second pull-up after that part page adds none,
		// and pulling down reloads only the first 10.
		for (int i = 0; i < 11; i++)
		{
			backend.alarm("358000000000012", 3);
		}
		openMessages(loginToCoveredMain());
		assertEquals(10, shown().size());
		pull(screen, list, false);
		waitUntil(() -> shown().size() == 14);
		assertTrue(shown().get(13).startsWith("Lily | Low battery"));
		pull(screen, list, false);
		// The count should not change here, so the test waits for the refresh to finish instead of
		// for a row count.
		waitUntil(() -> !list.isRefreshing());
		assertEquals(14, shown().size());
		pull(screen, list, true);
		waitUntil(() -> shown().size() == 10);
		assertTrue(shown().get(0).startsWith("Tom | Speeding"));
	}

	@Test
	public void messagesWithoutTheServerSayNetworkError()
	{
		MainDrawerLayoutActivity main = loginToCoveredMain();
		// Stopped after login, so only the message request fails.
		backend.stop();
		tap(main, R.id.Message_RelativeLayout);
		// The error toast comes from the screen's first load, so the open call itself is wrapped
		// by toastAfter.
		assertEquals(text(R.string.app_NetworkError), toastAfter(() -> open(ExcdeptionListWhitoutCodeActivity.class)));
	}
}
