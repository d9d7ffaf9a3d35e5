/*
 * Shows incoming requests in a pull-to-refresh list, where each row has an avatar, a quoted-name
 * line, info text, and either Agree/Refuse buttons or a status label. Tapping a button stores the
 * row index and action in shared fields, then opens a centred popup that repeats the row's
 * details. Confirming sets the model's Status and TypeId ahead of the server reply, attaches the
 * stored access token, and sends the model through ProcessDAL on a background task. When the task
 * finishes it toasts the outcome, sets Status and TypeId back to 0 on any non-success, redraws the
 * rows and broadcasts a refresh action. The popup, progress dialog and task are single fields, so
 * every callback acts on the row selected last.
 */
package com.peltera.CaringStar.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Logic.ProcessDAL;
import com.peltera.CaringStar.Model.RequestListModel;
import com.peltera.CaringStar.Util.CircularImage;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.util.List;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

public class RequestListAdapter extends BaseAdapter {
	private List<RequestListModel> list = null;
	private Context mContext;
	private ProcessDAL processDAL;
	/**
	 * Stays -1 until a row button is clicked. The popup and task callbacks read it at run time, so
	 * a later click changes which row they update.
	 */
	private int selectPosition = -1;
	/**
	 * Holds "Agree" or "Refuse". onPostExecute reads it to choose the success toast text.
	 */
	private String ProcessMark = "";
	/**
	 * Preferences file "globalvariable", read only for the Access_Token value sent with each
	 * request.
	 */
	private SharedPreferences globalVariablesp;
	/**
	 * Replaced on every showDialogPopupWindow call. Close, cancel and task callbacks dismiss
	 * whichever popup was created most recently.
	 */
	private PopupWindow DialogPopupWindow;
	private PullToRefreshListView pullToRefreshListView;
	private FinalBitmap finalBitmap;
	private ProgressDialog progressDialog;
	/**
	 * Created here so the progress dialog's cancel listener has a task to cancel before any
	 * confirm. Each confirm replaces it, because an AsyncTask instance can run only once.
	 */
	private AsyncTaskProcess asyncTaskProcess;

	public RequestListAdapter(Context mContext, List<RequestListModel> list,
			PullToRefreshListView mPullRefreshListView) {
		this.pullToRefreshListView = mPullRefreshListView;
		this.mContext = mContext;
		this.list = list;
		asyncTaskProcess = new AsyncTaskProcess();
		processDAL = new ProcessDAL();
		globalVariablesp = mContext.getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		// The same default head image shows while an avatar loads and when loading fails.
		finalBitmap = FinalBitmap.create(mContext);
		finalBitmap.configLoadingImage(R.drawable.app_defult_headimage);
		finalBitmap.configLoadfailImage(R.drawable.app_defult_headimage);

		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(mContext.getResources().getString(
				R.string.app_Loding));
		// A user cancel stops the running task with interruption, so onCancelled runs instead of
		// onPostExecute and reverts the row.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncTaskProcess.cancel(true);
			}
		});
	}

	/**
	 * Keeps the given reference rather than a copy. It must not be null, because getCount calls
	 * size on it.
	 */
	public void updateListView(List<RequestListModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The row id is just the position, so ids change when the list is replaced.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemView itemView = null;
		// Inflates a row only when none is recycled and caches its child views in the tag. A
		// reused row gets its holder back without new lookups.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.request_list_item_view, null);
			itemView.Head_ImageView = (CircularImage) convertView
					.findViewById(R.id.Head_ImageView);

			itemView.Refuse_TextView = (TextView) convertView
					.findViewById(R.id.Refuse_TextView);

			itemView.Agree_TextView = (TextView) convertView
					.findViewById(R.id.Agree_TextView);

			itemView.ListProcessed_TextView = (TextView) convertView
					.findViewById(R.id.ListProcessed_TextView);
			itemView.ListRequestName_TextView = (TextView) convertView
					.findViewById(R.id.ListRequestName_TextView);
			itemView.ListInfo_TextView = (TextView) convertView
					.findViewById(R.id.ListInfo_TextView);

			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		finalBitmap.display(itemView.Head_ImageView,
				list.get(position).Avatar);

		// Builds the line from the user name and nickname, each wrapped in quotes. For example,
		// UserName A and Nickname B give "A" followed by the request text and then "B".
		itemView.ListRequestName_TextView.setText("\""
				+ list.get(position).UserName
				+ "\""
				+ mContext.getResources().getString(
						R.string.Messages_RequestConcern) + "\""
				+ list.get(position).Nickname + "\"");
		itemView.ListInfo_TextView.setText(list.get(position).Info);

		// Listeners are set again on every bind, so a recycled row reports the position it shows
		// now, not the one it was built for.
		itemView.Refuse_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPosition = position;
				ProcessMark = "Refuse";
				showDialogPopupWindow("Refuse");
			}
		});
		itemView.Agree_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPosition = position;
				ProcessMark = "Agree";
				showDialogPopupWindow("Agree");
			}
		});

		// Status 0 is pending and shows both buttons; 1, 2 and 3 hide them and show the agreed,
		// rejected or processing label. Any other value changes no visibility, so a recycled row
		// keeps whatever state it last had.
		if (list.get(position).Status == 0) {
			itemView.Refuse_TextView.setVisibility(View.VISIBLE);
			itemView.Agree_TextView.setVisibility(View.VISIBLE);
			itemView.ListProcessed_TextView.setVisibility(View.GONE);
		} else if (list.get(position).Status == 1) {
			itemView.Refuse_TextView.setVisibility(View.GONE);
			itemView.Agree_TextView.setVisibility(View.GONE);
			itemView.ListProcessed_TextView.setVisibility(View.VISIBLE);
			itemView.ListProcessed_TextView.setText(R.string.Messages_Agreed);
		} else if (list.get(position).Status == 2) {
			itemView.Refuse_TextView.setVisibility(View.GONE);
			itemView.Agree_TextView.setVisibility(View.GONE);
			itemView.ListProcessed_TextView.setVisibility(View.VISIBLE);
			itemView.ListProcessed_TextView.setText(R.string.Messages_Rejected);
		} else if (list.get(position).Status == 3) {
			itemView.Refuse_TextView.setVisibility(View.GONE);
			itemView.Agree_TextView.setVisibility(View.GONE);
			itemView.ListProcessed_TextView.setVisibility(View.VISIBLE);
			itemView.ListProcessed_TextView
					.setText(R.string.Messages_Processing);
		}

		return convertView;
	}

	static final class ItemView {
		CircularImage Head_ImageView;
		TextView Refuse_TextView;
		TextView Agree_TextView;
		TextView ListProcessed_TextView;
		TextView ListRequestName_TextView;
		TextView ListInfo_TextView;
	}

	/**
	 * Reads the row at selectPosition, so the caller must set that field before calling. The mark
	 * picks both the confirm label and the action taken on confirm.
	 */
	public void showDialogPopupWindow(final String mark) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View DialogView = inflater.inflate(R.layout.dialog_popuwindow_view,
				null, true);
		RelativeLayout SystemMessage_RelativeLayout = (RelativeLayout) DialogView
				.findViewById(R.id.SystemMessage_RelativeLayout);
		SystemMessage_RelativeLayout.setVisibility(View.VISIBLE);
		CircularImage Head_ImageView = (CircularImage) DialogView
				.findViewById(R.id.Head_ImageView);
		TextView RequestName_TextView = (TextView) DialogView
				.findViewById(R.id.RequestName_TextView);
		TextView Info_TextView = (TextView) DialogView
				.findViewById(R.id.Info_TextView);

		finalBitmap.display(Head_ImageView,list.get(selectPosition).Avatar);
		RequestName_TextView.setText("\""
				+ list.get(selectPosition).UserName
				+ "\""
				+ mContext.getResources().getString(
						R.string.Messages_RequestConcern) + "\""
				+ list.get(selectPosition).Nickname + "\"");
		Info_TextView.setText(list.get(selectPosition).Info);

		ImageView Close_ImageView = (ImageView) DialogView
				.findViewById(R.id.Close_ImageView);
		Close_ImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});

		TextView Cancel_TextView = (TextView) DialogView
				.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setText(R.string.app_Cancel);
		Cancel_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});
		TextView Confirm_TextView = (TextView) DialogView
				.findViewById(R.id.Confirm_TextView);
		// If the mark is neither value, the label keeps its layout default and the confirm click
		// does nothing.
		if (mark.equals("Refuse")) {
			Confirm_TextView.setText(R.string.Messages_Refuse);
		} else if (mark.equals("Agree")) {
			Confirm_TextView.setText(R.string.Messages_Agree);
		}
		Confirm_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the row as agreed (1) before the server answers, so a redraw shows the
				// result at once. The token defaults to an empty string when none is stored. Each
				// confirm runs on a new cached thread pool instead of AsyncTask's default serial
				// executor.
				if (mark.equals("Agree")) {
					list.get(selectPosition).Status = 1;
					list.get(selectPosition).TypeId = 1;
					list.get(selectPosition).Token = globalVariablesp
							.getString("Access_Token", "");
					asyncTaskProcess = new AsyncTaskProcess();
					asyncTaskProcess.executeOnExecutor(
							Executors.newCachedThreadPool(),
							list.get(selectPosition));
					progressDialog.show();
				} else if (mark.equals("Refuse")) {
					// Same steps as agree, but with status 2, which the row shows as rejected.
					list.get(selectPosition).Status = 2;
					list.get(selectPosition).TypeId = 2;
					list.get(selectPosition).Token = globalVariablesp
							.getString("Access_Token", "");
					asyncTaskProcess = new AsyncTaskProcess();
					asyncTaskProcess.executeOnExecutor(
							Executors.newCachedThreadPool(),
							list.get(selectPosition));
					progressDialog.show();
				}
			}
		});

		// The popup is focusable, has a background drawable and is outside-touchable, so a touch
		// outside the window closes it.
		DialogPopupWindow = new PopupWindow(DialogView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		DialogPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// This call replaces the mode set just above, so ADJUST_RESIZE is the one in effect.
		DialogPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		DialogPopupWindow.showAtLocation(pullToRefreshListView, Gravity.CENTER,
				0, 0);
		// update() is skipped on API level 24 only.
		if (Build.VERSION.SDK_INT != 24)
			DialogPopupWindow.update();
	}

	class AsyncTaskProcess extends AsyncTask<RequestListModel, String, String> {
		@Override
		protected String doInBackground(RequestListModel... params) {
			// Stores a fresh ProcessDAL in the shared field so onPostExecute reads returnState and
			// returnMessage from the same instance that made the call.
			processDAL = new ProcessDAL();
			return processDAL.Process(params[0]);
		}

		@Override
		protected void onPostExecute(String resultString) {
			// The "NetworkError" result is checked first. Otherwise the state decides the outcome:
			// 0 is success, 4500 shows the server's own message, 5001 means already processed, and
			// any other value is a generic failure. Every non-success branch sets Status and
			// TypeId back to 0, so the buttons show again.
			if (!resultString.equals("NetworkError")) {
				if (processDAL.returnState() == 0) {
					if (ProcessMark.equals("Agree")) {
						// The toast joins the agreed text, the quoted user name and the tips text,
						// for example Agreed "A" plus the tips text.
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.Messages_Agreed)
										+ "\""
										+ list.get(selectPosition).UserName
										+ "\""
										+ mContext.getResources().getString(
												R.string.Messages_Tips),
								Toast.LENGTH_SHORT).show();
					} else if (ProcessMark.equals("Refuse")) {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.Messages_Rejected)
										+ "\""
										+ list.get(selectPosition).UserName
										+ "\""
										+ mContext.getResources().getString(
												R.string.Messages_Tips),
								Toast.LENGTH_SHORT).show();
					}
					DialogPopupWindow.dismiss();
				} else if (processDAL.returnState() == 4500) {
					list.get(selectPosition).Status = 0;
					list.get(selectPosition).TypeId = 0;
					Toast.makeText(mContext, processDAL.returnMessage(),
							Toast.LENGTH_SHORT).show();
				} else if (processDAL.returnState() == 5001) {
					list.get(selectPosition).Status = 0;
					list.get(selectPosition).TypeId = 0;
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.Messages_Processed),
							Toast.LENGTH_SHORT).show();
				} else {
					list.get(selectPosition).Status = 0;
					list.get(selectPosition).TypeId = 0;
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.app_OperationFailed),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				list.get(selectPosition).Status = 0;
				list.get(selectPosition).TypeId = 0;
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			// Runs for every result. It closes the popup (a second dismiss after success), redraws
			// the rows, hides the spinner and broadcasts "RequestListRefresh_Action" plus the
			// package name so a receiver can reload the list.
			DialogPopupWindow.dismiss();
			notifyDataSetChanged();
			progressDialog.dismiss();
			Intent intent = new Intent();
			intent.setAction("RequestListRefresh_Action"
					+ new ToolsClass().GetPackageName(mContext));
			mContext.sendBroadcast(intent);
		}

		@Override
		protected void onCancelled() {
			// The only cancel call shown comes from the progress dialog's cancel listener, so the
			// spinner is already closed here. This method only reverts the row, closes the popup
			// and sends the same refresh broadcast.
			list.get(selectPosition).Status = 0;
			list.get(selectPosition).TypeId = 0;
			DialogPopupWindow.dismiss();
			notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setAction("RequestListRefresh_Action"
					+ new ToolsClass().GetPackageName(mContext));
			mContext.sendBroadcast(intent);
		}
	}
}
