/*
 * One Robolectric test that resolves the launcher activity through the package manager, builds it
 * through setup against the test backend, and prints every visible text view of its window in a
 * depth-first walk.
 */
package com.peltera.CaringStar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The program's start in its host: `mvn test -Dtest=Start` launches the launcher against the backend stand-in and prints the screen. */
public class Start extends JobTest
{
	@Test
	public void launch() throws Exception
	{
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// The launcher class is looked up by name, so the test follows whatever activity the
		// manifest declares as launcher.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println("Backend stand-in at " + backend.url() + "; screen " + launcher.getSimpleName() + ":");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view)
	{
		// An invisible view skips its whole subtree, so hidden groups print nothing.
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView)
		{
			TextView text = (TextView) view;
			// Buttons and edit fields are TextView subclasses and are printed too; an empty one
			// shows its hint in brackets so blank inputs still identify themselves.
			String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
			System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
