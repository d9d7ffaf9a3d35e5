/*
 * Shows and edits a device holder's profile: nickname, height, weight, grade, SIM, birthday,
 * gender and avatar. When the "DeviceInformationFormMark" preference is "ProductFunction",
 * onCreate starts AsyncTaskGetPersonProfile, and SetView copies the fetched model into the form;
 * otherwise the form starts from an empty model keyed by "AddDeviceID". A new avatar goes camera
 * or gallery → ClipImageActivity crop → Base64 PNG, held in ImageBase64String until saved. The
 * Complete button copies the form into deviceInformationReturnModel, which is shared by the UI and
 * both tasks, and AsyncTaskSavePersonProfile submits it. getView must run before setEdit and
 * before any task, because it creates the views and progressDialog they use.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.GetPersonProfileDAL;
import com.peltera.CaringStar.Logic.SavePersonProfileDAL;
import com.peltera.CaringStar.Model.DeviceInformationRequestModel;
import com.peltera.CaringStar.Model.DeviceInformationReturnModel;
import com.peltera.CaringStar.Util.CircularImage;
import com.peltera.CaringStar.Util.DateTimePickDialogUtil;
import com.peltera.CaringStar.Util.DateTimePickDialogUtil.DateTimeSelectListener;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

/**
 * 宝贝信息设置界面
 */
public class DeviceInformationActivity extends BaseActivity {

	private ImageView BackImageView;
	private TextView TitleText;
	private EditText Nickname_EditText;
	private EditText Height_EditText;
	private EditText Weight_EditText;
	private EditText Grade_EditText;
	/**
	 * Display-only; when the server SIM is empty it shows the Automatic_Obtain_Number text, which
	 * the Complete handler turns back into an empty Sim.
	 */
	private TextView SIM_EditText; // SIM卡号

	private Spinner Sex_Spinner;
	private Button Complete_Button; // 完成按钮
	private ImageView RightImageView; // 右边设置按钮
	private ImageView background_img; // 背景图片
	private TextView Birthday_TextView; // 出生年月日

	private SavePersonProfileDAL savePersonProfileDAL;
	/**
	 * Each run replaces this field with a fresh task, because an AsyncTask instance can execute
	 * only once; onCreate also fills it so the cancel calls never meet null.
	 */
	private AsyncTaskSavePersonProfile asyncTaskSavePersonProfile;
	private GetPersonProfileDAL getPersonProfileDAL;
	private AsyncTaskGetPersonProfile asyncTaskGetPersonProfile;
	/**
	 * Carries UserId, Token and DeviceId for the fetch only; the save sends
	 * deviceInformationReturnModel instead.
	 */
	private DeviceInformationRequestModel deviceInformationRequestModel; // 请求信息类
	/**
	 * Both the form's data source and the save payload; a successful fetch replaces the whole
	 * object.
	 */
	private DeviceInformationReturnModel deviceInformationReturnModel; // 返回信息类
	private SharedPreferences globalVariablesp;
	private Context context;
	private Dialog progressDialog;
	/**
	 * Stays empty unless a crop finished this session, so a save without a new picture sends an
	 * empty Avatar and leaves the "HeadImage" preference untouched.
	 */
	private String ImageBase64String = ""; // 头像图片的Base64编码
	private PopupWindow SelectPicturePopupWindow; // 提示框
	private PopupWindow DialogPopupWindow; // 提示框
	/**
	 * The camera writes here through getFile, and onActivityResult rebuilds the same path for
	 * CAMERA, so both sides depend on this one name.
	 */
	public static final String IMAGE_FILE_NAME = "device_temp.jpg"; // 头像图片名称
	public static final String PASS_PATH = "pass_path"; // 传递地址
	public static final String RESULT_PATH = "result_path"; // 结果地址
	private String path; // 选择图片路径
	private Bitmap photo; // 图片

	/**
	 * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart.
	 */
	private final int LOCAL = 1; // 手机相册
	private final int CAMERA = 2; // 手机相机
	private final int CUT = 3; // 裁剪图片
	private CircularImage HeadImage_ImageView;
	private FinalBitmap finalBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_information_view);
		globalVariablesp = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		context = this;
		asyncTaskGetPersonProfile = new AsyncTaskGetPersonProfile();
		getPersonProfileDAL = new GetPersonProfileDAL();
		deviceInformationRequestModel = new DeviceInformationRequestModel();
		// A missing preference gives -1 for the ids and an empty token; nothing here checks them
		// before the request.
		deviceInformationRequestModel.UserId = globalVariablesp.getInt("UserID",
				-1);
		deviceInformationRequestModel.Token = globalVariablesp.getString(
				"Access_Token", ""); // 访问令牌
		deviceInformationReturnModel = new DeviceInformationReturnModel();
		asyncTaskSavePersonProfile = new AsyncTaskSavePersonProfile();
		savePersonProfileDAL = new SavePersonProfileDAL();
		finalBitmap = FinalBitmap.create(context);
		// Placeholder setup errors are swallowed so the screen still opens with FinalBitmap's
		// defaults.
		try {
			finalBitmap.configLoadingImage(R.drawable.app_defult_headimage);
			finalBitmap.configLoadfailImage(R.drawable.app_defult_headimage);
		} catch (Exception e) {

		}
		if (globalVariablesp.getBoolean("IsShared", false)) {
			Toast.makeText(context, R.string.HomeMainFragment_MasterFunctionDeviceInfo, Toast.LENGTH_SHORT).show();
		}
		getView();
		// Must follow getView: setOnClickListener makes a view clickable again, so running setEdit
		// first would undo its setClickable(false) calls.
		setEdit();
		// Only the "ProductFunction" entry loads an existing profile; any other entry edits a new
		// device under "AddDeviceID" with no fetch.
		if (globalVariablesp.getString("DeviceInformationFormMark", "").equals(
				"ProductFunction")) {
			deviceInformationRequestModel.DeviceId = globalVariablesp.getInt(
					"DeviceID", -1); // 获取设备ID
			// Each call builds its own cached thread pool, so the request does not wait behind
			// other AsyncTasks on the default serial executor.
			asyncTaskGetPersonProfile = new AsyncTaskGetPersonProfile();
			// 启动线程
			asyncTaskGetPersonProfile.executeOnExecutor(
					Executors.newCachedThreadPool(), new String[] {});
			// Dismissed by the task's onPostExecute, or by the user, which cancels both tasks.
			progressDialog.show();
		} else {
			deviceInformationRequestModel.DeviceId = globalVariablesp.getInt(
					"AddDeviceID", -1); // 获取设备ID
		}
	}

	/*
	 * 获取界面元素
	 */
	public void getView() {
		HeadImage_ImageView = (CircularImage) findViewById(R.id.HeadImage_ImageView);
		HeadImage_ImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shared-device users get a notice instead of the picture picker; others have the
				// keyboard hidden before the popup opens.
				if (globalVariablesp.getBoolean("IsShared", false)) {
					Toast.makeText(context, R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					SettingPopupWindow();
				}
			}
		});
		background_img = (ImageView) findViewById(R.id.background_img);
		// Tapping the background only hides the soft keyboard.
		background_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		// cancel(true) makes AsyncTask skip onPostExecute, so a cancelled fetch or save never
		// touches the form or preferences.
		progressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DeviceInformationActivity.this.asyncTaskSavePersonProfile
						.cancel(true);
				DeviceInformationActivity.this.asyncTaskGetPersonProfile
						.cancel(true);
			}
		});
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
				R.string.BabyInformation_Title));
		RightImageView = (ImageView) findViewById(R.id.main_title_button_right);
		RightImageView.setImageResource(R.drawable.app_camera);
		RightImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingPopupWindow();
			}
		});
		Nickname_EditText = (EditText) findViewById(R.id.Nickname_EditText);
		Height_EditText = (EditText) findViewById(R.id.Height_EditText);
		Weight_EditText = (EditText) findViewById(R.id.Weight_EditText);
		Grade_EditText = (EditText) findViewById(R.id.Grade_EditText);
		SIM_EditText = (TextView) findViewById(R.id.SIM_EditText); // SIM卡号
		Birthday_TextView = (TextView) findViewById(R.id.Birthday_TextView); // 出生年月日
		Birthday_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty birthday opens the picker at today in yyyy-MM-dd; otherwise the stored
				// date gets " 00:00" appended. Only the constructor is called, and the chosen
				// value comes back through dateTimeSelectListener with mark "Date".
				if (deviceInformationReturnModel.Item.Birthday.equals("")) {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					Date curDate = new Date(System.currentTimeMillis());
					try {
						DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
								DeviceInformationActivity.this, df
										.format(curDate), "Date");
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				} else {
					try {
						DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
								DeviceInformationActivity.this,
								deviceInformationReturnModel.Item.Birthday
										+ " 00:00", "Date");
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		Sex_Spinner = (Spinner) findViewById(R.id.Sex_Spinner);
		// List order fixes the mapping: position 0 (male) ↔ Gender 1 and position 1 (female) ↔
		// Gender 2, matching onItemSelected and SetView.
		ArrayList<String> list = new ArrayList<String>();
		list.add(context.getString(R.string.BabyInformation_SexMale));
		list.add(context.getString(R.string.BabyInformation_SexFemale));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				DeviceInformationActivity.this, R.layout.spinner_text, list) {
			// Drop-down rows reuse convertView when given and otherwise inflate spinner_item,
			// writing the entry into its label view.
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.spinner_item, parent, false);
				}

				TextView label = (TextView) convertView.findViewById(R.id.label);
				label.setText(this.getItem(position));

				return convertView;
			}
		};
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Sex_Spinner.setAdapter(adapter);
		// In shared mode the spinner is disabled and has no listener, so Gender keeps whatever the
		// fetch returned.
		if (globalVariablesp.getBoolean("IsShared", false)) {
			Sex_Spinner.setEnabled(false);
		} else {
			Sex_Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Spinner also reports its initial selection and SetView's setSelection calls
					// here, so Gender is rewritten with the value already shown.
					switch (position) {
					case 0:
						deviceInformationReturnModel.Item.Gender = 1;
						break;
					case 1:
						deviceInformationReturnModel.Item.Gender = 2;
						break;
					default:
						break;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
		Complete_Button = (Button) findViewById(R.id.Complete_Button); // 完成按钮
		Complete_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deviceInformationReturnModel.Token = globalVariablesp.getString(
						"Access_Token", "");
				// Picks the device id by the same preference test as onCreate, so the save targets
				// the device that was loaded or added.
				if (globalVariablesp.getString("DeviceInformationFormMark", "")
						.equals("ProductFunction")) {
					deviceInformationReturnModel.Item.DeviceID = globalVariablesp
							.getInt("DeviceID", -1);
				} else {
					deviceInformationReturnModel.Item.DeviceID = globalVariablesp
							.getInt("AddDeviceID", -1);
				}
				try {
					// The limit counts GBK bytes, not characters: 10 Chinese characters (2 bytes
					// each) give 20 bytes and pass, 11 give 22 and are refused; 20 ASCII letters
					// pass. An encoding exception is caught below and nothing is saved.
					if (Nickname_EditText.getText().toString()
							.getBytes("GBK").length > 20) {
						Toast.makeText(
								DeviceInformationActivity.this.context,
								DeviceInformationActivity.this.context
										.getResources().getString(R.string.OrderSet_1006_CountTips),
								Toast.LENGTH_SHORT).show();
					} else {
						deviceInformationReturnModel.Item.Nickname = Nickname_EditText
								.getText().toString();
						deviceInformationReturnModel.Item.Height = Height_EditText
								.getText().toString();
						deviceInformationReturnModel.Item.Weight = Weight_EditText
								.getText().toString();
						deviceInformationReturnModel.Item.Grade = Grade_EditText
								.getText().toString();
						// The placeholder text means no number is known, so it is sent as an empty
						// Sim rather than as literal text.
						if (SIM_EditText
								.getText()
								.toString()
								.equals(DeviceInformationActivity.this.context
										.getResources().getString(
												R.string.Automatic_Obtain_Number))) {
							deviceInformationReturnModel.Item.Sim = "";
						} else {
							deviceInformationReturnModel.Item.Sim = SIM_EditText
									.getText().toString();
						}
						deviceInformationReturnModel.Item.Birthday = Birthday_TextView
								.getText().toString();
						deviceInformationReturnModel.Item.Avatar = ImageBase64String;
						deviceInformationReturnModel.Item.UserId = globalVariablesp.getInt("UserID", -1);
						// The dialog shows until the save task's onPostExecute dismisses it.
						asyncTaskSavePersonProfile = new AsyncTaskSavePersonProfile();
						// 启动线程
						asyncTaskSavePersonProfile.executeOnExecutor(Executors.newCachedThreadPool());
						progressDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 设置界面内容
	 */
	public void SetView() {
		// substring(0, 10) keeps the yyyy-MM-dd part of a longer date-time value; anything thrown
		// in this block is swallowed, and the gender and avatar steps below still run.
		try {
			Nickname_EditText.setText(deviceInformationReturnModel.Item.Nickname);
			Height_EditText.setText(deviceInformationReturnModel.Item.Height);
			Weight_EditText.setText(deviceInformationReturnModel.Item.Weight);
			Grade_EditText.setText(deviceInformationReturnModel.Item.Grade);
			if ("".equals(deviceInformationReturnModel.Item.Sim)) {
				SIM_EditText.setText(context.getResources().getString(
						R.string.Automatic_Obtain_Number));
			} else {
				SIM_EditText.setText(deviceInformationReturnModel.Item.Sim);
			}
			Birthday_TextView.setText(deviceInformationReturnModel.Item.Birthday
					.substring(0, 10));
		} catch (Exception e) {

		}
		// A Gender other than 1 or 2 leaves the spinner at its current position.
		if (deviceInformationReturnModel.Item.Gender == 1) {
			Sex_Spinner.setSelection(0);
		} else if (deviceInformationReturnModel.Item.Gender == 2) {
			Sex_Spinner.setSelection(1);
		}
		// Clearing the disk cache first makes FinalBitmap load Item.Avatar anew rather than a
		// cached copy stored under the same address.
		finalBitmap.clearDiskCache();
		finalBitmap.display(HeadImage_ImageView, deviceInformationReturnModel.Item.Avatar);
	}

	/**
	 * 分享-当同等级时，除底层数据外，其他不能修改
	 */
	public void setEdit() {
		// In shared mode the nickname stays editable and Complete still submits; height, weight,
		// grade, birthday and both avatar triggers are locked.
		if (globalVariablesp.getBoolean("IsShared", false)) {
			RightImageView.setClickable(false);
			Height_EditText.setEnabled(false);
			Weight_EditText.setEnabled(false);
			Grade_EditText.setEnabled(false);
			Birthday_TextView.setClickable(false);
			HeadImage_ImageView.setClickable(false);
		}
	}

	/**
	 * 设置自定义头像提示框
	 */
	public void SettingPopupWindow() { // 弹出窗口设置界面
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = layoutInflater.inflate(
				R.layout.select_picture_popview, null, true);
		Button Photograph_Button = (Button) menuView
				.findViewById(R.id.Photograph_Button); // 头像拍摄按钮
		Button SelectImage_Button = (Button) menuView
				.findViewById(R.id.SelectImage_Button); // 选择图打开照片按钮按钮
		Button Cancel_Button = (Button) menuView
				.findViewById(R.id.Cancel_Button); // 取消按钮
		Photograph_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera saves the full-size photo to the file from getFile; the CAMERA result
				// reads it back from that path, not from the returned Intent.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
                // 根据文件地址创建文件
                File file = getFile();
                // 把文件地址转换成Uri格式
                Uri uri = Uri.fromFile(file);
                // 设置系统相机拍摄照片完成后图片文件的存放地址
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, CAMERA);
				SelectPicturePopupWindow.dismiss();
			}
		});
		SelectImage_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    Intent intentFromGallery;
			    // Below API 19 the picker uses ACTION_GET_CONTENT, and from 19 on ACTION_PICK on
			    // MediaStore images; either result URI goes through getFilePath.
			    if(Build.VERSION.SDK_INT < 19){ // 判断版本19以上（4.4）获取照片路径方法不同
			    	intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
			    }else{
			    	intentFromGallery = new Intent(Intent.ACTION_PICK,
			                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			    }
			    intentFromGallery.setType("image/*"); // "image/*"指定图片类型;
			    startActivityForResult(intentFromGallery, LOCAL);
				SelectPicturePopupWindow.dismiss();
			}
		});
		Cancel_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectPicturePopupWindow.dismiss();
			}
		});
		// 设置SelectPicPopupWindow的View
		SelectPicturePopupWindow = new PopupWindow(menuView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 设置SelectPicPopupWindow弹出窗体可点击的
		SelectPicturePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// On older Android versions a PopupWindow closes on outside touch or Back only when it has
		// a background drawable, which is why one is set above.
		SelectPicturePopupWindow.setFocusable(true);
		SelectPicturePopupWindow.setTouchable(true);
		SelectPicturePopupWindow.setOutsideTouchable(true);
		// 显示窗口
		SelectPicturePopupWindow.showAtLocation(TitleText, Gravity.BOTTOM, 0,
				0);
		if (android.os.Build.VERSION.SDK_INT != 24) {
			SelectPicturePopupWindow.update();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and super.onActivityResult is called only for
		// RESULT_OK.
		if (resultCode == RESULT_OK) { // 返回成功
			switch (requestCode) { // requestCode标识请求者
			// Gallery and camera both hand a file path to the crop screen, which returns under
			// CUT.
			case LOCAL: // 调用相册回调处理
				// 更改图片地址
				startCropImageActivity(getFilePath(data.getData()));
				break;
			case CAMERA: // 调用相机回调处理
				startCropImageActivity(Environment.getExternalStorageDirectory() + "/"
						+ IMAGE_FILE_NAME);
				break;
			case CUT: // 裁剪图片回调处理
				// The cropped file is decoded once and used both for the preview and for the
				// Base64 upload; path is kept so a successful save can store it as "HeadImage".
				path = data.getStringExtra(RESULT_PATH);
				Log.i("HeadImage", "path=" + path);
				photo = BitmapFactory.decodeFile(path);
				ImageBase64String = bitmaptoString(photo, 80);
				HeadImage_ImageView.setImageBitmap(photo);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 打开截图界面
	 * 
	 * @param path
	 */
	private void startCropImageActivity(String path) {
		Intent intent = new Intent(this, ClipImageActivity.class);
		intent.putExtra(PASS_PATH, path);
		// Tells ClipImageActivity which screen started it; the crop result comes back with the
		// RESULT_PATH extra.
		intent.putExtra("CropImageFrom", "DeviceInformation");
		startActivityForResult(intent, CUT);
	}

	/**
	 * 获取拍照图片的存放文件
	 * 
	 * @return
	 */
	private File getFile() {
		// The photo always goes to the root of external storage; parent directories are created
		// only when the file does not exist yet.
		File file = new File(Environment.getExternalStorageDirectory(),
				IMAGE_FILE_NAME);
		// 文件不存在时，先创建其上级目录
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		}
		return file;
	}

	/**
	 * 根据不同方式选择图片后的处理
	 */
	public String getFilePath(Uri mUri) {
		String imagePath = null;
		try {
			// A "file" URI already carries the path; any other scheme is looked up in MediaStore.
			// A lookup error returns null.
			if (mUri.getScheme().equals("file")) {
				imagePath = mUri.getPath();
			} else {
				imagePath = getFilePathByUri(mUri);
			}
		} catch (FileNotFoundException e) {

		}
		return imagePath;
	}

	/**
	 * 通过 uri 获取文件的路径
	 * 
	 * @param mUri
	 * @return
	 */
	private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		String imagePath = null;
		// Requests only the DATA column and reads the first row; the finally block closes the
		// cursor even if the column is missing.
		Cursor cursor = getContentResolver().query(mUri,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				null);
		try {
			cursor.moveToFirst();
			imagePath = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		} finally {
			cursor.close();
		}
		return imagePath;
	}

	/**
	 * 获取现在的时间
	 * 
	 * @return
	 */
	public static String getStringToday() {
		Date currentTime = new Date();
		// Gives a 14-digit string, four-digit year down to seconds, with no separators.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * 将bitmap类型转化成String类型
	 * 
	 * @param bitmap
	 * @param bitmapQuality
	 * @return
	 */
	public String bitmaptoString(Bitmap bitmap, int bitmapQuality) {
		// The bitmap is written as PNG into memory and Base64-encoded with DEFAULT flags, which
		// break the output into lines.
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, bitmapQuality, bStream);
		byte[] bytes = bStream.toByteArray();
		string = Base64.encodeToString(bytes, Base64.DEFAULT);
		return string;
	}

	@Override
	protected void onDestroy() {
		// Both task fields are set in onCreate, so cancelling here is valid even if no request
		// ever ran.
		asyncTaskSavePersonProfile.cancel(true);
		asyncTaskGetPersonProfile.cancel(true);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Registered through a static setter every time the activity resumes, so picker results
		// reach this screen after it returns to the front.
		DateTimePickDialogUtil
				.setonDateTimeSelectListener(dateTimeSelectListener);
		super.onResume();
	}

	private DateTimeSelectListener dateTimeSelectListener = new DateTimeSelectListener() {
		@Override
		public void onDateTimeSelectListener(String DateTimeString, String mark) {
			// "Date" matches the mark passed to the picker; an empty result is ignored, and a
			// rejected date leaves the model and the text unchanged.
			if (mark.equals("Date")) { // 设置出生日期
				if (!DateTimeString.equals("")) {
					try {
						if (new ToolsClass().DateCompare(DateTimeString,
								new ToolsClass().getCurrentTime())) { // 出生时日期超过今天
							Toast.makeText(
									DeviceInformationActivity.this.context,
									DeviceInformationActivity.this.context
											.getResources().getString(
													R.string.app_ExceedDay),
									Toast.LENGTH_SHORT).show();
						} else {
							Birthday_TextView.setText(DateTimeString);
							deviceInformationReturnModel.Item.Birthday = DateTimeString;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Fetches the profile; doInBackground creates a new DAL, and onPostExecute reads returnState
	 * from that same instance.
	 */
	class AsyncTaskGetPersonProfile extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			getPersonProfileDAL = new GetPersonProfileDAL();
			return getPersonProfileDAL.GetPersonProfile(deviceInformationRequestModel);
		}

		@Override
		protected void onPostExecute(String resultString) {
			// "NetworkError" is the DAL's failure sentinel; any other string is a response, and
			// state 0 replaces the model and fills the form.
			if (!resultString.equals("NetworkError")) {
				Toast.makeText(DeviceInformationActivity.this.context, context
										.getResources()
										.getString(R.string.HomeMainFragment_MasterFunctionDeviceInfo),
								Toast.LENGTH_SHORT);
				// A non-zero state leaves the form as it was, without a message.
				if (getPersonProfileDAL.returnState() == 0) {
					deviceInformationReturnModel = getPersonProfileDAL
							.returnDeviceInformationReturnModel();
					SetView();
				}
			} else {
				Toast.makeText(DeviceInformationActivity.this.context,
								DeviceInformationActivity.this.context
										.getResources().getString(
												R.string.app_NetworkError),
								Toast.LENGTH_SHORT).show();
			}
			// Runs on every path that reaches onPostExecute, so the loading dialog closes after
			// both success and failure.
			progressDialog.dismiss();
		}
	}

	/**
	 * Submits deviceInformationReturnModel; success handling depends on whether the screen was
	 * opened for an existing device or a new one.
	 */
	class AsyncTaskSavePersonProfile extends
			AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			savePersonProfileDAL = new SavePersonProfileDAL(); // 保存宝贝信息接口提交
			return savePersonProfileDAL.SavePersonProfile(deviceInformationReturnModel);
		}

		@Override
		protected void onPostExecute(String resultString) {
			if (!resultString.equals("NetworkError")) {
				// For an existing device the screen stays open and the saved nickname and SIM are
				// cached in preferences.
				if (savePersonProfileDAL.returnState() == 0) {
					if (globalVariablesp.getString("DeviceInformationFormMark",
							"").equals("ProductFunction")) {
						Toast.makeText(DeviceInformationActivity.this.context,
								context.getString(R.string.BabyInformation_SaveSuccess),
								Toast.LENGTH_SHORT).show();
						globalVariablesp.edit().
								putString("NickName", deviceInformationReturnModel.Item.Nickname).
								putString("SIM", deviceInformationReturnModel.Item.Sim).commit(); // 昵称保存
						if(!("").equals(ImageBase64String)){ // 图像不为空时保存地址
							globalVariablesp.edit().
									putString("HeadImage", path).commit(); //头像地址
						}
					} else {
						// For a new device, earlier screens are closed by "RoleFormMark" before
						// this screen finishes and the main screen starts.
						if (globalVariablesp.getString("RoleFormMark", "")
								.equals("AddDevice")) { // 本地手动添加设备界面
							// Each static instance may be absent, so each close is guarded on its
							// own.
							try {
								MainDrawerLayoutActivity.instance.finish(); // 如果此时存在主界面,关闭掉
							} catch (Exception e) {

							}
							try {
								LoginActivity.instance.finish(); // 如果此时存在此界面,关闭掉 此LoginActivity的界面
							} catch (Exception e) {

							}
						} else if(globalVariablesp.getString("RoleFormMark", "")
								.equals("Register")){ //注册界面form值为Register,此时应关闭登陆界面
							LoginActivity.instance.finish();
						}
						// finish only queues the close, so context can still start the main screen
						// afterwards.
						finish();
						ToolsClass.startNewAcyivity(context, MainDrawerLayoutActivity.class);
					}
				} else {
					// A non-zero state means the server refused the save; the form keeps the
					// user's values so they can retry.
					Toast.makeText(DeviceInformationActivity.this.context,
							context.getString(R.string.BabyInformation_SaveFailure),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(DeviceInformationActivity.this.context,
						DeviceInformationActivity.this.context.getResources()
								.getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}
}
