/*
 * Deletes files on the server by id, either synchronously or in the background with user feedback.
 * DeleteFileByIds posts on the calling thread, stores the reply in resultString and returns it or
 * "NetworkError", and returnState() then reads that stored reply. deleteFileByIds sends to the
 * same endpoint through an AsyncTask whose onPostExecute shows a toast through the Context given
 * to the constructor, then passes the raw reply to the registered listener. The background path
 * never updates resultString.
 */
package com.peltera.CaringStar.Logic;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.peltera.CaringStar.Model.DeleteFileByIdsModel;
import com.peltera.CaringStar.Model.DeleteFileByIdsRequestModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.HttpURLConnectionJson;
import com.peltera.CaringStar.Util.ResolveData;
import com.peltera.dibaole.R;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.DateFormat;
import java.util.concurrent.Executors;

/**
 * 删除文件
 *
 */
public class DeleteFileByIdsDAL {
	private String resultString = null;
	private Gson gson;
	private AsyncDeleteFileByIds asyncDeleteFileByIds; 
	private DeleteFileByIdsListener mDeleteFileByIdsListener;
	
	/**
	 * Used on the UI thread in onPostExecute for toasts and string lookups, so it must stay valid
	 * until the task finishes.
	 */
	private Context context;

	public DeleteFileByIdsDAL(Context mcContext) {
		super();
		context = mcContext;
	}

	public String DeleteFileByIds(DeleteFileByIdsModel deleteFileByIdsModel) {
		gson = new GsonBuilder()
		.registerTypeAdapter(Date.class, new SQLDateSerializer())
		.setDateFormat(DateFormat.LONG).create();
		Log.i("HttpURLConnection", "DeleteFileByIds:Json=" + gson.toJson(deleteFileByIdsModel));
		HttpURLConnectionJson Connection = new HttpURLConnectionJson("Files/DeleteFileByIds", gson.toJson(deleteFileByIdsModel));
		try {
			resultString = Connection.doPost();
			Log.i("HttpURLConnection", "DeleteFileByIds:result=" + resultString);
			return resultString;
		} catch (Exception e) {
			e.printStackTrace();
			return "NetworkError";
		}		
	}
	
	public int returnState() {
		ResolveData resolveData = new ResolveData();
		return resolveData.returnState(resultString);
	}
	
	public class SQLDateSerializer implements JsonSerializer<Date> {  
        @Override  
        public JsonElement serialize(Date src, Type typeOfSrc,  JsonSerializationContext serializationContext) {  
            return new JsonPrimitive(src.toString());  
        }  
    }
	
	/**
	 * 异步删除
	 */
	public void deleteFileByIds(DeleteFileByIdsRequestModel request){
		asyncDeleteFileByIds = new AsyncDeleteFileByIds();
		// Each call creates its own cached thread pool, so the task does not wait behind other
		// AsyncTasks on the default serial executor.
		asyncDeleteFileByIds.executeOnExecutor(Executors.newCachedThreadPool(), request);
	}
	
	private class AsyncDeleteFileByIds extends AsyncTask<DeleteFileByIdsRequestModel, Integer, String>{

		@Override
		protected String doInBackground(DeleteFileByIdsRequestModel... params) {
			String result = "";
			// Serializes with a default Gson, without the SQLDateSerializer used by
			// DeleteFileByIds, and does not catch exceptions from doPost.
			Gson gson = new Gson();
			Log.i("HttpURLConnection", "DeleteFileByIds=" + gson.toJson(params[0]));
			HttpURLConnectionJson httpURLConnectionJson = new HttpURLConnectionJson(
					"Files/DeleteFileByIds", gson.toJson(params[0]));
			
			result = httpURLConnectionJson.doPost();
			Log.i("HttpURLConnection", "result=" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the exact string "NetworkError" counts as a network failure. Any other reply is
			// parsed for its state, where Constant.State_0 shows the success message and every
			// other state shows the failure message.
			if (!result.equals("NetworkError")) {
				int recordState = returnState(result);
				if (recordState == Constant.State_0) {
					Toast.makeText(context,
							context.getString(R.string.Messages_DeleteSuccess),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context,
							context.getString(R.string.Messages_DeleteFailure),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			//回调
			if (mDeleteFileByIdsListener != null) {
				mDeleteFileByIdsListener.onDeleteFileByIdsListener(result);
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 提取状态码
	 */
	public int returnState(String result) {
		ResolveData resolveData = new ResolveData();
		return resolveData.returnState(result);
	}
	
	public interface DeleteFileByIdsListener{
		public void onDeleteFileByIdsListener(String result);
	}
	
	public void setOnDeleteFileByIdsListener(DeleteFileByIdsListener listener){
		mDeleteFileByIdsListener = listener;
	}

}
