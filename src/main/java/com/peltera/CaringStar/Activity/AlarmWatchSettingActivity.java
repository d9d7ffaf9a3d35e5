/*
 * Lets the user edit one alarm of a device and send the change as a command. The alarm's current
 * value arrives in the Intent and is parsed into a time and a repeat mode: once, every day, or a
 * custom set of weekdays. Clicks on the checkboxes and weekday images update shared fields,
 * especially the seven day flags. On submit, setCheckValue encodes the mode, setValue merges this
 * alarm with the values of the other alarms, and AsyncSetAlarmWatch sends the joined string
 * through SendCommandDAL. On success, the new value of this alarm goes back to the calling
 * activity.
 */
package com.peltera.CaringStar.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.Calendar;

public class AlarmWatchSettingActivity extends BaseActivity
{

    /**
     * Pressing this runs the submit path in onClickListener.
     */
    private Button alarmWatchSettingConfigBut;// 设定 按钮

    /**
     * Shows the chosen time as HH:MM. Clicking it opens the time picker.
     */
    private TextView alarmWatchSettingTime;// 闹钟时间

    /**
     * Once, every day and custom act as three radio buttons; onCheckChangeListener unchecks the
     * other two when one is checked.
     */
    private CheckBox alarmWatchSettingOnceCheck; // 一次

    private CheckBox alarmWatchSettingEveryDayCheck; // 每天

    private CheckBox alarmWatchSettingCustomCheck; // 自定义

    /**
     * The seven weekday images act as hand-made checkboxes. Their drawable and the matching
     * isXxxCheck flag are always changed together.
     */
    private ImageView alarmWatchSettingSundayCheck; // 星期天

    private ImageView alarmWatchSettingMondayCheck; // 星期一

    private ImageView alarmWatchSettingTuesdayCheck; // 星期二

    private ImageView alarmWatchSettingWednesdayCheck; // 星期三

    private ImageView alarmWatchSettingThirsdayCheck; // 星期四

    private ImageView alarmWatchSettingFridayCheck; // 星期五

    private ImageView alarmWatchSettingSaturdayCheck; // 星期六

    /**
     * These rows are hidden when CmdCode is "1011", which leaves only the custom mode visible.
     */
    private RelativeLayout AlarmWatchSetting_Once;

    private RelativeLayout AlarmWatchSetting_EveryDay;

    /**
     * All seven day flags are inverted: true means the day is NOT selected, and false means the
     * alarm rings that day. setCustomChooseValue turns true into "0" and false into "1".
     */
    private boolean isSundayCheck = true;

    private boolean isMondayCheck = true;

    private boolean isTuesdayCheck = true;

    private boolean isWednesdayCheck = true;

    private boolean isThirsdayCheck = true;

    private boolean isFridayCheck = true;

    private boolean isSaturdayCheck = true;

    private Context context;

    private Dialog progressDialog;

    private TextView textview_title;// 标题

    private ImageView button_Back;// 返回键

    /**
     * The picker starts from mHour and mMinute. They begin at the current time in initViews, are
     * replaced by the incoming alarm time in getDate, and are replaced again on each picker
     * confirm.
     */
    private int mHour;

    private int mMinute;

    private Calendar calendar;

    /**
     * Time in HH:MM form. It stays empty unless getDate parses an incoming value or the picker is
     * confirmed.
     */
    private String pickTime = "";

    /**
     * Full parameter string sent to the server: this alarm placed among the other alarms, joined
     * by commas.
     */
    private String content = "";

    private SharedPreferences globalVariablesp;

    /**
     * Encoded value of this alarm only, e.g. "07:30-1-2". On success it is returned to the caller
     * as cmdvalue1.
     */
    String contentValue = "";

    /**
     * Mode suffix built by setCheckValue: "-1", "-2", "-3-" plus seven digits, or empty when no
     * mode is checked. Empty blocks submission.
     */
    private String AralmWatchValue = ""; // 设置的几种情况，单次，每天，几个星期中

    /**
     * "1" and "2" choose the first and second slot in setValue. Any other value, including empty,
     * appends this alarm after the other values.
     */
    private String whichAlarmWatch = ""; // 第几个闹钟

    /**
     * Comma-separated values of the other alarms, as passed in by the caller under "otherValue".
     */
    private String othercmdValue = ""; // 其他闹钟的值

    private String cmdvalue = "";

    private SendCommandDAL sendCommandDAL;

    private SendCommandModel sendCommandModel;

    /**
     * A new task is created for each submit, because an AsyncTask can execute only once. The
     * instance from onCreate gives the progress dialog's cancel listener a task object before any
     * submit.
     */
    private AsyncSetAlarmWatch asyncSetAlarmWatch;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Device id, model and token are read once here and reused for every send. CmdCode is read
        // again per send in doInBackground.
        globalVariablesp = this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        setContentView(R.layout.alarm_watch_setting_layout);

        asyncSetAlarmWatch = new AsyncSetAlarmWatch();
        sendCommandDAL = new SendCommandDAL();
        sendCommandModel = new SendCommandModel();

        // -1 and empty strings are the fallbacks when the keys are absent from the preferences.
        sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
        sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
        // initViews must run before initTitleMenu, because initTitleMenu reads the context field
        // that initViews sets.
        initViews();
        initTitleMenu();
    }

    // 得到其他界面传过来的值，填充界面
    private void getDate()
    {
        // The expected cmdvalue is "HH:MM-1-mode[-days]". For example, "07:30-1-3-0100001" splits
        // into ["07:30","1","3","0100001"], which gives mHour 7, mMinute 30, custom mode, and
        // Monday plus Saturday selected.
        Intent intent = this.getIntent();
        // If extras are absent or cmdvalue is malformed, the exception stops parsing at that step.
        // Fields already set keep their new values, and everything else keeps the defaults from
        // initViews.
        try
        {
            cmdvalue = intent.getExtras().getString("cmdvalue");
            whichAlarmWatch = intent.getExtras().getString("whichAlarmWatch");
            othercmdValue = intent.getExtras().getString("otherValue");
            System.out.println("----cmdvalue  " + cmdvalue);
            // str[1] is read but not used. The outgoing value always writes "1" in that position
            // when it is rebuilt on submit.
            String[] str = cmdvalue.split("-");
            pickTime = str[0];  //11:00
            String s = str[1];  //闹钟开关 固定是1
            mHour = Integer.parseInt(pickTime.split(":")[0]); // 设定好的时间
            mMinute = Integer.parseInt(pickTime.split(":")[1]); // 设定好的时间
            String s1 = str[2];  //状态 1代表一次，2代表每天，3代表几个星期的组合
            // Runs before the label is set. If str[2] or, for mode 3, str[3] is missing, the
            // resulting exception also leaves the time label unchanged.
            setAlarmWatchState(str);// 设置三个按钮状态

            // After a successful parse pickTime is non-empty, so this guard only matters if str[0]
            // is an empty string. Even then, the parseInt above throws first.
            if (!pickTime.equals(""))
            {
                alarmWatchSettingTime.setText(pickTime);
            }
        }
        catch (Exception e)
        {
        }

    }

    // ------根据传过来的值设置，单次、每天、几个星期中的哪几个星期
    @SuppressWarnings("unused")
    private void setAlarmWatchState(String[] str)
    {
        // Only "1", "2" and "3" change the UI. Any other mode leaves all three checkboxes
        // unchecked, and submitting in that state shows the empty-input toast.
        String AlarmWatchNum = str[2];
        if (AlarmWatchNum.equals("1")) // 一次
        {
            alarmWatchSettingOnceCheck.setChecked(true); // 一次闹钟
        }
        else if (AlarmWatchNum.equals("2")) // 每天
        {
            alarmWatchSettingEveryDayCheck.setChecked(true); // 每天
        }
        else if (AlarmWatchNum.equals("3"))
        {
            // Checking this box also fires onCheckChangeListener. That listener unchecks the other
            // two boxes and makes the day images clickable, so the days set below remain.
            alarmWatchSettingCustomCheck.setChecked(true);
            // Each of the seven characters maps to one day, Sunday first, and "1" selects that
            // day. The string needs at least seven characters, or substring throws and later days
            // are left unselected.
            String repeatNum = str[3];

            System.out.println("---" + repeatNum);
            setAlarmCustomCanClick();// 让每个星期CHECK 可点击
            if (repeatNum.substring(0, 1).equals("1"))// 星期天
            {
                alarmWatchSettingSundayCheck.setBackgroundResource(R.drawable.check_box_y);
                // Clearing the flag marks Sunday as selected, because the day flags are inverted.
                isSundayCheck = false;
            }
            if (repeatNum.substring(1, 2).equals("1"))// 星期一
            {
                alarmWatchSettingMondayCheck.setBackgroundResource(R.drawable.check_box_y);
                isMondayCheck = false;
            }
            if (repeatNum.substring(2, 3).equals("1"))// 星期二
            {
                alarmWatchSettingTuesdayCheck.setBackgroundResource(R.drawable.check_box_y);
                isTuesdayCheck = false;
            }
            if (repeatNum.substring(3, 4).equals("1"))// 星期三
            {
                alarmWatchSettingWednesdayCheck.setBackgroundResource(R.drawable.check_box_y);
                isWednesdayCheck = false;
            }
            if (repeatNum.substring(4, 5).equals("1"))// 星期四
            {
                alarmWatchSettingThirsdayCheck.setBackgroundResource(R.drawable.check_box_y);
                isThirsdayCheck = false;
            }
            if (repeatNum.substring(5, 6).equals("1"))// 星期五
            {
                alarmWatchSettingFridayCheck.setBackgroundResource(R.drawable.check_box_y);
                isFridayCheck = false;
            }
            if (repeatNum.substring(6, 7).equals("1"))// 星期六
            {
                alarmWatchSettingSaturdayCheck.setBackgroundResource(R.drawable.check_box_y);
                isSaturdayCheck = false;
            }

        }
    }

    /**
     * Order matters here. context must be set before initProgressDialog uses it. The views must be
     * found before the listeners are attached. The reset must come before getDate, so that
     * incoming values override the defaults.
     */
    private void initViews()
    {
        context = this;
        initProgressDialog();// 初始化进度条

        alarmWatchSettingTime = (TextView)this.findViewById(R.id.AlarmWatchSetting_time);
        alarmWatchSettingConfigBut = (Button)this.findViewById(R.id.AlarmWatchSetting_But);
        calendar = Calendar.getInstance();
        // Default picker time is the current device time. It is used when no alarm value was
        // passed in.
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

        AlarmWatchSetting_Once = (RelativeLayout)findViewById(R.id.AlarmWatchSetting_Once);
        AlarmWatchSetting_EveryDay = (RelativeLayout)findViewById(R.id.AlarmWatchSetting_EveryDay);
        // The CmdCode comparison uses the same preference that doInBackground sends as the command
        // code.
        if (globalVariablesp.getString("CmdCode", "").equals("1011"))
        {
            AlarmWatchSetting_Once.setVisibility(View.GONE);
            AlarmWatchSetting_EveryDay.setVisibility(View.GONE);
        }

        alarmWatchSettingOnceCheck = (CheckBox)findViewById(R.id.AlarmWatchSetting_Once_Checked); // 一次
        alarmWatchSettingEveryDayCheck = (CheckBox)findViewById(R.id.AlarmWatchSetting_EveryDay_Checked); // 每天
        alarmWatchSettingCustomCheck = (CheckBox)findViewById(R.id.AlarmWatchSetting_Custom_Checked); // 定制
        alarmWatchSettingSundayCheck = (ImageView)findViewById(R.id.AlarmWatchSetting_sunday_Checked); // 星期天
        alarmWatchSettingMondayCheck = (ImageView)findViewById(R.id.AlarmWatchSetting_monday_Checked); // 星期一
        alarmWatchSettingTuesdayCheck = (ImageView)findViewById(R.id.AlarmWatchSetting_tuesday_Checked); // 星期二
        alarmWatchSettingWednesdayCheck = (ImageView)findViewById(R.id.AlarmWatchSetting_wednesday_Checked); // 星期三
        alarmWatchSettingThirsdayCheck = (ImageView)findViewById(R.id.AlarmWatchSetting_thirsday_Checked); // 星期四
        alarmWatchSettingFridayCheck = (ImageView)findViewById(R.id.AlarmWatchSetting_friday_Checked); // 星期五
        alarmWatchSettingSaturdayCheck = (ImageView)findViewById(R.id.AlarmWatchSetting_saturday_Checked); // 星期六

        alarmWatchSettingOnceCheck.setOnCheckedChangeListener(onCheckChangeListener);
        alarmWatchSettingEveryDayCheck.setOnCheckedChangeListener(onCheckChangeListener);
        alarmWatchSettingCustomCheck.setOnCheckedChangeListener(onCheckChangeListener);
        alarmWatchSettingConfigBut.setOnClickListener(onClickListener);
        alarmWatchSettingTime.setOnClickListener(onClickListener);
        alarmWatchSettingSundayCheck.setOnClickListener(onClickListener);
        alarmWatchSettingMondayCheck.setOnClickListener(onClickListener);
        alarmWatchSettingTuesdayCheck.setOnClickListener(onClickListener);
        alarmWatchSettingWednesdayCheck.setOnClickListener(onClickListener);
        alarmWatchSettingThirsdayCheck.setOnClickListener(onClickListener);
        alarmWatchSettingFridayCheck.setOnClickListener(onClickListener);
        alarmWatchSettingSaturdayCheck.setOnClickListener(onClickListener);

        // Starts with every day unselected and unclickable. Only checking the custom box makes the
        // days clickable.
        setAlarmWatchNormalChooseState(); // 设置为不能选择的状态，让定制不能选择
        getDate();// 得到其他界面传过来的值，填充界面，根据传过来的值设置，单次、每天、几个星期中的哪几个星期
    }

    // 设置为不能选择的状态 让定制不能选择
    private void setAlarmWatchNormalChooseState()
    {
        alarmWatchSettingSundayCheck.setBackgroundResource(R.drawable.check_box); // 星期天CHECK
        alarmWatchSettingSundayCheck.setClickable(false);
        isSundayCheck = true;

        alarmWatchSettingMondayCheck.setBackgroundResource(R.drawable.check_box); // 星期一CHECK
        alarmWatchSettingMondayCheck.setClickable(false);
        isMondayCheck = true;

        alarmWatchSettingTuesdayCheck.setBackgroundResource(R.drawable.check_box); // 星期二CHECK
        alarmWatchSettingTuesdayCheck.setClickable(false);
        isTuesdayCheck = true;

        alarmWatchSettingWednesdayCheck.setBackgroundResource(R.drawable.check_box); // 星期三CHECK
        alarmWatchSettingWednesdayCheck.setClickable(false);
        isWednesdayCheck = true;

        alarmWatchSettingThirsdayCheck.setBackgroundResource(R.drawable.check_box); // 星期四CHECK
        alarmWatchSettingThirsdayCheck.setClickable(false);
        isThirsdayCheck = true;

        alarmWatchSettingFridayCheck.setBackgroundResource(R.drawable.check_box); // 星期五CHECK
        alarmWatchSettingFridayCheck.setClickable(false);
        isFridayCheck = true;

        alarmWatchSettingSaturdayCheck.setBackgroundResource(R.drawable.check_box); // 星期六CHECK
        alarmWatchSettingSaturdayCheck.setClickable(false);
        isSaturdayCheck = true;
    }

    // 让每个星期CHECK 可点击
    private void setAlarmCustomCanClick()
    {
        alarmWatchSettingSundayCheck.setClickable(true); // 星期天 可点击
        alarmWatchSettingMondayCheck.setClickable(true); // 星期一 可点击
        alarmWatchSettingTuesdayCheck.setClickable(true); // 星期二 可点击
        alarmWatchSettingWednesdayCheck.setClickable(true); // 星期三 可点击
        alarmWatchSettingThirsdayCheck.setClickable(true); // 星期四 可点击
        alarmWatchSettingFridayCheck.setClickable(true); // 星期五 可点击
        alarmWatchSettingSaturdayCheck.setClickable(true); // 星期六 可点击
    }

    // 选放提交时候的值 ，提交给服务器周几是否闹钟
    private void setCheckValue()
    {
        AralmWatchValue = "";
        if (alarmWatchSettingOnceCheck.isChecked())
        {
            AralmWatchValue = "-1";
        }
        else if (alarmWatchSettingEveryDayCheck.isChecked())
        {
            AralmWatchValue = "-2";
        }
        else if (alarmWatchSettingCustomCheck.isChecked())
        {
            setCustomChooseValue();// ---指令的值，获取到自定义的值
        }

    }

    // --获取用户自定义时候的值，7天都有数据，1代表闹钟，0代表不闹钟
    private void setCustomChooseValue()
    {
        String sundayValue = "";
        String mondayValue = "";
        String tuesdayValue = "";
        String wednesdayayValue = "";
        String thirsdayValue = "";
        String fridayValue = "";
        String saturdayValue = "";
        if (isSundayCheck)
        {
            sundayValue = "0";
        }
        else
        {
            sundayValue = "1";
        }
        if (isMondayCheck)
        {
            mondayValue = "0";
        }
        else
        {
            mondayValue = "1";
        }
        if (isTuesdayCheck)
        {
            tuesdayValue = "0";
        }
        else
        {
            tuesdayValue = "1";
        }
        if (isWednesdayCheck)
        {
            wednesdayayValue = "0";
        }
        else
        {
            wednesdayayValue = "1";
        }
        if (isThirsdayCheck)
        {
            thirsdayValue = "0";
        }
        else
        {
            thirsdayValue = "1";
        }
        if (isFridayCheck)
        {
            fridayValue = "0";
        }
        else
        {
            fridayValue = "1";
        }
        if (isSaturdayCheck)
        {
            saturdayValue = "0";
        }
        else
        {
            saturdayValue = "1";
        }

        AralmWatchValue = "-3" + "-" + sundayValue + mondayValue + tuesdayValue + wednesdayayValue + thirsdayValue + fridayValue + saturdayValue;
    }

    // ---把当前闹钟的值放到对应位置，其他闹钟的值用,隔开
    private String setValue(String i, String contentValue)
    {
        String contentValue1 = "";
        if (i.equals("1")) //  第一个闹钟
        {
            contentValue1 = contentValue + "," + othercmdValue;
        }
        else if (i.equals("2")) //  第二个闹钟
        {
            // For slot 2, othercmdValue must contain a comma, or index 1 throws
            // ArrayIndexOutOfBoundsException inside the click handler.
            contentValue1 = othercmdValue.split(",")[0] + "," + contentValue + "," + othercmdValue.split(",")[1];
        }
        else
        {
            contentValue1 = othercmdValue + "," + contentValue;
        }
        return contentValue1;
    }

    private void initTitleMenu()
    {

        textview_title = (TextView)findViewById(R.id.main_title_textview_left);// 标题
        textview_title.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch_setting));
        textview_title.setVisibility(View.VISIBLE);

        button_Back = (ImageView)findViewById(R.id.main_title_button_left);// 返回键
        button_Back.setImageResource(R.drawable.app_back);
        button_Back.setVisibility(View.VISIBLE);
        // Back closes the screen without calling setResult, so the caller receives no alarm value.
        button_Back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    // 初始化进度条
    private void initProgressDialog()
    {
        ToolsClass toolsClass = new ToolsClass();
        progressDialog =
        toolsClass.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // Cancelling the dialog with the back key also cancels the request through the listener
        // below.
        progressDialog.setCancelable(true); // cancel可被取消
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        { // 设置返回键为关闭 进度条
            public void onCancel(DialogInterface dialog)
            {
                // Reads the field when the cancel happens, so it stops the most recent task
                // started by submit. A cancelled AsyncTask gets onCancelled instead of
                // onPostExecute, so no result toast appears.
                asyncSetAlarmWatch.cancel(true);
            }
        });
    }

    private void showTimeDialog()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 获取layout
        View view = LayoutInflater.from(context).inflate(R.layout.time_dialog, null);
        final TimePicker timePicker = (TimePicker)view.findViewById(R.id.time_picker);
        // 初始化TimePicker
        calendar.set(1, 2, 5, mHour, mMinute);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        builder.setView(view);
        builder.setTitle(context.getString(R.string.OrderSet_Alarm_watch_setting_chose_time));

        builder.setPositiveButton(context.getString(R.string.app_Confirm), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                mHour = timePicker.getCurrentHour();
                mMinute = timePicker.getCurrentMinute();
                // Pads both parts to two digits. For example, 7 and 5 become "07:05", and 13 and
                // 45 stay "13:45".
                pickTime =
                String.valueOf(new StringBuilder().append(mHour < 10 ? "0" + mHour : mHour).append(":")
                .append(mMinute < 10 ? "0" + mMinute : mMinute));

                alarmWatchSettingTime.setText(pickTime);
                dialog.cancel();
            }
        });

        // Cancel leaves mHour, mMinute and pickTime as they were.
        builder.setNegativeButton(context.getString(R.string.app_Cancel), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        builder.create().show();
    }

    /**
     * Calling setChecked(false) on another box fires this listener again for that box. When custom
     * is unchecked this way, its else branch resets all days. A box that is already unchecked does
     * not fire again.
     */
    private CompoundButton.OnCheckedChangeListener onCheckChangeListener = new CompoundButton.OnCheckedChangeListener()
    {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {

            int id = buttonView.getId();
            switch (id)
            {
                case R.id.AlarmWatchSetting_Once_Checked:
                    // Unchecking the only checked box leaves no mode selected. Nothing re-checks
                    // it, and submit then shows the empty-input toast.
                    if (isChecked)
                    {
                        alarmWatchSettingEveryDayCheck.setChecked(false); // 每天
                        alarmWatchSettingCustomCheck.setChecked(false); // 定制
                        setAlarmWatchNormalChooseState();// 设置为不能选择的状态
                                                         // ，让定制不能选择
                    }
                    break;
                case R.id.AlarmWatchSetting_EveryDay_Checked:
                    if (isChecked)
                    {
                        alarmWatchSettingOnceCheck.setChecked(false);
                        alarmWatchSettingCustomCheck.setChecked(false);
                        setAlarmWatchNormalChooseState();// 设置为不能选择的状态
                                                         // ，让定制不能选择
                    }
                    break;
                case R.id.AlarmWatchSetting_Custom_Checked:
                    if (isChecked)
                    {
                        alarmWatchSettingOnceCheck.setChecked(false);
                        alarmWatchSettingEveryDayCheck.setChecked(false);
                        setAlarmCustomCanClick(); // 让每个星期CHECK
                                                  // 可点击

                    }
                    else
                    {
                        // Leaving custom mode clears any day choices, so coming back to custom
                        // starts with no days selected.
                        setAlarmWatchNormalChooseState();// 设置为不能选择的状态
                                                         // ，让定制不能选择
                    }

                    break;
            }
        }
    };

    /**
     * Handles the time label, the seven day images and the submit button. The day images only get
     * here while they are clickable, which means while custom is checked.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            switch (id)
            {
                case R.id.AlarmWatchSetting_time: // 选择时间
                    showTimeDialog();
                    break;
                case R.id.AlarmWatchSetting_sunday_Checked: // 周天
                    // Toggles one day. A true flag means unselected, so the first click selects
                    // the day and shows the checked drawable.
                    if (isSundayCheck)
                    {
                        alarmWatchSettingSundayCheck.setBackgroundResource(R.drawable.check_box_y);
                        isSundayCheck = false;
                    }
                    else
                    {
                        alarmWatchSettingSundayCheck.setBackgroundResource(R.drawable.check_box);
                        isSundayCheck = true;
                    }
                    break;
                case R.id.AlarmWatchSetting_monday_Checked: // 周一
                    if (isMondayCheck)
                    {
                        alarmWatchSettingMondayCheck.setBackgroundResource(R.drawable.check_box_y);
                        isMondayCheck = false;
                    }
                    else
                    {
                        alarmWatchSettingMondayCheck.setBackgroundResource(R.drawable.check_box);
                        isMondayCheck = true;
                    }
                    break;
                case R.id.AlarmWatchSetting_tuesday_Checked: // 周二
                    if (isTuesdayCheck)
                    {
                        alarmWatchSettingTuesdayCheck.setBackgroundResource(R.drawable.check_box_y);
                        isTuesdayCheck = false;
                    }
                    else
                    {
                        alarmWatchSettingTuesdayCheck.setBackgroundResource(R.drawable.check_box);
                        isTuesdayCheck = true;
                    }
                    break;
                case R.id.AlarmWatchSetting_wednesday_Checked: // 周三
                    if (isWednesdayCheck)
                    {
                        alarmWatchSettingWednesdayCheck.setBackgroundResource(R.drawable.check_box_y);
                        isWednesdayCheck = false;
                    }
                    else
                    {
                        alarmWatchSettingWednesdayCheck.setBackgroundResource(R.drawable.check_box);
                        isWednesdayCheck = true;
                    }
                    break;
                case R.id.AlarmWatchSetting_thirsday_Checked: // 周四
                    if (isThirsdayCheck)
                    {
                        alarmWatchSettingThirsdayCheck.setBackgroundResource(R.drawable.check_box_y);
                        isThirsdayCheck = false;
                    }
                    else
                    {
                        alarmWatchSettingThirsdayCheck.setBackgroundResource(R.drawable.check_box);
                        isThirsdayCheck = true;
                    }
                    break;
                case R.id.AlarmWatchSetting_friday_Checked: // 周五
                    if (isFridayCheck)
                    {
                        alarmWatchSettingFridayCheck.setBackgroundResource(R.drawable.check_box_y);
                        isFridayCheck = false;
                    }
                    else
                    {
                        alarmWatchSettingFridayCheck.setBackgroundResource(R.drawable.check_box);
                        isFridayCheck = true;
                    }
                    break;
                case R.id.AlarmWatchSetting_saturday_Checked: // 周六
                    if (isSaturdayCheck)
                    {
                        alarmWatchSettingSaturdayCheck.setBackgroundResource(R.drawable.check_box_y);
                        isSaturdayCheck = false;
                    }
                    else
                    {
                        alarmWatchSettingSaturdayCheck.setBackgroundResource(R.drawable.check_box);
                        isSaturdayCheck = true;
                    }
                    break;
                case R.id.AlarmWatchSetting_But: // 提交

                    // AralmWatchValue must be rebuilt on every submit, because the checkboxes may
                    // have changed since the last one.
                    setCheckValue();// 选放提交时候的值 ，提交给服务器周几是否闹钟
                    if (AralmWatchValue.equals(""))
                    {
                        Toast.makeText(context, context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    progressDialog.show();
                    // Builds this alarm's value. For example, "07:30" with every day gives
                    // "07:30-1-2", and custom with Sunday only gives "07:30-1-3-1000000".
                    contentValue = pickTime + "-" + "1" + AralmWatchValue; //---闹钟设置指令
                    content = setValue(whichAlarmWatch, contentValue); // ---把当前闹钟的值放到对应位置，再加上其他闹钟原来的参数
                    System.out.println("-----" + content + "  " + contentValue);
                    // A new task per submit, because a finished or running AsyncTask cannot be
                    // executed again.
                    asyncSetAlarmWatch = new AsyncSetAlarmWatch();
                    asyncSetAlarmWatch.execute(0);
                    break;
            }

        }
    };

    private class AsyncSetAlarmWatch extends AsyncTask<Integer, Integer, String>
    {

        @Override
        protected String doInBackground(Integer... params)
        {

            // Command code and params are set on the shared model just before sending. The id,
            // model and token were already filled in during onCreate.
            sendCommandModel.CmdCode = globalVariablesp.getString("CmdCode", "");
            sendCommandModel.Params = content;
            // The DAL instance is replaced here, and onPostExecute reads returnState from this
            // same instance.
            sendCommandDAL = new SendCommandDAL();
            return sendCommandDAL.SendCommand(sendCommandModel);
        }

        @Override
        protected void onPostExecute(String result)
        {

            // "NetworkError" is the sentinel string that separates a failed connection from a
            // server reply. Any other result is judged by the DAL's state code.
            if (!result.equals("NetworkError"))
            {
                int state = sendCommandDAL.returnState();
                if (state == Constant.State_0)
                {
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_SHORT).show();

                    // 把值传给上一个activity
                     Intent resultIntent = new Intent();
                     Bundle bundle = new Bundle();
                     // The caller receives which slot was edited and this alarm's value alone, not
                     // the joined string that was sent.
                     bundle.putString("backWhichAralmWatch", whichAlarmWatch);
                     bundle.putString("cmdvalue1", contentValue);
                     resultIntent.putExtras(bundle);
                     setResult(RESULT_OK, resultIntent);
                    finish();
                } else if (state == Constant.State_1800)
				{
					// Known error states each have their own message. Any other non-zero state
					// falls through to the generic failure toast.
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT)
							.show();
				}
				else if (state == Constant.State_1801)
				{
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT)
							.show();
				}
				else if (state == Constant.State_1802)
				{
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT)
							.show();
				}
				else
				{
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT)
							.show();
				}
			}
			else
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Runs on every path that reaches onPostExecute, so the loading dialog closes after
			// both success and failure.
			progressDialog.dismiss();
		}
	}

	/**
	 * Only defers to the base class. The alarm being edited lives in fields and is not saved here.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	
}
