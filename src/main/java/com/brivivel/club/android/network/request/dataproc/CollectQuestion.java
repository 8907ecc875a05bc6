/*
 * A Collect whose type string is "question". As with articles, dataSummary is stored as dataInfo
 * by the parent constructor.
 */
package com.brivivel.club.android.network.request.dataproc;

/**
 * Collects a question with its reply.
 */
public class CollectQuestion extends Collect {

    public CollectQuestion(String dataName, String dataLable, String imageInfo, String dataShowUrl, String dataSummary) {
        super(dataName, dataLable, imageInfo, dataShowUrl, dataSummary);
    }

    @Override
    protected String initDataType() {
        return "question";
    }
}
