/*
 * Builds the home feed list: an optional pager of match cards for the chosen team type, a news
 * separator label, and then the cached news from the login response. It adds pull-to-refresh for
 * the newest news and loads more pages while scrolling. The fragment arguments give the starting
 * team type and team id. Two broadcast receivers, registered in onResume and dropped in onPause,
 * rebuild the list when the login data arrives or the team changes. Tapping a match fetches its
 * details, caches them in a shared map and opens the match screen only if some detail exists;
 * tapping news opens the news screen along with three other items.
 */
package com.drabelor.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;
import com.drabelor.android.activities.MatchDetailActivity;
import com.drabelor.android.activities.NewsDetailActivity;
import com.drabelor.android.adapters.DashboardAdapter;
import com.drabelor.android.asynctasks.response.MatchResponse;
import com.drabelor.android.asynctasks.response.NewsListResponse;
import com.drabelor.android.connection.DrabelorAPI;
import com.drabelor.android.model.DashboardPagerItem;
import com.drabelor.android.model.Match;
import com.drabelor.android.model.News.News;
import com.drabelor.android.utility.Const;
import com.drabelor.android.utility.GSHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DashboardFragment extends AnalyticsEnabledFragment {

    /**
     * Row model given to the adapter. It may hold a DashboardPagerItem, the separator String and
     * News items. Click positions map into it at position minus one because of the header view.
     */
    private List<Object> dashboardItemList;
    private DashboardAdapter adapter;
    /**
     * Starts from the fragment arguments and is overwritten by ModifyDashBoardTeam broadcasts. The
     * rebuilds read it when they run.
     */
    private GSHelpers.TeamType teamType;
    private int teamId;
    private LoginServiceReceiver loginServiceReceiver;
    private ModifyDashBoardTeam modifyDashBoardTeam;
    private Match selectedMatch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onResume() {
        super.onResume();

        // New receivers are created and registered on every resume. Broadcasts sent while the
        // fragment is paused are therefore never seen.
        loginServiceReceiver = new LoginServiceReceiver();
        getActivity().registerReceiver(loginServiceReceiver, new IntentFilter(Const.loginResponseEnded));

        modifyDashBoardTeam = new ModifyDashBoardTeam();
        getActivity().registerReceiver(modifyDashBoardTeam, new IntentFilter(Const.modifyTeam));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must pair with the registration in onResume, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(loginServiceReceiver);
        getActivity().unregisterReceiver(modifyDashBoardTeam);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        setTitle(actionBar, R.string.title_dashboard);
        showRightIcon(actionBar);

        View rootView = inflater.inflate(R.layout.dashboard, container, false);

        dashboardItemList = new ArrayList<>();

        Bundle bundle = getArguments();
        // The arguments must carry a "teamType" that is an exact TeamType constant name. If it is
        // missing or unknown, valueOf throws. A missing "teamId" reads as 0.
        teamType = GSHelpers.TeamType.valueOf(bundle.getString("teamType"));
        teamId = bundle.getInt("teamId");

        ListView listView = (ListView) rootView.findViewById(R.id.list);

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Refresh asks for the newest items, capped at 10 and at the cached count. With 6
            // cached it asks for 6, with 25 cached it asks for 10, and with an empty cache it asks
            // for 0. While the login data is still loading there is nothing to merge into, and
            // the list fills in when it arrives.
            if (DrabelorApp.loginResponse == null) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            int numberOfNewsToFetch = 10;
            if (DrabelorApp.loginResponse.newsList.size() < 10) {
                numberOfNewsToFetch = DrabelorApp.loginResponse.newsList.size();
            }
            swipeRefreshLayout.setRefreshing(true);

            // This effectively final copy lets the response lambda use the count.
            final int finalNumberOfNewsToFetch = numberOfNewsToFetch;
            DrabelorAPI.newsList(0, numberOfNewsToFetch, response -> {
                if (response.exception == null) {
                    NewsListResponse newsListResponse = (NewsListResponse) response;
                    // Through the subList view, this keeps among the first N cached items only
                    // those equal to an item in the reply. For example, with cache [A,B,C,D], N=3
                    // and reply [A,C,E], the head [A,B,C] becomes [A,C], giving [A,C,D].
                    DrabelorApp.loginResponse.newsList.subList(0, finalNumberOfNewsToFetch).retainAll(newsListResponse.newsList);
                    // The loop walks the reply backwards. It replaces found items in place and
                    // puts unfound ones at index 0, not at the search's insertion point, so new
                    // items end up at the front in reply order: with new reply items [X,Y], Y goes
                    // in first and then X, giving [X,Y,...]. The binary search relies on the
                    // cached list being sorted by News.compareTo.
                    for (int i = newsListResponse.newsList.size() - 1; i >= 0; i--) {
                        News news = newsListResponse.newsList.get(i);
                        int index = Collections.binarySearch(DrabelorApp.loginResponse.newsList, news,
                                (News n1, News n2) -> n1.compareTo(n2));
                        if (index < 0) {
                            DrabelorApp.loginResponse.newsList.add(0, news);
                        } else {
                            DrabelorApp.loginResponse.newsList.set(index, news);
                        }
                    }
                    // Hands the updated cached list to the adapter as the latest news.
                    adapter.setLatestNews(DrabelorApp.loginResponse.newsList);
                }
                // Stops the spinner after both success and failure.
                swipeRefreshLayout.setRefreshing(false);
            }, getActivity());
        });

        adapter = new DashboardAdapter(getActivity(), dashboardItemList, teamType);
        // Before the login data arrives, the list stays empty, and LoginServiceReceiver fills it
        // when the login broadcast comes.
        if (DrabelorApp.loginResponse != null) {
            // The match pager is built only when the competition map has an entry keyed by this
            // menu title resource id.
            if (DrabelorApp.competitionSeasonMap.containsKey(R.string.left_menu_title_super_league_soccer_men)) {
                ArrayList<Match> sortedMatchList = GSHelpers.getAllMatchForTeamType(teamType.name());
                Collections.sort(sortedMatchList);

                ArrayList<Match> displayMatches = GSHelpers.getDisplayMatches(sortedMatchList);

                DashboardPagerItem dashboardPagerItem = new DashboardPagerItem(displayMatches);
                // The pager row is added only when there is at least one match to show.
                if (displayMatches != null && !displayMatches.isEmpty()) {
                    dashboardItemList.add(dashboardPagerItem);
                }
            }

            // The separator and news rows appear only when the login response has a news list.
            if (DrabelorApp.loginResponse.newsList != null) {
                dashboardItemList.add(getResources().getString(R.string.separator_news));
                dashboardItemList.addAll(DrabelorApp.loginResponse.newsList);
            }
        }

        // The field now holds this adapter. The refresh, scroll and receiver callbacks read the
        // field when they run, so they use this one.
        adapter = new DashboardAdapter(getActivity(), dashboardItemList, teamType);

        // The header view at position 0 shifts every data row by one, which is why the click
        // handler reads position minus one.
        listView.addFooterView(new View(getActivity()), null, true);
        listView.addHeaderView(new View(getActivity()), null, true);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            /** The row count when the last page was asked for. */
            private int rowsAtPageRequest;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Fires whenever the last row is visible. Once the list holds items, and once per
                // row count, so only after the last page came, a call advances the adapter page
                // and requests 20 more items, which are appended on success.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !dashboardItemList.isEmpty()
                        && totalItemCount != rowsAtPageRequest) {
                    rowsAtPageRequest = totalItemCount;
                    // The adapter advances its page counter before the request. Because
                    // rowsAtPageRequest already equals the row count, a failed request leaves the
                    // counter advanced and fires no retry until the row count changes.
                    int page = adapter.increaseAndGetPage();
                    DrabelorAPI.newsList(page, 20, response -> {
                        NewsListResponse newsListResponse = (NewsListResponse) response;
                        if (newsListResponse.exception == null) {
                            adapter.addItems(newsListResponse.newsList);
                        }
                    }, getActivity());
                }
            }
        });

        // Replaced with an empty map each time the view is built, dropping match responses cached
        // earlier.
        DrabelorApp.matchResponseMap = new HashMap<>();
        listView.setOnItemClickListener((AdapterView<?> parent, final View view, final int position, long id) -> {
            // Position 0 is the empty header view and is ignored.
            if (position > 0) {
                if (dashboardItemList.get(position - 1) instanceof Match) {
                    selectedMatch = (Match) dashboardItemList.get(position - 1);
                    DrabelorAPI.match(String.valueOf(selectedMatch.getId()), response -> {
                        if (response.exception == null) {
                            final MatchResponse matchResponse = (MatchResponse) response;
                            // The response is cached under the match id before the code decides
                            // whether to open the detail screen.
                            DrabelorApp.matchResponseMap.put(selectedMatch.getId(), matchResponse);

                            // The detail screen opens only if at least one of the match news, the
                            // event list or the home starting lineup is non-empty. When all three
                            // are empty, an info dialog appears instead.
                            if (matchResponse.getNewsList().isEmpty() && matchResponse.getMatchDetail().getEventList().isEmpty()
                                    && matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions()
                                    .isEmpty()) {
                                GSHelpers.showInfoDialog(getActivity(), getActivity().getResources()
                                        .getString(R.string.error_match_detail_not_available));
                            } else {
                                DrabelorApp.selectedMatch = (Match) dashboardItemList.get(position - 1);
                                Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
                                // The match screen receives the match id, the team type's constant
                                // name and the current team id.
                                intent.putExtra("matchId", selectedMatch.getId());
                                intent.putExtra("teamType", teamType.name());
                                intent.putExtra("teamId", teamId);
                                startActivity(intent);
                            }
                        }
                    }, getActivity());
                } else if (dashboardItemList.get(position - 1) instanceof News) {
                    News selectedNews = (News) dashboardItemList.get(position - 1);
                    // Empty strings are passed when the news has no files. Otherwise only the
                    // first file supplies the url, mime type and thumbnail.
                    String url = "";
                    String videoThumbnailUrl = "";
                    String mimeType = "";
                    if (!selectedNews.getNewsFiles().isEmpty()) {
                        url = selectedNews.getNewsFiles().get(0).getUrl();
                        mimeType = selectedNews.getNewsFiles().get(0).getMimeType();
                        videoThumbnailUrl = selectedNews.getNewsFiles().get(0).getVideoThumbnailUrl();
                    }

                    Intent selectedDashboardItem = new Intent(getActivity(), NewsDetailActivity.class);
                    // The display date is sent already formatted by GSHelpers.getDateTR.
                    selectedDashboardItem.putExtra("date", GSHelpers.getDateTR(selectedNews.getDisplayDatetime()));
                    selectedDashboardItem.putExtra("title", selectedNews.getTitle());
                    selectedDashboardItem.putExtra("content", selectedNews.getHtmlContent());
                    selectedDashboardItem.putExtra("newsId", selectedNews.getId());
                    selectedDashboardItem.putExtra("mime", mimeType);
                    selectedDashboardItem.putExtra("thumbnail", videoThumbnailUrl);
                    selectedDashboardItem.putExtra("url", url);
                    selectedDashboardItem.putExtra("from", "dashboard");
                    // Slots 1 to 3 each ask GSHelpers.getOtherNews for a pick from the cached news
                    // list, given the selected item.
                    selectedDashboardItem.putExtra("other1",
                            GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 1, selectedNews));
                    selectedDashboardItem.putExtra("other2",
                            GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 2, selectedNews));
                    selectedDashboardItem.putExtra("other3",
                            GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 3, selectedNews));
                    startActivity(selectedDashboardItem);
                }
            }
        });

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        GSHelpers.setFontAllView(listView);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Handles a team switch. It rebuilds the rows for the new type from the cached login data
     * without any network call.
     */
    public class ModifyDashBoardTeam extends BroadcastReceiver {

        private final Handler handler = new Handler();

        @Override
        public void onReceive(Context context, final Intent intent) {
            final String newTeamType = intent.getStringExtra("teamType");
            // The team id is updated before the type is checked, so a broadcast with no usable
            // type still changes it, to -1 if the extra is missing.
            teamId = intent.getIntExtra("teamId", -1);
            if (newTeamType != null && !newTeamType.equals("")) {
                // valueOf throws if the extra is not an exact TeamType constant name.
                teamType = GSHelpers.TeamType.valueOf(newTeamType);
                if (intent.getAction().equalsIgnoreCase(Const.modifyTeam)) {
                    // The Handler is bound to the thread that created the receiver (the main
                    // thread, in onResume). The rebuild therefore runs after this onReceive
                    // returns.
                    handler.post(() -> {
                        List<Object> newDashboardItemList = new ArrayList<>();

                        if (DrabelorApp.competitionSeasonMap
                                .containsKey(R.string.left_menu_title_super_league_soccer_men)) {

                            ArrayList<Match> sortedMatchList = GSHelpers.getAllMatchForTeamType(teamType.name());
                            Collections.sort(sortedMatchList);

                            ArrayList<Match> displayMatches = GSHelpers.getDisplayMatches(sortedMatchList);

                            DashboardPagerItem dashboardPagerItem = new DashboardPagerItem(displayMatches);

                            if (displayMatches != null && !displayMatches.isEmpty()) {
                                newDashboardItemList.add(dashboardPagerItem);
                            }
                        }
                        newDashboardItemList.add(getResources().getString(R.string.separator_news));
                        // Needs loginResponse and its news list to be set. Unlike onCreateView,
                        // this rebuild always adds the separator.
                        newDashboardItemList.addAll(DrabelorApp.loginResponse.newsList);
                        // Swapping the field lets the click and scroll handlers index the same
                        // list the adapter now shows.
                        dashboardItemList = newDashboardItemList;
                        adapter.setDashboardItemList(newDashboardItemList);
                        adapter.notifyDataSetChanged();
                    });
                }
            }
        }
    }

    /**
     * Rebuilds the rows once the login broadcast arrives, keeping the current team type. This
     * fills the list when the view was built before the login data existed.
     */
    public class LoginServiceReceiver extends BroadcastReceiver {

        private final Handler handler = new Handler();

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(Const.loginResponseEnded)) {
                // The rebuild is posted in the same way as in ModifyDashBoardTeam, and the new
                // list replaces both the field and the adapter's list.
                handler.post(() -> {
                    List<Object> newDashboardItemList = new ArrayList<>();

                    if (DrabelorApp.competitionSeasonMap
                            .containsKey(R.string.left_menu_title_super_league_soccer_men)) {
                        ArrayList<Match> sortedMatchList = GSHelpers.getAllMatchForTeamType(teamType.name());
                        Collections.sort(sortedMatchList);

                        ArrayList<Match> displayMatches = GSHelpers.getDisplayMatches(sortedMatchList);

                        DashboardPagerItem dashboardPagerItem = new DashboardPagerItem(displayMatches);

                        if (displayMatches != null && !displayMatches.isEmpty()) {
                            newDashboardItemList.add(dashboardPagerItem);
                        }
                    }
                    newDashboardItemList.add(getResources().getString(R.string.separator_news));
                    newDashboardItemList.addAll(DrabelorApp.loginResponse.newsList);
                    dashboardItemList = newDashboardItemList;
                    adapter.setDashboardItemList(newDashboardItemList);
                    adapter.notifyDataSetChanged();
                });
            }
        }
    }

}
