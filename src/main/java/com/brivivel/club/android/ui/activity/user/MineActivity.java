/*
 * Shows the signed-in user's profile, points and balance, and links to the other user screens.
 * Each resume asks the cache for the stored user info entry and reloads points. The user info is
 * handled in onCacheDataUpdated, which fills the name, nickname, head image and balance and keeps
 * it in userInfo for the health, service and share actions. The grow-up money list is fetched once
 * on create. Logout sends a logout request without waiting for it, clears login data and replaces
 * this screen with the login screen.
 */
package com.brivivel.club.android.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.database.dao.CacheDataDAO;
import com.lanratix.android.util.database.entity.CacheDataEntity;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.common.DateFormatUtil;
import com.brivivel.club.android.network.request.ReqLogout;
import com.brivivel.club.android.network.request.search.ReqSearchGrowUpMoney;
import com.brivivel.club.android.network.request.search.ReqSearchIntegral;
import com.brivivel.club.android.network.response.RespSearchGrowUpMoney;
import com.brivivel.club.android.network.response.RespSearchIntegral;
import com.brivivel.club.android.network.response.innerentity.AllMoney;
import com.brivivel.club.android.network.response.innerentity.Integral;
import com.brivivel.club.android.network.response.innerentity.UserInfo;
import com.brivivel.club.android.ui.activity.AboutUsActivity;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.activity.health.HealthInfoAfterActivity;
import com.brivivel.club.android.ui.activity.health.HealthInfoBeforeActivity;
import com.brivivel.club.android.ui.activity.health.HealthInfoInActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:我的界面
 */
@ContentView(R.layout.activity_mine)
public class MineActivity extends BaseActivity {

    @ViewInject(R.id.tv_show_myname)//大名
    private TextView nameText;
    @ViewInject(R.id.text_num_value)//积分
    private TextView integralValueText;
    @ViewInject(R.id.tv_shownickname)//小名
    private TextView nicknameText;
    @ViewInject(R.id.iv_my_head_pic)
    private ImageView headImage;
    @ViewInject(R.id.tv_show_money)//育存金
    private TextView moneyText;
    // 有关提醒疫苗的变量
    @ViewInject(R.id.v_medicine_remind_divider)
    private View medicineRemindDivider;
    @ViewInject(R.id.layout_medicine_remind)
    private View medicineRemindLayout;
    /**
     * Null until the user info cache entry has been parsed; the health and service handlers check
     * for null, while the share handler passes it on as is.
     */
    private UserInfo userInfo;
    private List<AllMoney> growUpMoneyList;
    /**
     * Replaced by each points response, so it becomes null if a response carries no list.
     */
    private List<Integral> integralList = new ArrayList<>();

    @Override
    protected String getTitleText() {
        return getString(R.string.mine);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched only once per creation, while points and user info are reloaded on every resume.
        loadGrowUpMoney();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up by the stored user id and the user info entry name; an entry with that name is
        // handled in onCacheDataUpdated below.
        CacheDataDAO.getInstance(null).getCacheDataAsync(
                PreferencesUtils.getString(this, R.string.shared_preference_user_id),
                getString(R.string.shared_preference_user_info)
        );
        loadPoints();
    }

    @Override
    protected void onCacheDataUpdated(CacheDataEntity pCacheDataEntity) {
        // Any cache entry with another name is ignored.
        if (TextUtils.equals(getString(R.string.shared_preference_user_info), pCacheDataEntity.getmName())) {
            userInfo = JSON.parseObject(pCacheDataEntity.getmData(), UserInfo.class);
            // Without image info a bundled placeholder drawable is shown. Otherwise the image info
            // is turned into a URL by AppUtils and loaded center-cropped.
            if (TextUtils.isEmpty(userInfo.getImageInfo())) {
                Glide.with(this).load(R.drawable.test_main_image).into(headImage);
            } else {
                Glide.with(this).load(AppUtils.getImageUrl(MineActivity.this, userInfo.getImageInfo())).centerCrop().into(headImage);
            }

            nameText.setText(userInfo.getAcctName());
            nicknameText.setText(userInfo.getShortName());
            // The balance shows the server string only when it parses above zero: "12.5" shows
            // "12.5", while "0", "-3" or an empty value show "0".
            if (!TextUtils.isEmpty(userInfo.getCustAmount())) {
                Double money = DateFormatUtil.parseDouble(userInfo.getCustAmount());
                if (money > 0) {
                    moneyText.setText(userInfo.getCustAmount());
                } else {
                    moneyText.setText("0");
                }
            } else {
                moneyText.setText("0");
            }

        }

    }

    private void loadPoints() {
        ReqSearchIntegral request = new ReqSearchIntegral(this);
        // Runs on every resume, so the points figure is refreshed after returning from other
        // screens such as sign-in or the points page.
        RequestHelper.sendRequest(this, request, new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchIntegral response = (RespSearchIntegral) pResponse;
                integralList = response.getResultList();
                // A null result list leaves the points text unchanged.
                if (integralList != null) {
                    // Only the first entry's getAmount1 is used. "5" shows "5", while "0", "-2",
                    // an empty value or no entry at all show "0".
                    if (integralList.size() > 0 && !TextUtils.isEmpty(integralList.get(0).getAmount1())) {
                        int points = Integer.parseInt(integralList.get(0).getAmount1());
                        if (points > 0) {
                            integralValueText.setText(integralList.get(0).getAmount1());
                        } else {
                            integralValueText.setText("0");
                        }
                    } else {
                        integralValueText.setText("0");
                    }

                }
            }
        });

    }

    private void loadGrowUpMoney() {
        ReqSearchGrowUpMoney request = new ReqSearchGrowUpMoney(this);
        RequestHelper.sendRequest(this, request, new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchGrowUpMoney response = (RespSearchGrowUpMoney) pResponse;
                growUpMoneyList = response.getResultList();

            }
        });
    }

    @OnClick(R.id.layout_personal_info)
    private void onPersonalInfoClick() {
        Intent intent = new Intent(MineActivity.this, PersonalInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layout_health_info)
    private void onHealthInfoClick() {
        // Does nothing until user info is loaded. The status picks the screen: both BEFORE states
        // open the before screen, both AFTER states open the after screen, and SERVICE_IN opens
        // the in-service screen. Any other status opens nothing.
        if (userInfo != null) {
            Class clz = null;
            switch (userInfo.getStatus()) {
                case GENERAL_BEFORE:
                case SERVICE_BEFORE:
                    clz = HealthInfoBeforeActivity.class;
                    break;
                case GENERAL_AFTER:
                case SERVICE_AFTER:
                    clz = HealthInfoAfterActivity.class;
                    break;
                case SERVICE_IN:
                    clz = HealthInfoInActivity.class;
                    break;
            }
            if (clz != null) {
                startActivity(new Intent(this, clz));
            }
        }
    }

    @OnClick(R.id.layout_medicine_remind)
    private void onMedicineClick() {
        startActivity(new Intent(MineActivity.this, MyMedicineActivity.class));
    }

    @OnClick(R.id.layout_my_message)
    private void onMessageClick() {
        startActivity(new Intent(MineActivity.this, MyMessageActivity.class));
    }

    @OnClick(R.id.layout_my_cellection)
    private void onCollectClick() {
        startActivity(new Intent(MineActivity.this, MyCellectActivity.class));
    }

    @OnClick(R.id.layout_my_service)
    private void onServiceClick() {
        // 用户信息尚未从缓存加载时不处理
        if (userInfo == null) {
            return;
        }
        // The service link and organisation info come from the cached user info, and the
        // organisation info is used as both the title and the summary of an article share.
        AppUtils.ShareBuilder.create().setShareable(true).setUrl(userInfo.getCustServiceUrl(this))
                .setTitle(userInfo.getOrgInfo()).setSummary(userInfo.getOrgInfo()).setType("article").start(this);
    }

    @OnClick(R.id.layout_log_out)
    private void onLogoutClick() {
        // The logout reply is ignored: both callbacks are empty, and the lines after this run at
        // once without waiting for it.
        ReqLogout request = new ReqLogout(MineActivity.this);
        RequestHelper.sendRequest(this, request, new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {

            }

            @Override
            public void onFailure(String pErrorMessage) {

            }
        }, false);
        startActivity(new Intent(MineActivity.this, LoginActivity.class));
        // The stored login data is cleared after the login screen is started, and this screen is
        // then finished, leaving the login screen on top.
        AppUtils.clearLoginData(this);
        finish();
    }

    @OnClick(R.id.layout_my_share)
    private void onShareClick() {
        // userInfo is passed as is, so this passes null if the cache entry has not arrived yet.
        AppUtils.share(this, userInfo);
    }

    @OnClick(R.id.layout_my_sign)
    private void onSignInClick() {
        startActivity(new Intent(this, SignInActivity.class));
    }

    @OnClick(R.id.tv_intragle_number)
    private void onIntegralClick() {
        startActivity(new Intent(MineActivity.this, MyIntegralActivity.class));
    }

    @OnClick(R.id.layout_about_us)
    private void onAboutClick() {
        startActivity(new Intent(MineActivity.this, AboutUsActivity.class));
    }
}
