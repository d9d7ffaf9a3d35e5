/*
 * Tests the list of watches the selected watch befriended by touch. The list loads two friend
 * IMEIs from the backend, and a long press on a row followed by confirming removes that friend,
 * down to an empty list. Rows are read from the laid-out children of the pull-to-refresh list, and
 * children without an IMEI view are skipped.
 */
package com.peltera.CaringStar.sharing;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Activity.ProductFunctionActivity;
import com.peltera.CaringStar.Activity.TouchMakeFriendActivity;
import com.peltera.CaringStar.JobTest;
import com.peltera.dibaole.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The watches Lily's watch befriended ([Prod] → Touch make friends); a long press removes one. */
public class WatchFriendsTest extends JobTest
{
	@Test
	public void longPressRemovesTheFriendPressed()
	{
		loginToMain();
		// Here the list is reached through the product function row; the second test opens it
		// directly.
		tap(open(ProductFunctionActivity.class), R.id.TouchMakeFriends_RelativeLayout);
		TouchMakeFriendActivity friends = open(nextStarted(), TouchMakeFriendActivity.class);
		waitUntil(() -> imeis(friends).size() == 2);
		assertEquals(List.of("358000000000021", "358000000000022"), imeis(friends));

		// The backend answers asynchronously, so removal is checked by waiting for the list to
		// shrink.
		removeFirst(friends);
		waitUntil(() -> imeis(friends).size() == 1);
		assertEquals(List.of("358000000000022"), imeis(friends));
	}

	@Test
	public void removingTheLastFriendEmptiesTheList()
	{
		loginToMain();
		TouchMakeFriendActivity friends = open(TouchMakeFriendActivity.class);
		waitUntil(() -> imeis(friends).size() == 2);
		removeFirst(friends);
		waitUntil(() -> imeis(friends).size() == 1);
		removeFirst(friends);
		// Waiting for an empty list shows the last removal redraws the list with no rows rather
		// than keeping the old one.
		waitUntil(() -> imeis(friends).isEmpty());
	}

	private static ListView listView(TouchMakeFriendActivity friends)
	{
		return ((PullToRefreshListView) friends.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static List<String> imeis(TouchMakeFriendActivity friends)
	{
		List<String> out = new ArrayList<>();
		ListView view = listView(friends);
		for (int i = 0; i < view.getChildCount(); i++)
		{
			TextView imei = view.getChildAt(i).findViewById(R.id.IMEI_TextView);
			if (imei != null)
			{
				out.add(imei.getText().toString());
			}
		}
		return out;
	}

	/** Long-presses the first friend row as the list reports it, then confirms. */
	private void removeFirst(TouchMakeFriendActivity friends)
	{
		ListView view = listView(friends);
		for (int i = 0; i < view.getChildCount(); i++)
		{
			View row = view.getChildAt(i);
			if (row.findViewById(R.id.IMEI_TextView) != null)
			{
				// The listener is called directly with the row's adapter position, which can
				// differ from the child index i.
				int position = view.getPositionForView(row);
				view.getOnItemLongClickListener().onItemLongClick(view, row, position, view.getItemIdAtPosition(position));
				// The confirmation opened by the long press is expected in the top window.
				topWindow().findViewById(R.id.Confirm_TextView).performClick();
				return;
			}
		}
		throw new AssertionError("no friend shown");
	}
}
