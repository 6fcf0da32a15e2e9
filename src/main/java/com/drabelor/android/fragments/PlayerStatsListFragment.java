package com.drabelor.android.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.adapters.StatsAdapter;
import com.drabelor.android.asynctasks.response.PlayerStatsListResponse;
import com.drabelor.android.model.Stats;
import com.drabelor.android.utility.ScrollTabHolderFragment;

import java.util.List;

/**
 * One tab of the player detail: the player's stats for one competition season. The position
 * indexes the season list that StatsPagerAdapter has filtered (seasons without stats removed).
 * The list starts with an empty row as tall as the detail's header, which lies over it and
 * collapses as the list scrolls (PlayerDetailActivity is the ScrollTabHolder).
 */
public class PlayerStatsListFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener {

    private static final String ARG_POSITION = "position";
    private static final String ARG_PLAYER_ID = "playerId";

    private int position;
    private ListView listView;

    public static PlayerStatsListFragment newInstance(int position, Integer playerId) {
        PlayerStatsListFragment fragment = new PlayerStatsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        bundle.putSerializable(ARG_PLAYER_ID, playerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.player_stats_list, container, false);
        listView = (ListView) layout.findViewById(R.id.player_stats_list);

        // The placeholder keeps the first stats row below the header. It is not clickable.
        View placeholder = new View(getActivity());
        placeholder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.player_detail_header_height)));
        listView.addHeaderView(placeholder, null, false);

        listView.setAdapter(new StatsAdapter(getActivity(), getStatsList()));
        listView.setOnScrollListener(this);

        return layout;
    }

    /**
     * Null when the player's stats are no longer cached; the adapter shows no rows then.
     */
    private List<Stats> getStatsList() {
        Integer playerId = (Integer) getArguments().getSerializable(ARG_PLAYER_ID);
        PlayerStatsListResponse response = DrabelorApp.playerStatsMap != null ? DrabelorApp.playerStatsMap.get(playerId) : null;
        if (response == null || response.playerStatsList == null || position >= response.playerStatsList.size()) {
            return null;
        }
        return response.playerStatsList.get(position).getStatsList();
    }

    /**
     * Scrolls the list so that its first stats row sits just below the header, which shows
     * scrollHeight pixels now. Under a collapsed header (only the tabs show) a list already
     * scrolled past its placeholder stays where it is.
     */
    @Override
    public void adjustScroll(int scrollHeight) {
        if (listView == null) {
            return;
        }
        int collapsedHeight = getResources().getDimensionPixelSize(R.dimen.player_detail_tabs_height);
        if (scrollHeight <= collapsedHeight && listView.getFirstVisiblePosition() >= 1) {
            return;
        }
        listView.setSelectionFromTop(1, scrollHeight);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The holder moves the header; it learns which tab scrolled.
        if (mScrollTabHolder != null) {
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        // Only the holder acts on the tabs' scrolls.
    }
}
