package com.drabelor.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.activities.MatchDetailActivity;
import com.drabelor.android.adapters.FixtureAdapter;
import com.drabelor.android.asynctasks.BaseAsyncTaskHandler;
import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.asynctasks.response.MatchResponse;
import com.drabelor.android.connection.DrabelorAPI;
import com.drabelor.android.model.CompetitionSeason;
import com.drabelor.android.model.Match;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.ScrollTabHolderFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One tab of the fixture pager: the matches of one competition season, oldest first. A tap opens
 * the match detail, as on the tournament page.
 */
public class FixtureListFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener {

    private static final String ARG_POSITION = "position";
    private static final String ARG_COMPETITION_SEASON_ID = "competitionSeasonId";

    private int position;
    private int competitionSeasonId;
    private String teamType;
    private List<Match> matchList;

    public static FixtureListFragment newInstance(int position, int competitionSeasonId) {
        FixtureListFragment fragment = new FixtureListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        bundle.putInt(ARG_COMPETITION_SEASON_ID, competitionSeasonId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
        competitionSeasonId = getArguments().getInt(ARG_COMPETITION_SEASON_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fixture_list, container, false);
        ListView listView = (ListView) layout.findViewById(R.id.fixture_list_listview);

        // The matches are sorted in a copy, so the cached season keeps its own order. A season
        // that is not cached, or has no matches (a season restored from a parcel has none),
        // shows an empty list.
        matchList = new ArrayList<>();
        CompetitionSeason competitionSeason = DrabelorApp.competitionSeasonIdMap.get(competitionSeasonId);
        if (competitionSeason != null) {
            teamType = competitionSeason.getTeamType();
            if (competitionSeason.getMatches() != null) {
                matchList.addAll(competitionSeason.getMatches());
                Collections.sort(matchList);
            }
        }

        listView.setAdapter(new FixtureAdapter(getActivity(), matchList));
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMatchClick(matchList.get(position));
            }
        });

        return layout;
    }

    private void onMatchClick(final Match current) {
        DrabelorAPI.match(String.valueOf(current.getId()), new BaseAsyncTaskHandler() {
            @Override
            public void callBack(BaseResponse response) {
                onMatchResponse(response, current);
            }
        }, getActivity());
    }

    private void onMatchResponse(BaseResponse response, Match current) {
        // A failed request does nothing. The response is cached by match id, where the detail
        // screens read it.
        if (response.exception == null && getActivity() != null) {
            MatchResponse matchResponse = (MatchResponse) response;
            DrabelorApp.matchResponseMap.put(current.getId(), matchResponse);
            // As on the tournament page, the detail opens when the match has news, events or a
            // home line-up.
            boolean empty = matchResponse.getNewsList().isEmpty()
                    && matchResponse.getMatchDetail().getEventList().isEmpty()
                    && matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions().isEmpty();
            if (!empty) {
                DrabelorApp.selectedMatch = current;
                Intent intent = new Intent(getActivity(), MatchDetailActivity.class);
                intent.putExtra("matchId", current.getId());
                intent.putExtra("competitionSeasonId", competitionSeasonId);
                intent.putExtra("teamType", teamType);
                startActivity(intent);
            } else {
                GSHelpers.showInfoDialog(getActivity(), getActivity().getResources().getString(R.string.error_match_detail_not_available));
            }
        }
    }

    /**
     * The fixture pager has no header above its tabs that collapses, so the list has nothing to
     * line up with.
     */
    @Override
    public void adjustScroll(int scrollHeight) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The holder, when the pager has one, learns which tab scrolled.
        if (mScrollTabHolder != null) {
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        // Only the holder acts on the tabs' scrolls.
    }
}
