/*
 * Supplies one tab per competition season, each a FixtureListFragment for that season's id. Tab
 * titles are built from the competition types when the seasons are set. Each page created is
 * recorded by position, and the shared scroll listener is passed to it. setAllCompetitionsSeasons
 * rebuilds the titles and clears the records. Because getItemPosition marks every page as gone,
 * the pager rebuilds all pages after notifyDataSetChanged.
 */
package com.drabelor.android.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;

import com.drabelor.android.fragments.FixtureListFragment;
import com.drabelor.android.model.CompetitionSeason;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.ScrollTabHolder;
import com.drabelor.android.utility.ScrollTabHolderFragment;

import java.util.ArrayList;
import java.util.List;

public class FixturePagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * One title per season in the same order, so its size is also the page count.
	 */
	private ArrayList<String> TITLES;
	private List<CompetitionSeason> allCompetitionsSeasons;
	private ScrollTabHolder mListener;
	/**
	 * Pages created so far, keyed by tab position, so the host can reach each page's scroll
	 * handling.
	 */
	private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
	private Activity activity;

	public FixturePagerAdapter(FragmentManager fm, Activity activity, List<CompetitionSeason> allCompetitionsSeasons) {
		super(fm);
		this.allCompetitionsSeasons = allCompetitionsSeasons;
		this.activity = activity;
		TITLES = new ArrayList<String>();
		for (CompetitionSeason competitionSeason : allCompetitionsSeasons) {
			// getTournamentName returns Integer.MAX_VALUE when the type has no string resource.
			// The competition's own name is then used, upper-cased with the device's default
			// locale.
			int nameID = GSHelpers.getTournamentName(competitionSeason.getCompetition().getType());
			if (nameID != Integer.MAX_VALUE) {
				TITLES.add(activity.getResources().getString(nameID));
			} else {
				TITLES.add(competitionSeason.competition.getName().toUpperCase());
			}

		}
	}

	public void setAllCompetitionsSeasons(List<CompetitionSeason> allCompetitionsSeasons) {
		// Records of the old pages are dropped, because their positions may not match the new
		// list.
		this.mScrollTabHolders = new SparseArrayCompat<>();
		this.allCompetitionsSeasons = allCompetitionsSeasons;
		TITLES = new ArrayList<String>();
		for (CompetitionSeason competitionSeason : allCompetitionsSeasons) {
			int nameID = GSHelpers.getTournamentName(competitionSeason.getCompetition().getType());
			if (nameID != Integer.MAX_VALUE) {
				TITLES.add(activity.getResources().getString(nameID));
			} else {
				// The fallback name is upper-cased, as in the constructor.
				TITLES.add(competitionSeason.competition.getName().toUpperCase());
			}
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Tells the pager that every existing page is stale, so after notifyDataSetChanged it
		// destroys them and calls getItem again.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		ScrollTabHolderFragment fragment = (ScrollTabHolderFragment) FixtureListFragment.newInstance(position, allCompetitionsSeasons.get(position).getId());
		mScrollTabHolders.put(position, fragment);
		// Pages created before setTabHolderScrollingContent is called do not get the listener.
		if (mListener != null) {
			fragment.setScrollTabHolder(mListener);
		}

		return fragment;
	}

	public void setTabHolderScrollingContent(ScrollTabHolder listener) {
		mListener = listener;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES.get(position);
	}

	@Override
	public int getCount() {
		return TITLES.size();
	}

	public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
		return mScrollTabHolders;
	}
}
