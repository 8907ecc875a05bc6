/*
 * Shows and edits the signed-in user's profile. onResume queries the address and asks the cache
 * for the stored user info; the cached JSON arrives in onCacheDataUpdated and is displayed by
 * showUserInfo. Row taps open the nickname, sex and address editors with userInfo as an extra,
 * open the related-account list, or dial the service number. A head tap checks permissions and
 * opens the photo picker. onActivityResult then starts an upload and registers this activity with
 * UploadManager, and update stores the returned image URL or reports failure, then unregisters.
 */
package com.brivivel.club.android.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.database.dao.CacheDataDAO;
import com.lanratix.android.util.database.entity.CacheDataEntity;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.SaveInstance;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.PermissionUtil;
import com.lanratix.android.util.ToastUtil;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.helper.UploadManager;
import com.brivivel.club.android.entity.UploadMessage;
import com.brivivel.club.android.network.request.base.Sex;
import com.brivivel.club.android.network.request.search.ReqSearchAddress;
import com.brivivel.club.android.network.request.upload.ReqUploadFile;
import com.brivivel.club.android.network.response.RespSearchAddress;
import com.brivivel.club.android.network.response.innerentity.UserInfo;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.activity.PhotoPickerActivity;

import java.util.ArrayList;
import java.util.Observable;

@ContentView(R.layout.activity_personal_info)
public class PersonalInfoActivity extends BaseActivity{

    /**
     * Intent extra key under which the UserInfo is passed to the editor activities and read back
     * in onActivityResult.
     */
    public static final String EXTRA_USER_INFO = "USER_INFO";
    /**
     * Request code whose result is shown as updated user info in onActivityResult.
     */
    public static final int REQUEST_USER_INFO = 0;

    @ViewInject(R.id.iv_persion_head_pic)
    private ImageView headImage;
    @ViewInject(R.id.tv_persion_nick)
    private TextView nickText;
    @ViewInject(R.id.tv_persion_name)
    private TextView nameText;
    @ViewInject(R.id.tv_persion_sex)
    private TextView sexText;
    @ViewInject(R.id.tv_persion_phone)
    private TextView phoneText;
    @ViewInject(R.id.tv_persion_address)
    private TextView addressText;

    @ViewInject(R.id.tv_club_phone)
    private TextView servicePhoneText;

    @SaveInstance
    private UserInfo userInfo;
    /**
     * Start time of the current avatar upload, or 0 when none is running. onHeadClick refuses a
     * new pick while it is non-zero, and update resets it when the upload reports back.
     */
    private long uploadStartTime;

    @Override
    protected String getTitleText(){
        return getString(R.string.person_info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The phone number shown is the value kept in preferences under the user id key.
        String phone = PreferencesUtils.getString(this, R.string.shared_preference_user_id);
        if(!TextUtils.isEmpty(phone))
            phoneText.setText(phone);
    }

    @Override
    protected void onResume(){
        super.onResume();

        // 查询地址
        RequestHelper.sendRequest(this, new ReqSearchAddress(this), new RequestCallback(this){

            @Override
            public void onSuccess(ResponseData pResponse){
                RespSearchAddress address = (RespSearchAddress) pResponse;
                // Only the first address's area text is used, and only when it is non-empty. If
                // userInfo is still null because the cached info has not arrived, the copy into
                // userInfo is skipped here and done later by showUserInfo from the label.
                if(address.getResultList() != null && address.getResultList().size() != 0){
                    if(!TextUtils.isEmpty(address.getResultList().get(0).getAreaInfo())){
                        addressText.setText(address.getResultList().get(0).getAreaInfo());
                        if(userInfo != null){
                            userInfo.setAreaInfo(address.getResultList().get(0).getAreaInfo());
                            AppUtils.saveUserInfo(PersonalInfoActivity.this, userInfo);
                        }
                    }
                }
            };
        });

        // 加载数据
        CacheDataDAO.getInstance(null).getCacheDataAsync(PreferencesUtils.getString(this, R.string.shared_preference_user_id), getString(R.string.shared_preference_user_info));
    }

    /**
     * Callback for the asynchronous cache read started in onResume. The name check ignores every
     * cache entry except the user info, whose data is parsed from JSON into a UserInfo.
     */
    @Override
    protected void onCacheDataUpdated(CacheDataEntity pCacheDataEntity){
        if (TextUtils.equals(getString(R.string.shared_preference_user_info), pCacheDataEntity.getmName()))
        {
            showUserInfo(JSON.parseObject(pCacheDataEntity.getmData(), UserInfo.class));
        }
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(final UserInfo info){
        // Replaces the field, so later row taps and uploads work on this object.
        userInfo = info;

        // 头像
        if(TextUtils.isEmpty(info.getImageInfo()))
            Glide.with(this).load(R.drawable.test_main_image).into(headImage);
        else Glide.with(this).load(AppUtils.getImageUrl(this, info.getImageInfo())).centerCrop().placeholder(R.drawable.bg_loading).into(headImage);
        // 名字
        nameText.setText(info.getAcctName());
        // 昵称
        nickText.setText(info.getShortName());

        // 地址
        if(!TextUtils.isEmpty(addressText.getText())){
            // The address response and the cache read can arrive in either order. If the address
            // label was filled first, its text is written into the freshly loaded info here and
            // saved, so the area survives whichever arrives second.
            userInfo.setAreaInfo(addressText.getText().toString());
            AppUtils.saveUserInfo(this, userInfo);
        }

        // 服务热线
        servicePhoneText.setText(info.getCustServicePhone());

        // 性别
        Sex sex = Sex.setValue(info.getGenderCode());
        // Only FEMALE and MALE set the label; any other Sex value leaves the previous text in
        // place.
        switch (sex){
            case FEMALE:
                sexText.setText(R.string.female);
                break;
            case MALE:
                sexText.setText(R.string.male);
                break;
        }
    }

    /**
     * 修改头像
     */
    @OnClick(R.id.rl_persion_header)
    private void onHeadClick(){
        // A non-zero start time means an upload is running, so the user is told to wait instead of
        // the picker opening again.
        if(uploadStartTime != 0)
            ToastUtil.show(this, R.string.uploading_picture);
        else checkPermissions(PermissionUtil.getPermissions(), new PhotoPickerTask(), null);
    }

    /**
     * 修改昵称
     */
    @OnClick(R.id.rl_persion_nick)
    private void onNickClick()
    {
        // Nothing opens until the user info has loaded, since the editor takes it as its starting
        // data.
        if(userInfo != null){
            Intent intent = new Intent(this, NickChangeActivity.class);
            intent.putExtra(EXTRA_USER_INFO, userInfo);
            startActivity(intent);
        }
    }

    /**
     * 修改名字
     */
    @OnClick(R.id.rl_persion_name)
    private void onNameClick()
    {

    }

    /**
     * 修改性别
     */
    @OnClick(R.id.rl_persion_sex)
    private void onSexClick(){
        if(userInfo != null){
            Intent intent = new Intent(this, SexChangeActivity.class);
            intent.putExtra(EXTRA_USER_INFO, userInfo);
            startActivity(intent);
        }
    }

    /**
     * 修改电话
     */
    @OnClick(R.id.rl_persion_phone)
    private void onPhoneClick()
    {

    }

    /**
     * 修改地址
     */
    @OnClick(R.id.rl_persion_address)
    private void onAddressClick(){
        if(userInfo != null){
            Intent intent = new Intent(this, AddressChangeActivity.class);
            intent.putExtra(EXTRA_USER_INFO, userInfo);
            startActivity(intent);
        }
    }

    /**
     * 查看关联账号
     */
    @OnClick(R.id.rl_related_account)
    private void onRelateClick(){
        startActivity(new Intent(this, RelateListActivity.class));
    }

    /**
     * 联系客服
     */
    @OnClick(R.id.rl_club_phone)
    private void onServicePhoneClick(){
        if(userInfo != null)
            AppUtils.callPhone(this, userInfo.getCustServicePhone());
    }

    /**
     * 图片选择任务
     *
     */
    private class PhotoPickerTask implements Runnable
    {
        /**
         * Handed to checkPermissions in onHeadClick as the action tied to the requested
         * permissions.
         */
        @Override
        public void run(){
            AppUtils.openPhotoPicker(PersonalInfoActivity.this, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if(resultCode == Activity.RESULT_OK){
            switch(requestCode){
                case REQUEST_USER_INFO:
                    // 修改用户信息
                    showUserInfo((UserInfo)data.getSerializableExtra(EXTRA_USER_INFO));
                    break;
                case 551:
                    // 选择图片返回
                    ArrayList<String> pickPath = data.getStringArrayListExtra(PhotoPickerActivity.EXTRA_PATH);
                    // Only the first picked path is uploaded; for a result of [a.jpg, b.jpg] only
                    // a.jpg is sent. The start time is set before the upload begins, so a second
                    // head tap during the upload is refused.
                    if(pickPath != null && pickPath.size() != 0){
                        uploadStartTime = System.currentTimeMillis();
                        UploadManager.getInstance().addObserver(this);
                        // 上传头像
                        UploadManager.getInstance().upload(this, ReqUploadFile.UploadType.CUSTOMER_PORTRAIT, null, pickPath.get(0), uploadStartTime, null);
                    }
                    break;
            }
        }
    }

    @Override
    public void update(Observable observable, Object data){
        super.update(observable, data);

        // Notifications from any other observable are left to the base class.
        if(observable == UploadManager.getInstance()){
            // The observer is removed on the first notification for this upload, so each pick
            // registers afresh and registrations do not pile up across uploads.
            observable.deleteObserver(this);
            uploadStartTime = 0;
            Message msg = (Message)data;
            switch(msg.what){
                case 2:
                    // 上传成功
                    final UploadMessage uploadMessage = (UploadMessage) msg.obj;
                    // Before the cached user info has arrived, the stored copy takes the avatar.
                    if(userInfo == null)
                        userInfo = AppUtils.getUserInfo(this);
                    // The upload's URL becomes the image info and is saved; showUserInfo then
                    // loads it through AppUtils.getImageUrl.
                    userInfo.setImageInfo(uploadMessage.getUrl());
                    // 保存头像
                    AppUtils.saveUserInfo(this, userInfo);
                    // View work is posted with runOnUiThread so it runs on the UI thread,
                    // whichever thread delivers the notification.
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            showUserInfo(userInfo);
                        }
                    });
                    break;
                case 3:
                    // 上传失败
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            ToastUtil.show(PersonalInfoActivity.this, R.string.upload_failed);
                        }
                    });
                    break;
            }
        }
    }
}
