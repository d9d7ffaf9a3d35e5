/*
 * Custom view that draws a circular progress indicator: setProgress clamps the value into 0..max
 * and requests a redraw, and onDraw paints a light grey full ring, a blue arc sweeping clockwise
 * from the top, and the percentage text in the middle. One Paint is reused for all three, so its
 * style and stroke are reset before each part.
 */
package com.peltera.CaringStar.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色圆环上画进度（0-100）并在中间显示百分比
 */
public class RoundProgressBar extends View
{
	private int max = 100;
	private int progress = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public RoundProgressBar(Context context)
	{
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setProgress(int progress)
	{
		// Out-of-range input is clamped, e.g. 150 becomes 100 and -5 becomes 0, so the arc never
		// exceeds a full circle.
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Sizes derive from the shorter side and the same value is used for x and y: a 200x300
		// view gives center 100, stroke 12.5, radius 93.75, so the stroke's outer edge touches the
		// bounds.
		float center = Math.min(getWidth(), getHeight()) / 2f;
		float roundWidth = center / 8;
		float radius = center - roundWidth / 2;

		//圆环
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(center, center, radius, paint);

		//进度
		paint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
		oval.set(center - radius, center - radius, center + radius, center + radius);
		// Start angle -90 is twelve o'clock; progress 25 out of 100 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

		//百分比
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(center / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		// Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
		// and centres the glyphs vertically on the center.
		canvas.drawText(progress + "%", center, center - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
