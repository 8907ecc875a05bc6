/*
 * Shows a pull-to-refresh, load-more list of articles split into three categories picked by a
 * RadioGroup. The adapter keeps one list per index (0 all, 1 health, 2 education), and setMode
 * chooses which one is shown. On activity creation the first page of all three is fetched at once.
 * Refresh and load-more go through loadArticles, which sends a request only for the checked
 * category. Each request callback fills its adapter slot, sets that category's end flag when a
 * page has fewer than 10 items, and stops both loading indicators. updateLoadMoreState then
 * applies the visible category's flag to the list.
 */
package com.brivivel.club.android.ui.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.ui.view.ptr.PtrClassicFrameLayout;
import com.lanratix.android.ui.view.ptr.PtrFrameLayout;
import com.lanratix.android.ui.view.ptr.PtrHandler;
import com.lanratix.android.ui.view.ptr.PtrListView;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.search.ReqSearchEducationArticle;
import com.brivivel.club.android.network.request.search.ReqSearchGrowUpArticle;
import com.brivivel.club.android.network.request.search.ReqSearchHealthArticle;
import com.brivivel.club.android.network.response.RespSearchArticle;
import com.brivivel.club.android.ui.activity.MainActivity;
import com.brivivel.club.android.ui.activity.question.SearchGrowUpActivity;
import com.brivivel.club.android.ui.activity.user.MineActivity;
import com.brivivel.club.android.ui.adapter.ArticleAdapter;

/**
 * 成长内容
 */
@ContentView(R.layout.fragment_growup)
public class GrowUpFragment extends MainTabFragment implements RadioGroup.OnCheckedChangeListener {

    private ArticleAdapter adapter;
    /**
     * True once a health page comes back null or with fewer than 10 items; reset to false by a
     * successful refresh of that category.
     */
    private boolean healthEnded;
    /**
     * Same rule as healthEnded, for the education list in adapter slot 2.
     */
    private boolean educationEnded;
    /**
     * End flag for adapter slot 0, which the gb_all button shows and loadGrowUpArticles fills.
     */
    private boolean allEnded;

    @ViewInject(R.id.lv_listview)
    protected PtrListView listView;
    @ViewInject(R.id.load_more_list_view_ptr_frame)
    protected PtrClassicFrameLayout refreshLayout;
    @ViewInject(R.id.layout_title)
    private RadioGroup categoryGroup;

    @Override
    @Nullable
    protected View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MineActivity.class));
            }
        };
    }

    @Override
    @Nullable
    protected View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.openGasStation(getActivity(), null);
            }
        };
    }

    /**
     * Besides answering visibility, this sets the host's left icon to the "me" icon. The base
     * class calls it only when the host is a MainActivity, so the cast holds on that path.
     */
    @Override
    protected boolean isLeftVisible() {
        ((MainActivity) getActivity()).getLeftIcon().setText(R.string.icon_me);
        return true;
    }

    /**
     * Also switches the host's right button to icon mode and gives it the gas-station icon before
     * it is shown.
     */
    @Override
    protected boolean isRightVisible() {
        ((MainActivity) getActivity()).getRightIcon().setMode(IconTextView.MODE_ICON);
        ((MainActivity) getActivity()).getRightIcon().setText(R.string.icon_gas_station);
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.grow_up;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        categoryGroup.setOnCheckedChangeListener(this);

        // The adapter starts in the mode that matches whichever button is checked now, through the
        // same index mapping that the load methods use.
        adapter = new ArticleAdapter(this, getCategoryIndex());

        // All three categories are fetched up front, so switching tabs later shows data without
        // sending a new request.
        loadAllCategories();

        listView.setAdapter(adapter);

        // Load-more fetches the next page of the checked category only.
        listView.setLoadMoreListener(new PtrListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadArticles(false);
            }
        });

        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is empty or scrolled fully to the top.
                // For example, a first visible position of 0 with a first-row top of -12 px means
                // the list is partly scrolled, so the gesture scrolls instead of refreshing.
                View v = listView.getChildAt(0);
                return v == null || listView.getFirstVisiblePosition() == 0 && v.getTop() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadArticles(true);
            }
        });

        // The adapter also handles item clicks.
        listView.setOnItemClickListener(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before the fragment is attached, so the tab group is set up
        // only when an activity is present.
        if (isVisibleToUser && getActivity() != null) {
            AppUtils.initTabGroup(getActivity(), categoryGroup);
        }
    }

    /**
     * Applies the end flag of the checked category to the list. If no known button is checked, the
     * list keeps its current no-more-data state.
     */
    private void updateLoadMoreState() {
        switch (categoryGroup.getCheckedRadioButtonId()) {
            case R.id.gb_all:
                listView.setNoMoreData(allEnded);
                break;
            case R.id.gb_health:
                listView.setNoMoreData(healthEnded);
                break;
            case R.id.gb_education:
                listView.setNoMoreData(educationEnded);
                break;
        }
    }

    private void loadArticles(boolean isRefresh) {
        loadArticles(isRefresh, null);
    }

    /**
     * A refresh clears the adapter before the request is sent, so the list stays empty until the
     * response arrives. A non-empty keyWord also makes the request start from 0.
     */
    private void loadArticles(boolean isRefresh, String keyWord) {
        if (isRefresh) {
            adapter.clear();
        }

        switch (getCategoryIndex()) {
            case 1:
                loadHealthArticles(isRefresh, keyWord);
                break;
            case 2:
                loadEducationArticles(isRefresh, keyWord);
                break;
            default:
                loadGrowUpArticles(isRefresh, keyWord);
                break;
        }
    }

    /**
     * The three requests run in parallel and may finish in any order. Each callback writes only
     * its own adapter slot and end flag.
     */
    private void loadAllCategories() {
        loadEducationArticles(true, null);
        loadHealthArticles(true, null);
        loadGrowUpArticles(true, null);
    }

    /**
     * The count passed to the request is 0 on a refresh or when a keyword is given. Otherwise it
     * is the number of articles already in slot 0, or 0 if that slot is null; for example, it is
     * 20 after two full pages.
     */
    private void loadGrowUpArticles(final boolean isRefresh, String keyWord) {
        RequestHelper.sendRequest(getActivity(),
                new ReqSearchGrowUpArticle(getActivity(), (isRefresh || !TextUtils.isEmpty(keyWord)) ? 0
                        : (adapter.getArticles(0) == null ? 0 : adapter.getArticles(0).size()), keyWord),
                new RequestCallback(getActivity()) {

                    @Override
                    public void onSuccess(ResponseData pResponse) {
                        RespSearchArticle respSearchArticle = (RespSearchArticle) pResponse;

                        // A refresh replaces the slot and clears its end flag; a load-more appends
                        // to it.
                        if (isRefresh) {
                            allEnded = false;
                            adapter.setArticles(0, respSearchArticle.getResultList());
                        } else {
                            adapter.addArticles(0, respSearchArticle.getResultList());
                        }

                        // A short page is taken as the last one. For example, 7 items set
                        // allEnded. Exactly 10 items leave it unset, so the next load-more may
                        // return 0 items and only then end the list.
                        if (respSearchArticle.getResultList() == null || respSearchArticle.getResultList().size() < 10) {
                            allEnded = true;
                        }

                        // Both indicators are stopped whatever started the request, because the
                        // same callback serves the initial load, refresh and load-more.
                        listView.loadMoreComplete();
                        updateLoadMoreState();

                        refreshLayout.refreshComplete();

                    }

                    @Override
                    public void onFailure(String msg) {

                        // On failure the data and end flag stay unchanged, but both indicators
                        // still stop so the list is not left stuck in a loading state.
                        super.onFailure(msg);
                        listView.loadMoreComplete();
                        refreshLayout.refreshComplete();
                    }
                }, false);
    }

    /**
     * Same flow as loadGrowUpArticles, but it uses adapter slot 2 and educationEnded.
     */
    private void loadEducationArticles(final boolean isRefresh, String keyWord) {
        RequestHelper.sendRequest(getActivity(),
                new ReqSearchEducationArticle(getActivity(), (isRefresh || !TextUtils.isEmpty(keyWord)) ? 0
                        : (adapter.getArticles(2) == null ? 0 : adapter.getArticles(2).size()), keyWord),
                new RequestCallback(getActivity()) {

                    @Override
                    public void onSuccess(ResponseData pResponse) {
                        RespSearchArticle respSearchArticle = (RespSearchArticle) pResponse;

                        if (isRefresh) {
                            educationEnded = false;
                            adapter.setArticles(2, respSearchArticle.getResultList());
                        } else {
                            adapter.addArticles(2, respSearchArticle.getResultList());
                        }

                        if (respSearchArticle.getResultList() == null || respSearchArticle.getResultList().size() < 10) {
                            educationEnded = true;
                        }

                        listView.loadMoreComplete();
                        updateLoadMoreState();

                        refreshLayout.refreshComplete();

                    }

                    @Override
                    public void onFailure(String msg) {

                        super.onFailure(msg);
                        listView.loadMoreComplete();
                        refreshLayout.refreshComplete();
                    }
                }, false);
    }

    /**
     * Same flow as loadGrowUpArticles, but it uses adapter slot 1 and healthEnded.
     */
    private void loadHealthArticles(final boolean isRefresh, String keyWord) {
        RequestHelper.sendRequest(getActivity(),
                new ReqSearchHealthArticle(getActivity(), (isRefresh || !TextUtils.isEmpty(keyWord)) ? 0
                        : (adapter.getArticles(1) == null ? 0 : adapter.getArticles(1).size()), keyWord),
                new RequestCallback(getActivity()) {

                    @Override
                    public void onSuccess(ResponseData pResponse) {
                        RespSearchArticle respSearchArticle = (RespSearchArticle) pResponse;

                        if (isRefresh) {
                            healthEnded = false;
                            adapter.setArticles(1, respSearchArticle.getResultList());
                        } else {
                            adapter.addArticles(1, respSearchArticle.getResultList());
                        }

                        if (respSearchArticle.getResultList() == null || respSearchArticle.getResultList().size() < 10) {
                            healthEnded = true;
                        }

                        listView.loadMoreComplete();
                        updateLoadMoreState();

                        refreshLayout.refreshComplete();

                    }

                    @Override
                    public void onFailure(String msg) {

                        super.onFailure(msg);
                        listView.loadMoreComplete();
                        refreshLayout.refreshComplete();
                    }
                }, false);
    }

    /**
     * Maps the checked button to an adapter slot. Any button other than health or education,
     * including none checked, maps to 0. These indices must match the slots used by setMode and
     * the load methods.
     */
    private int getCategoryIndex() {
        int index;
        switch (categoryGroup.getCheckedRadioButtonId()) {
            case R.id.gb_health:
                index = 1;
                break;
            case R.id.gb_education:
                index = 2;
                break;
            default:
                index = 0;
                break;
        }

        return index;
    }

    /**
     * Only switches which slot the adapter shows; no request is sent, because loadAllCategories
     * already fetched every slot. An unknown id leaves the mode as it was.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.gb_all:
                adapter.setMode(0);
                break;
            case R.id.gb_health:
                adapter.setMode(1);
                break;
            case R.id.gb_education:
                adapter.setMode(2);
                break;
        }

        updateLoadMoreState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with request code 876 and RESULT_OK marks the article named by its "URL" extra
        // as collected in the adapter.
        if (requestCode == 876 && resultCode == Activity.RESULT_OK) {
            adapter.markCollected(data.getStringExtra("URL"));
        }
    }

    @OnClick(R.id.iv_search)
    private void onSearchClicked() {
        // Search opens its own screen and expects no result back.
        startActivity(new Intent(getActivity(), SearchGrowUpActivity.class));
    }
}
