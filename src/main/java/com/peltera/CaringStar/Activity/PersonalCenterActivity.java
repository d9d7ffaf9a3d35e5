/*
 * Shows and edits the signed-in user's profile: avatar, user name, email, phone number and an
 * optional third-party login binding. The screen first fills from the "globalvariable"
 * SharedPreferences, then AsyncTaskUserInfo loads the server copy into userInfoModel and setView
 * redraws the rows. Each row opens a popup. Confirming writes the new value into userInfoModel,
 * records the field in EditMark and runs AsyncTaskEditUserInfo, whose result handler reads
 * EditMark to decide what to persist or roll back. The avatar goes from the camera or gallery
 * through ClipImageActivity and is sent as a Base64 string. Unbinding the third-party account
 * clears the binding and returns to the login screen.
 */
package com.peltera.CaringStar.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.EditUserInfoDAL;
import com.peltera.CaringStar.Logic.UnBindThirdPartyDAL;
import com.peltera.CaringStar.Logic.UserInfoDAL;
import com.peltera.CaringStar.Model.UserInfoModel;
import com.peltera.CaringStar.Model.ValidateThirdModel;
import com.peltera.CaringStar.Util.CircularImage;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.SysApplication;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;

/**
 * 个人中心页
 */
public class PersonalCenterActivity extends BaseActivity {
	
	/**
	 * Holds the most recently created instance, set in onCreate and cleared in onDestroy.
	 */
	public static PersonalCenterActivity instance = null;
	private ImageView BackImageView;// 返回按钮
	private TextView TitleText;
	
	private CircularImage HeadImage_ImageView;
	private RelativeLayout HeadImage_RelativeLayout;
	private TextView UserName_TextView;
	private RelativeLayout UserName_RelativeLayout;
	private TextView Email_TextView;
	private RelativeLayout Email_RelativeLayout;
	private TextView PhoneNumber_TextView;
	private RelativeLayout PhoneNumber_RelativeLayout;
	private RelativeLayout ChangePassword_RelativeLayout;
	private RelativeLayout Binding_RelativeLayout;
	private TextView Binding_TextView;
	private TextView BindingName_TextView;
	/**
	 * Shared "globalvariable" preferences, the cached source for the user ID, token, names, email,
	 * avatar URL and third-party binding.
	 */
	private SharedPreferences globalVariablesp;
	private FinalBitmap finalBitmap;
	// AsyncTask
	private AsyncTaskUserInfo asyncTaskUserInfo;
	private UserInfoDAL userInfoDAL;
	/**
	 * Serves as both the request body for the load and edit calls and the holder of the values
	 * setView shows; a successful load replaces it with the server's model.
	 */
	private UserInfoModel userInfoModel;
	private AsyncTaskUnBindThirdParty asyncTaskUnBindThirdParty;
	private UnBindThirdPartyDAL unBindThirdPartyDAL;
	/**
	 * Request for the unbind call, filled once in onCreate from the stored UserID, ThirdID and
	 * ThirdType.
	 */
	private ValidateThirdModel validateThirdModel;
	// Dialog
	private PopupWindow DialogPopupWindow;
	// 等待
	private Dialog progressDialog;// 等待Dialog
	// Context
	private Context context;
	
	private AsyncTaskEditUserInfo asyncTaskEditUserInfo;
	private EditUserInfoDAL editUserInfoDAL;
	/**
	 * Names the field the current edit task changes ("UserName", "Email", "PhoneNumber" or
	 * "HeadImage"); it must be set before the task starts because onPostExecute branches on it.
	 */
	private String EditMark = "";
	private String ImageBase64String = "";
	private PopupWindow SelectPicturePopupWindow;// 设置图片
	public static final String IMAGE_FILE_NAME = "clip_temp.jpg";
	public static final String PASS_PATH = "pass_path";
	public static final String RESULT_PATH = "result_path";
	/**
	 * Path of the cropped image returned by ClipImageActivity; after a successful avatar upload it
	 * is stored as "UserHeadImage".
	 */
	private String path;
	/**
	 * Decoded cropped avatar; setView shows it whenever userInfoModel.Avatar is non-empty.
	 */
	private Bitmap photo;
	/**
	 * Request codes for onActivityResult: LOCAL is the gallery pick, CAMERA the capture, CUT the
	 * crop step, so the chain is CAMERA or LOCAL, then CUT.
	 */
	private final int LOCAL = 1;// 本地
	private final int CAMERA = 2;// 拍照
	private final int CUT = 3;// 裁图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_view);
		instance = this;
		context = this;
		globalVariablesp = this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		// 加载用户信息
		asyncTaskUserInfo = new AsyncTaskUserInfo();
		userInfoDAL = new UserInfoDAL();
		// 解绑第三方软件登陆
		asyncTaskUnBindThirdParty = new AsyncTaskUnBindThirdParty();
		unBindThirdPartyDAL = new UnBindThirdPartyDAL();
		validateThirdModel = new ValidateThirdModel();
		// A missing key gives -1 for UserID and ThirdType, and an empty ThirdID.
		validateThirdModel.UserID = globalVariablesp.getInt("UserID", -1);
		validateThirdModel.ThirdID = globalVariablesp.getString("ThirdID", "");
		validateThirdModel.ThirdType = globalVariablesp
				.getInt("ThirdType", -1);
		// 修改用户信息
		asyncTaskEditUserInfo = new AsyncTaskEditUserInfo();
		editUserInfoDAL = new EditUserInfoDAL();
		userInfoModel = new UserInfoModel();
		// Token and UserId are copied here so the first load request can identify the user.
		userInfoModel.Token = globalVariablesp.getString("Access_Token", "");
		userInfoModel.UserId = globalVariablesp.getInt("UserID", -1);

		// getView must run before progressDialog.show() below, because it creates progressDialog.
		getView();
		// A new task is built right before execution because an AsyncTask instance can run only
		// once.
		asyncTaskUserInfo = new AsyncTaskUserInfo();
		// Each call creates a new cached thread pool to run this one task.
		asyncTaskUserInfo.executeOnExecutor(Executors.newCachedThreadPool());
		progressDialog.show();
	}

	private void getView() {
		progressDialog = new ToolsClass().createLoadingDialog(context, context
				.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		// Cancelling the loading dialog cancels whichever edit task asyncTaskEditUserInfo points
		// to; a task cancelled this way skips onPostExecute.
		progressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				asyncTaskEditUserInfo.cancel(true);
			}
		});
		// Title
		BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TitleText = (TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(
				R.string.PersonalCenter_Title));
		
		HeadImage_RelativeLayout = (RelativeLayout) findViewById(R.id.HeadImage_RelativeLayout);
		HeadImage_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingPopupWindow();
			}
		});
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.app_defult_headimage);
		finalBitmap.configLoadfailImage(R.drawable.app_defult_headimage);
		HeadImage_ImageView = (CircularImage) findViewById(R.id.HeadImage_ImageView);
		// Shows the cached avatar URL at once, with the default head image while it loads or if it
		// fails; the server load later refreshes it.
		finalBitmap.display(HeadImage_ImageView,
				globalVariablesp.getString("UserHeadImage", ""));

		UserName_RelativeLayout = (RelativeLayout) findViewById(R.id.UserName_RelativeLayout);
		UserName_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogPopupWindow("UserName", context.getResources()
						.getString(R.string.PersonalCenter_UserName));
			}
		});
		UserName_TextView = (TextView) findViewById(R.id.UserName_TextView);
		UserName_TextView.setText(globalVariablesp.getString("UserName", ""));
		// Seeds the model from preferences so the edit dialog is prefilled even before the server
		// load returns.
		userInfoModel.Username = globalVariablesp.getString("UserName", "");
		Email_RelativeLayout = (RelativeLayout) findViewById(R.id.Email_RelativeLayout);
		Email_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogPopupWindow("Email", context.getResources()
						.getString(R.string.PersonalCenter_Email));
			}
		});
		Email_TextView = (TextView) findViewById(R.id.Email_TextView);
		Email_TextView.setText(globalVariablesp.getString("UserEmail", ""));
		userInfoModel.Email = globalVariablesp.getString("UserEmail", "");
		PhoneNumber_RelativeLayout = (RelativeLayout) findViewById(R.id.PhoneNumber_RelativeLayout);
		PhoneNumber_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogPopupWindow("PhoneNumber", context.getResources()
						.getString(R.string.PersonalCenter_PhoneNumber));
			}
		});
		// The phone number has no cached value; it stays blank until setView copies CellPhone from
		// the loaded model.
		PhoneNumber_TextView = (TextView) findViewById(R.id.PhoneNumber_TextView);

		ChangePassword_RelativeLayout = (RelativeLayout) findViewById(R.id.ChangePassword_RelativeLayout);
		ChangePassword_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolsClass.startNewAcyivity(context,
						ChangePasswordActivity.class);
			}
		});

		Binding_RelativeLayout = (RelativeLayout) findViewById(R.id.Binding_RelativeLayout);
		Binding_RelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogPopupWindow("Binding", context.getResources()
						.getString(R.string.PersonalCenter_Unbind_Tips));
			}
		});
		Binding_TextView = (TextView) findViewById(R.id.Binding_TextView);
		BindingName_TextView = (TextView) findViewById(R.id.BindingName_TextView);
		BindingName_TextView.setText(globalVariablesp.getString("ThirdName",
				""));
		// ThirdType picks the label of the binding row: -1 hides the row, 1, 2 and 3 select the
		// WeiXin, QQ or Sina unbind text, and any other value keeps the layout's text.
		switch (globalVariablesp.getInt("ThirdType", -1)) {
		case -1:
			Binding_RelativeLayout.setVisibility(View.GONE);
			break;
		case 1:
			Binding_TextView.setText(getResources().getString(
					R.string.PersonalCenter_Unbind_WeiXin));
			break;
		case 2:
			Binding_TextView.setText(getResources().getString(
					R.string.PersonalCenter_Unbind_QQ));
			break;
		case 3:
			Binding_TextView.setText(getResources().getString(
					R.string.PersonalCenter_Unbind_Sina));
			break;
		default:
			break;
		}
	
	}

	/**
	 * Refreshes the rows from userInfoModel. Avatar works as a flag: empty means show the cached
	 * URL from preferences, and non-empty (a Base64 upload was just made) means show the local
	 * photo bitmap. Failures while setting the image are ignored, so the text rows still update.
	 */
	public void setView() {
		try {
			if (userInfoModel.Avatar.equals("")) {
				finalBitmap.display(HeadImage_ImageView,
						globalVariablesp.getString("UserHeadImage", ""));
			} else {
				HeadImage_ImageView.setImageBitmap(photo);
			}	
		} catch (Exception e) {
		}
		
		UserName_TextView.setText(userInfoModel.Username);
		Email_TextView.setText(userInfoModel.Email);
		PhoneNumber_TextView.setText(userInfoModel.CellPhone);

	}

	@SuppressLint("InflateParams")
	public void showDialogPopupWindow(final String mark, String titleText) {
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View DialogView = layoutInflater.inflate(
				R.layout.dialog_popuwindow_view, null, true);
		TextView DialogTitle_TextView = (TextView) DialogView
				.findViewById(R.id.DialogTitle_TextView);
		DialogTitle_TextView.setVisibility(View.VISIBLE);
		DialogTitle_TextView.setText(titleText);
		final EditText Dialog_UserName_EditText = (EditText) DialogView
				.findViewById(R.id.Dialog_UserName_EditText);
		final EditText Dialog_Email_EditText = (EditText) DialogView
				.findViewById(R.id.Dialog_Email_EditText);
		final EditText Dialog_PhoneNumber_EditText = (EditText) DialogView
				.findViewById(R.id.Dialog_PhoneNumber_EditText);

		if (mark.equals("UserName")) {
			Dialog_UserName_EditText.setVisibility(View.VISIBLE);
			Dialog_UserName_EditText.setText(userInfoModel.Username);
		} else if (mark.equals("Email")) {
			Dialog_Email_EditText.setVisibility(View.VISIBLE);
			Dialog_Email_EditText.setText(userInfoModel.Email);
		} else if (mark.equals("PhoneNumber")) {
			Dialog_PhoneNumber_EditText.setVisibility(View.VISIBLE);
			Dialog_PhoneNumber_EditText.setText(userInfoModel.CellPhone);
		} else if (mark.equals("Binding")) {
		
		}

		TextView Cancel_TextView = (TextView) DialogView
				.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogPopupWindow.dismiss();
			}
		});
		TextView Confirm_TextView = (TextView) DialogView
				.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mark.equals("UserName")) {
					EditMark = "UserName";
					try {
						// The limit counts GBK bytes, not characters: ASCII letters take one byte
						// and Chinese characters two, so 20 Latin letters pass while 11 Chinese
						// characters (22 bytes) are rejected.
						if (Dialog_UserName_EditText.getText().toString()
								.getBytes("GBK").length > 20) {
							Toast.makeText(context,
									context.getResources().getString(R.string.OrderSet_1006_CountTips), Toast.LENGTH_SHORT)
							.show();
						}else {
							// The model is changed before the request; if the server rejects it,
							// onPostExecute restores the name from preferences.
							userInfoModel.Username = Dialog_UserName_EditText
									.getText().toString();
							asyncTaskEditUserInfo = new AsyncTaskEditUserInfo();
							asyncTaskEditUserInfo.executeOnExecutor(Executors
									.newCachedThreadPool());
							progressDialog.show();
						}					
					} catch (Exception e) {
					}		
				} else if (mark.equals("Email")) {
					EditMark = "Email";
					// Only a string accepted by isEmail is sent; anything else shows a toast and
					// leaves the popup open.
					if (isEmail(Dialog_Email_EditText.getText().toString())) {
						userInfoModel.Email = Dialog_Email_EditText.getText()
								.toString();
						asyncTaskEditUserInfo = new AsyncTaskEditUserInfo();
						asyncTaskEditUserInfo.executeOnExecutor(Executors
								.newCachedThreadPool());
						progressDialog.show();
					} else {
						Toast.makeText(
								context,
								context.getString(R.string.app_EmailError_Tips),
								Toast.LENGTH_SHORT).show();
					}
				} else if (mark.equals("PhoneNumber")) {
					EditMark = "PhoneNumber";
					// The phone number is only checked for being non-empty; no format is checked.
					if (!Dialog_PhoneNumber_EditText.getText().toString()
							.equals("")) {
						userInfoModel.CellPhone = Dialog_PhoneNumber_EditText
								.getText().toString();
						asyncTaskEditUserInfo = new AsyncTaskEditUserInfo();
						asyncTaskEditUserInfo.executeOnExecutor(Executors
								.newCachedThreadPool());
						progressDialog.show();
					} else {
						Toast.makeText(
								context,
								context.getString(R.string.PersonalCenter_PhoneNumber_EnterTips),
								Toast.LENGTH_SHORT).show();
					}

				} else if (mark.equals("Binding")) {
					asyncTaskUnBindThirdParty = new AsyncTaskUnBindThirdParty();
					asyncTaskUnBindThirdParty.executeOnExecutor(Executors
							.newCachedThreadPool());
					progressDialog.show();
				}
			}
		});

		// Passing true makes the popup focusable, so its EditText can receive keyboard input.
		DialogPopupWindow = new PopupWindow(DialogView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		DialogPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		DialogPopupWindow.setFocusable(true);
		DialogPopupWindow.setTouchable(true);
		DialogPopupWindow.setOutsideTouchable(true);
		DialogPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		// This second call replaces the mode set just above, so SOFT_INPUT_ADJUST_RESIZE is the
		// one in effect.
		DialogPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		DialogPopupWindow.showAtLocation(TitleText, Gravity.CENTER, 0, 0);
		// update() is skipped only when the SDK level is exactly 24.
		if (Build.VERSION.SDK_INT != 24) {
			DialogPopupWindow.update();
		}

	}

	/**
	 * Matches the whole string: a local part of letters, digits, "_", "-" or ".", then "@", then
	 * either "[" with three dotted number groups or one or more dot-ended labels, then a final
	 * part of 2 or more letters or 1 to 3 digits, and an optional "]". An empty string fails.
	 */
	public boolean isEmail(String strEmail) {
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	@SuppressLint("InflateParams")
	public void SettingPopupWindow() {	
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.select_picture_popview,
				null, true);
		
		Button Photograph_Button = (Button) view.findViewById(R.id.Photograph_Button);
		Button SelectImage_Button = (Button) view.findViewById(R.id.SelectImage_Button);
		Button Cancel_Button = (Button) view.findViewById(R.id.Cancel_Button);
		
		Photograph_Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its full image to clip_temp.jpg in external storage; the
				// CAMERA result then passes that fixed path to the crop step.
				cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(getFile()));
				startActivityForResult(cameraintent, CAMERA);
				SelectPicturePopupWindow.dismiss();
			}
		});
		SelectImage_Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent;
				if (Build.VERSION.SDK_INT >= 19) {
					intent = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				} else {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
				}
				intent.setType("image/*");
				startActivityForResult(intent, LOCAL);
				SelectPicturePopupWindow.dismiss();
			}
		});

		Cancel_Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SelectPicturePopupWindow.dismiss();
			}
		});

		SelectPicturePopupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		SelectPicturePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		SelectPicturePopupWindow.setFocusable(true);
		SelectPicturePopupWindow.setTouchable(true);
		SelectPicturePopupWindow.setOutsideTouchable(true);
		SelectPicturePopupWindow.showAtLocation(TitleText, Gravity.BOTTOM, 0, 0);
		if (Build.VERSION.SDK_INT!=24) {
			SelectPicturePopupWindow.update();
		}

	}

	// 通过当前时间获取字符串
	public static String getStringToday() {
		Date currentTime = new Date();
		// Gives a 14-digit string of year, month, day, hour (24-hour clock), minute and second.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	
	/**
	 * Chains the avatar steps: CAMERA or LOCAL starts cropping, and CUT decodes the crop, encodes
	 * it and uploads it. Any result other than -1 (RESULT_OK), such as a cancelled capture, is
	 * dropped here, and super is called only for OK results.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("onActivityResult", "onActivityResult=" + requestCode);
		if (resultCode == -1) {
			switch (requestCode) {
			case CAMERA:
				// The path rebuilt here must match the file from getFile, since the camera wrote
				// to that location.
				startCropImageActivity(Environment.getExternalStorageDirectory()
						+ "/" + IMAGE_FILE_NAME);
				break;
			case CUT:
				path = data.getStringExtra(RESULT_PATH);
				photo = BitmapFactory.decodeFile(path);
				// The Base64 avatar goes into userInfoModel.Avatar, and that non-empty value makes
				// setView show the local photo after a successful save.
				ImageBase64String = bitmaptoString(photo, 80);
				userInfoModel.Avatar = ImageBase64String;
				EditMark = "HeadImage";
				asyncTaskEditUserInfo = new AsyncTaskEditUserInfo();
				asyncTaskEditUserInfo.executeOnExecutor(Executors.newCachedThreadPool());
				progressDialog.show();
				break;
			case LOCAL:
				// A gallery result gives a Uri, which getFilePath turns into a file path for the
				// crop activity.
				startCropImageActivity(getFilePath(data.getData()));
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void startCropImageActivity(String path) {
		Intent intent = new Intent(PersonalCenterActivity.this,
				ClipImageActivity.class);
		intent.putExtra(PASS_PATH, path);
		// Tells ClipImageActivity which screen started it; the crop result comes back here under
		// RESULT_PATH.
		intent.putExtra("CropImageFrom", "PersonalCenter");
		startActivityForResult(intent, CUT);
	}

	/**
	 * Returns the fixed capture file in the external storage root and creates its parent folders
	 * if the file does not exist yet.
	 */
	private File getFile() {
		File file = new File(Environment.getExternalStorageDirectory(),
				IMAGE_FILE_NAME);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		}
		return file;
	}

	/**
	 * A "file" Uri gives its path directly, and any other scheme is looked up through the content
	 * resolver. A FileNotFoundException is swallowed, and null is returned.
	 */
	public String getFilePath(Uri mUri) {
		String filePath = null;
		try {
			filePath = mUri.getScheme().equals("file") ? mUri.getPath()
					: getFilePathByUri(mUri);
		} catch (FileNotFoundException e) {
			
		}
		return filePath;
	}

	/**
	 * Queries the Uri for the image data column and reads it from the first row as the path.
	 */
	private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		String url = null;
		Cursor cursor = getContentResolver().query(mUri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		try {
			cursor.moveToFirst();
			url = cursor.getString(0);
		} finally {
			cursor.close();
		}
		return url;
	}
	
	/**
	 * Compresses the bitmap to PNG and returns the bytes as Base64 with DEFAULT flags, which wrap
	 * the output with line breaks. PNG is lossless, so the quality argument does not change the
	 * bytes.
	 */
	public String bitmaptoString(Bitmap bitmap, int bitmapQuality) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, bitmapQuality, bStream);
		byte[] bytes = bStream.toByteArray();
		String string = Base64.encodeToString(bytes, Base64.DEFAULT);
		return string;
	}

	/************************************************************
	 * 获取用户信息
	 ************************************************************/
	class AsyncTaskUserInfo extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// A new DAL is made per run, and onPostExecute reads returnState from the same object
			// on the UI thread.
			userInfoDAL = new UserInfoDAL();
			return userInfoDAL.UserInfo(userInfoModel);
		}

		@Override
		protected void onPostExecute(String resultString) {
			// "NetworkError" is the DAL's marker for a failed request; any other string means the
			// server answered, and returnState then tells success (0) from failure.
			if (!resultString.equals("NetworkError")) {
				if (userInfoDAL.returnState() == 0) {
					userInfoModel = userInfoDAL.returnUserInfoReturnModel().UserInfo;
					// Caches the server's avatar URL, user name and login name so later screens
					// and the next visit start from them.
					globalVariablesp.edit()
							.putString("UserHeadImage", userInfoModel.Avatar)
							.putString("UserName", userInfoModel.Username)
							.putString("LoginName", userInfoModel.LoginName)
							.commit();
					// Clearing Avatar makes setView load the cached URL rather than the local
					// photo bitmap.
					userInfoModel.Avatar = "";
					setView();
				} else {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.PersonalCenter_GetFailure),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			// The dialog is dismissed on every path, including errors.
			progressDialog.dismiss();
		}
	}

	class AsyncTaskUnBindThirdParty extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			unBindThirdPartyDAL = new UnBindThirdPartyDAL();
			return unBindThirdPartyDAL.UnBindThirdParty(validateThirdModel);
		}

		@Override
		protected void onPostExecute(String resultString) {
			if (!resultString.equals("NetworkError")) {
				if (unBindThirdPartyDAL.returnState() == 0) {
					// On success ThirdType is set back to -1, which also hides the binding row on
					// the next visit.
					globalVariablesp.edit().putInt("ThirdType", -1).commit();
					DialogPopupWindow.dismiss();
					SysApplication.getInstance().stopJPush();
					// Finishing the main drawer screen and this one before starting LoginActivity
					// leaves login as the only screen in the back stack from this flow.
					MainDrawerLayoutActivity.instance.finish();
					finish();
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.PersonalCenter_Unbind_Failure),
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
	
	/************************************************************
	 * 修改用户信息
	 ************************************************************/
	class AsyncTaskEditUserInfo extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			editUserInfoDAL = new EditUserInfoDAL();
			// The token is read again before each edit, so a token stored after onCreate is used.
			userInfoModel.Token = globalVariablesp.getString("Access_Token", "");
			return editUserInfoDAL.EditUserInfo(userInfoModel);
		}

		@Override
		protected void onPostExecute(String resultString) {
			if (!resultString.equals("NetworkError")) {
				if (editUserInfoDAL.returnState() == 0) {
					Toast.makeText(context,
							context.getResources().getString(R.string.PersonalCenter_SaveSucces),
							Toast.LENGTH_SHORT).show();
					if (EditMark.equals("HeadImage")) {
						// After an avatar upload the cached "UserHeadImage" becomes the local
						// cropped path, not a server URL.
						globalVariablesp.edit().putString("UserHeadImage", path).commit();
					}else if (EditMark.equals("UserName")) {
						globalVariablesp.edit().putString("UserName", userInfoModel.Username).commit();
						DialogPopupWindow.dismiss();
					}else if (EditMark.equals("Email")) {
						globalVariablesp.edit().putString("UserEmail", userInfoModel.Email).commit();
						DialogPopupWindow.dismiss();
					}else if (EditMark.equals("PhoneNumber")) {
						// The phone number is not written to preferences; it lives only in
						// userInfoModel.
						DialogPopupWindow.dismiss();
					}
					
					// setView runs only after a successful save; Avatar is still the Base64 string
					// here, so the local photo stays on screen.
					setView();
				} else if (editUserInfoDAL.returnState() == Constant.State_3800
						.intValue()) {
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_3800),
							Toast.LENGTH_SHORT).show();
					if (EditMark.equals("HeadImage")) {
						// Rollback: the avatar flag is cleared and the name or email is restored
						// from preferences, so the model matches the last saved values. The phone
						// number is not rolled back.
						userInfoModel.Avatar = "";
					}else if (EditMark.equals("UserName")) {
						userInfoModel.Username = globalVariablesp.getString("UserName", "");
					}else if (EditMark.equals("Email")) {
						userInfoModel.Email = globalVariablesp.getString("UserEmail", "");
					}
				} else {
					Toast.makeText(context,
							context.getResources().getString(R.string.PersonalCenter_SaveFailure),
							Toast.LENGTH_SHORT).show();
					if (EditMark.equals("HeadImage")) {
						userInfoModel.Avatar = "";
					}else if (EditMark.equals("UserName")) {
						userInfoModel.Username = globalVariablesp.getString("UserName", "");
					}else if (EditMark.equals("Email")) {
						userInfoModel.Email = globalVariablesp.getString("UserEmail", "");
					}
				}
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			// Dismissed after every result, whichever field was edited.
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
