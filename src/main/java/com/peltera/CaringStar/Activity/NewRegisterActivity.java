/*
 * Runs a sign-up screen where the user-name field doubles as the phone number, an SMS code can be
 * requested for it, and an account is then registered with that code. Clicks on the Next button or
 * the hidden tick icon validate the fields and start AsyncTaskRegister; clicks on the code label
 * start AsyncSendSMSCode. Both tasks share one loading dialog, which is shown when a task starts
 * and dismissed in its onPostExecute. A successful SMS send starts a Handler countdown that keeps
 * the code label unclickable until it reaches zero. A successful registration saves the account
 * and token to shared preferences and opens the device-adding screen.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.RegisterNeedSMSCodeDAL;
import com.peltera.CaringStar.Logic.SendSMSCodeDAL;
import com.peltera.CaringStar.Model.RegisterModel;
import com.peltera.CaringStar.Model.SendSMSCodeModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.SwipeBackActivity;
import com.peltera.CaringStar.Util.SysApplication;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewRegisterActivity extends SwipeBackActivity {
	/**
	 * Built once in getView and shared by both tasks; cancelling it by back press or touch cancels
	 * whichever tasks are stored in the two task fields.
	 */
	private Dialog progressDialog = null;
	private AsyncTaskRegister asyncTaskRegister;
	private Context context;
	private RegisterModel registerModel;
	private RegisterNeedSMSCodeDAL mRegisterNeedSMSCodeDAL;
    private SharedPreferences globalVariablesp;
	private ImageView BackImageView;
	private TextView TitleText;
	private ImageView RightImageView;
	private EditText UserName_EditText;
	private EditText Password_EditText;
	private EditText PasswordAgain_EditText;
	private EditText Email_EditText;
	private EditText VerificateCode_EditText;
	private TextView VerificateCode_TextView;
	/**
	 * Static handle to the live screen, set in onCreate and cleared in onDestroy.
	 */
	public static NewRegisterActivity instance  = null;
	private Button Next_Button;
	private SendSMSCodeModel mSendSMSCodeModel;
	private SendSMSCodeDAL mSendSMSCodeDAL;
	private AsyncSendSMSCode asyncSendSMSCode;
	
	/**
	 * Countdown tick interval in milliseconds; with second starting at 100 the label is locked for
	 * about 100 seconds.
	 */
	private int TIME = 1000;	
	private int second = 100;
	/**
	 * Created on the main thread, so the runnable runs on the UI thread and may touch views
	 * directly.
	 */
	Handler handler=new Handler();
	 
	// Counts down once per second until the verification code can be requested again
	private Runnable runnable =new Runnable() {  
		  
		    @Override  
		    public void run() {  
		    	try{
		    	// Shows the current count before it is decremented, so the visible values run from
		    	// 100 down to 1; the 0 text is replaced at once below.
		    	VerificateCode_TextView.setText(context.getString(R.string.Register_ValidedTime)+second+"S");
		    	// At zero the runnable restores the label, stops reposting itself and lets the
		    	// user request a new code.
		    	if(second==0){
		    		VerificateCode_TextView.setText(context.getString(R.string.Register_VerificateCode));
		    		handler.removeCallbacks(runnable);
		    		VerificateCode_TextView.setClickable(true);
		    	}else {			    		
		    		second--;		    		
		    		// Each tick reposts itself one second later, so exactly one tick is pending
		    		// while the countdown runs.
		    		handler.postDelayed(this, TIME);
		    		VerificateCode_TextView.setClickable(false);
		    		Log.i("Handler", "Second = "+second);
		    	}
		    		
		        }catch(Exception e){
		    	e.printStackTrace();
		        }  
		     }  
		};  
		
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newregister_view);
		instance = this;
		context = this;
		// Private preferences file that the successful registration writes the session and profile
		// values into.
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		asyncTaskRegister = new AsyncTaskRegister();
		registerModel = new RegisterModel();
		mRegisterNeedSMSCodeDAL = new RegisterNeedSMSCodeDAL();
		mSendSMSCodeDAL = new SendSMSCodeDAL();
		mSendSMSCodeModel = new SendSMSCodeModel();
		// Set once here and sent with every SMS request from this screen; only Phone changes per
		// request.
		mSendSMSCodeModel.VildateSence = 1;
		// Both tasks are created up front so the dialog's cancel listener always has non-null
		// fields to cancel, even before any click.
		asyncSendSMSCode = new AsyncSendSMSCode();
		getView();
	}

	public void getView() {

		progressDialog = new ToolsClass().createLoadingDialog(context,
				context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						asyncTaskRegister.cancel(true);
						asyncSendSMSCode.cancel(true);
					}
				});
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
			
		});
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(
				R.string.Register_Title));
		RightImageView = (ImageView) findViewById(R.id.main_title_button_right);
		RightImageView.setImageResource(R.drawable.app_tick);
		// The tick icon is hidden, but its listener stays wired and runs the same checks as Next,
		// minus the SMS code check.
		RightImageView.setVisibility(View.GONE);
		RightImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Length is measured in GBK bytes, not characters: ASCII letters count 1 and
				// Chinese characters 2, so ten Chinese characters give 20 bytes and are rejected.
				// If encoding fails the count stays 0 and this check passes.
				int accountStrBytes = 0;
				try {
					accountStrBytes = UserName_EditText.getText().toString()
							.getBytes("GBK").length;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Checks run in a fixed order and only the first failure is toasted; registration
				// starts only when all pass.
				if (UserName_EditText.getText().toString().equals("")) {
					Toast.makeText(context, context
							.getString(R.string.Register_UserName_Empty),
							Toast.LENGTH_SHORT).show();
				} else if (Password_EditText.getText().toString().equals("")) {
					Toast.makeText(context, context
							.getString(R.string.Register_Password_Empty),
							Toast.LENGTH_SHORT).show();
				} else if (PasswordAgain_EditText.getText().toString()
						.equals("")) {
					Toast.makeText(context, context
							.getString(R.string.Register_PasswordAgain_Empty),
							Toast.LENGTH_SHORT).show();

				} else if (!Password_EditText.getText().toString()
						.equals(PasswordAgain_EditText.getText().toString())) {
					Toast.makeText(context, context
							.getString(R.string.Register_PasswordError_Tips),
							Toast.LENGTH_SHORT).show();
				}  else if (accountStrBytes >= 20) {
					Toast.makeText(context, context
							.getString(R.string.app_AccountStrLength_Tips),
							Toast.LENGTH_SHORT).show();

				} else if (isAccountStr(UserName_EditText.getText().toString())
						|| isEmoji(UserName_EditText.getText().toString())) {
					Toast.makeText(context,
							context.getString(R.string.app_AccountStr_Tips),
							Toast.LENGTH_SHORT).show();
				} else {
					// A fresh task is made per click because an AsyncTask instance can execute
					// only once; replacing the field also keeps the cancel listener pointed at the
					// latest task.
					asyncTaskRegister = new AsyncTaskRegister();
					asyncTaskRegister.executeOnExecutor(Executors
							.newCachedThreadPool(), new Integer[] {});
					progressDialog.show();
				}
			}

					
		});
		UserName_EditText = (EditText) findViewById(R.id.UserName_EditText);
		Password_EditText = (EditText) findViewById(R.id.Password_EditText);
		PasswordAgain_EditText = (EditText) findViewById(R.id.PasswordAgain_EditText);
		Email_EditText = (EditText) findViewById(R.id.Email_EditText);
		VerificateCode_EditText = (EditText) findViewById(R.id.VerificateCode_EditText);
		VerificateCode_TextView = (TextView) findViewById(R.id.VerificateCode_TextView);
		
		VerificateCode_TextView.setOnClickListener(new OnClickListener() {
			@Override																							
			public void onClick(View v) {
				// The SMS request needs only the user-name field, which is sent as the phone
				// number; passwords are not checked here.
				if("".equals(UserName_EditText.getText().toString())){
					Toast.makeText(context, context.getString(R.string.Register_PhoneNumberHint),
							Toast.LENGTH_SHORT).show();
				}else {
					Log.i("Handler", "+++++++++++OnClick++++++++++++");
					// The shared model is mutated in place, so the background task reads the phone
					// captured at this click.
					mSendSMSCodeModel.Phone = UserName_EditText.getText().toString();
					asyncSendSMSCode = new AsyncSendSMSCode();
					// Runs on its own cached pool rather than the default serial executor, so it
					// does not queue behind a running registration.
					asyncSendSMSCode.executeOnExecutor(Executors
							.newCachedThreadPool(), new String[] {});
					progressDialog.show();				
				}
					
			}
		});
		Next_Button= (Button) findViewById(R.id.Next_Button);
		Next_Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int accountStrBytes = 0;
				try {
					accountStrBytes = UserName_EditText.getText().toString()
							.getBytes("GBK").length;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (UserName_EditText.getText().toString().equals("")) {
					Toast.makeText(context, context
							.getString(R.string.Register_UserName_Empty),
							Toast.LENGTH_SHORT).show();
				} else if (Password_EditText.getText().toString().equals("")) {
					Toast.makeText(context, context
							.getString(R.string.Register_Password_Empty),
							Toast.LENGTH_SHORT).show();
				} else if (PasswordAgain_EditText.getText().toString()
						.equals("")) {
					Toast.makeText(context, context
							.getString(R.string.Register_PasswordAgain_Empty),
							Toast.LENGTH_SHORT).show();

				} else if (!Password_EditText.getText().toString()
						.equals(PasswordAgain_EditText.getText().toString())) {
					Toast.makeText(context, context
							.getString(R.string.Register_PasswordError_Tips),
							Toast.LENGTH_SHORT).show();
				}  else if (VerificateCode_EditText.getText().toString()
						.equals("")) {
					Toast.makeText(context, context
							.getString(R.string.Register_VerificateCodeHint),
							Toast.LENGTH_SHORT).show();
				} else if (accountStrBytes >= 20) {
					Toast.makeText(context, context
							.getString(R.string.app_AccountStrLength_Tips),
							Toast.LENGTH_SHORT).show();

				} else if (isAccountStr(UserName_EditText.getText().toString())
						|| isEmoji(UserName_EditText.getText().toString())) {
					Toast.makeText(context,
							context.getString(R.string.app_AccountStr_Tips),
							Toast.LENGTH_SHORT).show();
				} else {
					asyncTaskRegister = new AsyncTaskRegister();
					asyncTaskRegister.executeOnExecutor(Executors
							.newCachedThreadPool(), new Integer[] {});
					progressDialog.show();
				}
			}
		});
	}

	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	// True if the account name contains any special character
	public boolean isAccountStr(String accountStr) {
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\ufffd\ufffd@#\ufffd\ufffd%\ufffd\ufffd\ufffd\ufffd&*\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd+|{}\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd]";

		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(accountStr);
		// find() succeeds if any single character of the string is in the class, so one forbidden
		// character anywhere rejects the name.
		return m.find();
	}

	/**
	 * Matches characters from U+1F000 to U+1F7FF, written as surrogate pairs, plus U+2600 to
	 * U+27FF; a single such character anywhere makes find() return true.
	 */
	public boolean isEmoji(String string) {
		Pattern p = Pattern.compile(
				"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
				Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(string);
		return m.find();
	}
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Removing the pending tick stops the countdown from touching views after the screen is
		// gone.
		handler.removeCallbacks(runnable);
		// Cleared only if it still points here, so a newer instance created before this one is
		// destroyed keeps its handle.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Sends the SMS code request for mSendSMSCodeModel in the background and maps the result on
	 * the UI thread to a countdown start or a toast.
	 */
	class AsyncSendSMSCode extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Replaces the shared DAL before sending, so onPostExecute reads returnState from the
			// object that made this request.
			mSendSMSCodeDAL = new SendSMSCodeDAL();
			return mSendSMSCodeDAL.SendCommand(mSendSMSCodeModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// The literal "NetworkError" return marks a transport failure; any other string means
			// the server answered and its state code decides the outcome.
			if (!("NetworkError").equals(result)) {
				if (mSendSMSCodeDAL.returnState() == Constant.State_0.intValue()) {
					 // Resetting to 100 and removing any pending tick before posting keeps a
					 // single countdown, even if a code is requested again mid-countdown.
					 second = 100;
					 handler.removeCallbacks(runnable);
					 handler.postDelayed(runnable, TIME);
					
				} else if(mSendSMSCodeDAL.returnState() == Constant.State_4000.intValue()){
					Toast
					.makeText(
							context,
							context
									.getResources()
									.getString(
											R.string.app_State_4000),
							Toast.LENGTH_SHORT).show();
				}else{
					Toast
					.makeText(
							context,
							context
									.getResources()
									.getString(
											R.string.SendFailed),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			// Dismissed on every path; a cancelled task skips onPostExecute, but the dialog is
			// already closed by the cancel that stopped it.
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Registers the account with the fields' current values and, on success, stores the session
	 * and moves on to adding a device.
	 */
	class AsyncTaskRegister extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			mRegisterNeedSMSCodeDAL = new RegisterNeedSMSCodeDAL();
			// Builds a new model per run; the user-name text is sent as both Username and
			// LoginName.
			registerModel = new RegisterModel();
			registerModel.Username = UserName_EditText.getText().toString();
			registerModel.LoginName = UserName_EditText.getText().toString();
			registerModel.Password = Password_EditText.getText().toString();
			registerModel.SMSCode =VerificateCode_EditText.getText().toString();
			return mRegisterNeedSMSCodeDAL.RegisterNeedSMSCode(registerModel);
		}

		@Override
		protected void onPostExecute(String resultString) {
			// Same "NetworkError" sentinel as the SMS task; otherwise returnState picks one of
			// several toasts or the success path.
			if (!resultString.equals("NetworkError")) {
				if (mRegisterNeedSMSCodeDAL.returnState() == Constant.State_0.intValue()) {
					Toast.makeText(context, R.string.Register_Success,
							Toast.LENGTH_SHORT).show();
					// commit() writes synchronously, so the saved account, profile and
					// Access_Token are on disk before the next activity starts; DeviceCount 0 and
					// ThirdType -1 are fixed starting values for a fresh registration.
					globalVariablesp
							.edit()
							.putString("LoginAccount",
									UserName_EditText.getText().toString())
							.putString("LoginPassword",
									Password_EditText.getText().toString())
							.putInt("UserID",
									mRegisterNeedSMSCodeDAL.returnRegisterUserModel().User.UserId)
							.putString("UserName",
									mRegisterNeedSMSCodeDAL.returnRegisterUserModel().User.Username)
							.putString("LoginName",
									mRegisterNeedSMSCodeDAL.returnRegisterUserModel().User.LoginName)
							.putString("UserHeadImage",
									mRegisterNeedSMSCodeDAL.returnRegisterUserModel().User.Avatar)
							.putString("UserEmail",
									mRegisterNeedSMSCodeDAL.returnRegisterUserModel().User.Email)
							.putString("TimeZone",
									mRegisterNeedSMSCodeDAL.returnRegisterUserModel().User.Timezone)
							.putString("RoleFormMark", "Register")
							.putString("DeviceInformationFormMark", "Register")
							.putInt("DeviceCount", 0)
							.putInt("LoginType", 0)
							.putString("Access_Token",mRegisterNeedSMSCodeDAL.returnAccessToken())
							.putInt("ThirdType",-1).commit();
					// Starts the device screen after prefs are saved and then calls setPush; this
					// activity is not finished here.
					ToolsClass.startNewAcyivity(context,
							AddDeviceActivity.class);
					SysApplication.getInstance().setPush();
				} else if (mRegisterNeedSMSCodeDAL.returnState() == Constant.State_1001.intValue()) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.Register_UserNameExist),
							Toast.LENGTH_SHORT).show();
				} else if (mRegisterNeedSMSCodeDAL.returnState() == Constant.State_3700.intValue()) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_State_3700),
							Toast.LENGTH_SHORT).show();
				} else if (mRegisterNeedSMSCodeDAL.returnState() == Constant.State_3701.intValue()) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_State_3701),
							Toast.LENGTH_SHORT).show();

				} else if (mRegisterNeedSMSCodeDAL.returnState() == Constant.State_3800.intValue()) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_State_3800),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.Register_Error),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			progressDialog.dismiss();
		}
	}
}
