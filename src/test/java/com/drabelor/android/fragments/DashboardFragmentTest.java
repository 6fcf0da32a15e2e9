package com.drabelor.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;
import com.drabelor.android.activities.MatchDetailActivity;
import com.drabelor.android.activities.NewsDetailActivity;
import com.drabelor.android.model.News.News;

import org.junit.Test;

import java.lang.reflect.Field;

import me.relex.circleindicator.CircleIndicator;

public class DashboardFragmentTest extends ClubTest {

    @Test
    public void dashboardShowsTheFeaturedPagerAndTheNewsAndATapOpensThem() {
        MainActivity main = loginAsFan();
        View dashboard = page(main).getView();
        ListView list = dashboard.findViewById(R.id.list);
        ViewPager pager = dashboard.findViewById(R.id.list_match_viewpager_row_viewpager);

        // the football team's featured matches 7005 and 7004 and the featured news 222 and 209
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((CircleIndicator) dashboard.findViewById(R.id.list_match_viewpager_row_indicator)).getChildCount());
        // header, pager, separator, the first 20 news, footer
        assertEquals(24, list.getCount());
        assertEquals("HABERLER", list.getItemAtPosition(2));
        assertEquals(222, ((News) list.getItemAtPosition(3)).getId());

        list.performItemClick(list.getChildAt(4 - list.getFirstVisiblePosition()), 4, 4);
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(221, news.getIntExtra("newsId", 0));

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

        // The pull's release animation, which ends in the refresh listener, does not run here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(24, list.getCount());
        assertEquals(222, ((News) list.getItemAtPosition(3)).getId());

        list.setSelection(list.getCount() - 1);
        layout(list);
        waitUntil(() -> list.getCount() == 26);
        assertEquals(201, ((News) list.getItemAtPosition(24)).getId());
    }
}
