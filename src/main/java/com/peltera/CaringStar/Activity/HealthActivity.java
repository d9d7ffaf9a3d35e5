/*
 * Shows one device's health data for a single day. There are five tabs (steps, sleep, heart rate,
 * blood pressure, blood sugar), each a page of a ViewPager that cannot be swiped, plus a date bar
 * with previous, next and picker controls. onCreate reads DeviceID and Access_Token from the
 * "globalvariable" preferences, builds the views through getView, then starts an
 * AsyncTaskGetHealth for today and shows a loading dialog. Every date change cancels the running
 * task and starts a new one for the date text. A successful result fills returnHealthListModel and
 * StepCount and replaces the pager adapter so the pages are rebuilt on the remembered tab. Tab
 * highlighting always goes through setTabView, which clears all tabs via setTitleNormal before
 * marking one.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Fragment.BloodPressNewFragment;
import com.peltera.CaringStar.Fragment.BloodSugarFragment;
import com.peltera.CaringStar.Fragment.HeartRateFragment;
import com.peltera.CaringStar.Fragment.SleepingFragment;
import com.peltera.CaringStar.Fragment.StepFragment;
import com.peltera.CaringStar.Logic.GetHealthDAL;
import com.peltera.CaringStar.Model.GetHealthModel;
import com.peltera.CaringStar.Model.ReturnHealthListModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;

public class HealthActivity extends BaseFragmentActivity {
	/**
	 * Callback shape for a chosen date string (yyyy-MM-dd) and a selected tab index.
	 */
	public interface GetHearthDateListener {
		public void onGetHearthDateListener(String chose_time, int itemselect);
	}

	/**
	 * Static, so one listener is shared by every HealthActivity instance and stays set until
	 * setonGetHearthDateListener replaces it.
	 */
	private static GetHearthDateListener getHearthDateListener;
	/**
	 * Stays 0 until a fetch succeeds; onPostExecute overwrites it with the DAL's step count.
	 */
	public int StepCount = 0;// / 步数
	private ImageView BackImageView;
	private TextView TitleText;

	private GetHealthDAL getHealthDAL;
	private GetHealthModel getHealthModel;
	/**
	 * Null until the first successful fetch; replaced on each later success.
	 */
	public ReturnHealthListModel returnHealthListModel;

	private RelativeLayout stepTextRelativeLayout;
	private RelativeLayout sleepTextRelativeLayout;
	private RelativeLayout heartRateRelativeLayout;
	private RelativeLayout bloodPressRelativeLayout;
	private RelativeLayout bloodSugarRelativeLayout;
	private RelativeLayout Content_RelativeLayout;

	private RelativeLayout Date_RelativeLayout;
	private RelativeLayout Before_RelativeLayout;
	private RelativeLayout After_RelativeLayout;

	private TextView stepTextView;
	private TextView sleepTextView;
	private TextView heartRateTextView;
	private TextView bloodPressTextView;
	private TextView bloodSugar_TextView;

	private View stepView;
	private View sleepView;
	private View heartRateView;
	private View bloodPressView;
	private View bloodSugar_View;
	private TextView Date_TextView;
	/**
	 * Last page reported by onPageSelected; onPostExecute uses it to return to the same tab after
	 * swapping the adapter.
	 */
	private int selectPosition = 0;

	private ViewPager hearthViewPager;
	private HearthViewPageAdapter hearthViewPageAdapter;

	private Context context;
	private SharedPreferences globalVariablesp;

	private Dialog progressDialog;

	private AsyncTaskGetHealth asyncTaskGetHealth;
	/**
	 * Today's date as yyyy-MM-dd, fixed when onCreate runs; the date picker treats it as the
	 * latest selectable day.
	 */
	private String ChoseTimeString;

	private Date curDate;// 当前日期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉Activity的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_view);
		context = this;

		// Holds the device id, token and the per-tab enable flags read later by setHealthConfig.
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);// 获取数据

		// Runs after globalVariablesp is loaded, because getView ends by calling setHealthConfig,
		// which reads the preferences.
		getView();

		getHealthDAL = new GetHealthDAL();
		getHealthModel = new GetHealthModel();
		// Falls back to -1 for the device and to an empty token when nothing has been saved.
		getHealthModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		getHealthModel.Token = globalVariablesp.getString("Access_Token", "");

		// 提示界面
		progressDialog = new ToolsClass().createLoadingDialog(context, context
				.getResources().getString(R.string.app_Loding));

		// The user can dismiss the dialog with back, but the task keeps running and onPostExecute
		// dismisses it again in any case.
		progressDialog.setCancelable(true);

		asyncTaskGetHealth = new AsyncTaskGetHealth();

		getHealthDAL = new GetHealthDAL();
		getHealthModel = new GetHealthModel();
		getHealthModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		getHealthModel.Token = globalVariablesp.getString("Access_Token", "");

		// The yyyy-MM-dd pattern is the format the date handlers split on '-' and the task extends
		// with a time of day.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		ChoseTimeString = formatter.format(System.currentTimeMillis());

		Date_TextView.setText(ChoseTimeString);
		asyncTaskGetHealth = new AsyncTaskGetHealth();

		///// 异步
		asyncTaskGetHealth.executeOnExecutor(Executors.newCachedThreadPool(),
				ChoseTimeString);

		// Shown after the task starts; onPostExecute dismisses it on every outcome.
		progressDialog.show();
	}

	public void getView() {
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);

		BackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HealthActivity.this.finish();

			}
		});

		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(
				R.string.Health_Title));

		Content_RelativeLayout = (RelativeLayout) findViewById(R.id.Content_RelativeLayout);

		stepTextRelativeLayout = (RelativeLayout) findViewById(R.id.Step_RelativeLayout);
		sleepTextRelativeLayout = (RelativeLayout) findViewById(R.id.Sleeping_RelativeLayout);
		heartRateRelativeLayout = (RelativeLayout) findViewById(R.id.HeartRate_RelativeLayout);
		bloodPressRelativeLayout = (RelativeLayout) findViewById(R.id.BloodPressure_RelativeLayout);
		bloodSugarRelativeLayout = (RelativeLayout) findViewById(R.id.BloodSugar_RelativeLayout);

		stepTextView = (TextView) findViewById(R.id.Step_TextView);
		sleepTextView = (TextView) findViewById(R.id.Sleeping_TextView);
		heartRateTextView = (TextView) findViewById(R.id.HeartRate_TextView);
		bloodPressTextView = (TextView) findViewById(R.id.BloodPressure_TextView);
		bloodSugar_TextView = (TextView) findViewById(R.id.BloodSugar_TextView);

		stepTextRelativeLayout.setOnClickListener(onClickListener);
		sleepTextRelativeLayout.setOnClickListener(onClickListener);
		heartRateRelativeLayout.setOnClickListener(onClickListener);
		bloodPressRelativeLayout.setOnClickListener(onClickListener);
		bloodSugarRelativeLayout.setOnClickListener(onClickListener);

		stepView = findViewById(R.id.Step_View);
		sleepView = findViewById(R.id.Sleeping_View);
		heartRateView = findViewById(R.id.HeartRate_View);
		bloodPressView = findViewById(R.id.BloodPressure_View);
		bloodSugar_View = findViewById(R.id.BloodSugar_View);

		hearthViewPager = (ViewPager) findViewById(R.id.Hearth_ViewPager);

		// 禁止手势滑动翻页
		hearthViewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Initial adapter; onPostExecute replaces it after each successful fetch.
		hearthViewPageAdapter = new HearthViewPageAdapter(
				getSupportFragmentManager());
		hearthViewPager.setAdapter(hearthViewPageAdapter);
		// Keeps the tab highlight and selectPosition in line with pages changed by code.
		hearthViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setTabView(position);
				selectPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// 设置时间

		Date_RelativeLayout = (RelativeLayout) findViewById(R.id.Date_RelativeLayout);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		curDate = new Date(System.currentTimeMillis());
		Date_TextView = (TextView) findViewById(R.id.Date_TextView);
		// Gets the same yyyy-MM-dd format that onCreate writes again a moment later.
		Date_TextView.setText(formatter.format(curDate));

		Date_RelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Splits the shown date on '-' into year, 1-based month and day; for example, a
				// month part "03" gives 3, and the constructor turns that into Calendar month 2.
				DatePickerFragment datePicker = new DatePickerFragment(
						Integer.valueOf(Date_TextView.getText().toString()
								.split("-")[0]),
						Integer.valueOf(Date_TextView.getText().toString()
								.split("-")[1]),
						Integer.valueOf(Date_TextView.getText().toString()
								.split("-")[2]));

				// Uses the platform fragment manager because DatePickerFragment extends
				// android.app.DialogFragment, not the support class.
				datePicker.show(getFragmentManager(), "datePicker");

			}
		});

		Before_RelativeLayout = (RelativeLayout) findViewById(R.id.Before_RelativeLayout);
		Before_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Steps the shown date back one day through ToolsClass; there is no lower limit.
				Date_TextView.setText(ToolsClass
						.getSpecifiedDayBefore(Date_TextView.getText()
								.toString().trim()));

				try {

					// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so an
					// older, slower request cannot overwrite the newer day's data. Any exception
					// from cancel is ignored.
					asyncTaskGetHealth.cancel(true);
				} catch (Exception e) {

				}

				asyncTaskGetHealth = new AsyncTaskGetHealth();///// 异步
				asyncTaskGetHealth.executeOnExecutor(
						Executors.newCachedThreadPool(), Date_TextView
								.getText().toString().trim());

				progressDialog.show();

			}
		});

		After_RelativeLayout = (RelativeLayout) findViewById(R.id.After_RelativeLayout);
		After_RelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					ToolsClass tc = new ToolsClass();
					String specifiedDayAfter = ToolsClass
							.getSpecifiedDayAfter(Date_TextView.getText()
									.toString().trim());

					// When DateCompare returns true for the next day against the current time, the
					// date is left as is and the max-today toast is shown instead of fetching.
					if (tc.DateCompare(specifiedDayAfter,
							ToolsClass.getCurrentTime())) {

						Toast.makeText(
								context,
								HealthActivity.this.getResources().getString(
										R.string.app_max_today),
								Toast.LENGTH_SHORT).show();

					} else {
						Date_TextView.setText(ToolsClass
								.getSpecifiedDayAfter(Date_TextView.getText()
										.toString().trim()));

						try {
							asyncTaskGetHealth.cancel(true);
						} catch (Exception e) {

						}

						asyncTaskGetHealth = new AsyncTaskGetHealth();///// 异步
						asyncTaskGetHealth.executeOnExecutor(
								Executors.newCachedThreadPool(), Date_TextView
										.getText().toString().trim());

						progressDialog.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Called last, once every tab view it touches has been found.
		setHealthConfig();
	}

	/**
	 * 根据配置决定是否显示
	 */
	public void setHealthConfig() {
		// Each tab row becomes visible only when its flag is true. A missing flag reads as false
		// and leaves the layout's own visibility.
		if (globalVariablesp.getBoolean("Step", false)) {

			stepTextRelativeLayout.setVisibility(View.VISIBLE);

		}
		if (globalVariablesp.getBoolean("Sleep", false)) {

			sleepTextRelativeLayout.setVisibility(View.VISIBLE);

		}
		if (globalVariablesp.getBoolean("HeartRate", false)) {

			heartRateRelativeLayout.setVisibility(View.VISIBLE);

		}
		if (globalVariablesp.getBoolean("BloodPressure", false)) {

			bloodPressRelativeLayout.setVisibility(View.VISIBLE);

		}
		if (globalVariablesp.getBoolean("BloodSugar", false)) {

			bloodSugarRelativeLayout.setVisibility(View.VISIBLE);

		}

		// Selects the first enabled tab in the fixed order step, sleep, heart rate, blood
		// pressure, blood sugar. Indices 0 to 4 match the adapter positions. If no flag is set, no
		// tab is selected here.
		if (globalVariablesp.getBoolean("Step", false)) {
			setTabView(0);
		} else if (globalVariablesp.getBoolean("Sleep", false)) {
			setTabView(1);
		} else if (globalVariablesp.getBoolean("HeartRate", false)) {
			setTabView(2);
		} else if (globalVariablesp.getBoolean("BloodPressure", false)) {
			setTabView(3);
		} else if (globalVariablesp.getBoolean("BloodSugar", false)) {
			setTabView(4);
		}

	}

	/**
	 * Shows the content area, clears every tab, moves the pager, then highlights the tab and
	 * underline for the position. Positions outside 0 to 4 highlight nothing.
	 */
	public void setTabView(int position) {
		Content_RelativeLayout.setVisibility(View.VISIBLE);
		// Clearing first ensures that only one tab is highlighted after each call.
		setTitleNormal();

		// When the page actually changes, this fires onPageSelected, which calls setTabView again
		// with the same position and records selectPosition.
		hearthViewPager.setCurrentItem(position);
		switch (position) {
		case 0:

			stepTextView.setTextColor(context.getResources().getColor(
					R.color.Color_Blue_Deep));
			stepView.setVisibility(View.VISIBLE);
			break;

		case 1:

			sleepTextView.setTextColor(context.getResources().getColor(
					R.color.Color_Blue_Deep));
			sleepView.setVisibility(View.VISIBLE);
			break;

		case 2:

			heartRateTextView.setTextColor(context.getResources().getColor(
					R.color.Color_Blue_Deep));
			heartRateView.setVisibility(View.VISIBLE);
			break;

		case 3:

			bloodPressTextView.setTextColor(context.getResources().getColor(
					R.color.Color_Blue_Deep));
			bloodPressView.setVisibility(View.VISIBLE);
			break;

		case 4:

			bloodSugar_TextView.setTextColor(context.getResources().getColor(
					R.color.Color_Blue_Deep));
			bloodSugar_View.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	/**
	 * Puts all five tab titles back to black and hides every underline view.
	 */
	private void setTitleNormal() {
		stepTextView.setTextColor(context.getResources().getColor(
				R.color.Color_Black));
		sleepTextView.setTextColor(context.getResources().getColor(
				R.color.Color_Black));
		heartRateTextView.setTextColor(context.getResources().getColor(
				R.color.Color_Black));
		bloodPressTextView.setTextColor(context.getResources().getColor(
				R.color.Color_Black));
		bloodSugar_TextView.setTextColor(context.getResources().getColor(
				R.color.Color_Black));
		stepView.setVisibility(View.GONE);
		sleepView.setVisibility(View.GONE);
		heartRateView.setVisibility(View.GONE);
		bloodPressView.setVisibility(View.GONE);
		bloodSugar_View.setVisibility(View.GONE);
	}

	/**
	 * Maps each tab row's id to its pager position, in the same order as
	 * HearthViewPageAdapter.getItem.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.Step_RelativeLayout:
				setTabView(0);
				break;
			case R.id.Sleeping_RelativeLayout:
				setTabView(1);
				break;
			case R.id.HeartRate_RelativeLayout:
				setTabView(2);
				break;
			case R.id.BloodPressure_RelativeLayout:
				setTabView(3);
				break;
			case R.id.BloodSugar_RelativeLayout:
				setTabView(4);
				break;
			}

		}
	};

	/**
	 * Fetches one day of health data off the UI thread. The parameter is a yyyy-MM-dd date and the
	 * result is the string returned by GetHealthDAL.GetHealth.
	 */
	class AsyncTaskGetHealth extends AsyncTask<String, Integer, String> {
		private GetHealthDAL taskHealthDAL;

		@Override
		protected String doInBackground(String... params) {

			// Each task builds its own model, so tasks running at the same time never share
			// StartTime or EndTime. Only the device id and token are copied from the activity's
			// model.
			GetHealthModel taskHealthModel = new GetHealthModel();
			taskHealthModel.DeviceId = getHealthModel.DeviceId;
			taskHealthModel.Token = getHealthModel.Token;
			// The day window runs from 00:00:00 to 23:59:59 of the given date, both converted by
			// getStringToUTC.
			taskHealthModel.StartTime = new ToolsClass()
					.getStringToUTC(params[0] + " 00:00:00");
			taskHealthModel.EndTime = new ToolsClass().getStringToUTC(params[0]
					+ " 23:59:59");

			// Kept in a field so onPostExecute can read the state and data from the same DAL that
			// made the request.
			taskHealthDAL = new GetHealthDAL();
			return taskHealthDAL.GetHealth(taskHealthModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// Makes this task's DAL the activity's current one before the state is read.
			getHealthDAL = taskHealthDAL;

			// The literal "NetworkError" result means the request did not get through, so a
			// network toast is shown instead of reading the state.
			if (!result.equals("NetworkError")) {
				// State_0 means success; State_2001 has its own message; any other state shows a
				// generic failure toast.
				if (getHealthDAL.returnState() == Constant.State_0) {// 获取成功
					returnHealthListModel = getHealthDAL
							.returnReturnHealthListModel();
					StepCount = getHealthDAL.returnStepCount();
					Log.i("Test", "StepCount=" + StepCount);
					// Setting a new adapter makes the pager drop its old pages and create fresh
					// fragments, which can then pick up the new data.
					hearthViewPageAdapter = new HearthViewPageAdapter(
							getSupportFragmentManager());
					hearthViewPager.setAdapter(hearthViewPageAdapter);
					// Returns to the tab the user was on, since a new adapter starts at page 0.
					hearthViewPager.setCurrentItem(selectPosition);

				} else if (getHealthDAL.returnState() == Constant.State_2001) {
					Toast.makeText(
							context,
							context.getString(R.string.app_State_2001),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							context,
							context.getString(R.string.Step_GetFailure),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			// Runs on every branch, so the loading dialog closes whether the fetch succeeded or
			// failed.
			progressDialog.dismiss();
		}

	}

	/**
	 * Without arguments, the fields fall back to today's Calendar values. That is the state the
	 * platform's no-argument constructor gives when it recreates the dialog.
	 */
	@SuppressLint("ValidFragment")
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		public DatePickerFragment() {
		}

		/**
		 * Takes a 1-based month and stores the 0-based value that DatePickerDialog and Calendar
		 * expect.
		 */
		DatePickerFragment(int currentYear, int currentmonth, int currentday) {
			year = currentYear;
			month = currentmonth - 1;
			day = currentday;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			DatePickerDialog DatePickerDialog = new DatePickerDialog(
					getActivity(), this, year, month, day);

			return DatePickerDialog;

		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			String strmonth;
			String strday;
			if (month + 1 < 10) {
				strmonth = "0" + (month + 1);
			} else {
				strmonth = "" + (month + 1);
			}
			if (day < 10) {
				strday = "0" + day;
			} else {
				strday = "" + day;
			}

			// Assumes the host is a HealthActivity; the surrounding try prints any exception,
			// including a failed cast.
			HealthActivity activity = (HealthActivity) getActivity();
			try {
				// If the date text is empty, the pick is used without a limit check; otherwise it
				// is compared with ChoseTimeString first.
				if (activity.Date_TextView.getText().toString().equals("")) {
					activity.Date_TextView.setText(year + "-" + strmonth + "-" + strday);
					try {

						activity.asyncTaskGetHealth.cancel(true);
					} catch (Exception e) {

					}
					activity.asyncTaskGetHealth = activity.new AsyncTaskGetHealth();///// 异步
					activity.asyncTaskGetHealth.executeOnExecutor(
							Executors.newCachedThreadPool(), activity.Date_TextView
									.getText().toString().trim());

					activity.progressDialog.show();
				} else {

					ToolsClass tc = new ToolsClass();
					// When DateCompare returns true for the picked day against the day the screen
					// opened, the ExceedDay toast is shown and nothing is fetched.
					if (tc.DateCompare(year + "-" + strmonth + "-" + strday,
							activity.ChoseTimeString)) {
						Toast.makeText(
								activity.context,
								activity.context.getResources()
										.getString(R.string.app_ExceedDay),
								Toast.LENGTH_SHORT).show();

					} else {
						activity.Date_TextView.setText(year + "-" + strmonth + "-"
								+ strday);

						try {

							// Cancels the running task for the same reason as the previous-day
							// button, so only the picked day's result reaches onPostExecute.
							activity.asyncTaskGetHealth.cancel(true);
						} catch (Exception e) {

						}
						activity.asyncTaskGetHealth = activity.new AsyncTaskGetHealth();///// 异步
						activity.asyncTaskGetHealth.executeOnExecutor(
								Executors.newCachedThreadPool(), activity.Date_TextView
										.getText().toString().trim());

						activity.progressDialog.show();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * A fixed five-page adapter; each call to getItem creates a new fragment for positions 0 to 4.
	 */
	private class HearthViewPageAdapter extends FragmentStatePagerAdapter {

		public HearthViewPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment ft = null;
			switch (position) {
			case 0:// 计步
				ft = new StepFragment();
				break;
			case 1:// 睡眠
				ft = new SleepingFragment();
				break;
			case 2:// 心率
				ft = new HeartRateFragment();
				break;
			case 3:// 血压
				ft = new BloodPressNewFragment();
				break;
			case 4:// 血糖
				ft = new BloodSugarFragment();
				break;
			default:
				break;

			}
			// Positions outside 0 to 4 would return null, but getCount limits the pager to those
			// five.
			return ft;
		}

		@Override
		public int getCount() {
			return 5;
		}

	}

	/**
	 * 设置日期监听
	 * 
	 * @param mGetHearthDateListener
	 */
	public static void setonGetHearthDateListener(
			GetHearthDateListener mGetHearthDateListener) {
		// Replaces the shared static listener.
		getHearthDateListener = mGetHearthDateListener;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
