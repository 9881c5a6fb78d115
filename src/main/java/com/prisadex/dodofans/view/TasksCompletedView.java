/*
 * Draws upload progress as a grey ring, an arc over it for the percent done and the number in the
 * middle. setProgress stores a clamped value and onDraw reads it on the next frame; the paints,
 * stroke width and 80 dp default size are fixed once in init, which both constructors run.
 */
package com.prisadex.dodofans.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A round progress view for uploads: a grey ring, an arc for the part done and the percentage in
 * the middle. setProgress may be called from any thread.
 */
public class TasksCompletedView extends View {

	private static final int TOTAL_PROGRESS = 100;

	private Paint mRingPaint;
	private Paint mProgressPaint;
	private Paint mTextPaint;
	private RectF mOval = new RectF();
	private float mStrokeWidth;
	private int mDefaultSize;
	private int mProgress;

	public TasksCompletedView(Context context) {
		super(context);
		init();
	}

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mStrokeWidth = dp(6);
		mDefaultSize = (int) dp(80);

		mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRingPaint.setColor(Color.parseColor("#dddddd"));
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(mStrokeWidth);

		mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mProgressPaint.setColor(Color.parseColor("#ff6600"));
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(mStrokeWidth);

		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(Color.parseColor("#ff6600"));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** Sets the progress in percent (0-100) and redraws. */
	public void setProgress(int progress) {
		// Clamps to 0..100, so 150 draws as 100% and -5 as 0%.
		mProgress = Math.max(0, Math.min(TOTAL_PROGRESS, progress));
		// postInvalidate queues the redraw on the UI thread, which is why a worker thread may call
		// this.
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(mDefaultSize, widthMeasureSpec);
		// Height asks for no more than the width: a 60 px wide slot measures 60 px tall, not 80
		// dp.
		int height = resolveSize(Math.min(mDefaultSize, width), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Inset by the stroke width; 200×160 px with an 18 px stroke gives 80 − 18 = 62. A view
		// too small for that draws nothing.
		float radius = Math.min(getWidth(), getHeight()) / 2f - mStrokeWidth;
		if (radius <= 0) {
			return;
		}
		canvas.drawCircle(cx, cy, radius, mRingPaint);
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// -90° starts the arc at the top; 25% sweeps 90° clockwise.
		canvas.drawArc(mOval, -90, 360f * mProgress / TOTAL_PROGRESS, false, mProgressPaint);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Ascent is negative, so ascent −30 and descent 8 put the baseline at cy + 11, centring
		// the glyphs.
		canvas.drawText(mProgress + "%", cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
	}
}
