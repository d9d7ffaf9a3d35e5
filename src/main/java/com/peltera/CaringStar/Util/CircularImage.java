/*
 * Draws its image as a circle. The drawable is turned into a bitmap, scaled so its shorter side
 * matches the shorter side of the padded content area, and centered. It is then painted through a
 * BitmapShader onto a circle inscribed in that area. The paint and matrix are fields reused by
 * every onDraw call, and a new shader is built on each draw. Without a drawable or a positive
 * size, it falls back to plain ImageView drawing.
 */
package com.peltera.CaringStar.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：图片按中心裁剪后画在圆内
 */
public class CircularImage extends ImageView
{
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix matrix = new Matrix();

	public CircularImage(Context context)
	{
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Intrinsic sizes of 0 or less would make the createBitmap call below fail, so such
		// drawables take the plain path.
		if (drawable == null || width <= 0 || height <= 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
		{
			super.onDraw(canvas);
			return;
		}

		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable)
		{
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}
		else
		{
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas bitmapCanvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
			drawable.draw(bitmapCanvas);
		}

		//按中心裁剪缩放到控件大小
		float size = Math.min(width, height);
		// A 200x100 content area and a 400x300 bitmap give size 100 and scale 1/3. The bitmap
		// becomes about 133x100, placed about 33 px in from the left padding edge, and the
		// radius-50 circle lies wholly inside it.
		float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		float left = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2;
		float top = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2;
		matrix.setScale(scale, scale);
		matrix.postTranslate(left, top);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);

		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, size / 2, paint);
	}
}
