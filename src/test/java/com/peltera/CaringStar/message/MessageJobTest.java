package com.peltera.CaringStar.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.JobTest;
import com.peltera.CaringStar.Logic.VoiceUploadDAL;
import com.peltera.CaringStar.Model.VoiceUploadModel;
import com.peltera.dibaole.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps the message, voice and photo screens share: rows as the user reads them, and pulling a list. */
abstract class MessageJobTest extends JobTest
{
	/** loginToMain(); the screen the test opens next covers the main one, which the phone pauses: that stops its timer (main screen refreshes). */
	static MainDrawerLayoutActivity loginToCoveredMain()
	{
		return covered(loginToMain());
	}

	static <A extends Activity> A covered(A activity)
	{
		new Instrumentation().callActivityOnPause(activity);
		return activity;
	}

	/** On grandpa's phone: he sends Lily a voice message of that many seconds; returns its FileId. */
	static int grandpaSendsLilyAVoice(String seconds)
	{
		VoiceUploadModel voice = new VoiceUploadModel();
		voice.UserId = 2;
		voice.SerialNumber = "358000000000011";
		voice.Command = "IyFBTVIKfHx8fA==";
		voice.Long = seconds;
		voice.IdentityID = "grandpa-" + seconds;
		try
		{
			return new JSONObject(new VoiceUploadDAL().VoiceUpload(voice)).getInt("FileId");
		}
		catch (JSONException e)
		{
			throw new AssertionError(e);
		}
	}

	/** The list's own adapter (a pull-to-refresh list wraps it to add its loading header). */
	static Adapter rowsOf(AdapterView<?> list)
	{
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Each row's shown texts, joined by " | ". */
	static List<String> rows(AdapterView<?> list)
	{
		Adapter adapter = rowsOf(list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/** Voice chat rows: "me: " for the user's own messages (right side), "in: " for the watch's and other people's (left side), then the row's texts. */
	static List<String> voiceRows(AdapterView<?> list)
	{
		Adapter adapter = rowsOf(list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			View row = adapter.getView(i, null, list);
			rows.add((row.findViewById(R.id.RightLinearLayout).getVisibility() == View.VISIBLE ? "me: " : "in: ") + texts(row));
		}
		return rows;
	}

	static String texts(View view)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return "";
		}
		if (view instanceof TextView)
		{
			return ((TextView) view).getText().toString();
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				String text = texts(((ViewGroup) view).getChildAt(i));
				if (!text.isEmpty())
				{
					out.append(out.length() == 0 ? "" : " | ").append(text);
				}
			}
		}
		return out.toString();
	}

	/** Waits until the screen's loading dialog is gone. */
	static void loaded()
	{
		Dialog loading = ShadowDialog.getLatestDialog();
		waitUntil(() -> loading == null || !loading.isShowing());
	}

	/** Pulls the list down from its top (fromStart) or up from its end with the finger, as far as a refresh needs. */
	static void pull(Activity activity, PullToRefreshBase<?> list, boolean fromStart)
	{
		if (list.getRefreshableView() instanceof ListView)
		{
			ListView rows = (ListView) list.getRefreshableView();
			rows.setSelection(fromStart ? 0 : rows.getCount() - 1 - rows.getFooterViewsCount());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		int[] at = new int[2];
		list.getLocationInWindow(at);
		float x = list.getWidth() / 2f, y = fromStart ? list.getHeight() / 4f : list.getHeight() * 3 / 4f;
		float step = (fromStart ? 1 : -1) * list.getHeight() / 8f;
		long down = SystemClock.uptimeMillis();
		touch(activity, down, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
		for (int i = 1; i <= 6; i++)
		{
			touch(activity, down, MotionEvent.ACTION_MOVE, at[0] + x, at[1] + y + i * step);
		}
		touch(activity, down, MotionEvent.ACTION_UP, at[0] + x, at[1] + y + 6 * step);
	}

	private static void touch(Activity activity, long down, int action, float x, float y)
	{
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
