/*
 * Shows two tab panes: a paged article list searched by the keyword field, and a daily-question
 * list with the first day's question text and its answer choices. onCreate wires the three
 * adapters to their lists and registers the tab listener. It then requests the first article page
 * and the daily answers. The search button and the list's load-more both go through loadKnowledge,
 * which replaces the rows for offset 0 and appends them otherwise. A successful return from the
 * share screen hands its URL to both list adapters.
 */
package com.brivivel.club.android.ui.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanratix.android.ui.view.ptr.PtrListView;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.search.ReqSearchDailyAnswer;
import com.brivivel.club.android.network.request.search.ReqSearchKnowledge;
import com.brivivel.club.android.network.response.ResSearchDailyAnswer;
import com.brivivel.club.android.network.response.RespSearchArticle;
import com.brivivel.club.android.network.response.innerentity.Answer;
import com.brivivel.club.android.network.response.innerentity.DailyAnswer;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.activity.WebPageActivity;
import com.brivivel.club.android.ui.adapter.AnswerTextAdapter;
import com.brivivel.club.android.ui.adapter.KnowledgeListAdapter;
import com.brivivel.club.android.ui.adapter.QuestionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The knowledge base: articles searched by keyword, ten a page, and the daily questions with
 * their replies, the day's question offering its choices.
 */
@ContentView(R.layout.activity_knowledge)
public class KnowledgeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Only one of the two layouts below is visible at a time; onCheckedChanged swaps them when the
     * checked tab changes.
     */
    @ViewInject(R.id.rg_knowledge_tab)
    private RadioGroup tabGroup;
    @ViewInject(R.id.ll_knowledge)
    private View knowledgeLayout;
    @ViewInject(R.id.ll_question)
    private View questionLayout;
    @ViewInject(R.id.et_search)
    private EditText searchEdit;
    @ViewInject(R.id.lv_knowledge)
    private PtrListView knowledgeList;
    @ViewInject(R.id.tv_daily_question)
    private TextView dailyQuestionText;
    @ViewInject(R.id.lv_daily_answers)
    private ListView answerList;
    @ViewInject(R.id.lv_questions)
    private ListView questionList;

    private KnowledgeListAdapter knowledgeAdapter;
    private QuestionAdapter questionAdapter;
    private AnswerTextAdapter answerAdapter;
    /**
     * This is the last searched keyword, and it is null until the first search. Every
     * loadKnowledge call sends it, load-more included, so paging stays on the same search even if
     * the field has been edited since.
     */
    private String keyword;

    @Override
    protected String getTitleText() {
        return getString(R.string.knowledge_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        knowledgeAdapter = new KnowledgeListAdapter(this);
        knowledgeList.setAdapter(knowledgeAdapter);
        knowledgeList.setOnItemClickListener(knowledgeAdapter);
        knowledgeList.setLoadMoreListener(new PtrListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page starts at the number of rows already held; for example, after two
                // full pages of 10 the offset is 20.
                loadKnowledge(knowledgeAdapter.getCount());
            }
        });

        questionAdapter = new QuestionAdapter(this);
        questionList.setAdapter(questionAdapter);
        questionList.setOnItemClickListener(questionAdapter);

        answerAdapter = new AnswerTextAdapter(this);
        answerList.setAdapter(answerAdapter);
        answerList.setOnItemClickListener(answerAdapter);

        tabGroup.setOnCheckedChangeListener(this);
        // The first page is requested before any search, so no keyword has been set yet.
        loadKnowledge(0);
        loadDailyAnswers();
    }

    @OnClick(R.id.tv_search)
    private void onSearchClicked() {
        // An empty field is accepted here, unlike the grow-up search. trim() drops surrounding
        // spaces before the keyword is stored for later pages.
        keyword = searchEdit.getText().toString().trim();
        hideKeyboard();
        // Offset 0 makes the answer replace the list rather than add to it.
        loadKnowledge(0);
    }

    /**
     * Loads a page of articles from the given offset; offset 0 replaces the list.
     */
    private void loadKnowledge(final int start) {
        RequestHelper.sendRequest(this, new ReqSearchKnowledge(this, "", keyword, start), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData response) {
                RespSearchArticle resp = (RespSearchArticle) response;
                // start is final, so each callback tests the offset of its own request and can
                // tell a fresh search from a load-more page.
                if (start == 0) {
                    knowledgeAdapter.setItems(resp.getResultList());
                } else {
                    knowledgeAdapter.addItems(resp.getResultList());
                }
                // The load-more state is ended on success and on failure alike, so the list can
                // ask again.
                knowledgeList.loadMoreComplete();
                // A null page or one shorter than 10 rows stops further paging; for example, 7
                // rows ends it. Exactly 10 rows allows one more request, which may come back
                // empty.
                knowledgeList.setNoMoreData(resp.getResultList() == null || resp.getResultList().size() < 10);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // Without this, the list would stay in its loading state after a failed page.
                knowledgeList.loadMoreComplete();
            }
        });
    }

    private void loadDailyAnswers() {
        RequestHelper.sendRequest(this, new ReqSearchDailyAnswer(this), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData response) {
                List<DailyAnswer> dailyAnswers = ((ResSearchDailyAnswer) response).getResultList();
                // An empty or missing result leaves the question list, the text and the choices as
                // they were.
                if (dailyAnswers == null || dailyAnswers.isEmpty()) {
                    return;
                }
                // The result is copied into a new ArrayList typed as Answer, because that is the
                // type the question adapter takes.
                questionAdapter.setItems(new ArrayList<Answer>(dailyAnswers));
                // The first entry is taken as the day's question. Its content becomes both the
                // shown text and the answer adapter's title, and its code goes with the choices.
                DailyAnswer today = dailyAnswers.get(0);
                dailyQuestionText.setText(today.getDataContent());
                answerAdapter.setTitle(today.getDataContent());
                answerAdapter.setDataCode(today.getDataCode());
                answerAdapter.setData(today.getAnswerList());
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the question button shows the knowledge pane.
        boolean question = checkedId == R.id.rb_question;
        knowledgeLayout.setVisibility(question ? View.GONE : View.VISIBLE);
        questionLayout.setVisibility(question ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return carrying the share request code is acted on.
        if (requestCode == AppUtils.ShareBuilder.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The same returned URL is offered to each list that has rows; an empty list is
            // skipped.
            if (knowledgeAdapter.getCount() > 0) {
                knowledgeAdapter.markCollected(data.getStringExtra(WebPageActivity.EXTRA_URL));
            }
            if (questionAdapter.getCount() > 0) {
                questionAdapter.markCollected(data.getStringExtra(WebPageActivity.EXTRA_URL));
            }
        }
    }
}
