/*
 * A BaseDialog holding a single message line, shared as one instance per context. getInstance
 * rebuilds it when the requested context differs from the stored dialog's. The message setters
 * return the dialog so they can be chained before a button setter shows it.
 */
package com.brivivel.club.android.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.club.android.R;

public class TextDialog extends BaseDialog {

	private static TextDialog instance;

	private TextView messageView;

	private TextDialog(Context context) {
		super(context);
	}

	public static synchronized TextDialog getInstance(Context context) {
		// Compared with equals, so a new activity context replaces the cached dialog.
		if(instance == null || !instance.getDialog().getContext().equals(context)) {
			instance = new TextDialog(context);
		}
		return instance;
	}

	@Override
	protected void inflateContent(Context context,
			LinearLayout contentLayout, LayoutInflater inflater) {
		inflater.inflate(R.layout.dialog_text_content_layout, contentLayout);
		messageView = (TextView)contentLayout.findViewById(R.id.tv_dialog_message);
	}

	public TextDialog setMessage(int resid) {
		messageView.setText(resid);
		return this;
	}

	public TextDialog setMessage(CharSequence message) {
		messageView.setText(message);
		return this;
	}

	public void setMessageGravity(int gravity) {
		messageView.setGravity(gravity);
	}

}
