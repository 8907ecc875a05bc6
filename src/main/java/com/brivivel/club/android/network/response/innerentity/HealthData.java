package com.brivivel.club.android.network.response.innerentity;

import com.brivivel.club.android.network.response.base.RespBaseSearchResult;

/**
 * 一天的健康记录（妈妈或宝宝）：statTime 为日期 yyyy-MM-dd，relateCode 为记录编码（修改和附加图片用）。
 * 妈妈：01 体重、02 体温、05 血糖、06 血压、07 睡眠、10 胸围、11 腰围、12 臀围、dataInfo1 健康建议；
 * 宝宝：01 体重、03 身长、10 胸围、11 头围、20/21 喂养、27 脐带、30/31/32 黄疸/湿疹/红臀、
 * 35/36/37 病名/生病日期/天数，fileFlag 为图片数。
 */
public class HealthData extends RespBaseSearchResult {

    private String relateCode;
    private String statTime;
    private String statValue01;
    private String statValue02;
    private String statValue03;
    private String statValue05;
    private String statValue06;
    private String statValue07;
    private String statValue10;
    private String statValue11;
    private String statValue12;
    private String statValue20;
    private String statValue21;
    private String statValue27;
    private String statValue30;
    private String statValue31;
    private String statValue32;
    private String statValue35;
    private String statValue36;
    private String statValue37;
    private int fileFlag;
    private String dataInfo1;
    private String birthdate;
    private String imageDesc;
    private String dataSummary;
    private String imageInfo;

    public String getRelateCode() {
        return relateCode;
    }

    public void setRelateCode(String relateCode) {
        this.relateCode = relateCode;
    }

    public String getStatTime() {
        return statTime;
    }

    public void setStatTime(String statTime) {
        this.statTime = statTime;
    }

    public String getStatValue01() {
        return statValue01;
    }

    public void setStatValue01(String statValue01) {
        this.statValue01 = statValue01;
    }

    public String getStatValue02() {
        return statValue02;
    }

    public void setStatValue02(String statValue02) {
        this.statValue02 = statValue02;
    }

    public String getStatValue03() {
        return statValue03;
    }

    public void setStatValue03(String statValue03) {
        this.statValue03 = statValue03;
    }

    public String getStatValue05() {
        return statValue05;
    }

    public void setStatValue05(String statValue05) {
        this.statValue05 = statValue05;
    }

    public String getStatValue06() {
        return statValue06;
    }

    public void setStatValue06(String statValue06) {
        this.statValue06 = statValue06;
    }

    public String getStatValue07() {
        return statValue07;
    }

    public void setStatValue07(String statValue07) {
        this.statValue07 = statValue07;
    }

    public String getStatValue10() {
        return statValue10;
    }

    public void setStatValue10(String statValue10) {
        this.statValue10 = statValue10;
    }

    public String getStatValue11() {
        return statValue11;
    }

    public void setStatValue11(String statValue11) {
        this.statValue11 = statValue11;
    }

    public String getStatValue12() {
        return statValue12;
    }

    public void setStatValue12(String statValue12) {
        this.statValue12 = statValue12;
    }

    public String getStatValue20() {
        return statValue20;
    }

    public void setStatValue20(String statValue20) {
        this.statValue20 = statValue20;
    }

    public String getStatValue21() {
        return statValue21;
    }

    public void setStatValue21(String statValue21) {
        this.statValue21 = statValue21;
    }

    public String getStatValue27() {
        return statValue27;
    }

    public void setStatValue27(String statValue27) {
        this.statValue27 = statValue27;
    }

    public String getStatValue30() {
        return statValue30;
    }

    public void setStatValue30(String statValue30) {
        this.statValue30 = statValue30;
    }

    public String getStatValue31() {
        return statValue31;
    }

    public void setStatValue31(String statValue31) {
        this.statValue31 = statValue31;
    }

    public String getStatValue32() {
        return statValue32;
    }

    public void setStatValue32(String statValue32) {
        this.statValue32 = statValue32;
    }

    public String getStatValue35() {
        return statValue35;
    }

    public void setStatValue35(String statValue35) {
        this.statValue35 = statValue35;
    }

    public String getStatValue36() {
        return statValue36;
    }

    public void setStatValue36(String statValue36) {
        this.statValue36 = statValue36;
    }

    public String getStatValue37() {
        return statValue37;
    }

    public void setStatValue37(String statValue37) {
        this.statValue37 = statValue37;
    }

    public int getFileFlag() {
        return fileFlag;
    }

    public void setFileFlag(int fileFlag) {
        this.fileFlag = fileFlag;
    }

    public String getDataInfo1() {
        return dataInfo1;
    }

    public void setDataInfo1(String dataInfo1) {
        this.dataInfo1 = dataInfo1;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public String getDataSummary() {
        return dataSummary;
    }

    public void setDataSummary(String dataSummary) {
        this.dataSummary = dataSummary;
    }

    public String getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(String imageInfo) {
        this.imageInfo = imageInfo;
    }
}
