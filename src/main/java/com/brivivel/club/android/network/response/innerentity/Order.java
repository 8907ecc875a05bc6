/*
 * Holds one order record taken from a network response, with plain accessors for each field. The
 * string code in dataStatus and the int code in statusFlag are turned into string resource ids by
 * two nested enums, which scan their constants in declaration order and fall back to a fixed
 * constant when nothing matches. The record can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move every field in one fixed order,
 * including the three inherited fields dataClfy, dataId and dataName, and CREATOR rebuilds the
 * object from that stream.
 */
package com.brivivel.club.android.network.response.innerentity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.brivivel.club.android.R;
import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

public class Order extends RespBaseSearchResult implements Parcelable {
    private String dataCode;                // 投保单号
    private String dataType;                // 险种类型编码
    private String dataInfo;                // 险种类型描述
    private String orderCode;               // 订单编码
    private String imageInfo;               // 头像
    private String dataUrl1;                // 封面图片
    private String dataUrl2;
    private String goodsInfo;               // 商品名称
    /**
     * Compared as a string against the OrderStatus codes by getDataStatusText, so "4" and " 4" are
     * different codes.
     */
    private String dataStatus;              // 状态编码
    private float price1;                   // 单价
    private float price2;                   // 总价
    private float price3;                   // 优惠
    private int dataNum1;                   // 数量
    private long createTime;                // 创建时间
    private long finishTime;                // 取消/完成时间
    private int createFlag;                 // 是否评价
    private String statusClfy;              // 退款的状态分类
    private String statusInfo;              // 退款的描述
    private String createInfo;              // 创建者信息
    private String dataDesc;                // 描述
    private String relateInfo;              // 关联信息
    /**
     * Compared as an int against the OrderStatusFlag codes by getDataStatusExecText; the default 0
     * reads as STATUS_NO_POST.
     */
    private int statusFlag;                 // 执行状态

    private float discount1;                // 单个保费优惠
    private String goodsCode;               // 卡片编码
    private int payLong;                    // 多少分钟结账
    private float amount1;                  // 支付一次的保费金额
    private float amount2;                  // 支付总保费金额

    public int getPayLong() {
        return payLong;
    }

    public void setPayLong(int payLong) {
        this.payLong = payLong;
    }

    public float getAmount1() {
        return amount1;
    }

    public void setAmount1(float amount1) {
        this.amount1 = amount1;
    }

    public float getAmount2() {
        return amount2;
    }

    public void setAmount2(float amount2) {
        this.amount2 = amount2;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public float getDiscount1() {
        return discount1;
    }

    public void setDiscount1(float discount1) {
        this.discount1 = discount1;
    }

    public String getRelateInfo() {
        return relateInfo;
    }

    public void setRelateInfo(String relateInfo) {
        this.relateInfo = relateInfo;
    }

    public String getCreateInfo() {
        return createInfo;
    }

    public void setCreateInfo(String createInfo) {
        this.createInfo = createInfo;
    }

    public String getDataDesc() {
        return dataDesc;
    }

    public void setDataDesc(String dataDesc) {
        this.dataDesc = dataDesc;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(String imageInfo) {
        this.imageInfo = imageInfo;
    }

    public String getDataUrl1() {
        return dataUrl1;
    }

    public void setDataUrl1(String dataUrl1) {
        this.dataUrl1 = dataUrl1;
    }

    public String getDataUrl2() {
        return dataUrl2;
    }

    public void setDataUrl2(String dataUrl2) {
        this.dataUrl2 = dataUrl2;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public float getPrice1() {
        return price1;
    }

    public void setPrice1(float price1) {
        this.price1 = price1;
    }

    public float getPrice2() {
        return price2;
    }

    public void setPrice2(float price2) {
        this.price2 = price2;
    }

    public float getPrice3() {
        return price3;
    }

    public void setPrice3(float price3) {
        this.price3 = price3;
    }

    public int getDataNum1() {
        return dataNum1;
    }

    public void setDataNum1(int dataNum1) {
        this.dataNum1 = dataNum1;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public int getCreateFlag() {
        return createFlag;
    }

    public void setCreateFlag(int createFlag) {
        this.createFlag = createFlag;
    }

    public String getStatusClfy() {
        return statusClfy;
    }

    public void setStatusClfy(String statusClfy) {
        this.statusClfy = statusClfy;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public int getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(int statusFlag) {
        this.statusFlag = statusFlag;
    }

    // 订单状态，按 dataStatus 编码匹配，未匹配时为 NO_POST
    public enum OrderStatus {
        /**
         * The first argument is the string resource shown to the user and the second is the status
         * code; the constructor stores them in value and name in that order.
         */
        NO_POST(R.string.order_no_post, "0"),       // 待提交
        COMPLETE(R.string.has_completed, "1"),      // 已完成
        ORDER_POST(R.string.order_post, "5"),
        HAS_ACCEPTED(R.string.has_accepted, "4"),   // 已接单
        ORDER_IN(R.string.order_in, "2"),
        HAS_CANCELED(R.string.has_canceled, "-1"),  // 已取消
        HAS_REFUSED(R.string.has_refused,"-5");     // 已驳回

        /**
         * value holds the string resource id and name holds the code; the defaults are always
         * overwritten by the constructor.
         */
        protected int value = 0;
        protected String name = "";

        OrderStatus(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return this.value;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Only looks a status up and changes no state; TextUtils.equals makes a null code match no
         * constant, so a null or an unknown code such as "3" ends in the fallback, while "4"
         * returns HAS_ACCEPTED.
         */
        public static OrderStatus setValue(String code) {
            OrderStatus[] statuses = OrderStatus.values();

            for (OrderStatus status : statuses) {
                if (TextUtils.equals(status.getName(), code)) {
                    return status;
                }
            }

            return OrderStatus.NO_POST;
        }
    }

    /**
     * Example: dataStatus "-1" gives HAS_CANCELED and so R.string.has_canceled; a null dataStatus
     * gives R.string.order_no_post.
     */
    @StringRes
    public int getDataStatusText() {
        return OrderStatus.setValue(this.dataStatus).getValue();
    }

    /**
     * Example: statusFlag 7 gives STATUS_PENDING_SURE and R.string.state_pending_sure, and an
     * unlisted 9 gives STATUS_NO_FOUND and R.string.order_in.
     */
    @StringRes
    public int getDataStatusExecText() {
        return OrderStatusFlag.setValue(this.statusFlag).getValue();
    }

    // 执行状态，按 statusFlag 匹配，未匹配时为 STATUS_NO_FOUND
    public enum OrderStatusFlag {
        /**
         * Arguments are the string resource id first, then the int code that statusFlag is matched
         * against.
         */
        STATUS_NO_POST(R.string.order_no_post, 0),      // 待提交
        STATUS_SUBMIT(R.string.order_post, 5),
        STATUS_WAIT(R.string.order_wait, 3),
        STATUS_ADOPT(R.string.order_adopt, 6),
        STATUS_PENDING_SURE(R.string.state_pending_sure, 7), // 待确认
        STATUS_EFFECT(R.string.order__take_effect, 11),
        STATUS_RETURN(R.string.order_return, -3),       // 已退回
        STATUS_APPLY_CANCEL(R.string.order_apply_cancel, 8), // 申请撤销
        STATUS_PROCESS(R.string.order_in, 2),
        STATUS_FINISH(R.string.has_completed, 1),       // 已完成
        STATUS_RECEIVER(R.string.status_receiver, -7),  // 已接收
        /**
         * Shares code 1 with STATUS_FINISH, which is declared earlier, so setValue(1) always
         * returns STATUS_FINISH and never this constant.
         */
        STATUS_AGREE(R.string.has_agree, 1),            // 已同意
        STATUS_CANCEL(R.string.has_canceled, -1),       // 已取消
        STATUS_REFUSE(R.string.has_refused, -5),        // 已驳回
        /**
         * Fallback for unmatched codes; it shows the same text as STATUS_PROCESS, and a statusFlag
         * of exactly 10000 also matches it directly.
         */
        STATUS_NO_FOUND(R.string.order_in, 10000);

        protected int value = 0;
        protected int name = 0;

        OrderStatusFlag (int value, int name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return this.value;
        }

        public int getName() {
            return this.name;
        }

        /**
         * Compares the int code with ==, and the first constant in declaration order that matches
         * wins.
         */
        public static OrderStatusFlag setValue(int code) {
            OrderStatusFlag[] statuses = OrderStatusFlag.values();
            for (OrderStatusFlag status : statuses) {
                if (status.getName() == code) {
                    return status;
                }
            }

            return OrderStatusFlag.STATUS_NO_FOUND;
        }
    }

    /**
     * Zero tells the framework that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel data has no field names and is read back by position, so this order must match the
     * Parcel constructor exactly; a new field has to be added at the same place in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dataCode);
        dest.writeString(this.dataType);
        dest.writeString(this.dataInfo);
        dest.writeString(this.orderCode);
        dest.writeString(this.imageInfo);
        dest.writeString(this.dataUrl1);
        dest.writeString(this.dataUrl2);
        dest.writeString(this.goodsInfo);
        dest.writeString(this.dataStatus);
        dest.writeFloat(this.price1);
        dest.writeFloat(this.price2);
        dest.writeFloat(this.price3);
        dest.writeInt(this.dataNum1);
        dest.writeLong(this.createTime);
        dest.writeLong(this.finishTime);
        dest.writeInt(this.createFlag);
        dest.writeString(this.statusClfy);
        dest.writeString(this.statusInfo);
        dest.writeString(this.createInfo);
        dest.writeString(this.dataDesc);
        dest.writeString(this.relateInfo);
        dest.writeInt(this.statusFlag);
        dest.writeFloat(this.discount1);
        dest.writeString(this.goodsCode);
        dest.writeInt(this.payLong);
        dest.writeFloat(this.amount1);
        dest.writeFloat(this.amount2);
        // The three inherited fields come last here, after the fields this class declares.
        dest.writeString(this.dataClfy);
        dest.writeString(this.dataId);
        dest.writeString(this.dataName);
    }

    /**
     * Leaves strings null and numbers zero, so both status getters return R.string.order_no_post
     * until the fields are set.
     */
    public Order() {
    }

    /**
     * Reads the values in the same order that writeToParcel wrote them; a mismatch would shift
     * every later field into the wrong slot.
     */
    protected Order(Parcel in) {
        this.dataCode = in.readString();
        this.dataType = in.readString();
        this.dataInfo = in.readString();
        this.orderCode = in.readString();
        this.imageInfo = in.readString();
        this.dataUrl1 = in.readString();
        this.dataUrl2 = in.readString();
        this.goodsInfo = in.readString();
        this.dataStatus = in.readString();
        this.price1 = in.readFloat();
        this.price2 = in.readFloat();
        this.price3 = in.readFloat();
        this.dataNum1 = in.readInt();
        this.createTime = in.readLong();
        this.finishTime = in.readLong();
        this.createFlag = in.readInt();
        this.statusClfy = in.readString();
        this.statusInfo = in.readString();
        this.createInfo = in.readString();
        this.dataDesc = in.readString();
        this.relateInfo = in.readString();
        this.statusFlag = in.readInt();
        this.discount1 = in.readFloat();
        this.goodsCode = in.readString();
        this.payLong = in.readInt();
        this.amount1 = in.readFloat();
        this.amount2 = in.readFloat();
        this.dataClfy = in.readString();
        this.dataId = in.readString();
        this.dataName = in.readString();
    }

    /**
     * The framework looks up a static field with exactly this name to recreate Order objects and
     * arrays of them from a Parcel.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
