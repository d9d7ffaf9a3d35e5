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
		backend = WatchBackend.start();
		prefs().edit().putString("ServerUrl", backend.url()).commit();
	}

	@After
	public void stopBackend()
	{
		backend.stop();
	}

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
		// the host runs no services: run the timer the main screen started for one tick, which loads the watches
		// (stopped then, as when the user leaves the main screen, so that no tick overlaps the next)
		Intent timer;
		while (!(timer = shadowOf(app()).getNextStartedService()).getComponent().getClassName().equals(TimeIntervalService.class.getName()));
		ServiceController<TimeIntervalService> ticks = Robolectric.buildService(TimeIntervalService.class, timer).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(timer.getIntExtra("TimeInterval", 10000)));
		ticks.destroy();
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return prefs().getInt("DeviceID", -1) > 0;
		});
		return activity;
	}
}
