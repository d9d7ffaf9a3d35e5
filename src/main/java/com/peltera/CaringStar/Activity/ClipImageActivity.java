/*
 * Loads the picture whose path arrives in the "pass_path" extra, decodes it at a reduced size, and
 * shows a centred square cut from it. Confirm writes that square as a JPEG into the cache
 * directory and returns its absolute path in the "result_path" extra with RESULT_OK. Cancel, or a
 * picture that cannot be decoded, finishes without setting a result.
 */
package com.peltera.CaringStar.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.peltera.dibaole.R;

import java.io.File;
import java.io.FileOutputStream;

public class ClipImageActivity extends BaseActivity
{
	private ImageView Clip_ImageView;
	private Bitmap clipBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_image);
		Clip_ImageView = (ImageView) findViewById(R.id.clipImageLayout);

		// 按比例缩小读入，再从中间裁出正方形
		String path = getIntent().getStringExtra("pass_path");
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the width and height into options and allocates no pixels,
		// so the sample size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// The loop doubles the sample size only while the short side would still be at least 480
		// after that doubling. For a 3000x2000 picture, 2000/2=1000 gives 2 and 2000/4=500 gives
		// 4, then 2000/8=250 stops the loop, so the decode is about 750x500. When the short side
		// is under 960 the sample size stays 1.
		while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 480)
		{
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null)
		{
			Toast.makeText(this, getResources().getString(R.string.app_LoadingFailure), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// The square's side is the shorter dimension, offset by half the surplus on the longer
		// one. For 500x750, size is 500 and the crop starts at (0, 125).
		clipBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		Clip_ImageView.setImageBitmap(clipBitmap);

		Button Cancel_Button = (Button) findViewById(R.id.Cancel_Btn);
		Cancel_Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		Button Confirm_Button = (Button) findViewById(R.id.Ok_Btn);
		Confirm_Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 裁剪结果按来源分别保存（DeviceInformation / PersonalCenter）
				File file = new File(getCacheDir(), getIntent().getStringExtra("CropImageFrom") + "_clip.jpg");
				try
				{
					FileOutputStream out = new FileOutputStream(file);
					clipBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(ClipImageActivity.this, getResources().getString(R.string.app_OperationFailed), Toast.LENGTH_SHORT).show();
					return;
				}
				// The caller receives a path and not the bitmap, so it must read the file before
				// another crop from the same source replaces it.
				Intent intent = new Intent();
				intent.putExtra("result_path", file.getAbsolutePath());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
