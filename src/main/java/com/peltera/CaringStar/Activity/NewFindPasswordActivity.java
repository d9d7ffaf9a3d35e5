/*
 * Resets an account password through an SMS code. Tapping the code label sends the entered name to
 * AsyncSendSMSCode, and a successful send starts a one-second countdown driven by a Handler
 * runnable. The find-password button checks the four fields, then AsyncTaskFindPassword builds a
 * FindPwdSMSCodeModel from them plus the stored Access_Token and shows a toast chosen by the
 * returned state. Both tasks share one loading dialog, which is shown after the task starts and
 * dismissed in its onPostExecute. Both tasks also share the DAL and model fields with the UI
 * thread.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.FindPwdSMSCodeDAL;
import com.peltera.CaringStar.Logic.SendSMSCodeDAL;
import com.peltera.CaringStar.Model.FindPwdSMSCodeModel;
import com.peltera.CaringStar.Model.SendSMSCodeModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.SwipeBackActivity;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 类说明 :找回密码
 */
public class NewFindPasswordActivity  extends SwipeBackActivity {

	private Context context;
	private SharedPreferences globalVariablesp;
	private TextView TitleText;
	private ImageView BackImageView;
	
	  /**
	   * Delay in milliseconds between countdown ticks and before the first tick.
	   */
	  private int TIME = 1000;
      /**
       * Remaining countdown value shown on the label. It is reset to 100 on every successful send
       * and decremented once per tick.
       */
      private int second = 100;
      
	/**
	 * Replaced inside each doInBackground, so the returnState read later in onPostExecute belongs
	 * to the latest request.
	 */
	private SendSMSCodeDAL mSendSMSCodeDAL;
	/**
	 * Built once in onCreate; only Phone changes, set on each click just before the send task
	 * starts.
	 */
	private SendSMSCodeModel mSendSMSCodeModel;
	
	private FindPwdSMSCodeDAL mFindPwdSMSCodeDAL;
	private FindPwdSMSCodeModel mFindPwdSMSCodeModel;
	
	
	private EditText UserName_EditText;
	private EditText Password_EditText;
	private EditText PasswordAgain_EditText;
	private EditText VerificateCode_EditText;
	private TextView VerificateCode_TextView;
	private Button   FindPassword_Button;
	
	/**
	 * One dialog shared by both tasks; whichever task finishes dismisses it.
	 */
	private Dialog progressDialog;
	private AsyncTaskFindPassword asyncTaskFindPassword;
	private AsyncSendSMSCode asyncSendSMSCode;
	
	        /**
	         * Created during field initialisation on the UI thread, so the posted runnable runs
	         * there and may touch views.
	         */
	        Handler handler = new Handler();
	        /**
	         * Each tick shows the value, then decrements and reposts itself. Starting from 100,
	         * the label reads 100S, 99S, … 1S, and on the tick that finds 0 the code text comes
	         * back, so the label is locked for about 101 seconds.
	         */
	        private Runnable runnable = new Runnable() {
	                @Override
	                 public void run() {
	                	 
	                	 try {
	                		 // Written before the zero check, so the 0S text is replaced at once
	                		 // in the same tick.
	                		 VerificateCode_TextView.setText(context.getString(R.string.Register_ValidedTime)+second+"S");
	                         if (second == 0) {//倒计时完成后：
	                        	 VerificateCode_TextView.setText(context.getString(R.string.Register_VerificateCode));
	                             // Drops any still-queued post of the same runnable before the
	                             // label accepts clicks again.
	                             handler.removeCallbacks(runnable);
	                             VerificateCode_TextView.setClickable(true);
	                         } else {  // 倒计时过程中
	                             second--;
	                             // Reposting here keeps the chain alive; the label stays
	                             // unclickable for every tick until zero.
	                             handler.postDelayed(this, TIME);
	                             VerificateCode_TextView.setClickable(false);
	                             Log.i("Handler","Second = " + second);
	                         }
						} catch (Exception e) {
							e.printStackTrace();
						}
	                     
	                   }
	                 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_find_password_view);
		context = this;
		// Private preferences file that holds the Access_Token read by both requests.
		globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		asyncTaskFindPassword=new AsyncTaskFindPassword();
		mFindPwdSMSCodeModel = new FindPwdSMSCodeModel();
		mFindPwdSMSCodeDAL = new FindPwdSMSCodeDAL();
		mSendSMSCodeDAL = new SendSMSCodeDAL();
		mSendSMSCodeModel = new SendSMSCodeModel();
		// A fixed value sent with every code request from this screen.
		mSendSMSCodeModel.VildateSence = 2;
		// Read once here for sending codes; the find task reads the token again when it runs.
		mSendSMSCodeModel.Token = globalVariablesp.getString("Access_Token", "");
		asyncSendSMSCode = new AsyncSendSMSCode();
		// Must follow setContentView, since getView looks up views, and must follow the
		// asyncTaskFindPassword assignment that the cancel listener reads.
		getView();
	}


	public void getView(){
  		   progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));//实例化加载对话框
  		   // Back while loading cancels the dialog, and the listener then cancels whichever find
  		   // and send tasks the fields hold at that moment.
  		   progressDialog.setCancelable(true); //可以按返回键
  		   progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
  			   public void onCancel(DialogInterface dialog) { //监听返回键方法
  				   asyncTaskFindPassword.cancel(true);
  				   asyncSendSMSCode.cancel(true);
  			   }
  		   });
  		   
		   BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		   BackImageView.setImageResource(R.drawable.app_back);
		   BackImageView.setVisibility(View.VISIBLE);
		   BackImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			TitleText = (TextView) findViewById(R.id.main_title_textview_left);
			TitleText.setVisibility(View.VISIBLE);
			TitleText.setText(context.getResources().getString(R.string.FindPassword_Title));
	
			
			
			//用户名：
			UserName_EditText = (EditText) findViewById(R.id.UserName_EditText);
			//密码;
			Password_EditText = (EditText) findViewById(R.id.Password_EditText);
			//重复密码：
			PasswordAgain_EditText = (EditText) findViewById(R.id.PasswordAgain_EditText);
			//验证码：
			VerificateCode_EditText = (EditText) findViewById(R.id.VerificateCode_EditText);
			//发送验证码：
			VerificateCode_TextView = (TextView) findViewById(R.id.VerificateCode_TextView);
			VerificateCode_TextView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Only an exactly empty string is rejected; whitespace passes to the
						// request.
						if ("".equals(UserName_EditText.getText().toString())) {
							Toast.makeText(context, context.getString(R.string.Register_PhoneNumberHint), Toast.LENGTH_SHORT).show();
						} else {
							mSendSMSCodeModel.Phone = UserName_EditText.getText().toString();
							// An AsyncTask instance runs only once, so each tap makes a new one on
							// its own freshly created cached pool.
							asyncSendSMSCode = new AsyncSendSMSCode();
							asyncSendSMSCode.executeOnExecutor(Executors.newCachedThreadPool());
							progressDialog.show();
						}
						
				}
			});
			
			//找回密码：
			FindPassword_Button = (Button) findViewById(R.id.FindPassword_Button);
			FindPassword_Button.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					// All four fields must be non-empty before the two passwords are compared.
					if (!UserName_EditText.getText().toString().equals("")&& !Password_EditText.getText().toString().equals("") 
										&& !VerificateCode_EditText.getText().toString().equals("")
										&& !PasswordAgain_EditText.getText().toString().equals("")) {
						
							if(!Password_EditText.getText().toString().equals(PasswordAgain_EditText.getText().toString())){
								Toast.makeText(context, context.getString(R.string.Register_PasswordError_Tips), Toast.LENGTH_SHORT).show();
							}else{
								// A fresh instance, for the same single-run reason as the code
								// request.
								asyncTaskFindPassword =new AsyncTaskFindPassword();
						        asyncTaskFindPassword.executeOnExecutor(Executors.newCachedThreadPool());
							    progressDialog.show();
								
							}
							
					}else {
						Toast.makeText(context, context.getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
					}
					
					
					
				}
			});



	}
	  
	  /**  
	   * 判斷郵箱是否合法  
	   */   
	  public boolean   isEmail(String email)
	  {
		
		    String str= "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
            Pattern p = Pattern.compile(str);
            Matcher m = p.matcher(email);
		    
		   return  m.matches();
	  }
	

	
	//找回密码
	class AsyncTaskFindPassword extends AsyncTask<Integer, Integer, String>{

		
		@Override
		protected String doInBackground(Integer... arg0) {

			// A new DAL per run keeps returnState tied to this request.
			mFindPwdSMSCodeDAL = new FindPwdSMSCodeDAL();
			mFindPwdSMSCodeModel = new FindPwdSMSCodeModel();
			// Field values are copied when the task runs, not when the button was tapped.
			mFindPwdSMSCodeModel.LoginName =UserName_EditText.getText().toString();
			mFindPwdSMSCodeModel.SMSCode = VerificateCode_EditText.getText().toString();
			mFindPwdSMSCodeModel.NewPass = Password_EditText.getText().toString();
			mFindPwdSMSCodeModel.Token = globalVariablesp.getString("Access_Token", "");
			return mFindPwdSMSCodeDAL.FindPassword(mFindPwdSMSCodeModel);
		}
		
		protected void onPostExecute(String resultString) {
			// The DAL returns the string NetworkError on transport failure; any other result is
			// judged only by returnState.
			if (!resultString.equals("NetworkError")) {
				// Known states get their own message, and any other state falls through to the
				// generic failure toast.
				if (mFindPwdSMSCodeDAL.returnState() == Constant.State_0) {
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ChangePasswordSuccess), Toast.LENGTH_SHORT).show();
					// Only success closes the screen; every other outcome leaves the fields in
					// place for another try.
					finish();
					
				}else if (mFindPwdSMSCodeDAL.returnState()==Constant.State_1000) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1000), Toast.LENGTH_SHORT).show();
				} else if (mFindPwdSMSCodeDAL.returnState()== Constant.State_1005) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1005), Toast.LENGTH_SHORT).show();
				} else if (mFindPwdSMSCodeDAL.returnState()== Constant.State_3700) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_3700), Toast.LENGTH_SHORT).show();
				} else if (mFindPwdSMSCodeDAL.returnState()== Constant.State_3701) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_3701), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.FindPassword_Failure), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Reached on every path, so the dialog never stays up after a result.
			progressDialog.dismiss();
		}

	}
	
	
	//发送验证码
	class AsyncSendSMSCode extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {
			mSendSMSCodeDAL = new SendSMSCodeDAL();
			// Sends the shared model, whose Phone holds the value from the most recent tap.
			return mSendSMSCodeDAL.SendCommand(mSendSMSCodeModel);

		}

		protected void onPostExecute(String result) {
			if (!"NetworkError".equals(result)) {
				if (mSendSMSCodeDAL.returnState() == Constant.State_0) {
					// Resets the count before posting the first tick, which arrives TIME later;
					// until then the label is still clickable.
					second = 100;
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, TIME);//每隔1s执行

				} else if (mSendSMSCodeDAL.returnState() == Constant.State_4000) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_4000), Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(context, context.getResources().getString(
							R.string.SendFailed), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
			}
			// Dismissed on every path, including network failure.
			progressDialog.dismiss();

		}

	}
	
	
	
	/**
	 * Nothing is removed from the handler here, so a running countdown keeps ticking while the
	 * screen is paused.
	 */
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
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}


}
