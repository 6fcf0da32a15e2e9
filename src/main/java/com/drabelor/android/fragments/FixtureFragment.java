package com.drabelor.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.activities.MainActivity;
import com.drabelor.android.adapters.FixturePagerAdapter;
import com.drabelor.android.model.CompetitionSeason;
import com.drabelor.android.utility.Const;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixtures of the team chosen by the "teamType" and "teamId" arguments: one tab per competition
 * season of the team, each listing that season's matches. It follows team changes
 * (Const.modifyTeam) by rebuilding the tabs.
 */
public class FixtureFragment extends AnalyticsEnabledFragment {

    private String teamType;
    private Integer teamId;
    private FixturePagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private TeamModify teamModify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        setTitle(actionBar, R.string.title_fixture);
        showRightIcon(actionBar);

        Bundle bundle = getArguments();
        teamType = bundle.getString("teamType");
        teamId = bundle.getInt("teamId");

        View layout = inflater.inflate(R.layout.fixture, container, false);

        // The tab pages are nested fragments, so they belong to this fragment's own manager.
        ViewPager pager = (ViewPager) layout.findViewById(R.id.fixture_viewpager);
        adapter = new FixturePagerAdapter(getChildFragmentManager(), getActivity(), getCompetitionSeasons());
        pager.setAdapter(adapter);

        tabs = (PagerSlidingTabStrip) layout.findViewById(R.id.fixture_tabs);
        tabs.setTextColorResource(R.color.gs_red);
        tabs.setTextSize(GSHelpers.spToPx(getActivity(), 15.0F));
        tabs.setTypeface(GSHelpers.textRegularFont, Typeface.NORMAL);
        tabs.setViewPager(pager);

        return layout;
    }

    /**
     * The team's seasons in the order of the login data. A GSOther team owns the seasons whose
     * competition is in its competitionIds, as in the left drawer; any other team owns the seasons
     * of its team type.
     */
    private List<CompetitionSeason> getCompetitionSeasons() {
        List<CompetitionSeason> competitionSeasons = new ArrayList<>();
        if (DrabelorApp.loginResponse == null || DrabelorApp.loginResponse.competitionSeasons == null) {
            return competitionSeasons;
        }

        List<Integer> competitionSeasonIds = teamType.equals(GSHelpers.TeamType.GSOther.name())
                ? GSHelpers.getCompetitionSeasonIds(teamId)
                : GSHelpers.getCompetitionSeasonIds(teamType);
        for (Integer competitionSeasonId : competitionSeasonIds) {
            CompetitionSeason competitionSeason = DrabelorApp.competitionSeasonIdMap.get(competitionSeasonId);
            if (competitionSeason != null) {
                competitionSeasons.add(competitionSeason);
            }
        }
        return competitionSeasons;
    }

    @Override
    public void onResume() {
        super.onResume();
        teamModify = new TeamModify();
        getActivity().registerReceiver(teamModify, new IntentFilter(Const.modifyTeam));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered in the callback that mirrors the registration, so each resume registers
        // exactly one receiver.
        try {
            if (teamModify != null) {
                getActivity().unregisterReceiver(teamModify);
            }
        } catch (Throwable t) {
        }
        teamModify = null;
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

    public class TeamModify extends BroadcastReceiver {

        private final Handler handler; // Handler used to execute code on the UI thread

        public TeamModify() {
            super();
            handler = new Handler();
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String newTeamType = intent.getStringExtra("teamType");
            // An empty team type leaves the tabs as they are.
            if (newTeamType != null && !newTeamType.equals("") && intent.getAction().equalsIgnoreCase(Const.modifyTeam)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        teamType = newTeamType;
                        teamId = intent.getIntExtra("teamId", -1);
                        // The adapter answers POSITION_NONE for every page, so all tabs are
                        // rebuilt from the new season list.
                        adapter.setAllCompetitionsSeasons(getCompetitionSeasons());
                        adapter.notifyDataSetChanged();
                        tabs.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
