/*
 * Simulates JPush custom messages by broadcasting the received-message action with the app's
 * package as category, a message text and JSON extras. The tests then check that open screens
 * react. The request list reloads after a "Request" push. The voice chat adds a voice only for the
 * push naming its open watch. Server state is changed beforehand through DAL calls made as another
 * user.
 */
package com.peltera.CaringStar.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Activity.RecordingIntercomActivity;
import com.peltera.CaringStar.Activity.RequestListActivity;
import com.peltera.CaringStar.Logic.AddDeviceToUserGroupDAL;
import com.peltera.CaringStar.Logic.RemoveShareDAL;
import com.peltera.CaringStar.Model.AddDeviceToUserGroupModel;
import com.peltera.CaringStar.Model.ShareListModel;
import com.peltera.dibaole.R;

import org.junit.Test;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** A pushed message (JPush custom message) reaches the screens that wait for it. */
public class PushTest extends MessageJobTest
{
	/** What the push service hands the app when the platform pushes a custom message. */
	private static void push(String extras)
	{
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.addCategory(app().getPackageName());
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, "new message");
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		app().sendBroadcast(intent);
	}

	@Test
	public void aPushedRequestRefreshesTheOpenRequestList()
	{
		loginToCoveredMain();
		RequestListActivity screen = open(RequestListActivity.class);
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		loaded();
		// One request is listed before anything changes.
		assertEquals(1, rowsOf(list).getCount());
		// on grandpa's phone: he stops following Lily and asks again
		ShareListModel share = new ShareListModel();
		share.UserId = 2;
		share.DeviceId = 101;
		// Removing and re-adding user 2's share of device 101 leaves a new pending request on the
		// server; the open list shows nothing new until the push arrives.
		new RemoveShareDAL().RemoveShare(share);
		AddDeviceToUserGroupModel ask = new AddDeviceToUserGroupModel();
		ask.UserId = 2;
		ask.DeviceId = 101;
		ask.info = "Let me follow Lily again";
		new AddDeviceToUserGroupDAL().AddDeviceToUserGroup(ask);
		push("{\"Type\":\"Request\"}");
		// A second row can only come from the push making the list reload.
		waitUntil(() -> rowsOf(list).getCount() == 2);
		assertEquals("\"George\" asks to follow \"Lily\" | Let me follow Lily again | Refuse | Agree", rows(list).get(1));
	}

	@Test
	public void aPushedVoiceOfTheOpenWatchIsFetchedByItsFileId()
	{
		loginToCoveredMain();
		RecordingIntercomActivity screen = open(RecordingIntercomActivity.class);
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		loaded();
		assertEquals(2, rowsOf(list).getCount());
		int fileId = grandpaSendsLilyAVoice("4");
		// Both pushes carry the same FileID, but the first names device 102 and the second device
		// 101. Only one row is added, giving 3, so one of the two pushes has no effect on the open
		// chat. After both, PushIMEI holds the serial from the second push.
		push("{\"Type\":\"Voice\",\"DeviceID\":102,\"FileID\":" + fileId + ",\"IMEI\":\"358000000000012\"}");
		push("{\"Type\":\"Voice\",\"DeviceID\":101,\"FileID\":" + fileId + ",\"IMEI\":\"358000000000011\"}");
		waitUntil(() -> rowsOf(list).getCount() > 2);
		List<String> rows = voiceRows(list);
		assertEquals(rows.toString(), 3, rows.size());
		// The voice sent as 4 seconds is listed on the left side as 4''.
		assertEquals("in: 4''", rows.get(2));
		assertEquals("358000000000011", prefs().getString("PushIMEI", ""));
	}
}
