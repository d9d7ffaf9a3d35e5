/*
 * Checks the system messages list: agreeing to, refusing and deleting a follow request. Each
 * action is confirmed in a popup whose Confirm button raises the result toast. openRequests opens
 * a fresh screen, stores its list, waits for loading and checks the row count, so reopening after
 * an action shows the server's state. elsewhere handles the first row's request directly through
 * ProcessDAL, so the screen's next action meets a request that has already been handled.
 */
package com.peltera.CaringStar.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Activity.RequestListActivity;
import com.peltera.CaringStar.Logic.ProcessDAL;
import com.peltera.CaringStar.Model.RequestListModel;
import com.peltera.dibaole.R;

import org.junit.Test;

/** Follow requests and system messages (drawer, System messages): agree, refuse, delete. */
public class RequestListTest extends MessageJobTest
{
	private ListView list;

	/** Opens System messages and waits for the rows the server holds (count), as the user sees them. */
	private void openRequests(int count)
	{
		RequestListActivity screen = open(RequestListActivity.class);
		list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		loaded();
		assertEquals(count, rowsOf(list).getCount());
	}

	private View row()
	{
		return rowsOf(list).getView(0, null, list);
	}

	private String popupConfirm()
	{
		// Clicks Confirm in the latest popup the app showed, inside toastAfter so the resulting
		// toast is returned.
		return toastAfter(() -> shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.Confirm_TextView).performClick());
	}

	/** The same request answered on another phone of the user. */
	private void elsewhere(int typeId)
	{
		RequestListModel request = new RequestListModel();
		// Copies the RequestId of the first listed row; the tests pass TypeId 2, after which the
		// row reads Refused, and 3, after which the request no longer exists.
		request.RequestId = ((RequestListModel) rowsOf(list).getItem(0)).RequestId;
		request.TypeId = typeId;
		new ProcessDAL().Process(request);
	}

	@Test
	public void agreeingAFollowRequestIsShownAgreedOnReload()
	{
		tap(loginToCoveredMain(), R.id.SystemMessage_RelativeLayout);
		assertEquals(RequestListActivity.class.getName(), nextStarted().getComponent().getClassName());
		openRequests(1);
		assertEquals("\"George\" asks to follow \"Tom\" | George here, please let me follow Tom | Refuse | Agree", texts(row()));
		row().findViewById(R.id.Agree_TextView).performClick();
		assertEquals("Agreed\"George\"'s request", popupConfirm());
		openRequests(1);
		assertEquals("\"George\" asks to follow \"Tom\" | George here, please let me follow Tom | Agreed", texts(row()));
	}

	@Test
	public void refusingIsShownRefusedAndALongPressDeletes()
	{
		loginToCoveredMain();
		openRequests(1);
		row().findViewById(R.id.Refuse_TextView).performClick();
		assertEquals("Refused\"George\"'s request", popupConfirm());
		openRequests(1);
		assertEquals("\"George\" asks to follow \"Tom\" | George here, please let me follow Tom | Refused", texts(row()));
		// The list's header takes position 0, so the first row is long-pressed at position 1.
		list.getOnItemLongClickListener().onItemLongClick(list, row(), 1, 0);
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.Delete_TextView).performClick();
		assertEquals(text(R.string.Messages_DeleteSuccess), popupConfirm());
		// The row leaves the list at once; reopening with 0 then shows the server deleted it too.
		assertEquals(0, rowsOf(list).getCount());
		openRequests(0);
	}

	@Test
	public void aRequestHandledOnAnotherPhoneIsSaidSo()
	{
		loginToCoveredMain();
		openRequests(1);
		// The request is refused elsewhere first, so agreeing here gets the already-processed
		// toast and the row refreshes to Refused.
		elsewhere(2);
		row().findViewById(R.id.Agree_TextView).performClick();
		assertEquals(text(R.string.Messages_Processed), popupConfirm());
		waitUntil(() -> texts(row()).endsWith("| Refused"));
		// TypeId 3 removes the request on the server, so deleting it here reports that it no
		// longer exists.
		elsewhere(3);
		list.getOnItemLongClickListener().onItemLongClick(list, row(), 1, 0);
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.Delete_TextView).performClick();
		assertEquals("This request no longer exists", popupConfirm());
	}
}
