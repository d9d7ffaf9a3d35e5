/*
 * Checks the voice chat screen: recording by holding the talk button and sending, the list as read
 * by voiceRows, and playback through intents that start NoticeVoiceService. It also checks unread
 * voices being marked read, kept downloads, paging, deleting several voices, and what a follower
 * sees. openChat reopens the screen, waits for loading and checks the row count. hold sends touch
 * down and up to the talk button while the test writes the audio itself. Tests read the activity's
 * private fields fileAudio and mediaRecorder by reflection, so renaming those fields breaks them.
 */
package com.peltera.CaringStar.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.RecordingIntercomActivity;
import com.peltera.CaringStar.Logic.RemoveShareDAL;
import com.peltera.CaringStar.Model.ShareListModel;
import com.peltera.CaringStar.Model.VoiceModel;
import com.peltera.CaringStar.Util.NoticeVoiceService;
import com.peltera.CaringStar.Util.TimeIntervalService;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Voice chat with the watch (past the activation check): record and send, the list, play, delete several. */
public class VoiceChatTest extends MessageJobTest
{
	/**
	 * The bytes written into the recording file, beginning with the "#!AMR" header text.
	 */
	private static final byte[] AMR = "#!AMR\n recorded".getBytes();
	private RecordingIntercomActivity screen;
	private ListView list;

	private void openChat(int count)
	{
		screen = open(RecordingIntercomActivity.class);
		list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		loaded();
		assertEquals(voiceRows(list).toString(), count, rowsOf(list).getCount());
	}

	private void touchTalk(int action)
	{
		// Down time and event time are both now; the event goes straight to the talk button, not
		// through the window.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
		screen.findViewById(R.id.LuYinBtn).dispatchTouchEvent(event);
		event.recycle();
	}

	/** Holds the talk button for the given seconds of the recording clock; the recorder writes nothing here, so the test puts the recording in its file. */
	private void hold(int seconds)
	{
		touchTalk(MotionEvent.ACTION_DOWN);
		try
		{
			// fileAudio is read only after ACTION_DOWN, so the write comes after the touch.
			Files.write(((File) ReflectionHelpers.getField(screen, "fileAudio")).toPath(), AMR);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		// The time view counts down from 10, so holding for 3 seconds waits for "07" and holding
		// for 1 second waits for "09".
		String shown = String.format("%02d", 10 - seconds);
		waitUntil(() -> ((TextView) screen.findViewById(R.id.LuYinTime)).getText().toString().equals(shown));
		touchTalk(MotionEvent.ACTION_UP);
	}

	@Test
	public void aRecordedVoiceIsSentAndListedAsMine()
	{
		loginToCoveredMain();
		openChat(2);
		assertEquals(Arrays.asList("me: 3''", "in: 5''"), voiceRows(list));
		assertTrue(rowsOf(list).getView(0, null, list).findViewById(R.id.RightVioceImage).getLayoutParams().width > 0); // a new row shows its bubble
		assertEquals(text(R.string.Message_RecordSuccess), toastAfter(() -> hold(3)));
		// The sent voice is added after the two existing rows, at index 2, as the user's own.
		assertEquals("me: 3''", voiceRows(list).get(2));
		rowsOf(list).getView(2, null, list).findViewById(R.id.RightVioceImage).performClick();
		Intent[] play = new Intent[1];
		// The array lets the lambda keep the intent, since getNextStartedService hands out each
		// started intent once.
		waitUntil(() -> (play[0] = shadowOf(app()).getNextStartedService()) != null);
		assertEquals("LocalFile", play[0].getStringExtra("VoiceType"));
		// The user's own new voice plays from the local recording file.
		assertEquals(((File) ReflectionHelpers.getField(screen, "fileAudio")).getPath(), play[0].getStringExtra("URL"));
		tap(screen, R.id.main_title_button_right); // deleted at once, on the backend too
		// Header at position 0, so position 3 selects row 2, the new voice.
		list.performItemClick(null, 3, 0);
		assertEquals(text(R.string.Messages_DeleteSuccess), toastAfter(() -> tap(screen, R.id.deletebutton)));
		// Back to two rows after reopening, which shows the delete reached the backend.
		openChat(2);
	}

	@Test
	public void aRecordingShorterThanTwoSecondsIsNotSent()
	{
		loginToCoveredMain();
		openChat(2);
		// A hold of 1 second gives the too-short toast; reopening still shows 2 rows, so nothing
		// was sent.
		assertEquals(text(R.string.Message_SoundRecordings_Short), toastAfter(() -> hold(1)));
		openChat(2);
	}

	@Test
	public void leavingTheChatWhileRecordingReleasesTheMicrophone()
	{
		loginToCoveredMain();
		ActivityController<RecordingIntercomActivity> chat = Robolectric.buildActivity(RecordingIntercomActivity.class, new Intent(app(), RecordingIntercomActivity.class)).setup();
		screen = chat.get();
		touchTalk(MotionEvent.ACTION_DOWN);
		MediaRecorder recorder = ReflectionHelpers.getField(screen, "mediaRecorder");
		// Tearing the activity down mid-recording must leave the recorder in the released state.
		chat.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
	}

	@Test
	public void playingAnUnreadVoiceMarksItReadAndKeepsItForPlayingFromTheFile() throws Exception
	{
		loginToCoveredMain();
		openChat(2);
		View unread = rowsOf(list).getView(1, null, list);
		assertEquals(View.VISIBLE, unread.findViewById(R.id.LeftVoice_Unreadred).getVisibility());
		unread.findViewById(R.id.LeftVioceImage).performClick();
		Intent[] play = new Intent[1];
		waitUntil(() -> (play[0] = shadowOf(app()).getNextStartedService()) != null);
		VoiceModel voice = (VoiceModel) rowsOf(list).getItem(1);
		assertEquals("URL", play[0].getStringExtra("VoiceType"));
		assertEquals(voice.FileUrl, play[0].getStringExtra("URL"));
		// The service is created with the captured intent; the test then waits for the file kept
		// under device 101 and this FileId to hold exactly the served bytes.
		Robolectric.buildService(NoticeVoiceService.class, play[0]).create().startCommand(0, 1);
		File kept = new File(new ToolsClass().getVoiceFilePath("101", voice.FileId + ""));
		byte[] served = new URL(voice.FileUrl).openStream().readAllBytes();
		waitUntil(() -> kept.length() == served.length);
		assertArrayEquals(served, Files.readAllBytes(kept.toPath()));
		// The unread dot turns INVISIBLE, not GONE, once the voice is marked read.
		waitUntil(() -> rowsOf(list).getView(1, null, list).findViewById(R.id.LeftVoice_Unreadred).getVisibility() == View.INVISIBLE);

		openChat(2);
		unread = rowsOf(list).getView(1, null, list);
		assertEquals(View.INVISIBLE, unread.findViewById(R.id.LeftVoice_Unreadred).getVisibility());
		unread.findViewById(R.id.LeftVioceImage).performClick();
		waitUntil(() -> (play[0] = shadowOf(app()).getNextStartedService()) != null);
		// Played again after reopening, the voice now comes from the kept file instead of its URL.
		assertEquals("LocalFile", play[0].getStringExtra("VoiceType"));
		assertEquals(kept.getPath(), play[0].getStringExtra("URL"));
	}

	@Test
	public void anUnreadVoiceTappedBeforeAnotherIsTheOneShownRead()
	{
		loginToCoveredMain();
		openChat(2);
		rowsOf(list).getView(1, null, list).findViewById(R.id.LeftVioceImage).performClick();
		// Tapping a second voice before the mark-read answer arrives must still mark row 1, the
		// voice that was tapped first.
		rowsOf(list).getView(0, null, list).findViewById(R.id.RightVioceImage).performClick(); // before the server answers
		waitUntil(() -> rowsOf(list).getView(1, null, list).findViewById(R.id.LeftVoice_Unreadred).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void theVoiceServiceRestartedByTheSystemWithoutAnIntentKeepsRunning()
	{
		// A null intent is what the system passes when it restarts the service by itself; the test
		// passes if this call does not throw.
		Robolectric.buildService(NoticeVoiceService.class).create().get().onStartCommand(null, 0, 1);
	}

	@Test
	public void pullingDownLoadsEarlierVoicesAboveAndPullingUpStartsAgain()
	{
		loginToCoveredMain();
		// Nine more voices plus the two listed make 11. The first page shows the newest 10,
		// leaving out the oldest, "me: 3''". Pulling down adds it above (11 rows), and pulling up
		// reloads the newest 10.
		for (int i = 0; i < 9; i++)
		{
			grandpaSendsLilyAVoice("2");
		}
		openChat(10);
		assertEquals("in: 5''", voiceRows(list).get(0));
		PullToRefreshListView pulled = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		pull(screen, pulled, true);
		waitUntil(() -> rowsOf(list).getCount() == 11);
		assertEquals(Arrays.asList("me: 3''", "in: 5''", "in: 2''"), voiceRows(list).subList(0, 3));
		pull(screen, pulled, false);
		waitUntil(() -> rowsOf(list).getCount() == 10);
		assertEquals("in: 5''", voiceRows(list).get(0));
	}

	@Test
	public void severalVoicesAreDeletedTogether()
	{
		loginToCoveredMain();
		openChat(2);
		tap(screen, R.id.main_title_button_right);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.DeleteButtomRelativeLayout).getVisibility());
		assertEquals(text(R.string.Message_SoundRecordings_NoChoice), toastAfter(() -> tap(screen, R.id.deletebutton)));
		list.performItemClick(null, 1, 0);
		list.performItemClick(null, 2, 0);
		assertEquals(text(R.string.Messages_DeleteSuccess), toastAfter(() -> tap(screen, R.id.deletebutton)));
		waitUntil(() -> rowsOf(list).isEmpty());
		openChat(0);
	}

	@Test
	public void aFollowerOfTheWatchSeesEveryonesVoicesAsOthersAndNoDelete()
	{
		// on grandpa's phone he unbinds his own watch Max, so his main screen chooses the watch he follows, Lily
		ShareListModel max = new ShareListModel();
		// Removing user 2's share of device 103 leaves device 101, which user 2 follows, as the
		// watch his main screen picks.
		max.UserId = 2;
		max.DeviceId = 103;
		new RemoveShareDAL().RemoveShare(max);
		MainDrawerLayoutActivity main = open(login("grandpa", "654321"), MainDrawerLayoutActivity.class);
		// Runs the service the main screen started and advances the main looper 10 seconds, until
		// prefs show device 101 chosen.
		Robolectric.buildService(TimeIntervalService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitUntil(() -> prefs().getInt("DeviceID", -1) == 101);
		// Paused only after the device is chosen, so the timer has done its job before it stops.
		covered(main);
		openChat(2);
		assertEquals(Arrays.asList("in: 3''", "in: 5''"), voiceRows(list));
		// The follower gets no delete button, and every voice is listed on the left side.
		assertEquals(View.GONE, screen.findViewById(R.id.main_title_button_right).getVisibility());
	}
}
