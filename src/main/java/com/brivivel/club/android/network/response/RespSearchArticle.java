/*
 * A single list of Article rows, the same shape as RespSearchActivitys. It stays null until
 * setResultList is called and is returned as stored.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.Article;

import java.util.List;

/**
 * Response of Article rows (grow-up and knowledge articles).
 */
public class RespSearchArticle extends BaseResponse {

    private List<Article> resultList;

    public List<Article> getResultList() {
        return resultList;
    }

    public void setResultList(List<Article> resultList) {
        this.resultList = resultList;
    }
}
