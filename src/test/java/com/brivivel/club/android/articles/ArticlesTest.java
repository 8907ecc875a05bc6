/*
 * Robolectric tests of the article features run against the replacement server with a signed-in
 * session set up before each test. Each test builds screens with Robolectric, taps their views and
 * waits with waitFor, because list pages and collect requests answer on background threads.
 * Results are checked both on screen and on the server, through search requests that list the
 * user's collections or shares. Small helpers open the main screen on a tab, find that tab's
 * fragment view, follow a home entry to the intent it starts, and unwrap list adapters wrapped for
 * headers or footers.
 */
package com.brivivel.club.android.articles;

import static com.brivivel.club.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivivel.club.android.R;
import com.brivivel.club.android.TestSupport;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.response.innerentity.Article;
import com.brivivel.club.android.network.request.base.ReqBaseSearch;
import com.brivivel.club.android.network.request.search.ReqSearchCollect;
import com.brivivel.club.android.network.response.RespSearchCollect;
import com.brivivel.club.android.network.response.innerentity.Collection;
import com.brivivel.club.android.ui.activity.ActivitysActivity;
import com.brivivel.club.android.ui.activity.MainActivity;
import com.brivivel.club.android.ui.activity.WebPageActivity;
import com.brivivel.club.android.ui.activity.question.KnowledgeActivity;
import com.brivivel.club.android.ui.activity.question.SearchGrowUpActivity;
import com.brivivel.club.android.ui.activity.user.ClubIntroductionActivity;
import com.brivivel.club.android.ui.adapter.AnswerTextAdapter;
import com.brivivel.club.android.ui.adapter.ArticleAdapter;
import com.brivivel.club.android.ui.adapter.KnowledgeListAdapter;
import com.brivivel.club.android.ui.adapter.QuestionAdapter;
import com.lanratix.android.ui.view.ptr.PtrListView;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /**
     * This is the application context, set again before each test and used for requests and string
     * lookups.
     */
    private Context context;

    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        // Signing in starts the server if needed and stores the session, so every screen in the
        // test acts as this user.
        TestSupport.signIn(context, TestSupport.PHONE);
    }

    /** Job 1: the grow-up tab loads its categories, pages by 10 and stops at the end. */
    @Test
    public void growUpFeedPagesByCategory() {
        MainActivity main = mainOnTab(4);
        PtrListView list = tab(main, 4).findViewById(R.id.lv_listview);
        // The first page holds 10 rows.
        waitFor(() -> adapter(list).getCount() == 10);

        // First visible 0, with the visible count equal to the total count, means the last row is
        // in view. The list takes that as the cue to load the next page, which adds 2 rows here.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        waitFor(() -> adapter(list).getCount() == 12);
        // At the end a further scroll asks for nothing more.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        // Idling would run any further page request the scroll had posted, so an unchanged count
        // of 12 shows none was made.
        idle();
        assertEquals(12, adapter(list).getCount());

        ((RadioGroup) tab(main, 4).findViewById(R.id.layout_title)).check(R.id.gb_education);
        // No wait is used here, so the six rows of that category must be in the adapter as soon as
        // check() returns.
        assertEquals(6, adapter(list).getCount());
        assertEquals("Reading to a newborn", adapter(list).getItem(0).getDataName());
    }

    /** Job 2: a row opens the viewer; collect answers the tab (876, "URL"), share is recorded. */
    @Test
    public void viewerCollectsAndShares() {
        MainActivity main = mainOnTab(4);
        PtrListView list = tab(main, 4).findViewById(R.id.lv_listview);
        waitFor(() -> adapter(list).getCount() == 10);
        // Earlier starts are discarded, so the next intent read is the one started by this click.
        drainStarted(main);
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(876, started.requestCode);

        // The viewer is built from the click's intent, so its title and page come from that row.
        WebPageActivity viewer = Robolectric.buildActivity(WebPageActivity.class, started.intent).setup().get();
        assertEquals(context.getString(R.string.grow_up), ((TextView) viewer.findViewById(R.id.title_text)).getText());
        // The right button shows the share options. Option 0 is the one that collects, as the
        // result checked below shows.
        viewer.findViewById(R.id.right_button).performClick();
        ListView options = viewer.findViewById(R.id.lv_share_option);
        options.performItemClick(null, 0, 0);
        // Collecting makes a request, so the result code is polled until the answer sets it.
        waitFor(() -> shadowOf(viewer).getResultCode() == Activity.RESULT_OK);
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals("http://admin.club.example/showpgclfybiz.htm?clfy=kb_article_growup&dd=GH01&bd=showdetail",
                result.getStringExtra("URL"));
        // The server is asked directly, to confirm that the collection was stored with the article
        // type.
        List<Collection> collected = search(new ReqSearchCollect(context, "Sleep in the first month", 0));
        assertEquals("article", collected.get(0).getDataType());

        // Handing the viewer's result back to the main screen is what marks the row as collected.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertTrue(adapter(list).getItem(0).isCollected());

        // The board choice is set before option 1 is tapped, so the share goes to that platform
        // without a chooser.
        ShareAction.boardChoice = SHARE_MEDIA.WEIXIN_CIRCLE;
        options.performItemClick(null, 1, 1);
        assertEquals(context.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // The toast appears at once, but the share record is written by a background request, so
        // the server is polled for it.
        waitFor(() -> !search(new ReqSearchShares(context)).isEmpty());
        Collection mark = search(new ReqSearchShares(context)).get(0);
        assertEquals("growup", mark.getDataType());
        assertEquals("weixin_circle", mark.getDataInfo());
    }

    /** Job 3: the search icon's screen finds articles by keyword in each category. */
    @Test
    public void searchFindsByKeyword() {
        MainActivity main = mainOnTab(4);
        tab(main, 4).findViewById(R.id.iv_search).performClick();
        SearchGrowUpActivity search = Robolectric.buildActivity(SearchGrowUpActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = search.findViewById(R.id.lv_listview);

        // With an empty keyword, the screen only shows a toast.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals(search.getString(R.string.input_keyword), ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search)).setText("first");
        search.findViewById(R.id.tv_search).performClick();
        // "first" matches two articles across the categories. Switching to the health category
        // narrows the result to one.
        waitFor(() -> list.getAdapter().getCount() == 2);
        ((RadioGroup) search.findViewById(R.id.layout_title)).check(R.id.gb_health);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Sleep in the first month", ((ArticleAdapter) list.getAdapter()).getItem(0).getDataName());
    }

    /** Job 4: knowledge articles collect from the row; the daily questions offer their choices. */
    @Test
    public void knowledgeAndDailyQuestions() {
        KnowledgeActivity knowledge = Robolectric.buildActivity(KnowledgeActivity.class,
                fromHome(R.id.tv_home_knowledge)).setup().get();
        ListView articles = knowledge.findViewById(R.id.lv_knowledge);
        waitFor(() -> adapter(articles).getCount() == 3);
        // getView builds a fresh row for item 0. Tapping its heart sends the collect request that
        // the toast and search below confirm.
        articles.getAdapter().getView(0, null, articles).findViewById(R.id.iv_knowledge_list_heart).performClick();
        waitFor(() -> context.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, search(new ReqSearchCollect(context, "Nutrition in pregnancy", 0)).size());

        ((EditText) knowledge.findViewById(R.id.et_search)).setText("no such topic");
        knowledge.findViewById(R.id.tv_search).performClick();
        waitFor(() -> adapter(articles).getCount() == 0);

        ((RadioGroup) knowledge.findViewById(R.id.rg_knowledge_tab)).check(R.id.rb_question);
        ListView questions = knowledge.findViewById(R.id.lv_questions);
        waitFor(() -> questions.getAdapter().getCount() == 2);
        assertEquals("How many hours a day does a newborn sleep?",
                ((TextView) knowledge.findViewById(R.id.tv_daily_question)).getText().toString());
        // A collected question's row, reused from another row, keeps no heart listener of that row.
        QuestionAdapter qa = (QuestionAdapter) questions.getAdapter();
        // A row is built for item 1 first, and then item 0 is marked collected. Rebuilding item 0
        // into that reused view must leave no heart click listener.
        View reused = qa.getView(1, null, questions);
        qa.getItem(0).setCollected(true);
        assertFalse(qa.getView(0, reused, questions).findViewById(R.id.iv_question_list_heart).hasOnClickListeners());

        ListView choices = knowledge.findViewById(R.id.lv_daily_answers);
        AnswerTextAdapter answers = (AnswerTextAdapter) choices.getAdapter();
        // No answer is selected before a tap. Tapping row 1 must select the adapter's default
        // answer.
        assertNull(answers.getSelectedAnswer());
        choices.performItemClick(null, 1, 1);
        assertEquals(answers.getDefaultAnswer(), answers.getSelectedAnswer());
    }

    /** Job 5: club activities, latest and all; a row's detail opens its page. */
    @Test
    public void activitiesListAndDetail() {
        ActivitysActivity activities = Robolectric.buildActivity(ActivitysActivity.class,
                fromHome(R.id.tv_home_activities)).setup().get();
        PtrListView list = activities.findViewById(R.id.lv_listview);
        // The latest tab shows 2 activities, and the all tab shows 4.
        waitFor(() -> adapter(list).getCount() == 2);
        ((RadioGroup) activities.findViewById(R.id.rg_activity_tab)).check(R.id.rb_activity_all);
        waitFor(() -> adapter(list).getCount() == 4);
        // Fewer than 10 rows: the end is reached and scrolling asks for nothing.
        list.onScroll(list, 0, list.getCount(), list.getCount());
        idle();
        assertEquals(4, adapter(list).getCount());

        drainStarted(activities);
        list.performItemClick(null, 2, 2);
        // Peeking waits without consuming the intent, which is then taken on the next line.
        waitFor(() -> shadowOf(activities).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(activities).getNextStartedActivityForResult().intent;
        assertEquals("Summer family picnic", page.getStringExtra(WebPageActivity.EXTRA_TITLE));
        assertEquals("activity", page.getStringExtra(WebPageActivity.EXTRA_TYPE));
    }

    /** Job 6: the home tab opens the club introduction page on the page host. */
    @Test
    public void homeOpensClubIntroduction() {
        ClubIntroductionActivity intro = Robolectric.buildActivity(ClubIntroductionActivity.class,
                fromHome(R.id.tv_home_club_introduction)).setup().get();
        assertEquals("http://admin.club.example/showpgclfybiz.htm?clfy=kb_club_intro&dd=intro&bd=showdetail",
                shadowOf((WebView) intro.findViewById(R.id.webview_detail)).getLastLoadedUrl());
    }

    /**
     * The looper is idled after selecting the tab, so the tab's fragment and its first requests
     * get going before the caller looks at it.
     */
    private MainActivity mainOnTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(tab);
        idle();
        return main;
    }

    private static View tab(MainActivity main, int tab) {
        // The tag follows the pattern that FragmentPagerAdapter uses for its pages, built from the
        // pager id and the position.
        return main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + tab).getView();
    }

    private Intent fromHome(int entryId) {
        MainActivity main = mainOnTab(0);
        tab(main, 0).findViewById(entryId).performClick();
        // The intent returned is the one the home entry started. The caller builds the target
        // screen from it.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Forgets the screens started so far (a fragment's start is also listed among those for a result). */
    private static void drainStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * The adapter is unwrapped when headers or footers wrapped it. The unchecked cast means a
     * wrong expected type fails only where the result is used.
     */
    private static <T extends ListAdapter> T adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return (T) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /**
     * This overload fixes the return type to ArticleAdapter for pull-to-refresh lists.
     */
    private static ArticleAdapter adapter(PtrListView list) {
        return adapter((ListView) list);
    }

    /**
     * The request is sent synchronously, and its answer is read as RespSearchCollect.
     */
    private List<Collection> search(ReqBaseSearch request) {
        ResponseData response = RequestHelper.requestSync(context, request, false);
        return ((RespSearchCollect) response).getResultList();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shares recorded for the signed-in user. */
    public static class ReqSearchShares extends ReqBaseSearch {
        public ReqSearchShares(Context context) {
            super(context);
        }

        @Override
        public String getBizType() {
            return "ext_share_item_my";
        }

        @Override
        public Class<? extends ResponseData> getResponseClass() {
            return RespSearchCollect.class;
        }
    }

    /** The viewer's collect marks the row with that page, not one without a page, and its heart shows it. */
    @Test
    public void collectedRowIsMarkedAndShown() {
        KnowledgeActivity knowledge = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        ListView articles = knowledge.findViewById(R.id.lv_knowledge);
        ListView questions = knowledge.findViewById(R.id.lv_questions);
        waitFor(() -> adapter(articles).getCount() == 3 && questions.getAdapter().getCount() == 2);
        KnowledgeListAdapter rows = adapter(articles);
        // Row 0 gets an empty page and question row 0 a null one. Marking by URL must then skip
        // both rather than match them.
        rows.getItem(0).setDataShowUrl("");
        ((QuestionAdapter) questions.getAdapter()).getItem(0).setDataShowUrl(null);
        articles.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult viewer = shadowOf(knowledge).getNextStartedActivityForResult();
        // The result carries row 2's full page URL, built the way the viewer reports it.
        shadowOf(knowledge).receiveResult(viewer.intent, Activity.RESULT_OK,
                new Intent().putExtra("URL", AppUtils.getFullUrl(rows.getItem(2).getDataShowUrl())));
        assertFalse(rows.getItem(0).isCollected());
        assertTrue(rows.getItem(2).isCollected());
        // The heart uses the secondary text color when a row is not collected and the primary
        // color when it is.
        assertEquals(context.getColor(R.color.textColorSecondary), heart(rows, 0, articles));
        assertEquals(context.getColor(R.color.colorPrimary), heart(rows, 2, articles));
    }

    private static int heart(KnowledgeListAdapter rows, int position, ListView list) {
        return ((TextView) rows.getView(position, null, list).findViewById(R.id.iv_knowledge_list_heart)).getCurrentTextColor();
    }

    /** A first page added to a new article list shows. */
    @Test
    public void firstPageAddedToNewListShows() {
        // A new adapter in MODE_FIRST that receives a first page of two articles must count
        // exactly 2.
        ArticleAdapter list = new ArticleAdapter(Robolectric.buildActivity(Activity.class).setup().get(),
                ArticleAdapter.MODE_FIRST);
        list.addArticles(ArticleAdapter.MODE_FIRST, new ArrayList<>(Arrays.asList(new Article(), new Article())));
        assertEquals(2, list.getCount());
    }
}
