package com.lanratix.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {
	private Paint paint;
	private float currentTextSize;
	
	public AutoResizeTextView(Context context) {
		super(context);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AutoResizeTextView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			String newText = getText().toString();
			int maxWidth = getWidth();
			resizeText(newText, maxWidth);
		}
	}

	// Shrinks the text size step by step until the text fits the available width.
	private void resizeText(String text, int maxWidth) {
		// Before the first layout the width is 0, so there is nothing to fit against.
		if (maxWidth > 0) {
			// Measuring with a copy keeps the trial sizes off the view's own paint until the final
			// size is chosen.
			paint = new Paint();
			paint.set(this.getPaint());

			// For example, a width of 300 with 10 px padding on each side leaves 280.
			int availableWidth = maxWidth - this.getPaddingLeft()
					- this.getPaddingRight();

			Rect size = new Rect();
			paint.getTextBounds(text, 0, text.length(), size);

			int actualWidth = size.width();
			currentTextSize = getTextSize();

			// Shrinks 1 px per pass until the measured text is no wider than the available width;
			// padding that leaves no width leaves the size as it is.
			while (availableWidth > 0 && actualWidth > availableWidth) {
				currentTextSize = currentTextSize - 1;
				paint.setTextSize(currentTextSize);
				paint.getTextBounds(text, 0, text.length(), size);
				actualWidth = size.width();
			}
			// Pixel unit, because getTextSize returns pixels. The default scaled unit would
			// enlarge the size again.
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					currentTextSize);
		}
	}

}
