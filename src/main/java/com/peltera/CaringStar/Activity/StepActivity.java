/*
 * Shows the step count for one chosen day, fetched from a server. onCreate fills a request model
 * with the device IMEI, access token and time zone offset, then builds the views and starts
 * AsyncTaskGetHealthForDay behind a loading dialog. The task reads the day from Date_Button's
 * text, calls GetHealthForDayDAL off the main thread, and in onPostExecute shows the count or a
 * toast for the returned state. Date_Button's text is the shared state: the date picker writes a
 * yyyy-MM-dd date there and restarts the task. onPause cancels an unfinished fetch and flags it so
 * onResume starts it again.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.GetHealthForDayDAL;
import com.peltera.CaringStar.Model.GetHealthForDayModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;

/**************************************************************
 * @描述 	步数界面 
 **************************************************************/
public class StepActivity extends BaseActivity{
	/**
	 * Replaced at the start of each background run, so onPostExecute reads the state and count of
	 * the same request doInBackground made.
	 */
	private GetHealthForDayDAL getHealthForDayDAL;
	private GetHealthForDayModel getHealthForDayModel;	
	/**
	 * Time the screen was built; the date picker refuses any day later than this.
	 */
	private Date curDate;	
	private Context context;	
	private ImageView BackImageView;
	private TextView TitleText;
	private TextView Steps_TextView;
	private Button Date_Button;	
	private Dialog progressDialog;	
	private SharedPreferences globalVariablesp;	
	/**
	 * An AsyncTask can run only once, so every fetch assigns a fresh instance here before calling
	 * executeOnExecutor.
	 */
	private AsyncTaskGetHealthForDay asyncTaskGetHealthForDay;
	/**
	 * Set only by onPause when a fetch was still running, and cleared by onResume once it restarts
	 * the fetch.
	 */
	private boolean reloadOnResume;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉Activity上面的标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_view);
		context=this;
		globalVariablesp=this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);	
		asyncTaskGetHealthForDay=new AsyncTaskGetHealthForDay();
		getHealthForDayDAL=new GetHealthForDayDAL();		
		getHealthForDayModel=new GetHealthForDayModel();
		// PushIMEI wins when it is non-empty; otherwise IMEI is used. For example, PushIMEI "" and
		// IMEI "123" give Imei "123".
		if(globalVariablesp.getString("PushIMEI", "").equals("")){//设备编号IMEI
			getHealthForDayModel.Imei=globalVariablesp.getString("IMEI", "");
		}else{
			getHealthForDayModel.Imei=globalVariablesp.getString("PushIMEI", "");
		}		
		getHealthForDayModel.Token=globalVariablesp.getString("Access_Token", "");//Token		
		getHealthForDayModel.TimeOffset=new ToolsClass().GetTimeZone();//时区		
		// Must run before the task starts, because the task reads Date_Button's text and dismisses
		// progressDialog.
		getView();
		
		asyncTaskGetHealthForDay = new AsyncTaskGetHealthForDay();
		asyncTaskGetHealthForDay.executeOnExecutor(Executors.newCachedThreadPool());
	    progressDialog.show();         
	}
	
	/***************************************************************
	 * @描述 	获取布局控件
	 **************************************************************/
	@SuppressLint("ClickableViewAccessibility") 
	public void getView() {
		progressDialog = new ToolsClass().createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
		// Cancelling the dialog cancels the task; a cancelled AsyncTask skips onPostExecute, so
		// the view is left as it was.
		progressDialog.setCancelable(true);//可以由用户点击取消按钮
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {		
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncTaskGetHealthForDay.cancel(true);				
			}
		});		
		BackImageView=(ImageView)findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();			
			}
		});		
		TitleText=(TextView)findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.Step_Title));		
		Steps_TextView=(TextView)findViewById(R.id.Steps_TextView);		
		Date_Button=(Button)findViewById(R.id.Date_Button);
		// The button starts on today's date in yyyy-MM-dd, the format the task sends and the click
		// handler below splits.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");               
		curDate =new Date(System.currentTimeMillis());
		Date_Button.setText(formatter.format(curDate));
		Date_Button.setOnClickListener(new View.OnClickListener() {		
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {			
				// The text is split at "-" into year, month and day; the month is 1-based here
				// (text "03" gives 3), and the fragment lowers it by one for the picker.
				DatePickerFragment datePicker=new DatePickerFragment(Integer.valueOf(Date_Button.getText().toString().split("-")[0]),
						Integer.valueOf(Date_Button.getText().toString().split("-")[1]),
						Integer.valueOf(Date_Button.getText().toString().split("-")[2]));				
				datePicker.show(getFragmentManager(), "datePicker");		
			}
		});		
	}
	
	/**********************************************************************
	 * @描述 	提示框
	 **********************************************************************/
	public void TipsAlertDialog(String TipsString) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);//设置用户是否可以按返回键取消
    	builder.setMessage(TipsString);
    	builder.setTitle(context.getResources().getString(R.string.app_Tips));
    	builder.setPositiveButton(context.getResources().getString(R.string.app_Confirm),new DialogInterface.OnClickListener() {
    	@Override
    	public void onClick(DialogInterface dialog, int which) {	
    		
    	}
    	});    
    	builder.create().show();
    	builder.create().dismiss();
    }
	
	/***************************************************************
	 * @描述 	获取所选日期的步数信息
	 **************************************************************/
	class AsyncTaskGetHealthForDay extends AsyncTask<String, Integer, String> {   
        protected String doInBackground(String... params) {
        	// The day comes from the button text at run time, so a new date set by the picker
        	// applies to the next run.
        	getHealthForDayModel.Date=Date_Button.getText().toString();
        	getHealthForDayDAL=new GetHealthForDayDAL();
        	String resultString=getHealthForDayDAL.GetHealthForDay(getHealthForDayModel);   	         
        	return resultString;
        }
        protected void onPostExecute( String resultData) {  
        	// "NetworkError" marks a failed request; otherwise state 0 shows the count, state 2001
        	// shows its own message and any other state shows a generic failure.
        	if(!resultData.equals("NetworkError")){
        		if(getHealthForDayDAL.returnState()==Constant.State_0){
        			Steps_TextView.setText(getHealthForDayDAL.returnStepsCount());
	        	}else if(getHealthForDayDAL.returnState()==Constant.State_2001){
	        		Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();       		
	        	}else{
	        		Toast.makeText(context, context.getString(R.string.Step_GetFailure), Toast.LENGTH_SHORT).show();
	        	}
        	}else{
        		Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show(); 
        	}         	
            // Reached on every outcome, so the loading dialog never stays open after a completed
            // run.
            progressDialog.dismiss();   
        }  
	}
	
	/******************************************************
	* @描述 	时间选择
	*****************************************************/
	@SuppressLint("ValidFragment")
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		/**
		 * These defaults of today are used when the no-argument constructor creates the fragment.
		 */
		final Calendar calendar=Calendar.getInstance();
		int year=calendar.get(Calendar.YEAR);
	    int month=calendar.get(Calendar.MONTH);
	    int day=calendar.get(Calendar.DAY_OF_MONTH);
	    		
	    public DatePickerFragment(){};   	    
	    /**
	     * Takes a 1-based month; Calendar and DatePickerDialog use 0-based months, so 3 becomes 2.
	     */
	    DatePickerFragment(int currentYear,int currentmonth,int currentday){
	    	year=currentYear;
	    	month=currentmonth-1;
	    	day=currentday;
	    }   
	    
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Create a new instance of DatePickerDialog and return it
	        return new DatePickerDialog(getActivity(), this, year, month, day);
	    }
	    /**
	     * The picker passes a 0-based month; month and day are padded to two digits, so month 2
	     * and day 7 become "03" and "07".
	     */
	    public void onDateSet(DatePicker view, int year, int month, int day) {
	    	StepActivity activity=(StepActivity)getActivity();
	    	String strmonth;
	    	String strday;
	    	
	    	if(month+1<10){
	    		strmonth="0"+(month+1);
	    	}else{
	    		strmonth=""+(month+1);
	    	}	    	
	    	if(day<10){
	    		strday="0"+day;
	    	}else{
	    		strday=""+day;		    		
	    	}	    		   
	    	
	    	String TimeStr=String.valueOf(year)+"-"+strmonth+"-"+strday;
	    	
	    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	    	Calendar selectdate=Calendar.getInstance();
	    	Calendar cunrrentdate=Calendar.getInstance();
	    	try{
	    		// Parsing gives midnight of the chosen day; if parsing throws, selectdate keeps
	    		// the current time.
	    		selectdate.setTime(formatter.parse(TimeStr));
	    		cunrrentdate.setTime(activity.curDate);
	    	}catch(Exception e){}
    		
    		// curDate carries the time of day while the selection is midnight, so picking today
    		// compares as earlier and is accepted; only later days are refused.
    		if(selectdate.compareTo(cunrrentdate)>0){
    			Toast.makeText(activity.context, R.string.app_ExceedDay, Toast.LENGTH_SHORT).show(); 
    		}else{
    			activity.Date_Button.setText(year+"-"+strmonth+"-"+strday);
    			
    			// The previous run is cancelled first so its result cannot overwrite the count for
    			// the newly chosen day.
    			try{
    				activity.asyncTaskGetHealthForDay.cancel(true);
    			}catch(Exception e){}
    			
    			activity.asyncTaskGetHealthForDay = activity.new AsyncTaskGetHealthForDay();
    			activity.asyncTaskGetHealthForDay.executeOnExecutor(Executors.newCachedThreadPool());	
    			activity.progressDialog.show();           	       
    		}	
	    }
	}
	@Override 
	protected void onPause() {
		// Only a run that is neither cancelled nor finished counts as interrupted; its dialog is
		// dismissed because the task is cancelled just below.
		if(!asyncTaskGetHealthForDay.isCancelled()&&asyncTaskGetHealthForDay.getStatus()!=AsyncTask.Status.FINISHED){
			reloadOnResume=true;
			progressDialog.dismiss();
		}
		try{
			asyncTaskGetHealthForDay.cancel(true);
		}catch(Exception e){}
		super.onPause();	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(reloadOnResume){
			reloadOnResume=false;
			// The restarted fetch uses the date still shown on the button.
			asyncTaskGetHealthForDay = new AsyncTaskGetHealthForDay();
			asyncTaskGetHealthForDay.executeOnExecutor(Executors.newCachedThreadPool());
			progressDialog.show();
		}
	}
}
