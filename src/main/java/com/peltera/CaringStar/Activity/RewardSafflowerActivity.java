/*
 * Lets the user enter a count for the command whose code is stored in shared preferences, checks
 * it against a range that depends on that code, and sends it to the device through SendCommandDAL
 * on an AsyncTask. onCreate fills a shared SendCommandModel with the device id, model and token,
 * then getView wires the header, the avatar and the reward button. Each valid click starts a new
 * task, whose onPostExecute turns the returned state into a toast and closes the loading dialog.
 * For codes 1809 and 2007 a successful value is saved under the code plus "CmdValue", and for 2007
 * that key pre-fills the field on the next visit.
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

import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.CircularImage;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

public class RewardSafflowerActivity extends BaseActivity
{
	/**
	 * Preferences file "globalvariable"; the command code is read from it again at each use rather
	 * than cached.
	 */
	private SharedPreferences globalVariablesp;
	private Context context;
	private ImageView BackImageView;
	private TextView TitleText;
	/**
	 * Holds the task started most recently, so onDestroy can cancel it; replaced on every valid
	 * click.
	 */
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	/**
	 * One model shared by all sends: device fields are set once in onCreate, while CmdCode and
	 * Params are overwritten by each task's doInBackground.
	 */
	private SendCommandModel sendCommandModel;
	/**
	 * onPostExecute calls returnState on whatever instance this field holds, which doInBackground
	 * assigns just before sending.
	 */
	private SendCommandDAL sendCommandDAL;
	private FinalBitmap finalBitmap;
	private CircularImage HeadImage_ImageView;
	private TextView DeviceName_TextView;
	private ImageView Safflower_Image;
	private EditText SafflowerCount_EditText;
	private Button Reward_Button;
	private Dialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_safflower_view);
		context=this;
		globalVariablesp=context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL=new SendCommandDAL();
		sendCommandModel=new SendCommandModel();
		// If a key is missing, the defaults are -1 for the id and an empty string for the model
		// and token.
		sendCommandModel.DeviceId=globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel=globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token=globalVariablesp.getString("Access_Token", "");
		// getView reads globalVariablesp and context, so it must run after both are assigned.
		getView();
	}
	
	public void getView()
	{
		//进度工具类
		progressDialog=new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		// Back press can close the dialog, but the empty listener does not stop the task, so its
		// result toast still appears later.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
			}
		});
		//返回按钮
		BackImageView=(ImageView)findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RewardSafflowerActivity.this.finish();
			}
		});
		//标题
		TitleText=(TextView)findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(globalVariablesp.getString("CommandName",""));
		//头像
		finalBitmap=FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.app_defult_headimage);//默认图片
		finalBitmap.configLoadfailImage(R.drawable.app_defult_headimage);//加载失败图片
		HeadImage_ImageView=(CircularImage)findViewById(R.id.HeadImage_ImageView);
		finalBitmap.display(HeadImage_ImageView, globalVariablesp.getString("HeadImage", ""));
		DeviceName_TextView=(TextView)findViewById(R.id.DeviceName_TextView);
		DeviceName_TextView.setText(globalVariablesp.getString("NickName",""));
		Safflower_Image=(ImageView)findViewById(R.id.Safflower_Image);
		SafflowerCount_EditText=(EditText)findViewById(R.id.SafflowerCount_EditText);
		// Codes 1809 and 2007 share the love hint and image; any other code keeps the layout's
		// image and gets the safflower hint.
		if(globalVariablesp.getString("CmdCode", "").equals("1809") || globalVariablesp.getString("CmdCode", "").equals("2007"))
		{
			//送出心 爱心图片
			SafflowerCount_EditText.setHint(getResources().getString(R.string.Love_InputTips));
			Safflower_Image.setImageResource(R.drawable.love_image);
			if(globalVariablesp.getString("CmdCode", "").equals("2007"))
			{
				// Only 2007 pre-fills, from a key such as "2007CmdValue", which onPostExecute
				// writes after a successful send.
				SafflowerCount_EditText.setText(globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", ""));
			}
		}
		else
		{
			//其它
			SafflowerCount_EditText.setHint(getResources().getString(R.string.Safflower_InputTips));
		}
		Reward_Button=(Button)findViewById(R.id.Reward_Button);
		Reward_Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Accepted ranges: 1809 takes 1 to 5 inclusive, 2007 takes 1 to 10, and other
				// codes take more than 0 up to 99; e.g. "6" under 1809 shows Love_NumberTips.
				// Because Double.valueOf parses the text, "2.5" passes the check and is sent as
				// that raw string.
				if(globalVariablesp.getString("CmdCode", "").equals("1809"))
				{
					if(SafflowerCount_EditText.getText().toString().equals(""))//判断为空
					{
						Toast.makeText(context, context.getResources().getString(R.string.Love_InputTips), Toast.LENGTH_SHORT).show();
					}
					else if(Double.valueOf(SafflowerCount_EditText.getText().toString())>5 || Double.valueOf(SafflowerCount_EditText.getText().toString())<1)//判断可输入范围
					{
						Toast.makeText(context, context.getResources().getString(R.string.Love_NumberTips), Toast.LENGTH_SHORT).show();
					}
					else
					{
						// A fresh task is needed each time because an AsyncTask instance can be
						// executed only once. The first argument is the code and the second the
						// typed text; doInBackground uses only the second.
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), globalVariablesp.getString("CmdCode", ""),SafflowerCount_EditText.getText().toString());
						// The dialog is shown after the task starts and is dismissed only in
						// onPostExecute.
						progressDialog.show();
					}
				}
				else if(globalVariablesp.getString("CmdCode", "").equals("2007"))
				{
					if(SafflowerCount_EditText.getText().toString().equals(""))//判断为空
					{
						Toast.makeText(context, context.getResources().getString(R.string.Love_InputTips), Toast.LENGTH_SHORT).show();
					}
					else if(Double.valueOf(SafflowerCount_EditText.getText().toString())<1 || Double.valueOf(SafflowerCount_EditText.getText().toString())>10)//判断可输入范围
					{
						Toast.makeText(context, context.getResources().getString(R.string.Love_NumberTips1), Toast.LENGTH_SHORT).show();
					}
					else
					{
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), globalVariablesp.getString("CmdCode", ""),SafflowerCount_EditText.getText().toString());
						progressDialog.show();
					}
				}
				else
				{
					if(SafflowerCount_EditText.getText().toString().equals(""))//判断为空
					{
						Toast.makeText(context, context.getResources().getString(R.string.Safflower_InputTips), Toast.LENGTH_SHORT).show();
					}
					else if((Double.valueOf(SafflowerCount_EditText.getText().toString())>99) || (Double.valueOf(SafflowerCount_EditText.getText().toString())<=0))//判断可输入范围
					{
						Toast.makeText(context, context.getResources().getString(R.string.Safflower_NumberTips), Toast.LENGTH_SHORT).show();
					}
					else
					{
						asyncSendCommandToDevices_Peltera = new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), globalVariablesp.getString("CmdCode", ""),SafflowerCount_EditText.getText().toString());
						progressDialog.show();
					}
				}
			}
		});
	}
	
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			// The code is read from preferences here rather than taken from params[0].
			sendCommandModel.CmdCode=globalVariablesp.getString("CmdCode","");
			sendCommandModel.Params=params[1];
			sendCommandDAL=new SendCommandDAL();
			// The returned string is compared to "NetworkError" in onPostExecute; any other value
			// counts as reaching the server.
			String sendResult=sendCommandDAL.SendCommand(sendCommandModel);
			return sendResult;
		}

		@Override
		protected void onPostExecute(String sendCommand)
		{
			if(!sendCommand.equals("NetworkError"))//不等于网络错误执行
			{
				//指令发送正常
		        int state=sendCommandDAL.returnState();
		        // Only State_0 counts as success; 1800 and 1801 have their own messages, and every
		        // other state shows the failure toast for the command type.
		        if(state==Constant.State_0)
		        { 	
		        	if(globalVariablesp.getString("CmdCode", "").equals("1809") || globalVariablesp.getString("CmdCode", "").equals("2007"))
					{
		        		//送出心 成功
						Toast.makeText(context, context.getResources().getString(R.string.Love_Success), Toast.LENGTH_SHORT).show();//指令成功提示
						// Stores the sent text, e.g. "1809CmdValue" = "3"; commit writes it
						// synchronously on the UI thread.
						globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "")+"CmdValue", sendCommandModel.Params).commit();
					}
					else
					{
						//其它 成功
						Toast.makeText(context, context.getResources().getString(R.string.Safflower_Success), Toast.LENGTH_SHORT).show();//指令成功提示
					}
		        }
		        else if(state==Constant.State_1800)
		        {
		        	Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
		        }
		        else if(state==Constant.State_1801)
		        {
		        	Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
		        }
		        else
		        {
		        	if(globalVariablesp.getString("CmdCode", "").equals("1809") || globalVariablesp.getString("CmdCode", "").equals("2007"))
					{
		        		//送出心 失败
						Toast.makeText(context, context.getResources().getString(R.string.Love_Failure), Toast.LENGTH_SHORT).show();//指令失败提示
					}
					else
					{
						//其它 失败
						Toast.makeText(context, context.getResources().getString(R.string.Safflower_Failure), Toast.LENGTH_SHORT).show();//指令失败提示
					}
		        }
			}
			else//网络错误
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();//网络错误提示
			}
			// Dismissed on every outcome, including network error.
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		try
		{
			// cancel(true) may interrupt the send, and a cancelled AsyncTask does not call
			// onPostExecute, so no toast or dialog dismissal follows; any exception here is
			// swallowed so super.onDestroy still runs.
			asyncSendCommandToDevices_Peltera.cancel(true);
		}
		catch (Exception e)
		{
			
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		// Does nothing beyond the base class.
		super.onResume();
	}
}
