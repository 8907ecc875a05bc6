package com.brivivel.club.android.network.response.innerentity;

import java.util.List;

/**
 * The day's question: a question with its reply, and the choices offered for it.
 */
public class DailyAnswer extends Answer {

    private String dataCode;
    private List<Answers> answerList;

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public List<Answers> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<Answers> answerList) {
        this.answerList = answerList;
    }
}
