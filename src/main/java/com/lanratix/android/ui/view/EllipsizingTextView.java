package com.lanratix.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView extension that supports ellipsizing of multiline text. We define
 * our own ellipsize method, so the text view gets redrawn with the text in the
 * correct state from the start.
 */
public class EllipsizingTextView extends TextView {
	public interface EllipsizeListener {
		public void onEllipsizeStateChanged(boolean ellipsized);
	}

	private static final String ELLIPSIS = "...";

	private final List<EllipsizeListener> listeners = new ArrayList<>();

	private boolean needsEllipsize;
	private String originalText;
	/**
	 * True while this class writes the shortened text, so onTextChanged keeps originalText as the
	 * full text.
	 */
	private boolean settingText;
	/**
	 * No initializer: the superclass constructor may already have set it from the layout's
	 * maxLines, and an initializer would run afterwards and undo that. 0 means unset.
	 */
	private int maxLines;
	private float lineSpacingMultiplier = 1.0f;
	/**
	 * Copied in setLineSpacing so buildLayout measures with the same spacing the view draws with.
	 */
	private float lineSpacingExtra = 0.0f;
	private boolean ellipsized;

	public EllipsizingTextView(Context context) {
		super(context);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addListener(EllipsizeListener listener) {
		if (listener == null) {
			throw new NullPointerException();
		}
		listeners.add(listener);
	}

	public void removeListener(EllipsizeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Determines if the text has been truncated.
	 *
	 * @return a boolean indicating whether or not the text has been truncated
	 *         to fit within the max lines allowed.
	 */
	public boolean isEllipsized() {
		return ellipsized;
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
		needsEllipsize = true;
	}

	/**
	 * Returns the maximum number of lines used for ellipsizing; 2 unless set
	 * through {@link #setMaxLines(int)}.
	 *
	 * @return the maximum number of lines allowed in this text view
	 *
	 * @see #setMaxLines(int)
	 */
	@Override
	public int getMaxLines() {
		return maxLines != 0 ? maxLines : 2;
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		lineSpacingExtra = add;
		lineSpacingMultiplier = mult;

		super.setLineSpacing(add, mult);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		super.onTextChanged(text, start, before, after);
		if (!settingText) {
			originalText = text.toString();
			needsEllipsize = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (needsEllipsize) {
			// Clears any built-in ellipsize through super, because this class's setEllipsize
			// ignores callers and the built-in one would cut the text again.
			super.setEllipsize(null);
			ellipsizeText();
		}

		super.onDraw(canvas);
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt ellipsis) {
		/* Ellipsizing is handled by this class itself. */
	}

	private void ellipsizeText() {
		int maxLines = getMaxLines();
		String text = originalText;
		boolean changed = false;
		// -1 means no line limit, so the full text is kept.
		if (maxLines != -1) {

			Layout layout = buildLayout(text);

			if (layout.getLineCount() > maxLines) {
				// Index just past the last allowed line. For example, an end of 40 keeps
				// characters 0 to 38 before trimming.
				int lineLength = layout.getLineEnd(maxLines - 1);
				text = originalText.substring(0, lineLength - 1).trim();

				// Remove words from the end until the ellipsis fits
				// in.
				while (true) {
					layout = buildLayout(text + ELLIPSIS);
					if (layout.getLineCount() <= maxLines) {
						break;
					}
					int lastSpace = text.lastIndexOf(' ');
					// A single word too long for the lines is kept as is, still followed by the
					// ellipsis.
					if (lastSpace == -1) {
						break;
					}
					text = text.substring(0, lastSpace);
				}
				text = text + ELLIPSIS;
				System.out.println("workingText =" + text);

				changed = true;
			}
		}

		// Skipping an identical setText avoids another text change.
		if (!text.equals(getText())) {
			settingText = true;
			try {
				setText(text);
			} finally {
				settingText = false;
			}
		}

		needsEllipsize = false;

		// Listeners hear only about state flips, not about every redraw.
		if (changed != ellipsized) {
			ellipsized = changed;
			for (EllipsizeListener listener : listeners) {
				listener.onEllipsizeStateChanged(changed);
			}
		}
	}

	private Layout buildLayout(String text) {
		// Width excludes padding, to match the area the text is drawn in.
		return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft()
				- getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
				lineSpacingMultiplier, lineSpacingExtra, false);
	}
}
