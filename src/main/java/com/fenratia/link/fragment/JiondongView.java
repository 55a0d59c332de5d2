/*
 * Draws a dark rounded square centred in the padded area, text at its centre, and a ring stroked
 * with a sweep gradient that is rotated by angle. Once animator is started, it moves angle from 0
 * to 360 every 380 ms and invalidates each frame. onMeasure stores the inner drawing size,
 * onSizeChanged builds the box, the text metrics and the shader, and onDraw combines them. All
 * sizes scale with the screen's scaledDensity.
 */
package com.fenratia.link.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class JiondongView extends View {
    public float density;
    public Paint backgroundPaint;
    public Paint ringPaint;
    public int measuredWidth = 0;
    public int measuredHeight = 0;
    public Paint textPaint;
    public Paint fillPaint;
    public int ringSize;
    /**
     * The default text is measured in onSizeChanged. setText replaces it and measures it again.
     */
    public String text = "!";
    public int ringHeight;
    public int cornerRadiusX;
    public int cornerRadiusY;
    public RectF bounds;
    public float textWidth;
    public float textOffsetY;
    public ValueAnimator animator;

    public JiondongView(Context context) {
        super(context);
        initPaints(context, null, 0);
    }

    public JiondongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs, 0);
    }

    public JiondongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs, defStyleAttr);
    }

    /**
     * DIP conversion multiplies by the display density. For example, 100 dp at density 3 is 300
     * px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Field initializers run after super(...) returns, so getResources() is available here. This
     * size is used when the parent does not give an exact width. defaultHeight copies it, so the
     * default view is square.
     */
    public int defaultSize = dpToPx(100);
    public int defaultHeight = defaultSize;

    public float angle = 0f;

    public final void initPaints(Context context, AttributeSet attrs, int defStyleAttr) {
        // Each 380 ms cycle maps 0..1 to an angle of 0..360. With 10000 repeats after the first
        // run, the animator stops after 10001 cycles, about 3800 s.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(380);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                angle = value * 360;

                invalidate();
            }
        });
        animator.setRepeatCount(10000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());

        // scaledDensity includes the user's font scale, and it is applied to every size below, not
        // only to the text.
        density = context.getResources().getDisplayMetrics().scaledDensity;

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#bb2A2A2A"));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#ffffff"));

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2.6f * density);
        ringPaint.setColor(Color.parseColor("#ffcc00"));

        // ringSize sets the width of the box and also the radius of the circle, which is 0.34 of
        // it. At density 3 the box is 180 px and the radius is 61.2 px.
        ringSize = (int) (60 * density);
        ringHeight = (int) (60 * density);
        cornerRadiusX = (int) (8 * density);
        cornerRadiusY = (int) (8 * density);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(20 * density);
        // STROKE style outlines the glyphs instead of filling them.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor("#000000"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The origin moves to the center of the area inside the padding, so bounds, text and ring
        // all use center-relative coordinates.
        canvas.translate(getPaddingLeft() + measuredWidth / 2, getPaddingTop() + measuredHeight / 2);
        // bounds stays null until the first onSizeChanged.
        if (bounds != null) {
            canvas.drawRoundRect(bounds, cornerRadiusX, cornerRadiusY, backgroundPaint);
        }
        // Starting at -textWidth / 2 centres the text horizontally. textOffsetY places the
        // baseline so that the glyph body is centred vertically.
        canvas.drawText(text, -textWidth / 2, textOffsetY, textPaint);
        // The canvas is rotated after the box and the text, so only the ring turns. A plain circle
        // looks the same at every angle, so the visible motion comes from the sweep gradient
        // turning with it.
        canvas.rotate(angle);
        canvas.drawCircle(0, 0, ringSize * 0.34f, ringPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widSize = MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST clamps the default to what the parent offers. For example, a default of 300 px
        // with AT_MOST 250 gives 250. EXACTLY takes the offered size as it is.
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                measuredWidth = defaultSize;
                if (widthMode == MeasureSpec.AT_MOST) {
                    measuredWidth = Math.min(measuredWidth, widSize);
                }
                break;
            case MeasureSpec.EXACTLY:
                measuredWidth = widSize;
                break;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                measuredHeight = defaultHeight;
                if (heightMode == MeasureSpec.AT_MOST) {
                    measuredHeight = Math.min(measuredHeight, heightSize);
                }
                break;
            case MeasureSpec.EXACTLY:
                measuredHeight = heightSize;
                break;
        }

        // The measured size includes padding. Only the stored fields are reduced afterwards.
        setMeasuredDimension(measuredWidth, measuredHeight);

        // Padding is subtracted from the drawing area, not from the measured size. For example,
        // EXACTLY 300 with 10 px padding on each side draws in 280.
        measuredHeight = measuredHeight - getPaddingBottom() - getPaddingTop();
        measuredWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // The box size depends on ringSize, not on w or h. setText measures the text width again.
        bounds = new RectF(-ringSize / 2, -ringHeight / 2, ringSize / 2, ringHeight / 2);
        textWidth = textPaint.measureText(text);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Half of (|ascent| - descent) centres the glyphs on the origin. For example, with ascent
        // -48 and descent 12 the offset is 18, so the glyphs span from 18 - 48 = -30 to 18 + 12 =
        // 30.
        textOffsetY = (Math.abs(metrics.ascent) - metrics.descent) / 2;
        int[] colors = {
                0xffffff00,
                0xff00ff00,
                0xffffffff,
                0xffffff00
        };
        // The gradient is centred at the origin, which onDraw moves to the view centre. Its first
        // and last colours are equal, so there is no seam at 0°.
        SweepGradient shader = new SweepGradient(0, 0, colors, null);
        ringPaint.setShader(shader);
    }

    public void setText(String text) {
        this.text = text;
        // Only the width is measured again. textOffsetY depends only on textPaint, which this
        // method does not change.
        textWidth = textPaint.measureText(text);
        invalidate();
    }
}
