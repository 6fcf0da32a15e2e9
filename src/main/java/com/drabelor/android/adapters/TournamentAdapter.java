/*
 * Feeds a list view with a mixed list of matches, standings tables, news items, statistics objects
 * and other elements, turning each into one of eight row layouts. getItemViewType sorts each
 * element by its runtime class, by start time for matches, and by first file type and position for
 * news. getView inflates the layout for that type when no recycled cell is passed, then builds a
 * fresh holder, fills it with the init overload for that holder class and binds data with the
 * matching setView overload. All overloads read the shared list field by position and use the two
 * image option sets built in the constructor. Unrecognised element classes get the separator
 * layout, which is shown without binding.
 */
package com.drabelor.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.activities.NewsDetailActivity;
import com.drabelor.android.model.Adapter.Statistics;
import com.drabelor.android.model.Match;
import com.drabelor.android.model.News.News;
import com.drabelor.android.model.StandingRows;
import com.drabelor.android.model.Standings;
import com.drabelor.android.utility.GSHelpers;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class TournamentAdapter extends BaseAdapter {

	/**
	 * Row type ids returned by getItemViewType. They run from 0 to 7 without gaps, because
	 * ListView needs every type to be below getViewTypeCount, which returns 8.
	 */
	private static int MATCH_ROW_PREVIEW = 0;
	private static int MATCH_ROW_PAST = 1;
	private static int STANDINGS_ROW = 2;
	private static int NEWS_ROW = 3;
	private static int NEWS_SEPARATOR = 4;
	private static int STATISTICS = 5;
	private static int VIDEO_NEWS_ROW = 6;
	private static int ADS = 7;

	/**
	 * Used to inflate layouts, resolve colours and round names, and start the news detail screen
	 * from click listeners.
	 */
	private final Activity activity;

	/**
	 * Raw list that mixes Match, Standings, News, Statistics and any other object. Every bind path
	 * casts list.get(position) to the class getItemViewType detected, so an element's class
	 * decides its row.
	 */
	private List list;

	public List getList() {
		return list;
	}

	/**
	 * Swaps only the backing list. The list view redraws after notifyDataSetChanged, which this
	 * setter does not call, so callers must call it. A null list makes getCount report 0.
	 */
	public void setList(List list) {
		this.list = list;
	}

	/**
	 * Built once and shared by all rows: logoOptions for team logos, newsOptions for news pictures
	 * with a placeholder.
	 */
	private DisplayImageOptions logoOptions, newsOptions;

	public TournamentAdapter(Activity activity, List list) {

		this.activity = activity;

		this.list = list;

		// RGB_565 stores 2 bytes per pixel instead of 4, which halves bitmap memory for logos.
		// Caching in memory and on disk lets rows that scroll back reuse loaded images, and
		// considerExifParams follows the EXIF orientation.
		logoOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The placeholder shows while a news picture loads and whenever the URI is empty, which
		// setView for NewsRowHolder relies on for news without files.
		newsOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).showImageForEmptyUri(R.drawable.haber_placeholder)
				.showImageForEmptyUri(R.drawable.haber_placeholder).showImageOnLoading(R.drawable.haber_placeholder).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so nothing is drawn. getItem and getItemViewType do not
		// check for null and are only reached for positions below this count.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws for a null list or an out-of-range position, so callers must stay below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when the list changes order or
		// length.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of row type ids, 0 to 7. ListView keeps one recycle pool per type
		// and rejects a type at or above this count.
		return 8;
	}

	@Override
	public int getItemViewType(int position) {
		// Tests the runtime class in the order Match, Standings, News, Statistics. Any other
		// element, including another model class, becomes a separator row.
		int result = 0;

		if (list.get(position) instanceof Match) {
			Match match = (Match) list.get(position);

			Long matchDate = match.getStartDatetime();
			// A start later than now gives the preview layout. A start exactly now or earlier
			// gives the past layout with scores. The type is recomputed on every call, so the same
			// match moves to the past layout on a redraw after its start.
			if (GSHelpers.unixToDate(matchDate).after(new Date())) {
				result = MATCH_ROW_PREVIEW;
			} else {
				result = MATCH_ROW_PAST;
			}
		}		
		else if (list.get(position) instanceof Standings) {
			result = STANDINGS_ROW;
		} 		
		else if (list.get(position) instanceof News) {

			// Only the first file is inspected. A video MIME type such as "video/mp4" yields the
			// video row even at ad positions.
			if (((News) list.get(position)).getNewsFiles() != null && !((News) list.get(position)).getNewsFiles().isEmpty()) {
				if (((News) list.get(position)).getNewsFiles().get(0).getMimeType().startsWith("video")) {
					result = VIDEO_NEWS_ROW;
				} else if (position != 0 && position % 9 == 0) {
					result = ADS;
				} else {
					result = NEWS_ROW;
				}
			} else {
				
				// News with a null or empty file list follows the same ninth-position ad rule
				// before falling back to the plain news row.
				if (position != 0 && position % 9 == 0) {
					result = ADS;
				} else {
					result = NEWS_ROW;
				}
			}
		} 		
		else if (list.get(position) instanceof Statistics) {
			result = STATISTICS;
		} 
		else {
			// Catch-all: unmatched elements get the separator layout, which getView inflates but
			// never binds.
			result = NEWS_SEPARATOR;
		}

		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// ListView only hands back a cell built earlier for the same view type, so an existing
		// cell already has the right layout and only needs rebinding.
		View cell = convertView;
		// The type is computed once, so inflation and binding agree on the same value.
		int type = getItemViewType(position);

		if (cell == null) {

			// Layouts are inflated against the parent with attachToRoot false, so the parent's
			// layout params apply and the list view attaches the row itself.
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (type == MATCH_ROW_PREVIEW) {
				cell = layoutInflater.inflate(R.layout.match_row_preview, parent, false);
			} else if (type == MATCH_ROW_PAST) {
				cell = layoutInflater.inflate(R.layout.match_row_past, parent, false);
			} else if (type == STANDINGS_ROW) {
				cell = layoutInflater.inflate(R.layout.standings_rows_four_team, parent, false);
			} else if (type == NEWS_ROW) {
				cell = layoutInflater.inflate(R.layout.news_row, parent, false);
			} else if (type == VIDEO_NEWS_ROW) {
				cell = layoutInflater.inflate(R.layout.video_news_row, parent, false);
			} else if (type == STATISTICS) {
				cell = layoutInflater.inflate(R.layout.statistics_graphs, parent, false);
			} else if (type == NEWS_SEPARATOR) {
				cell = layoutInflater.inflate(R.layout.separator, parent, false);
			} else if (type == ADS) {
				cell = layoutInflater.inflate(R.layout.ads_row_admob, parent, false);
			}
		}

		// A new holder is created and its views are looked up on every call instead of being
		// stored on the cell, so each bind repeats the findViewById work but never sees an earlier
		// holder. Separator cells fall through with no binding.
		if (type == MATCH_ROW_PREVIEW) {
			MatchRowPreviewViewHolder matchRowPreviewViewHolder = new MatchRowPreviewViewHolder();
			init(cell, matchRowPreviewViewHolder);
			setView(position, matchRowPreviewViewHolder);
		} else if (type == MATCH_ROW_PAST) {
			MatchRowPastViewHolder matchRowPastViewHolder = new MatchRowPastViewHolder();
			init(cell, matchRowPastViewHolder);
			setView(position, matchRowPastViewHolder);
		}
		else if (type == STANDINGS_ROW) {
			StandingsRowViewHolder standingsRowViewHolder = new StandingsRowViewHolder();
			init(cell, standingsRowViewHolder);
			setView(position, standingsRowViewHolder);
		} else if (type == NEWS_ROW) {
			NewsRowHolder newsRowHolder = new NewsRowHolder();
			init(cell, newsRowHolder);
			setView(position, newsRowHolder);
		} else if (type == VIDEO_NEWS_ROW) {
			VideoNewsHolder videoNewsHolder = new VideoNewsHolder();
			init(cell, videoNewsHolder);
			setView(position, videoNewsHolder);
		} else if (type == STATISTICS) {
			StatisticsViewHolder statisticsViewHolder = new StatisticsViewHolder();
			init(cell, statisticsViewHolder);
			setView(position, statisticsViewHolder);
		} else if (type == ADS) {
			AdsHolder adsHolder = new AdsHolder();
			init(cell, adsHolder);
			setView(position, adsHolder);
		}

		// Runs for every type, including separators and recycled cells. The cast needs each row
		// layout's root to be a ViewGroup.
		GSHelpers.setFontAllView((ViewGroup) cell);
		
		return cell;
	}

	private static class AdsHolder {
		private AdView adView;
	}

	private void init(View cell, AdsHolder adsHolder) {
		// The ad view must exist in ads_row_admob under this id, or setView fails on the null
		// field.
		adsHolder.adView = (AdView) cell.findViewById(R.id.ads_row_admob_view);
	}

	private void setView(int position, AdsHolder adsHolder) {
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		// A fresh request is built and loaded on every bind, so each time an ad row is bound again
		// it requests another ad.
		adsHolder.adView.loadAd(adRequest);
	}

	private static class StatisticsViewHolder {
		private PieGraph winsGraph, lossesGraph, drawsGraph;
		private TextView winsText, lossesText, drawsText;
	}

	private void init(View cell, StatisticsViewHolder statisticsViewHolder) {

		// Each graph and text view is looked up by id in statistics_graphs. A missing id leaves
		// the field null, and the later setView call then fails.
		statisticsViewHolder.winsGraph = (PieGraph) cell.findViewById(R.id.statistics_graphs_wins);
		statisticsViewHolder.drawsGraph = (PieGraph) cell.findViewById(R.id.statistics_graphs_draws);
		statisticsViewHolder.lossesGraph = (PieGraph) cell.findViewById(R.id.statistics_graphs_loses);
		statisticsViewHolder.winsText = (TextView) cell.findViewById(R.id.statistics_graphs_wins_text);
		statisticsViewHolder.lossesText = (TextView) cell.findViewById(R.id.statistics_graphs_losses_text);
		statisticsViewHolder.drawsText = (TextView) cell.findViewById(R.id.statistics_graphs_draws_text);
		
	}
	
	private void setView(int position, StatisticsViewHolder statisticsViewHolder) {

		// The cast matches the STATISTICS type chosen in getItemViewType.
		Statistics statistics = (Statistics) list.get(position);

		int int_mac_win_oran, int_mac_lose_oran, int_mac_draw_oran;
		
		// A zero total would throw ArithmeticException in int division, so all three percentages
		// become 0 instead.
		if (statistics.getTotal() == 0) {
			int_mac_win_oran = 0;
			int_mac_lose_oran = 0;
			int_mac_draw_oran = 0;			
		}
		else {

			// Integer maths multiplies before dividing and truncates, so the three values need not
			// add to 100. For example, wins 7, losses 1 and draws 1 out of 9 give 700/9=77,
			// 100/9=11 and 100/9=11, which sum to 99.
			int_mac_win_oran = statistics.getWins() * 100 / statistics.getTotal();
			int_mac_lose_oran = statistics.getLoses() * 100 / statistics.getTotal();
			int_mac_draw_oran = statistics.getDraws() * 100 / statistics.getTotal();
			
		}
		
		// The percent sign comes first, so 77 shows as "%77".
		statisticsViewHolder.winsText.setText("%" + String.format("%d", int_mac_win_oran));
		statisticsViewHolder.lossesText.setText("%" + String.format("%d", int_mac_lose_oran));
		statisticsViewHolder.drawsText.setText("%" + String.format("%d", int_mac_draw_oran));

		// WINS GRAPHS BEGIN

		PieSlice w1 = new PieSlice();
		// Each ring has two slices: the counted result in its own colour and the rest of the total
		// in the default colour. For example, 7 wins out of 9 gives slices of 7 and 2, so the
		// coloured arc covers 7/9 of the ring. With a total of 0, both slices are 0.
		w1.setColor(activity.getResources().getColor(R.color.graph_color_wins));
		w1.setValue(statistics.getWins());

		PieSlice w2 = new PieSlice();
		w2.setColor(activity.getResources().getColor(R.color.graph_color_default));
		w2.setValue(statistics.getTotal() - statistics.getWins());

		// Slices are removed first because the graph belongs to a cell that may be recycled.
		// Otherwise it would keep the previous item's slices alongside the new ones.
		statisticsViewHolder.winsGraph.removeSlices();
		statisticsViewHolder.winsGraph.addSlice(w1);
		statisticsViewHolder.winsGraph.addSlice(w2);
		// The same thickness of 25 is set on all three rings.
		statisticsViewHolder.winsGraph.setThickness(25);

		// WINS GRAPHS END

		// DRAWS GRAPHS BEGIN
		
		PieSlice d1 = new PieSlice();
		d1.setColor(activity.getResources().getColor(R.color.graph_color_draws));
		d1.setValue(statistics.getDraws());

		PieSlice d2 = new PieSlice();
		d2.setColor(activity.getResources().getColor(R.color.graph_color_default));
		// The draw ring uses the same pair of slices, with total minus draws as the remainder.
		d2.setValue(statistics.getTotal() - statistics.getDraws());
		
		statisticsViewHolder.drawsGraph.removeSlices();
		statisticsViewHolder.drawsGraph.addSlice(d1);
		statisticsViewHolder.drawsGraph.addSlice(d2);
		statisticsViewHolder.drawsGraph.setThickness(25);

		// DRAWS GRAPHS END
		
		// LOSSES GRAPHS BEGIN

		PieSlice l1 = new PieSlice();
		l1.setColor(activity.getResources().getColor(R.color.graph_color_losses));
		l1.setValue(statistics.getLoses());

		PieSlice l2 = new PieSlice();
		l2.setColor(activity.getResources().getColor(R.color.graph_color_default));
		// The loss remainder is total minus losses. For example, 1 loss out of 9 gives slices of 1
		// and 8.
		l2.setValue(statistics.getTotal() - statistics.getLoses());
		
		statisticsViewHolder.lossesGraph.removeSlices();
		statisticsViewHolder.lossesGraph.addSlice(l1);
		statisticsViewHolder.lossesGraph.addSlice(l2);
		statisticsViewHolder.lossesGraph.setThickness(25);

		// LOSSES GRAPHS END

	}

	private static class MatchRowPreviewViewHolder {

		private TextView MRPreviewHomeTeamName, MRPreviewAwayTeamName;
		private TextView MRPreviewTime, MRPreviewType, MRPreviewVenue, MRPreviewDate;
		private ImageView MRPreviewHomeTeamLogo, MRPreviewAwayTeamLogo;

	}

	private void init(View cell, MatchRowPreviewViewHolder matchRowPreviewViewHolder) {

		// Ids come from match_row_preview. The holder is filled again on every getView.
		matchRowPreviewViewHolder.MRPreviewHomeTeamName = (TextView) cell.findViewById(R.id.match_row_preview_home_team_name);
		matchRowPreviewViewHolder.MRPreviewAwayTeamName = (TextView) cell.findViewById(R.id.match_row_preview_away_team_name);
		matchRowPreviewViewHolder.MRPreviewTime = (TextView) cell.findViewById(R.id.match_row_preview_time);
		matchRowPreviewViewHolder.MRPreviewDate = (TextView) cell.findViewById(R.id.match_row_preview_date);
		matchRowPreviewViewHolder.MRPreviewType = (TextView) cell.findViewById(R.id.match_row_preview_type);
		matchRowPreviewViewHolder.MRPreviewVenue = (TextView) cell.findViewById(R.id.match_row_preview_venue);
		matchRowPreviewViewHolder.MRPreviewHomeTeamLogo = (ImageView) cell.findViewById(R.id.match_row_preview_home_team_logo);
		matchRowPreviewViewHolder.MRPreviewAwayTeamLogo = (ImageView) cell.findViewById(R.id.match_row_preview_away_team_logo);
		
	}

	/**
	 * Both logos load asynchronously through the shared ImageLoader with logoOptions. getHomeTeam
	 * and getAwayTeam are dereferenced directly here and below, so every match shown needs both
	 * teams.
	 */
	private void setView(int position, MatchRowPreviewViewHolder matchRowViewHolder) {

		Match match = (Match) list.get(position);

		ImageLoader.getInstance().displayImage(match.getHomeTeam().getIcon(), matchRowViewHolder.MRPreviewHomeTeamLogo, logoOptions);
		ImageLoader.getInstance().displayImage(match.getAwayTeam().getIcon(), matchRowViewHolder.MRPreviewAwayTeamLogo, logoOptions);

		matchRowViewHolder.MRPreviewHomeTeamName.setText(match.getHomeTeam().getName());
		matchRowViewHolder.MRPreviewAwayTeamName.setText(match.getAwayTeam().getName());
		// The round name is resolved through the activity. The date and the time both come from
		// the same start value.
		matchRowViewHolder.MRPreviewType.setText(GSHelpers.getRoundName(activity, match.getRound()));
		matchRowViewHolder.MRPreviewVenue.setText(match.getVenueName());
		matchRowViewHolder.MRPreviewDate.setText(GSHelpers.getDayMonthTR(match.getStartDatetime()));
				
		// When the match flags its time as hidden, a fixed "--:--" takes the place of the time,
		// and the date still shows.
		if (match.getHideMatchTime()) {
			matchRowViewHolder.MRPreviewTime.setText("--:--");
		}
		else {
			matchRowViewHolder.MRPreviewTime.setText(GSHelpers.getTimeTR(match.getStartDatetime()));			
		}
		
	}

	private static class MatchRowPastViewHolder {

		private TextView MRPastHomeTeamName, MRPastAwayTeamName, MRPastHomeTeamScore, MRPastAwayTeamScore;
		private TextView MRPastDate, MRPastType, MRPastVenue;
		private ImageView MRPastHomeLogo, MRPastAwayLogo;

	}

	private void init(View cell, MatchRowPastViewHolder matchRowPastViewHolder) {

		matchRowPastViewHolder.MRPastHomeTeamName = (TextView) cell.findViewById(R.id.match_row_past_home_team_name);
		matchRowPastViewHolder.MRPastAwayTeamName = (TextView) cell.findViewById(R.id.match_row_past_away_team_name);
		// The past layout's time id is stored in the date field, which receives the day-month text
		// in setView.
		matchRowPastViewHolder.MRPastDate = (TextView) cell.findViewById(R.id.match_row_past_time);
		matchRowPastViewHolder.MRPastType = (TextView) cell.findViewById(R.id.match_row_past_type);
		matchRowPastViewHolder.MRPastVenue = (TextView) cell.findViewById(R.id.match_row_past_venue);
		matchRowPastViewHolder.MRPastHomeTeamScore = (TextView) cell.findViewById(R.id.match_row_past_home_team_score);
		matchRowPastViewHolder.MRPastAwayTeamScore = (TextView) cell.findViewById(R.id.match_row_past_away_team_score);
		matchRowPastViewHolder.MRPastHomeLogo = (ImageView) cell.findViewById(R.id.match_row_past_home_team_logo);
		matchRowPastViewHolder.MRPastAwayLogo = (ImageView) cell.findViewById(R.id.match_row_past_away_team_logo);

	}

	private void setView(int position, MatchRowPastViewHolder matchRowPastViewHolder) {

		Match match = (Match) list.get(position);

		// Past rows show the round, teams, logos, venue, date and final scores, with no time of
		// day.
		matchRowPastViewHolder.MRPastType.setText(GSHelpers.getRoundName(activity, match.getRound()));
		matchRowPastViewHolder.MRPastHomeTeamName.setText(match.getHomeTeam().getName());
		matchRowPastViewHolder.MRPastAwayTeamName.setText(match.getAwayTeam().getName());
		ImageLoader.getInstance().displayImage(match.getHomeTeam().getIcon(), matchRowPastViewHolder.MRPastHomeLogo, logoOptions);
		ImageLoader.getInstance().displayImage(match.getAwayTeam().getIcon(), matchRowPastViewHolder.MRPastAwayLogo, logoOptions);
		matchRowPastViewHolder.MRPastVenue.setText(match.getVenueName());
		matchRowPastViewHolder.MRPastDate.setText(GSHelpers.getDayMonthTR(match.getStartDatetime()));

		// Scores are converted with String.valueOf, so the stored numbers are shown as they are.
		matchRowPastViewHolder.MRPastHomeTeamScore.setText(String.valueOf(match.getHomeTeamScored()));
		matchRowPastViewHolder.MRPastAwayTeamScore.setText(String.valueOf(match.getAwayTeamScored()));

	}

	private static class StandingsRowViewHolder {

		/**
		 * Four fixed slots, one per displayed table row, each with its own text views, logo and
		 * background layout.
		 */
		private LinearLayout rootView;
		private TextView siralama1, takimAdi1, oynananMac1, galibiyet1, maglubiyet1, beraberlik1, puan1;
		private ImageView logo1;
		private LinearLayout background1;

		private TextView siralama2, takimAdi2, oynananMac2, galibiyet2, maglubiyet2, beraberlik2, puan2;
		private ImageView logo2;
		private LinearLayout background2;

		private TextView siralama3, takimAdi3, oynananMac3, galibiyet3, maglubiyet3, beraberlik3, puan3;
		private ImageView logo3;
		private LinearLayout background3;

		private TextView siralama4, takimAdi4, oynananMac4, galibiyet4, maglubiyet4, beraberlik4, puan4;
		private ImageView logo4;
		private LinearLayout background4;

	}

	private void init(View cell, StandingsRowViewHolder standingsRowViewHolder) {

		// The cast needs standings_rows_four_team to have a LinearLayout root.
		standingsRowViewHolder.rootView = (LinearLayout) cell;

		standingsRowViewHolder.siralama1 = (TextView) cell.findViewById(R.id.siralama1);
		standingsRowViewHolder.takimAdi1 = (TextView) cell.findViewById(R.id.takimAdi1);
		standingsRowViewHolder.oynananMac1 = (TextView) cell.findViewById(R.id.oynananMac1);
		standingsRowViewHolder.galibiyet1 = (TextView) cell.findViewById(R.id.galibiyet1);
		standingsRowViewHolder.maglubiyet1 = (TextView) cell.findViewById(R.id.maglubiyet1);
		standingsRowViewHolder.beraberlik1 = (TextView) cell.findViewById(R.id.beraberlik1);
		standingsRowViewHolder.puan1 = (TextView) cell.findViewById(R.id.puan1);
		standingsRowViewHolder.logo1 = (ImageView) cell.findViewById(R.id.logo1);
		standingsRowViewHolder.background1 = (LinearLayout) cell.findViewById(R.id.background1);

		standingsRowViewHolder.siralama2 = (TextView) cell.findViewById(R.id.siralama2);
		standingsRowViewHolder.takimAdi2 = (TextView) cell.findViewById(R.id.takimAdi2);
		standingsRowViewHolder.oynananMac2 = (TextView) cell.findViewById(R.id.oynananMac2);
		standingsRowViewHolder.galibiyet2 = (TextView) cell.findViewById(R.id.galibiyet2);
		standingsRowViewHolder.maglubiyet2 = (TextView) cell.findViewById(R.id.maglubiyet2);
		standingsRowViewHolder.beraberlik2 = (TextView) cell.findViewById(R.id.beraberlik2);
		standingsRowViewHolder.puan2 = (TextView) cell.findViewById(R.id.puan2);
		standingsRowViewHolder.logo2 = (ImageView) cell.findViewById(R.id.logo2);
		standingsRowViewHolder.background2 = (LinearLayout) cell.findViewById(R.id.background2);

		standingsRowViewHolder.siralama3 = (TextView) cell.findViewById(R.id.siralama3);
		standingsRowViewHolder.takimAdi3 = (TextView) cell.findViewById(R.id.takimAdi3);
		standingsRowViewHolder.oynananMac3 = (TextView) cell.findViewById(R.id.oynananMac3);
		standingsRowViewHolder.galibiyet3 = (TextView) cell.findViewById(R.id.galibiyet3);
		standingsRowViewHolder.maglubiyet3 = (TextView) cell.findViewById(R.id.maglubiyet3);
		standingsRowViewHolder.beraberlik3 = (TextView) cell.findViewById(R.id.beraberlik3);
		standingsRowViewHolder.puan3 = (TextView) cell.findViewById(R.id.puan3);
		standingsRowViewHolder.logo3 = (ImageView) cell.findViewById(R.id.logo3);
		standingsRowViewHolder.background3 = (LinearLayout) cell.findViewById(R.id.background3);

		standingsRowViewHolder.siralama4 = (TextView) cell.findViewById(R.id.siralama4);
		standingsRowViewHolder.takimAdi4 = (TextView) cell.findViewById(R.id.takimAdi4);
		standingsRowViewHolder.oynananMac4 = (TextView) cell.findViewById(R.id.oynananMac4);
		standingsRowViewHolder.galibiyet4 = (TextView) cell.findViewById(R.id.galibiyet4);
		standingsRowViewHolder.maglubiyet4 = (TextView) cell.findViewById(R.id.maglubiyet4);
		standingsRowViewHolder.beraberlik4 = (TextView) cell.findViewById(R.id.beraberlik4);
		standingsRowViewHolder.puan4 = (TextView) cell.findViewById(R.id.puan4);
		standingsRowViewHolder.logo4 = (ImageView) cell.findViewById(R.id.logo4);
		standingsRowViewHolder.background4 = (LinearLayout) cell.findViewById(R.id.background4);

	}

	/**
	 * Shows the first three teams as listed. The fourth slot holds the fourth team, unless the
	 * club whose name contains "Drabelor" sits beyond index 3, in which case it takes that
	 * slot. A non-empty list must hold at least four rows, because indexes 1 to 3 are read
	 * directly.
	 */
	private void setView(int position, StandingsRowViewHolder standingsRowViewHolder) {

		Standings standings = (Standings) list.get(position);

		List<StandingRows> standingRowsList = standings.getStandingRowsList();

		// gsRows holds the matching row found beyond the first four, and forcePlaceGS records that
		// it was found.
		StandingRows gsRows = null;
		boolean forcePlaceGS = false;

		// The loop only stops on a match beyond index 3. A match in the first four is passed over
		// and scanning goes on, so a second matching row further down still takes slot four. For
		// example, matches at indexes 2 and 6 put index 6 in slot four, below index 2.
		for (int k = 0; k < standingRowsList.size(); k++) {

			if (standingRowsList.get(k).getTeam().getName().contains("Drabelor")) {

				if (k > 3) {
					forcePlaceGS = true;
					gsRows = standingRowsList.get(k);
					break;
				}
			}
		}
		
		// An empty table sets nothing, so all four slots keep whatever the recycled cell showed
		// before.
		if (!standingRowsList.isEmpty()) {

			StandingRows standingRows1 = standingRowsList.get(0);

			standingsRowViewHolder.siralama1.setText(String.valueOf(standingRows1.getTotalPosition()));
			standingsRowViewHolder.takimAdi1.setText(standingRows1.matchTeam.getName());
			standingsRowViewHolder.oynananMac1.setText(String.valueOf(standingRows1.getTotalPlayed()));
			standingsRowViewHolder.galibiyet1.setText(String.valueOf(standingRows1.getTotalWon()));
			standingsRowViewHolder.maglubiyet1.setText(String.valueOf(standingRows1.getTotalLost()));
			standingsRowViewHolder.beraberlik1.setText(String.valueOf(standingRows1.getTotalDrawn()));
			standingsRowViewHolder.puan1.setText(String.valueOf(standingRows1.getTotalPoints()));

			ImageLoader.getInstance().displayImage(standingRows1.matchTeam.getIcon(), standingsRowViewHolder.logo1, logoOptions);

			// The highlight test reads back the text just set, so it follows the displayed name. A
			// match gets white text on the gs_red background.
			if (standingsRowViewHolder.takimAdi1.getText().toString().contains("Drabelor")) {
				standingsRowViewHolder.siralama1.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.takimAdi1.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.oynananMac1.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.galibiyet1.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.maglubiyet1.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.beraberlik1.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.puan1.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.background1.setBackgroundColor(ContextCompat.getColor(activity, R.color.gs_red));
			} else {

				// Both branches set every colour, because a recycled cell may still carry
				// highlight colours from an earlier item.
				standingsRowViewHolder.siralama1.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.takimAdi1.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.oynananMac1.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.galibiyet1.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.maglubiyet1.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.beraberlik1.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.puan1.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				// When not highlighted, slots 1 and 3 get a gray background and slots 2 and 4
				// white, which gives alternating stripes.
				standingsRowViewHolder.background1.setBackgroundColor(ContextCompat.getColor(activity, R.color.background_gray));
			}

			StandingRows standingRows2 = standingRowsList.get(1);

			standingsRowViewHolder.siralama2.setText(String.valueOf(standingRows2.getTotalPosition()));
			standingsRowViewHolder.takimAdi2.setText(standingRows2.matchTeam.getName());
			standingsRowViewHolder.oynananMac2.setText(String.valueOf(standingRows2.getTotalPlayed()));
			standingsRowViewHolder.galibiyet2.setText(String.valueOf(standingRows2.getTotalWon()));
			standingsRowViewHolder.maglubiyet2.setText(String.valueOf(standingRows2.getTotalLost()));
			standingsRowViewHolder.beraberlik2.setText(String.valueOf(standingRows2.getTotalDrawn()));
			standingsRowViewHolder.puan2.setText(String.valueOf(standingRows2.getTotalPoints()));

			ImageLoader.getInstance().displayImage(standingRows2.matchTeam.getIcon(), standingsRowViewHolder.logo2, logoOptions);

			if (standingsRowViewHolder.takimAdi2.getText().toString().contains("Drabelor")) {
				standingsRowViewHolder.siralama2.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.takimAdi2.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.oynananMac2.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.galibiyet2.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.maglubiyet2.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.beraberlik2.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.puan2.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.background2.setBackgroundColor(ContextCompat.getColor(activity, R.color.gs_red));
			} else {
				standingsRowViewHolder.siralama2.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.takimAdi2.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.oynananMac2.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.galibiyet2.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.maglubiyet2.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.beraberlik2.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.puan2.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.background2.setBackgroundColor(ContextCompat.getColor(activity, R.color.background_white));
			}

			StandingRows standingRows3 = standingRowsList.get(2);

			standingsRowViewHolder.siralama3.setText(String.valueOf(standingRows3.getTotalPosition()));
			standingsRowViewHolder.takimAdi3.setText(standingRows3.matchTeam.getName());
			standingsRowViewHolder.oynananMac3.setText(String.valueOf(standingRows3.getTotalPlayed()));
			standingsRowViewHolder.galibiyet3.setText(String.valueOf(standingRows3.getTotalWon()));
			standingsRowViewHolder.maglubiyet3.setText(String.valueOf(standingRows3.getTotalLost()));
			standingsRowViewHolder.beraberlik3.setText(String.valueOf(standingRows3.getTotalDrawn()));
			standingsRowViewHolder.puan3.setText(String.valueOf(standingRows3.getTotalPoints()));

			ImageLoader.getInstance().displayImage(standingRows3.matchTeam.getIcon(), standingsRowViewHolder.logo3, logoOptions);

			if (standingsRowViewHolder.takimAdi3.getText().toString().contains("Drabelor")) {
				standingsRowViewHolder.siralama3.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.takimAdi3.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.oynananMac3.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.galibiyet3.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.maglubiyet3.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.beraberlik3.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.puan3.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.background3.setBackgroundColor(ContextCompat.getColor(activity, R.color.gs_red));
			} else {
				standingsRowViewHolder.siralama3.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.takimAdi3.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.oynananMac3.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.galibiyet3.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.maglubiyet3.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.beraberlik3.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.puan3.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.background3.setBackgroundColor(ContextCompat.getColor(activity, R.color.background_gray));
			}

			StandingRows standingRows4;
			
			// When forced, slot four shows the matched team's own position number, for example 9,
			// directly below the third slot, so the rows between them do not appear.
			if (forcePlaceGS) {
				standingRows4 = gsRows;
			}
			else {
				standingRows4 = standingRowsList.get(3);
			}

			standingsRowViewHolder.siralama4.setText(String.valueOf(standingRows4.getTotalPosition()));
			standingsRowViewHolder.takimAdi4.setText(standingRows4.matchTeam.getName());
			standingsRowViewHolder.oynananMac4.setText(String.valueOf(standingRows4.getTotalPlayed()));
			standingsRowViewHolder.galibiyet4.setText(String.valueOf(standingRows4.getTotalWon()));
			standingsRowViewHolder.maglubiyet4.setText(String.valueOf(standingRows4.getTotalLost()));
			standingsRowViewHolder.beraberlik4.setText(String.valueOf(standingRows4.getTotalDrawn()));
			standingsRowViewHolder.puan4.setText(String.valueOf(standingRows4.getTotalPoints()));

			ImageLoader.getInstance().displayImage(standingRows4.matchTeam.getIcon(), standingsRowViewHolder.logo4, logoOptions);

			if (standingsRowViewHolder.takimAdi4.getText().toString().contains("Drabelor")) {
				standingsRowViewHolder.siralama4.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.takimAdi4.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.oynananMac4.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.galibiyet4.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.maglubiyet4.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.beraberlik4.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.puan4.setTextColor(ContextCompat.getColor(activity, R.color.background_white));
				standingsRowViewHolder.background4.setBackgroundColor(ContextCompat.getColor(activity, R.color.gs_red));
			} else {
				standingsRowViewHolder.siralama4.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.takimAdi4.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.oynananMac4.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.galibiyet4.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.maglubiyet4.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.beraberlik4.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.puan4.setTextColor(ContextCompat.getColor(activity, R.color.standings_text_black));
				standingsRowViewHolder.background4.setBackgroundColor(ContextCompat.getColor(activity, R.color.background_white));
			}

		}

	}

	private static class NewsRowHolder {
		/**
		 * The root layout receives the click listener that opens the detail screen.
		 */
		private LinearLayout rootView;
		private TextView newsDate, newsTitle;
		private ImageView newsImage;
	}

	private void init(View cell, NewsRowHolder newsRowHolder) {

		newsRowHolder.newsImage = (ImageView) cell.findViewById(R.id.news_row_photo);
		newsRowHolder.newsDate = (TextView) cell.findViewById(R.id.news_row_date);
		newsRowHolder.newsTitle = (TextView) cell.findViewById(R.id.news_row_title);
		// The cast needs news_row's root to be a LinearLayout.
		newsRowHolder.rootView = (LinearLayout) cell;

	}

	private static class VideoNewsHolder {
		private LinearLayout rootView;
		private TextView newsDate, newsTitle;
		private ImageView newsImage;
	}

	private void init(View cell, VideoNewsHolder videoNewsHolder) {

		videoNewsHolder.newsImage = (ImageView) cell.findViewById(R.id.video_news_row_image);
		videoNewsHolder.newsDate = (TextView) cell.findViewById(R.id.video_news_row_date);
		videoNewsHolder.newsTitle = (TextView) cell.findViewById(R.id.video_news_row_title);
		// The cast needs video_news_row's root to be a LinearLayout.
		videoNewsHolder.rootView = (LinearLayout) cell;

	}

	/**
	 * Video rows show the first file's thumbnail URL instead of the file URL.
	 */
	private void setView(int position, final VideoNewsHolder videoNewsHolder) {

		final News news = (News) list.get(position);

		// getView picks this holder only when getItemViewType found a video MIME type on the first
		// file, and that test needs a non-null, non-empty list. So this read and the size check
		// hold for those items.
		if (news.getNewsFiles().size() > 0) {
			String url = news.getNewsFiles().get(0).getVideoThumbnailUrl();
			ImageLoader.getInstance().displayImage(url, videoNewsHolder.newsImage, newsOptions);
		}

		videoNewsHolder.newsDate.setText(GSHelpers.getDateTR(news.getDisplayDatetime()));
		videoNewsHolder.newsTitle.setText(news.getTitle());

		// Each bind sets a new listener in place of the old one, so a recycled cell opens the news
		// it currently shows. news is final so that the anonymous class can capture it.
		videoNewsHolder.rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The defaults stay empty strings when there are no files, so the detail screen
				// receives all three extras either way.
				String imageUrl = "", mime = "", thumbnail = "";

				if (!news.getNewsFiles().isEmpty()) {
					imageUrl = news.getNewsFiles().get(0).getUrl();
					mime = news.getNewsFiles().get(0).getMimeType();
					thumbnail = news.getNewsFiles().get(0).getVideoThumbnailUrl();
				}

				// The extras carry the formatted date, title, HTML content, id, and the first
				// file's URL, MIME type and thumbnail, plus "from" set to "dashboard".
				Intent selectedDashboardItem = new Intent(activity, NewsDetailActivity.class);
				selectedDashboardItem.putExtra("date", GSHelpers.getDateTR(news.getDisplayDatetime()));
				selectedDashboardItem.putExtra("title", news.getTitle());
				selectedDashboardItem.putExtra("content", news.getHtmlContent());
				selectedDashboardItem.putExtra("newsId", news.getId());
				selectedDashboardItem.putExtra("url", imageUrl);
				selectedDashboardItem.putExtra("mime", mime);
				selectedDashboardItem.putExtra("thumbnail", thumbnail);
				selectedDashboardItem.putExtra("from", "dashboard");

				// Three related items come from the application-wide login response's news list
				// through GSHelpers.getOtherNews, with indexes 1 to 3 and the current news. That
				// static field must be loaded before a row is tapped.
				selectedDashboardItem.putExtra("other1", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 1, news));
				selectedDashboardItem.putExtra("other2", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 2, news));
				selectedDashboardItem.putExtra("other3", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 3, news));

				// Started from the hosting activity, which is why the adapter holds an Activity.
				activity.startActivity(selectedDashboardItem);

			}
		});

	}

	/**
	 * Plain news rows use the first file's URL as the picture, not a video thumbnail.
	 */
	private void setView(int position, final NewsRowHolder newsRowHolder) {

		final News news = (News) list.get(position);

		// When there is no file, the empty URL makes newsOptions show the placeholder, which also
		// replaces the picture a recycled cell still holds.
		String imageUrl = "";
		if (news.getNewsFiles() != null && news.getNewsFiles().size() > 0) {
			imageUrl = news.getNewsFiles().get(0).getUrl();
		}
		ImageLoader.getInstance().displayImage(imageUrl, newsRowHolder.newsImage, newsOptions);

		newsRowHolder.newsDate.setText(GSHelpers.getDateTR(news.getDisplayDatetime()));
		newsRowHolder.newsTitle.setText(news.getTitle());

		// Same click behaviour as the video row, but the file list is checked for null, because
		// plain news rows also cover items with no files.
		newsRowHolder.rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String imageUrl = "", mime = "", thumbnail = "";

				// A null or an empty file list leaves the three extras as empty strings.
				if (news.getNewsFiles() != null && !news.getNewsFiles().isEmpty()) {
					imageUrl = news.getNewsFiles().get(0).getUrl();
					mime = news.getNewsFiles().get(0).getMimeType();
					thumbnail = news.getNewsFiles().get(0).getVideoThumbnailUrl();
				}

				Intent selectedDashboardItem = new Intent(activity, NewsDetailActivity.class);
				selectedDashboardItem.putExtra("date", GSHelpers.getDateTR(news.getDisplayDatetime()));
				selectedDashboardItem.putExtra("title", news.getTitle());
				selectedDashboardItem.putExtra("content", news.getHtmlContent());
				selectedDashboardItem.putExtra("newsId", news.getId());
				selectedDashboardItem.putExtra("url", imageUrl);
				selectedDashboardItem.putExtra("mime", mime);
				selectedDashboardItem.putExtra("thumbnail", thumbnail);
				selectedDashboardItem.putExtra("from", "dashboard");

				selectedDashboardItem.putExtra("other1", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 1, news));
				selectedDashboardItem.putExtra("other2", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 2, news));
				selectedDashboardItem.putExtra("other3", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 3, news));

				// Launches the detail screen with the extras built above; the other rows of the
				// list are not involved.
				activity.startActivity(selectedDashboardItem);

			}
		});

	}

}
