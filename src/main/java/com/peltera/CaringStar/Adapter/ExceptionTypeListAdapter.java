/*
 * A list adapter that shows exception types, each with an on/off switch. Toggling a switch updates
 * the row's IsON and Token right away, then sends that model through SetExceptionTypeDAL in
 * AsyncTaskSetExceptionType while a cancelable progress dialog is shown. On a network error, a
 * nonzero returnState, or a successful cancel, IsON is flipped back and the list is redrawn.
 * isChange keeps getView's own setChecked calls from sending requests. selectPosition is shared by
 * the listener, the task and the cancel handler.
 */
package com.peltera.CaringStar.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.SetExceptionTypeDAL;
import com.peltera.CaringStar.Model.ExceptionTypeListModel;
import com.peltera.dibaole.R;

import java.util.List;
import java.util.concurrent.Executors;

public class ExceptionTypeListAdapter extends BaseAdapter{
	private Context mContext;						//运行上下文
	private List<ExceptionTypeListModel> list =null;  //信息对象集合
	private AsyncTaskSetExceptionType asyncTaskSetExceptionType;
	private SetExceptionTypeDAL setExceptionTypeDAL;
	private SharedPreferences globalVariablesp;
	/**
	 * False only while getView is setting the switch state from the model.
	 */
	private Boolean isChange=false;
	/**
	 * Row whose switch was toggled last; it stays -1 until the first toggle.
	 */
	private int selectPosition=-1;
	// 自定义控件集合   
    static final class ItemView{
    	TextView MessageName_TextView;
    	CheckBox Switch_CheckBox;
    } 
    
  //ProgressDialog
  	private ProgressDialog progressDialog;
    
	/**   
     * @param mContext  
     *            运行上下文   
     * @param list  
     *            信息对象集合   
     */  
    public ExceptionTypeListAdapter(Context mContext, List<ExceptionTypeListModel> list) {   
        this.mContext = mContext;   
        this.list = list;  
        globalVariablesp = mContext.getSharedPreferences("globalvariable", Context.MODE_PRIVATE); 
        asyncTaskSetExceptionType=new AsyncTaskSetExceptionType();
        setExceptionTypeDAL=new SetExceptionTypeDAL();
        
        
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(mContext.getResources().getString(R.string.app_Loding));
        // Cancelable, so the back key reaches the onCancel handler below.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				// cancel(true) returns true only if the task had not finished, so the early IsON
				// change is undone only then.
				if (asyncTaskSetExceptionType.cancel(true)) {
					list.get(selectPosition).IsON=!list.get(selectPosition).IsON;
					notifyDataSetChanged();
				}
			}
		});
    } 
    
    /**  
     * 当ListView数据发生变化时,调用此方法来更新ListView  
     */  
    public void updateListView(List<ExceptionTypeListModel> list){  
         this.list = list;  
         notifyDataSetChanged();  
    } 
    
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ItemView itemView;  
		if (view==null) {
			itemView=new ItemView();   
			view=LayoutInflater.from(mContext).inflate(R.layout.exception_type_list_item_view, null);  
			itemView.MessageName_TextView=(TextView)view.findViewById(R.id.MessageName_TextView);
			itemView.Switch_CheckBox=(CheckBox)view.findViewById(R.id.Switch_CheckBox);
			view.setTag(itemView);
		} else {
			itemView=(ItemView)view.getTag(); 
		}
		
		itemView.MessageName_TextView.setText(list.get(position).Exception);
		
		// 设置选中状态时不触发设置请求
		isChange=false;
		// setChecked can fire the listener still attached from a recycled view; with isChange
		// false, that listener sends no request.
		itemView.Switch_CheckBox.setChecked(list.get(position).IsON);
		
		isChange=true;
		itemView.Switch_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				selectPosition=position;
				if (isChange) {
					// The model is changed before the request, which is why the failure branches
					// flip IsON back.
					list.get(selectPosition).IsON=isChecked;
					list.get(selectPosition).Token=globalVariablesp.getString("Access_Token", "");
					asyncTaskSetExceptionType=new AsyncTaskSetExceptionType();
					// A new task is made for each toggle, since an AsyncTask can run only once.
					asyncTaskSetExceptionType.executeOnExecutor(Executors.newCachedThreadPool(), list.get(selectPosition));
					progressDialog.show();
				}
			}
	          });
		
		return view;
	}
	
	class AsyncTaskSetExceptionType extends AsyncTask<ExceptionTypeListModel, String, String>
	{
		@Override
		protected String doInBackground(ExceptionTypeListModel... params)
		{
			setExceptionTypeDAL=new SetExceptionTypeDAL();
			return setExceptionTypeDAL.SetExceptionType(params[0]);
		}

		@Override
		protected void onPostExecute(String result)
		{
			// "NetworkError" marks a failed request; otherwise, returnState 0 means the server
			// accepted the change.
			if (!result.equals("NetworkError"))
			{
				if(setExceptionTypeDAL.returnState()==0){
				Toast.makeText(mContext, list.get(selectPosition).Exception+mContext.getResources().getString(R.string.Messages_Open), Toast.LENGTH_SHORT).show();
			    }
			    else
			    {
			    	list.get(selectPosition).IsON=!list.get(selectPosition).IsON;
			    	Toast.makeText(mContext, mContext.getResources().getString(R.string.app_OperationFailed), Toast.LENGTH_SHORT).show();
			    }
			}
			else{
				// Same flip as the failure branch above, written as a conditional.
				list.get(selectPosition).IsON=list.get(selectPosition).IsON?false:true;
				Toast.makeText(mContext, mContext.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
		    }
			notifyDataSetChanged();
			// The dialog is dismissed only after the list is redrawn, whatever the outcome.
			progressDialog.dismiss();
		}
	}
}
