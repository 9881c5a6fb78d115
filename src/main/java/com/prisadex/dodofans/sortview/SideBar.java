/*
 * A vertical strip of the 27 index letters that sizes itself at 18dp per letter, draws each letter
 * centred in an equal slice of its height, and maps touches to a slice. dispatchTouchEvent keeps
 * the slice under the finger in choose, reports each change to the listener and shows the letter
 * in the text view, then clears both on lift or cancel.
 */
package com.prisadex.dodofans.sortview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside the contact list: "A" to "Z" and "#" from top to bottom. Touching or
 * sliding over a letter reports it to the listener and shows it big in the text view given with
 * setTextView until the finger lifts.
 */
public class SideBar extends View {

	/**
	 * Public and static, so every SideBar shares this array; the slice a touch maps to is an index
	 * into it.
	 */
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted letter, -1 while nothing is touched.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;
	private float letterHeight;

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
		letterHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
				getResources().getDisplayMetrics());
	}

	/** The text view that shows the touched letter. */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 1.5 letter heights of width and one per letter of height, e.g. 27 × 18dp =
		// 486dp, unless the parent's spec decides otherwise.
		int width = resolveSize((int) (letterHeight * 1.5f), widthMeasureSpec);
		int height = resolveSize((int) (letterHeight * letters.length), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Slices follow the real height, so a shorter bar packs the letters tighter.
		float singleHeight = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#ff6600") : Color.parseColor("#666666"));
			// Ascent is negative, so (slice − ascent − descent) / 2 puts the glyph's middle at the
			// middle of its slice.
			float y = singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(letters[i], width / 2f, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Example: on a 540px-high bar, y = 100 gives 100 / 540 × 27 = 5, the letter F.
		int c = (int) (event.getY() / getHeight() * letters.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		// A finger above or below the bar gives a slice out of range and is ignored; moves inside
		// one slice fire nothing again.
		if (c != choose && c >= 0 && c < letters.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(letters[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		// Consumes every touch, so the bar keeps receiving the moves of a gesture.
		return true;
	}

	/** Told the letter under the finger each time it changes. */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
