/*
 * Describes a goods order, sent as a submit on the deal_orders_goods model. It has no constructor
 * with arguments, so callers fill it through setters. Anything left unset keeps its default: null
 * strings, 0 copies and a 0f price.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * 普通商品下单
 */
public class CommonProduct extends BaseDataEntity {
    private String goodsCode;       // 商品编码
    /**
     * Zero until setGoodsNum is called; nothing here checks that it is positive.
     */
    private int goodsNum;           // 商品份数
    private String dataDesc;        // 留言
    private String dataItemList;    // 手机号
    private float amount1;          // 单价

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

    public String getDataDesc() {
        return dataDesc;
    }

    public void setDataDesc(String dataDesc) {
        this.dataDesc = dataDesc;
    }

    public String getDataItemList() {
        return dataItemList;
    }

    public void setDataItemList(String dataItemList) {
        this.dataItemList = dataItemList;
    }

    public float getAmount1() {
        return amount1;
    }

    public void setAmount1(float amount1) {
        this.amount1 = amount1;
    }

    @Override
    public String getDataModel() {
        return "deal_orders_goods";
    }

    @Override
    protected OperateType getOperateType() {
        // Fixed submit; setOpType on the base class is the only way to send another operation.
        return OperateType.SUBMIT;
    }
}
