/*
 * Shows two heat-map pages for one match: the home team first and the away team second. Each page
 * is a HeatmapFragment that loads a widget URL built from the model's competition-season and match
 * ids.
 */
package com.drabelor.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.drabelor.android.connection.DrabelorAPI;
import com.drabelor.android.fragments.HeatmapFragment;
import com.drabelor.android.model.HeatmapModel;

public class HeatmapViewPagerAdapter extends FragmentPagerAdapter {

	int PAGE_COUNT = 2;
	private HeatmapModel heatmapModel;

	public HeatmapViewPagerAdapter(FragmentManager fm, HeatmapModel heatmapModel) {
		super(fm);
		this.heatmapModel = heatmapModel;
	}

	@Override
	public Fragment getItem(int position) {
		String url = null;
		switch (position) {
		case 0:
			// BASE_URL_V2 is joined to "widget" with no separator added. The two URLs differ only
			// in the last parameter, team=home here and team=away for page 1.
			url = String.format("%swidget?widget=heatmap&competitionSeasonId=%s&matchId=%s&team=home", DrabelorAPI.BASE_URL_V2, heatmapModel.getCompetitionSeasonId(), heatmapModel.getMatchId());
			break;
		case 1:
			url = String.format("%swidget?widget=heatmap&competitionSeasonId=%s&matchId=%s&team=away", DrabelorAPI.BASE_URL_V2, heatmapModel.getCompetitionSeasonId(), heatmapModel.getMatchId());
			break;
		default:
			return null;
		}
		Log.i("HeatMap", url);
		return HeatmapFragment.newInstance(url);
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Any position other than 0 gets the away team's name as its title.
		switch (position) {
		case 0:
			return heatmapModel.getHomeTeam();
		}
		return heatmapModel.getAwayTeam();
	}
}
