/*
 * Wraps the platform NumberPicker with a range read from XML, a text mode, and one listener that
 * gets both the offset from the minimum and the value. User turns and selectValue both go through
 * notifyValueChanged; setDefaultValue does not.
 */
package com.brivivel.club.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.brivivel.club.android.R;

import java.util.List;

/**
 * A wheel of numbers between a minimum and a maximum (attributes npv_MinValue, npv_MaxValue), or of
 * texts (setExtras) whose values count from 1.
 */
public class NumberPickerView extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChanged(int position, int value);
    }

    private OnValueChangeListener listener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both attributes default to 0, so a view without them starts with the single value 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerView);
        setValueRange(array.getInt(R.styleable.NumberPickerView_npv_MinValue, 0),
                array.getInt(R.styleable.NumberPickerView_npv_MaxValue, 0));
        array.recycle();
        setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyValueChanged();
            }
        });
    }

    public void setListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setValueRange(int minValue, int maxValue) {
        // Old texts are cleared before the bounds change, so the new range is never paired with a
        // texts array of another length.
        setDisplayedValues(null);
        setMinValue(minValue);
        setMaxValue(maxValue);
    }

    /** Shows the texts; the first has the value 1. */
    public void setExtras(List<String> extras) {
        // Range first, texts second, so the array length matches the range 1..size exactly.
        setValueRange(1, extras.size());
        setDisplayedValues(extras.toArray(new String[0]));
    }

    public void setDefaultValue(int value) {
        setValue(value);
    }

    /** Selects the value and tells the listener, as a turn of the wheel does. */
    public void selectValue(int value) {
        setValue(value);
        notifyValueChanged();
    }

    private void notifyValueChanged() {
        if (listener != null) {
            // Position is the offset from the minimum: range 5..10 with value 7 gives 2; with
            // texts, value 3 gives 2, that text's index in the list.
            listener.onValueChanged(getValue() - getMinValue(), getValue());
        }
    }
}
