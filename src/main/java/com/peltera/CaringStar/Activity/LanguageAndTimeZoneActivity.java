/*
 * Lets the user pick a device language and time zone and send them to the device as a command.
 * onCreate builds the request models from the "globalvariable" preferences and starts a chain of
 * AsyncTasks: the language list loads first, and on success the time zone list loads. getData then
 * preselects both pickers from the last sent value, which is stored under the current CmdCode plus
 * "CmdValue". Each picker row opens a DataSelection_PopView. Choosing an item sets value or
 * offsetTime, and closing the popup sets the label from a preference key. Submit builds Params
 * from value and offsetTime and sends them, and a successful send saves Params under the same key
 * that getData reads. One progress dialog is shown when each chain starts and is dismissed where
 * the chain ends.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Adapter.LanguageanAdapter;
import com.peltera.CaringStar.Adapter.TimeZoneAdapter;
import com.peltera.CaringStar.Logic.LanguageanDAL;
import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Logic.TimeZoneListDAL;
import com.peltera.CaringStar.Model.LanguageanModel;
import com.peltera.CaringStar.Model.LanguageanRequestModel;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Model.TimeZoneModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.CaringStar.view.DataSelection_PopView;
import com.peltera.dibaole.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 语言
 */

@SuppressWarnings("deprecation")
public class LanguageAndTimeZoneActivity extends BaseActivity {

	private Context context;
	private View mMenuView;
	private ImageView BackImageView;// 标题左
	private TextView TitleText;// 标题
	private SharedPreferences globalVariablesp;
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	private SendCommandDAL sendCommandDAL;
	private SendCommandModel sendCommandModel;
	private Dialog progressDialog;
	private AsyncLanguageanDAL asyncLanguageanDAL;
	private LanguageanRequestModel languageanRequestModel;
	private LanguageanDAL languageanDAL;
	private List<LanguageanModel> languageanModelList;
	private ArrayList<String> languageanStringList;
	private Spinner Languagean_Spinner, TimeZone_Spinner;
	private Button Submit_Button;// 提交
	private LanguageanAdapter languageanAdapter;
	private TimeZoneAdapter timeZoneAdapter;

	private AsyncTimeZoneListDAL asyncTimeZoneListDAL;
	private TimeZoneListDAL timeZoneListDAL;
	private List<TimeZoneModel> timeZoneModelList;
	private ArrayList<String> timeZoneStringlList;

	private LinearLayout Languagean_LinearLayout, TimeZone_LinearLayout;
	/**
	 * Value code of the chosen language; it is the first part of Params.
	 */
	private String value = "";
	/**
	 * OffsetTime string of the chosen time zone; it is the last part of Params.
	 */
	private String offsetTime = "";
	/**
	 * Index into languageanModelList that getData picks. It stays 0 when nothing matches, so the
	 * first entry is shown.
	 */
	private int currentLanguagean = 0;
	private int currentTimeZone = 0;
	private String languageanNull = "";
	private String timeZoneNull = "";
	private TextView languagean_tv, timeZone_tv;
	/**
	 * Only one popup is kept, shared by both pickers; each row click dismisses the old one before
	 * creating a new one.
	 */
	DataSelection_PopView dataSelection_PopView;

	/**
	 * Display names passed to the popup as its current choice and updated when the popup is
	 * dismissed.
	 */
	private String LanguageanValue = "";
	private String TimeZoneValue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.languageandtimezone_view);
		globalVariablesp = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		context = this;
		// 语言
		asyncLanguageanDAL = new AsyncLanguageanDAL();
		languageanDAL = new LanguageanDAL();
		languageanRequestModel = new LanguageanRequestModel();
		languageanModelList = new ArrayList<LanguageanModel>();
		languageanStringList = new ArrayList<String>();

		// 时区
		asyncTimeZoneListDAL = new AsyncTimeZoneListDAL();
		timeZoneListDAL = new TimeZoneListDAL();
		timeZoneModelList = new ArrayList<TimeZoneModel>();
		timeZoneStringlList = new ArrayList<String>();


		// If reading the token or the language throws, the exception is swallowed and the lists
		// are still requested.
		try {

			languageanRequestModel.Token = globalVariablesp.getString(
					"Access_Token", "");

			languageanRequestModel.Language = new ToolsClass().GetLanguage();
		} catch (Exception e) {

		}

		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL = new SendCommandDAL();
		sendCommandModel = new SendCommandModel();
		// Every field except Params is fixed here; Params is filled in only when Submit is
		// pressed. DeviceId is -1 when it is not stored.
		sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue",
				"");
		sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
		sendCommandModel.CmdCode = globalVariablesp.getString("CmdCode", "");
		// getView must run before the dialog is shown on the next lines, because getView creates
		// progressDialog.
		getView();
		asyncLanguageanDAL = new AsyncLanguageanDAL();
		// Each task runs on its own new cached thread pool.
		asyncLanguageanDAL.executeOnExecutor(
				Executors.newCachedThreadPool(), new String[0]);
		progressDialog.show();
	}

	private void getView() {

		progressDialog = new ToolsClass().createLoadingDialog(context,
				context.getResources().getString(R.string.app_Loding));
		// Not cancelable, so the dialog stays up until one of the tasks' onPostExecute dismisses
		// it.
		progressDialog.setCancelable(false);
		progressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {

					}
				});

		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(globalVariablesp.getString("CommandName", ""));

		Languagean_LinearLayout = (LinearLayout) findViewById(R.id.Languagean_LinearLayout);
		// Command code 1002 uses only the time zone, so the language row is hidden. Submit and
		// getData also treat 1002 separately.
		if (globalVariablesp.getString("CmdCode", "").equals("1002")) {
			Languagean_LinearLayout.setVisibility(View.GONE);
		}

		languagean_tv = (TextView) findViewById(R.id.Languagean_tv);

		Languagean_LinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dataSelection_PopView is null before the first popup is opened; the resulting
				// exception is swallowed.
				try {
					dataSelection_PopView.dismiss();
				} catch (Exception e) {

				}
				// The names are rebuilt from the model list on each click, so the popup lists
				// whatever has loaded by then. It is empty if the language task has not finished.
				languageanStringList.clear();
				for (int i = 0; i < languageanModelList.size(); i++) {
					languageanStringList
							.add(languageanModelList.get(i).LanguageName);
				}

				dataSelection_PopView = new DataSelection_PopView(context,
						languageanStringList, "Languagean", LanguageanValue);
				dataSelection_PopView.showAtLocation(TitleText, Gravity.BOTTOM,
						0, 0);
				dataSelection_PopView
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								// The label is taken from the "Languagean_Pv" preference rather
								// than from the selected item. An empty value leaves both the
								// label and LanguageanValue unchanged.
								if (!"".equals(globalVariablesp.getString(
										"Languagean_Pv", ""))) {
									String GenderValue = globalVariablesp
											.getString("Languagean_Pv", "");
									languagean_tv.setText(GenderValue);
									LanguageanValue = GenderValue;
								}
							}
						});

				dataSelection_PopView
						.setOnItemSelectListener(new DataSelection_PopView.OnItemSelectListener() {

							@Override
							public void onItemSelect(String text) {

								// Maps the chosen name back to its Value. There is no break, so
								// with duplicate names the last match wins; with no match, value
								// keeps its old content.
								for (int i = 0; i < languageanModelList.size(); i++) {
									if (text.equals(languageanModelList.get(i).LanguageName)) {
										value = languageanModelList.get(i).Value;
									}
								}
								Log.i("123", "value=" + value);
							}
						});
			}
		});

		TimeZone_LinearLayout = (LinearLayout) findViewById(R.id.TimeZone_LinearLayout);
		timeZone_tv = (TextView) findViewById(R.id.TimeZone_tv);

		TimeZone_LinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					dataSelection_PopView.dismiss();
				} catch (Exception e) {

				}

				timeZoneStringlList.clear();
				for (int i = 0; i < timeZoneModelList.size(); i++) {
					timeZoneStringlList
							.add(timeZoneModelList.get(i).TimeZoneName);
				}

				dataSelection_PopView = new DataSelection_PopView(context,
						timeZoneStringlList, "TimeZone", TimeZoneValue);
				dataSelection_PopView.showAtLocation(TitleText, Gravity.BOTTOM,
						0, 0);
				dataSelection_PopView
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								if (!"".equals(globalVariablesp.getString(
										"TimeZone_Pv", ""))) {
									String GenderValue = globalVariablesp
											.getString("TimeZone_Pv", "");
									timeZone_tv.setText(GenderValue);
									TimeZoneValue = GenderValue;
								}
							}
						});
				dataSelection_PopView
						.setOnItemSelectListener(new DataSelection_PopView.OnItemSelectListener() {

							@Override
							public void onItemSelect(String text) {
								// Same name-to-value lookup as for the language, but it sets
								// offsetTime; the last matching zone wins.
								for (int i = 0; i < timeZoneModelList.size(); i++) {
									if(text.equals(timeZoneModelList.get(i).TimeZoneName)){
										offsetTime = timeZoneModelList.get(i).OffsetTime;}
								}
								
								Log.i("123", "offsetTime=" + offsetTime);
							}
						});
			}
		});

		Submit_Button = (Button) findViewById(R.id.Submit_Button);
		Submit_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For 1002, Params is just the offset, e.g. "8". Otherwise it is value + "," +
				// offsetTime, e.g. "1" and "8" give "1,8". With nothing chosen or loaded both are
				// "", which gives ",".
				if (globalVariablesp.getString("CmdCode", "").equals("1002")||globalVariablesp.getString("CmdCode", "").equals("1002")) {
					sendCommandModel.Params = offsetTime;
				} else {
					sendCommandModel.Params = value + "," + offsetTime;
				}
				// A new task is created on each press because an AsyncTask instance can be
				// executed only once.
				asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
				asyncSendCommandToDevices_Peltera.executeOnExecutor(
						Executors.newCachedThreadPool(), new String[0]);
				progressDialog.show();
			}
		});

	}

	/**
	 * Restores the last sent Params into the pickers. The stored value is split on commas, so
	 * "1,8" gives str[0]="1" as the language Value and str[1]="8" as the offset. Both lists must
	 * already be loaded, which is why only AsyncTimeZoneListDAL calls this.
	 */
	private void getData() {
		if (!globalVariablesp.getString(
				globalVariablesp.getString("CmdCode", "") + "CmdValue",
				"").equals("")) {
			String str[] = globalVariablesp
					.getString(
							globalVariablesp.getString("CmdCode", "")
									+ "CmdValue", "").split(",");
			  // For 1002 the whole stored string is the offset. It is compared numerically with
			  // Double, so "8" matches "8.0". A non-numeric entry throws NumberFormatException,
			  // which is caught for that item.
			  if (globalVariablesp.getString("CmdCode", "").equals("1002")) {
				  String timeStr=globalVariablesp.getString(globalVariablesp.getString("CmdCode", "") + "CmdValue",
							"");
				  for (int i = 0; i < timeZoneModelList.size(); i++) { 
					 	try {
							if (Double.valueOf(timeStr).equals(Double.valueOf(timeZoneModelList.get(i).OffsetTime))) {
								currentTimeZone = i;
								Log.i("currentTimeZone", currentTimeZone + "");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					  }
			}
			
			try {
				// There is no break, so the last list entry whose Value equals str[0] sets
				// currentLanguagean.
				for (int i = 0; i < languageanModelList.size(); i++) { 
					try {
						if (str[0].equals(languageanModelList.get(i).Value)) {
							currentLanguagean = i;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// With an empty language list, get throws; the exception is caught and the label
				// and value stay as they were.
				try {
					languagean_tv.setText(languageanModelList.get(currentLanguagean).LanguageName);
					LanguageanValue = languageanModelList.get(currentLanguagean).LanguageName;
					value = languageanModelList.get(currentLanguagean).Value;
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
				try {
					for (int i = 0; i < timeZoneModelList.size(); i++) {
						try {
							// For 1002 the split has a single element, so str[1] throws on each
							// item and is caught. currentTimeZone then keeps the index found in
							// the 1002 loop above.
							Log.i("currentTimeZone", Double.valueOf(str[1]) + "," + Double.valueOf(timeZoneModelList.get(i).OffsetTime));
							if (Double.valueOf(str[1]).equals(Double.valueOf(timeZoneModelList.get(i).OffsetTime))) {
								currentTimeZone = i;
								Log.i("currentTimeZone", currentTimeZone + "");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
				// Seeds the label, TimeZoneValue and offsetTime from the chosen index, so a Submit
				// without reopening the picker resends the restored offset.
				try {
					timeZone_tv.setText(timeZoneModelList.get(currentTimeZone).TimeZoneName);
					TimeZoneValue = timeZoneModelList.get(currentTimeZone).TimeZoneName;
					offsetTime = timeZoneModelList.get(currentTimeZone).OffsetTime;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			languageanNull = "null";
			timeZoneNull = "null";
		} else {
			// With no stored value the labels are cleared, and value and offsetTime remain "".
			try {
				languagean_tv.setText("");
			} catch (Exception e) {

			}
			try {
				timeZone_tv.setText("");
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Loads the language list. The string "NetworkError" marks a network failure; otherwise the
	 * state is read back from the DAL. Only state 0 goes on to load time zones; any other state or
	 * a network error dismisses the dialog and ends the chain.
	 */
	class AsyncLanguageanDAL extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			languageanDAL = new LanguageanDAL();

			return languageanDAL.LanguageanDAL(languageanRequestModel);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!result.equals("NetworkError")) {
				int state = languageanDAL.returnState();
				if (state == Constant.State_0) {
					// Items are appended to the list, not used to replace it.
					languageanModelList.addAll(languageanDAL.returnLanguageanListModel().Items);

					try {
						// Any earlier time zone task is cancelled before a new one starts; an
						// exception from cancel is swallowed.
						LanguageAndTimeZoneActivity.this.asyncTimeZoneListDAL
								.cancel(true);
					} catch (Exception e) {

					}

					asyncTimeZoneListDAL = new AsyncTimeZoneListDAL();
					asyncTimeZoneListDAL
							.executeOnExecutor(
									Executors.newCachedThreadPool(),
									new String[0]);
				} else {
					progressDialog.dismiss();
				}
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
				progressDialog.dismiss();
			}

		}

	}

	/**
	 * 下发到设备
	 */
	class AsyncSendCommandToDevices_Peltera extends
			AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Sends sendCommandModel with the Params that the Submit click set just before
			// starting this task.
			sendCommandDAL = new SendCommandDAL();
			return sendCommandDAL.SendCommand(sendCommandModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// A network error and every non-zero state only show a toast; only state 0 saves
			// Params. The dialog is dismissed on every path.
			if (result.equals("NetworkError")) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			} else {
				int state = sendCommandDAL.returnState();
				if (state == Constant.State_0) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.OrderSet_SendSuccess),
							Toast.LENGTH_LONG).show();
					// Saved under CmdCode + "CmdValue", e.g. "1002CmdValue", which is the key
					// getData reads the next time the screen opens. commit writes synchronously.
					globalVariablesp
							.edit()
							.putString(
									globalVariablesp.getString("CmdCode", "")
											+ "CmdValue",
									sendCommandModel.Params).commit();

				} else if (state == Constant.State_1800) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_State_1800), Toast.LENGTH_SHORT)
							.show();
				} else if (state == Constant.State_1801) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_State_1801), Toast.LENGTH_SHORT)
							.show();
				} else if (state == Constant.State_1802) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_State_1802), Toast.LENGTH_SHORT)
							.show();
				}
				else {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.OrderSet_SendFailure),
							Toast.LENGTH_SHORT).show();
				}
			}

			progressDialog.dismiss();
		}
	}

	/**
	 * Loads the time zone list with the same token and language as the language request. getData
	 * runs for every result except a network error, even when the state is not 0, and then uses
	 * whatever lists are loaded.
	 */
	class AsyncTimeZoneListDAL extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			timeZoneListDAL = new TimeZoneListDAL();
			return timeZoneListDAL.TimeZoneListDAL(languageanRequestModel);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!result.equals("NetworkError")) {
				int state = timeZoneListDAL.returnState();
				if (state == Constant.State_0) {
					timeZoneModelList.addAll(timeZoneListDAL
							.returnTimeZoneListModel().Items);
				}
				getData();
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			// The chain ends here, so the dialog shown in onCreate is dismissed in every case.
			progressDialog.dismiss();
		}

	}

}
