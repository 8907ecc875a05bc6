/*
 * Dialog with the MyDialog style that shows a view built elsewhere, setting it as content in
 * onCreate rather than in the constructor.
 */
package com.brivivel.club.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brivivel.club.android.R;

/**
 * 对话框容器
 *
 */
public class ContentDialog extends Dialog{


	private View contentView;

	public ContentDialog(Context context, View contentView) {
		super(context, R.style.MyDialog);
		this.contentView = contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
	}
}
