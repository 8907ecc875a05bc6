/*
 * Reports which of two side controls should stay visible, based on the integer the user types.
 * onTextChanged runs validate before the superclass, and validate does nothing until
 * setOnValidityChangedListener supplies a listener, so earlier text changes go unreported.
 */
package com.lanratix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lanratix.android.util.log.Logger;

public class MultipleEditText extends EditText {
	interface OnValidityChangedListener {
		public void onValidityChanged(boolean p_bLeftVisible, boolean p_bRightVisible);
    }

	private OnValidityChangedListener validityListener;
	
	private Logger logger = new Logger(MultipleEditText.class);
	
	public MultipleEditText(Context context){
        super(context);
    }
    
    public MultipleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MultipleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setOnValidityChangedListener(OnValidityChangedListener p_oListener) {
        this.validityListener = p_oListener;
    }
    
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
    	validate(text);
    	super.onTextChanged(text, start, before, after);

    }
    
    private void validate(CharSequence text){
    	if (this.validityListener != null) {
            try {
            	int val = Integer.valueOf(text.toString());
            	
            	boolean bLeftVisible = true;
            	boolean bRightVisible = true;
            	// 99 or more hides only the right side, and 1 or less (negatives included) hides
            	// only the left. For example, "5" gives (true, true) and "0" gives (false, true).
            	if(val >= 99){
            		bRightVisible = false;
            	}else if(val <= 1){
            		bLeftVisible = false;
            	}
                this.validityListener.onValidityChanged(bLeftVisible, bRightVisible);
            } catch (Exception e) {
            	 logger.error("text cast to Integer failed!");
            	this.validityListener.onValidityChanged(false, true);
            }
        }
    }
    
    
}
