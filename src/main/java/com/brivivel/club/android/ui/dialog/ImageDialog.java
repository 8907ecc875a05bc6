/*
 * A BaseDialog with a message line and an image. getInstance keeps one shared instance and builds
 * a new one when asked for a different context than the stored dialog's. inflateContent fills in
 * the message and image views during the base constructor, and the setters that return the dialog
 * allow chained calls before a button setter shows it.
 */
package com.brivivel.club.android.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivivel.club.android.R;

public class ImageDialog extends BaseDialog {

	 private static ImageDialog instance;

	private TextView messageView;

    private ImageView imageView;

	private ImageDialog(Context context) {
		super(context);
	}

	public static synchronized ImageDialog getInstance(Context context) {
		// A different context discards the old instance, so only the latest context's dialog is
		// held.
		if(instance == null || !instance.getDialog().getContext().equals(context)) {
			instance = new ImageDialog(context);
		}
		return instance;
	}

	@Override
	protected void inflateContent(Context context,
			LinearLayout contentLayout, LayoutInflater inflater) {
		// Uses the same content layout as TextDialog and also looks up the image view in it.
		inflater.inflate(R.layout.dialog_text_content_layout, contentLayout);
		messageView = (TextView)contentLayout.findViewById(R.id.tv_dialog_message);
        this.imageView = ( ImageView ) contentLayout.findViewById(R.id.im_pic);
    }

	public ImageDialog setMessage(int resid) {
		messageView.setText(resid);
		return this;
	}

	public ImageDialog setMessage(CharSequence message) {
		messageView.setText(message);
		return this;
	}

    public ImageDialog loadImage(String uri){
        // Glide loads the uri into the image view using the context from the base class.
        Glide.with(this.context).load(uri).into(imageView);
        return this;
    }
	public void setMessageGravity(int gravity) {
		messageView.setGravity(gravity);
	}

}
