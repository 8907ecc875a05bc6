/*
 * A MyButton whose constructors set the inherited interval field to 200 after the superclass
 * constructor runs.
 */
package com.lanratix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class MyMultipleButton extends MyButton {

	public MyMultipleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.interval = 200L;
	}

	public MyMultipleButton(Context context) {
		super(context);
		interval = 200L;
	}

}
