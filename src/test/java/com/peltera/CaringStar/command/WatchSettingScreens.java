package com.peltera.CaringStar.command;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Activity.CommandListActivity;
import com.peltera.CaringStar.JobTest;
import com.peltera.CaringStar.Model.CommandListModel;
import com.peltera.dibaole.R;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the watch-settings tests: the command list as the user reaches it, popups and time pickers. */
public abstract class WatchSettingScreens extends JobTest
{
	/** Opens the command list afresh from the stand-in, as after the drawer cleared its cache. */
	private static ListView commandList()
	{
		prefs().edit().remove(prefs().getInt("DeviceID", -1) + "CommandListString").commit();
		ListView rows = rows(open(CommandListActivity.class), R.id.pull_refresh_list);
		waitUntil(() -> count(rows) > 0);
		return rows;
	}

	private static int rowOf(ListView rows, String code)
	{
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
		{
			Object item = rows.getAdapter().getItem(i);
			if (item instanceof CommandListModel && ((CommandListModel) item).Code.equals(code))
			{
				return i;
			}
		}
		throw new AssertionError("no row " + code);
	}

	/** Taps the row of this code in the command list fetched afresh and returns the screen it started. */
	protected static Intent fromList(String code)
	{
		ListView rows = commandList();
		int i = rowOf(rows, code);
		while (shadowOf(app()).getNextStartedActivity() != null)
		{
		}
		rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
		return nextStarted();
	}

	/** The value the stand-in hands back for this code in a fresh command list. */
	protected static String listValue(String code)
	{
		ListView rows = commandList();
		return ((CommandListModel) rows.getAdapter().getItem(rowOf(rows, code))).CmdValue;
	}

	/** Logs in and opens the screen of this code through the command list. */
	protected static <A extends Activity> A screen(String code, Class<A> cls)
	{
		Intent intent = fromList(code);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(intent, cls);
	}

	/** The state the command list keeps for the screen of a code it opened (row tapped with this stored value). */
	protected static void chosen(String code, String value)
	{
		prefs().edit().putString(code + "CmdValue", value).putString("CmdCode", code).putString("CommandName", "Command " + code).commit();
	}

	protected static View popup()
	{
		PopupWindow window = shadowOf(app()).getLatestPopupWindow();
		return window.getContentView();
	}

	protected static void typeIn(View root, int id, String text)
	{
		((TextView) root.findViewById(id)).setText(text);
	}

	protected static void tapIn(View root, int id)
	{
		root.findViewById(id).performClick();
	}

	/** Taps the view that opens a time picker and sets the time in it. */
	protected static void pickTime(Activity activity, int id, int hour, int minute)
	{
		ShadowDialog.reset();
		tap(activity, id);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> true);
	}

	/** Taps a check box or radio button (their click toggles them). */
	protected static void check(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
	}

	/** The rows of a screen's pull-to-refresh list. */
	protected static ListView rows(Activity activity, int id)
	{
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** Number of data rows a list shows. */
	protected static int count(ListView rows)
	{
		return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	/** Text of a view in the data row at this index, as the list draws it. */
	protected static String inRow(ListView rows, int index, int id)
	{
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount() + index, null, rows);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps (or long-presses) the data row at this index. */
	protected static void tapRow(ListView rows, int index, boolean longPress)
	{
		int position = rows.getHeaderViewsCount() + index;
		View row = rows.getAdapter().getView(position, null, rows);
		if (longPress)
		{
			rows.getOnItemLongClickListener().onItemLongClick(rows, row, position, position);
		}
		else
		{
			rows.performItemClick(row, position, position);
		}
	}

	protected static String shown(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
