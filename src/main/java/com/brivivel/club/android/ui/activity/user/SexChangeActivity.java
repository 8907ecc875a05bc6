/*
 * Lets the user pick male or female. onCreate marks the current gender from the UserInfo passed by
 * PersonalInfoActivity. A tap on either row moves the check mark at once and sends an
 * UpdateUserInfo request with the new gender code. The local UserInfo is changed and saved only on
 * success, after which the screen closes.
 */
package com.brivivel.club.android.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.base.Sex;
import com.brivivel.club.android.network.request.dataproc.UpdateUserInfo;
import com.brivivel.club.android.network.response.innerentity.UserInfo;
import com.brivivel.club.android.ui.activity.BaseActivity;

@ContentView(R.layout.activity_sex_change)
public class SexChangeActivity extends BaseActivity{

    @ViewInject(R.id.iv_male_show)
    private ImageView maleImage;
    @ViewInject(R.id.iv_female_show)
    private ImageView femaleImage;

    private UserInfo userInfo;

    @Override
    protected String getTitleText(){
        return getString(R.string.sex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // 获取用户信息
        userInfo = (UserInfo) getIntent().getSerializableExtra(PersonalInfoActivity.EXTRA_USER_INFO);

        // 显示选中状态
        Sex sex = Sex.setValue(userInfo.getGenderCode());
        // Only FEMALE and MALE show a check; for any other value both marks stay as the layout
        // sets them.
        switch (sex){
            case FEMALE:
                femaleImage.setVisibility(View.VISIBLE);
                break;
            case MALE:
                maleImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.layout_choose_male, R.id.layout_choose_female})
    private void onSexSelected(View view){
        String selectSex;
        // Any view other than the male row falls through to female.
        switch(view.getId()){
            case R.id.layout_choose_male:
                selectSex = Sex.MALE.getName();
                break;
            case R.id.layout_choose_female:
            default:
                selectSex = Sex.FEMALE.getName();
                break;
        }

        // Both marks are hidden first so that exactly one is visible afterwards. Tapping the male
        // row gives selectSex the MALE name, isSelectMale is then true, and only maleImage is
        // shown.
        femaleImage.setVisibility(View.GONE);
        maleImage.setVisibility(View.GONE);
        boolean isSelectMale = Sex.MALE.getName().equalsIgnoreCase(selectSex);

        // 选中则显示对勾
        if(isSelectMale)
            maleImage.setVisibility(View.VISIBLE);
        else femaleImage.setVisibility(View.VISIBLE);

        // 修改性别
        final UpdateUserInfo info  = new UpdateUserInfo(userInfo);
        info.setGenderCode(selectSex);

        RequestHelper.sendRequest(this, new ReqBaseDataProc(this, info), new RequestCallback(this){

            @Override
            public void onSuccess(ResponseData pResponse){
                // The check mark moved before the request was sent, but userInfo and its stored
                // copy change only here, on success.
                userInfo.setGenderCode(selectSex);

                // 缓存
                AppUtils.saveUserInfo(SexChangeActivity.this, userInfo);
                finish();
            }
        });
    }
}
