/*
 * Lists the club's activities in two tabs, latest and all, each with its own list held by one
 * ArticleAdapter and its own end-of-data flag. onCreate fetches the first page of both lists at
 * once, so switching tabs shows data without waiting. A pull-up asks for the next page of
 * whichever tab is checked, using the count already held as the offset. A tapped item is fetched
 * again by its data id, and its full record goes to AppUtils.ShareBuilder, which opens the page
 * with sharing on.
 */
package com.brivivel.club.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.lanratix.android.ui.view.ptr.PtrListView;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;
import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.search.ReqSearchActivitys;
import com.brivivel.club.android.network.response.RespSearchActivitys;
import com.brivivel.club.android.network.response.innerentity.Article;
import com.brivivel.club.android.ui.adapter.ArticleAdapter;

import java.util.List;

/**
 * The club's activities, latest or all, ten a page; a tap fetches the activity's detail and opens
 * its page.
 */
@ContentView(R.layout.activity_activitys)
public class ActivitysActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener {

    /** Adapter mode of each tab. */
    private static final int MODE_LATEST = ArticleAdapter.MODE_FIRST;
    private static final int MODE_ALL = ArticleAdapter.MODE_SECOND;

    @ViewInject(R.id.rg_activity_tab)
    private RadioGroup tabGroup;
    @ViewInject(R.id.lv_listview)
    private PtrListView listView;

    private ArticleAdapter adapter;
    /**
     * One flag per mode, set when that mode's last fetch came back short; indexing by mode means
     * the two modes must be 0 and 1.
     */
    private final boolean[] ended = new boolean[2];

    @Override
    protected String getTitleText() {
        return getString(R.string.club_activities);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArticleAdapter(this, MODE_LATEST);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setLoadMoreListener(new PtrListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of articles already held for the shown tab: with 20
                // held, the next request starts at 20, and a null list counts as none and starts
                // at 0.
                int mode = currentMode();
                List<Article> held = adapter.getArticles(mode);
                loadActivities(mode, held == null ? 0 : held.size());
            }
        });
        tabGroup.setOnCheckedChangeListener(this);
        loadActivities(MODE_LATEST, 0);
        loadActivities(MODE_ALL, 0);
    }

    private int currentMode() {
        return tabGroup.getCheckedRadioButtonId() == R.id.rb_activity_all ? MODE_ALL : MODE_LATEST;
    }

    private void loadActivities(final int mode, final int start) {
        // The boolean picks latest or all; a start of 0 replaces the held list and any other start
        // appends to it.
        RequestHelper.sendRequest(this, new ReqSearchActivitys(this, mode == MODE_LATEST, null, start),
                new RequestCallback(this) {
                    @Override
                    public void onSuccess(ResponseData response) {
                        List<Article> list = ((RespSearchActivitys) response).getResultList();
                        if (start == 0) {
                            adapter.setArticles(mode, list);
                        } else {
                            adapter.addArticles(mode, list);
                        }
                        // A page under ten items, or none at all, means the server has no more: 20
                        // held plus 7 returned marks the mode ended.
                        ended[mode] = list == null || list.size() < 10;
                        listView.loadMoreComplete();
                        // The footer follows the tab on screen, not the mode just loaded, since
                        // both lists load at once and a reply for the hidden tab must not change
                        // what the shown one offers.
                        listView.setNoMoreData(ended[currentMode()]);
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // On failure the end flag is left as it was, so a later pull-up retries
                        // the same offset.
                        listView.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching tabs only swaps which held list the adapter shows and sets the footer from
        // that list's flag; nothing is fetched again.
        adapter.setMode(currentMode());
        listView.setNoMoreData(ended[currentMode()]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Article activity = adapter.getItem(position);
        // The list item is only a summary, so the full record is fetched by data id; a null or
        // empty reply does nothing.
        RequestHelper.sendRequest(this, new ReqSearchActivitys(this, activity.getDataId()), new RequestCallback(this) {
            @Override
            public void onSuccess(ResponseData response) {
                List<Article> details = ((RespSearchActivitys) response).getResultList();
                if (details == null || details.isEmpty()) {
                    return;
                }
                Article detail = details.get(0);
                // The detail URL is made absolute through AppUtils.getFullUrl, and the page opens
                // shareable with the type "activity" under the club activities title.
                AppUtils.ShareBuilder.create()
                        .setShareable(true)
                        .setUrl(AppUtils.getFullUrl(detail.getDataShowUrl()))
                        .setTitle(detail.getDataName())
                        .setLabel(detail.getDataLable())
                        .setImageInfo(detail.getImageInfo())
                        .setSummary(detail.getDataSummary())
                        .setPageTitle(getString(R.string.club_activities))
                        .setType("activity")
                        .start(ActivitysActivity.this);
            }
        });
    }
}
