/*
 * Opens a camera preview on a SurfaceView and decodes barcodes from preview frames with ZXing.
 * Frames are taken one at a time through a one-shot callback, which is re-armed only after a
 * failed decode. The first decoded text is returned in the "IMEI" extra with result code 101. The
 * camera is released when the surface is destroyed or when opening it fails.
 */
package com.peltera.CaringStar.Activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.peltera.dibaole.R;

public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback
{
	private Camera camera;
	private TextView status_msg;
	private MultiFormatReader multiFormatReader;
	/**
	 * Set in surfaceCreated and read by onPreviewFrame to decide whether each frame's pixels must
	 * be rotated before decoding.
	 */
	private int displayOrientation = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_view);
		status_msg = (TextView) findViewById(R.id.status_msg);
		multiFormatReader = new MultiFormatReader();
		SurfaceView preview_view = (SurfaceView) findViewById(R.id.preview_view);
		preview_view.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			camera = Camera.open();
			// 预览方向与屏幕方向一致（后置摄像头）
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(0, info);
			// The display rotation constant (0 to 3) is turned into degrees and subtracted from
			// the sensor orientation, and +360 keeps the result non-negative. With a sensor at 90
			// and ROTATION_0 the result is 90. With ROTATION_90 it is (90-90+360)%360 = 0.
			displayOrientation = (info.orientation - getWindowManager().getDefaultDisplay().getRotation() * 90 + 360) % 360;
			camera.setDisplayOrientation(displayOrientation);
			Camera.Parameters parameters = camera.getParameters();
			// Continuous-picture focus is used only where the camera lists it. Otherwise the
			// default focus mode stays.
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
			{
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// Only the next frame is delivered. onPreviewFrame re-arms this after each failed
			// decode.
			camera.setOneShotPreviewCallback(this);
		}
		catch (Exception e)
		{
			Log.i("ScanActivity", "open camera failed: " + e);
			// Releasing here means surfaceDestroyed later finds camera null and does nothing.
			releaseCamera();
			status_msg.setText(R.string.Scan_CameraFailure);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		releaseCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		// Only the first width*height bytes are used, which in the default NV21 preview format are
		// the luminance plane.
		Camera.Size size = camera.getParameters().getPreviewSize();
		int width = size.width;
		int height = size.height;
		// 竖屏时把亮度数据转成与屏幕相同的方向，横向条码才能被识别
		if (displayOrientation % 180 != 0)
		{
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++)
			{
				for (int x = 0; x < width; x++)
				{
					// Pixel (x, y) moves to row x, column height-1-y, which turns the image a
					// quarter turn clockwise. With width 4 and height 2, pixel (0,0) lands at
					// index 0*2+2-0-1 = 1.
					rotated[x * height + height - y - 1] = data[y * width + x];
				}
			}
			data = rotated;
			// After the turn the old height becomes the row length, so the two dimensions swap.
			width = size.height;
			height = size.width;
		}
		// The whole frame is decoded, with no crop window.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try
		{
			Result result = multiFormatReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent();
			intent.putExtra("IMEI", result.getText());
			// The result code is 101, not RESULT_OK, so the caller has to test for 101 to read
			// "IMEI".
			setResult(101, intent);
			finish();
		}
		catch (NotFoundException e)
		{
			// No barcode was found in this frame, so another single frame is requested.
			camera.setOneShotPreviewCallback(this);
		}
		finally
		{
			// The reader is reset after every attempt, whether or not it succeeded.
			multiFormatReader.reset();
		}
	}

	private void releaseCamera()
	{
		// The null check makes repeated calls harmless. The callback is cleared before the preview
		// stops so that no further frame arrives for a released camera.
		if (camera != null)
		{
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
