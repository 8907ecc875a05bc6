/*
 * Turns order button clicks into server work and reports each outcome to one FinishListener as a
 * status code plus an optional product. Every method that takes a T opens the same confirmation
 * dialog, and only its right button sends the data-processing request. A successful reply shows
 * the server message as a toast and reports status 0, while a failed one goes to the callback's
 * onFailure with no listener call. editByCode and buyAgainByCode search products by code and
 * report status 1 or 3. notifyCompleted reports status 2 without any request.
 */
package com.brivivel.club.android.ui.activity.order.buttons;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;

import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.BaseDataEntity;
import com.brivivel.club.android.network.request.search.ReqSearchProducts;
import com.brivivel.club.android.network.response.RespSearchProducts;
import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.ProductInfo;
import com.brivivel.club.android.ui.activity.order.callback.OrderCallbacks;
import com.brivivel.club.android.ui.dialog.BaseDialog;
import com.brivivel.club.android.ui.dialog.TextDialog;

/**
 * des：对请求回调和模板响应结果对一系列处理和转发
 * <br>捕获商品信息
 *
 * @param <T> 各种处理请求都数据模板
 */
public class OrderActionHandler<T extends BaseDataEntity> implements OrderCallbacks.OrderRequests<T> {

    /**
     * May be null; notifyListener checks it, so results are then dropped quietly.
     */
    private OrderCallbacks.FinishListener listener;

    public OrderActionHandler(OrderCallbacks.FinishListener mFinshListener) {
        this.listener = mFinshListener;
    }

    @Override
    public void requestWithNote(Context mContext, T mData, String mInfo) {
        showConfirmDialog(mContext, mData, mInfo);
    }

    @Override
    public void cancel(Context mContext, T mData, String mInfo) {
        showConfirmDialog(mContext, mData, mInfo);
    }

    @Override
    public void confirm(Context mContext, T mData, String mInfo) {
        showConfirmDialog(mContext, mData, mInfo);
    }

    @Override
    public void editByCode(Context mContext, String productId, String mInfo) {
        // Status 1 tells the listener the product was fetched for editing.
        searchProduct(mContext, productId, mInfo, 1);
    }

    @Override
    public void buyAgainByCode(Context mContext, String productId, String mInfo) {
        // Same lookup as editByCode, but the listener receives status 3.
        searchProduct(mContext, productId, mInfo, 3);
    }

    @Override
    public void confirmByCode(Context mContext, String productId, String mInfo) {
    }

    @Override
    public void delete(Context mContext, T mData, String mInfo) {
        showConfirmDialog(mContext, mData, mInfo);
    }

    @Override
    public void request(final Context mContext, T mData) {
        // Unlike the four dialog methods, request sends at once with no confirmation step.
        sendDataRequest(mContext, mData);
    }

    /**
     * 直接提交数据处理请求
     */
    void sendDataRequest(final Context mContext, T mData) {
        RequestHelper.sendRequest(mContext, new ReqBaseDataProc(mContext, mData), new RequestCallback(mContext) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                // The cast assumes the reply to a ReqBaseDataProc is a BaseResponse.
                BaseResponse resp = (BaseResponse) pResponse;
                // Only a success flag in the return message leads to the toast and status 0;
                // otherwise the server message goes to onFailure and the listener hears nothing.
                if (resp.getReturnMsg().isSuccess()) {
                    ToastUtil.show(mContext, resp.getReturnMsg().getMessage());
                    notifyListener(0, null);
                } else {
                    onFailure(resp.getReturnMsg().getMessage());
                }
            }
        });
    }

    void showConfirmDialog(final Context mContext, final T mData, final String resToast) {
        TextDialog lDialog = TextDialog.getInstance(mContext);
        // The title resource is parsed as HTML, so styling in it is rendered.
        lDialog.setTitle(Html.fromHtml(mContext.getString(R.string.red_prompt)));
        lDialog.setTitleGravity(Gravity.LEFT);
        // The text passed as resToast is the dialog body shown before sending, not a toast.
        lDialog.setMessage(resToast);
        lDialog.setDefaultDoubleButtons(new BaseDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftClick(View v, BaseDialog dialog) {
                // Left button only dismisses, so cancelling the dialog sends nothing.
                dialog.dismissDialog();
            }

            @Override
            public void onRightClick(View v, BaseDialog dialog) {
                // Same reply handling as sendDataRequest; a change to success or failure handling
                // must be made in both places.
                RequestHelper.sendRequest(mContext, new ReqBaseDataProc(mContext, mData), new RequestCallback(mContext) {
                    @Override
                    public void onSuccess(ResponseData pResponse) {
                        BaseResponse resp = (BaseResponse) pResponse;
                        if (resp.getReturnMsg().isSuccess()) {
                            ToastUtil.show(mContext, resp.getReturnMsg().getMessage());
                            notifyListener(0, null);
                        } else {
                            onFailure(resp.getReturnMsg().getMessage());
                        }
                    }
                });
                // Dismissal follows the sendRequest call directly, not the onSuccess callback.
                dialog.dismissDialog();
            }
        });
    }

    /**
     * 捕获商品信息
     */
    void searchProduct(final Context mContext, String productId, final String resToast, final int status) {
        // status is passed through unchanged. Only the first entry of the result list reaches the
        // listener, or null when no product has the code.
        RequestHelper.sendRequest(mContext, new ReqSearchProducts(mContext, productId), new RequestCallback(mContext) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchProducts resp = (RespSearchProducts) pResponse;
                notifyListener(status, resp.getResultList().isEmpty() ? null : (ProductInfo) resp.getResultList().get(0));
            }
        });
    }

    /**
     * Public so button handlers such as PayOrderAction can report a status directly without a
     * request.
     */
    public void notifyListener(int status, ProductInfo mProductInfo) {
        if (listener != null) {
            listener.onFinished(status, mProductInfo);
        }
    }

    /**
     * Reports status 2 with a null product; no dialog or request is involved.
     */
    void notifyCompleted(Context mContext, String resToast) {
        notifyListener(2, null);
    }
}
