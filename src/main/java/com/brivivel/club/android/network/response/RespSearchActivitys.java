/*
 * Carries Article rows, like RespSearchArticle, so the same row type serves both activities and
 * articles. The list stays null until it is set.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.Article;

import java.util.List;

/**
 * Response of club activities; a row carries the same fields as an article.
 */
public class RespSearchActivitys extends BaseResponse {

    private List<Article> resultList;

    public List<Article> getResultList() {
        return resultList;
    }

    public void setResultList(List<Article> resultList) {
        this.resultList = resultList;
    }
}
