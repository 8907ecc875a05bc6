/*
 * Submits an ApplyAgentPay request built from an amount and relate code passed in by the caller,
 * plus a phone number and message typed by the user. onCreate takes both values from the intent
 * unless the fields already hold them, closes at once if either is still missing, and otherwise
 * shows the formatted amount. On commit the phone number is validated first. A reply whose return
 * message reports success closes the screen with RESULT_OK.
 */
package com.brivivel.club.android.ui.activity.growup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.SaveInstance;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.brivivel.club.android.R;
import com.brivivel.club.android.common.DateFormatUtil;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.ApplyAgentPay;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.helper.AppUtils;

@ContentView(R.layout.fragment_fill_oil_card_people_pay)
public class ApplyOtherPayActivity extends BaseActivity {
    public static final String EXTRA_AMOUNT = "AMOUNT";
    public static final String EXTRA_RELATE_CODE = "RELATE_CODE";
    public static final int REQUEST_CODE_OTHER_PAY = 3278;

    @ViewInject(R.id.people_pay_the_amount_values)
    private TextView amountText;

    @ViewInject(R.id.people_pay_the_phone_values)
    private EditText phoneInput;

    @ViewInject(R.id.people_pay_the_message_values)
    private EditText messageInput;

    /**
     * Zero counts as unset, both when deciding whether to read the intent and when deciding to
     * close the screen.
     */
    @SaveInstance
    private float amount;

    @SaveInstance
    private String relateCode;

    @Override
    protected String getTitleText() {
        return getString(R.string.apply_other_pay);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The intent is read only while amount is still 0, so a value already present after
        // super.onCreate is kept. A missing extra defaults to 0. For example, a launch without
        // EXTRA_AMOUNT leaves amount at 0 and the screen finishes.
        if (amount == 0) {
            amount = intent.getFloatExtra(EXTRA_AMOUNT, 0);
        }
        if (amount == 0) {
            // finish does not stop this method, so the return keeps the rest of onCreate from
            // running on a screen that is closing.
            finish();
            return;
        }

        if (TextUtils.isEmpty(relateCode)) {
            relateCode = intent.getStringExtra(EXTRA_RELATE_CODE);
        }
        if (TextUtils.isEmpty(relateCode)) {
            finish();
            return;
        }

        amountText.setText(DateFormatUtil.formatAmount(amount));
    }

    @OnClick(R.id.people_pay_the_commit)
    private void onCommitClick() {
        final String phone = phoneInput.getText().toString();
        // Nothing is sent until AppUtils.isPhoneNumber accepts the text; otherwise a toast asks
        // for a correct number.
        if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtil.show(this, R.string.input_correct_phone_number);
            return;
        }
        RequestHelper.sendRequest(this, new ReqBaseDataProc(this, new ApplyAgentPay(relateCode, phone, amount,
                messageInput.getText().toString())), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                BaseResponse resp = (BaseResponse) pResponse;
                if (resp.getReturnMsg().isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // onFailure is not overridden in this callback, so RequestCallback's own
                    // handling deals with the message.
                    onFailure(resp.getReturnMsg().getMessage());
                }
            }
        });
    }

}
