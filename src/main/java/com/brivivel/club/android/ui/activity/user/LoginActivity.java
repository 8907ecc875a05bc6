/*
 * Signs a user in with a phone number and a verification code sent to it. Tapping the code button
 * checks the number, starts a 60-second countdown on the button through the Handler and sends the
 * code request. Tapping login checks both inputs and sends the login request with the same
 * requestId; on success it stores the login result and session and closes the screen. The button's
 * label doubles as state: while it shows the countdown, further code taps are ignored. Back goes
 * to the home screen instead of closing this one.
 */
package com.brivivel.club.android.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanratix.android.ui.view.MyButton;
import com.lanratix.android.util.KeyboardUtil;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.ReqLogin;
import com.brivivel.club.android.network.request.ReqSendVerifyCode;
import com.brivivel.club.android.network.response.RespLogin;
import com.brivivel.club.android.ui.activity.BaseActivity;

/**
 * @Description:登陆界面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.iv_login_bg)
    private ImageView loginBackground;
    @ViewInject(R.id.et_phone_number)
    private EditText phoneNumberInput;
    @ViewInject(R.id.et_identifying_code)
    private EditText identifyingCodeInput;
    @ViewInject(R.id.mb_get_verify_code)
    private MyButton getCodeButton;

    /**
     * Drives the countdown. A what-0 message carrying n sets the resend label with n and posts n-1
     * a second later, until n reaches 0 and the get-code label returns. Starting at 60, the label
     * shows 60 down to 1 over about a minute and then the get-code text, which lets the tap guard
     * in onGetVerifyCodeClicked pass again.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    int count = (int) msg.obj;
                    if (count > 0) {
                        getCodeButton.setText(
                                String.format(
                                        getString(R.string.resend_identifying_code),
                                        count
                                )
                        );
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = --count;
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        getCodeButton.setText(R.string.get_identifying_code);
                    }
                }
                break;
            }
            return false;
        }
    });

    /**
     * Fixed when the activity is created and passed to both the code request and the login
     * request, so a login carries the same id as the code request sent from this screen instance.
     */
    private final String requestId = String.valueOf(System.currentTimeMillis());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Glide.with(this).load(R.drawable.login_bg).into(loginBackground);
        backButton.setVisibility(View.GONE);

        // Prefills the number stored under the user id preference key, the same key MineActivity
        // uses to look up cached user info.
        String savedPhoneNumber = PreferencesUtils.getString(this, R.string.shared_preference_user_id);
        if (!TextUtils.isEmpty(savedPhoneNumber)) {
            phoneNumberInput.setText(savedPhoneNumber);
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.login);
    }

    /**
     * Replaces the inherited session check with no action on this screen.
     */
    @Override
    protected void checkSession() {

    }

    @OnClick(R.id.mb_get_verify_code)
    private void onGetVerifyCodeClicked() {
        // The check is made on the label text: any text other than the get-code string means a
        // countdown is running.
        if (!TextUtils.equals(getCodeButton.getText(), getString(R.string.get_identifying_code))) {
            //请求验证码中，不应该可以点击
            return;
        }
        String phoneNumber = phoneNumberInput.getText().toString();
        if (!isValidPhone(phoneNumber)) {
            ToastUtil.show(this, getString(R.string.input_correct_phone_number));
            return;
        } else {
            //开始按钮状态变化
            Message message = Message.obtain();
            message.what = 0;
            // The countdown starts before the request is sent and keeps running whatever the
            // request's outcome, since no callback is passed.
            message.obj = 60;
            handler.sendMessage(message);
        }
        ReqSendVerifyCode request = new ReqSendVerifyCode(this, requestId, phoneNumber);
        RequestHelper.sendRequest(this, request, null, false);
    }

    @OnClick(R.id.mb_login)
    private void onLoginClicked() {
        KeyboardUtil.hideSoftInput(phoneNumberInput);
        String phoneNumber = phoneNumberInput.getText().toString();
        String identifyingCode = identifyingCodeInput.getText().toString();

        // Invalid input stops here, before any request is sent.
        if (!isValidPhone(phoneNumber)) {
            return;
        } else if (!isValidCode(identifyingCode)) {
            return;
        }

        ReqLogin request = new ReqLogin(this, requestId, phoneNumber, identifyingCode);
        RequestHelper.sendRequest(this, request, new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespLogin response = (RespLogin) pResponse;
                AppUtils.saveLoginResult(LoginActivity.this, response);
                // The session is saved with the number as it is typed when the reply arrives, read
                // again inside the callback.
                AppUtils.saveSession(LoginActivity.this, response, phoneNumberInput.getText().toString());
                finish();
            }
        }, false);
    }

    /**
     * Accepts exactly 11 characters starting with 1: 13812345678 passes, while 1381234567 and
     * 23812345678 fail.
     */
    private boolean isValidPhone(String phoneNumber) {
        return phoneNumber.startsWith("1") && phoneNumber.length() == 11;
    }

    private boolean isValidCode(String identifyingCode) {
        return !TextUtils.isEmpty(identifyingCode);
    }

    @Override
    public void onBackPressed() {
        // Opens the home screen rather than finishing, so pressing back never closes the login
        // screen.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }
}
