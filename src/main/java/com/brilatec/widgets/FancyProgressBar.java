/*
 * Draws a busy indicator: two concentric arcs, each sweeping 340 degrees, turn in opposite
 * directions at their own speeds around centered text. The view is its own CompletionListener.
 * Every onDraw calls onComplete through ticker, which advances both start angles and calls
 * invalidate, so each frame requests the next. When the two start angles come within 3 degrees of
 * each other, the inner arc reverses and a new color pair is picked. onMeasure overrides any
 * radius set earlier for the common mode pairs.
 */
package com.brilatec.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brilatec.animation.CompletionListener;
import com.brilatec.utils.DmrUtils;
import com.brilatec.whatsappduplicatemediaremover.R;

public class FancyProgressBar extends View implements CompletionListener {

	/**
	 * Paired with primaryColors by index: the outer arc uses the primary entry, and the inner arc
	 * and text use the secondary entry at the same index.
	 */
	final static String[] secondaryColors = {"#0099CC", "#9933CC", "#669900", "#FF8800", "#CC0000"};
	final static String[] primaryColors = {"#33B5E5", "#AA66CC", "#99CC00", "#FFBB33", "#FF4444"};
	private int centerX;
	private int centerY;
	private Paint outerPaint;
	private Paint innerPaint;
	private Paint textPaint;
	private RectF outerBounds;
	private RectF innerBounds;
	private int radius;
	private int strokeWidth;
	/**
	 * Speeds are degrees added per drawn frame, so the rotation rate follows the frame rate.
	 */
	private int outerSpeed;
	private int innerSpeed;
	private float textSize;
	private float outerAngle;
	private float innerAngle;
	private float sweepAngle;
	private int colorIndex;
	private int outerDirection;
	private int innerDirection;
	private CompletionListener ticker;
	private CharSequence progressText;

	public FancyProgressBar(Context context) {
		super(context);
		setTextSize(DmrUtils.convertUnits(context, 3, 12));
		setProgressText(getResources().getString(R.string.scanning));
		setSpeeds(2, 4);
		setRadius(getResources()
				.getDisplayMetrics().widthPixels / 4);
		setStrokeWidth(getResources()
				.getDisplayMetrics().widthPixels / 28);
		initPaints();
	}

	public FancyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray att = context.obtainStyledAttributes(attrs,
				R.styleable.FancyProgressBar);
		setTextSize(att.getDimensionPixelSize(R.styleable.FancyProgressBar_textSize, 
				DmrUtils.convertUnits(context, 3, 12)));
		// Progress is applied before the text attribute, so a text given in the layout replaces
		// the "0%" set here.
		setProgress(att.getInt(R.styleable.FancyProgressBar_progress, 0));
		CharSequence text = att.getText(R.styleable.FancyProgressBar_text);
		if(text != null) 
			setProgressText(text);
		// This second call overrides the first; without the attribute, the fallback passed here is
		// the one kept.
		setTextSize(att.getDimensionPixelSize(R.styleable.FancyProgressBar_textSize, 
				DmrUtils.convertUnits(context, 3, 16)));
		setSpeeds(att.getInt(R.styleable.FancyProgressBar_outerSpeed, 2), att.getInt(R.styleable.FancyProgressBar_innerSpeed, 4));
		setRadius(att.getDimensionPixelSize(R.styleable.FancyProgressBar_radius, getResources()
				.getDisplayMetrics().widthPixels / 4));
		setStrokeWidth(att.getDimensionPixelSize(R.styleable.FancyProgressBar_strokeWidth, getResources()
				.getDisplayMetrics().widthPixels / 28));
		att.recycle();
		initPaints();
	}

	private void initPaints() {
		// ticker must be set before the first draw, because onDraw calls through it.
		ticker = this;
		updateBounds();
		outerPaint = new Paint();
		outerPaint.setStrokeWidth(strokeWidth);
		outerPaint.setStyle(Style.STROKE);
		outerPaint.setAntiAlias(true);
		outerPaint.setDither(true);
		colorIndex = (int)(Math.random()*primaryColors.length);
		outerPaint.setColor(Color.parseColor(primaryColors[colorIndex]));
		outerPaint.setAlpha(225);
		innerPaint = new Paint();
		innerPaint.setStrokeWidth(strokeWidth);
		innerPaint.setStyle(Style.STROKE);
		innerPaint.setAntiAlias(true);
		innerPaint.setDither(true);
		innerPaint.setColor(Color.parseColor(secondaryColors[colorIndex]));
		textPaint = new Paint();
		textPaint.setStyle(Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setColor(Color.parseColor(secondaryColors[colorIndex]));
		outerAngle = (float)Math.random()*360;
		innerAngle = (float)Math.random()*360;
		// Each arc leaves a 20-degree opening.
		sweepAngle = 360f - 20f;
		outerDirection = 1;
		innerDirection = -1;
	}

	private void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
		updateBounds();
	}

	private void updateBounds() {
		outerBounds = new RectF(centerX - radius,
				centerY - radius,
				centerX + radius,
				centerY + radius);
		// The inner rectangle is inset by two strokes per side. Because strokes straddle their
		// arc, radius 100 and stroke 10 draw the outer ring over 95 to 105 and the inner ring over
		// 75 to 85, leaving a gap one stroke wide.
		innerBounds = new RectF(centerX - radius + (strokeWidth*2),
				centerY - radius + (strokeWidth*2),
				centerX + radius - (strokeWidth*2),
				centerY + radius - (strokeWidth*2));
	}

	@Override
	public void onComplete() {
		// When the two arcs meet, reverse the inner arc and pick new colors
		float absoluteAngle = innerAngle < 0 ? innerAngle + 360f : innerAngle;
		if(Math.abs(absoluteAngle - outerAngle) <= 3f) {
			innerDirection *= -1;
			colorIndex = (int)(Math.random()*primaryColors.length);
			outerPaint.setColor(Color.parseColor(primaryColors[colorIndex]));
			innerPaint.setColor(Color.parseColor(secondaryColors[colorIndex]));
			textPaint.setColor(Color.parseColor(secondaryColors[colorIndex]));
		}
		// Wraps after 360: 359 + 2 gives 361 % 360 = 1.
		outerAngle = (outerAngle + (outerDirection*outerSpeed))%360f;
		// A negative result is passed to drawArc unchanged as the start angle.
		innerAngle = (innerAngle + (innerDirection*innerSpeed))%360f;
		invalidate();
	}

	public void setSpeeds(int outerSpeed, int innerSpeed) {
		this.outerSpeed = outerSpeed;
		this.innerSpeed = innerSpeed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawArc(outerBounds, outerAngle, sweepAngle, false, outerPaint);
		canvas.drawArc(innerBounds, innerAngle, sweepAngle, false, innerPaint);
		// progressText must not be null here; both constructors set it.
		canvas.drawText(progressText.toString(), centerX, 
				centerY + ((textPaint.descent()-textPaint.ascent())/2),
				textPaint);
		// onComplete ends with invalidate, so each draw schedules the next one for as long as the
		// view is drawn.
		ticker.onComplete();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int desiredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

		if (widthMode == View.MeasureSpec.AT_MOST 
				&& heightMode == View.MeasureSpec.AT_MOST) {
			// Must be bounded by the parent:
			radius = desiredWidth / 2;
			radius = (radius - (int) Math.ceil(strokeWidth)) / 2;
		} else if ((widthMode == View.MeasureSpec.EXACTLY 
				&& heightMode == View.MeasureSpec.AT_MOST)
				|| (widthMode == View.MeasureSpec.EXACTLY 
				&& heightMode == View.MeasureSpec.UNSPECIFIED)) {
			// Could be as tall as you wanted.
			// Must be as wide as specified:
			radius = desiredWidth;
			radius = (radius - (int) Math.ceil(strokeWidth)) / 2;
		} else if ((widthMode == View.MeasureSpec.AT_MOST 
				|| widthMode == View.MeasureSpec.UNSPECIFIED)
				&& heightMode == View.MeasureSpec.EXACTLY) {
			// Could be as wide as you wanted.
			// Must be as tall as specified:
			radius = desiredHeight;
			radius = (radius - (int) Math.ceil(strokeWidth)) / 2;
		} else if (widthMode == View.MeasureSpec.EXACTLY 
				&& heightMode == View.MeasureSpec.EXACTLY) {
			// Must be whatever is specified.
			radius = Math.min(desiredWidth, desiredHeight);
			radius = (radius - (int) Math.ceil(strokeWidth)) / 2;
		}

		// strokeWidth is an int, so strokeWidth / 2 is truncated before ceil runs: stroke 15 gives
		// 7, so radius 142 centers at 149 while the measured side is 299.
		setCenter(radius + (int) Math.ceil(strokeWidth / 2),
				radius + (int) Math.ceil(strokeWidth / 2));
		setMeasuredDimension(radius * 2 + (int) Math.ceil(strokeWidth), radius 
				* 2 + (int) Math.ceil(strokeWidth));
	}

	public void setProgress(int newValue) {
		// Replaces any custom text; 45 shows "45%".
		progressText = newValue+"%";
	}

	public void setProgressText(CharSequence text) {
		progressText = text;
	}

	public void setRadius(int newRadius) {
		radius = newRadius;
		// The center stays at 0,0 until onMeasure calls setCenter.
		updateBounds();
	}

	public void setStrokeWidth(int newWidth) {
		strokeWidth = newWidth;
		if (outerPaint != null) outerPaint.setStrokeWidth(newWidth);
		if (innerPaint != null)  innerPaint.setStrokeWidth(newWidth);
		// Bounds are rebuilt here because the inner inset depends on the stroke width.
		updateBounds();
	}

	public void setTextSize(float newSize) {
		textSize = newSize;
		if (textPaint != null) textPaint.setTextSize(newSize);
	}

}
