/*
 * Base chart fragment that loads a mother's health summary and measurement lists, plus each
 * child's record and measurement lists, over the network. Each reply is stored in a protected
 * field, and then a hook is called; subclasses override the hooks to draw charts. onCreate starts
 * the mother summary request and asks the cache for the user info. The cached info comes back
 * through onCacheDataLoaded, which parses it and fires onUserInfoLoaded. Nothing in this class
 * calls the mother list loaders or loadBabyData, so subclasses decide when to run them, and
 * loadBabyData needs userInfo to be set first.
 */
package com.brivivel.club.android.ui.insurance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lanratix.android.ui.view.LineChatView;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.database.dao.CacheDataDAO;
import com.lanratix.android.util.database.entity.CacheDataEntity;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.request.search.ReqSearchBabyData;
import com.brivivel.club.android.network.request.search.ReqSearchBabyDataList;
import com.brivivel.club.android.network.request.search.ReqSearchMotherData;
import com.brivivel.club.android.network.request.search.ReqSearchMotherDataList;
import com.brivivel.club.android.network.response.RespSearchHealthData;
import com.brivivel.club.android.network.response.RespSearchHealthDataList;
import com.brivivel.club.android.network.response.innerentity.HealthDataListItem;
import com.brivivel.club.android.network.response.innerentity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础的母婴健康图表。
 */
public abstract class BaseHealthChartFragment extends CacheObserverFragment {

    public static final int MAX_DAY_OF_MONTH = 31;
    public static final int TYPE_COUNT = 8;

    /**
     * 母亲信息。
     */
    protected RespSearchHealthData motherData;

    /**
     * 用户信息。
     */
    protected UserInfo userInfo;

    /**
     * 宝宝信息。
     */
    protected List<RespSearchHealthData> babyDataList = new ArrayList<>();

    /**
     * 母亲体温列表。
     */
    protected RespSearchHealthDataList bodyTemperatureList;

    /**
     * 母亲体重列表。
     */
    protected RespSearchHealthDataList motherWeightList;

    /**
     * 母亲胸围列表。
     */
    protected RespSearchHealthDataList motherChestList;

    /**
     * 母亲腰围列表。
     */
    protected RespSearchHealthDataList motherWaistList;

    /**
     * 母亲臀围列表。
     */
    protected RespSearchHealthDataList motherHipsList;

    /**
     * 宝宝身高列表。
     */
    protected List<RespSearchHealthDataList> babyHeightLists = new ArrayList<>();

    /**
     * 宝宝体重列表。
     */
    protected List<RespSearchHealthDataList> babyWeightLists = new ArrayList<>();

    /**
     * 宝宝头围列表。
     */
    protected List<RespSearchHealthDataList> babyHeadLists = new ArrayList<>();

    /**
     * 宝宝胸围列表。
     */
    protected List<RespSearchHealthDataList> babyChestLists = new ArrayList<>();

    /**
     * Mirrors the last value given to setUserVisibleHint. It is volatile so that a write on one
     * thread is seen by a read on another.
     */
    private volatile boolean visibleToUser;

    /**
     * Starts two independent asynchronous loads: the mother summary from the network and the user
     * info from the cache. Neither waits for the other, so onMotherDataLoaded and onUserInfoLoaded
     * may fire in either order.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadMotherData();

        // 获取用户信息
        if (userInfo == null)
            CacheDataDAO.getInstance(null).getCacheDataAsync(PreferencesUtils.getString(getActivity(), R.string.shared_preference_user_id), getString(R.string.shared_preference_user_info));
    }

    /**
     * Replaces motherData with whatever reply arrives, but notifies the subclass only when the
     * reply has at least one result entry.
     */
    protected void loadMotherData() {
        RequestHelper.sendRequest(getActivity(), new ReqSearchMotherData(getActivity()), new RequestCallback(getActivity()) {

            @Override
            public void onResponse(ResponseData response) {
                // The field is assigned before the emptiness check. An empty or null reply
                // therefore replaces earlier data without firing onMotherDataLoaded.
                motherData = (RespSearchHealthData) response;
                if (motherData != null && motherData.getResultList() != null && motherData.getResultList().size() != 0)
                    onMotherDataLoaded();
            }
        });
    }

    /**
     * Called only after motherData holds a non-empty result list, so implementations can read its
     * entries directly.
     */
    protected abstract void onMotherDataLoaded();

    /**
     * Puts one float per item on chart, in result-list order. A null or empty list leaves the chart
     * untouched, so earlier values stay shown.
     */
    protected void setChartValues(LineChatView chart, RespSearchHealthDataList data) {

        if (data != null && data.getResultList() != null && data.getResultList().size() != 0) {
            // The list is built in full before being handed over, so the chart gets one complete
            // set of values. For example, a three-item reply yields three points in the same
            // order.
            List<Float> values = new ArrayList<>();

            for (HealthDataListItem item : data.getResultList()) {
                values.add(Float.valueOf(item.getStatValue()));
            }

            chart.setValues(values);
        }
    }

    /**
     * 加载母亲体温数据。
     */
    protected void loadBodyTemperature() {
        // Each mother list loader sends one request for a single statistical target, stores the
        // reply without checking it, and then calls its hook. Unlike loadMotherData, hooks here
        // can see a null or empty list, which setChartValues already tolerates.
        RequestHelper.sendRequest(getActivity(), new ReqSearchMotherDataList(getActivity(), ReqBaseSearch.StatisticalTarget.BODY_TEMPERATURE), new RequestCallback(getActivity()) {

            @Override
            public void onResponse(ResponseData response) {
                bodyTemperatureList = (RespSearchHealthDataList) response;
                onBodyTemperatureLoaded();
            }
        });
    }

    /**
     * The default hook does nothing, so a subclass overrides only the measures it charts.
     */
    protected void onBodyTemperatureLoaded() {

    }

    /**
     * 加载母亲体重。
     */
    protected void loadMotherWeight() {
        // Asks for the BODY_WEIGHT target through the mother request. The baby weight loader uses
        // the same target with a child value.
        RequestHelper.sendRequest(getActivity(), new ReqSearchMotherDataList(getActivity(), ReqBaseSearch.StatisticalTarget.BODY_WEIGHT), new RequestCallback(getActivity()) {

            @Override
            public void onResponse(ResponseData response) {
                motherWeightList = (RespSearchHealthDataList) response;
                onMotherWeightLoaded();
            }
        });
    }

    protected void onMotherWeightLoaded() {

    }

    /**
     * 加载母亲胸围。
     */
    protected void loadMotherChest() {
        // CHEST_PERIMETER is shared with loadBabyChest. The request class, mother versus baby, is
        // what separates the two.
        RequestHelper.sendRequest(getActivity(), new ReqSearchMotherDataList(getActivity(), ReqBaseSearch.StatisticalTarget.CHEST_PERIMETER), new RequestCallback(getActivity()) {

            @Override
            public void onResponse(ResponseData response) {
                motherChestList = (RespSearchHealthDataList) response;
                onMotherChestLoaded();
            }
        });
    }

    protected void onMotherChestLoaded() {

    }

    /**
     * 加载母亲腰围列表。
     */
    protected void loadMotherWaist() {
        RequestHelper.sendRequest(getActivity(), new ReqSearchMotherDataList(getActivity(), ReqBaseSearch.StatisticalTarget.WAIST_PERIMETER), new RequestCallback(getActivity()) {

            @Override
            public void onResponse(ResponseData response) {
                motherWaistList = (RespSearchHealthDataList) response;
                onMotherWaistLoaded();
            }
        });
    }

    protected void onMotherWaistLoaded() {

    }

    /**
     * 加载母亲臀围。
     */
    protected void loadMotherHips() {
        // Follows the same pattern as the other mother loaders, storing the reply into
        // motherHipsList.
        RequestHelper.sendRequest(getActivity(), new ReqSearchMotherDataList(getActivity(), ReqBaseSearch.StatisticalTarget.HIPS_PERIMETER), new RequestCallback(getActivity()) {
            @Override
            public void onResponse(ResponseData response) {
                motherHipsList = (RespSearchHealthDataList) response;
                onMotherHipsLoaded();
            }
        });
    }

    protected void onMotherHipsLoaded() {

    }

    /**
     * Requires userInfo to be non-null, because it is read without a check. Calling this from
     * onUserInfoLoaded or later satisfies that. Each child sends five requests, so two children
     * send ten, and every reply is filed by the child's position.
     */
    protected void loadBabyData() {

        // A null children list sends nothing, and an empty list leaves the loop without running.
        if (userInfo.getChildrenInfo() != null) {
            for (int i = 0; i < userInfo.getChildrenInfo().size(); i++) {
                loadBabyRecord(i);
                loadBabyHeight(i);
                loadBabyWeight(i);
                loadBabyHead(i);
                loadBabyChest(i);

            }
        }
    }

    /**
     * 加载宝宝记录列表。
     *
     * @param index    索引。
     */
    private void loadBabyRecord(final int index) {
        // The child's value is read from userInfo when the request is built, and the index is
        // captured so the reply lands in that child's slot.
        RequestHelper.sendRequest(getActivity(), new ReqSearchBabyData(getActivity(), userInfo.getChildrenInfo().get(index).getValue()), new RequestCallback(getActivity()) {
            @Override
            public void onResponse(ResponseData response) {
                // Replies come back in any order, so each one goes to its child's slot.
                putAt(babyDataList, index, (RespSearchHealthData) response);
                onBabyRecordLoaded(index);
            }
        });
    }

    /**
     * The index matches the child's position in userInfo's children list and in babyDataList.
     * Slots for other children may still be null.
     */
    protected void onBabyRecordLoaded(int index) {

    }

    /**
     * Puts the reply at the child's index, the slots before it staying null until theirs arrive.
     */
    private static <T> void putAt(List<T> list, int index, T reply) {
        // Pads with nulls up to the index. For example, an empty list given index 2 grows to three
        // nulls and then slot 2 is set. A later reply for index 0 fills slot 0 and leaves the size
        // at 3. A second reply for the same index overwrites the first.
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, reply);
    }

    /**
     * 加载宝宝身高列表。
     *
     * @param index 索引。
     */
    private void loadBabyHeight(final int index) {
        // Same pattern as loadBabyRecord, but for the BODY_HEIGHT list, stored into
        // babyHeightLists.
        RequestHelper.sendRequest(getActivity(), new ReqSearchBabyDataList(getActivity(), ReqBaseSearch.StatisticalTarget.BODY_HEIGHT, userInfo.getChildrenInfo().get(index).getValue()), new RequestCallback(getActivity()) {
            @Override
            public void onResponse(ResponseData response) {
                putAt(babyHeightLists, index, (RespSearchHealthDataList) response);
                onBabyHeightLoaded(index);
            }
        });
    }

    /**
     * When this runs, babyHeightLists has at least index + 1 entries, though earlier slots may be
     * null.
     */
    protected void onBabyHeightLoaded(int index) {

    }

    /**
     * 加载宝宝体重列表。
     *
     * @param index 索引。
     */
    private void loadBabyWeight(final int index) {
        RequestHelper.sendRequest(getActivity(), new ReqSearchBabyDataList(getActivity(), ReqBaseSearch.StatisticalTarget.BODY_WEIGHT, userInfo.getChildrenInfo().get(index).getValue()), new RequestCallback(getActivity()) {
            @Override
            public void onResponse(ResponseData response) {
                putAt(babyWeightLists, index, (RespSearchHealthDataList) response);
                onBabyWeightLoaded(index);
            }
        });
    }

    protected void onBabyWeightLoaded(int index) {

    }

    /**
     * 加载宝宝头围列表。
     *
     * @param index 索引。
     */
    private void loadBabyHead(final int index) {
        RequestHelper.sendRequest(getActivity(), new ReqSearchBabyDataList(getActivity(), ReqBaseSearch.StatisticalTarget.HEAD_PERIMETER, userInfo.getChildrenInfo().get(index).getValue()), new RequestCallback(getActivity()) {
            @Override
            public void onResponse(ResponseData response) {
                putAt(babyHeadLists, index, (RespSearchHealthDataList) response);
                onBabyHeadLoaded(index);
            }
        });
    }

    protected void onBabyHeadLoaded(int index) {

    }

    /**
     * 加载宝宝胸围列表。
     *
     * @param index 索引。
     */
    private void loadBabyChest(final int index) {
        RequestHelper.sendRequest(getActivity(), new ReqSearchBabyDataList(getActivity(), ReqBaseSearch.StatisticalTarget.CHEST_PERIMETER, userInfo.getChildrenInfo().get(index).getValue()), new RequestCallback(getActivity()) {
            @Override
            public void onResponse(ResponseData response) {
                putAt(babyChestLists, index, (RespSearchHealthDataList) response);
                onBabyChestLoaded(index);
            }
        });
    }

    protected void onBabyChestLoaded(int index) {

    }

    /**
     * Calls super first so the fragment's own visibility handling runs before the field is
     * updated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    /**
     * The cache observer may deliver entries under other names, so only the entry whose name
     * equals the user info key is parsed. Other entries are ignored.
     */
    @Override
    protected void onCacheDataLoaded(CacheDataEntity pCacheDataEntity) {
        if (TextUtils.equals(getString(R.string.shared_preference_user_info), pCacheDataEntity.getmName())) {
            // fastjson builds a new UserInfo from the stored JSON text, replacing any earlier
            // object before the hook fires.
            userInfo = JSON.parseObject(pCacheDataEntity.getmData(), UserInfo.class);
            onUserInfoLoaded();
        }
    }

    /**
     * userInfo is already set here, which makes this a suitable point for a subclass to call
     * loadBabyData.
     */
    protected void onUserInfoLoaded() {

    }

    /**
     * 获取选中的角色按钮的ID。
     *
     * @return 选中的角色按钮的ID。
     */
    public abstract int getCheckedRoleId();
}
