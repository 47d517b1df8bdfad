package com.brilatec.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brilatec.animation.CompletionListener;
import com.brilatec.utils.DmrUtils;
import com.brilatec.whatsappduplicatemediaremover.R;

import java.util.Arrays;

/**
 * PieChart is the customizable widget to display data in an easy to look around
 * pie graph.
 */
public class PieChart extends View implements CompletionListener {
    private PieChartListener listener;

    /**
     * Slice color values.
     */
    static final String[] colorPalette = {
            "#33B5E5", "#AA66CC", "#99CC00", "#FFBB33", "#FF4444",
            "#0099CC", "#9933CC", "#669900", "#FF8800", "#CC0000"
    };

    private RectF pieBounds;

    private float strokeWidth;
    private float animationSpeed;
    private Paint arcPaint;
    private Paint textPaint;
    private Paint legendPaint;

    private CompletionListener animationTicker;

    private boolean animationFinished;

    private int[] sliceColors;
    private float[] sweepAngles;
    private float[] startAngles;

    private float[] animatedSweeps;
    private float[] sweepIncrements;

    private boolean useCenter;

    private int centerX, centerY;

    private CharSequence[] labels;

    private float spacing;

    private int radius;

    private int textColor;
    private int textSize;

    private Paint.Style pieChartStyle;

    public PieChart(final Context context) {
        super(context);

        // Setup the default values
        this.setAnimationSpeed(1);
        // These setters run before initPaints creates the paints and bounds, which is why each
        // setter checks for null before touching them.
        this.setRadius(this.getContext().getResources().getDisplayMetrics().widthPixels / 4);
        this.setPieChartStyle(Paint.Style.STROKE);
        this.setSpacing(0);
        this.setStrokeWidth(this.radius / 7);
        this.setText(new String[] {
                "TestTestTestTestTestTest1", "TestTest2", "Test3"
        });
        this.setTextColor(Color.BLACK);
        this.setTextSize(DmrUtils.convertUnits(this.getContext(), 3, 12));
        this.setUseCenter(true);

        this.initPaints();

        if (!this.isInEditMode()) {
            // Outside edit mode the hosting Context must implement PieChartListener; the cast
            // throws ClassCastException otherwise.
            this.listener = (PieChartListener) this.getContext();
        }
    }

    public PieChart(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PieChart);

        // Setup attibutes
        this.setAnimationSpeed(array.getInt(R.styleable.PieChart_animationSpeed, 1));
        this.setRadius(array.getDimensionPixelSize(R.styleable.PieChart_radius, context.getResources().getDisplayMetrics().widthPixels / 4));
        final int style = array.getInt(R.styleable.PieChart_pieChartStyle, 0);
        switch (style) {
            case -233:
                this.setPieChartStyle(Paint.Style.FILL_AND_STROKE);
                break;
            case -231:
                this.setPieChartStyle(Paint.Style.FILL);
                break;
            // Any style code other than the two handled here falls back to STROKE.
            default:
                this.setPieChartStyle(Paint.Style.STROKE);
                break;
        }
        // When true, the animation is skipped: animatedSweeps stay at zero and onDraw draws the
        // full slices and legend on the first pass.
        this.animationFinished = array.getBoolean(R.styleable.PieChart_animationFinished, false);
        this.setSpacing(array.getDimensionPixelSize(R.styleable.PieChart_spacing, 0));
        this.setStrokeWidth(array.getDimensionPixelSize(R.styleable.PieChart_strokeWidth, context.getResources().getDisplayMetrics().widthPixels / 7));
        this.setText(new String[] {
                "TestTestTestTestTestTest1", "TestTest2", "Test3"
        });
        this.setTextColor(array.getColor(R.styleable.PieChart_textColor, Color.BLACK));
        this.setTextSize(array.getDimensionPixelSize(R.styleable.PieChart_textSize, DmrUtils.convertUnits(context, 3, 12)));
        this.setUseCenter(array.getBoolean(R.styleable.PieChart_useCenter, true));

        array.recycle();

        // Must run after spacing and animation speed are set, because it calls setValues with
        // three equal placeholder values.
        this.initPaints();

        if (!this.isInEditMode()) {
            this.listener = (PieChartListener) context;
        }
    }

    /**
     * Sets the center of the widget from its center
     * 
     * @param cx Center of the x position
     * @param cy Center of the y position
     */
    private void setCenter(int cx, int cy) {
        this.centerX = cx;
        this.centerY = cy;

        this.updateBounds();
    }

    private void initPaints() {
        this.sweepAngles = new float[] {
                120, 120, 120
        };

        this.pieBounds = new RectF();

        this.arcPaint = new Paint();
        this.arcPaint.setStyle(this.pieChartStyle);
        this.arcPaint.setStrokeWidth(this.strokeWidth);
        this.arcPaint.setDither(true);
        this.arcPaint.setAntiAlias(true);

        this.legendPaint = new Paint();
        this.legendPaint.setStyle(Paint.Style.FILL);
        this.legendPaint.setStrokeWidth(this.strokeWidth);
        this.legendPaint.setDither(true);
        this.legendPaint.setAntiAlias(true);

        this.textPaint = new Paint();
        this.textPaint.setColor(this.textColor);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setDither(true);
        this.textPaint.setAntiAlias(true);

        // Each onDraw calls this ticker, which advances one animation step and invalidates again
        // until the animation is finished.
        this.animationTicker = this;
        this.setValues(new long[] {
                1, 1, 1
        }, 3);
    }

    /**
     * Updates the bounds of the pie based on the center values and the radius.
     */
    private void updateBounds() {
        if (this.pieBounds != null) {
            this.pieBounds.set(this.centerX - this.radius, this.centerY - this.radius, this.centerX
                    + this.radius, this.centerY + this.radius);
        }
    }

    private void advanceAnimation() {
        // Stop once any slice has reached its full sweep angle
        for (int i = 0; i < this.sweepAngles.length; i++) {
            if (this.animatedSweeps[i] >= this.sweepAngles[i]) {
                this.animationFinished = true;
                this.invalidate();

                return;
            }
        }

        // Increment the angle size
        for (int i = 0; i < this.startAngles.length; i++) {
            this.animatedSweeps[i] = this.animatedSweeps[i] + this.sweepIncrements[i];
        }
        this.invalidate();
    }

    @Override
    public void onComplete() {
        // After the animation has finished this does nothing, so onDraw stops scheduling further
        // frames.
        if (!this.animationFinished) {
            this.advanceAnimation();
        }
    }

    /**
     * Sets the state of useCenter in the widget
     * 
     * @param useCenter If set to true, slices are connected to the center
     */
    public void setUseCenter(final boolean useCenter) {
        this.useCenter = useCenter;
    }

    /**
     * Renders the data that is passed into the widget. The total sum of values
     * are taken as 360&deg; and pie slices are drawn based on each ones
     * contribution to the total. If the widget has spacing, allocate space
     * accordingly but not displaying them in the UI.
     * 
     * @param values List of the data to display.
     * @param count Length of the data
     */
    public void setValues(final long[] values, final int count) {
        // Requires count >= 1, values.length >= count and a non-zero total; spacing and animation
        // speed must be set beforehand, because they are only read here.
        this.sweepAngles = new float[count];

        float total = 0;
        int cloestIndex = 0;
        for (int i = 0; i < count; i++) {
            total += values[i];

            // Strict comparison keeps the first index on ties. The result is the index of the
            // largest value.
            if (values[i] > values[cloestIndex]) {
                cloestIndex = i;
            }
        }

        // Calculate the sweep angle of each slice
        for (int i = 0; i < count; i++) {
            // Example with values {1, 1, 2} and spacing 10: sweeps of 90, 90 and 180 shrink to 85,
            // 85 and 175, and the start angles are 5, 95 and 185. Spacing is subtracted here as
            // degrees.
            this.sweepAngles[i] = values[i] * 360 / total;

            // A slice whose angle does not exceed the spacing keeps its whole angle.
            if (this.sweepAngles[i] > this.spacing) {
                this.sweepAngles[i] -= this.spacing / 2;
            }
        }

        this.startAngles = new float[count];
        this.animatedSweeps = new float[count];

        Arrays.fill(this.animatedSweeps, 0);

        this.startAngles[0] = this.spacing / 2;
        for (int i = 1; i < count; i++) {
            this.startAngles[i] = this.startAngles[i - 1] + this.sweepAngles[i - 1] + this.spacing
                    / 2;
        }

        // Caps the last slice so that it ends at 360 degrees. In the example above, 185 + 175 =
        // 360, so the sweep stays at 175.
        if (this.startAngles[count - 1] + this.sweepAngles[count - 1] >= 360) {
            this.sweepAngles[count - 1] = 360 - this.startAngles[count - 1];
        }

        // Number of frames the largest slice needs at animationSpeed degrees per frame. With three
        // equal values, no spacing and speed 1, this is 120 steps with an increment of 1.
        final int animationStepCount = (int) (this.sweepAngles[cloestIndex] / this.animationSpeed);

        this.sweepIncrements = new float[count];
        this.sweepIncrements[cloestIndex] = this.animationSpeed;

        for (int i = 0; i < count; i++) {
            this.sweepIncrements[i] = this.sweepAngles[i] / animationStepCount;
        }

        this.sliceColors = new int[count];
        final boolean[] check = new boolean[colorPalette.length];

        Arrays.fill(check, false);
        // Picks palette entries at random without repeats; when count is above the palette length,
        // the palette is used again for every further ten slices.
        for (int i = 0; i < count; i++) {
            if (i % colorPalette.length == 0) {
                Arrays.fill(check, false);
            }
            int newIndex = 0;
            do {
                newIndex = (int) (Math.random() * colorPalette.length);
            } while (check[newIndex]);

            this.sliceColors[i] = Color.parseColor(colorPalette[newIndex]);
            check[newIndex] = true;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Draw the slices at their current animated sweep
        for (int i = 0; i < this.startAngles.length; i++) {
            this.arcPaint.setColor(this.sliceColors[i]);
            canvas.drawArc(this.pieBounds, this.startAngles[i], this.animatedSweeps[i],
                    this.useCenter, this.arcPaint);
        }
        // The full slices are drawn over the partial ones, so the final frame shows exact sweep
        // angles.
        if (this.animationFinished) {
            // Once the animation is finished, draw the full slices and the legend
            for (int i = 0; i < this.startAngles.length; i++) {
                this.arcPaint.setColor(this.sliceColors[i]);
                canvas.drawArc(this.pieBounds, this.startAngles[i], this.sweepAngles[i],
                        this.useCenter, this.arcPaint);
            }
            // Each label takes the colour at its own index, so labels past the last slice are not
            // drawn.
            for (int i = 0; i < this.labels.length && i < this.sliceColors.length; i++) {
                this.legendPaint.setColor(this.sliceColors[i]);
                // Legend rows start at 0.65 of centerY and are 16 units apart. Each colour square
                // is 8 units wide and 8 units tall.
                canvas.drawRect(this.pieBounds.right + DmrUtils.convertUnits(this.getContext(),
                        1, 24), (this.pieBounds.top + this.pieBounds.bottom)
                        * 0.325f - DmrUtils.convertUnits(this.getContext(),
                                1, 4)
                        + DmrUtils.convertUnits(this.getContext(), 1, 16)
                        * i, this.pieBounds.right + DmrUtils.convertUnits(this.getContext(),
                        1, 32), (this.pieBounds.top + this.pieBounds.bottom)
                        * 0.325f + DmrUtils.convertUnits(this.getContext(),
                        1, 4)
                        + DmrUtils.convertUnits(this.getContext(), 1, 16)
                        * i, this.legendPaint);

                canvas.drawText(this.labels[i].toString(), this.pieBounds.right
                        + DmrUtils.convertUnits(this.getContext(), 1, 36),
                        (this.pieBounds.top + this.pieBounds.bottom) * 0.325f
                        + DmrUtils.convertUnits(this.getContext(), 1, 4)
                        + DmrUtils.convertUnits(this.getContext(), 1, 16)
                        * i, this.textPaint);

            }
            if (!this.isInEditMode()) {
                // Called on every redraw once the animation has finished, not just once.
                this.listener.onAnimationFinished();
            }
        }
        this.animationTicker.onComplete();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        int longestIndex = 0;
        for (int i = 0; i < this.labels.length; i++) {
            if (this.labels[i].length() > this.labels[longestIndex].length()) {
                longestIndex = i;
            }
        }

        final Rect bounds = new Rect();
        // Six extra characters leave room for the colour square and the gap before the label. The
        // longest label is chosen by character count.
        this.textPaint.getTextBounds(this.labels[longestIndex] + "aaaaaa",
                0, this.labels[longestIndex].length() + 6, bounds);
        final int h = bounds.height();
        final int w = bounds.width();

        /**
         * Measure that respects the available size of view.
         * MeasureSpec.AT_MOST underlines a child, say this pie-chart,
         * can be as big as it wants up to the specified value.
         * MeasureSpec.EXACTLY is used by a view that wants to be exactly a
         * specific number of pixels.
         */
        if (widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.AT_MOST) {
            this.radius = (widthSize / 2);
            this.radius -= w;
            this.radius = (this.radius - (int) Math.ceil(this.strokeWidth)) / 2;
        } else if (widthMode == View.MeasureSpec.EXACTLY
                && (heightMode == View.MeasureSpec.AT_MOST || heightMode == View.MeasureSpec.UNSPECIFIED)) {
            this.radius = widthSize;
            this.radius -= w;
            this.radius = (this.radius - (int) Math.ceil(this.strokeWidth)) / 2;
        } else if ((widthMode == View.MeasureSpec.AT_MOST || widthMode == View.MeasureSpec.UNSPECIFIED)
                && heightMode == View.MeasureSpec.EXACTLY) {
            this.radius = heightSize;
            this.radius -= w;
            this.radius = (this.radius - (int) Math.ceil(this.strokeWidth)) / 2;
        } else if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            this.radius = Math.min(widthSize, heightSize);
            this.radius -= w;
            this.radius = (this.radius - (int) Math.ceil(this.strokeWidth)) / 2;
        }

        // Half the stroke is added so the stroke's outer edge touches the view's top-left corner.
        // With the numbers above, the center is at (200, 200).
        this.setCenter(this.radius + (int) Math.ceil(this.strokeWidth / 2), this.radius
                + (int) Math.ceil(this.strokeWidth / 2));

        int textHeight = this.labels.length * h;
        textHeight += DmrUtils.convertUnits(this.getContext(), 1, 4)
                * (this.labels.length - 1);
        int totalHeight = 0;
        // 0.375 of (top + bottom) equals 0.75 of centerY. Only legend text taller than that adds
        // height beyond the pie.
        if (textHeight > (int) (0.375f * (this.pieBounds.bottom + this.pieBounds.top))) {
            totalHeight = textHeight - (int) (0.375f * (this.pieBounds.bottom + this.pieBounds.top));
        }

        this.setMeasuredDimension(
                this.radius * 2 + (int) Math.ceil(this.strokeWidth) + w,
                totalHeight + (this.radius * 2 + (int) Math.ceil(this.strokeWidth)));
    }

    /**
     * Sets the speed of the animation required when drawing the pie for the
     * first time.
     * 
     * @param _v Animation frame speed
     */
    public void setAnimationSpeed(final float _v) {
        // Takes effect on the next setValues call, where the step count and increments are
        // computed.
        this.animationSpeed = _v;
    }

    /**
     * Sets the style of the slices.
     * 
     * @param s Paint style
     */
    public void setPieChartStyle(final Paint.Style s) {
        this.pieChartStyle = s;
        if (this.arcPaint != null) {
            this.arcPaint.setStyle(s);
        }
    }

    /**
     * Sets the overall radius of the pie
     * 
     * @param _v Radius of the pie
     */
    public void setRadius(final int _v) {
        // onMeasure recomputes the radius from the measure specs, so this value lasts only until
        // the next measure pass.
        this.radius = _v;
    }

    /**
     * Sets the spacing between the slices.
     * 
     * @param _v Spacing in pixels
     */
    public void setSpacing(final float _v) {
        this.spacing = _v;
    }

    /**
     * Sets the width of the stroke of the slices.
     * 
     * @param _v Stroke width in pixels
     */
    public void setStrokeWidth(final float _v) {
        this.strokeWidth = _v;
        if (this.arcPaint != null) {
            this.arcPaint.setStrokeWidth(this.strokeWidth);
        }
        this.updateBounds();
    }

    /**
     * Sets the legend values
     * 
     * @param _v Legend values
     */
    public void setText(final CharSequence[] _v) {
        this.labels = _v;
    }

    /**
     * Sets the color of the text to display in the legends.
     * 
     * @param _v Color
     */
    public void setTextColor(final int _v) {
        this.textColor = _v;
        if (this.textPaint != null) {
            this.textPaint.setColor(this.textColor);
        }
    }

    /**
     * Sets the size of the text to display in the legends.
     * 
     * @param _v Size in pixels
     */
    public void setTextSize(final int _v) {
        this.textSize = _v;
        if (this.textPaint != null) {
            this.textPaint.setTextSize(this.textSize);
        }
    }
}
