/*
 * Builds one tab for each competition season in which a player has stats, titles each tab from the
 * competition's type, and creates a PlayerStatsListFragment for each page. The constructor reads
 * the player's list from the shared DrabelorApp.playerStatsMap and drops entries whose stats list
 * is empty. It fills TITLES in the order of the remaining list, so page position i matches the
 * i-th non-empty entry. Each fragment built in getItem is recorded by position in
 * mScrollTabHolders and, if a listener was set beforehand, linked to it.
 */
package com.drabelor.android.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.fragments.PlayerStatsListFragment;
import com.drabelor.android.model.Competition;
import com.drabelor.android.model.PlayerStats;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.ScrollTabHolder;
import com.drabelor.android.utility.ScrollTabHolderFragment;

import java.util.ArrayList;
import java.util.List;

public class StatsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Holds one title per remaining stats entry; its length is the page count.
     */
    private final String[] TITLES;
    private final Integer playerId;

    /**
     * Passed to fragments only when they are created, so setTabHolderScrollingContent has to be
     * called before pages are built for them to receive it.
     */
    private ScrollTabHolder mListener;
    /**
     * Maps each position to the fragment most recently built for it, for callers of
     * getScrollTabHolders.
     */
    private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;

    public StatsPagerAdapter(FragmentManager fm, Activity activity, Integer playerId) {
        super(fm);
        mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();

        this.playerId = playerId;

        ArrayList<PlayerStats> playerStatsArrayList = new ArrayList<PlayerStats>();
        // Keeps the empty list when the map itself or the player's stats list is null, giving zero
        // pages.
        if (DrabelorApp.playerStatsMap != null && DrabelorApp.playerStatsMap.get(playerId).playerStatsList != null) {
            playerStatsArrayList = DrabelorApp.playerStatsMap.get(playerId).playerStatsList;
        }
        List<PlayerStats> emptyPlayerStats = new ArrayList<PlayerStats>();
        for (PlayerStats playerStat : playerStatsArrayList) {
            if (playerStat.getStatsList().isEmpty()) {
                emptyPlayerStats.add(playerStat);
            }
        }
        // The list is taken by reference from DrabelorApp.playerStatsMap, so this also removes the
        // empty entries from the list held in the shared map. For example, entries with 5, 0 and 3
        // stats leave two tabs.
        playerStatsArrayList.removeAll(emptyPlayerStats); // remove stats which has no data

        TITLES = new String[playerStatsArrayList.size()];

        // i moves forward only in a case that writes a title.
        int i = 0;
        for (PlayerStats playerStats : playerStatsArrayList) {
            // The competition season id of each entry has to be present in
            // DrabelorApp.competitionSeasonIdMap.
            Competition competition = DrabelorApp.competitionSeasonIdMap.get(playerStats.getCompetitionSeasonId()).getCompetition();
            // valueOf needs competition.type to match a constant name exactly, and throws
            // IllegalArgumentException otherwise.
            GSHelpers.TournamentType tournamentType = GSHelpers.TournamentType.valueOf(competition.type);
            switch (tournamentType) {
                case FootballChampionsLeague:
                    TITLES[i++] = activity.getResources().getString(R.string.title_champions_league_soccer_men);
                    break;
                case FootballEuropeLeague:
                    TITLES[i++] = activity.getResources().getString(R.string.title_europe_cup_soccer_men);
                    break;
                case FootballSuperLeague:
                    TITLES[i++] = activity.getResources().getString(R.string.title_super_league_soccer_men);
                    break;
                case FootballTurkishCup:
                    TITLES[i++] = activity.getResources().getString(R.string.title_turkey_cup_soccer_men);
                    break;
                case BasketballSuperLeagueForMen:
                    TITLES[i++] = activity.getResources().getString(R.string.title_league_basket_men);
                    break;
                case BasketballSuperLeagueForWomen:
                    TITLES[i++] = activity.getResources().getString(R.string.title_league_basket_women);
                    break;
                case BasketballTurkishCupForMen:
                    TITLES[i++] = activity.getResources().getString(R.string.title_turkey_cup_basket_men);
                    break;
                case BasketballTurkishCupForWomen:
                    TITLES[i++] = activity.getResources().getString(R.string.title_turkey_cup_basket_women);
                    break;
                case BasketballPresidentialCupForMen:
                    TITLES[i++] = activity.getResources().getString(R.string.title_president_cup_basket_men);
                    break;
                case BasketballPresidentialCupForWomen:
                    TITLES[i++] = activity.getResources().getString(R.string.title_president_cup_basket_women);
                    break;
                case BasketballEuroCupForMen:
                    TITLES[i++] = activity.getResources().getString(R.string.title_eurocup_basket_men);
                    break;
                case BasketballEuroCupForWomen:
                    TITLES[i++] = activity.getResources().getString(R.string.title_eurocup_basket_women);
                    break;
                case BasketballEuroLeagueForMen:
                    TITLES[i++] = activity.getResources().getString(R.string.title_euroleague_basket_men);
                    break;
                case BasketballEuroLeagueForWomen:
                    TITLES[i++] = activity.getResources().getString(R.string.title_euroleague_basket_women);
                    break;
                case SportOthers:
                    // This type has no string resource, so the competition's own name becomes the
                    // title.
                    TITLES[i++] = competition.name;
                    break;
            }
        }
    }

    public void setTabHolderScrollingContent(ScrollTabHolder listener) {
        mListener = listener;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
     * position yet, so a page is built once while its fragment is kept, and a rebuild replaces the
     * map entry.
     */
    @Override
    public Fragment getItem(int position) {
        // The cast needs newInstance to return a ScrollTabHolderFragment; the position passed
        // follows the order of the filtered list that TITLES was built from.
        ScrollTabHolderFragment fragment = (ScrollTabHolderFragment) PlayerStatsListFragment.newInstance(position, playerId);
        mScrollTabHolders.put(position, fragment);
        if (mListener != null) {
            fragment.setScrollTabHolder(mListener);
        }

        return fragment;
    }

    public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
        return mScrollTabHolders;
    }

}
