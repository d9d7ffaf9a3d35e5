/*
 * Collects a user name and email, checks them locally, then asks the server to recover the
 * password and reports the outcome by toast. getView wires the header, the loading dialog and the
 * submit button; the button starts a new AsyncTaskFindPassword only after both checks pass, and
 * cancelling the dialog cancels that task. The task reads the fields and stored token on the
 * worker thread, and onPostExecute maps the DAL state to a message.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.FindPasswordDAL;
import com.peltera.CaringStar.Model.FindPasswordModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordActivity extends BaseActivity
{
	// Btn
	private Button FindPassword_Button;
	
	// Header
	private ImageView BackImageView;
	private TextView TitleText;
	
	// Context
	private Context context;
	
	// AsyncTask
	private AsyncTaskFindPassword asyncTaskFindPassword;
	
	// DAL
	private FindPasswordDAL findPasswordDAL;
	
	// Model
	private FindPasswordModel findPasswordModel;
	
	// UserName Edit
	private EditText UserName_EditText;
	
	// Email Edit
	private EditText Email_EditText;
	
	// Dialog
	private Dialog progressDialog;
	
	// SharePreferences
	private SharedPreferences globalVariablesp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_view);
		
		context = this;
		globalVariablesp = this.getSharedPreferences("globalvariable", MODE_PRIVATE);
		asyncTaskFindPassword = new AsyncTaskFindPassword();
		findPasswordModel = new FindPasswordModel();
		findPasswordDAL   = new FindPasswordDAL();

		getView();
	}
	
	public void getView()
	{	
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				// Backing out of the dialog cancels the request; a cancelled AsyncTask skips
				// onPostExecute, so no result toast appears.
				asyncTaskFindPassword.cancel(true);
			}
		});
		
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FindPasswordActivity.this.finish();
			}
		});
		
		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.FindPassword_Title));
		
		FindPassword_Button = (Button)findViewById(R.id.FindPassword_Button);
		// The edit fields are looked up after this listener is set; that works because they are
		// only read when the button is clicked.
		FindPassword_Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Checks run in order: empty fields first, then email format, and only input
				// passing both starts a request.
				if (UserName_EditText.getText().toString().equals("")
				||  Email_EditText.getText().toString().equals("") ) 
				{
					Toast.makeText(context, context.getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
				}
				else 
				{
					if (!isEmail(Email_EditText.getText().toString())) 
					{
						Toast.makeText(context, context.getString(R.string.app_EmailError_Tips), Toast.LENGTH_SHORT).show();
					}
					else 
					{
						// A new task is created per click because an AsyncTask instance can
						// execute only once; each one gets its own cached thread pool.
						asyncTaskFindPassword = new AsyncTaskFindPassword();
						asyncTaskFindPassword.executeOnExecutor(Executors.newCachedThreadPool());
						progressDialog.show();
					}	
				}
			}
		});
		
		UserName_EditText = (EditText)findViewById(R.id.UserName_EditText);
		Email_EditText    = (EditText)findViewById(R.id.Email_EditText);
	}
	
	public boolean isEmail(String email)
	{
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";    
		Pattern p = Pattern.compile(str); 
		Matcher m = p.matcher(email); 
		return m.matches();
	}
	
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
	
	class AsyncTaskFindPassword extends AsyncTask<Integer, Integer, String> 
	{
		// Per-task DAL and model, so each task reads only its own request's state.
		private FindPasswordDAL findPasswordDAL;
		private FindPasswordModel findPasswordModel;
		
		@Override
		protected String doInBackground(Integer... params) 
		{	
			// A fresh DAL and model are built for each request, so onPostExecute reads only this
			// call's state.
			findPasswordDAL = new FindPasswordDAL();
			findPasswordModel = new FindPasswordModel();
			
			findPasswordModel.Username = UserName_EditText.getText().toString();
			findPasswordModel.Email    = Email_EditText.getText().toString();
			// The token is taken from shared preferences at send time.
			findPasswordModel.Token    = globalVariablesp.getString("Access_Token", "");
			
		return findPasswordDAL.FindPassword(findPasswordModel);
		}
				
		@Override
		protected void onPostExecute(String resultStr) 
		{
			// NetworkError marks a transport failure; otherwise State_0 means success, State_1000
			// and State_1005 get their own messages, and any other state shows the generic failure
			// text.
			if (!resultStr.equals("NetworkError")) 
			{
				if (findPasswordDAL.returnState() == Constant.State_0) 
				{
					Toast.makeText(context, context.getResources().getString(R.string.FindPassword_Success), Toast.LENGTH_SHORT).show();
				}
				else if (findPasswordDAL.returnState() == Constant.State_1000) 
				{
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1000), Toast.LENGTH_SHORT).show();
				}
				else if (findPasswordDAL.returnState() == Constant.State_1005) 
				{
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1005), Toast.LENGTH_SHORT).show();
				}
				else 
				{
					Toast.makeText(context, context.getResources().getString(R.string.FindPassword_Failure), Toast.LENGTH_SHORT).show();	
				}
			}
			else 
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Dismissed after both network and server outcomes.
			progressDialog.dismiss();
		}
	}
}
