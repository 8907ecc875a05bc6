/*
 * Lets the user enter a reminder name and pick a time, then saves it to the server with an
 * AddVaccine request and closes the screen on success. A Vaccine, restored from saved state or
 * else read from the launching intent, fills the name and time fields and supplies the data code
 * for the request. Tapping the time row opens an inline picker whose confirm button copies the
 * chosen date into the time text. The title-bar save button runs onClick, which checks both fields
 * and sends the request.
 */
package com.brivivel.club.android.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.util.KeyboardUtil;
import com.lanratix.android.util.TimeUtil;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.SaveInstance;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.AddVaccine;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.Vaccine;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.view.TimePicker;

/**
 * 添加吃药提醒
 */
@ContentView(R.layout.activity_add_medicine_remind)
public class AddMedicineRemindActivity extends BaseActivity
		implements View.OnClickListener {
	/**
	 * Intent key under which onCreate reads a Parcelable Vaccine to prefill the form.
	 */
	public static final String VACCINE_EXTRA = "VACCINE";
	@ViewInject(R.id.ll_time_picker_container)
	private View timePickerContainer;

	@ViewInject(R.id.tv_remind_time)
	private TextView remindTimeView;

	@ViewInject(R.id.et_remind_name)
	private EditText remindNameInput;

	@ViewInject(R.id.iv_cancel)
	private ImageView cancelIcon;

	@ViewInject(R.id.tp_choose_date)
	private TimePicker datePicker;

	@SaveInstance
	private Vaccine vaccine;

	@Override
	protected String getTitleText() {
		return getString(R.string.my_medicine);
	}

	@Override
	protected void initTitleBarRight() {
		rightIcon = new IconTextView(this);
		rightButton.addView(rightIcon);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightIcon.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		rightIcon.setText(getString(R.string.save));
		rightIcon.setMode(IconTextView.MODE_TEXT);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		remindNameInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// The clear icon is shown only while the name has at least one character and is hidden
			// again when the text becomes empty.
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					cancelIcon.setVisibility(View.VISIBLE);
				} else {
					cancelIcon.setVisibility(View.GONE);
				}
			}
		});
		// A restored vaccine takes priority over the intent extra, so edits survive recreation
		// instead of being reset from the intent.
		if (vaccine == null) {
			vaccine = getIntent().getParcelableExtra(VACCINE_EXTRA);
		}
		if (vaccine != null) {
			remindTimeView.setText(vaccine.getDataContent());
			remindNameInput.setText(vaccine.getDataName());
		}
	}

	@OnClick(value = {R.id.sl_remind_time_picker, R.id.tv_remind_time})
	private void showTimePicker() {
		// The picker is reset to today's date, formatted with TimeUtil.DATE_PATTERN, each time it
		// opens, not to the value already shown.
		datePicker.setDefaultDate(TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DATE_PATTERN));
		timePickerContainer.setVisibility(View.VISIBLE);
		// The soft keyboard is hidden so it does not cover the picker panel.
		KeyboardUtil.hideSoftInput(cancelIcon);
	}

	@OnClick(value = R.id.iv_cancel)
	private void clearName() {
		if (!TextUtils.isEmpty(remindNameInput.getText().toString())) {
			remindNameInput.getText().clear();
		}
	}

	@OnClick(R.id.btn_confirm)
	private void confirmTime() {
		// The picked date becomes the time text that onClick validates and sends.
		remindTimeView.setText(datePicker.getDate());
		timePickerContainer.setVisibility(View.GONE);
	}

	/**
	 * Bound to the whole title-bar right button; the clicked view is not used.
	 */
	@Override
	public void onClick(final View v) {
		if (TextUtils.isEmpty(remindNameInput.getText())
				|| TextUtils.isEmpty(remindTimeView.getText())) {
			ToastUtil.show(this, R.string.please_complete_info);
		} else {
			// The request carries the name, the time text and the existing reminder's data code,
			// or an empty string when there is none.
			RequestHelper.sendRequest(this, new ReqBaseDataProc(this, new AddVaccine(remindNameInput.getText().toString(),
					remindTimeView.getText().toString(), vaccine == null ? "" : vaccine.getDataCode())),
					new RequestCallback(this) {
						@Override
						public void onResponse(ResponseData pResponse) {
							BaseResponse response = (BaseResponse) pResponse;
							// Success closes the screen; otherwise the server's message is passed
							// to the callback's failure handling.
							if (response.getReturnMsg().isSuccess()) {
								finish();
							} else {
								onFailure(response.getReturnMsg().getMessage());
							}
						}
					});
		}
	}
}
