/*
 * Groups the callback contracts the order screen uses. ButtonHandler implementations draw the two
 * buttons and react to clicks. OrderRequests implementations send requests whose parameters are
 * typed by a BaseDataEntity subtype. FinishListener receives the outcome as a status and a
 * product.
 */
package com.brivivel.club.android.ui.activity.order.callback;

import android.content.Context;
import android.widget.LinearLayout;

import com.lanratix.android.ui.view.MyButton;
import com.brivivel.club.android.network.request.dataproc.BaseDataEntity;
import com.brivivel.club.android.network.response.innerentity.ProductInfo;

/**
 * 处理 Callback 的统一类
 */
public interface OrderCallbacks {

    /**
     * 用来接受处理完成通知的回调
     */
    public interface FinishListener {
        /**
         * status says what the screen does next (0 close, 1 edit, 2 cancel, 3 buy again).
         */
        public void onFinished(int status, ProductInfo result);
    }

    /**
     * 处理请求的各个方法
     */
    public interface OrderRequests<T extends BaseDataEntity> {

        /**
         * Every request method takes the Context first. The methods ending in ByCode take a goods
         * code string instead of a typed parameter object.
         */
        public void request(Context context, T params);

        public void requestWithNote(Context context, T params, String note);

        public void editByCode(Context context, String goodsCode, String note);

        public void cancel(Context context, T params, String remark);

        public void buyAgainByCode(Context context, String goodsCode, String note);

        public void confirm(Context context, T params, String remark);

        public void confirmByCode(Context context, String goodsCode, String note);

        public void delete(Context context, T params, String note);
    }

    /**
     * 处理按钮绘制与绑定方法
     */
    public interface ButtonHandler {

        /**
         * PendingSureButtons fills its request data in this method, so for that handler it must
         * run before onLeftClick or onRightClick.
         */
        public void bindButtons(LinearLayout buttons, MyButton right, MyButton left);

        public void onLeftClick();

        public void onRightClick();
    }
}
