/*
 * Edits the user's area field. The UserInfo passed as the "USER_INFO" intent extra prefills the
 * input and is the base of an UpdateUserInfo request sent when the title-bar save text is tapped.
 * Empty input shows a prompt instead of sending. After a successful response the local record
 * takes the new area, is stored through AppUtils.saveUserInfo and the screen closes.
 */
package com.brivivel.club.android.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.UpdateUserInfo;
import com.brivivel.club.android.network.response.innerentity.UserInfo;
import com.brivivel.club.android.ui.activity.BaseActivity;

@ContentView(R.layout.activity_address_change)
public class AddressChangeActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.et_address_change)
	private EditText addressInput;
	/**
	 * Record from the intent; it prefills the input, seeds the update request and is updated and
	 * saved after success.
	 */
	private UserInfo userInfo;

	@Override
	protected String getTitleText() {
		return getString(R.string.address_change);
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
		// Here the listener is set on the icon itself, so only taps on the save text trigger
		// onClick.
		rightIcon.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = (UserInfo) getIntent().getSerializableExtra("USER_INFO");
		if (userInfo != null) {
			addressInput.setText(userInfo.getAreaInfo());
		}
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(addressInput.getText().toString())) {
			ToastUtil.show(this, getString(R.string.please_input_content));
		} else {
			// The request is built from the current record, and only its area is replaced by the
			// trimmed-free input text.
			final UpdateUserInfo info = new UpdateUserInfo(userInfo);
			info.setAreaInfo(addressInput.getText().toString());
			RequestHelper.sendRequest(this, new ReqBaseDataProc(this, info), new RequestCallback(AddressChangeActivity.this) {
				@Override
				public void onSuccess(ResponseData pResponse) {
					// After a successful response, the local copy takes the new area and is
					// persisted, so screens that read the stored user info see the change.
					userInfo.setAreaInfo(info.getAreaInfo());
					AppUtils.saveUserInfo(AddressChangeActivity.this, userInfo);
					finish();
				}
			});
		}
	}
}
