/*
 * Registers a new account from four text fields and, on success, stores the returned user and
 * token in the globalvariable preferences before opening the add-device screen. The tick button
 * runs local checks in a fixed order and stops at the first failure with a toast. Only when all
 * checks pass does it start AsyncTaskRegister on a new thread pool and show the loading dialog.
 * The task sends the field values through RegisterDAL, and onPostExecute maps the returned state
 * to success or a specific error message.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.RegisterDAL;
import com.peltera.CaringStar.Model.RegisterModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.SysApplication;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

	/**
	 * Holds the live screen for other code; onDestroy clears it only while it still points at this
	 * object, so a newer instance is kept.
	 */
	public static RegisterActivity instance = null;

	private SharedPreferences globalVariablesp;

	private ImageView BackImageView;// 返回
	private ImageView RightImageView;// 提交
	private TextView TitleText;// 标题

	private EditText UserName_EditText;// 用户名
	private EditText Password_EditText;// 密码
	private EditText PasswordAgain_EditText;// 确认密码
	private EditText Email_EditText;// 邮箱

	private RegisterModel registerModel;

	private RegisterDAL registerDAL;

	private Context context;

	private AsyncTaskRegister asyncTaskRegister;

	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_view);

		instance = this;
		context = this;

		globalVariablesp = this.getSharedPreferences("globalvariable",  Context.MODE_PRIVATE);
		// Created here so the dialog's cancel listener has a task to cancel even before any
		// submit; each submit replaces it with a new task because an AsyncTask can run only once.
		asyncTaskRegister = new AsyncTaskRegister();

		registerModel = new RegisterModel();

		registerDAL = new RegisterDAL();

		getView(); 
	}

	public void getView() {
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				asyncTaskRegister.cancel(true);
			}
		});

		BackImageView = (ImageView) findViewById(R.id.main_title_button_left); 
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(android.view.View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);  
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.Register_Title));

		RightImageView = (ImageView) findViewById(R.id.main_title_button_right); 
		RightImageView.setImageResource(R.drawable.app_tick);
		RightImageView.setVisibility(android.view.View.VISIBLE);
		RightImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Length is counted in GBK bytes: ASCII letters count 1 and Chinese characters 2,
				// so 10 Chinese characters (20 bytes) are rejected below while 19 ASCII letters
				// pass. If encoding throws, the count stays 0 and the length check passes.
				int accountStrBytes = 0;
				try {
					accountStrBytes = UserName_EditText.getText().toString().getBytes("GBK").length;
				} catch (Exception e) {
					e.printStackTrace();
				}

				//验证
				if (UserName_EditText.getText().toString().equals("")) {//用户名为空
					Toast.makeText(context, context.getString(R.string.Register_UserName_Empty), Toast.LENGTH_SHORT).show();
				} else if (Password_EditText.getText().toString().equals("")) {//密码为空
					Toast.makeText(context, context.getString(R.string.Register_Password_Empty), Toast.LENGTH_SHORT).show();
				} else if (PasswordAgain_EditText.getText().toString().equals("")) {//确认密码为空
					Toast.makeText(context, context.getString(R.string.Register_PasswordAgain_Empty), Toast.LENGTH_SHORT).show();
				}   else if (!Password_EditText.getText().toString().equals(PasswordAgain_EditText.getText().toString())) {//两次密码不一致
					Toast.makeText(context, context.getString(R.string.Register_PasswordError_Tips), Toast.LENGTH_SHORT).show();
				}  else if (!isEmail(Email_EditText.getText().toString())) {//邮箱格式错误
					Toast.makeText(context, context.getString(R.string.app_EmailError_Tips), Toast.LENGTH_SHORT).show();
				} else if (accountStrBytes >= 20) {//账户字符超过
					Toast.makeText(context, context.getString(R.string.app_AccountStrLength_Tips), Toast.LENGTH_SHORT).show();
				} else if (isAccountStr(UserName_EditText.getText().toString()) || isEmoji(UserName_EditText.getText().toString())) {//账户包涵特殊字符
					Toast.makeText(context, context.getString(R.string.app_AccountStr_Tips), Toast.LENGTH_SHORT).show();
				} else {
					asyncTaskRegister = new AsyncTaskRegister();
					asyncTaskRegister.executeOnExecutor(Executors.newCachedThreadPool());

					progressDialog.show();
				}
			}
		});

		UserName_EditText = (EditText) findViewById(R.id.UserName_EditText);
		Password_EditText = (EditText) findViewById(R.id.Password_EditText);
		PasswordAgain_EditText = (EditText) findViewById(R.id.PasswordAgain_EditText);
		Email_EditText = (EditText) findViewById(R.id.Email_EditText);
	}

	class AsyncTaskRegister extends AsyncTask<Integer, Integer, String> {
		@Override
		protected String doInBackground(Integer... params) {
			registerDAL = new RegisterDAL();
			registerModel = new RegisterModel();

			// The model is rebuilt from the current field text, and the user name is sent as both
			// Username and LoginName.
			registerModel.Username = UserName_EditText.getText().toString();
			registerModel.LoginName = UserName_EditText.getText().toString();
			registerModel.Password = Password_EditText.getText().toString();
			registerModel.Email = Email_EditText.getText().toString();
			
			return registerDAL.Register(registerModel);
		}

		@Override
		protected void onPostExecute(String resultString) {
			// NetworkError is the DAL's marker string for a failed request; any other result is
			// judged by returnState.
			if (!resultString .equals("NetworkError")) {
				if (registerDAL.returnState() == Constant.State_0.intValue()) { 
					Toast.makeText(context, R.string.Register_Success, Toast.LENGTH_SHORT).show();
					// commit writes synchronously, so the credentials, the user fields and token
					// from the response, a device count of 0 and the Register markers are all
					// stored before AddDeviceActivity starts.
					globalVariablesp.edit()
					.putString("LoginAccount", UserName_EditText.getText().toString())
					.putString("LoginPassword", Password_EditText.getText().toString())
					.putInt("UserID", registerDAL.returnRegisterUserModel().User.UserId)
					.putString("UserName", registerDAL.returnRegisterUserModel().User.Username)
					.putString("LoginName", registerDAL.returnRegisterUserModel().User.LoginName)
					.putString("UserHeadImage", registerDAL.returnRegisterUserModel().User.Avatar)
					.putString("UserEmail", registerDAL.returnRegisterUserModel().User.Email)
					.putString("TimeZone", registerDAL.returnRegisterUserModel().User.Timezone)
					.putString("RoleFormMark", "Register") 
					.putString("DeviceInformationFormMark", "Register") 
					.putInt("DeviceCount", 0) 
					.putInt("LoginType", 0) 
					.putString("Access_Token", registerDAL.returnAccessToken())
					.putInt("ThirdType", -1)
					.commit();
					
					//打开新界面
					ToolsClass.startNewAcyivity(context, AddDeviceActivity.class);
					
					//系统通知
					SysApplication.getInstance().setPush();
				} else if (registerDAL.returnState() == Constant.State_1001.intValue()) {
					Toast.makeText(context, context.getResources().getString(R.string.Register_UserNameExist), Toast.LENGTH_SHORT).show();
				} else if (registerDAL.returnState() == Constant.State_3800.intValue()) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_3800), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.Register_Error), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			
			progressDialog.dismiss();
		}
	}

	/**
	 * 验证是邮箱
	 * 
	 * @param email
	 */
	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";

		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);

		return m.matches();
	}

	/*
	 * 过滤特殊字符串
	 * @param String accountStr 用户名
	 * @return boolean
	 */
	public boolean isAccountStr(String accountStr) {
		// find() is true when any one character of the class appears anywhere; e.g. "tom.lee" is
		// rejected for its dot, while "tom_lee" and "tom-lee" pass because _ and - are not in the
		// class.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\ufffd\ufffd@#\ufffd\ufffd%\ufffd\ufffd\ufffd\ufffd&*\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd+|{}\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(accountStr);
		return m.find();
	}


	/**  
	 * 检测是否含有Emoji  
	 * @param string  
	 */
	public boolean isEmoji(String string) {

		// The surrogate-pair ranges cover code points U+1F000 to U+1F7FF and the last range covers
		// U+2600 to U+27FF; a single such character anywhere makes find() true.
		Pattern p = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE|Pattern.CASE_INSENSITIVE);
		
		Matcher m = p.matcher(string);

		return m.find();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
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
