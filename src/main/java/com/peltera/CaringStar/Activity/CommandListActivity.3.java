package com.peltera.CaringStar.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import com.peltera.dibaole.R;

public class CommandListActivity extends BaseActivity {

	private Context context;
	private TextView TitleText;
	private PopupWindow DialogPopupWindow;

	private Boolean checkChange = true;
	private String CommandCode = "";// 命令代码
	private String SMSContent = "";// 短信内容
	private SharedPreferences globalVariablesp;

	private TextView Period1StarTime_TextView;
	private TextView Period1EndTime_TextView;
	private TextView Period2StarTime_TextView;
	private TextView Period2EndTime_TextView;

	private String OrderSet_1012_RadioGroupType = "-1";// 设置类型 -1 未选择 600 10
														// 3600 60 1

	/****** 短信*****/
	private void SMSAlertDialog(String title) {
		OrderSet_1012_RadioGroupType = "-1";// 打开时置空
		String OrderString = globalVariablesp.getString(
				globalVariablesp.getInt("DeviceID", -1) + CommandCode, "");
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.dialog_popuwindow_view,
				null, true);
		TextView DialogTitle_TextView = (TextView) view
				.findViewById(R.id.DialogTitle_TextView);
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		DialogTitle_TextView.setText(title);
		/*** 8012 号码设置 ***/
		LinearLayout OrderSet_0002_LinearLayout = (LinearLayout) view
				.findViewById(R.id.OrderSet_0002_LinearLayout);
		final EditText QinQingOne = (EditText) view
				.findViewById(R.id.QinQingOne);
		final EditText QinQingTwo = (EditText) view
				.findViewById(R.id.QinQingTwo);
		final EditText QinQingThree = (EditText) view
				.findViewById(R.id.QinQingThree);
		/*** 8013 号码设置 ***/
		LinearLayout OrderSet_8013_LinearLayout = (LinearLayout) view
				.findViewById(R.id.OrderSet_8013_LinearLayout);
		final EditText OrderSet_8013_Number1 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number1);
		final EditText OrderSet_8013_Number2 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number2);
		final EditText OrderSet_8013_Number3 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number3);
		final EditText OrderSet_8013_Number4 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number4);
		final EditText OrderSet_8013_Number5 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number5);
		final EditText OrderSet_8013_Number6 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number6);
		final EditText OrderSet_8013_Number7 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number7);
		final EditText OrderSet_8013_Number8 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number8);
		final EditText OrderSet_8013_Number9 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number9);
		final EditText OrderSet_8013_Number10 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number10);
		final EditText OrderSet_8013_Number11 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number11);
		final EditText OrderSet_8013_Number12 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number12);
		final EditText OrderSet_8013_Number13 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number13);
		final EditText OrderSet_8013_Number14 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number14);
		final EditText OrderSet_8013_Number15 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number15);
		final EditText OrderSet_8013_Number16 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number16);
		final EditText OrderSet_8013_Number17 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number17);
		final EditText OrderSet_8013_Number18 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number18);
		final EditText OrderSet_8013_Number19 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number19);
		final EditText OrderSet_8013_Number20 = (EditText) view
				.findViewById(R.id.OrderSet_8013_Number20);
		/*** 8014 时段设置 ***/
		LinearLayout OrderSet_8014_LinearLayout = (LinearLayout) view
				.findViewById(R.id.OrderSet_8014_LinearLayout);
		Period1StarTime_TextView = (TextView) view
				.findViewById(R.id.Period1StarTime_TextView);
		Period1StarTime_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period1StarTime_TextView.getText()
						.toString(), Period1StarTime_TextView);
			}
		});
		Period1EndTime_TextView = (TextView) view
				.findViewById(R.id.Period1EndTime_TextView);
		Period1EndTime_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period1EndTime_TextView.getText()
						.toString(), Period1EndTime_TextView);
			}
		});
		Period2StarTime_TextView = (TextView) view
				.findViewById(R.id.Period2StarTime_TextView);
		Period2StarTime_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period2StarTime_TextView.getText()
						.toString(), Period2StarTime_TextView);
			}
		});
		Period2EndTime_TextView = (TextView) view
				.findViewById(R.id.Period2EndTime_TextView);
		Period2EndTime_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePickerFragment(Period2EndTime_TextView.getText()
						.toString(), Period2EndTime_TextView);
			}
		});
		/*** 8015 间隔设置 ***/

		LinearLayout OrderSet_1012_LinearLayout = (LinearLayout) view
				.findViewById(R.id.OrderSet_1012_LinearLayout);
		final RadioButton OrderSet_1012_RadioButton1 = (RadioButton) view
				.findViewById(R.id.OrderSet_1012_RadioButton1);
		final RadioButton OrderSet_1012_RadioButton2 = (RadioButton) view
				.findViewById(R.id.OrderSet_1012_RadioButton2);
		final RadioButton OrderSet_1012_RadioButton3 = (RadioButton) view
				.findViewById(R.id.OrderSet_1012_RadioButton3);
		OrderSet_1012_RadioButton1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (checkChange) {
							if (isChecked) {
								OrderSet_1012_RadioGroupType = "600";
								checkChange = false;
								OrderSet_1012_RadioButton2.setChecked(false);
								OrderSet_1012_RadioButton3.setChecked(false);
								checkChange = true;
								Log.i("HttpURLConnection",
										"OrderSet_1012_RadioGroupType="
												+ OrderSet_1012_RadioGroupType);
							} else {
								OrderSet_1012_RadioButton1.setChecked(true);
							}
						}
					}
				});
		OrderSet_1012_RadioButton2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (checkChange) {
							if (isChecked) {
								OrderSet_1012_RadioGroupType = "3600";
								checkChange = false;
								OrderSet_1012_RadioButton1.setChecked(false);
								OrderSet_1012_RadioButton3.setChecked(false);
								checkChange = true;
								Log.i("HttpURLConnection",
										"OrderSet_1012_RadioGroupType="
												+ OrderSet_1012_RadioGroupType);
							} else {
								OrderSet_1012_RadioButton2.setChecked(true);
							}
						}
					}
				});
		OrderSet_1012_RadioButton3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (checkChange) {
							if (isChecked) {
								OrderSet_1012_RadioGroupType = "60";
								checkChange = false;
								OrderSet_1012_RadioButton1.setChecked(false);
								OrderSet_1012_RadioButton2.setChecked(false);
								checkChange = true;
								Log.i("HttpURLConnection",
										"OrderSet_1012_RadioGroupType="
												+ OrderSet_1012_RadioGroupType);
							} else {
								OrderSet_1012_RadioButton3.setChecked(true);
							}
						}
					}
				});

		/******** 设置显示内容 ********/
		if ("8012".equals(CommandCode)) {
			OrderSet_0002_LinearLayout.setVisibility(View.VISIBLE);
			QinQingThree.setVisibility(View.GONE);
			if (!OrderString.equals("")) {
				String strings[] = OrderString.split(",");
				QinQingOne.setText(strings[0]);
				try {
					QinQingTwo.setText(strings[1]);
				} catch (Exception e) {

				}
			}
		} else if ("8013".equals(CommandCode)) {
			OrderSet_8013_LinearLayout.setVisibility(View.VISIBLE);
			if (!OrderString.equals("")) {
				// keep trailing empty numbers so all 20 slots are present
				String strings[] = OrderString.split(",", -1);
				OrderSet_8013_Number1.setText(strings[0]);
				OrderSet_8013_Number2.setText(strings[1]);
				OrderSet_8013_Number3.setText(strings[2]);
				OrderSet_8013_Number4.setText(strings[3]);
				OrderSet_8013_Number5.setText(strings[4]);
				OrderSet_8013_Number6.setText(strings[5]);
				OrderSet_8013_Number7.setText(strings[6]);
				OrderSet_8013_Number8.setText(strings[7]);
				OrderSet_8013_Number9.setText(strings[8]);
				OrderSet_8013_Number10.setText(strings[9]);
				OrderSet_8013_Number11.setText(strings[10]);
				OrderSet_8013_Number12.setText(strings[11]);
				OrderSet_8013_Number13.setText(strings[12]);
				OrderSet_8013_Number14.setText(strings[13]);
				OrderSet_8013_Number15.setText(strings[14]);
				OrderSet_8013_Number16.setText(strings[15]);
				OrderSet_8013_Number17.setText(strings[16]);
				OrderSet_8013_Number18.setText(strings[17]);
				OrderSet_8013_Number19.setText(strings[18]);
				OrderSet_8013_Number20.setText(strings[19]);
			}
		} else if ("8014".equals(CommandCode)) {
			OrderSet_8014_LinearLayout.setVisibility(View.VISIBLE);
			if (!OrderString.equals("")) {
				String strings[] = OrderString.split(",");
				Period1StarTime_TextView.setText(strings[0]);
				Period1EndTime_TextView.setText(strings[1]);
				Period2StarTime_TextView.setText(strings[2]);
				Period2EndTime_TextView.setText(strings[3]);
			}
		} else if ("8015".equals(CommandCode)) {
			OrderSet_1012_LinearLayout.setVisibility(View.VISIBLE);
			if (!OrderString.equals("")) {
				if ("600".equals(OrderString)) {
					OrderSet_1012_RadioButton1.setChecked(true);
				} else if ("3600".equals(OrderString)) {
					OrderSet_1012_RadioButton2.setChecked(true);
				} else if ("60".equals(OrderString)) {
					OrderSet_1012_RadioButton3.setChecked(true);
				}
			}
		}
		TextView Confirm_TextView = (TextView) view
				.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (globalVariablesp.getString("SIM", "").equals("")) {
					showDialogPopupWindow(
							getResources().getString(
									R.string.HomeMainFragment_SIM_Null), "SIM");
				} else {
					if ("8012".equals(CommandCode)) {
						globalVariablesp
								.edit()
								.putString(
										globalVariablesp.getInt("DeviceID", -1)
												+ CommandCode,
										QinQingOne.getText().toString() + ","
												+ QinQingTwo.getText()
														.toString()).commit();
						String CuttentSMSContent = String.format(SMSContent,
								QinQingOne.getText().toString(), QinQingTwo
										.getText().toString());
						sendSMS(globalVariablesp.getString("SIM", ""),
								CuttentSMSContent);
					} else if ("8013".equals(CommandCode)) {
						globalVariablesp
								.edit()
								.putString(
										globalVariablesp.getInt("DeviceID", -1)
												+ CommandCode,
										OrderSet_8013_Number1.getText()
												.toString()
												+ ","
												+ OrderSet_8013_Number2
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number3
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number4
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number5
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number6
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number7
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number8
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number9
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number10
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number11
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number12
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number13
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number14
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number15
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number16
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number17
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number18
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number19
														.getText().toString()
												+ ","
												+ OrderSet_8013_Number20
														.getText().toString())
								.commit();
						String CuttentSMSContent = String.format(SMSContent,
								OrderSet_8013_Number1.getText().toString(),
								OrderSet_8013_Number2.getText().toString(),
								OrderSet_8013_Number3.getText().toString(),
								OrderSet_8013_Number4.getText().toString(),
								OrderSet_8013_Number5.getText().toString(),
								OrderSet_8013_Number6.getText().toString(),
								OrderSet_8013_Number7.getText().toString(),
								OrderSet_8013_Number8.getText().toString(),
								OrderSet_8013_Number9.getText().toString(),
								OrderSet_8013_Number10.getText().toString(),
								OrderSet_8013_Number11.getText().toString(),
								OrderSet_8013_Number12.getText().toString(),
								OrderSet_8013_Number13.getText().toString(),
								OrderSet_8013_Number14.getText().toString(),
								OrderSet_8013_Number15.getText().toString(),
								OrderSet_8013_Number16.getText().toString(),
								OrderSet_8013_Number17.getText().toString(),
								OrderSet_8013_Number18.getText().toString(),
								OrderSet_8013_Number19.getText().toString(),
								OrderSet_8013_Number20.getText().toString());
						sendSMS(globalVariablesp.getString("SIM", ""),
								CuttentSMSContent);
					} else if ("8014".equals(CommandCode)) {
						if (Period1StarTime_TextView.getText().toString()
								.equals("")
								|| Period1EndTime_TextView.getText().toString()
										.equals("")
								|| Period2StarTime_TextView.getText()
										.toString().equals("")
								|| Period2EndTime_TextView.getText().toString()
										.equals("")) {
							Toast.makeText(context,
									R.string.OrderSet_8014_PeriodTips,
									Toast.LENGTH_SHORT).show();
						} else {
							globalVariablesp
									.edit()
									.putString(
											globalVariablesp.getInt("DeviceID",
													-1)
													+ CommandCode,
											Period1StarTime_TextView.getText()
													.toString()
													+ ","
													+ Period1EndTime_TextView
															.getText()
															.toString()
													+ ","
													+ Period2StarTime_TextView
															.getText()
															.toString()
													+ ","
													+ Period2EndTime_TextView
															.getText()
															.toString())
									.commit();
							String CuttentSMSContent = String.format(
									SMSContent, Period1StarTime_TextView
											.getText().toString(),
									Period1EndTime_TextView.getText()
											.toString(), Period2StarTime_TextView
											.getText().toString(),
									Period2EndTime_TextView.getText()
											.toString());
							sendSMS(globalVariablesp.getString("SIM", ""),
									CuttentSMSContent);
						}
					} else if ("8015".equals(CommandCode)) {
						if ("-1".equals(OrderSet_1012_RadioGroupType)) {
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.OrderSet_null),
									Toast.LENGTH_SHORT).show();
						} else {
							globalVariablesp
									.edit()
									.putString(
											globalVariablesp.getInt("DeviceID",
													-1)
													+ CommandCode,
											OrderSet_1012_RadioGroupType)
									.commit();
							String CuttentSMSContent = String.format(SMSContent,
									(Integer
											.valueOf(OrderSet_1012_RadioGroupType) / 60)
											+ "");
							sendSMS(globalVariablesp.getString("SIM", ""),
									CuttentSMSContent);
						}
					} else {
						sendSMS(globalVariablesp.getString("SIM", ""),
								SMSContent);
					}
				}
			}
		});
		TextView Cancel_TextView = (TextView) view
				.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});

		DialogPopupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);

		DialogPopupWindow.setTouchable(true);// 触摸点击
		DialogPopupWindow.setOutsideTouchable(true);

		DialogPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		DialogPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
		if (Build.VERSION.SDK_INT != 24) {
			DialogPopupWindow.update();
		}
	}

}
