/*
 * Edits the user's nickname. onCreate reads the UserInfo passed under
 * PersonalInfoActivity.EXTRA_USER_INFO and prefills the field, and a watcher keeps the clear icon
 * in step with the text. The save text added to the title bar sends an UpdateUserInfo request.
 * Only after the server answers success is the new name copied into the local UserInfo, stored
 * through AppUtils.saveUserInfo, and the screen closed.
 */
package com.brivivel.club.android.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.ToastUtil;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.UpdateUserInfo;
import com.brivivel.club.android.network.response.innerentity.UserInfo;
import com.brivivel.club.android.ui.activity.BaseActivity;

@ContentView(R.layout.activity_nickname_change)
public class NickChangeActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.et_nickname_change)
    private EditText nickEdit;

    @ViewInject(R.id.iv_cancel_newnick)
    private ImageView clearButton;

    private UserInfo userInfo;

    @Override
    protected String getTitleText(){
        return getString(R.string.nickname);
    }

    @Override
    protected void initTitleBarRight(){
        // 保存按钮
        rightIcon = new IconTextView(this);
        rightButton.addView(rightIcon);
        // The params are read after addView because the icon has none until it is attached to its
        // parent; the cast assumes rightButton is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightIcon.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        rightIcon.setText(getString(R.string.save));
        rightIcon.setMode(IconTextView.MODE_TEXT);
        // The whole right button, not just the icon, routes taps to this activity's onClick, which
        // treats them as save.
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        userInfo = (UserInfo) getIntent().getSerializableExtra(PersonalInfoActivity.EXTRA_USER_INFO);

        // 设置昵称
        if (userInfo != null)
            nickEdit.setText(userInfo.getShortName());

        // The watcher is added after the prefill, so setting the initial nickname does not run it;
        // the clear icon's first visibility comes from the layout.
        nickEdit.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after){

            }

            @Override
            public void afterTextChanged(Editable s){
                // The clear icon is visible exactly when the field holds at least one character;
                // clearing the field in onClearClick hides it again through this callback.
                if(s.length() > 0)
                    clearButton.setVisibility(View.VISIBLE);
                else clearButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 取消按钮被点击
     */
    @OnClick(R.id.iv_cancel_newnick)
    private void onClearClick(){
        if (!TextUtils.isEmpty(nickEdit.getText()))
            nickEdit.getText().clear();
    }

    @Override
    public void onClick(View v){
        // 保存昵称
        if(TextUtils.isEmpty(nickEdit.getText().toString()))
            ToastUtil.show(this, getString(R.string.please_input_content));
        else{
            // An UpdateUserInfo built from the current userInfo carries the new short name;
            // userInfo itself changes only in onSuccess, so a failed request leaves it as it was.
            final UpdateUserInfo info = new UpdateUserInfo(userInfo);
            info.setShortName(nickEdit.getText().toString());
            RequestHelper.sendRequest(this, new ReqBaseDataProc(this, info), new RequestCallback(this){

                @Override
                public void onSuccess(ResponseData pResponse){
                    // The name is read back from info, the value actually sent, rather than from
                    // the field, which may have been edited while the request was pending.
                    userInfo.setShortName(info.getShortName());
                    AppUtils.saveUserInfo(NickChangeActivity.this, userInfo);
                    
                    finish();
                }
            });
        }
    }
}
