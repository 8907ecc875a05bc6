/*
 * Shows how much of an insurance order is charged to the oil card and whether that charge is below
 * the amount held by the host activity. onCreate starts an async cache read of the user info, and
 * onCacheDataLoaded then parses it, shows the cost and the remainder, sets the order's business
 * code and picks which buttons to show. Submitting asks for confirmation in a dialog, then sends
 * the order unless a request is still running. A successful submit, or a successful "other pay"
 * request started with code 3278, refreshes user info and closes the activity with RESULT_OK.
 */
package com.brivivel.club.android.ui.insurance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanratix.android.ui.view.MyButton;
import com.lanratix.android.util.PreferencesUtils;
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
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.UserInfo;
import com.brivivel.club.android.ui.activity.growup.ApplyOtherPayActivity;
import com.brivivel.club.android.ui.activity.growup.NoticeInsuranceActivity;
import com.brivivel.club.android.ui.dialog.BaseDialog;
import com.brivivel.club.android.ui.dialog.TextDialog;
import com.brivivel.club.android.ui.view.ProcessHeadView;
import com.brivivel.club.android.helper.AppUtils;

import java.text.DecimalFormat;

@ContentView(R.layout.fragment_fill_oil_card_balance)
public class FillOilCardBalanceFragment extends InsuranceInfoFragment
{	
	// UI references.
	@ViewInject(R.id.phv_head)
	private ProcessHeadView processHeadView;

	@ViewInject(R.id.ll_btn_container)
	private View buttonContainer;

	@ViewInject(R.id.insurace_information_next)
	private MyButton nextButton;
	
	@ViewInject(R.id.tv_cost)
	private TextView costView;
	
	@ViewInject(R.id.oil_card_fill_enough_pay_balance)
	private TextView balanceView;
	
	// User info loaded from the cache
	private UserInfo userInfo;
	
	@Override
	public String getTitle(Context context) 
	{
		return context.getString(R.string.cost_oil_card);
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Reads the cache entry keyed by the stored user id and the user-info name;
		// onCacheDataLoaded below acts only on the entry with that name.
		CacheDataDAO.getInstance(null).getCacheDataAsync(
				PreferencesUtils.getString(activity, R.string.shared_preference_user_id),
				getString(R.string.shared_preference_user_info));
	}

	@Override
	protected void onLoadData()
	{
		super.onLoadData();    
		// hl process - current step
		processHeadView.highlightProcess(activity.getPageCount(), activity.getCurrentPage() + 1);
	}	
	
	@Override
	protected void onCacheDataLoaded(CacheDataEntity pCacheDataEntity)
	{
		// load user information
		if (TextUtils.equals(getString(R.string.shared_preference_user_info), pCacheDataEntity.getmName())) 
		{
			// userInfo stays null until this runs, and callService depends on it.
			userInfo = JSON.parseObject(pCacheDataEntity.getmData(), UserInfo.class);
			
			// total cost of cost oil amount
			DecimalFormat df = new DecimalFormat(".00");
			costView.setText(String.format(getString(R.string.oil_card_f), 
					df.format(activity.insuranceOrder.getAmount3())));
			
			// show/hide buttons
			if (activity.insuranceOrder.getAmount3() < activity.amount) 
			{
				// Clears the flag so that a value left over from an earlier load does not carry
				// into the submitted order.
				activity.insuranceOrder.setBizCode("");
				
				// The calculated Balance
				balanceView.setText(Html.fromHtml(
						String.format(getString(R.string.oil_card_balance), 
								df.format((activity.amount - activity.insuranceOrder.getAmount3())))));
				
				// show NEXT button
				nextButton.setVisibility(View.VISIBLE);				
				buttonContainer.setVisibility(View.GONE);
			}
			else 
			{
				// balance does not cover the amount
				activity.insuranceOrder.setBizCode(activity.getString(R.string.not_enough));
				
				// The calculated Balance
				balanceView.setText(Html.fromHtml(
						getString(R.string.remain_not_enough)));
				
				// show CALL service and APPLY for other pay button
				nextButton.setVisibility(View.GONE);				
				buttonContainer.setVisibility(View.VISIBLE);
			}
		}
	}	
	
    /**
     * this button call customer service for help 
     */
    @OnClick(R.id.tv_call)
    private void callService() 
    {
		AppUtils.callPhone(activity, userInfo.getCustServicePhone());
    }
    
    /**
     * apply others to pay some of money 
     */
    @OnClick(R.id.tv_apply_other_pay)
    private void onApplyOtherPayClick()
    {
    	Intent intent = new Intent(activity, ApplyOtherPayActivity.class);
    	intent.putExtra("AMOUNT", activity.insuranceOrder.getAmount3());
    	intent.putExtra("RELATE_CODE", activity.insuranceOrder.getDataCode());
    	
    	// Request code 3278 must match the case in onActivityResult, or the result is ignored.
    	startActivityForResult(intent, 3278);
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode)
		{
		case 3278:
			// Only RESULT_OK closes this screen; a cancel keeps the user here, and any other
			// result code is reported as a failure.
			switch (resultCode)
			{
			case Activity.RESULT_OK:
				ToastUtil.show(activity, getString(R.string.apply_other_pay_success));
				returnToNotice();				
				break;
				
			case Activity.RESULT_CANCELED:
				ToastUtil.show(activity, getString(R.string.apply_other_pay_cancel));
				break;
				
			default:
				ToastUtil.show(activity, getString(R.string.apply_other_pay_fail));
				break;
			}
			
			break;
			
		default:
			break;
		}
		
	}
	

	/**
	 * Serves both the next button and the "had apply" button, so the business code is recomputed
	 * here with the same comparison as onCacheDataLoaded rather than trusting the earlier value.
	 */
	@OnClick({R.id.insurace_information_next, R.id.tv_had_apply})
	private void onSubmitClick()
	{
		// confirm dialog before submitting the order
		final TextDialog lDialog = TextDialog.getInstance(activity);
		lDialog.setTitle(Html.fromHtml(getString(R.string.red_prompt)));
		lDialog.setTitleGravity(Gravity.LEFT);
		
		// balance covers the amount
		if (activity.insuranceOrder.getAmount3() < activity.amount) 
		{
			activity.insuranceOrder.setBizCode("");
			
			// Passes amount3 boxed as a Float so that it can fill the format placeholders in the
			// prompt string.
			lDialog.setMessage(Html.fromHtml(
					String.format(getString(R.string.commit_order_tip), 
					Float.valueOf(activity.insuranceOrder.getAmount3()))));
		}
		else
		{
			// balance does not cover the amount
			activity.insuranceOrder.setBizCode(getString(R.string.not_enough));
			
			lDialog.setMessage(Html.fromHtml(
					String.format(getString(R.string.commit_not_enough_order_tip), 
							Float.valueOf(activity.insuranceOrder.getAmount3()))));
		}

		lDialog.setDefaultDoubleButtons(new BaseDialog.OnDialogBtnClickListener()
		{
			@Override
			public void onLeftClick(View v, BaseDialog dialog)
			{
				dialog.dismissDialog();
			}

			@Override
			public void onRightClick(View v, BaseDialog dialog)
			{
				// perform order submit
				if ((null == loadTask) || (AsyncTask.Status.FINISHED == loadTask.getStatus()))
				{
					// Sends the order's submit payload; the returned task is kept in loadTask for
					// the check above.
					loadTask = RequestHelper.sendRequest(activity, 
							new ReqBaseDataProc(activity, activity.insuranceOrder.submit()),
							new RequestCallback(activity) {
								@Override
								public void onSuccess(ResponseData pResponse)
								{
									BaseResponse resp = (BaseResponse) pResponse;  
									if (resp.getReturnMsg().isSuccess())
									{  
										returnToNotice();
									}
									else
									{
										// A response whose return message is not a success goes
										// through the same onFailure path as a request failure,
										// using the server's message.
										onFailure(resp.getReturnMsg().getMessage()); 
									}
								}

								@Override
								public void onFailure(String msg)
								{
									super.onFailure(msg);
								}
							});    // end of task

					dialog.dismissDialog();
				}	  // end of task start 
			} // end of positive button click
		});	
	}
	
	/**
	 * convert back to notice screen 
	 */
	private void returnToNotice()
	{
		// refresh user information
		AppUtils.refreshUserInfo(activity);	
		
		// return to Notice screen		
		activity.setResult(Activity.RESULT_OK, new Intent(activity, NoticeInsuranceActivity.class));
		activity.finish();
	}
}
