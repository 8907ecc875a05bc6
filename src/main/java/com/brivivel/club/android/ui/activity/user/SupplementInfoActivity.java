/*
 * Collects a user's name, sex, birthday and club, then completes the session. On create it starts
 * a club search and fills the name and sex fields from the UserInfo passed in. The returned clubs
 * feed a number picker. One container with a mask holds either the date picker or the club picker,
 * and confirmPick applies whichever one is visible. Submitting validates three fields, sends an
 * update request, then on success requests a sensitize response, saves it as the session and
 * finishes. selectedClubIndex and searchStartTime connect the search callback to the club picker
 * so that a retry the user started can reopen the picker.
 */
package com.brivivel.club.android.ui.activity.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.SaveInstance;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.TimeUtil;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.ViewUtil;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.ReqSensitize;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.base.Sex;
import com.brivivel.club.android.network.request.dataproc.UpdateUserInfo;
import com.brivivel.club.android.network.request.search.ReqSearchClub;
import com.brivivel.club.android.network.response.RespSearchClubs;
import com.brivivel.club.android.network.response.RespSensitize;
import com.brivivel.club.android.network.response.innerentity.ClubInfo;
import com.brivivel.club.android.network.response.innerentity.UserInfo;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.view.NumberPickerView;
import com.brivivel.club.android.ui.view.TimePicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_supplement_info)
public class SupplementInfoActivity extends BaseActivity{

    /**控件*/
    @ViewInject(R.id.iv_login_bg)   private ImageView loginBgImage;
    @ViewInject(R.id.et_name)       private EditText nameEdit;
    @ViewInject(R.id.rg_sex)        private RadioGroup sexGroup;
    @ViewInject(R.id.tv_club)       private TextView  clubText;
    @ViewInject(R.id.tv_choose_bron_time) private TextView   birthdayText;
    @ViewInject(R.id.ll_time_picker_container) private View   timePickerContainer;
    @ViewInject(R.id.tp_choose_date)           private TimePicker  datePicker;
    @ViewInject(R.id.np_club_picker)           private NumberPickerView  clubPicker;
    @ViewInject(R.id.v_masking)                private View   maskView;

    /**变量*/
    @SaveInstance   private UserInfo userInfo;
    /**
     * Club list from the last successful search. It is null until then, or when the response list
     * is null. Each position i matches picker value i + 1.
     */
    private List<ClubInfo> clubs;
    /**
     * Zero-based position in clubs, and -1 means none is chosen. Picker values are one-based, so
     * index 2 is shown as value 3.
     */
    private int            selectedClubIndex = -1;
    /**
     * Handle to the search in flight, kept so a retry can cancel an unfinished one.
     */
    private AsyncTask      searchTask;
    /**
     * Set only when a tap starts a retry. It stays 0 for the search started in onCreate, so that
     * search never opens the picker, since the current time minus 0 is far above 1000.
     */
    private long           searchStartTime;

    @Override protected void checkSession() {}
    @Override  protected String getTitleText() {
        return getString(R.string.supplement_info);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Glide.with(this).load(R.drawable.login_bg).into(loginBgImage);
        // The search starts before anything else and its task is kept so showClubPicker can cancel
        // and replace it.
        searchTask = searchClubs();
        // The extra is keyed by the UserInfo class name. When it is absent, userInfo keeps
        // whatever value it already holds.
        Serializable serializable = this.getIntent().getSerializableExtra(UserInfo.class.getName());
        if(serializable != null) {
            userInfo = (UserInfo) serializable;
        }
        nameEdit.setText(userInfo.getAcctName());
        // Any user who is not male gets the female button checked.
        sexGroup.check(userInfo.isMale()?R.id.rb_male:R.id.rb_female);
    }


    /**
     * Maps the checked radio id to a Sex. With nothing checked, getCheckedRadioButtonId returns
     * -1, which falls to UNKNOWN.
     */
    private Sex getSelectedSex() {
        Sex sex;
        switch (sexGroup.getCheckedRadioButtonId()) {
        case R.id.rb_male:
            sex = Sex.MALE;
            break;
        case R.id.rb_female:
            sex = Sex.FEMALE;
            break;
        default:
            sex = Sex.UNKNOWN;
            break;
        }
        return sex;
    }

    /**
     * On success it stores the list, builds the names in the same order for the picker, and sets
     * selectedClubIndex to the club whose name equals the current club text.
     */
    private AsyncTask searchClubs() {
        ReqSearchClub req = new ReqSearchClub(this);

        return RequestHelper.sendRequest(this, req, new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchClubs resp = (RespSearchClubs) pResponse;
                clubs = resp.getResultList();
                if(clubs != null) {
                    List<String> clubNames = new ArrayList<>();
                    for (int i = 0;i < clubs.size();i++) {
                        clubNames.add(clubs.get(i).getDataName());

                        // If several clubs share that name, the last match wins.
                        if(TextUtils.equals(clubText.getText().toString(), clubs.get(i).getDataName())) {
                            selectedClubIndex = i;
                        }
                    }
                    clubPicker.setExtras(clubNames);
                    // 用户刚点击过选择会所时，数据返回后直接弹出选择器
                    if(System.currentTimeMillis() - searchStartTime < 1000) {
                        showClubPicker();
                    }
                }
            }
        });
    }

    /**
     * Tapping the mask closes the container without applying the picker's value.
     */
    @OnClick(R.id.v_masking)
    private void hidePickers() {
        timePickerContainer.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_club)
    private void showClubPicker() {
        // With no clubs loaded, the picker is not shown. The user is told a search is running, and
        // a new search replaces the old one.
        if(clubs == null || clubs.size() == 0) {
            ToastUtil.show(this, getString(R.string.search_club_info));
            searchStartTime = System.currentTimeMillis();
            // Cancelling an unfinished search keeps only one search active.
            if(searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                searchTask.cancel(true);
            }
            searchTask = searchClubs();
            return;
        }
        // Restores the last chosen club, shifted to the picker's one-based values.
        if(selectedClubIndex >= 0) {
            clubPicker.setValue(selectedClubIndex + 1);
        }
        timePickerContainer.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        datePicker.setVisibility(View.GONE);
        clubPicker.setVisibility(View.VISIBLE);
        ViewUtil.prepare(maskView);
    }

    /**
     * Applies the visible picker, setting the birthday text from the date picker or the club index
     * and text from the club picker, then hides both.
     */
    @OnClick(R.id.tv_cancel)
    private void confirmPick() {
        if(datePicker.getVisibility() == View.VISIBLE) {
            birthdayText.setText(datePicker.getDate());
        }
        if(clubPicker.getVisibility() == View.VISIBLE) {
            // Picker value 1 becomes index 0.
            selectedClubIndex = clubPicker.getValue() - 1;
            clubText.setText(clubs.get(selectedClubIndex).getDataName());
        }
        timePickerContainer.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_choose_bron_time)
    private void showDatePicker() {
        timePickerContainer.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        datePicker.setVisibility(View.VISIBLE);
        clubPicker.setVisibility(View.GONE);
        ViewUtil.prepare(maskView);
        // Today is the default only while no birthday is chosen, so a date picked earlier is kept.
        if(TextUtils.isEmpty(birthdayText.getText())) {
            datePicker.setDefaultDate(TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DATE_PATTERN));
        }
    }

    /**
     * The update request and the sensitize request run in sequence, and the session is saved only
     * after both succeed.
     */
    @OnClick(R.id.bt_enroll)
    private void submit() {
        if(validateInput()) {
            // The phone number comes from userInfo unchanged, and sex is sent as the name of the
            // Sex chosen by the radio group.
            UpdateUserInfo dataProc = new UpdateUserInfo(nameEdit.getText().toString(),
                       /*sex*/             getSelectedSex().getName(),
                        /*phone*/          userInfo.getMobileNum(),
                        /*clubName*/       clubText.getText().toString(),
                        /*birthday*/       birthdayText.getText().toString());
            ReqBaseDataProc req = new ReqBaseDataProc(this, dataProc);
            RequestHelper.sendRequest(this, req, new RequestCallback(this) {
                @Override
                public void onSuccess(ResponseData pResponse) {
                    // The sensitize request is sent only after the update succeeds.
                    RequestHelper.sendRequest(SupplementInfoActivity.this, new ReqSensitize(SupplementInfoActivity.this), new RequestCallback(SupplementInfoActivity.this) {
                        @Override
                        public void onSuccess(ResponseData pResponse) {
                            RespSensitize data = (RespSensitize) pResponse;
                            // The session is saved before onSessionReady is called and before the
                            // screen finishes.
                            AppUtils.saveSession(SupplementInfoActivity.this, data, null);
                            SupplementInfoActivity.this.logger.info("save complete");
                            AppUtils.onSessionReady(SupplementInfoActivity.this, data);
                            finish();
                        }
                    }, false);
                }
            });
        }
    }

    /**
     * Checks name, birthday and club in that order. The first empty one shows its own toast and
     * returns false, while sex is never checked.
     */
    private boolean validateInput() {
        if(TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtil.show(this, getString(R.string.please_input_name));
        } else if(TextUtils.isEmpty(birthdayText.getText().toString())) {
            ToastUtil.show(this, getString(R.string.please_inpute_birthday));
        } else if(TextUtils.isEmpty(clubText.getText().toString())) {
            ToastUtil.show(this, getString(R.string.please_input_club_name));
        } else {
            return true;
        }
        return false;
    }
}
