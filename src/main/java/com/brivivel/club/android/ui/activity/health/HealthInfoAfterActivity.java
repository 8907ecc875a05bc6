/*
 * Shows and edits one day's health records: a mother record (weight, chest, waist, hips) and a
 * record for the baby chosen in a radio group (weight, height, illness name, date and days, plus
 * photos). selectedDate drives both record loads. Each load clears its fields first. Date changes,
 * role changes and saves cancel the pending task of the side they touch before starting a new one.
 * A record found for the day turns saving from an add request into an edit request keyed by its
 * relate code. Baby photos upload after the record saves, through UploadManager, whose
 * notifications are matched against uploadTaskId, which stays nonzero until code 4 arrives for
 * that task.
 */
package com.brivivel.club.android.ui.activity.health;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanratix.android.util.KeyboardUtil;
import com.lanratix.android.util.PermissionUtil;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.TimeUtil;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.database.dao.CacheDataDAO;
import com.lanratix.android.util.database.entity.CacheDataEntity;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.helper.UploadManager;
import com.brivivel.club.android.entity.UploadMessage;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.AddBabyHealthData;
import com.brivivel.club.android.network.request.dataproc.AddMotherHealthData;
import com.brivivel.club.android.network.request.dataproc.BabyHealthData;
import com.brivivel.club.android.network.request.dataproc.EditBabyHealthData;
import com.brivivel.club.android.network.request.dataproc.EditMotherHealthData;
import com.brivivel.club.android.network.request.dataproc.MotherHealthData;
import com.brivivel.club.android.network.request.search.ReqSearchBabyData;
import com.brivivel.club.android.network.request.search.ReqSearchExtraFile;
import com.brivivel.club.android.network.request.search.ReqSearchMotherData;
import com.brivivel.club.android.network.request.upload.ReqUploadFile;
import com.brivivel.club.android.network.response.RespSearchExtraFile;
import com.brivivel.club.android.network.response.RespSearchHealthData;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.ExtraFile;
import com.brivivel.club.android.network.response.innerentity.HealthData;
import com.brivivel.club.android.network.response.innerentity.UserInfo;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.adapter.PhotoGridAdapter;
import com.brivivel.club.android.ui.dialog.BaseDialog;
import com.brivivel.club.android.ui.dialog.TextDialog;
import com.brivivel.club.android.ui.view.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;

/**
 * ClassName:HealthInfoAfterActivity
 * Description:健康数据管理
 */
@ContentView(R.layout.activity_health_data_after_frame)
public class HealthInfoAfterActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {
    /**
     * 外部传入的初始选中项
     */
    public static final String EXTRA_ROLE = "role";
    /**
     * 时间选择控件
     */
    @ViewInject(R.id.tp_choose_date)
    private TimePicker timePicker;
    /**
     * 用户切换选择控件
     */
    @ViewInject(R.id.rg_selector)
    private RadioGroup selectorGroup;
    /**
     * 时间选择提交按钮
     */
    @ViewInject(R.id.btn_choose_ill_date_commit)
    private View dateCommitButton;
    /**
     * 生病日期选择提交按钮
     */
    @ViewInject(R.id.btn_choose_commit)
    private View illnessDateCommitButton;
    /**
     * 宝宝健康数据编辑区域
     */
    @ViewInject(R.id.data_baby)
    private View babyDataView;
    /**
     * 妈妈健康数据编辑区域
     */
    @ViewInject(R.id.data_mother)
    private View motherDataView;
    /**
     * 照片墙
     */
    @ViewInject(R.id.gv_photos)
    private GridView photoGrid;
    /**
     * 当前选定的查询日期
     */
    @ViewInject(R.id.tv_time)
    private TextView timeText;
    /**
     * 宝宝体重
     */
    @ViewInject(R.id.et_baby_weight)
    private EditText babyWeight;
    /**
     * 宝宝身高
     */
    @ViewInject(R.id.et_baby_height)
    private EditText babyHeight;
    /**
     * 妈妈体重
     */
    @ViewInject(R.id.et_mother_weight)
    private EditText motherWeight;
    /**
     * 妈妈胸围
     */
    @ViewInject(R.id.et_mother_chest)
    private EditText motherChest;
    /**
     * 妈妈腰围
     */
    @ViewInject(R.id.et_mother_waist)
    private EditText motherWaist;
    /**
     * 妈妈臀围
     */
    @ViewInject(R.id.et_mother_hips)
    private EditText motherHips;
    /**
     * 时间选择弹出浮层
     */
    @ViewInject(R.id.ll_time_picker_container)
    private View timePickerContainer;
    /**
     * 生病病名输入框
     */
    @ViewInject(R.id.et_illness_name)
    private EditText illnessName;
    /**
     * 生病日期显示文本框
     */
    @ViewInject(R.id.tv_date)
    private TextView illnessDateText;
    /**
     * 生病天数显示框
     */
    @ViewInject(R.id.et_illness_day)
    private TextView illnessDay;
    /**
     * 妈妈项标题
     */
    @ViewInject(R.id.text_mather_title)
    private TextView motherTitle;

    /**
     * 照片墙适配器
     */
    private PhotoGridAdapter photoAdapter;
    /**
     * 当前用户的用户信息
     */
    private UserInfo userInfo;
    /**
     * 当前的妈妈数据项（用于实现编辑功能）
     */
    private HealthData motherHealthData;
    /**
     * 当前的宝宝数据项（用于实现编辑功能）
     */
    private HealthData babyHealthData;
    /**
     * 当前选择的日期（标准日期格式）
     */
    private String selectedDate;
    /**
     * 当前上传照片任务的ID
     */
    private long uploadTaskId;
    /**
     * 当前数据的图片列表（拍照详情）
     */
    private List<ExtraFile> extraFiles;
    /**
     * 加载妈妈数据的异步对象
     */
    private AsyncTask motherLoadTask;
    /**
     * 加载宝宝数据的异步对象
     */
    private AsyncTask babyLoadTask;

    @Override
    protected String getTitleText() {
        return getString(R.string.health_data);
    }

    @Override
    protected void initTitleBarRight() {
        super.initTitleBarRight();
        // Turns the right title-bar button into the save action; the radio button checked at tap
        // time decides whether the mother record or the current baby record is saved.
        rightButton.setVisibility(View.VISIBLE);
        rightIcon.setText(R.string.icon_save);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据当前选中的是哪一项分情况处理
                switch (selectorGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_mother:
                        // Nothing is sent unless validateMotherInput passes; on failure only a
                        // toast is shown and the switch is left.
                        if (!validateMotherInput()) {
                            ToastUtil.show(HealthInfoAfterActivity.this, getString(R.string.please_input_real_data));
                            break;
                        }
                        // A mother load still running is cancelled before saving; the success
                        // callback starts a fresh one.
                        if (motherLoadTask != null) {
                            motherLoadTask.cancel(true);
                        }
                        MotherHealthData request;
                        // motherHealthData is non-null only when loadMotherData found a record for
                        // selectedDate, so null means add a new record and non-null means edit
                        // that record through its relate code. The four values are sent as the raw
                        // entered text.
                        if (motherHealthData == null) {
                            request = new AddMotherHealthData(selectedDate, motherWeight.getText().toString(),
                                    motherChest.getText().toString(), motherWaist.getText().toString(),
                                    motherHips.getText().toString());
                        } else {
                            request = new EditMotherHealthData(motherHealthData.getRelateCode(), selectedDate,
                                    motherWeight.getText().toString(), motherChest.getText().toString(),
                                    motherWaist.getText().toString(), motherHips.getText().toString());
                        }
                        // After a successful save the mother record is reloaded, which sets
                        // motherHealthData when the server returns the record, so a second save on
                        // the same day goes out as an edit.
                        RequestHelper.sendRequest(HealthInfoAfterActivity.this, new ReqBaseDataProc(HealthInfoAfterActivity.this, request), new RequestCallback(HealthInfoAfterActivity.this) {
                            @Override
                            public void onSuccess(ResponseData pResponse) {
                                ToastUtil.show(HealthInfoAfterActivity.this, getString(R.string.save_data_success));
                                //保存成功后重新加载妈妈数据
                                motherLoadTask = loadMotherData();
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                ToastUtil.show(HealthInfoAfterActivity.this, getString(R.string.save_data_failed));
                            }
                        });
                        break;
                    // All four baby buttons share one path; which baby is meant comes only from
                    // the tag stored on the checked button.
                    case R.id.rb_baby0:
                    case R.id.rb_baby1:
                    case R.id.rb_baby2:
                    case R.id.rb_baby3:
                        // While an upload task is pending (uploadTaskId nonzero) saving is refused
                        // with a toast; a save would otherwise replace uploadTaskId, and the
                        // running upload's notifications would no longer match in update.
                        if (uploadTaskId != 0) {
                            ToastUtil.show(HealthInfoAfterActivity.this, R.string.uploading_picture);
                            break;
                        }
                        if (!validateBabyInput()) {
                            ToastUtil.show(HealthInfoAfterActivity.this, getString(R.string.please_input_real_data));
                            break;
                        }
                        if (babyLoadTask != null) {
                            babyLoadTask.cancel(true);
                        }
                        // The checked button's tag, stored under its own id by onCacheDataUpdated,
                        // holds the child value as a string and is parsed to an int here, so the
                        // button must have been tagged before a baby save.
                        int childId = Integer.valueOf((String) selectorGroup.findViewById(selectorGroup.getCheckedRadioButtonId()).getTag(selectorGroup.getCheckedRadioButtonId()));
                        //宝宝项先保存数据，再上传图片
                        BabyHealthData babyRequest;
                        // Add or edit is chosen as for the mother record. The last argument is the
                        // photo count, taken as getCount() - 1: a grid reporting 4 cells sends 3.
                        if (babyHealthData == null) {
                            babyRequest = new AddBabyHealthData(childId, selectedDate,
                                    babyHeight.getText().toString(), babyWeight.getText().toString(), illnessName.getText().toString(), illnessDateText.getText().toString(), illnessDay.getText().toString(), photoAdapter.getCount() - 1
                            );
                        } else {
                            babyRequest = new EditBabyHealthData(babyHealthData.getRelateCode(), childId, selectedDate,
                                    babyHeight.getText().toString(), babyWeight.getText().toString(), illnessName.getText().toString(), illnessDateText.getText().toString(), illnessDay.getText().toString(), photoAdapter.getCount() - 1
                            );
                        }
                        RequestHelper.sendRequest(HealthInfoAfterActivity.this, new ReqBaseDataProc(HealthInfoAfterActivity.this, babyRequest), new RequestCallback(HealthInfoAfterActivity.this) {
                            @Override
                            public void onSuccess(ResponseData pResponse) {

                                // The result code of the save response serves as the relate code
                                // under which the photos are uploaded.
                                String relateCode = ((BaseResponse) pResponse).getReturnMsg().getResultCode();
                                // Without photos to send (one grid cell or fewer, no relate code,
                                // or every path dropped by filterValidPaths) the record is
                                // reloaded at once; otherwise the reload waits for the upload
                                // notification handled in update.
                                if (photoAdapter.getCount() <= 1 || TextUtils.isEmpty(relateCode) || filterValidPaths(photoAdapter.getData()).size() == 0) {
                                    babyLoadTask = loadBabyData();
                                    ToastUtil.show(HealthInfoAfterActivity.this, getString(R.string.save_data_success));
                                } else {
                                    // The current time in ms becomes the upload task id; update
                                    // compares each upload message's timestamp with it, and while
                                    // it stays nonzero, saving and photo picking are blocked.
                                    uploadTaskId = System.currentTimeMillis();
                                    UploadManager.getInstance().upload(HealthInfoAfterActivity.this, ReqUploadFile.UploadType.CRM_HLDATA_ITEM_MY, null, filterValidPaths(photoAdapter.getData()), uploadTaskId, relateCode);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                ToastUtil.show(HealthInfoAfterActivity.this, getString(R.string.save_data_failed));
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // Every notification is cast to Message before the observable is checked, so any
        // observable that notifies this activity has to send one.
        Message msg = (Message) data;
        if (observable == UploadManager.getInstance()) {
            UploadMessage result = (UploadMessage) msg.obj;
            // Messages from other upload tasks are ignored; only the one whose timestamp equals
            // uploadTaskId counts.
            if (uploadTaskId == result.getTimestamp()) {
                switch (msg.what) {
                    // Only message code 4 is handled: it clears uploadTaskId, which re-enables
                    // saving, photo picking and plain back navigation, then reloads the baby
                    // record.
                    case 4:
                        uploadTaskId = 0;
                        // The toast, task cancel and reload are posted with runOnUiThread, so they
                        // run on the UI thread whichever thread sent the notification.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(HealthInfoAfterActivity.this, getString(R.string.save_data_success));
                                if (babyLoadTask != null) {
                                    babyLoadTask.cancel(true);
                                }
                                babyLoadTask = loadBabyData();
                            }
                        });
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so upload notifications reach update only
        // while the activity exists.
        UploadManager.getInstance().addObserver(this);
        //设置妈妈项标题
        motherTitle.setText(R.string.postpartum_recovery);
        //初始化照片墙
        photoAdapter = new PhotoGridAdapter(this);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(this);
        //设置当前选择的日期为当前日期
        selectedDate = TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DATE_PATTERN);
        //设置实际显示的时间为当前日期
        timeText.setText(formatDisplayDate(System.currentTimeMillis()));
        //通过缓存数据库查询用户信息
        CacheDataDAO.getInstance(null).getCacheDataAsync(PreferencesUtils.getString(this, R.string.shared_preference_user_id), getString(R.string.shared_preference_user_info));
        // Switching roles shows the matching edit area and reloads that side for selectedDate,
        // cancelling its pending load first.
        selectorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_mother:
                        if (motherLoadTask != null) {
                            motherLoadTask.cancel(true);
                        }
                        motherLoadTask = loadMotherData();
                        motherDataView.setVisibility(View.VISIBLE);
                        babyDataView.setVisibility(View.GONE);
                        break;
                    case R.id.rb_baby0:
                    case R.id.rb_baby1:
                    case R.id.rb_baby2:
                    case R.id.rb_baby3:
                        motherDataView.setVisibility(View.GONE);
                        babyDataView.setVisibility(View.VISIBLE);
                        if (babyLoadTask != null) {
                            babyLoadTask.cancel(true);
                        }
                        babyLoadTask = loadBabyData();
                        break;
                    default:
                        break;
                }
            }
        });
        // EXTRA_ROLE carries a radio button id and defaults to the mother button. selectedDate is
        // already set above because check fires the listener when it changes the checked button,
        // and the listener's load reads it.
        int resId = getIntent().getIntExtra(EXTRA_ROLE, R.id.rb_mother);
        selectorGroup.check(resId);
        // The mother record is loaded here whatever role was requested; if the listener already
        // started a mother load, this task replaces it in motherLoadTask.
        motherLoadTask = loadMotherData();
    }

    @Override
    protected void onCacheDataUpdated(CacheDataEntity pCacheDataEntity) {
        // Only the cached user-info entry is handled; other cache updates are ignored.
        if (TextUtils.equals(getString(R.string.shared_preference_user_info), pCacheDataEntity.getmName())) {
            // The cached JSON is parsed with fastjson into UserInfo; its child list decides how
            // many baby buttons appear.
            userInfo = JSON.parseObject(pCacheDataEntity.getmData(), UserInfo.class);
            if (userInfo.getChildrenInfo() != null) {
                for (int i = 0; i < userInfo.getChildrenInfo().size(); i++) {
                    //按照子节点的数量逐步显示宝宝数
                    View v = selectorGroup.getChildAt(4 - i);
                    // Buttons are revealed from group child index 4 downward: with two children,
                    // index 4 gets the first child's value and index 3 the second's. Each value is
                    // stored as a tag keyed by the button's own id, where loadBabyData and the
                    // save action read it back.
                    v.setVisibility(View.VISIBLE);
                    //同时在子项中缓存宝宝的ID，提高效率
                    v.setTag(v.getId(), userInfo.getChildrenInfo().get(i).getValue());
                }
            }
            // Baby data is loaded only after the tags are set, since loadBabyData reads the
            // checked button's tag.
            babyLoadTask = loadBabyData();
        }
    }

    /**
     * 异步加载妈妈项数据。
     *
     * @return 执行加载动作的异步对象
     */
    private AsyncTask loadMotherData() {
        //每次执行此方法时，首先清空成员变量
        motherHealthData = null;
        // Resetting motherHealthData and the fields first means a day without a record shows empty
        // fields and saves as an add; the returned task lets callers cancel this load.
        clearMotherFields();
        return RequestHelper.sendRequest(this, new ReqSearchMotherData(this, selectedDate), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchHealthData lData = (RespSearchHealthData) pResponse;
                // Only the first record of a non-empty result list is used; weight, chest, waist
                // and hips come from stat values 01, 10, 11 and 12.
                if (lData.getResultList() != null && lData.getResultList().size() != 0) {
                    motherHealthData = lData.getResultList().get(0);
                    motherWeight.setText(motherHealthData.getStatValue01());
                    motherChest.setText(motherHealthData.getStatValue10());
                    motherWaist.setText(motherHealthData.getStatValue11());
                    motherHips.setText(motherHealthData.getStatValue12());
                }
            }
        });
    }

    /**
     * 清空关于妈妈数据的各个控件内容
     */
    private void clearMotherFields() {
        // Passing null empties each field, which also makes validateMotherInput fail until values
        // are typed again.
        motherWeight.setText(null);
        motherChest.setText(null);
        motherWaist.setText(null);
        motherHips.setText(null);
    }

    /**
     * 异步加载当前显示的宝宝项数据
     *
     * @return 执行加载动作的异步对象
     */
    private AsyncTask loadBabyData() {
        //每次执行加载操作前，需要首先清空宝宝控件
        babyHealthData = null;
        // Clearing also empties the photo grid, so photos of the previous day or baby are dropped
        // before the new ones load.
        clearBabyFields();
        // The child value is read from the checked radio button's tag, keyed by that button's id,
        // and sent with selectedDate.
        return RequestHelper.sendRequest(this, new ReqSearchBabyData(this, selectedDate, (String) selectorGroup.findViewById(selectorGroup.getCheckedRadioButtonId()).getTag(selectorGroup.getCheckedRadioButtonId())), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                if (((RespSearchHealthData) pResponse).getResultList() != null && ((RespSearchHealthData) pResponse).getResultList().size() != 0) {
                    // As for the mother, only the first record is used: weight, height, illness
                    // name, illness date and illness days come from stat values 01, 03, 35, 36 and
                    // 37.
                    babyHealthData = ((RespSearchHealthData) pResponse).getResultList().get(0);
                    babyWeight.setText(babyHealthData.getStatValue01());
                    babyHeight.setText(babyHealthData.getStatValue03());
                    illnessName.setText(babyHealthData.getStatValue35());
                    illnessDateText.setText(babyHealthData.getStatValue36());
                    illnessDay.setText(babyHealthData.getStatValue37());
                    //加载宝宝项详情的拍照数据
                    if (babyHealthData.getFileFlag() > 0) {
                        // Photos are fetched in a second request only when the record's file flag
                        // is above 0; otherwise the grid stays as cleared.
                        loadExtraFiles(babyHealthData.getRelateCode());
                    }
                }
            }
        });
    }

    private void clearBabyFields() {
        // Empties the five baby inputs and the photo grid's data; loadBabyData calls it before
        // each request.
        babyWeight.setText(null);
        babyHeight.setText(null);
        illnessName.setText(null);
        illnessDateText.setText(null);
        illnessDay.setText(null);
        photoAdapter.clearData();
    }

    /**
     * 加载详情的拍照图片列表
     *
     * @param relateCode 整体数据的关联ID
     */
    private void loadExtraFiles(String relateCode) {
        // Looks up the photos attached to the record with this relate code and shows their URLs in
        // the grid.
        RequestHelper.sendRequest(this, new ReqSearchExtraFile(this, relateCode), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchExtraFile data = (RespSearchExtraFile) pResponse;
                if (data.getResultList() != null && data.getResultList().size() != 0) {
                    // The full ExtraFile list is kept because the preview in onItemClick also
                    // needs each file's data code, not just its URL.
                    extraFiles = data.getResultList();
                    List<String> urls = new ArrayList<>();
                    for (ExtraFile lExtraFile : extraFiles) {
                        urls.add(lExtraFile.getDataUrl());
                    }
                    // A non-empty result puts the adapter into state 4, the state onItemClick uses
                    // to preview from extraFiles instead of the adapter's own strings.
                    if (urls.size() != 0) {
                        //设置照片墙为详情模式
                        photoAdapter.setState(4);
                    }
                    photoAdapter.setData(urls);
                }
            }
        });
    }

    /**
     * 将标准日期格式转换为本地时间格式
     *
     * @param timestamp 要转换的日期，以ms为单位
     * @return 本地格式的日期
     */
    private String formatDisplayDate(long timestamp) {
        // The date part comes from selectedDate, not from the timestamp: its first two dashes
        // become the year and month strings and 日 is appended, then the weekday of timestamp
        // follows after a space. Callers must set selectedDate first, or the text and the weekday
        // can describe different days.
        String text = selectedDate.replaceFirst("-", getString(R.string.year));
        text = text.replaceFirst("-", getString(R.string.month));
        text += "日" + " " + TimeUtil.getWeekDay(timestamp);
        return text;
    }

    /**
     * 查询日期选择确认
     */
    @OnClick(R.id.btn_choose_ill_date_commit)
    private void onDatePicked() {
        // The query date is taken from the picker and the overlay is hidden; both records reload
        // only when the formatted text differs from what is shown, so confirming the same day
        // keeps the entered values.
        selectedDate = timePicker.getDate();
        String newTime = formatDisplayDate(timePicker.getDateTimeStamp());
        timePickerContainer.setVisibility(View.GONE);
        if (!TextUtils.equals(timeText.getText().toString(), newTime)) {
            //如果时间发生变化，则重新加载两项数据
            timeText.setText(newTime);
            if (motherLoadTask != null) {
                motherLoadTask.cancel(true);
            }
            motherHealthData = null;
            motherLoadTask = loadMotherData();
            if (babyLoadTask != null) {
                babyLoadTask.cancel(true);
            }
            babyHealthData = null;
            babyLoadTask = loadBabyData();
        }
    }

    /**
     * 宝宝生病项日期选择。
     */
    @OnClick(R.id.btn_choose_commit)
    private void onIllnessDateConfirmed() {
        // Stores the picked date as the illness date text, which the baby save sends as text.
        timePickerContainer.setVisibility(View.GONE);
        illnessDateText.setText(timePicker.getDate());
    }

    /**
     * 选择器复位、显示。
     */
    @OnClick(R.id.tv_date)
    private void showIllDatePicker() {
        // Opens the shared picker at today's date with only the illness-date commit button
        // visible, so confirming goes to onIllnessDateConfirmed.
        timePicker.setDefaultDate(TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DATE_PATTERN));
        timePickerContainer.setVisibility(View.VISIBLE);
        dateCommitButton.setVisibility(View.GONE);
        illnessDateCommitButton.setVisibility(View.VISIBLE);
    }

    /**
     * 选择器复位、显示。
     */
    @OnClick(R.id.tv_time)
    private void resetDateSelection() {
        // Hides the keyboard and opens the same picker at today's date, this time with only the
        // query-date commit button visible, so confirming goes to onDatePicked.
        KeyboardUtil.hideSoftInput(selectorGroup);
        timePicker.setDefaultDate(TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DATE_PATTERN));
        timePickerContainer.setVisibility(View.VISIBLE);
        dateCommitButton.setVisibility(View.VISIBLE);
        illnessDateCommitButton.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A click is not a preview when the id is -1, the adapter has no data, or the last cell is
        // clicked while the data list does not hold 9 entries; with 9 entries the last cell counts
        // as a photo too. Such clicks act only on a cell of view type 1.
        if (id == -1L || photoAdapter.getData() == null ||
                (photoAdapter.getData().size() != 9 && id == photoAdapter.getCount() - 1)) {
            //点击的不是可预览的图片时，若为添加项则选择图片
            if (photoAdapter.getItemViewType(position) == 1) {
                if (uploadTaskId != 0) {
                    ToastUtil.show(this, getString(R.string.uploading_picture));
                } else {
                    // Photo picking is blocked while an upload task is pending; otherwise
                    // photoPickerOpener is handed to checkPermissions along with the photo
                    // permissions.
                    checkPermissions(PermissionUtil.getPhotoPermissions(), photoPickerOpener, null);
                }
            }
            return;
        }

        //图片预览
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> codes = new ArrayList<>();
        // In state 4 the preview shows server files: full image URLs built by AppUtils.getImageUrl
        // plus each file's data code. In any other state the adapter's own strings are shown and
        // the code list stays empty.
        if (photoAdapter.getState() == 4) {
            for (int i = 0; i < extraFiles.size(); i++) {
                list.add(AppUtils.getImageUrl(this, extraFiles.get(i).getDataUrl()));
                codes.add(extraFiles.get(i).getDataCode());
            }
        } else {
            for (String uri : photoAdapter.getData()) {
                list.add(uri);
            }
        }
        // Local mode is set only in state 3, the state onActivityResult sets for photos just
        // picked; the browser opens at the clicked position and is editable.
        AppUtils.ImageBrowserBuilder builder = AppUtils.ImageBrowserBuilder.create().setImages(list).setCodes(codes)
                .setLocal(photoAdapter.getState() == 3).setPosition(position).setEditable(true);
        // Request code 96745 is matched in onActivityResult, which reloads the baby record when
        // the browser returns RESULT_OK.
        AppUtils.startActivityForResult(this, builder.build(this), 96745);
    }

    /**
     * One instance is kept and reused for every permission check.
     */
    private PhotoPickerOpener photoPickerOpener = new PhotoPickerOpener();

    private class PhotoPickerOpener implements Runnable {
        @Override
        public void run() {
            // Passes a copy of the grid's current strings to the photo picker, or an empty list
            // when the adapter has no data.
            ArrayList<String> list = new ArrayList<>();
            if (photoAdapter.getData() != null) list.addAll(photoAdapter.getData());
            AppUtils.openPhotoPicker(HealthInfoAfterActivity.this, list);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 551 with RESULT_OK carries the picked paths in the PATH extra; an empty or
        // missing list changes nothing.
        if (requestCode == 551 && resultCode == RESULT_OK) {
            //获取图片选择返回的List
            ArrayList<String> filePaths = data.getStringArrayListExtra("PATH");

            if (filePaths == null || filePaths.size() == 0)
                return;

            // Without a loaded baby record the picks are only shown locally in state 3 and are
            // uploaded by the next successful save; with a record, the paths go to
            // UploadCaseOfIllnessActivity with the current task id and the record's relate code.
            if (babyHealthData == null) {
                //本地拍照回显-当前为本地刚刚选择返回的
                photoAdapter.setState(3);
                photoAdapter.setData(filePaths);
            } else {
                //启动更新已有数据-当前已经有数据
                Intent intent = new Intent(this, UploadCaseOfIllnessActivity.class);
                // Paths with URL parameters are dropped before forwarding, the same filter the
                // save action applies.
                intent.putStringArrayListExtra("PATH", filterValidPaths(filePaths));
                intent.putExtra("TASK", uploadTaskId);
                intent.putExtra("RELATE_CODE", babyHealthData.getRelateCode());
                startActivityForResult(intent, UploadCaseOfIllnessActivity.REQUEST_CODE);
            }
        }

        // After the image browser returns RESULT_OK the baby record and its photos are loaded
        // again.
        if (requestCode == 96745 && resultCode == RESULT_OK) {
            //图片浏览返回后重新加载宝宝数据
            babyLoadTask = loadBabyData();
        }

        // The upload screen returns the task id in TASK; storing it lets update match that
        // upload's notifications and blocks saving and picking until code 4 arrives. A missing
        // extra yields 0.
        if (requestCode == UploadCaseOfIllnessActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            //添加详情的返回结果
            uploadTaskId = data.getLongExtra("TASK", 0);
        }
    }

    /**
     * 验证妈妈数据输入是否有效。
     *
     * @return true表示输入数据有效
     */
    private boolean validateMotherInput() {
        // Checks run in the order weight, waist, chest, hips and stop at the first failure; a
        // weight of 19.5 fails, and text such as 50a throws NumberFormatException, which also
        // yields false.
        boolean valid = true;
        // All four values must be present and numbers. The accepted ranges are inclusive: weight
        // 20–200, waist 10–200, chest 30–300, hips 30–300.
        if (TextUtils.isEmpty(motherWeight.getText().toString())
                || TextUtils.isEmpty(motherChest.getText().toString())
                || TextUtils.isEmpty(motherWaist.getText().toString())
                || TextUtils.isEmpty(motherHips.getText().toString())) {
            valid = false;
        }
        try {
            if (valid) {
                float weight = Float.valueOf(motherWeight.getText().toString());
                if (weight < 20 || weight > 200) {
                    valid = false;
                }
            }
            if (valid) {
                //腰围
                float waist = Float.valueOf(motherWaist.getText().toString());
                if (waist < 10 || waist > 200) {
                    valid = false;
                }
            }
            if (valid) {
                //胸围
                float chest = Float.valueOf(motherChest.getText().toString());
                if (chest < 30 || chest > 300) {
                    valid = false;
                }
            }
            if (valid) {
                //臀围
                float hips = Float.valueOf(motherHips.getText().toString());
                if (hips < 30 || hips > 300) {
                    valid = false;
                }
            }
        } catch (NumberFormatException e) {
            valid = false;
        }
        return valid;
    }

    /**
     * 验证宝宝数据输入是否有效。
     *
     * @return true表示输入数据有效
     */
    private boolean validateBabyInput() {
        // An empty field fails before any parsing; with both filled, a weight of 0.8 fails before
        // height is read.
        boolean valid = true;
        // Only weight (1–30) and height (20–100) are checked, both inclusive; each must be a number.
        if (TextUtils.isEmpty(babyWeight.getText())
                || TextUtils.isEmpty(babyHeight.getText())) {
            valid = false;
        }
        try {
            if (valid) {
                float weight = Float.valueOf(babyWeight.getText().toString());
                if (weight < 1 || weight > 30) {
                    valid = false;
                }
            }
            if (valid) {
                float height = Float.valueOf(babyHeight.getText().toString());
                if (height < 20 || height > 100) {
                    valid = false;
                }
            }
        } catch (NumberFormatException e) {
            valid = false;
        }
        //宝宝项的其他输入，保存时不做验证
        return valid;
    }

    /**
     * 检查当前是否有未保存的数据。
     *
     * @return true表示当前的输入数据与库中的一致
     */
    private boolean isDataUnchanged() {
        // This returns true when nothing differs from the stored record, and also when no record
        // was loaded. Values are compared as floats, so "50" and "50.0" count as equal; a value
        // that isn't a number counts as changed.
        boolean noUnsavedStuff = true;
        try {
            switch (selectorGroup.getCheckedRadioButtonId()) {
                case R.id.rb_mother:
                    if (motherHealthData != null) {
                        // With a record loaded, an emptied field counts as a change before any
                        // parsing happens.
                        if (TextUtils.isEmpty(motherWeight.getText().toString())
                                || TextUtils.isEmpty(motherChest.getText().toString())
                                || TextUtils.isEmpty(motherWaist.getText().toString())
                                || TextUtils.isEmpty(motherHips.getText().toString())) {
                            noUnsavedStuff = false;
                        } else if (!(Float.valueOf(motherWeight.getText().toString()).equals(Float.valueOf(motherHealthData.getStatValue01()))
                                && Float.valueOf(motherChest.getText().toString()).equals(Float.valueOf(motherHealthData.getStatValue10()))
                                && Float.valueOf(motherWaist.getText().toString()).equals(Float.valueOf(motherHealthData.getStatValue11()))
                                && Float.valueOf(motherHips.getText().toString()).equals(Float.valueOf(motherHealthData.getStatValue12())))) {
                            noUnsavedStuff = false;
                        }
                    }
                    break;
                case R.id.rb_baby0:
                case R.id.rb_baby1:
                case R.id.rb_baby2:
                case R.id.rb_baby3:
                    // Only weight and height are compared for a baby, so editing just the illness
                    // fields does not count as a change here.
                    if (babyHealthData != null) {
                        if (TextUtils.isEmpty(babyWeight.getText().toString())
                                || TextUtils.isEmpty(babyHeight.getText().toString())) {
                            noUnsavedStuff = false;
                        } else if (!(Float.valueOf(babyWeight.getText().toString()).equals(Float.valueOf(babyHealthData.getStatValue01()))
                                && Float.valueOf(babyHeight.getText().toString()).equals(Float.valueOf(babyHealthData.getStatValue03())))) {
                            noUnsavedStuff = false;
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            noUnsavedStuff = false;
        }
        return noUnsavedStuff;
    }

    @Override
    public void onBackPressed() {
        // The prompt appears while an upload task is pending, while photos picked locally in state
        // 3 wait to be saved (more than one grid cell), or when isDataUnchanged reports a
        // difference; otherwise back works as usual.
        if (uploadTaskId != 0 || (photoAdapter.getState() == 3 && photoAdapter.getCount() > 1) || !isDataUnchanged()) {
            //正在上传图片、有未上传的本地图片或数据未保存时，显示提示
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
                    // Giving up calls the superclass back handling directly, so these checks are
                    // not run again.
                    HealthInfoAfterActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 将中文样式的显示日期转换成时间戳。
     *
     * @param time 本地中文样式的日期
     * @return 当前时间戳，以ms为单位
     */
    private long parseDisplayDate(String time) {
        // Reverses formatDisplayDate: the text before 日 is kept, the year and month strings become
        // dashes, and the result is parsed as yyyy-MM-dd to local midnight in ms. Text without 日
        // makes indexOf return -1 and substring throw.
        String tempTime = time.substring(0, time.indexOf("日"));
        tempTime = tempTime.replace(getString(R.string.year), "-");
        tempTime = tempTime.replace(getString(R.string.month), "-");
        return parseDate(tempTime, "yyyy-MM-dd");
    }

    /**
     * 从指定格式的时间字符串解析出时间戳的方法
     *
     * @param timeStr      用来解析的时间字符串
     * @param formatString 用来解析的时间格式
     * @return 解析出的时间戳，解析失败时为0
     */
    private long parseDate(String timeStr, String formatString) {
        // Returns 0 when parsing fails for any reason, including a null or non-matching string;
        // the format uses the default locale and time zone.
        Long millis = 0l;
        SimpleDateFormat format = null;
        try {
            format = new SimpleDateFormat(formatString);
            Date date = format.parse(timeStr);
            millis = date.getTime();
        } catch (Exception e) {

        }
        return millis;
    }

    /**
     * 前移一天并加载数据
     */
    @OnClick(R.id.tv_pre_day)
    private void shiftToPreviousDay() {
        // The shown text, not selectedDate, is the starting point: it is parsed back to a
        // timestamp and moved back by 86,400,000 ms (24 × 3600 × 1000, which fits in an int), then
        // selectedDate and the text are rebuilt and both records reloaded.
        String nowTime = timeText.getText().toString();
        Long nowL = parseDisplayDate(nowTime);
        Long newTime = nowL - 24 * 3600 * 1000;
        selectedDate = TimeUtil.formatTime(newTime, TimeUtil.DATE_PATTERN);
        // The new date is formatted and parsed again so formatDisplayDate gets that day's midnight
        // for the weekday; selectedDate is assigned first because formatDisplayDate reads it.
        timeText.setText(formatDisplayDate(parseDate(TimeUtil.formatTime(newTime, TimeUtil.DATE_PATTERN), "yyyy-MM-dd")));
        if (motherLoadTask != null) {
            motherLoadTask.cancel(true);
        }
        motherHealthData = null;
        motherLoadTask = loadMotherData();
        if (babyLoadTask != null) {
            babyLoadTask.cancel(true);
        }
        babyHealthData = null;
        babyLoadTask = loadBabyData();
    }

    /**
     * 后移一天并加载数据
     */
    @OnClick(R.id.tv_next_day)
    private void shiftToNextDay() {
        // Same steps as shiftToPreviousDay, adding one day instead of subtracting it.
        String nowTime = timeText.getText().toString();
        Long nowL = parseDisplayDate(nowTime);
        Long newTime = nowL + 24 * 3600 * 1000;
        selectedDate = TimeUtil.formatTime(newTime, TimeUtil.DATE_PATTERN);
        timeText.setText(formatDisplayDate(parseDate(TimeUtil.formatTime(newTime, TimeUtil.DATE_PATTERN), "yyyy-MM-dd")));
        if (motherLoadTask != null) {
            motherLoadTask.cancel(true);
        }
        motherHealthData = null;
        motherLoadTask = loadMotherData();
        if (babyLoadTask != null) {
            babyLoadTask.cancel(true);
        }
        babyHealthData = null;
        babyLoadTask = loadBabyData();
    }

    /**
     * 过滤掉带有URL参数的路径
     */
    private ArrayList<String> filterValidPaths(List<String> filePaths) {
        // Keeps null, empty and plain paths and drops any non-empty path containing ?, = or &;
        // pic.jpg is kept and pic.jpg?w=1 is dropped. The result is a new list and the input is
        // left as it was.
        ArrayList<String> paths = new ArrayList<>();
        for (String path : filePaths) {
            if (!TextUtils.isEmpty(path) && (path.contains("?") || path.contains("=") || path.contains("&"))) {
                continue;
            }
            paths.add(path);
        }
        return paths;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer that onCreate added, after the superclass teardown.
        UploadManager.getInstance().deleteObserver(this);
    }
}
