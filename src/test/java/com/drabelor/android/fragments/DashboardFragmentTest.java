/*
 * Drives the dashboard of the main screen after a fan login: the featured pager, the news list,
 * taps that start the detail screens, pull to refresh and paging at the end of the list. Network
 * work is controlled through Robolectric's paused AsyncTask executor. holdTheNetwork records each
 * submitted task in the network list instead of running it. letTheNetworkGo clears the override
 * and hands the recorded tasks to the platform thread pool, so a test can count requests and act
 * while they are still pending.
 */
package com.drabelor.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;
import com.drabelor.android.activities.MatchDetailActivity;
import com.drabelor.android.activities.NewsDetailActivity;
import com.drabelor.android.model.News.News;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class DashboardFragmentTest extends ClubTest {

    /** The app's requests wait here, as on a slow network, until let go. */
    private final List<Runnable> network = new ArrayList<>();

    private void holdTheNetwork() {
        // overrideExecutor replaces the executor AsyncTasks run on; network::add only stores each
        // task, so none of them runs until letTheNetworkGo.
        ShadowPausedAsyncTask.overrideExecutor(network::add);
    }

    private void letTheNetworkGo() {
        // The override is cleared first, so requests made from now on run normally; the held tasks
        // are then executed in the order they were queued.
        ShadowPausedAsyncTask.overrideExecutor(null);
        network.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
    }

    /** Pulls the list down to refresh it; the pull's release animation, which ends in the listener, does not run here. */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // The refresh listener is private to SwipeRefreshLayout, so it is read by reflection from
        // its mListener field and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turning the spinner on first means isRefreshing() is already true when onRefresh runs,
        // as it is after a real pull.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void dashboardShowsTheFeaturedPagerAndTheNewsAndATapOpensThem() {
        MainActivity main = loginAsFan();
        View dashboard = page(main).getView();
        ListView list = dashboard.findViewById(R.id.list);
        ViewPager pager = dashboard.findViewById(R.id.list_match_viewpager_row_viewpager);

        // the football team's featured matches 7005 and 7004 and the featured news 222 and 209
        assertEquals(4, pager.getAdapter().getCount());
        // The indicator must have one child for each of the pager's four pages.
        assertEquals(4, ((CircleIndicator) dashboard.findViewById(R.id.list_match_viewpager_row_indicator)).getChildCount());
        // header, pager, separator, the first 20 news, footer
        assertEquals(24, list.getCount());
        // Position 2 is the separator, whose item is its title string, so the first news sits at
        // position 3.
        assertEquals("HABERLER", list.getItemAtPosition(2));
        assertEquals(222, ((News) list.getItemAtPosition(3)).getId());

        // getChildAt counts from the first visible row, hence the subtraction to reach the view at
        // list position 4, the second news, whose id is 221.
        list.performItemClick(list.getChildAt(4 - list.getFirstVisiblePosition()), 4, 4);
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(221, news.getIntExtra("newsId", 0));

        // The pager's first page is the first featured match, 7005.
        pager.getChildAt(0).performClick();
        Intent match = follow(main, MatchDetailActivity.class).getIntent();
        assertEquals(7005, match.getIntExtra("matchId", 0));
    }

    @Test
    public void pullToRefreshKeepsTheNewsAndScrollingToTheEndAppendsTheNextPage() throws Exception {
        MainActivity main = loginAsFan();
        View dashboard = page(main).getView();
        ListView list = dashboard.findViewById(R.id.list);
        SwipeRefreshLayout refresh = dashboard.findViewById(R.id.refresh);

        pull(refresh);
        waitUntil(() -> !refresh.isRefreshing());
        // After the refresh the list still has 24 rows and the same first news, so the refreshed
        // first page does not pile onto the old one.
        assertEquals(24, list.getCount());
        assertEquals(222, ((News) list.getItemAtPosition(3)).getId());

        // Reaching the end again before the next page came asks for it only once.
        holdTheNetwork();
        // Reaching the last row, backing off one row and reaching it again hits the end twice
        // while the first page request is still held.
        row(list, list.getCount() - 1);
        row(list, list.getCount() - 2);
        row(list, list.getCount() - 1);
        assertEquals(1, network.size());
        letTheNetworkGo();
        // The next page adds two news, taking the list from 24 to 26 rows; the item at position 24
        // must then be the news with id 201.
        waitUntil(() -> list.getCount() == 26);
        assertEquals(201, ((News) list.getItemAtPosition(24)).getId());
    }

    @Test
    public void aPullWhileTheLoginDataReloadsStopsAndTheNewsComeWithIt() throws Exception {
        loginAsFan();
        // A second main screen is built and paused; clearing DrabelorApp.loginResponse and holding
        // the network before resume makes its login data reload wait in the network list.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        controller.pause();
        DrabelorApp.loginResponse = null;
        holdTheNetwork();
        MainActivity main = controller.resume().get();

        SwipeRefreshLayout refresh = page(main).getView().findViewById(R.id.refresh);
        pull(refresh);
        // With that reload pending, the pull adds no request of its own: the spinner is already
        // off and the only queued task is the reload.
        assertFalse(refresh.isRefreshing());
        assertEquals(1, network.size());

        letTheNetworkGo();
        waitUntil(() -> DrabelorApp.loginResponse != null);
        // Once the reload lands, the news come with it and fill the list to the same 24 rows as
        // after a normal login.
        assertEquals(24, ((ListView) page(main).getView().findViewById(R.id.list)).getCount());
    }
}
