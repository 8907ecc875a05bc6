/*
 * Full-width date popup laid out in code: a TimePicker above an OK button in a vertical layout.
 * Each OK tap passes the picker's current date to the listener; this code does not close the
 * popup, so closing it is left to the caller or to a touch outside.
 */
package com.brivivel.club.android.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivivel.club.android.R;
import com.brivivel.club.android.ui.view.TimePicker;

/**
 * A popup with a date picker; OK hands the picked date (yyyy-MM-dd) to the listener.
 */
public class DatePopupWindow extends BasePopup {

    private TimePicker timePicker;

    /**
     * The listener must not be null, since the OK click calls it without a check.
     */
    public DatePopupWindow(Context context, final OnDateSelectListener listener) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        timePicker = new TimePicker(context);
        content.addView(timePicker);
        Button okButton = new Button(context);
        okButton.setText(R.string.commit);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDateSelected(timePicker.getDate());
            }
        });
        content.addView(okButton);
        setContentView(content);
    }

    /** Shows the given day (yyyy-MM-dd) in the picker. */
    public void setDate(String date) {
        timePicker.setDate(date);
    }

    public interface OnDateSelectListener {
        void onDateSelected(String date);
    }
}
