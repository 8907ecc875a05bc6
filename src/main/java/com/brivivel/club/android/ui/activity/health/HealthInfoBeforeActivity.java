/*
 * Records a mother's prenatal measurements (weight, chest, waist, hips) for one selected day.
 * selectedDate holds the day and drives every load. loadHealthData clears the inputs, fetches that
 * day's record and, if one exists, keeps it in healthData and fills the fields. The title-bar save
 * button validates the inputs, then sends an add when healthData is null or an edit otherwise, and
 * reloads on success. Changing the day cancels the pending load in loadTask before starting a new
 * one. Back asks for confirmation when the fields differ from the loaded record.
 */
package com.brivivel.club.android.ui.activity.health;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanratix.android.util.TimeUtil;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.AddMotherHealthData;
import com.brivivel.club.android.network.request.dataproc.EditMotherHealthData;
import com.brivivel.club.android.network.request.dataproc.MotherHealthData;
import com.brivivel.club.android.network.request.search.ReqSearchMotherData;
import com.brivivel.club.android.network.response.RespSearchHealthData;
import com.brivivel.club.android.network.response.innerentity.HealthData;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.dialog.BaseDialog;
import com.brivivel.club.android.ui.dialog.TextDialog;
import com.brivivel.club.android.ui.view.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

@ContentView(R.layout.activity_health_data_before_frame)
public class HealthInfoBeforeActivity extends BaseActivity {

    @ViewInject(R.id.tv_time)
    private TextView dateView;
    @ViewInject(R.id.et_mother_weight)
    private EditText weightInput;
    @ViewInject(R.id.et_mother_chest)
    private EditText chestInput;
    @ViewInject(R.id.et_mother_waist)
    private EditText waistInput;
    @ViewInject(R.id.et_mother_hips)
    private EditText hipsInput;
    @ViewInject(R.id.text_mather_title)
    private TextView titleView;
    @ViewInject(R.id.ll_time_picker_container)
    private View datePickerContainer;
    @ViewInject(R.id.tp_choose_date)
    private TimePicker datePicker;
    /**
     * The day being viewed, formatted with TimeUtil.DATE_PATTERN. It must be set before
     * formatDisplayDate is called, because that method builds its text from this field rather than
     * from its timestamp argument.
     */
    private String selectedDate;
    /**
     * Handle of the latest load request, kept so that a day change or a save can cancel it first.
     */
    private AsyncTask loadTask;
    /**
     * The record loaded for selectedDate, or null when there is none or a load is pending. Null
     * makes a save an add; non-null makes it an edit of this record's relate code.
     */
    private HealthData healthData;

    @Override
    protected String getTitleText() {
        return getString(R.string.health_data);
    }

    @Override
    protected void initTitleBarRight() {
        super.initTitleBarRight();
        // Shows the right title-bar button as a save action. Its click handler validates the
        // inputs, then adds or edits.
        rightButton.setVisibility(View.VISIBLE);
        rightIcon.setText(R.string.icon_save);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInputValid()) {
                    ToastUtil.show(HealthInfoBeforeActivity.this, getString(R.string.please_input_real_data));
                } else {
                    // A load still pending for this day is cancelled before the save is sent.
                    if(loadTask != null) {
                        loadTask.cancel(true);
                    }
                    MotherHealthData request;
                    // With no loaded record the day has no entry yet, so the values go out as a
                    // new record. Otherwise the edit carries the loaded record's relate code.
                    if (healthData == null) {
                        request = new AddMotherHealthData(
                                selectedDate,
                                weightInput.getText().toString(),
                                chestInput.getText().toString(),
                                waistInput.getText().toString(),
                                hipsInput.getText().toString());
                    } else {
                        request = new EditMotherHealthData(
                                healthData.getRelateCode(),
                                selectedDate,
                                weightInput.getText().toString(),
                                chestInput.getText().toString(),
                                waistInput.getText().toString(),
                                hipsInput.getText().toString());
                    }
                    RequestHelper.sendRequest(HealthInfoBeforeActivity.this, new ReqBaseDataProc(
                                    HealthInfoBeforeActivity.this, request),
                            new RequestCallback(HealthInfoBeforeActivity.this) {
                                @Override
                                public void onSuccess(ResponseData pResponse) {
                                    ToastUtil.show(HealthInfoBeforeActivity.this, HealthInfoBeforeActivity.this.getString(R.string.save_data_success));
                                    // Reloading after a save sets healthData to the stored record,
                                    // so a second save on the same day becomes an edit rather than
                                    // another add.
                                    loadTask = loadHealthData();
                                }

                                @Override
                                public void onFailure(String msg) {
                                    // Keeps the base failure handling and adds a save-failed
                                    // toast.
                                    super.onFailure(msg);
                                    ToastUtil.show(HealthInfoBeforeActivity.this, HealthInfoBeforeActivity.this.getString(R.string.save_data_failed));
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * All four fields are required and must be numbers. Inclusive ranges: weight 20-200, waist
     * 10-200, chest and hips 30-300.
     */
    private boolean isInputValid() {
        if (TextUtils.isEmpty(weightInput.getText().toString()) || TextUtils.isEmpty(chestInput.getText().toString())
                || TextUtils.isEmpty(waistInput.getText().toString()) || TextUtils.isEmpty(hipsInput.getText().toString())) {
            return false;
        }
        // Float.valueOf throws NumberFormatException on text such as "12a", which is caught and
        // counts as invalid. Each value is checked against its range as soon as it is parsed.
        try {
            float weight = Float.valueOf(weightInput.getText().toString());
            if (weight < 20 || weight > 200) {
                return false;
            }
            float waist = Float.valueOf(waistInput.getText().toString());
            if (waist < 10 || waist > 200) {
                return false;
            }
            float chest = Float.valueOf(chestInput.getText().toString());
            if (chest < 30 || chest > 300) {
                return false;
            }
            float hips = Float.valueOf(hipsInput.getText().toString());
            if (hips < 30 || hips > 300) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectedDate is set before formatDisplayDate, which reads it, and before the first load,
        // which searches by it.
        selectedDate = TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DATE_PATTERN);
        dateView.setText(formatDisplayDate(System.currentTimeMillis()));

        loadTask = loadHealthData();
        titleView.setText(R.string.prenatal_health);
    }

    private AsyncTask loadHealthData() {
        // healthData is reset and the fields are cleared before the request, so a day without a
        // record shows empty fields and its next save is an add.
        healthData = null;
        clearInputs();
        return RequestHelper.sendRequest(this,
                new ReqSearchMotherData(this, selectedDate),
                new RequestCallback(this) {
                    @Override
                    public void onSuccess(ResponseData pResponse) {
                        RespSearchHealthData lData = ((RespSearchHealthData) pResponse);
                        // An empty or missing result list leaves the fields cleared. When several
                        // records come back, only the first is used.
                        if (lData.getResultList() != null && lData.getResultList().size() != 0) {
                            HealthInfoBeforeActivity.this.healthData = lData.getResultList().get(0);
                            // The inputs map weight to stat value 01, chest to 10, waist to 11 and
                            // hips to 12; isDataUnchanged compares against the same mapping.
                            weightInput.setText(healthData.getStatValue01());
                            chestInput.setText(healthData.getStatValue10());
                            waistInput.setText(healthData.getStatValue11());
                            hipsInput.setText(healthData.getStatValue12());
                        }
                    }
                });
    }

    private void clearInputs() {
        weightInput.setText(null);
        chestInput.setText(null);
        waistInput.setText(null);
        hipsInput.setText(null);
    }

    private String formatDisplayDate(long timestamp) {
        // Builds the text from selectedDate, not from timestamp. The first hyphen becomes the year
        // string and the second the month string, then 日 and the weekday of timestamp are
        // appended, so yyyy-MM-dd turns into yyyy{year}MM{month}dd日 followed by the weekday.
        // parseDisplayDate reverses this.
        String text = selectedDate.replaceFirst("-", getString(R.string.year));
        text = text.replaceFirst("-", getString(R.string.month));
        text += "日 " + TimeUtil.getWeekDay(timestamp);
        return text;
    }

    @OnClick(R.id.tp_time_choose_complete)
    private void onDateConfirmed() {
        // selectedDate must change before formatDisplayDate runs, since the text comes from it;
        // the picker's timestamp only supplies the weekday.
        selectedDate = datePicker.getDate();
        String newTime = formatDisplayDate(datePicker.getDateTimeStamp());
        datePickerContainer.setVisibility(View.GONE);
        // The data is reloaded only when the displayed text changes, so confirming the day already
        // shown keeps its loaded record and inputs.
        if (!TextUtils.equals(dateView.getText().toString(), newTime)) {
            dateView.setText(newTime);
            healthData = null;
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = loadHealthData();
        }
    }

    @OnClick(R.id.tv_time)
    private void onDatePickerShow() {
        // The picker opens on today's date each time, not on selectedDate.
        datePicker.setDefaultDate(TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DATE_PATTERN));
        datePickerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * With no loaded record this returns true, so back leaves without a prompt. Any empty field
     * or one that isn't a number counts as changed. Values are compared as floats, so "50" and
     * "50.0" are equal.
     */
    private boolean isDataUnchanged() {
        if (healthData == null) {
            return true;
        }
        if (TextUtils.isEmpty(weightInput.getText().toString()) || TextUtils.isEmpty(chestInput.getText().toString())
                || TextUtils.isEmpty(waistInput.getText().toString()) || TextUtils.isEmpty(hipsInput.getText().toString())) {
            return false;
        } else {
            try {
                if (!Float.valueOf(weightInput.getText().toString()).equals(Float.valueOf(healthData.getStatValue01()))
                        || !Float.valueOf(chestInput.getText().toString()).equals(Float.valueOf(healthData.getStatValue10()))
                        || !Float.valueOf(waistInput.getText().toString()).equals(Float.valueOf(healthData.getStatValue11()))
                        || !Float.valueOf(hipsInput.getText().toString()).equals(Float.valueOf(healthData.getStatValue12()))) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // When the fields differ from the loaded record, a dialog asks before leaving. The right
        // button gives up and leaves; the left one stays.
        if (!isDataUnchanged()) {
            TextDialog dialog = TextDialog.getInstance(this);
            dialog.setMessage("您当前的数据和图片没有上传完成?要放弃本次上传吗?");
            dialog.setDoubleButtons(R.string.cancel, R.string.give_up, new BaseDialog.OnDialogBtnClickListener() {
                @Override
                public void onLeftClick(View v, BaseDialog dialog) {
                    dialog.dismissDialog();
                }

                @Override
                public void onRightClick(View v, BaseDialog dialog) {
                    dialog.dismissDialog();
                    // HealthInfoBeforeActivity.super calls the base back handling directly.
                    // Calling onBackPressed() here would re-enter this override and show the
                    // dialog again.
                    HealthInfoBeforeActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    private long parseDisplayDate(String time) {

        // Takes the text before 日, which formatDisplayDate always appends, and turns the year and
        // month strings back into hyphens to get yyyy-MM-dd. Text without 日 would make substring
        // throw.
        String tempTime = time.substring(0, time.indexOf("日"));
        tempTime = tempTime.replace(getString(R.string.year), "-");
        tempTime = tempTime.replace(getString(R.string.month), "-");
        return parseDate(tempTime, "yyyy-MM-dd");
    }

    private long parseDate(String timeStr, String formatString) {
        // Any parse failure is swallowed and leaves 0, the epoch, as the result.
        long millis = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat(formatString);
            Date date = format.parse(timeStr);
            millis = date.getTime();
        } catch (Exception e) {
        }
        return millis;
    }

    @OnClick(R.id.ib_child_previous_time)
    private void onPreviousDayClick() {
        String nowTime = dateView.getText().toString();
        // Steps back one day, 24 * 3600 * 1000 = 86,400,000 ms, which fits in int arithmetic. The
        // step starts from the day read out of the displayed text, not from selectedDate.
        Long newTime = parseDisplayDate(nowTime) - 24 * 3600 * 1000;
        selectedDate = TimeUtil.formatTime(newTime, TimeUtil.DATE_PATTERN);
        // The new time is formatted, parsed back to millis and formatted for display, so
        // selectedDate and the shown text name the same day.
        dateView.setText(formatDisplayDate(parseDate(TimeUtil.formatTime(newTime, TimeUtil.DATE_PATTERN), "yyyy-MM-dd")));
        // The old day's record is dropped, then the pending load is cancelled and the new day is
        // loaded.
        healthData = null;
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = loadHealthData();
    }

    @OnClick(R.id.ib_child_next_time)
    private void onNextDayClick() {
        String nowTime = dateView.getText().toString();
        // Same as the previous-day step, but one day of 86,400,000 ms is added instead.
        Long newTime = parseDisplayDate(nowTime) + 24 * 3600 * 1000;
        selectedDate = TimeUtil.formatTime(newTime, TimeUtil.DATE_PATTERN);
        dateView.setText(formatDisplayDate(parseDate(TimeUtil.formatTime(newTime, TimeUtil.DATE_PATTERN), "yyyy-MM-dd")));
        healthData = null;
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = loadHealthData();
    }
}
