/*
 * Feeds a list of football matches, giving each match one of two row layouts: an upcoming-match
 * row or a played-match row with scores. getItemViewType asks GSHelpers.isPreview which kind a
 * match is. getView inflates the matching layout when no recycled row is given, looks up the row's
 * child views into a fresh holder and fills them from the Match at that position. Both fill
 * methods clear the team logos before queuing an asynchronous download. The match list can be
 * swapped through setMatchList.
 */
package com.drabelor.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabelor.android.R;
import com.drabelor.android.model.Match;
import com.drabelor.android.utility.GSHelpers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FixtureAdapter extends BaseAdapter {

	/**
	 * Not final, so setMatchList can replace it. It may be null; getCount then reports no rows, so
	 * the list view has no position to ask the other accessors about.
	 */
	private List<Match> matchList;
	private final Activity activity;
	/**
	 * View-type codes. They must stay within 0 to getViewTypeCount()-1, here 0 and 1, because the
	 * list view uses them to index its pools of recycled rows.
	 */
	private static int MATCH_ROW_PREVIEW = 0;
	private static int MATCH_ROW_PAST = 1;
	private final DisplayImageOptions logoOptions;

	public FixtureAdapter(Activity activity, List<Match> matchList) {
		this.activity = activity;
		this.matchList = matchList;
		// Logos are cached in memory and on disk, so scrolling back does not fetch them again, and
		// EXIF orientation is honoured. RGB_565 stores 2 bytes per pixel instead of the 4 of
		// ARGB_8888, halving bitmap memory but dropping alpha.
		logoOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Only the reference is replaced; the list shows the new matches once notifyDataSetChanged is
	 * called on this adapter.
	 */
	public void setMatchList(List<Match> footballMatchList) {
		this.matchList = footballMatchList;
	}

	@Override
	public int getCount() {
		return matchList != null ? matchList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return matchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct codes getItemViewType can return: preview and past.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The type is decided per match, not per position, so after the list is replaced the same
		// position can change type.
		Match match = matchList.get(position);
		return GSHelpers.isPreview(match) ? MATCH_ROW_PREVIEW : MATCH_ROW_PAST;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		int type = getItemViewType(position);

		// The list view only hands back a recycled row of the same view type as the position, so a
		// non-null convertView already has the right layout and is reused as is.
		if (cell == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (type == MATCH_ROW_PREVIEW) {
				cell = inflater.inflate(R.layout.match_row_preview, parent, false);
			} else if (type == MATCH_ROW_PAST) {
				cell = inflater.inflate(R.layout.match_row_past, parent, false);
			}
		}
		// The holder is created and filled on each call and is not stored on the row, so the
		// child-view lookups run every time a row is shown.
		if (type == MATCH_ROW_PREVIEW) {
			MatchRowPreviewViewHolder viewHolder = new MatchRowPreviewViewHolder();
			init(cell, viewHolder);
			setView(position, viewHolder);

		} else {
			MatchRowPastViewHolder viewHolder = new MatchRowPastViewHolder();
			init(cell, viewHolder);
			setView(position, viewHolder);
		}
		// Applies the app font to every view under the row after the texts are set.
		GSHelpers.setFontAllView((ViewGroup) cell);

		return cell;
	}

	/**
	 * Field bag for one preview row's child views, filled by init and read by setView; two of its
	 * layouts are always hidden by setView.
	 */
	private static class MatchRowPreviewViewHolder {

		private TextView MRPreviewHomeTeamName, MRPreviewAwayTeamName, MRPreviewTime, MRPreviewDate, MRPreviewType, MRPreviewVenue;
		private ImageView MRPreviewHomeTeamLogo, MRPreviewAwayTeamLogo;
		private LinearLayout MRPreviewAll, MRPreviewTicket;

	}

	private void init(View view, MatchRowPreviewViewHolder viewHolder) {

		viewHolder.MRPreviewHomeTeamName = (TextView) view.findViewById(R.id.match_row_preview_home_team_name);
		viewHolder.MRPreviewAwayTeamName = (TextView) view.findViewById(R.id.match_row_preview_away_team_name);
		viewHolder.MRPreviewTime = (TextView) view.findViewById(R.id.match_row_preview_time);
		viewHolder.MRPreviewDate = (TextView) view.findViewById(R.id.match_row_preview_date);
		viewHolder.MRPreviewType = (TextView) view.findViewById(R.id.match_row_preview_type);
		viewHolder.MRPreviewVenue = (TextView) view.findViewById(R.id.match_row_preview_venue);
		viewHolder.MRPreviewHomeTeamLogo = (ImageView) view.findViewById(R.id.match_row_preview_home_team_logo);
		viewHolder.MRPreviewAwayTeamLogo = (ImageView) view.findViewById(R.id.match_row_preview_away_team_logo);
		viewHolder.MRPreviewAll = (LinearLayout) view.findViewById(R.id.match_row_preview_all);
		viewHolder.MRPreviewTicket = (LinearLayout) view.findViewById(R.id.match_row_preview_ticket);

	}

	/**
	 * Expects init to have run on the same holder. Example: a match whose getHideMatchTime is true
	 * shows its date but "--:--" in place of the kick-off time.
	 */
	private void setView(int position, MatchRowPreviewViewHolder viewHolder) {
		Match match = matchList.get(position);
		// Logos are reset to transparent first, so a recycled row does not show the previous
		// match's crests while the new images download.
		viewHolder.MRPreviewAwayTeamLogo.setImageResource(android.R.color.transparent);
		viewHolder.MRPreviewHomeTeamLogo.setImageResource(android.R.color.transparent);
		ImageLoader.getInstance().displayImage(match.getHomeTeam().getIcon(), viewHolder.MRPreviewHomeTeamLogo, logoOptions);
		ImageLoader.getInstance().displayImage(match.getAwayTeam().getIcon(), viewHolder.MRPreviewAwayTeamLogo, logoOptions);
		viewHolder.MRPreviewHomeTeamName.setText(match.getHomeTeam().getName());
		viewHolder.MRPreviewAwayTeamName.setText(match.getAwayTeam().getName());
		viewHolder.MRPreviewType.setText(GSHelpers.getRoundName(activity, match.getRound()));
		viewHolder.MRPreviewVenue.setText(match.getVenueName());
		viewHolder.MRPreviewDate.setText(GSHelpers.getDayMonthTR(match.getStartDatetime()));
		if (match.getHideMatchTime()) {
			viewHolder.MRPreviewTime.setText("--:--");
		} else {
			viewHolder.MRPreviewTime.setText(GSHelpers.getTimeTR(match.getStartDatetime()));
		}

		// The whole-row container and the ticket area are hidden for every preview row.
		viewHolder.MRPreviewAll.setVisibility(View.GONE);
		viewHolder.MRPreviewTicket.setVisibility(View.GONE);

	}

	/**
	 * Same role as the preview holder, but with two score fields and no time or ticket views.
	 */
	private static class MatchRowPastViewHolder {

		private TextView MRPastHomeTeamName, MRPastAwayTeamName, MRPastDate, MRPastType, MRPastVenue, MRPastHomeTeamScore, MRPastAwayTeamScore;
		private ImageView MRPastHomeLogo, MRPastAwayLogo;
		private LinearLayout MRPastAll;

	}

	private void init(View view, MatchRowPastViewHolder viewHolder) {

		viewHolder.MRPastHomeTeamName = (TextView) view.findViewById(R.id.match_row_past_home_team_name);
		viewHolder.MRPastAwayTeamName = (TextView) view.findViewById(R.id.match_row_past_away_team_name);
		// The date text is bound to the view with the past row's time id.
		viewHolder.MRPastDate = (TextView) view.findViewById(R.id.match_row_past_time);
		viewHolder.MRPastType = (TextView) view.findViewById(R.id.match_row_past_type);
		viewHolder.MRPastVenue = (TextView) view.findViewById(R.id.match_row_past_venue);
		viewHolder.MRPastHomeTeamScore = (TextView) view.findViewById(R.id.match_row_past_home_team_score);
		viewHolder.MRPastAwayTeamScore = (TextView) view.findViewById(R.id.match_row_past_away_team_score);
		viewHolder.MRPastHomeLogo = (ImageView) view.findViewById(R.id.match_row_past_home_team_logo);
		viewHolder.MRPastAwayLogo = (ImageView) view.findViewById(R.id.match_row_past_away_team_logo);
		viewHolder.MRPastAll = (LinearLayout) view.findViewById(R.id.match_row_past_all);

	}

	private void setView(int position, MatchRowPastViewHolder viewHolder) {
		Match match = matchList.get(position);
		viewHolder.MRPastType.setText(GSHelpers.getRoundName(activity, match.getRound()));
		viewHolder.MRPastHomeTeamName.setText(match.getHomeTeam().getName());
		viewHolder.MRPastAwayTeamName.setText(match.getAwayTeam().getName());
		// Cleared before loading for the same reason as in preview rows: a recycled row must not
		// keep the old logos.
		viewHolder.MRPastAwayLogo.setImageResource(android.R.color.transparent);
		viewHolder.MRPastHomeLogo.setImageResource(android.R.color.transparent);
		ImageLoader.getInstance().displayImage(match.getHomeTeam().getIcon(), viewHolder.MRPastHomeLogo, logoOptions);
		ImageLoader.getInstance().displayImage(match.getAwayTeam().getIcon(), viewHolder.MRPastAwayLogo, logoOptions);
		viewHolder.MRPastVenue.setText(match.getVenueName());
		viewHolder.MRPastDate.setText(GSHelpers.getDayMonthTR(match.getStartDatetime()));
		// Scores are turned into text with String.valueOf, so a score of 2 shows as "2".
		viewHolder.MRPastHomeTeamScore.setText(String.valueOf(match.getHomeTeamScored()));
		viewHolder.MRPastAwayTeamScore.setText(String.valueOf(match.getAwayTeamScored()));
		// The whole-row container is hidden for every played-match row.
		viewHolder.MRPastAll.setVisibility(View.GONE);
	}

}
