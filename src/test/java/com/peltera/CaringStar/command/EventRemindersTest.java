/*
 * Runs event reminders (command 1313) from the command list: adding one with a picked time, text,
 * cycle and recorded voice, reading it back from a reloaded list, playing it through
 * NoticeVoiceService, editing it and deleting it, then checking the custom-cycle rule and the
 * five-reminder limit. reminders() opens the list and waits for the latest dialog to close, add()
 * opens the setting screen, and cycle() picks a repeat choice in its popup. record() holds the
 * record button while writing CLIP into the file the activity keeps in fileAudio, so the saved
 * voice can be compared byte for byte.
 */
package com.peltera.CaringStar.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.CommandListActivity;
import com.peltera.CaringStar.Activity.EventReminderListActivity;
import com.peltera.CaringStar.Activity.EventReminderListSettingActivity;
import com.peltera.CaringStar.Logic.SetEventRemindDAL;
import com.peltera.CaringStar.Model.EventReminderListModel;
import com.peltera.CaringStar.Util.NoticeVoiceService;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

/** Event reminders by text and by recorded voice. */
public class EventRemindersTest extends CommandListSteps
{
	/**
	 * The same bytes are expected back from the saved VoiceUrl and from the file the playback
	 * service caches.
	 */
	private static final byte[] CLIP = "#!AMR\n recorded clip".getBytes();

	@Test
	public void voiceReminderIsSavedListedAndPlayedBack() throws Exception
	{
		CommandListActivity list = commandList();
		EventReminderListActivity reminders = reminders(list);
		EventReminderListSettingActivity add = add(reminders);
		// Saving before anything is filled gives the empty-input tip.
		assertEquals(text(R.string.app_EnterEmpte), toastAfter(() -> tap(add, R.id.main_title_button_right)));
		pickTime(add.findViewById(R.id.StarTime_RelativeLayout), 7, 30);
		((EditText) add.findViewById(R.id.TipsContent_EditText)).setText("Take the medicine");
		cycle(add, R.id.OrderSet_1314_RadioButton2); // every day
		record(add);
		tap(add, R.id.main_title_button_right);
		// Saving finishes the setting screen; waiting for that puts the next list load after the
		// save.
		waitUntil(add::isFinishing);

		// A new list is opened to read the saved reminder, the first row after the headers.
		EventReminderListActivity again = reminders(list);
		waitUntil(() -> rows(again).getAdapter().getCount() > rows(again).getHeaderViewsCount() + rows(again).getFooterViewsCount());
		EventReminderListModel saved = (EventReminderListModel) rows(again).getAdapter().getItem(rows(again).getHeaderViewsCount());
		assertEquals("07:30", saved.ETime);
		assertEquals("Take the medicine", saved.EContent);
		// The second cycle button is stored as EType 1.
		assertEquals(1, saved.EType);
		assertTrue(saved.IsVoice);
		// Reading VoiceUrl directly shows that the uploaded bytes equal CLIP.
		try (InputStream in = new URL(saved.VoiceUrl).openStream())
		{
			assertArrayEquals(CLIP, in.readAllBytes()); // the stand-in serves the recorded clip
		}

		// played from the stand-in once the clip is no longer on the phone
		recordedFile(add).delete();
		// With the local file deleted, tapping the row's image must start NoticeVoiceService with
		// VoiceType URL and the saved URL; started services are cleared first so the peek sees
		// only this start.
		View row = rows(again).getAdapter().getView(rows(again).getHeaderViewsCount(), null, rows(again));
		shadowOf(app()).clearStartedServices();
		assertTrue(row.findViewById(R.id.EventReminder_Image).performClick());
		Intent[] play = new Intent[1];
		// The one-slot array lets the lambda keep the intent it found.
		waitUntil(() -> (play[0] = shadowOf(app()).peekNextStartedService()) != null);
		assertEquals(NoticeVoiceService.class.getName(), play[0].getComponent().getClassName());
		assertEquals("URL", play[0].getStringExtra("VoiceType"));
		assertEquals(saved.VoiceUrl, play[0].getStringExtra("URL"));
		// The service is built and started by hand with that intent, since Robolectric does not
		// run started services on its own.
		Robolectric.buildService(NoticeVoiceService.class, play[0]).create().startCommand(0, 1);
		// The cache path comes from ToolsClass for device 101 and the IdentityID extra of the
		// intent.
		File cached = new File(new ToolsClass().getVoiceFilePath("101", play[0].getStringExtra("IdentityID")));
		waitUntil(cached::isFile); // the service keeps the clip it plays
		assertArrayEquals(CLIP, Files.readAllBytes(cached.toPath()));

		// edited without recording again: it keeps its clip
		String clipId = saved.IdentityID, clipLength = saved.Long;
		// A null view is enough for performItemClick to open the edit screen for the first
		// reminder.
		rows(again).performItemClick(null, rows(again).getHeaderViewsCount(), 0);
		EventReminderListSettingActivity edit = open(nextStarted(), EventReminderListSettingActivity.class);
		((EditText) edit.findViewById(R.id.TipsContent_EditText)).setText("Take the pills");
		tap(edit, R.id.main_title_button_right);
		waitUntil(edit::isFinishing);
		EventReminderListActivity edited = reminders(list);
		waitUntil(() -> rows(edited).getAdapter().getCount() > rows(edited).getHeaderViewsCount() + rows(edited).getFooterViewsCount());
		EventReminderListModel kept = (EventReminderListModel) rows(edited).getAdapter().getItem(rows(edited).getHeaderViewsCount());
		assertEquals("Take the pills", kept.EContent);
		// IdentityID and Long are unchanged, so an edit without recording keeps the clip's id and
		// length.
		assertEquals(clipId, kept.IdentityID);
		assertEquals(clipLength, kept.Long);

		// deleted by a long press
		rows(again).getOnItemLongClickListener().onItemLongClick(rows(again), null, rows(again).getHeaderViewsCount(), 0);
		// The long press raises a confirm popup; confirming deletes the reminder and that list
		// falls back to only headers and footers.
		assertEquals(text(R.string.OrderSet_SendSuccess), toastAfter(() -> tap(popup(), R.id.Confirm_TextView)));
		waitUntil(() -> rows(again).getAdapter().getCount() == rows(again).getHeaderViewsCount() + rows(again).getFooterViewsCount());
	}

	@Test
	public void customCycleNeedsWeekdaysAndTheListHoldsFive()
	{
		CommandListActivity list = commandList();
		EventReminderListSettingActivity add = add(reminders(list));
		pickTime(add.findViewById(R.id.StarTime_RelativeLayout), 20, 0);
		((EditText) add.findViewById(R.id.TipsContent_EditText)).setText("Homework");
		cycle(add, R.id.OrderSet_1314_RadioButton4); // custom weekdays, none chosen
		// Custom weekdays with none picked give the empty-input tip on save.
		assertEquals(text(R.string.app_EnterEmpte), toastAfter(() -> tap(add, R.id.main_title_button_right)));

		// five reminders already on the watch (set from another phone)
		for (int n = 0; n < 5; n++)
		{
			// Each reminder is written straight through SetEventRemindDAL for device 101 with the
			// stored token; n from 0 to 4 gives times 00:00 to 04:00.
			EventReminderListModel r = new EventReminderListModel();
			r.DeviceId = 101;
			r.Token = prefs().getString("Access_Token", "");
			r.ETime = "0" + n + ":00";
			r.EType = 1;
			r.EContent = "Reminder " + n;
			new SetEventRemindDAL().SetEventRemind(r);
		}
		EventReminderListActivity full = reminders(list);
		// The wait is for exactly five rows beyond headers and footers.
		waitUntil(() -> rows(full).getAdapter().getCount() == rows(full).getHeaderViewsCount() + rows(full).getFooterViewsCount() + 5);
		// With five listed, the add button only shows the limit tip.
		assertEquals(text(R.string.OrderSet_1313_MaxTips), toastAfter(() -> tap(full, R.id.main_title_button_right)));
	}

	private static EventReminderListActivity reminders(CommandListActivity list)
	{
		// openRow asserts that the started screen is the reminder list; waiting for the latest
		// dialog to close lets its load finish before callers read rows.
		EventReminderListActivity reminders = openRow(list, "1313", EventReminderListActivity.class);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return reminders;
	}

	private static EventReminderListSettingActivity add(EventReminderListActivity reminders)
	{
		// The title's right button starts the setting screen, opened from the started intent.
		tap(reminders, R.id.main_title_button_right);
		return open(nextStarted(), EventReminderListSettingActivity.class);
	}

	/** Chooses the cycle in its popup. */
	private static void cycle(EventReminderListSettingActivity add, int choice)
	{
		// The cycle row shows a popup; the radio button is checked directly, then confirmed.
		tap(add, R.id.Cycle_RelativeLayout);
		View panel = popup();
		((RadioButton) panel.findViewById(choice)).setChecked(true);
		tap(panel, R.id.Confirm_TextView);
	}

	/** Holds the record button for two seconds; the host's recorder writes nothing, so the clip is put where the app told it to write. */
	private static void record(EventReminderListSettingActivity add) throws Exception
	{
		View button = add.findViewById(R.id.Recording_ImageView);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// CLIP is written after the press, into whatever file fileAudio then holds.
		Files.write(recordedFile(add).toPath(), CLIP);
		TextView count = (TextView) add.findViewById(R.id.TimeCountText);
		// Release waits until the countdown label reads 8.
		waitUntil(() -> count.getText().toString().equals("8"));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static File recordedFile(EventReminderListSettingActivity add) throws Exception
	{
		// Reflection reads the private fileAudio field; the test later deletes the same file so
		// playback must use the URL.
		Field file = EventReminderListSettingActivity.class.getDeclaredField("fileAudio");
		file.setAccessible(true);
		return (File) file.get(add);
	}
}
