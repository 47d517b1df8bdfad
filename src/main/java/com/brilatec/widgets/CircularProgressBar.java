/*
 * Draws a ring of short arcs separated by gaps, colors as many arcs as the progress percentage
 * covers, and prints the percentage in the middle. computeSlices lays out a start angle and a
 * random palette index for each slice and marks every index pending. setProgress moves indices
 * between pendingSlices and filledSlices, fills new ones at random and empties the newest first,
 * and keeps the filled flags in step for onDraw. initPaints rebuilds the layout after the angles
 * are set and reapplies the stored progress, and onMeasure fixes the radius and center.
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

import com.brilatec.utils.DmrUtils;
import com.brilatec.whatsappduplicatemediaremover.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

public class CircularProgressBar extends View {

	final static String[] colors = {"#33B5E5", "#AA66CC", "#99CC00", "#FFBB33", "#FF4444"};
	private int centerX;
	private int centerY;
	private Paint[] slicePaints = new Paint[colors.length];
	private Paint trackPaint;
	private Paint textPaint;
	private RectF bounds;
	private int radius;
	private float strokeWidth;
	private float textSize;
	private float progress;
	private float sliceAngle;
	private float spaceAngle;
	/**
	 * One row per slice: [0] holds its start angle in degrees and [1] its palette index, stored as
	 * a float.
	 */
	private float[][] slices;
	private LinkedList pendingSlices;
	private LinkedList filledSlices;
	/**
	 * filled[i] is true exactly while index i sits in filledSlices.
	 */
	private boolean[] filled;

	public CircularProgressBar(Context context) {
		super(context);
		setSliceAngle(4f);
		setSpaceAngle(1f);
		setProgress(64f);
		// No radius is set here, so onMeasure supplies it.
		setStrokeWidth(DmrUtils.convertUnits(context, 0, 18));
		setTextSize(DmrUtils.convertUnits(context, 2, 18));
		initPaints();
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray att = context.obtainStyledAttributes(attrs,
				R.styleable.CircularProgressBar);
		setTextSize(att.getDimensionPixelSize(R.styleable.CircularProgressBar_textSize, 
				DmrUtils.convertUnits(context, 3, 12)));
		setRadius(att.getDimensionPixelSize(R.styleable.CircularProgressBar_radius, getResources()
				.getDisplayMetrics().widthPixels / 4));
		setStrokeWidth(att.getDimensionPixelSize(R.styleable.CircularProgressBar_strokeWidth, getResources()
				.getDisplayMetrics().widthPixels / 27));
		setSliceAngle(att.getFloat(R.styleable.CircularProgressBar_sliceAngle, 5f));
		setSpaceAngle(att.getFloat(R.styleable.CircularProgressBar_spaceAngle, 2.5f));

		setProgress(att.getInt(R.styleable.CircularProgressBar_progress, 0));
		att.recycle();
		initPaints();
	}

	private void initPaints() {
		for (int i = 0; i < slicePaints.length; ++i) {
			slicePaints[i] = new Paint();
			slicePaints[i].setStrokeWidth(strokeWidth);
			slicePaints[i].setStyle(Style.STROKE);
			slicePaints[i].setAntiAlias(true);
			slicePaints[i].setDither(true);
			slicePaints[i].setColor(Color.parseColor(colors[i]));
			slicePaints[i].setAlpha(225);
		}
		trackPaint = new Paint();
		trackPaint.setStrokeWidth(strokeWidth);
		trackPaint.setStyle(Style.STROKE);
		trackPaint.setAntiAlias(true);
		trackPaint.setDither(true);
		trackPaint.setColor(Color.GRAY);
		trackPaint.setAlpha(200);
		textPaint = new Paint();
		textPaint.setStyle(Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setColor(Color.parseColor(colors[(int)(Math.random()*4)]));
		bounds = new RectF();
		updateBounds();
		computeSlices();
		// The slices were built anew, so the progress set before fills them again.
		setProgress(progress);
	}

	private void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
		updateBounds();
	}

	private void computeSlices() {
		// Shrink slice and gap so that the slices divide the full circle evenly
		float angle = getTotalAngle();
		// The remainder uses the whole-degree part of the total, so a total below 1 makes intAngle
		// zero and the modulo throws ArithmeticException.
		int intAngle = (int) angle;
		if((360%intAngle) > 0) {
			float offset = 360%intAngle;
			// Example with slice 5 and gap 2.5: intAngle is 7 and 360 % 7 = 3, which is not above
			// 7/2 = 3, so each angle drops by 1.5 to give 3.5 and 1.0. That leaves a total of 4.5
			// and 80 slices. A remainder above half becomes the distance to the next multiple
			// instead: intAngle 11 leaves 8, which is taken as 3, giving a total of 8.
			if(offset > (intAngle/2))
				offset = intAngle - offset;
			// The adjusted angles are stored back, so a later rebuild starts from them: total 4.5
			// gives 360 % 4 = 0 and nothing changes.
			sliceAngle = sliceAngle - offset/2;
			spaceAngle = spaceAngle - offset/2;
		}

		// As many slices as the adjusted total fits into the circle.
		slices = new float [(int)(360/getTotalAngle())][2];
		float current = sliceAngle + spaceAngle;
		slices[0][0] = 0f;
		slices[0][1] = (int)(Math.random()*4);
		// Rebuilding discards any earlier fill: every index starts pending and the filled list
		// starts empty.
		pendingSlices = new LinkedList();
		filledSlices = new LinkedList();
		pendingSlices.push(0);
		for(int i=1; i<slices.length; i++) {
			slices[i][0] = current;
			current = current + sliceAngle + spaceAngle;
			slices[i][1] = (int)(Math.random()*4);
			pendingSlices.push(i);
		}
		filled = new boolean[slices.length];
		Arrays.fill(filled, false);
	}

	private void updateBounds() {
		// bounds is null until initPaints creates it, so a radius or center set earlier is only
		// stored here; initPaints applies it when it calls this method.
		if (bounds != null) bounds.set(centerX - radius,
				centerY - radius,
				centerX + radius,
				centerY + radius);
	}

	public int getProgress() {
		// The value is truncated, so 64.9 reads as 64.
		return (int)progress;
	}

	public float getTotalAngle() {
		return sliceAngle + spaceAngle;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// At exactly 100 every slice is drawn in its color without consulting the filled flags.
		if (progress == 100f) {
			for (int i = 0; i < slices.length; ++i) {
				canvas.drawArc(bounds, slices[i][0], sliceAngle,
						false, slicePaints[(int)slices[i][1]]);
			}
		} else {
			for (int i = 0; i < slices.length; ++i) {
				if(filled[i]) {
					canvas.drawArc(bounds, slices[i][0], sliceAngle,
							false, slicePaints[(int)slices[i][1]]);
				} else {
					canvas.drawArc(bounds, slices[i][0], sliceAngle,
							false, trackPaint);
				}
			}
		}
		// The baseline is lowered by half the ascent-to-descent height to bring the text toward
		// the vertical center; 64 prints as "64.00%".
		canvas.drawText(String.format("%.2f%%", progress), centerX, 
				centerY + ((textPaint.descent()-textPaint.ascent())/2),
				textPaint);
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
			// When bounded by the parent, the ring takes roughly a quarter of the width: 400 px
			// with stroke 15 gives (200 - 15) / 2 = 92.
			radius = (int) (radius - (int) Math.ceil(strokeWidth)) / 2;
		} else if ((widthMode == View.MeasureSpec.EXACTLY 
				&& heightMode == View.MeasureSpec.AT_MOST)
				|| (widthMode == View.MeasureSpec.EXACTLY 
				&& heightMode == View.MeasureSpec.UNSPECIFIED)) {
			// Could be as tall as you wanted.
			// Must be as wide as specified:
			radius = desiredWidth;
			radius = (int) (radius - (int) Math.ceil(strokeWidth)) / 2;
		} else if ((widthMode == View.MeasureSpec.AT_MOST 
				|| widthMode == View.MeasureSpec.UNSPECIFIED)
				&& heightMode == View.MeasureSpec.EXACTLY) {
			// Could be as wide as you wanted.
			// Must be as tall as specified:
			radius = desiredHeight;
			radius = (int) (radius - (int) Math.ceil(strokeWidth)) / 2;
		} else if (widthMode == View.MeasureSpec.EXACTLY 
				&& heightMode == View.MeasureSpec.EXACTLY) {
			// Must be whatever is specified.
			radius = Math.min(desiredWidth, desiredHeight);
			// With both sides exact, the smaller side decides: 400 by 300 with stroke 15 gives
			// (300 - 15) / 2 = 142.
			radius = (int) (radius - (int) Math.ceil(strokeWidth)) / 2;
		}

		// Mode pairs that no branch matches, such as both UNSPECIFIED, keep the previous radius.
		// The stroke straddles the arc, so the center moves in by half the stroke, rounded up:
		// stroke 15 and radius 142 put the center at 150 and the measured side at 299.
		setCenter(radius + (int) Math.ceil(strokeWidth / 2),
				radius + (int) Math.ceil(strokeWidth / 2));
		setMeasuredDimension(radius * 2 + (int) Math.ceil(strokeWidth), radius
				* 2 + (int) Math.ceil(strokeWidth));
	}

	public void setProgress(float newValue) {
		if(newValue == 0) 
			computeSlices();
		// Number of slices the percentage covers: with a total of 5, a value of 64 gives
		// floor(230.4 / 5) = 46.
		int sliceCount = (int) Math.floor((newValue*3.6f)/getTotalAngle());
		int diff;
		// push and pop both work at the head, so lowering empties the most recently filled slices
		// first.
		if(progress > newValue) {
			int excess = filledSlices.size()-sliceCount;
			for(int i=0; i<excess; i++) {
				filled[(int)filledSlices.peek()] = false;
				pendingSlices.push(filledSlices.pop());
			}
			progress = newValue;
			invalidate();
		} else {
			progress = newValue;
			diff = sliceCount-filledSlices.size();
			for(int i=0; i<diff; i++) {
				// Shuffling before each take makes every newly filled slice a random pending one.
				Collections.shuffle(pendingSlices);
				filled[(int)pendingSlices.peek()] = true;
				filledSlices.push(pendingSlices.pop());
			}
			if (diff > 0) {
				invalidate();
			}
		}
	}

	public void setRadius(int newRadius) {
		radius = newRadius;
		updateBounds();
	}

	public void setSliceAngle(float newAngle) {
		sliceAngle = newAngle;
		// Each angle change rebuilds the ring at once and drops all filled slices.
		computeSlices();
	}

	public void setSpaceAngle(float newAngle) {
		spaceAngle = newAngle;
		computeSlices();
	}

	public void setStrokeWidth(int newWidth) {
		// The paint entries are null before initPaints, so the width is only stored here and
		// applied when the paints are built.
		strokeWidth = newWidth;
		if (slicePaints != null) {
			for (int i = 0; i < slicePaints.length; ++i) {
				if (slicePaints[i] != null) slicePaints[i].setStrokeWidth(newWidth);
			}
		}
	}

	public void setTextSize(int newSize) {
		textSize = newSize;
		if (textPaint != null) textPaint.setTextSize(newSize);
	}

}
