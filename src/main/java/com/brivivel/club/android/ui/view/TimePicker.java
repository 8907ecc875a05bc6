/*
 * A year-month-day picker made of three NumberPickerView wheels, inflated from a layout and bound
 * to the fields by ViewInject. It converts the selection to and from a timestamp or a
 * hyphen-separated date string. initView must inject the views before any field is used. It
 * attaches one listener to both month and year so the day wheel's maximum follows the calendar.
 * getDate formats the same timestamp that getDateTimeStamp builds.
 */
package com.brivivel.club.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lanratix.android.util.TimeUtil;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ioc.utils.InjectUtils;
import com.brivivel.club.android.R;

import java.util.GregorianCalendar;

public class TimePicker extends FrameLayout {

    // 年月日
    @ViewInject(R.id.npv_year)
    private NumberPickerView yearPicker;

    @ViewInject(R.id.npv_month)
    private NumberPickerView monthPicker;

    @ViewInject(R.id.npv_day)
    private NumberPickerView dayPicker;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from( getContext()).inflate(R.layout.view_time_picker, null);
        // Injection must happen before the range and listener calls below, which use the injected
        // fields.
        InjectUtils.injectViews(v, this);
        // Years are limited to 1900 through 2090.
        yearPicker.setValueRange(1900, 2090);
        addView(v);

        // The day maximum is recomputed when the month or the year changes, from the selected
        // month and year.
        NumberPickerView.OnValueChangeListener dayRange = new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChanged(int position, int value) {
                // The listener's arguments are ignored; month and year are read back from the
                // pickers. Months 4, 6, 9 and 11 keep the default of 30.
                int maxDay = 30;
                switch (monthPicker.getValue()) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        maxDay = 31;
                        break;

                    case 2:
                        // Gregorian leap-year rule: 2024 and 2000 give 29, while 1900 and 2023
                        // give 28.
                        if ((yearPicker.getValue() % 4 == 0 && yearPicker.getValue() % 100 != 0) || yearPicker.getValue() % 400 == 0) {
                            maxDay = 29;
                        } else {
                            maxDay = 28;
                        }
                        break;
                }

                dayPicker.setMaxValue(maxDay);
            }
        };
        monthPicker.setListener(dayRange);
        yearPicker.setListener(dayRange);
    }


    /**
     * 返回时间戳
     * @return
     */
    public long getDateTimeStamp() {
        // The picker's months are 1-based and GregorianCalendar's are 0-based, hence the minus
        // one. The time is midnight in the default time zone.
        return new GregorianCalendar(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue()).getTimeInMillis();
    }

    /**
     * 返回日期字符串
     */
    public String getDate(){
        return TimeUtil.formatTime(getDateTimeStamp(), TimeUtil.DATE_PATTERN);
    }

    public void setDefaultDate(String date){
        // Expects year, month and day separated by hyphens, as yyyy-MM-dd. Fewer than three parts
        // or a non-numeric part throws.
        // The month is selected, so the day maximum follows it and the year.
        String[] split = date.split("-");
        yearPicker.setDefaultValue(Integer.valueOf(split[0]));
        monthPicker.selectValue(Integer.valueOf(split[1]));
        dayPicker.setDefaultValue(Integer.valueOf(split[2]));
    }

    public void setDate(String date){
        String[] split = date.split("-");

        // Parsing is the same as in setDefaultDate, but here all three wheels use selectValue.
        int years = Integer.valueOf(split[0]);

        // 年份大越界处理
        if ( years > 2090){
            // A year above 2090, the top of the range, becomes 2016. Years below 1900 are passed
            // through unchanged.
            years = 2016;
        }
        yearPicker.selectValue(years);
        monthPicker.selectValue(Integer.valueOf(split[1]));
        dayPicker.selectValue(Integer.valueOf(split[2]));
    }

}
