/*
 * Edits a device's SOS and family phone numbers and sends them as a device command. onCreate fills
 * a SendCommandModel with the device id, model and token from the "globalvariable" preferences;
 * getView then binds the views, picks the visible rows and prefill format from the stored
 * "CmdCode", and wires Save. Save builds the comma-joined ParamsStr for that code and starts an
 * AsyncSendCommandToDevices_Peltera. That task sends through SendCommandDAL off the main thread,
 * then reports the state code. On success it stores ParamsStr under CmdCode+"CmdValue", so the
 * next visit prefills from what the device accepted.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SendCommandDAL;
import com.peltera.CaringStar.Model.SendCommandModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.concurrent.Executors;

public class SOS_Family_NumberActivity extends BaseActivity
{
	private Context context;
	private AsyncSendCommandToDevices_Peltera asyncSendCommandToDevices_Peltera;
	private ImageView BackImageView;
	private TextView TitleText;
	/**
	 * Shared store for this screen: it supplies the device, token, title and CmdCode, and is
	 * written back after a successful send.
	 */
	private SharedPreferences globalVariablesp;
	private EditText SOS_EditText;
	private EditText Family1_EditText;
	private EditText Family2_EditText;
	private EditText Family3_EditText;
	private LinearLayout Family3_LinearLayout;
	private EditText SOS_Name_EditText;
	private EditText Family1_Name_EditText;
	private EditText Family2_Name_EditText;
	
	/**
	 * Replaced inside doInBackground and read again in onPostExecute, so returnState is asked of
	 * the instance that made the latest send.
	 */
	private SendCommandDAL sendCommandDAL;
	private SendCommandModel sendCommandModel;
	
	private Dialog progressDialog;
	
	LinearLayout sos_family_number_LinearLayout;
	/**
	 * Built by the Save click and read by onPostExecute to persist it, so whatever value the field
	 * holds when a send finishes is what gets saved.
	 */
	private String ParamsStr="";
	private TextView SOS_TextView;
	private TextView Family1_TextView;
	private TextView Family2_TextView;
	private TextView Family3_TextView;
	private Button Save_Button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before getView, whose findViewById calls resolve against it.
		setContentView(R.layout.sos_family_number_view);
		context=this;
		globalVariablesp=this.getSharedPreferences("globalvariable",MODE_PRIVATE); 
		
		asyncSendCommandToDevices_Peltera=new AsyncSendCommandToDevices_Peltera();
		sendCommandDAL=new SendCommandDAL();
		sendCommandModel=new SendCommandModel();
		// Missing preferences fall back to -1 and empty strings.
		sendCommandModel.DeviceId=globalVariablesp.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel=globalVariablesp.getString("TypeValue", "");
		sendCommandModel.Token=globalVariablesp.getString("Access_Token", "");
		
		getView();
	}
	
	public void getView()
	{
		// One dialog is created here and reused for every send: Save shows it and onPostExecute
		// dismisses it.
		progressDialog = new ToolsClass().createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
		// Cancelling only hides the dialog; the empty listener leaves the running task alone, and
		// its onPostExecute still reports the outcome.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
			
			}
		});
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View paramView)
			{
				finish();
			}
		});
		
		TitleText=(TextView)findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(globalVariablesp.getString("CommandName", ""));

		sos_family_number_LinearLayout=(LinearLayout)findViewById(R.id.sos_family_number_LinearLayout);
		// Tapping the form background hides the soft keyboard.
		sos_family_number_LinearLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View paramView)
			{
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(paramView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		
		
		SOS_TextView=(TextView)findViewById(R.id.SOS_TextView);
		
		SOS_Name_EditText=(EditText)findViewById(R.id.SOS_Name_EditText);
		SOS_EditText=(EditText)findViewById(R.id.SOS_EditText);
		
		Family1_TextView=(TextView)findViewById(R.id.Family1_TextView);
		
		Family1_Name_EditText=(EditText)findViewById(R.id.Family1_Name_EditText);
		Family1_EditText=(EditText)findViewById(R.id.Family1_EditText);

		Family2_TextView=(TextView)findViewById(R.id.Family2_TextView);
		
		Family2_Name_EditText=(EditText)findViewById(R.id.Family2_Name_EditText);
		Family2_EditText=(EditText)findViewById(R.id.Family2_EditText);
		
		Family3_TextView=(TextView)findViewById(R.id.Family3_TextView);
		Family3_EditText=(EditText)findViewById(R.id.Family3_EditText);
		Family3_LinearLayout=(LinearLayout)findViewById(R.id.Family3_LinearLayout);

		// CmdCode picks both which rows show and how the stored value is split; each prefill reads
		// the key CmdCode+"CmdValue", e.g. "1309CmdValue".
		if (globalVariablesp.getString("CmdCode", "").equals("1309"))
		{
			Family3_LinearLayout.setVisibility(View.GONE);
			
			try
			{
				if (!globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").equals(""))
				{
					// For 1309 "111,222,333" fills three numbers; because split drops trailing
					// empty strings, "111,," yields one element, index 1 throws, and the catch
					// leaves the remaining fields blank.
					String[] cmdValueStrArray=globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").split(",");
					SOS_EditText.setText(cmdValueStrArray[0]);
					Family1_EditText.setText(cmdValueStrArray[1]);
					Family2_EditText.setText(cmdValueStrArray[2]);
				}
			} catch (Exception e)
			{
			}
			
		}else if (globalVariablesp.getString("CmdCode", "").equals("1312")
		||globalVariablesp.getString("CmdCode", "").equals("1319"))
		{
			// These codes hide the third row and show name fields, since their stored value
			// alternates name,number for three pairs.
			Family3_LinearLayout.setVisibility(View.GONE);
			SOS_Name_EditText.setVisibility(View.VISIBLE);
			Family1_Name_EditText.setVisibility(View.VISIBLE);
			Family2_Name_EditText.setVisibility(View.VISIBLE);
			try
			{
				if (!globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").equals(""))
				{
					String[] cmdValueStrArray=globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").split(",");
					SOS_Name_EditText.setText(cmdValueStrArray[0]);
					SOS_EditText.setText(cmdValueStrArray[1]);
					Family1_Name_EditText.setText(cmdValueStrArray[2]);
					Family1_EditText.setText(cmdValueStrArray[3]);
					Family2_Name_EditText.setText(cmdValueStrArray[4]);
					Family2_EditText.setText(cmdValueStrArray[5]);
				}
			} catch (Exception e)
			{
			}
			
		}else if (globalVariablesp.getString("CmdCode", "").equals("1110"))
		{
			// Code 1110 relabels all four rows and stores four plain numbers in order.
			SOS_TextView.setText(context.getResources().getString(R.string.OrderSet_1110_SOS));
			Family1_TextView.setText(context.getResources().getString(R.string.OrderSet_1110_Family1));
			Family2_TextView.setText(context.getResources().getString(R.string.OrderSet_1110_Family2));
			Family3_TextView.setText(context.getResources().getString(R.string.OrderSet_1110_Family3));

			try
			{
				if (!globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").equals(""))
				{
					String[] cmdValueStrArray=globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").split(",");
					SOS_EditText.setText(cmdValueStrArray[0]);
					Family1_EditText.setText(cmdValueStrArray[1]);
					Family2_EditText.setText(cmdValueStrArray[2]);
					Family3_EditText.setText(cmdValueStrArray[3]);
				}
			} catch (Exception e)
			{
			}
			
		}else
		{
			// Other codes store a name slot before each number, so numbers sit at odd indices:
			// ",111,,222,,333,,444" splits to ["","111","","222","","333","","444"], giving
			// 1,3,5,7. If the last number was empty the trailing parts are dropped and index 7
			// throws, leaving the earlier fields already set.
			try
			{
				if (!globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").equals(""))
				{
					String[] cmdValueStrArray=globalVariablesp.getString(globalVariablesp.getString("CmdCode", "")+"CmdValue", "").split(",");
					SOS_EditText.setText(cmdValueStrArray[1]);
					Family1_EditText.setText(cmdValueStrArray[3]);
					Family2_EditText.setText(cmdValueStrArray[5]);
					Family3_EditText.setText(cmdValueStrArray[7]);

				}
			} catch (Exception e)
			{
			}
		}
		

		Save_Button=(Button)findViewById(R.id.Save_Button);
		Save_Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View paramView)
			{
				// CmdCode is read again on each click, so the send format matches the same branch
				// used for prefill.
				if (globalVariablesp.getString("CmdCode", "").equals("1309"))
				{
					ParamsStr=SOS_EditText.getText().toString()
							+","+Family1_EditText.getText().toString()
							+","+Family2_EditText.getText().toString();
					// An AsyncTask runs only once, so each send makes a new task, each started on
					// a new cached thread pool.
					asyncSendCommandToDevices_Peltera=new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{globalVariablesp.getString("CmdCode", ""),ParamsStr});
					
					// Shown after the task starts; onPostExecute dismisses it.
					progressDialog.show();

					
				}else if (globalVariablesp.getString("CmdCode", "").equals("1312")
				||globalVariablesp.getString("CmdCode", "").equals("1319"))
				{
					// Joined without separators only to test whether all six fields are empty; it
					// is not trimmed, so whitespace alone counts as input and moves on to the pair
					// check.
					String InputValue=SOS_Name_EditText.getText().toString()
							+SOS_EditText.getText().toString()
							+Family1_Name_EditText.getText().toString()
							+Family1_EditText.getText().toString()
							+Family2_Name_EditText.getText().toString()
							+Family2_EditText.getText().toString();
					Log.i("HttpURLConnection", "CmdValue="+InputValue);
					
					// Because && binds tighter than ||, each pair below is one condition. A row
					// with both fields empty passes, while, e.g., name "Mom" with an empty number
					// is rejected.
					if(!"".equals(InputValue))
					{
						// each name must be given together with its number
						if(SOS_Name_EditText.getText().toString().trim().equals("")
							&&(!SOS_EditText.getText().toString().trim().equals(""))
							||(!SOS_Name_EditText.getText().toString().trim().equals(""))
							&&SOS_EditText.getText().toString().trim().equals("")
							||(!Family1_Name_EditText.getText().toString().trim().equals(""))
							&&Family1_EditText.getText().toString().trim().equals("")
							||Family1_Name_EditText.getText().toString().trim().equals("")
							&&(!Family1_EditText.getText().toString().trim().equals(""))
							||Family2_Name_EditText.getText().toString().trim().equals("")
							&&(!Family2_EditText.getText().toString().trim().equals(""))
							||(!Family2_Name_EditText.getText().toString().trim().equals(""))
							&&Family2_EditText.getText().toString().trim().equals(""))
						{
							Toast.makeText(context, R.string.app_EnterEmpte, Toast.LENGTH_SHORT).show();
						}else
						{
						// Six fields joined in name,number order, e.g. "A,111,B,222,," when the
						// third pair is blank, matching the indices read back in prefill.
						ParamsStr=SOS_Name_EditText.getText().toString()
								+","+SOS_EditText.getText().toString()
								+","+Family1_Name_EditText.getText().toString()
								+","+Family1_EditText.getText().toString()
								+","+Family2_Name_EditText.getText().toString()
								+","+Family2_EditText.getText().toString();
						asyncSendCommandToDevices_Peltera=new AsyncSendCommandToDevices_Peltera();
						asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{globalVariablesp.getString("CmdCode", ""),ParamsStr});
						
						progressDialog.show();

						}
					}else
					{
						Toast.makeText(context, R.string.app_EnterEmpte, Toast.LENGTH_SHORT).show();

					}
					
				}else if (globalVariablesp.getString("CmdCode", "").equals("1110"))
				{
					// Four numbers with no name slots, matching the 1110 prefill indices 0 to 3.
					ParamsStr=SOS_EditText.getText().toString()
							+","+Family1_EditText.getText().toString()
							+","+Family2_EditText.getText().toString()
							+","+Family3_EditText.getText().toString();
					asyncSendCommandToDevices_Peltera=new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{globalVariablesp.getString("CmdCode", ""),ParamsStr});
					
					progressDialog.show();

				}else
				{
					// Each number is preceded by an empty name slot, producing the
					// ",n1,,n2,,n3,,n4" shape that the default prefill reads at odd indices.
					ParamsStr=","+SOS_EditText.getText().toString()
							+","+","+Family1_EditText.getText().toString()
							+","+","+Family2_EditText.getText().toString()
							+","+","+Family3_EditText.getText().toString();
					asyncSendCommandToDevices_Peltera=new AsyncSendCommandToDevices_Peltera();
					asyncSendCommandToDevices_Peltera.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{globalVariablesp.getString("CmdCode", ""),ParamsStr});
					
					progressDialog.show();
				}

			}
		});
	}
	
	
	@Override
	protected void onDestroy()
	{
		try
		{
			// Cancels the latest task with interruption; the field is set in onCreate, and any
			// exception from cancelling is ignored so super.onDestroy still runs.
			asyncSendCommandToDevices_Peltera.cancel(true);
		} catch (Exception e)
		{
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
	}
	
	class AsyncSendCommandToDevices_Peltera extends AsyncTask<String, Integer, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			// Fills the shared model on the background thread just before sending; the device id,
			// model and token were set in onCreate.
			sendCommandModel.CmdCode=params[0];
			sendCommandModel.Params=params[1];
			
			sendCommandDAL=new SendCommandDAL();
			// The DAL returns "NetworkError" for transport failure; any other string means a reply
			// arrived whose state returnState exposes.
			return sendCommandDAL.SendCommand(sendCommandModel);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			if(!result.equals("NetworkError"))
			{
				// The state comes from the same DAL instance that just sent, since doInBackground
				// reassigned the field before sending.
				int state=sendCommandDAL.returnState();
				if(state==Constant.State_0)
				{
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					// Only an accepted send is persisted, with commit writing synchronously, so
					// prefill shows the last values the device took.
					globalVariablesp.edit().putString(globalVariablesp.getString("CmdCode", "")+"CmdValue", ParamsStr).commit();
				}else if (state==Constant.State_1800)
				{
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				}else if (state==Constant.State_1801)
				{
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				}
				else if(state!=Constant.State_0)
				{
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}			
			}else if (result.equals("NetworkError"))
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
				
			}
			
			// Reached on every result path, so the loading dialog never stays up after a send
			// completes.
			progressDialog.dismiss();
		}
	}
}
