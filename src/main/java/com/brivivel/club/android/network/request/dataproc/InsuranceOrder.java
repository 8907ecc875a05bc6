/*
 * Insurance order request for the deal_orders_main model whose reported operation type is CREATE,
 * while submit() and update() write opType directly on the same object. Insured-person entries
 * build up in dataList through reset, addDataItem and addDataItems. getDataItemList turns that
 * list into a JSON array string with fastjson each time it is called. It ignores the dataItemList
 * field that setDataItemList stores, so callers fill the list rather than set the string.
 */
package com.brivivel.club.android.network.request.dataproc;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class InsuranceOrder extends BaseDataEntity {
    /**
     * <p>
     *    已存保险单号，如果未空表示创建新单，不为空表示更新订单；
     * </p>
     */
    private String dataCode;

    /**
     * 保险单对外名称，对外界面展示用(主险名称+附加险名称）。
     */
    private String dataName;

    /**
     * 险种编号
     */
    private String goodsCode;

    /**
     * 购买份数，默认为1
     */
    private int goodsNum = 1;

    /**
     * 缴费期，有选择时如实填写，不涉及时为空
     */
    private int payLong;

    /**
     * 保费：前端计算展示，实际保险费用由终端在提交发起支付时计算更新；
     */
    private float amount1;

    /**
     * 套餐名称，不涉及填空
     */
    private String bizCode;

    private float amount2;

    private float amount3;

    private float amount4;

    /**
     * 其他说明信息，非必填，需要描述的时候填写，选填
     */
    private String fileDesc;

    /** 影像(图)标识 */
    private int fileFlag;   // 0 : 没有图，  1 : 有图

    /**
     * 被保人信息集合
     */
    private String dataItemList;

    /**
     * Starts empty, so if nothing is added the getter returns "[]". Adds accumulate across calls
     * until reset() is called.
     */
    private List<Object> dataList = new ArrayList<>();




    public float getAmount4() {
        return amount4;
    }

    public void setAmount4(float amount4) {
        this.amount4 = amount4;
    }

    public float getAmount3() {
        return amount3;
    }

    public void setAmount3(float amount3) {
        this.amount3 = amount3;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    /**
     * Empties the entry list so a reused order does not send earlier insured entries again.
     */
    public void reset() {
        dataList.clear();
    }

    /**
     * Null items are skipped, so they never show up as null entries in the JSON array.
     */
    public void addDataItem(Object data) {
        if (data != null) {
            dataList.add(data);
        }
    }

    /**
     * Raw List: its elements are appended in order whatever their type. A null list is ignored,
     * but null elements inside a non-null list are kept.
     */
    public void addDataItems(List datas) {
        if (datas != null) {
            this.dataList.addAll(datas);
        }
    }

    /**
     * Sets opType to SUBMIT's name and returns this for chaining. update() does the same with
     * UPDATE, and the last call wins.
     */
    public InsuranceOrder submit() {
        opType = OperateType.SUBMIT.getName();
        return this;
    }

    public InsuranceOrder update() {
        opType = OperateType.UPDATE.getName();
        return this;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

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

    public String getFileDesc() {
        return fileDesc;
    }

    public void setFileDesc(String fileDesc) {
        this.fileDesc = fileDesc;
    }

    public int getFileFlag() {
        return fileFlag;
    }

    public void setFileFlag(int fileFlag) {
        this.fileFlag = fileFlag;
    }

    /**
     * Built from dataList at call time, so adding items later changes the result; for example, two
     * added objects give a two-element JSON array.
     */
    public String getDataItemList() {
        return JSON.toJSONString(dataList);
    }

    public void setDataItemList(String dataItemList) {
        this.dataItemList = dataItemList;
    }

    @Override
    public String getDataModel() {
        return "deal_orders_main";
    }

    @Override
    protected OperateType getOperateType() {
        // Only the reported default; submit() and update() bypass it by assigning opType
        // themselves.
        return OperateType.CREATE;
    }

}
