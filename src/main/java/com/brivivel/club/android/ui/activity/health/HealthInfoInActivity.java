/*
 * Shows one day's health record for either the mother or a selected child, picked with a radio
 * group, and lets the user step the day back or forward or choose it in a date picker. The field
 * date is the single source for both the request and the date text of the heading, so every path
 * that changes the day sets date first and only then calls formatDate. Each load clears its views,
 * sends a request through RequestHelper and fills the views from the first returned record in the
 * callback. Child ids reach the baby radio buttons as view tags once the cached user info is
 * parsed in onCacheDataUpdated.
 */
package com.brivivel.club.android.ui.activity.health;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanratix.android.util.TimeUtil;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.database.dao.CacheDataDAO;
import com.lanratix.android.util.database.entity.CacheDataEntity;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.search.ReqSearchBabyData;
import com.brivivel.club.android.network.request.search.ReqSearchMotherData;
import com.brivivel.club.android.network.response.RespSearchHealthData;
import com.brivivel.club.android.network.response.innerentity.HealthData;
import com.brivivel.club.android.network.response.innerentity.UserInfo;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.view.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description 健康资料展示界面
 */
@ContentView(R.layout.activity_health_data_in_frame)
public class HealthInfoInActivity extends BaseActivity {
	
	/**
	 * Intent extra holding the id of the radio button to check on start; without it the mother
	 * button is checked.
	 */
	public static final String ROLE = "role";	//视图角色类型（妈妈/宝宝）
	
	@ViewInject(R.id.ll_time_picker_container)
	private View timePickerContainer;
	
	@ViewInject(R.id.tp_choose_date)
	private TimePicker datePicker;
	
	@ViewInject(R.id.tv_time)
	private TextView timeText;
	
	@ViewInject(R.id.rg_selector)
	private RadioGroup selector;
	
	@ViewInject(R.id.data_mother)
	private View motherData;
	
	@ViewInject(R.id.data_baby)
	private View babyData;
	
	// 妈妈健康资料相关视图
	/************************************************************/
	@ViewInject(R.id.tv_mother_weight)
	private TextView motherWeight;
	
	@ViewInject(R.id.tv_mother_temperature)
	private TextView motherTemperature;
	
	@ViewInject(R.id.tv_mother_blood_sugar)
	private TextView motherBloodSugar;
	
	@ViewInject(R.id.tv_mother_blood_pressure)
	private TextView motherBloodPressure;
	
	@ViewInject(R.id.tv_mother_sleep)
	private TextView motherSleep;
	
	@ViewInject(R.id.tv_mother_info)
	private TextView motherInfo;
	/************************************************************/
	
	// 宝宝健康资料相关视图
/************************************************************/
	@ViewInject(R.id.tv_baby_birthday)
	private TextView babyBirthday;
	
	@ViewInject(R.id.tv_baby_weight)
	private TextView babyWeight;
	
	@ViewInject(R.id.tv_baby_head)
	private TextView babyHead;
	
	@ViewInject(R.id.tv_baby_chest)
	private TextView babyChest;
	
	@ViewInject(R.id.tv_baby_height)
	private TextView babyHeight;
	
	@ViewInject(R.id.tv_foot_kind)
	private TextView foodKind;
	
	@ViewInject(R.id.tv_foot_count)
	private TextView foodCount;
	
	@ViewInject(R.id.tv_excretion)
	private TextView excretion;
	
	@ViewInject(R.id.tv_yellow)
	private TextView yellow;
	
	@ViewInject(R.id.tv_wet)
	private TextView wet;

	@ViewInject(R.id.tv_red)
	private TextView red;
/************************************************************/
	
	/**
	 * 环境模式
	 * （0）代表为妈妈模式（1）代表为宝宝模式
	 * */
	private int mode = 0;
	
	/**
	 * 用户信息
	 */
	private UserInfo userInfo;
	/**
	 * Selected day as produced by TimeUtil.DATE_PATTERN; sent with each request and read by
	 * formatDate for the heading, so it must be updated before formatDate is called.
	 */
	private String date;

	/**
	 * Latest mother and baby requests, kept so the radio listener can cancel the pending one
	 * before starting another.
	 */
	private AsyncTask motherTask;
	private AsyncTask babyTask;
	
	/**
	 * Child id of the selected baby button, read from its tag; null until a baby is selected, and
	 * passed unchanged to every later baby reload.
	 */
	private String babyId;
	
	@Override
	protected String getTitleText() {
		return getString(R.string.health_data);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be set before formatDate below, which takes year, month and day from this field and
		// only the weekday from the timestamp.
		date = TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DATE_PATTERN);
		
		timeText.setText(formatDate(System.currentTimeMillis()));
		
		// Requests the cached user info for the stored user id; onCacheDataUpdated handles that
		// entry by matching its name.
		CacheDataDAO.getInstance(null).getCacheDataAsync(
			PreferencesUtils.getString(this, R.string.shared_preference_user_id),
			getString(R.string.shared_preference_user_info));
		
		// Registered before selector.check below so that checking the initial role runs this
		// listener and starts its load.
		selector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {						
				switch (checkedId) {
					case R.id.rb_mother: {
						// 妈妈
						if (motherTask != null)
						{
							motherTask.cancel(true);
						}
						motherTask = loadMotherData();
						motherData.setVisibility(View.VISIBLE);
						babyData.setVisibility(View.GONE);
						
						mode = 0;
						break;
					}
					case R.id.rb_baby0:
					case R.id.rb_baby1:
					case R.id.rb_baby2:
					case R.id.rb_baby3: {
						// 宝宝
						motherData.setVisibility(View.GONE);
						babyData.setVisibility(View.VISIBLE);
						
						if (babyTask != null)
						{
							babyTask.cancel(true);
						}
						// The child id is stored on the button as a tag keyed by the button's own
						// id; until the cached user info has set it, getTag returns null and null
						// is requested.
						babyTask = loadBabyData((String) group.findViewById(checkedId).getTag(checkedId));
						babyId = (String) group.findViewById(checkedId).getTag(checkedId);
						
						mode = 1;
						break;
					}
				}
			}
		});
		
		int resId = getIntent().getIntExtra(ROLE, R.id.rb_mother);
		selector.check(resId);
		
		// Loads mother data for the current day whatever role was checked above, so the mother
		// views are filled even when a baby button starts checked.
		motherTask = loadMotherData();
	}
	
	@Override
	protected void onCacheDataUpdated(CacheDataEntity pCacheDataEntity) {
		// Only the user-info entry is handled; other cache entries are ignored.
		if (TextUtils.equals(getString(R.string.shared_preference_user_info), pCacheDataEntity.getmName()))
		{
			userInfo = JSON.parseObject(pCacheDataEntity.getmData(), UserInfo.class);

			if (null != userInfo.getChildrenInfo())
			{
				for (int i = 0; i < userInfo.getChildrenInfo().size(); i++)
				{
					// Child i goes to the radio group's child at index 4 - i, so children fill the
					// slots from the last one backwards; with two children, indices 4 and 3 are
					// shown.
					View childView = selector.getChildAt(4 - i);
					
					childView.setVisibility(View.VISIBLE);
					// The key is the button's own id, the same key the radio listener and the
					// lines below read the tag back with.
					childView.setTag(childView.getId(), userInfo.getChildrenInfo().get(i).getValue());
				}
				// A baby role given by the caller is loaded now that its button carries the id.
				if (mode == 1) {
					// mode is 1 only after a baby button was checked, for example through the ROLE
					// extra before any tag existed, so the checked button's id is read again now
					// that it carries one.
					babyId = (String) selector.findViewById(selector.getCheckedRadioButtonId()).getTag(selector.getCheckedRadioButtonId());
					babyTask = loadBabyData(babyId);
				}
			}
		};
	}
	
	private AsyncTask loadMotherData() {
		// Clearing first keeps values of the previously shown day from remaining while the request
		// is pending or when it returns no record.
		clearMotherViews();
		
		return RequestHelper.sendRequest(HealthInfoInActivity.this,
						new ReqSearchMotherData(HealthInfoInActivity.this, date),
						new RequestCallback(this) {
							
							@Override
							public void onResponse(ResponseData pResponse) {
								RespSearchHealthData lData = (RespSearchHealthData) pResponse;
								
								// Only the first record of the result list is shown.
								if ((null != lData.getResultList()) && (lData.getResultList().size() != 0))
								{
									motherWeight.setText(lData.getResultList().get(0).getStatValue01());
									motherTemperature.setText(lData.getResultList().get(0).getStatValue02());
									motherBloodSugar.setText(RespSearchHealthData.transformString(lData.getResultList().get(0).getStatValue05()));
									motherBloodPressure.setText(RespSearchHealthData.transformString(lData.getResultList().get(0).getStatValue06()));
									motherSleep.setText(RespSearchHealthData.transformString(lData.getResultList().get(0).getStatValue07()));
									motherInfo.setText(lData.getResultList().get(0).getDataInfo1());
								}
								else
								{
									// An empty result raises the toast only when the selected day
									// is today; for other days the cleared views are left blank.
									if (TextUtils.equals(date, TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DATE_PATTERN)))
									{
										ToastUtil.show(HealthInfoInActivity.this, getString(R.string.please_wait_club_upload_data));
									}
								}
							}
						});	
	}
	
	private void clearMotherViews() {
		motherWeight.setText(null);
		motherTemperature.setText(null);
		motherBloodSugar.setText(null);
		motherBloodPressure.setText(null);
		motherSleep.setText(null);
		motherInfo.setText(null);
	}
	
	private AsyncTask loadBabyData(String babyId) {
		clearBabyViews();
		
		return RequestHelper.sendRequest(HealthInfoInActivity.this,
								new ReqSearchBabyData(HealthInfoInActivity.this, date, babyId),
								new RequestCallback(this) {
									
									@Override
									public void onResponse(ResponseData pResponse) {
										if ((((RespSearchHealthData) pResponse).getResultList() != null) && (((RespSearchHealthData) pResponse).getResultList().size() != 0))
										{
											HealthData lData = ((RespSearchHealthData) pResponse).getResultList().get(0);
											
											// 出生日期
											if (TextUtils.isEmpty(lData.getBirthdate()))
											{
												// An empty birth date hides the field instead of
												// showing a blank line.
												babyBirthday.setVisibility(View.GONE);
											}
											else
											{
												babyBirthday.setVisibility(View.VISIBLE);
												babyBirthday.setText(lData.getBirthdate());
											}
											
											// 体重
											babyWeight.setText(lData.getStatValue01());
											// 头围						
											babyHead.setText(lData.getStatValue11());
											// 胸围						
											babyChest.setText(lData.getStatValue10());
											// 身长						
											babyHeight.setText(lData.getStatValue03());
																																							
											foodKind.setText(RespSearchHealthData.transformString(lData.getStatValue20()));
											foodCount.setText(RespSearchHealthData.transformString(lData.getStatValue21()));
											// Any value other than "have", including null, shows
											// the second text.
											excretion.setText(TextUtils.equals(lData.getStatValue27(), "have") ? "未脱落" : "已脱落");
											yellow.setText(RespSearchHealthData.transformString(lData.getStatValue30()));
											wet.setText(RespSearchHealthData.transformString(lData.getStatValue31()));
											red.setText(RespSearchHealthData.transformString(lData.getStatValue32()));
										}
										else
										{
											if (TextUtils.equals(date, TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DATE_PATTERN)))
											{
												ToastUtil.show(HealthInfoInActivity.this, getString(R.string.please_wait_club_upload_data));
											}
										}
									}
								});	
	}
	
	private void clearBabyViews() {
		babyBirthday.setText(null);
		babyWeight.setText(null);
		babyHead.setText(null);
		babyChest.setText(null);
		babyHeight.setText(null);
		foodKind.setText(null);
		foodCount.setText(null);
		excretion.setText(null);
		yellow.setText(null);
		wet.setText(null);
		red.setText(null);
	}
	
	@OnClick(R.id.tv_detail)
	private void onDatePickerOpen() {
		// The picker always opens on today, not on the day currently shown.
		datePicker.setDefaultDate(TimeUtil.formatTime(System.currentTimeMillis(), 
						TimeUtil.DATE_PATTERN));
		
		timePickerContainer.setVisibility(View.VISIBLE);
	}
	
	@OnClick(R.id.tv_date_pick_confirm)
	private void onDateConfirm() {
		// Set before formatDate on the next line, which reads it.
		date = datePicker.getDate();
		String newTime = formatDate(datePicker.getDateTimeStamp());
		
		timePickerContainer.setVisibility(View.GONE);
		
		// Data is reloaded only when the heading text changes, so confirming the day already shown
		// sends no request.
		if (!TextUtils.equals(timeText.getText().toString(), newTime)) {
			timeText.setText(newTime);
			
			if (mode == 0) {
				motherTask = loadMotherData();
			}
			
			// Baby data is reloaded in both modes with the last babyId, which is still null if no
			// baby was ever selected.
			babyTask = loadBabyData(babyId);
		}

	}
	
	@OnClick(R.id.tv_left_day)
	private void onPreviousDay() {
		String nowTime = timeText.getText().toString();
		// The heading is parsed back to local midnight of its day, then one day of milliseconds
		// (24 × 60 × 60 × 1000 = 86,400,000) is subtracted.
		Long newTime = parseDisplayTime(nowTime) - 24 * 60 * 60 * 1000;
		
		// date is updated before the heading because formatDate reads it.
		date = TimeUtil.formatTime(newTime, TimeUtil.DATE_PATTERN);
		// Formatting and parsing the new time again gives that day's midnight, from which
		// formatDate takes the weekday.
		timeText.setText(formatDate(parseDateMillis(TimeUtil.formatTime(newTime, TimeUtil.DATE_PATTERN), "yyyy-MM-dd")));
		
		if (mode == 0)
		{
			motherTask = loadMotherData();
		}
		babyTask = loadBabyData(babyId);
	}
	
	@OnClick(R.id.tv_right_day)
	private void onNextDay() {
		String nowTime = timeText.getText().toString();
		// Same steps as onPreviousDay, moving one day forward.
		Long newTime = parseDisplayTime(nowTime) + 24 * 60 * 60 * 1000;
		
		date = TimeUtil.formatTime(newTime, TimeUtil.DATE_PATTERN);
		timeText.setText(formatDate(parseDateMillis(TimeUtil.formatTime(newTime, TimeUtil.DATE_PATTERN), "yyyy-MM-dd")));
		
		if (mode == 0)
		{
			motherTask = loadMotherData();
		}
		babyTask = loadBabyData(babyId);
	}
	
	/**
	 * 将时间戳格式化输出
	 * @param timestamp
	 * @return 格式化后的时间文本
	 */
	private String formatDate(long timestamp) {
		// Replaces the first '-' of date with the year string and the second with the month
		// string, then appends 日 and the weekday of timestamp; the timestamp parameter affects
		// only the weekday.
		String src = date.replaceFirst("-", getString(R.string.year));
		src = src.replaceFirst("-", getString(R.string.month));
		return src + "日 " + TimeUtil.getWeekDay(timestamp);
	}
	
	/**
	 * 反格式化输出
	 */
	private long parseDisplayTime(String time) {
		// Inverse of formatDate: cuts at 日 to drop the weekday suffix and turns the year and month
		// strings back into '-'; text without 日 makes substring throw.
		String tempTime = time.substring(0, time.indexOf("日"));
		tempTime = tempTime.replace(getString(R.string.year), "-");
		tempTime = tempTime.replace(getString(R.string.month), "-");
		return parseDateMillis(tempTime, "yyyy-MM-dd");
	}

	/**
	 * 将日期字符串解析为时间戳，解析失败时返回0
	 * @param timeStr
	 * @param formatString
	 * @return result
	 */
	private long parseDateMillis(String timeStr, String formatString) {
		// Stays 0 when parsing fails, since the exception is discarded.
		long result = 0;
		try {
			// SimpleDateFormat uses the default locale and time zone, so a date-only pattern
			// yields local midnight.
			SimpleDateFormat format = new SimpleDateFormat(formatString);
			Date date = format.parse(timeStr);
			result = date.getTime();
		} catch (Exception e) {
			
		}
		return result;
	}
}
