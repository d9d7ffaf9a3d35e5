/*
 * Robolectric tests that drive the health screen and the step screen through a logged-in session
 * and check what they show against the readings the test backend returns: 8360 steps today, 9120
 * yesterday and none two days back. Every test logs in first, then opens a screen with the
 * inherited open helper and waits on the step count before acting, because readings arrive
 * asynchronously. pickDay and openHealth share that wait-and-idle pattern. Two tests rebuild the
 * screen through an ActivityController to check that the date picker still works after the
 * activity is destroyed and recreated.
 */
package com.peltera.CaringStar.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.peltera.CaringStar.Activity.HealthActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.StepActivity;
import com.peltera.CaringStar.JobTest;
import com.peltera.dibaole.R;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

public class HealthTest extends JobTest
{
	/**
	 * Both values are computed once, when the class loads, in ISO form with dashes, which is the
	 * form the date fields are expected to show.
	 */
	private static final String TODAY = LocalDate.now().toString(), YESTERDAY = LocalDate.now().minusDays(1).toString();

	/**
	 * Throws a ClassCastException if the id is not a TextView, and a NullPointerException if the
	 * view is absent.
	 */
	private static String shown(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static HealthActivity openHealth(String steps)
	{
		HealthActivity health = open(HealthActivity.class);
		// The null check comes first because the view may not be inflated yet. Matching the exact
		// count means the day's data has loaded before callers read other views.
		waitUntil(() -> health.findViewById(R.id.Steps_TextView) != null && shown(health, R.id.Steps_TextView).equals(steps));
		return health;
	}

	/** Taps the date field, sets the day in the picker and confirms it. */
	private static void pickDay(Activity activity, int dateField, LocalDate day)
	{
		// The date field opens the picker. The wait covers a dialog shown by posted work rather
		// than during the tap itself.
		tap(activity, dateField);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months run from zero while LocalDate months run from 1 to 12, so March (3) is
		// passed as 2.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper's queued tasks so the activity has handled the chosen date before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The day's readings of the chosen watch on the five tabs, charted. */
	@Test
	public void dailyHealthChartsTheWatchReadingsOnTheTabs()
	{
		loginToMain();
		// 8360 is today's step count for the watch chosen at login.
		HealthActivity health = openHealth("8360");

		tap(health, R.id.Sleeping_RelativeLayout);
		// The pie chart exists before its data does, so the wait also needs getData to be
		// non-null.
		waitUntil(() -> health.findViewById(R.id.sleeping_time) != null && ((PieChart) health.findViewById(R.id.sleeping_time)).getData() != null);
		PieChart sleep = (PieChart) health.findViewById(R.id.sleeping_time);
		// The first two pie entries are compared exactly, with a delta of zero.
		assertEquals(35f, sleep.getData().getDataSet().getEntries().get(0).getVal(), 0);
		assertEquals(64f, sleep.getData().getDataSet().getEntries().get(1).getVal(), 0);
		assertEquals("02:30'", shown(health, R.id.deep_sleeping_time));

		tap(health, R.id.HeartRate_RelativeLayout);
		waitUntil(() -> health.findViewById(R.id.ChartViewLinearLayout) != null);
		// The heart-rate chart is the first child of the container, and its first series holds the
		// points. Here that is three points, the middle one 88, which also appears as the maximum
		// text.
		XYSeries beats = ((GraphicalView) ((LinearLayout) health.findViewById(R.id.ChartViewLinearLayout)).getChildAt(0)).getDataset().getSeries()[0];
		assertEquals(3, beats.getItemCount());
		assertEquals(88, beats.getY(1), 0);
		assertEquals("88bpm", shown(health, R.id.heart_rate_Max_date));

		tap(health, R.id.BloodPressure_RelativeLayout);
		waitUntil(() -> health.findViewById(R.id.BloodPress_LineChart) != null);
		LineChart pressure = (LineChart) health.findViewById(R.id.BloodPress_LineChart);
		// The second entry of the first dataset and the first entry of the second dataset are
		// checked.
		assertEquals(142f, pressure.getData().getDataSets().get(0).getEntries().get(1).getVal(), 0);
		assertEquals(76f, pressure.getData().getDataSets().get(1).getEntries().get(0).getVal(), 0);

		tap(health, R.id.BloodSugar_RelativeLayout);
		waitUntil(() -> health.findViewById(R.id.BloodSugar_LineChart) != null);
		LineChart sugar = (LineChart) health.findViewById(R.id.BloodSugar_LineChart);
		// A small tolerance absorbs float rounding of 6.8.
		assertEquals(6.8f, sugar.getData().getDataSets().get(0).getEntries().get(1).getVal(), 0.001);
	}

	/** Rules: the previous and next day load their readings, no day after today, a day without readings. */
	@Test
	public void healthStepsThroughTheDaysUpToToday()
	{
		loginToMain();
		HealthActivity health = openHealth("8360");

		// Stepping forward from today is refused with a toast, and the date stays on today.
		assertEquals(text(R.string.app_max_today), toastAfter(() -> tap(health, R.id.After_RelativeLayout)));
		assertEquals(TODAY, shown(health, R.id.Date_TextView));
		// A future day picked in the dialog is refused the same way.
		assertEquals(text(R.string.app_ExceedDay), toastAfter(() -> pickDay(health, R.id.Date_RelativeLayout, LocalDate.now().plusDays(1))));
		assertEquals(TODAY, shown(health, R.id.Date_TextView));

		tap(health, R.id.Before_RelativeLayout);
		assertEquals(YESTERDAY, shown(health, R.id.Date_TextView));
		waitUntil(() -> shown(health, R.id.Steps_TextView).equals("9120"));
		// The day before yesterday has no readings, so stepping back once more gives the no-data
		// toast.
		assertEquals(text(R.string.app_State_2001), toastAfter(() -> tap(health, R.id.Before_RelativeLayout)));

		// Two forward taps end on today whether the date sits on the empty day or still on
		// yesterday; in the second case the extra tap is refused.
		tap(health, R.id.After_RelativeLayout);
		tap(health, R.id.After_RelativeLayout);
		assertEquals(TODAY, shown(health, R.id.Date_TextView));
		waitUntil(() -> shown(health, R.id.Steps_TextView).equals("8360"));
	}

	/** The date picker open while the phone turns (the screen is made anew) still picks the day. */
	@Test
	public void healthDatePickerKeepsWorkingWhenThePhoneTurns()
	{
		loginToMain();
		// The controller keeps a handle so the same screen can be recreated; setup runs it through
		// create, start and resume.
		ActivityController<HealthActivity> screen = Robolectric.buildActivity(HealthActivity.class, new Intent(app(), HealthActivity.class)).setup();
		waitUntil(() -> shown(screen.get(), R.id.Steps_TextView).equals("8360"));
		tap(screen.get(), R.id.Date_RelativeLayout);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		// This dialog is kept so the picker shown after recreation can be told apart from it.
		DatePickerDialog before = (DatePickerDialog) ShadowDialog.getLatestDialog();

		// Recreation destroys the activity and builds a new one, so only screen.get() called
		// afterwards gives the live instance.
		screen.recreate();
		HealthActivity health = screen.get();
		// Waits for a different DatePickerDialog, meaning the recreated activity has shown its own
		// picker.
		waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate day = LocalDate.now().minusDays(1);
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The date comes from the new activity, which proves the rebuilt picker delivers its
		// result to it.
		assertEquals(YESTERDAY, shown(health, R.id.Date_TextView));
		waitUntil(() -> shown(health, R.id.Steps_TextView).equals("9120"));
	}

	/** Rule: only the tabs the watch's HealthConfig names are shown (Tom: steps and heart rate). */
	@Test
	public void healthShowsTheTabsOfTheWatchConfig()
	{
		MainDrawerLayoutActivity main = loginToMain();
		((Gallery) main.findViewById(R.id.Device_Gallery)).setSelection(1);
		// Selecting gallery position 1 stores DeviceID 102 in preferences. The health screen is
		// opened only after that, so it loads this watch.
		waitUntil(() -> prefs().getInt("DeviceID", -1) == 102);
		// 2200 is this watch's step count for today.
		HealthActivity health = openHealth("2200");

		// Only the step and heart-rate tabs are visible; the other three are GONE, not merely
		// hidden.
		assertEquals(View.VISIBLE, health.findViewById(R.id.Step_RelativeLayout).getVisibility());
		assertEquals(View.GONE, health.findViewById(R.id.Sleeping_RelativeLayout).getVisibility());
		assertEquals(View.VISIBLE, health.findViewById(R.id.HeartRate_RelativeLayout).getVisibility());
		assertEquals(View.GONE, health.findViewById(R.id.BloodPressure_RelativeLayout).getVisibility());
		assertEquals(View.GONE, health.findViewById(R.id.BloodSugar_RelativeLayout).getVisibility());
	}

	/** The step count of today, then of a day picked. */
	@Test
	public void stepCountOfADay()
	{
		loginToMain();
		StepActivity step = open(StepActivity.class);
		waitUntil(() -> shown(step, R.id.Steps_TextView).equals("8360"));

		// On this screen the date button itself shows the picked day.
		pickDay(step, R.id.Date_Button, LocalDate.now().minusDays(1));
		assertEquals(YESTERDAY, shown(step, R.id.Date_Button));
		waitUntil(() -> shown(step, R.id.Steps_TextView).equals("9120"));
	}

	/** The day picker open while the phone is turned. */
	@Test
	public void stepDayPickerOutlivesTurningThePhone()
	{
		loginToMain();
		// Built without an explicit intent, unlike the health screen, so the controller can
		// recreate it.
		ActivityController<StepActivity> step = Robolectric.buildActivity(StepActivity.class).setup();
		waitUntil(() -> shown(step.get(), R.id.Steps_TextView).equals("8360"));
		tap(step.get(), R.id.Date_Button);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		step.recreate();
		// Also requires isShowing, so a picker that exists but is not displayed does not satisfy
		// the wait.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate day = LocalDate.now().minusDays(1);
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(YESTERDAY, shown(step.get(), R.id.Date_Button));
		waitUntil(() -> shown(step.get(), R.id.Steps_TextView).equals("9120"));
	}

	/** Rules: no day after today; a day without steps. */
	@Test
	public void stepCountRefusesAFutureDayAndSaysWhenADayHasNoSteps()
	{
		loginToMain();
		StepActivity step = open(StepActivity.class);
		waitUntil(() -> shown(step, R.id.Steps_TextView).equals("8360"));

		assertEquals(text(R.string.app_ExceedDay), toastAfter(() -> pickDay(step, R.id.Date_Button, LocalDate.now().plusDays(1))));
		// After the refused future day, the button still shows today.
		assertEquals(TODAY, shown(step, R.id.Date_Button));
		// Two days back has no step data, so picking it gives the no-data toast.
		assertEquals(text(R.string.app_State_2001), toastAfter(() -> pickDay(step, R.id.Date_Button, LocalDate.now().minusDays(2))));
	}
}
