/*
 * Shows the product's clause items as a checklist in the last step of the insurance flow and
 * submits the finished order. onActivityCreated creates the adapter, then either requests the
 * clause list or shows the items already held in activity.attachInsurance. onLoadData can also
 * restore the items from the cache; onCacheDataLoaded parses them back into
 * activity.attachInsurance, and onDataLoaded then pushes the list into the adapter. Pressing next
 * submits only when the adapter reports every item checked. A successful submit caches the items
 * under ATTACH_INSURANCE and then calls refreshActivity.
 */
package com.brivivel.club.android.ui.insurance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.database.entity.CacheDataEntity;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.search.ReqSearchClauseItem;
import com.brivivel.club.android.network.response.RespSearchAttachInsurance;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.ui.adapter.InsuranceNoticeAdapter;
import com.brivivel.club.android.ui.view.ProcessHeadView;

/**
 * 生成投保单.
 */
@ContentView(R.layout.fragment_insurace_information_three)
public class InsuranceAttachFragment extends InsuranceInfoFragment {
	
	/**
	 * Cache key for the clause items. It is passed as is to loadCache and cacheValue, but a loaded
	 * entry's name is matched against prefixKey(ATTACH_INSURANCE).
	 */
	public static final String ATTACH_INSURANCE = "ATTACH_INSURANCE";
	
	@ViewInject(R.id.phv_head)
	private ProcessHeadView processHead;
	@ViewInject(R.id.lv_listview)
	private ListView attachListView;
	@ViewInject(R.id.text_title)
	private TextView titleView;
	
	private InsuranceNoticeAdapter attachAdapter;
	
	@Override
	protected void onLoadData() {
		super.onLoadData();
		// Adds one to the current page before highlighting, so a current page of 2 out of 3
		// highlights step 3.
		processHead.highlightProcess(activity.getPageCount(), activity.getCurrentPage() + 1);
		
		// Cached attachments exist only after a successful submit, which is why they are loaded
		// only when dataCode is set.
		if(!TextUtils.isEmpty(activity.dataCode)){
			loadCache(ATTACH_INSURANCE);
		}
	}
	@Override
	protected void onCacheDataLoaded(CacheDataEntity pCacheDataEntity) {
		super.onCacheDataLoaded(pCacheDataEntity);
		
		// The base class can deliver other cached entries through this callback, so only the entry
		// whose name equals the prefixed key is parsed.
		if(TextUtils.equals(pCacheDataEntity.getmName(), prefixKey(ATTACH_INSURANCE))){
			activity.attachInsurance = JSON.parseObject(pCacheDataEntity.getmData(), RespSearchAttachInsurance.class);
			onDataLoaded();
		}
	}
	@Override
	public void onDataLoaded() {
		// A null result list leaves the adapter's data unchanged. Both callers in this class reach
		// this only after attachInsurance has been assigned or checked to be non-null.
		if(activity.attachInsurance.getResultList() != null)
			attachAdapter.setData(activity.attachInsurance.getResultList());
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleView.setText(activity.productInfo.getDataName());
		// The adapter is created only on the first call; later calls keep the existing adapter and
		// the data already in it.
		if(attachAdapter == null){
			attachAdapter = new InsuranceNoticeAdapter(getActivity(), activity);
			attachListView.setAdapter(attachAdapter);
		}
		
		// The clause list is fetched only when the form holds no items yet; the items it holds (an
		// edited or bought-again order's answers) are shown as they are.
		// The callback writes into activity.attachInsurance, making one when there is none.
		if(activity.attachInsurance == null
				|| activity.attachInsurance.getResultList() == null
				|| activity.attachInsurance.getResultList().size() == 0){
			RequestHelper.sendRequest(activity, new ReqSearchClauseItem(activity, activity.productInfo.getDataCode()),
					new RequestCallback(activity){
				@Override
				public void onResponse(ResponseData pResponse) {
					if(activity.attachInsurance == null){
						activity.attachInsurance = new RespSearchAttachInsurance();
					}
					// Only the result list is replaced, so any other fields of an existing
					// attachInsurance keep their values.
					activity.attachInsurance.setResultList(((RespSearchAttachInsurance) pResponse).getResultList());
					attachAdapter.setData(activity.attachInsurance.getResultList());
				}
			});
		} else {
			onDataLoaded();
		}
	}
	
	private void submitInsurance(){
		// A second submit is blocked while the previous request is still pending or running; a
		// request is sent only when none exists or the last one has finished.
		if(loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED){
			// The order is built from the activity's current data first, because update() is then
			// taken from it as the request body.
			activity.buildInsuranceOrder();
			loadTask = RequestHelper.sendRequest(activity, new ReqBaseDataProc(activity, activity.insuranceOrder.update()),
					new RequestCallback(activity){
				@Override
				public void onResponse(ResponseData pResponse) {
					BaseResponse resp = (BaseResponse) pResponse;
					if(resp.getReturnMsg().isSuccess()){
						// Items are cached only on success, so a later onLoadData with dataCode
						// set restores the submitted answers.
						cacheValue(ATTACH_INSURANCE, activity.attachInsurance);
						refreshActivity();
					} else {
						onFailure(resp.getReturnMsg().getMessage());
					}
				}
			});
		}
	}
	/**
	 * 生成投保单.
	 */
	@OnClick(R.id.next_button)
	private void onNextClicked() {
		// If any item is unchecked, a toast asks the user to finish the selections and no request
		// is sent.
		if (attachAdapter.isAllChecked()) {
			submitInsurance();
		} else {
			ToastUtil.show(activity, getString(R.string.please_complete_selector));
		}
	}
}
