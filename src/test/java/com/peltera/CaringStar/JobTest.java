package com.peltera.CaringStar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.peltera.CaringStar.Activity.LoginActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Util.TimeIntervalService;
import com.peltera.dibaole.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.WatchBackend;

/** Base of the job tests: the backend stand-in on loopback, the app's server setting pointed at it, and taps through the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest
{
	protected WatchBackend backend;

	@Before
	public void startBackend()
	{
		backend = current = WatchBackend.start();
		prefs().edit().putString("ServerUrl", backend.url()).commit();
	}

	@After
	public void stopBackend()
	{
		// the app's background requests of this test finish against this test's backend, not the next one's
		if (timer != null)
		{
			timer.destroy();
		}
		timer = null;
		timerStart = null;
		waitUntil(() -> backend.quiet(300));
		// a request still on its way when the machine is busy gets its answer too: each stand-in stops one test later
		if (previous != null)
		{
			previous.stop();
		}
		previous = backend;
	}

	private static WatchBackend previous, current;

	protected static android.app.Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs()
	{
		return app().getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds (background tasks talk to the stand-in meanwhile). */
	protected static void waitUntil(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 15000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
			{
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	/** The next activity the app started, waiting for it. */
	protected static Intent nextStarted()
	{
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static <A extends Activity> A open(Class<A> cls)
	{
		return Robolectric.buildActivity(cls, new Intent(app(), cls)).setup().get();
	}

	protected static <A extends Activity> A open(Intent intent, Class<A> cls)
	{
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static String toastAfter(Runnable action)
	{
		ShadowToast.reset();
		action.run();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void type(Activity activity, int id, String text)
	{
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void tap(Activity activity, int id)
	{
		View view = activity.findViewById(id);
		assertTrue("not clickable: " + view, view.performClick());
	}

	protected static String text(int id)
	{
		return app().getString(id);
	}

	/** Logs in on the launcher as a user would; returns the screen the app opened next. */
	protected static Intent login(String account, String password)
	{
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.Account_EditText, account);
		type(login, R.id.Password_EditText, password);
		tap(login, R.id.Login_Button);
		return nextStarted();
	}

	/** Logs in as the seeded parent and opens the main screen, which chooses the first watch and keeps its state. */
	protected static MainDrawerLayoutActivity loginToMain()
	{
		Intent main = login("parent", "123456");
		MainDrawerLayoutActivity activity = open(main, MainDrawerLayoutActivity.class);
		runTimer(0);
		waitUntil(() -> prefs().getInt("DeviceID", -1) > 0);
		// stopped then, as when the user leaves the main screen, so that no tick overlaps the next (runTimer starts it again)
		timer.destroy();
		timer = null;
		return activity;
	}

	private static org.robolectric.android.controller.ServiceController<TimeIntervalService> timer;
	private static Intent timerStart;

	/** Robolectric runs no service itself: gives the TimeIntervalService (one, as on a device) the app's last start, then lets the time pass (its ticks arrive). */
	protected static void runTimer(long millis)
	{
		Intent start = null, next;
		while ((next = shadowOf(app()).getNextStartedService()) != null)
		{
			if (next.getComponent().getClassName().equals(TimeIntervalService.class.getName()))
			{
				start = next;
			}
		}
		if (start != null || (timer == null && (start = timerStart) != null))
		{
			timerStart = start;
			timer = timer == null ? Robolectric.buildService(TimeIntervalService.class, start).create() : timer.withIntent(start);
			timer.startCommand(0, 1);
			// the tick it gives at once is answered before the time passes, as its requests take far less than an interval
			long started = System.currentTimeMillis();
			waitUntil(() -> millis == 0 || System.currentTimeMillis() - started > 300 && current.quiet(300));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The root view of the window shown last (a PopupWindow or a dialog). */
	protected static View topWindow()
	{
		List<View> views = android.view.WindowManagerGlobal.getInstance().getWindowViews();
		return views.get(views.size() - 1);
	}

	/** One interval of the refresh timer (10 s, as the main screen sets it). */
	protected static void tick()
	{
		runTimer(10000);
	}
}
