/*
 * Collects three text fields and three gallery pictures, then checks them in a fixed order when
 * the user submits. A background task uploads the pictures one by one through SubmitImgDAL and
 * stops at the first failed upload. It then sends DeviceValiName with the file names returned by
 * the server. The final answer text is read with ResolveData to choose the message shown, and the
 * screen finishes only on success.
 */
package com.peltera.CaringStar.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltera.CaringStar.Logic.DeviceValiNameDAL;
import com.peltera.CaringStar.Logic.SubmitImgDAL;
import com.peltera.CaringStar.Model.DeviceValiNameRequestModel;
import com.peltera.CaringStar.Model.SubmitImgRequestModel;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.ResolveData;
import com.peltera.CaringStar.Util.ToolsClass;
import com.peltera.dibaole.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;

/**
 * Real-name verification: ICCID, name, ID card number and three pictures (front, back, held by the holder); each picture
 * goes up through SubmitImg, then DeviceValiName is sent with their names.
 */
public class VerifiedActivity extends BaseActivity
{
	private Context context;
	private SharedPreferences globalVariablesp;
	private Dialog progressDialog;
	private AsyncTaskVerified asyncTaskVerified;
	private EditText ICCID_Edt, Name_Edt, People_Edt;
	private ImageView[] imageViews;
	/**
	 * Index 0 holds the front, 1 the back, and 2 the held picture. A slot stays null until a
	 * picture is decoded for it, and submitting needs all three.
	 */
	private Bitmap[] photos = new Bitmap[3];

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_verified);
		context = this;
		globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
		progressDialog = new ToolsClass().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// The dialog is shown only after the submit handler has created and assigned the
				// task, so the field is set by the time this runs.
				asyncTaskVerified.cancel(true);
			}
		});

		findViewById(R.id.main_title_button_left).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		((TextView) findViewById(R.id.main_title_textview_left)).setText(context.getResources().getString(R.string.Verified_Title));

		ICCID_Edt = (EditText) findViewById(R.id.ICCID_Edt);
		Name_Edt = (EditText) findViewById(R.id.Name_Edt);
		People_Edt = (EditText) findViewById(R.id.People_Edt);
		findViewById(R.id.Code_Tv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ToolsClass.startNewAcyivity(context, GetICCIDActivity.class);
			}
		});

		// front, back, held: the request code is the picture's index
		imageViews = new ImageView[] { (ImageView) findViewById(R.id.Positive_Img), (ImageView) findViewById(R.id.Opposite_Img),
				(ImageView) findViewById(R.id.Handheld_Img) };
		for (int i = 0; i < imageViews.length; i++)
		{
			// The anonymous listener cannot capture the loop variable because that variable
			// changes, so a final copy fixes each view's request code.
			final int requestCode = i;
			imageViews[i].setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The gallery result comes back to onActivityResult with this index as
					// requestCode.
					startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
				}
			});
		}

		findViewById(R.id.Submit_Button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The first missing item decides the message, in the order ICCID, name, ID number,
				// front, back, held. If the ICCID is empty, only its hint appears, even when
				// pictures are also missing. A value of 0 means everything is present.
				int tips = empty(ICCID_Edt) ? R.string.Verified_ICCID_Hint
						: empty(Name_Edt) ? R.string.Verified_Name_Hint
						: empty(People_Edt) ? R.string.Verified_PeopleCode_Hint
						: photos[0] == null ? R.string.Verified_Front_Null
						: photos[1] == null ? R.string.Verified_Back_Null
						: photos[2] == null ? R.string.Verified_Body_Null : 0;
				if (tips != 0)
				{
					Toast.makeText(context, context.getResources().getString(tips), Toast.LENGTH_SHORT).show();
				}
				else
				{
					asyncTaskVerified = new AsyncTaskVerified();
					asyncTaskVerified.executeOnExecutor(Executors.newCachedThreadPool());
					progressDialog.show();
				}
			}
		});
	}

	/**
	 * Text made only of whitespace counts as empty.
	 */
	private static boolean empty(EditText editText)
	{
		return "".equals(editText.getText().toString().trim());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick whose request code is a picture index is used. A cancelled pick
		// keeps the previous picture.
		if (resultCode == RESULT_OK && requestCode < photos.length)
		{
			try (InputStream inputStream = getContentResolver().openInputStream(data.getData()))
			{
				// The picture is decoded at full size. If decoding fails, decodeStream gives null,
				// which leaves the slot empty for the submit check.
				photos[requestCode] = BitmapFactory.decodeStream(inputStream);
				imageViews[requestCode].setImageBitmap(photos[requestCode]);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public String bitmaptoString(Bitmap bitmap, int bitmapQuality)
	{
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so the compressor ignores the quality argument, including the 80 passed
		// by the task.
		bitmap.compress(Bitmap.CompressFormat.PNG, bitmapQuality, bStream);
		// Base64.DEFAULT inserts line breaks into the encoded text.
		return Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Uploads the three pictures, then sends the verification; returns the answer to the last request made.
	 */
	class AsyncTaskVerified extends AsyncTask<Integer, Integer, String>
	{
		@Override
		protected String doInBackground(Integer... params)
		{
			DeviceValiNameRequestModel deviceValiNameRequestModel = new DeviceValiNameRequestModel();
			deviceValiNameRequestModel.Token = globalVariablesp.getString("Access_Token", "");
			deviceValiNameRequestModel.ICCID = ICCID_Edt.getText().toString().trim();
			deviceValiNameRequestModel.CusName = Name_Edt.getText().toString().trim();
			deviceValiNameRequestModel.IdCard = People_Edt.getText().toString().trim();
			// Each successful upload's returnMessage is stored here as the name later sent as
			// File1 to File3.
			String[] files = new String[photos.length];
			for (int i = 0; i < photos.length; i++)
			{
				SubmitImgRequestModel submitImgRequestModel = new SubmitImgRequestModel();
				submitImgRequestModel.Token = deviceValiNameRequestModel.Token;
				submitImgRequestModel.Data = bitmaptoString(photos[i], 80);
				// Pictures are named after the ICCID and their 1-based position, so an ICCID "ABC"
				// gives ABC_1.png, ABC_2.png and ABC_3.png.
				submitImgRequestModel.ImgName = deviceValiNameRequestModel.ICCID + "_" + (i + 1) + ".png";
				SubmitImgDAL submitImgDAL = new SubmitImgDAL();
				String resultString = submitImgDAL.SubmitImg(submitImgRequestModel);
				// On a network error or any state other than State_0, the upload's own answer is
				// returned. The remaining pictures and the verification request are then skipped,
				// and onPostExecute reports that answer.
				if (resultString.equals("NetworkError") || submitImgDAL.returnState() != Constant.State_0)
				{
					return resultString;
				}
				files[i] = submitImgDAL.returnMessage();
			}
			deviceValiNameRequestModel.File1 = files[0];
			deviceValiNameRequestModel.File2 = files[1];
			deviceValiNameRequestModel.File3 = files[2];
			// When all three uploads succeed, the verification answer becomes the task's result.
			return new DeviceValiNameDAL().DeviceValiName(deviceValiNameRequestModel);
		}

		@Override
		protected void onPostExecute(String resultString)
		{
			progressDialog.dismiss();
			ResolveData resolveData = new ResolveData();
			// A network error is the literal string "NetworkError". Any other text is parsed as a
			// server answer.
			if (resultString.equals("NetworkError"))
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			else if (resolveData.returnState(resultString) == Constant.State_0)
			{
				Toast.makeText(context, context.getResources().getString(R.string.Verified_Success), Toast.LENGTH_SHORT).show();
				finish();
			}
			else if (!"".equals(resolveData.returnMessage(resultString)))
			{
				Toast.makeText(context, resolveData.returnMessage(resultString), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(context, context.getResources().getString(R.string.Verified_Failure), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
