package com.peltera.CaringStar.command;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Activity.CommandListActivity;
import com.peltera.CaringStar.JobTest;
import com.peltera.CaringStar.Model.CommandListModel;
import com.peltera.dibaole.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Steps the command-list tests share: the list past the activation check, its rows, its popups and time pickers. */
abstract class CommandListSteps extends JobTest
{
	/** Lily's IMEI: the watch loginToMain() chooses. */
	static final String LILY = "358000000000011";

	/** Logs in, chooses the first watch and opens the command list, waiting for the backend's rows. */
	static CommandListActivity commandList()
	{
		loginToMain();
		CommandListActivity list = open(CommandListActivity.class);
		waitUntil(() -> rows(list).getAdapter().getCount() > rows(list).getHeaderViewsCount() + rows(list).getFooterViewsCount());
		return list;
	}

	static ListView rows(Activity activity)
	{
		return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The list position (headers included) of the row with this command code. */
	static int row(Activity list, String code)
	{
		ListView rows = rows(list);
		for (int n = 0; n < rows.getAdapter().getCount(); n++)
		{
			Object item = rows.getAdapter().getItem(n);
			if (item instanceof CommandListModel && ((CommandListModel) item).Code.equals(code))
			{
				return n;
			}
		}
		throw new AssertionError("no row " + code);
	}

	static CommandListModel item(Activity list, String code)
	{
		return (CommandListModel) rows(list).getAdapter().getItem(row(list, code));
	}

	/** Taps the row of this command as a user does. */
	static void tapRow(Activity list, String code)
	{
		ListView rows = rows(list);
		int n = row(list, code);
		rows.performItemClick(rows.getAdapter().getView(n, null, rows), n, n);
	}

	/** Taps the row and opens the screen the app started for it. */
	static <A extends Activity> A openRow(Activity list, String code, Class<A> cls)
	{
		tapRow(list, code);
		Intent next = nextStarted();
		assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(cls.getName()));
		return open(next, cls);
	}

	/** The content of the popup window the app showed last. */
	static View popup()
	{
		assertNotNull("no popup", shadowOf(app()).getLatestPopupWindow());
		return shadowOf(app()).getLatestPopupWindow().getContentView();
	}

	static void tap(View root, int id)
	{
		assertTrue(root.findViewById(id).performClick());
	}

	/** Pulls the list down past its header and lets go, as a finger does. */
	static void pullDown(Activity activity)
	{
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 110; y <= 1500; y += 10)
		{
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
	}

	/** Taps the view that opens a time picker and sets the time there. */
	static void pickTime(View opener, int hour, int minute)
	{
		Dialog before = ShadowDialog.getLatestDialog();
		assertTrue(opener.performClick());
		waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
