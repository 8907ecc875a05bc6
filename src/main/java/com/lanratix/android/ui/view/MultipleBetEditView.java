/*
 * Shows a number field between a left minus button and a right plus button, keeping the value
 * within 1 to 99 when the buttons are used. Clicks go through onClick to decreaseNumber or
 * increaseNumber, and each checks canStep and the matching leftValid or rightValid flag before
 * rewriting the text. The edit text reports changes through its validity listener, and
 * updateValidity turns those reports into the flags and into gray or enabled button backgrounds.
 * Construction sets the first button state from the current text with canStep.
 */
package com.lanratix.android.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import com.lanratix.android.R;
import com.lanratix.android.util.log.Logger;

public class MultipleBetEditView extends LinearLayout implements View.OnClickListener
{
	private Context context;
	private MyMultipleButton leftButton;
	private MyMultipleButton rightButton;
	private MultipleEditText editText;
	
	private Logger logger = new Logger(MultipleBetEditView.class);
	
	private LinearLayout rootView;
	
	/**
	 * These flags mirror which button is drawn as enabled, and clicks on a gray button do nothing.
	 */
	private boolean rightValid = true;
	
	private boolean leftValid = true;
	
	public MultipleBetEditView(Context context)
	{
		super(context);
		initViews();
	}
	
	public MultipleBetEditView(Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews()
	{
		context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.multiple_bet_edittext, this);
		
		rootView = (LinearLayout) view.findViewById(R.id.root_view);
		leftButton = (MyMultipleButton) view.findViewById(R.id.im_btn_left);
		rightButton = (MyMultipleButton) view.findViewById(R.id.im_btn_right);
		editText = (MultipleEditText) view.findViewById(R.id.met_multitext);
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		editText.setOnValidityChangedListener(new MultipleEditText.OnValidityChangedListener() {
			
			@Override
			public void onValidityChanged(boolean isLeftValidity, boolean isRightValidity) {
				// The two flags come from the edit text itself, so typing can gray out a button
				// and not only clicking.
				updateValidity(isLeftValidity, isRightValidity);
			}
		});
		//初始化时更新按钮状态
		updateValidity(canStep(true), canStep(false));
	}
	
	/**
	 * 校验并且更新按钮状态
	 */
	private void updateValidity(boolean isLeftValidity, boolean isRightValidity){
		if(isLeftValidity){
			leftValid = true;
			setLeftSelectedBackground();
		}
		else{
			leftValid = false;
			setLeftGrayBackground();
		}
		
		if(isRightValidity){
			rightValid = true;
			setRightSelectedBackground();
		}
		else {
			rightValid = false;
			setRightGrayBackground();
		}
	}
	
	/**
	 * 设置文本
	 */
	public void setText(CharSequence text)
	{
		editText.setText(text);
	}
	
	/**
	 * 获取文本
	 */
	public Editable getText()
	{
		return editText.getText();
	}
	
	/**
	 * 修改光标
	 */
	public void setSelection(int pos)
	{
		editText.setSelection(pos);
	}
	/**
	 * 添加文本监听
	 */
	public void addTextWatcher(TextWatcher watcher)
	{
		editText.addTextChangedListener(watcher);
	}
	
	/**
	 * 获取可编辑文本对象
	 */
	public Editable getEditableText() 
	{
		return editText.getEditableText();
	}
	
	/**
	 * 加
	 */
	private void increaseNumber()
	{
		// Empty text counts as room to grow and becomes 1, so a blank field starts at 1 and not 2.
		// Text "5" becomes "6". Text "98" becomes "99", after which canStep(false) fails.
		if(canStep(false) && rightValid)
		{
			int value = 1;
			if(!TextUtils.isEmpty(editText.getText().toString()))
			{
				value = Integer.valueOf(editText.getText().toString());
				value++;
			}
			editText.setText(String.valueOf(value));
		}
	}
	
	/**
	 * 减
	 */
	private void decreaseNumber()
	{
		if(canStep(true) && leftValid)
		{
			// This parse cannot throw, because canStep(true) already parsed the same text and
			// found it to be at least 2.
			int value = Integer.valueOf(editText.getText().toString());
			value--;
			editText.setText(String.valueOf(value));
		}
	}
	
	/**
	 * 设置左边按钮置灰
	 */
	private void setLeftGrayBackground()
	{
		leftValid = false;
		
		leftButton.setBackgroundDrawable(context.getResources().
				getDrawable(R.drawable.bg_zlchoose_left_gray));
	}
	
	/**
	 * 设置右边按钮置灰
	 */
	private void setRightGrayBackground()
	{
		rightValid = false;
		
		rightButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_zlchoose_right_gray));
	}
	
	/**
	 * 设置左边按钮可用
	 */
	private void setLeftSelectedBackground()
	{
		leftValid = true;
		leftButton.setBackgroundDrawable(context.getResources().
				getDrawable(R.drawable.multiple_left_selector));
	}
	
	/**
	 * 设置右边按钮可用
	 */
	private void setRightSelectedBackground()
	{
		rightValid = true;
		rightButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.multiple_right_selector));
	}
	
	/**
	 * 是否可以+或者-
	 */
	private boolean canStep(boolean isSub)
	{
		// With isSub true the value must be at least 2, so it can drop to 1. With isSub false it
		// must be at most 98, so it can rise to 99. For example, "1" blocks minus and "99" blocks
		// plus.
		try 
		{
			if(isSub)
			{
				if(Integer.valueOf(editText.getText().toString()) - 1 >= 1)
				{
					return true;
				}
			}
			else 
			{
				if(Integer.valueOf(editText.getText().toString()) + 1 <= 99)
				{
					return true;
				}
			}
		} 
		catch (Exception e) 
		{
			logger.error("multiple text can not cast to Integer, as text is" + editText.getText() + ".");
			// Text that is not a number blocks both buttons, except empty text, which still allows
			// plus.
			if(!isSub && TextUtils.isEmpty(editText.getText().toString()))return true;
		}
		
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Every click that is not the left button counts as plus, since only the two buttons
		// register this listener.
		if(v.getId() == R.id.im_btn_left)
		{
			decreaseNumber();
		}
		else 
		{
			increaseNumber();
		}
	}
	
	public MultipleEditText getEditText() {
		return editText;
	}
	
}
