/*
 * Runs the sign-in screen, which signs a user in either with account and password or through a
 * third-party platform profile fetched with UMShareAPI. A password login copies the text fields
 * into loginModel and runs AsyncLogin. A platform login first stores the platform identity under
 * "ThirdType", "ThirdID", "ThirdName" and "ThirdImg" in the "globalvariable" preferences, and
 * AsyncValidateThird then reads those values back on a worker thread. Both tasks write the
 * server's user or device data and the access token into the same preferences, call
 * SysApplication's setPush and pick the next screen. progressDialog is shown when a task starts
 * and dismissed in that task's onPostExecute, and cancelling the dialog cancels both tasks.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.LoginDAL;
import com.peltera.CaringStar.Logic.ValidateThirdDAL;
import com.peltera.CaringStar.Model.LoginDeviceInfoModel;
import com.peltera.CaringStar.Model.LoginModel;
import com.peltera.CaringStar.Model.LoginUserInfoModel;
import com.peltera.CaringStar.Model.ValidateThirdModel;
import com.peltera.CaringStar.Model.ValidateThirdReturnModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.SysApplication;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executors;

public class LoginActivity extends BaseActivity
{	
	/**
	 * Set to this activity in onCreate; the click listeners and both tasks use it for toasts,
	 * preferences and starting activities.
	 */
	private Context context;
	
	private EditText Account_EditText;  //账号
	private EditText Password_EditText; //密码
	private TextView Register_TextView;	  //注册
	private TextView ForgotPassword_TextView;	  
	private Button Login_Button; //登录
	private TextView Version_TextView; //版本
	
	private ImageView login_qq_img; //qq登拦圖片 
	private ImageView login_wechat_img; //weixin登拦圖片 
	private ImageView login_sina_img; //sina登拦圖片 
	
	/**
	 * Written by the Login button handler on the UI thread and read by AsyncLogin.doInBackground
	 * on a worker thread.
	 */
	private LoginModel loginModel;
	
	/**
	 * doInBackground replaces this with a fresh instance per request, and onPostExecute reads the
	 * state and results from that same instance.
	 */
	private LoginDAL loginDAL;
	/**
	 * Created once in onCreate so the dialog's cancel listener never sees null, then replaced on
	 * every start because an AsyncTask instance can execute only once.
	 */
	private AsyncLogin asyncLogin;
	private AsyncValidateThird asyncValidateThird;
	
	/**
	 * Stored under "ThirdType"; a password login writes -1 there instead, and -1 is also the
	 * default AsyncValidateThird reads.
	 */
	public static final int THIRDTYPE_WEIXIN = 1; 
	public static final int THIRDTYPE_QQ = 2;
	public static final int THIRDTYPE_SINA = 3;
	
	private Dialog progressDialog; 
	
	/**
	 * Private "globalvariable" preferences, the one store for saved credentials, platform identity
	 * and session data shared by every path in this class.
	 */
	private SharedPreferences globalVariablesp;
	
	/**
	 * Holds the most recently created LoginActivity; it is assigned in onCreate and not reset
	 * anywhere in this class.
	 */
	public static LoginActivity instance = null ;
	
	private ValidateThirdDAL validateThirdDAL;
	/**
	 * Reused across requests; each AsyncValidateThird run overwrites its ThirdID and ThirdType
	 * from the preferences.
	 */
	private ValidateThirdModel validateThirdModel;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, otherwise Android throws at
		// runtime.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		
		setContentView(R.layout.login_view);  

		/** 友盟分享配置 **/
		UMShareConfig config = new UMShareConfig();
		/** 获取用户信息时是否需要授权 **/
		config.isNeedAuthOnGetUserInfo(true);
		/** 是否支持编辑页 **/
		config.isOpenShareEditActivity(true);
		/** 授权类型 **/

		config.setSinaAuthType(1);
		config.setFacebookAuthType(1);
		config.setShareToLinkedInFriendScope(0);

		context = LoginActivity.this;
		globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE); 
		
		instance = this ;
		
		loginModel = new LoginModel();
		loginDAL = new LoginDAL();
		
		asyncLogin = new AsyncLogin();
		asyncValidateThird = new AsyncValidateThird();
		
		validateThirdDAL = new ValidateThirdDAL();
		validateThirdModel = new ValidateThirdModel();
		
		// Removes the "/sdcard/caringstar/" folder through ToolsClass on every creation; any
		// exception is swallowed so storage problems do not stop the screen from being built.
		File PersonHeadImage = new File("/sdcard/caringstar/");  
        try{  
			ToolsClass toolsClass = new ToolsClass();
        	toolsClass.deleteFile(PersonHeadImage);  
        } catch (Exception e){  
        } 

		// getView must run first because it binds the EditTexts that LoadLoginInformation fills.
		getView();

		LoadLoginInformation();
		
	}  
	
	/**
	 * Only onComplete does any work; a start, error or cancel leaves the screen and the dialog
	 * untouched.
	 */
	public UMAuthListener uMAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {

			if(map != null)
			{
				// A map without "screen_name" triggers a new profile request with this same
				// listener, so onComplete runs again with the next result.
				if(map.get("screen_name") == null)//用户信息不完整时再次获取平台信息
				{
					UMShareAPI.get(context).getPlatformInfo(LoginActivity.this, platform, uMAuthListener);
				}
				else
				{
					// Each platform uses its own keys: WEIXIN takes "name", "unionid" and
					// "headimgurl", while SINA and QQ take "screen_name", "uid" and
					// "profile_image_url"; FACEBOOK and TWITTER only log, leaving earlier stored
					// values for the validation request.
					if(platform.equals(SHARE_MEDIA.WEIXIN)) {

						globalVariablesp.edit()
							.putInt("ThirdType",THIRDTYPE_WEIXIN)
							.putString("ThirdName",map.get("name"))
							.putString("ThirdID", map.get("unionid"))
							.putString("ThirdImg", map.get("headimgurl"))
						    .commit();		
						Log.i("123", "wx-map=" + map.keySet());
					}
					else if(platform.equals(SHARE_MEDIA.SINA)) {
						
						globalVariablesp.edit()
							.putInt("ThirdType",THIRDTYPE_SINA)
							.putString("ThirdName",map.get("screen_name"))
							.putString("ThirdID", map.get("uid").toString())
							.putString("ThirdImg", map.get("profile_image_url"))
						    .commit();	
						Log.i("123", "wb-map=" + map.keySet());
					}
					else if(platform.equals(SHARE_MEDIA.QQ)) {
						
						globalVariablesp.edit()
							.putInt("ThirdType",THIRDTYPE_QQ)
							.putString("ThirdName",map.get("screen_name"))			
							.putString("ThirdID", map.get("uid").toString())
							.putString("ThirdImg", map.get("profile_image_url"))
						    .commit();
						Log.i("123", "qq-map=" + map.keySet());
					}
					else if(platform.equals(SHARE_MEDIA.FACEBOOK)) {
						
						Log.i("123", "facebook-map=" + map.keySet());
					}
					else if(platform.equals(SHARE_MEDIA.TWITTER)) {
					
						Log.i("123", "twitter-map=" + map.keySet());
					}

					// commit() writes synchronously, so the identity stored above is already in
					// the preferences when the new task reads it in doInBackground.
					asyncValidateThird = new AsyncValidateThird();
					asyncValidateThird.executeOnExecutor(Executors.newCachedThreadPool());
					progressDialog.show();
				}
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {

		}
	};

	protected void getUserInfo(SHARE_MEDIA share_media) {

	}

	/**
	 * The profile arrives asynchronously in uMAuthListener; the library needs onActivityResult
	 * forwarded to it to deliver that result.
	 */
	private void callThirdPartyPlatform(SHARE_MEDIA share_media) {
		UMShareAPI.get(context).getPlatformInfo(this, share_media, uMAuthListener);
	}

	public void getView()
	{ 
		String voiceFirstDirectoryPath = ToolsClass.getVoiceFirstDirectoryPath();

		File  filefirst = new File(voiceFirstDirectoryPath);
		// mkdir creates only the last path element, so the parent of the voice directory must
		// already exist.
		if (!filefirst.exists())
		{
			 filefirst.mkdir();// 创建文件夹
		}
		
		login_qq_img =  (ImageView)findViewById(R.id.login_qq_img);
		login_qq_img.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) { 
				callThirdPartyPlatform(SHARE_MEDIA.QQ);
			}  
		});
		
		login_wechat_img =  (ImageView)findViewById(R.id.login_wechat_img);
		login_wechat_img.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) { 
				callThirdPartyPlatform(SHARE_MEDIA.WEIXIN);
			}  
		});
		

		login_sina_img =  (ImageView)findViewById(R.id.login_sina_img);
		login_sina_img.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) { 
				
				callThirdPartyPlatform(SHARE_MEDIA.SINA);
				
			}  
		});
		
		Account_EditText = (EditText)findViewById(R.id.Account_EditText);
		
		Password_EditText = (EditText)findViewById(R.id.Password_EditText);
		
		Register_TextView = (TextView)findViewById(R.id.Register_TextView);
		Register_TextView.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) { 
				ToolsClass.startNewAcyivity(context, NewRegisterActivity.class);
			}  
		});
		
		ForgotPassword_TextView = (TextView)findViewById(R.id.ForgotPassword_TextView);
		ForgotPassword_TextView.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) { 
				
				ToolsClass.startNewAcyivity(context,NewFindPasswordActivity.class);
			}  
		});
		
		Login_Button = (Button)findViewById(R.id.Login_Button);
		Login_Button.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {  
				
				// The account is checked first, so with both fields empty only the account message
				// appears; text made only of spaces passes both checks.
				if(Account_EditText.getText().toString().equals(""))
				{
					Toast.makeText(context, R.string.Login_Account_Empty, Toast.LENGTH_SHORT).show(); 
				}
				else if(Password_EditText.getText().toString().equals(""))
				{
					Toast.makeText(context, R.string.Login_Password_Empty, Toast.LENGTH_SHORT).show(); 
				}
				else
				{
					loginModel.Name = Account_EditText.getText().toString();
					loginModel.Pass = Password_EditText.getText().toString();
					
					// Saved before the request is sent, so LoadLoginInformation refills the fields
					// even when the login fails.
					globalVariablesp.edit()
						.putString("LoginAccount", Account_EditText.getText().toString())
						.putString("LoginPassword", Password_EditText.getText().toString())
					    .commit();
					
					asyncLogin = new AsyncLogin();
					// Each start gets a new cached thread pool, so this task does not queue behind
					// other AsyncTasks on the default serial executor.
					asyncLogin.executeOnExecutor(Executors.newCachedThreadPool());
					
					progressDialog.show();	
				}
			} 
		});
		
		Version_TextView = (TextView)findViewById(R.id.Version_TextView);
		// Shows the app_Version string followed by the version name ToolsClass reads for this
		// context.
		Version_TextView.setText(this.getString(R.string.app_Version)+(new ToolsClass()).getVersionName(context));
		
		progressDialog = (new ToolsClass()).createLoadingDialog(context, context.getResources().getString(R.string.Login_Loding));
		// Pressing back closes the dialog and fires onCancel; cancel(true) stops onPostExecute
		// from running, so the dialog is not dismissed twice.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {  
					
			@Override  
			public void onCancel(DialogInterface arg0) {
				
				asyncLogin.cancel(true);
				asyncValidateThird.cancel(true);
			}
			  
		});
		
	}
	
	/**
	 * Falls back to "" for each field when nothing has been saved yet.
	 */
	public void LoadLoginInformation()
	{
		Account_EditText.setText(globalVariablesp.getString("LoginAccount", ""));
		Password_EditText.setText(globalVariablesp.getString("LoginPassword", ""));
	}
	 
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// Runs on every return to the screen, and also right after onCreate on first start, so the
		// fields show the last committed LoginAccount and LoginPassword.
		LoadLoginInformation();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Frees the UMShareAPI resources held for this activity.
		UMShareAPI.get(this).release();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Lets UMShareAPI keep its authorization state if the activity is recreated mid-login.
		UMShareAPI.get(this).onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Forwards platform results so UMShareAPI can finish authorization and call
		// uMAuthListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	class AsyncLogin extends AsyncTask <String, String, String> {      
        protected String doInBackground(String... str)      
         {     
        	loginDAL = new LoginDAL();  
        	// Login returns the raw response; "NetworkError" marks a network failure, and
        	// everything else is read through loginDAL's accessors.
        	return loginDAL.Login(loginModel);        				
         }      
        protected void onPostExecute(String JsonString)      
        {            
        	if("NetworkError".equals(JsonString))
			{
				Toast.makeText(context, R.string.app_NetworkError, Toast.LENGTH_SHORT).show(); 
			}
        	else if (loginDAL.returnState() == Constant.State_0)
        	{	
        		// A successful login is either a user account or a device account, and each one
        		// stores its own set of fields.
        		if (loginDAL.returnloginType() == Constant.LoginType_User)
        		{
        			LoginUserInfoModel loginUserInfoModel =  loginDAL.returnLoginUserInfoModel();
        			
        			globalVariablesp.edit()
            			.putInt("UserID",loginUserInfoModel.Item.UserId) 
            			.putString("UserName",loginUserInfoModel.Item.Username)  
            			.putString("LoginName",loginUserInfoModel.Item.LoginName)  
            			.putString("UserHeadImage",loginUserInfoModel.Item.Avatar)
            			.putString("AppDownloadURL",loginUserInfoModel.Item.CodeUrl) 
            			.putString("UserEmail",loginUserInfoModel.Item.Email)   
            			.putString("TimeZone",loginUserInfoModel.Item.Timezone)
            			.putInt("DeviceCount",loginUserInfoModel.Item.DeviceCount) 
            		    .commit();

        			// For example, DeviceCount 2 opens MainDrawerLayoutActivity and finishes this
        			// screen, while DeviceCount 0 marks "WaitFormMark" as "Login" and opens
        			// WaitActivity with this screen still on the back stack.
        			if (loginUserInfoModel.Item.DeviceCount>0)
        			{
        				ToolsClass.startNewAcyivity(context,MainDrawerLayoutActivity.class);
        				LoginActivity.this.finish();
        			}
        			else
        			{
        				globalVariablesp.edit()
        					.putString("WaitFormMark","Login")
        			    .commit();       	
        				
        				ToolsClass.startNewAcyivity(context,WaitActivity.class);
        			}
        		}
        		else if (loginDAL.returnloginType() == Constant.LoginType_Device)
        		{
        			// A device login stores its fields but starts no new screen from this branch.
        			LoginDeviceInfoModel loginDeviceInfoModel =  loginDAL.returnLoginDeviceInfoModel();
        			
        			globalVariablesp.edit()
    	    			.putInt("DeviceID",loginDeviceInfoModel.Item.DeviceId) 
    	    			.putString("DeviceName",loginDeviceInfoModel.Item.DeviceName)  
    	    			.putString("LoginName",loginDeviceInfoModel.Item.LoginName)  
    	    			.putString("TimeZone",loginDeviceInfoModel.Item.Timezone)  
    	    		    .commit();
        		}

				// Runs for every State_0 result whatever the login type; ThirdType -1 records that
				// this session came from a password login.
				globalVariablesp.edit()
					.putInt("LoginType",loginDAL.returnloginType())
					.putString("Access_Token",loginDAL.returnAccessToken())
					.putBoolean("LoginSuccess",true)
					.putInt("ThirdType",-1)
				 .commit();

				// Called only after the access token has been committed.
				SysApplication.getInstance().setPush();
			}
        	else if (loginDAL.returnState() == Constant.State_1000)//账號不存在
			{
				// State_1000 means the account does not exist; any other state shows the generic
				// failure message.
				Toast.makeText(context, context.getResources().getString(R.string.Login_AccountDoesNotExist), Toast.LENGTH_SHORT).show(); 
			}  
			else
			{
				Toast.makeText(context, context.getResources().getString(R.string.Login_Failure), Toast.LENGTH_SHORT).show(); 
			}
        	
        	// Reached on every branch, so the dialog closes whatever the outcome.
        	progressDialog.dismiss();       	
        }
	}
	
	class AsyncValidateThird extends AsyncTask <String, String, String> {      
        protected String doInBackground(String... str)      
         {     
        	 
        	// Reads the identity uMAuthListener committed, with "" and -1 as defaults when nothing
        	// was stored.
        	validateThirdModel.ThirdID = globalVariablesp.getString("ThirdID","");
 			validateThirdModel.ThirdType = globalVariablesp.getInt("ThirdType",-1);
 			
        	validateThirdDAL = new ValidateThirdDAL();  
        	return validateThirdDAL.ValidateThirdModel(validateThirdModel);        				
         }      
        protected void onPostExecute(String JsonString)      
        {
			if("NetworkError".equals(JsonString))
			{
				Toast.makeText(context, R.string.app_NetworkError, Toast.LENGTH_SHORT).show(); 
			}
        	else if (validateThirdDAL.returnState() == Constant.State_0)
        	{	
        		// The branching by login type and device count mirrors AsyncLogin.onPostExecute
        		// exactly.
        		if (validateThirdDAL.returnloginType() == Constant.LoginType_User)
        		{
        			LoginUserInfoModel loginUserInfoModel =  validateThirdDAL.returnLoginUserInfoModel();
        			
        			globalVariablesp.edit()
            			.putInt("UserID",loginUserInfoModel.Item.UserId) 
            			.putString("UserName",loginUserInfoModel.Item.Username)  
            			.putString("LoginName",loginUserInfoModel.Item.LoginName)  
            			.putString("UserHeadImage",loginUserInfoModel.Item.Avatar)
            			.putString("AppDownloadURL",loginUserInfoModel.Item.CodeUrl) 
            			.putString("UserEmail",loginUserInfoModel.Item.Email)   
            			.putString("TimeZone",loginUserInfoModel.Item.Timezone)
            			.putInt("DeviceCount",loginUserInfoModel.Item.DeviceCount) 
            		    .commit();

        			if (loginUserInfoModel.Item.DeviceCount>0)
        			{
        				ToolsClass.startNewAcyivity(context,MainDrawerLayoutActivity.class);
        				LoginActivity.this.finish();
        			}
        			else
        			{
        				globalVariablesp.edit()
        					.putString("WaitFormMark","Login")
        			    .commit();        				
        				ToolsClass.startNewAcyivity(context,WaitActivity.class);
        			}
        		}
        		else if (validateThirdDAL.returnloginType() == Constant.LoginType_Device)
        		{
        			LoginDeviceInfoModel loginDeviceInfoModel =  validateThirdDAL.returnLoginDeviceInfoModel();
        			
        			globalVariablesp.edit()
    	    			.putInt("DeviceID",loginDeviceInfoModel.Item.DeviceId) 
    	    			.putString("DeviceName",loginDeviceInfoModel.Item.DeviceName)  
    	    			.putString("LoginName",loginDeviceInfoModel.Item.LoginName)  
    	    			.putString("TimeZone",loginDeviceInfoModel.Item.Timezone)  
    	    		    .commit();
        		}
        		
        		// The platform identity returned by the server overwrites the values stored from
        		// the platform profile; unlike a password login, this path does not set
        		// LoginSuccess.
        		ValidateThirdReturnModel validateThirdReturnModel = validateThirdDAL.returnValidateThirdReturnModel();

				globalVariablesp.edit()
					.putInt("LoginType",validateThirdDAL.returnloginType())
					.putString("Access_Token",validateThirdDAL.returnAccessToken())
					.putInt("ThirdType",validateThirdReturnModel.ThirdParty.ThirdType)
					.putString("ThirdName",validateThirdReturnModel.ThirdParty.ThirdName)
					.putString("ThirdID",validateThirdReturnModel.ThirdParty.ThirdID)
					.putString("ThirdImg",validateThirdReturnModel.ThirdParty.ThirdImg)
				 .commit();

				SysApplication.getInstance().setPush();

			}
        	else if (validateThirdDAL.returnState() == Constant.State_1702)
			{
				// State_1702 sends the user to BindingAccountActivity; any other state closes the
				// dialog without a message.
				ToolsClass.startNewAcyivity(context,BindingAccountActivity.class);
			}  
        	
        	progressDialog.dismiss();       	
        }
	}
}
