/*
 * Builds the rows of a match detail ListView from one mixed list, choosing a layout for each item
 * by its runtime type. Match items become preview or past match cards, News items become plain or
 * video news cards, a List of events becomes a short event summary, a MatchResponse becomes a
 * lineup pitch, a HeatmapListItem becomes a button, and any other item becomes a gray separator.
 * getView asks getItemViewType for the type, inflates a fresh layout, fills a new holder through
 * an init overload, then binds data through the matching setView overload. The pitch row and its
 * team buttons share the mutable fields selectedTeam, homeTeamFormation and awayTeamFormation; a
 * team button changes selectedTeam and calls notifyDataSetChanged so the list redraws the other
 * side. Taps on rows open the lineup, events, heatmap or ticket screens through the Activity
 * passed in.
 */
package com.drabelor.android.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabelor.android.R;
import com.drabelor.android.activities.HeatmapActivity;
import com.drabelor.android.activities.LineUpActivity;
import com.drabelor.android.activities.MatchEventsActivity;
import com.drabelor.android.asynctasks.response.MatchResponse;
import com.drabelor.android.model.Event;
import com.drabelor.android.model.HeatmapListItem;
import com.drabelor.android.model.Match;
import com.drabelor.android.model.News.News;
import com.drabelor.android.model.PlayerPosition;
import com.drabelor.android.utility.GSHelpers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every getView call inflates a new row and a new holder; convertView is not read, so a holder
 * lives only as long as the row view it was filled from.
 */
public class MatchDetailAdapter extends BaseAdapter {
	// Adapter to make listview of match detail header items
	private final DisplayImageOptions logoOptions;
	/**
	 * Source of team names, team ids and the match id for the heatmap button, and the reference
	 * for deciding which side each match event belongs to. It is separate from any Match item
	 * inside matchDetailList.
	 */
	private final Match selectedMatch;
	/**
	 * Response given to the constructor. It decides the starting side, supplies player names for
	 * event rows and gives the match id for the events screen. The pitch row binds from the
	 * MatchResponse item in the list instead, through local variables that shadow this field.
	 */
	private final MatchResponse matchResponse;
	private final LayoutInflater inflater;
	private MatchResponseHolder matchResponseHolder;
	/**
	 * Row type codes returned by getItemViewType. ListView indexes its recycled views by these
	 * values, so each returned code must stay between 0 and getViewTypeCount() - 1, here 0 to 8.
	 */
	private static int PREVIEW_MATCH_ROW = 0;
	private static int PAST_MATCH_ROW = 1;
	private static int MATCH_RESPONSE_ROW_HOME_TEAM = 2;
	private static int MATCH_RESPONSE_ROW_AWAY_TEAM = 3;
	private static int NEWS_ROW = 4;
	private static int NEWS_SEPARATOR = 5;
	private static int MATCH_EVENTS = 6;
	private static int VIDEO_NEWS_ROW = 7;
	private static int HEATMAP_ROW = 8;
	/**
	 * Side codes held in selectedTeam and also sent as the homeOrAway extra to LineUpActivity.
	 */
	private static int HOME_TEAM = 1;
	private static int AWAY_TEAM = 2;
	/**
	 * Formation strings of the last bound MatchResponse. getView and the pitch setView write them;
	 * init and the lineup click listeners read them. A listener reads the field when tapped, not
	 * the value it had when the row was bound.
	 */
	private String homeTeamFormation;
	private String awayTeamFormation;
	/**
	 * newsOptions, playerOptions and logoOptions are built the same way in the constructor: cached
	 * in memory and on disk, EXIF orientation honored, decoded as RGB_565.
	 */
	private DisplayImageOptions newsOptions;
	private DisplayImageOptions playerOptions;
	/**
	 * HOME_TEAM or AWAY_TEAM: which side's formation and starters the pitch row draws. Set in the
	 * constructor and changed by the pitch row's team buttons.
	 */
	private int selectedTeam;
	/**
	 * Passed through unchanged to LineUpActivity as the teamType extra.
	 */
	private String teamType;
	/**
	 * Mixed items: Match, MatchResponse, News, a List of Event, HeatmapListItem or anything else.
	 * getItemViewType and each setView cast entries by their runtime type, so the item at a
	 * position must not change class between the type check and the bind.
	 */
	private List matchDetailList;
	/**
	 * Forwarded unchanged to HeatmapActivity.
	 */
	private int competitionSeasonId;
	/**
	 * Serves as the Context for inflation, colors and round names, and starts every screen opened
	 * from a row.
	 */
	public final Activity activity;


	/**
	 * The list is stored by reference, so items the caller adds or removes later show up after
	 * notifyDataSetChanged.
	 */
	public MatchDetailAdapter(ArrayList matchDetailList, Activity activity,
							  Match selectedMatch, MatchResponse matchResponse, int competitionSeasonId, String teamType) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		matchResponseHolder = new MatchResponseHolder();
		this.matchDetailList = matchDetailList;
		this.selectedMatch = selectedMatch;
		this.matchResponse = matchResponse;
		this.teamType = teamType;
		this.newsOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.playerOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.logoOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The pitch starts on Drabelor's side: home if the home team's name contains
		// "Drabelor", otherwise away, even when neither name matches. matchResponse must carry
		// home team details, or this throws.
		if (matchResponse.getMatchDetail().getHomeTeamDetails().getName().contains("Drabelor")) {
			this.selectedTeam = HOME_TEAM;
		} else {
			this.selectedTeam = AWAY_TEAM;
		}
		this.competitionSeasonId = competitionSeasonId;
	}

	@Override
	public int getCount() {
		// A null list gives an empty ListView instead of an exception.
		return matchDetailList == null ? 0 : matchDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return matchDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id moves with its position when the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {

		// One more than the highest type code (HEATMAP_ROW = 8). This must grow whenever a new
		// code is added, or ListView fails on the out-of-range type.
		return 9;
	}

	@Override
	public int getItemViewType(int position) {
		// Checks run in order with instanceof. For example, a News item whose first file has MIME
		// type "video/mp4" gives VIDEO_NEWS_ROW (7), a News item with an image file or no files
		// gives NEWS_ROW (4), and an item of any unlisted class gives NEWS_SEPARATOR (5).
		int result = 0;
		if (matchDetailList.get(position) instanceof Match) {
			Match match = (Match) matchDetailList.get(position);
			// GSHelpers.isPreview chooses between the preview layout (time, ticket area) and the
			// past layout (scores).
			if (GSHelpers.isPreview(match)) {
				result = PREVIEW_MATCH_ROW;

			} else {
				result = PAST_MATCH_ROW;
			}
		} else if (matchDetailList.get(position) instanceof MatchResponse) {
			result = MATCH_RESPONSE_ROW_HOME_TEAM;
		} else if (matchDetailList.get(position) instanceof News) {
			// Only the first news file's MIME type is examined. A null or empty file list falls
			// through to NEWS_ROW, which setView for NewsRowHolder handles.
			if (((News) matchDetailList.get(position)).getNewsFiles() != null &&
					!((News) matchDetailList.get(position)).getNewsFiles().isEmpty() &&
					((News) matchDetailList.get(position)).getNewsFiles().get(0).getMimeType().startsWith("video")) {
				result = VIDEO_NEWS_ROW;
			} else {
				result = NEWS_ROW;
			}
		} else if (matchDetailList.get(position) instanceof List) {
			result = MATCH_EVENTS;
		} else if (matchDetailList.get(position) instanceof HeatmapListItem) {
			result = HEATMAP_ROW;
		} else {
			result = NEWS_SEPARATOR;

		}

		return result;
	}


	/**
	 * Maps a formation string, compared ignoring case, to its pitch layout, e.g. "4231" inflates
	 * formation4231. Any string not listed, "4411" among them, falls back to formation4411.
	 * getFormationLayout lists the same strings but falls back to formation4312, so the two maps
	 * must be kept in step. The layout is inflated with parent for sizing but not attached
	 * (false).
	 */
	private View inflateViewWithTeamFormation(String teamFormation, ViewGroup parent, LayoutInflater inflater) {
		View view;
		if (teamFormation.equalsIgnoreCase("343")) {
			view = inflater.inflate(R.layout.formation343, parent, false);
		} else if (teamFormation.equalsIgnoreCase("352")) {
			view = inflater.inflate(R.layout.formation352, parent, false);
		} else if (teamFormation.equalsIgnoreCase("424")) {
			view = inflater.inflate(R.layout.formation424, parent, false);
		} else if (teamFormation.equalsIgnoreCase("433")) {
			view = inflater.inflate(R.layout.formation433, parent, false);
		} else if (teamFormation.equalsIgnoreCase("442")) {
			view = inflater.inflate(R.layout.formation442, parent, false);
		} else if (teamFormation.equalsIgnoreCase("451")) {
			view = inflater.inflate(R.layout.formation451, parent, false);
		} else if (teamFormation.equalsIgnoreCase("532")) {
			view = inflater.inflate(R.layout.formation532, parent, false);
		} else if (teamFormation.equalsIgnoreCase("541")) {
			view = inflater.inflate(R.layout.formation541, parent, false);
		} else if (teamFormation.equalsIgnoreCase("3142")) {
			view = inflater.inflate(R.layout.formation3142, parent, false);
		} else if (teamFormation.equalsIgnoreCase("3412")) {
			view = inflater.inflate(R.layout.formation3412, parent, false);
		} else if (teamFormation.equalsIgnoreCase("3421")) {
			view = inflater.inflate(R.layout.formation3421, parent, false);
		} else if (teamFormation.equalsIgnoreCase("4132")) {
			view = inflater.inflate(R.layout.formation4132, parent, false);
		} else if (teamFormation.equalsIgnoreCase("4141")) {
			view = inflater.inflate(R.layout.formation4141, parent, false);

		} else if (teamFormation.equalsIgnoreCase("4222")) {
			view = inflater.inflate(R.layout.formation4222, parent, false);
		} else if (teamFormation.equalsIgnoreCase("4231")) {
			view = inflater.inflate(R.layout.formation4231, parent, false);
		} else if (teamFormation.equalsIgnoreCase("4312")) {
			view = inflater.inflate(R.layout.formation4312, parent, false);
		} else if (teamFormation.equalsIgnoreCase("4321")) {
			view = inflater.inflate(R.layout.formation4321, parent, false);
		} else {
			view = inflater.inflate(R.layout.formation4411, parent, false);
		}

		return view;
	}

	@Override
	public View getView(final int position, final View convertView,
						final ViewGroup parent) {
		View view;
		// Works in two passes. First it inflates the layout for the type; the pitch row also gets
		// its formation layout and lineup click handler here. Then it creates a fresh holder,
		// finds the child views with init, and binds data with setView. Separator rows get only
		// the layout and a gray background.
		int type = getItemViewType(position);
		if (type == PREVIEW_MATCH_ROW) {
			view = inflater.inflate(R.layout.match_row_preview, parent, false);
		} else if (type == PAST_MATCH_ROW) {

			view = inflater.inflate(R.layout.match_row_past, parent, false);
		} else if (type == NEWS_ROW) {
			view = inflater.inflate(R.layout.news_row, parent, false);
		} else if (type == VIDEO_NEWS_ROW) {
			view = inflater.inflate(R.layout.video_news_row, parent, false);
		} else if (type == MATCH_RESPONSE_ROW_HOME_TEAM) {
            // The list item shadows the matchResponse field. Its formations are stored in the
            // fields before the second pass, because init inflates the formation views from those
            // fields.
            final MatchResponse matchResponse = (MatchResponse) matchDetailList.get(position);
            homeTeamFormation = String.valueOf(matchResponse.getMatchDetail().getHomeTeamFormationUsed());
            awayTeamFormation = String.valueOf(matchResponse.getMatchDetail().getAwayTeamFormationUsed());
            // The pitch shows the selected side's formation, but a tap opens LineUpActivity for
            // the other side. With HOME_TEAM selected it sends awayTeamFormation and AWAY_TEAM;
            // with AWAY_TEAM selected it sends homeTeamFormation and HOME_TEAM.
            if (selectedTeam == HOME_TEAM) {
                view = inflateViewWithTeamFormation(homeTeamFormation, parent, inflater);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, LineUpActivity.class);
                        intent.putExtra("matchId", matchResponse.getMatchDetail().getId());
                        intent.putExtra("formation", awayTeamFormation);
                        intent.putExtra("homeOrAway", AWAY_TEAM);
			            intent.putExtra("teamType", teamType);
                        activity.startActivity(intent);
                    }
                });
            } else {
                view = inflateViewWithTeamFormation(awayTeamFormation, parent, inflater);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, LineUpActivity.class);
                        intent.putExtra("matchId", matchResponse.getMatchDetail().getId());
                        intent.putExtra("formation", homeTeamFormation);
                        intent.putExtra("homeOrAway", HOME_TEAM);
                        intent.putExtra("teamType", teamType);
                        activity.startActivity(intent);
                    }
                });
            }

        } else if (type == MATCH_EVENTS) {
			view = inflater.inflate(R.layout.match_events, parent, false);
		} else if (type == HEATMAP_ROW) {
			view = inflater.inflate(R.layout.list_heatmap_row, parent, false);
		} else {
			// Every item not matched by the other type checks ends up here, and no holder pass
			// follows for it.
			view = inflater.inflate(R.layout.separator, parent, false);
			view.setBackgroundColor(ContextCompat.getColor(activity, R.color.background_gray));

		}

		if (type == PREVIEW_MATCH_ROW) {
			MatchRowPreviewViewHolder matchRowPreviewHolder = new MatchRowPreviewViewHolder();
			init(view, matchRowPreviewHolder);
			setView(position, matchRowPreviewHolder);
		} else if (type == PAST_MATCH_ROW) {
			MatchRowPastViewHolder matchRowPastHolder = new MatchRowPastViewHolder();
			init(view, matchRowPastHolder);
			setView(position, matchRowPastHolder);
		} else if (type == NEWS_ROW) {
			NewsRowHolder newsRowHolder = new NewsRowHolder();
			init(view, newsRowHolder);
			setView(position, newsRowHolder);
		} else if (type == VIDEO_NEWS_ROW) {
			VideoNewsHolder videoNewsHolder = new VideoNewsHolder();
			init(view, videoNewsHolder);
			setView(position, videoNewsHolder);
		} else if (type == MATCH_RESPONSE_ROW_HOME_TEAM) {
			// A new holder is made for each pitch bind. init also receives parent so it can
			// inflate the two formation layouts, and setView receives the row and parent so the
			// team buttons can call getView again.
			MatchResponseHolder homeTeamResponseHolder = new MatchResponseHolder();
			init(view, homeTeamResponseHolder, parent);
			setView(position, homeTeamResponseHolder, view, parent);
		} else if (type == MATCH_EVENTS) {
			MatchEventsHolder matchEventsHolder = new MatchEventsHolder();
			init(view, matchEventsHolder);
			setView(position, matchEventsHolder);
		} else if (type == HEATMAP_ROW) {
			HeatmapViewHolder heatmapViewHolder = new HeatmapViewHolder();
			initHeatmap(view, heatmapViewHolder);
			setView(position, heatmapViewHolder);
		}

		// Applies the app font to every view in the row. The cast needs each row layout's root to
		// be a ViewGroup.
		GSHelpers.setFontAllView((ViewGroup) view);
		return view;
	}


	/**
	 * Finds the button and the root container of list_heatmap_row.
	 */
	private void initHeatmap(View view, HeatmapViewHolder viewHolder) {
		viewHolder.heatmapButton = (Button) view.findViewById(R.id.list_heatmap_row_button);
		viewHolder.rootView = (LinearLayout) view.findViewById(R.id.list_heatmap_row_root);
	}

	/**
	 * The intent is built when the button is tapped, from selectedMatch's team names and id and
	 * from competitionSeasonId, not from the HeatmapListItem at this position.
	 */
	private void setView(final int position, HeatmapViewHolder viewHolder) {
		GSHelpers.setFontAllView(viewHolder.rootView);
		viewHolder.heatmapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, HeatmapActivity.class);
				i.putExtra("homeTeam", selectedMatch.getHomeTeam().getName());
				i.putExtra("awayTeam", selectedMatch.getAwayTeam().getName());
				i.putExtra("matchId", selectedMatch.getId());
				i.putExtra("competitionSeasonId", competitionSeasonId);
				activity.startActivity(i);
			}
		});
	}

	/**
	 * Finds the photo, date and title views of news_row. findViewById returns null for an id
	 * missing from that layout, and the later setText would then throw.
	 */
	private void init(View view, NewsRowHolder newsRowHolder) {
		newsRowHolder.newsImage = (ImageView) view.findViewById(R.id.news_row_photo);
		newsRowHolder.newsDate = (TextView) view.findViewById(R.id.news_row_date);
		newsRowHolder.newsTitle = (TextView) view.findViewById(R.id.news_row_title);
	}

	private void init(View view, VideoNewsHolder viewHolder) {
		viewHolder.newsImage = (ImageView) view.findViewById(R.id.video_news_row_image);
		viewHolder.newsDate = (TextView) view.findViewById(R.id.video_news_row_date);
		viewHolder.newsTitle = (TextView) view.findViewById(R.id.video_news_row_title);
	}

	private void setView(int position, NewsRowHolder newsRowHolder) {
		News news = (News) matchDetailList.get(position);
		String imageUrl = "";
		// Only the first news file supplies the image URL. getItemViewType sends a news item
		// without a file list here too.
		if (news.getNewsFiles() != null && news.getNewsFiles().size() > 0) {
			imageUrl = news.getNewsFiles().get(0).getUrl();
		}
		ImageLoader.getInstance().displayImage(imageUrl, newsRowHolder.newsImage,
				newsOptions);
		newsRowHolder.newsDate.setText(GSHelpers.getDateTR(news
				.getDisplayDatetime()));
		newsRowHolder.newsTitle.setText(news.getTitle());
	}

	/**
	 * Reached only when getItemViewType found a non-null, non-empty file list whose first entry is
	 * a video. The thumbnail URL of that first file is shown instead of its plain URL.
	 */
	private void setView(int position, VideoNewsHolder viewHolder) {
		News news = (News) matchDetailList.get(position);
		String url = "";
		if (news.getNewsFiles().size() > 0) {
			url = news.getNewsFiles().get(0).getVideoThumbnailUrl();
		}
		ImageLoader.getInstance().displayImage(url, viewHolder.newsImage,
				newsOptions);
		viewHolder.newsDate.setText(GSHelpers.getDateTR(news.getDisplayDatetime()));
		viewHolder.newsTitle.setText(news.getTitle());
	}

	/**
	 * Finds the nine child views of match_row_preview. The ids must exist in that layout, or the
	 * holder fields stay null and the bind throws.
	 */
	private void init(View view,
					  MatchRowPreviewViewHolder matchWidgetPreviewHolder) {
		matchWidgetPreviewHolder.MRPreviewHomeTeamName = (TextView) view
				.findViewById(R.id.match_row_preview_home_team_name);
		matchWidgetPreviewHolder.MRPreviewAwayTeamName = (TextView) view
				.findViewById(R.id.match_row_preview_away_team_name);
		matchWidgetPreviewHolder.MRPreviewTime = (TextView) view
				.findViewById(R.id.match_row_preview_time);
		matchWidgetPreviewHolder.MRPreviewDate = (TextView) view
				.findViewById(R.id.match_row_preview_date);
		matchWidgetPreviewHolder.MRPreviewType = (TextView) view
				.findViewById(R.id.match_row_preview_type);
		matchWidgetPreviewHolder.MRPreviewVenue = (TextView) view
				.findViewById(R.id.match_row_preview_venue);
		matchWidgetPreviewHolder.MRPreviewHomeTeamLogo = (ImageView) view
				.findViewById(R.id.match_row_preview_home_team_logo);
		matchWidgetPreviewHolder.MRPreviewAwayTeamLogo = (ImageView) view
				.findViewById(R.id.match_row_preview_away_team_logo);
		matchWidgetPreviewHolder.MRPreviewTicketLayout = (LinearLayout) view
				.findViewById(R.id.match_row_preview_ticket);
	}

	/**
	 * Fills both logos and team names, the round name from GSHelpers.getRoundName, the venue, and
	 * a date and time both derived from the one start datetime.
	 */
	private void setView(int position,
						 MatchRowPreviewViewHolder matchWidgetPreviewHolder) {
		final Match match = (Match) matchDetailList.get(position);
		ImageLoader.getInstance().displayImage(match.getHomeTeam().getIcon(),
				matchWidgetPreviewHolder.MRPreviewHomeTeamLogo, logoOptions);
		ImageLoader.getInstance().displayImage(match.getAwayTeam().getIcon(),
				matchWidgetPreviewHolder.MRPreviewAwayTeamLogo, logoOptions);
		matchWidgetPreviewHolder.MRPreviewHomeTeamName.setText(match
				.getHomeTeam().getName());
		matchWidgetPreviewHolder.MRPreviewAwayTeamName.setText(match
				.getAwayTeam().getName());
		matchWidgetPreviewHolder.MRPreviewType.setText(GSHelpers
				.getRoundName(activity, match.getRound()));
		matchWidgetPreviewHolder.MRPreviewVenue.setText(match.getVenueName());
		matchWidgetPreviewHolder.MRPreviewDate.setText(GSHelpers
				.getDayMonthTR(match.getStartDatetime()));
		matchWidgetPreviewHolder.MRPreviewTime.setText(GSHelpers
				.getTimeTR(match.getStartDatetime()));
		// The ticket area is shown only for a non-null, non-empty link. Its tap hands the link to
		// ACTION_VIEW only if URLUtil.isValidUrl accepts it. A text without a known scheme, such
		// as "tickets", fails that check, and the tap does nothing.
		if (match.getTicketLink() != null && !match.getTicketLink().isEmpty()) {
			matchWidgetPreviewHolder.MRPreviewTicketLayout
					.setVisibility(View.VISIBLE);
			matchWidgetPreviewHolder.MRPreviewTicketLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (URLUtil.isValidUrl(match.getTicketLink())) {
								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW, Uri.parse(match
												.getTicketLink()));
								activity
										.startActivity(browserIntent);
							}

						}
					});
		} else {
			// GONE rather than INVISIBLE, so the empty ticket area takes no space in the card.
			matchWidgetPreviewHolder.MRPreviewTicketLayout
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the nine child views of match_row_past. MRPastDate is bound to the match_row_past_time
	 * view, because the past card has a single date text.
	 */
	private void init(View view, MatchRowPastViewHolder matchWidgetPastHolder) {
		matchWidgetPastHolder.MRPastHomeTeamName = (TextView) view
				.findViewById(R.id.match_row_past_home_team_name);
		matchWidgetPastHolder.MRPastAwayTeamName = (TextView) view
				.findViewById(R.id.match_row_past_away_team_name);
		matchWidgetPastHolder.MRPastDate = (TextView) view
				.findViewById(R.id.match_row_past_time);
		matchWidgetPastHolder.MRPastType = (TextView) view
				.findViewById(R.id.match_row_past_type);
		matchWidgetPastHolder.MRPastVenue = (TextView) view
				.findViewById(R.id.match_row_past_venue);
		matchWidgetPastHolder.MRPastHomeTeamScore = (TextView) view
				.findViewById(R.id.match_row_past_home_team_score);
		matchWidgetPastHolder.MRPastAwayTeamScore = (TextView) view
				.findViewById(R.id.match_row_past_away_team_score);
		matchWidgetPastHolder.MRPastHomeLogo = (ImageView) view
				.findViewById(R.id.match_row_past_home_team_logo);
		matchWidgetPastHolder.MRPastAwayLogo = (ImageView) view
				.findViewById(R.id.match_row_past_away_team_logo);
	}

	/**
	 * Binds like the preview card, plus both scores as text, and without time or ticket area. The
	 * date is formatted with getDayMonthTR.
	 */
	private void setView(int position, MatchRowPastViewHolder viewHolder) {
		final Match match = (Match) matchDetailList.get(position);
		viewHolder.MRPastType.setText(GSHelpers.getRoundName(activity, match
				.getRound()));
		viewHolder.MRPastHomeTeamName.setText(match.getHomeTeam().getName());
		viewHolder.MRPastAwayTeamName.setText(match.getAwayTeam().getName());
		ImageLoader.getInstance().displayImage(match.getHomeTeam().getIcon(),
				viewHolder.MRPastHomeLogo, logoOptions);
		ImageLoader.getInstance().displayImage(match.getAwayTeam().getIcon(),
				viewHolder.MRPastAwayLogo, logoOptions);
		viewHolder.MRPastVenue.setText(match.getVenueName());
		viewHolder.MRPastDate.setText(GSHelpers.getDayMonthTR(match
				.getStartDatetime()));
		viewHolder.MRPastHomeTeamScore.setText(String.valueOf(match
				.getHomeTeamScored()));
		viewHolder.MRPastAwayTeamScore.setText(String.valueOf(match
				.getAwayTeamScored()));
	}

	/**
	 * The whole event summary lives in one LinearLayout; setView adds event rows to it one by one.
	 */
	private void init(View view,
					  MatchEventsHolder matchEventsHolder) {
		matchEventsHolder.eventsLayout = (LinearLayout) view
				.findViewById(R.id.match_events_layout);
	}

	@SuppressLint("DefaultLocale")
	private void setView(int position, MatchEventsHolder matchEventsHolder) {
		// Copy so that rebinding the row does not flip the stored order again
		ArrayList<Event> events = new ArrayList<>((ArrayList<Event>) matchDetailList.get(position));
		// Reversing the copy puts the last stored event first.
		Collections.reverse(events);

		// limit caps the rows at 5, or at the event count when there are fewer. For example,
		// reversed events [Goal, Substitution, Booking, Booking] give limit 4: the goal takes row
		// 1, the substitution rows 2 and 3, the first booking row 4, and the last booking is not
		// shown.
		int limit = 5;

		if (events.size() < 5) {
			limit = events.size();
		}

		// i counts the rows shown, eventIndex walks through the events
		for (int i = 0, eventIndex = 0; i < limit; eventIndex++) {
			// Only booking, goal and substitution events add rows and raise i. Events of any other
			// type still advance eventIndex, so the loop keeps reading until limit rows have been added.
			Event currentEvent = events.get(eventIndex);
			// Enum.valueOf throws IllegalArgumentException when the event type string is not
			// exactly a constant name of GSHelpers.EventType. Constants other than Booking, Goal
			// and Substitution reach default and add nothing.
			switch (GSHelpers.EventType.valueOf(currentEvent.getEventType())) {
				case Booking:
					// Each case inflates its own match_event_row without attaching it (false),
					// fills one side, and adds it with addView.
					LayoutInflater layoutInflater = (LayoutInflater) activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View bookingView = layoutInflater.inflate(
							R.layout.match_event_row,
							matchEventsHolder.eventsLayout, false);
					TextView playerHome = (TextView) bookingView
							.findViewById(R.id.match_event_row_player_home);
					TextView playerAway = (TextView) bookingView
							.findViewById(R.id.match_event_row_player_away);
					TextView minutes = (TextView) bookingView
							.findViewById(R.id.match_event_row_minutes);
					ImageView homeIcon = (ImageView) bookingView
							.findViewById(R.id.match_event_row_icon_home);
					ImageView awayIcon = (ImageView) bookingView
							.findViewById(R.id.match_event_row_icon_away);

					// An event is drawn on the home side only when its team id equals
					// selectedMatch's home team id; every other id, unknown ones included, is
					// drawn on the away side.
					if (currentEvent.getTeamId().equals(
							selectedMatch.getHomeTeam().getId())) {

						playerHome.setText(getPlayerName(
								currentEvent.getPlayerId(), true));
						playerHome.setVisibility(View.VISIBLE);
						// The minute text is the number followed by an apostrophe, e.g. 67 becomes
						// 67'.
						minutes.setText(String.format("%d'",
								currentEvent.getMatchMinute()));

						// "Y" and "R" each pick their own icon; any other card type gets
						// ico_sari_kirmizi_kart.
						if (currentEvent.getCardType().equals("Y")) {
							homeIcon.setImageResource(R.drawable.ico_sari_kart);
						} else if (currentEvent.getCardType().equals("R")) {
							homeIcon.setImageResource(R.drawable.ico_kirmizi_kart);
						} else {
							homeIcon.setImageResource(R.drawable.ico_sari_kirmizi_kart);
						}
						homeIcon.setVisibility(View.VISIBLE);
						// The unused side's name and icon become INVISIBLE, not GONE, so their
						// space stays reserved in the row.
						playerAway.setVisibility(View.INVISIBLE);
						awayIcon.setVisibility(View.INVISIBLE);
					} else {

						playerAway.setText(getPlayerName(
								currentEvent.getPlayerId(), false));
						playerAway.setVisibility(View.VISIBLE);
						minutes.setText(String.format("%d'",
								currentEvent.getMatchMinute()));

						if (currentEvent.getCardType().equals("Y")) {
							awayIcon.setImageResource(R.drawable.ico_sari_kart);
						} else if (currentEvent.getCardType().equals("R")) {
							awayIcon.setImageResource(R.drawable.ico_kirmizi_kart);
						} else {
							awayIcon.setImageResource(R.drawable.ico_sari_kirmizi_kart);
						}
						awayIcon.setVisibility(View.VISIBLE);
						playerHome.setVisibility(View.INVISIBLE);
						homeIcon.setVisibility(View.INVISIBLE);
					}

					matchEventsHolder.eventsLayout.addView(bookingView);
					i++;

					break;

				// A goal row has the same shape as a booking row; only the icon choice differs.
				case Goal:
					LayoutInflater layoutInflaterGoal = (LayoutInflater) activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View goalView = layoutInflaterGoal.inflate(
							R.layout.match_event_row,
							matchEventsHolder.eventsLayout, false);
					TextView goalPlayerHome = (TextView) goalView
							.findViewById(R.id.match_event_row_player_home);
					TextView goalPlayerAway = (TextView) goalView
							.findViewById(R.id.match_event_row_player_away);

					TextView goalMinutes = (TextView) goalView
							.findViewById(R.id.match_event_row_minutes);
					ImageView goalHomeIcon = (ImageView) goalView
							.findViewById(R.id.match_event_row_icon_home);
					ImageView goalAwayIcon = (ImageView) goalView
							.findViewById(R.id.match_event_row_icon_away);

					if (currentEvent.getTeamId().equals(
							selectedMatch.getHomeTeam().getId())) {

						goalPlayerHome.setText(getPlayerName(
								currentEvent.getPlayerId(), true));
						goalPlayerHome.setVisibility(View.VISIBLE);
						goalMinutes.setText(String.format("%d'",
								currentEvent.getMatchMinute()));

						// The goal icon depends on whether the scoring side's name contains
						// "Drabelor", not on which side of the pitch scored.
						if (selectedMatch.getHomeTeam().getName().contains("Drabelor")) {
							goalHomeIcon.setImageResource(R.drawable.ico_gol);
						} else {
							goalHomeIcon.setImageResource(R.drawable.goal_score);
						}

						goalHomeIcon.setVisibility(View.VISIBLE);
						goalPlayerAway.setVisibility(View.INVISIBLE);
						goalAwayIcon.setVisibility(View.INVISIBLE);
					} else {

						goalPlayerAway.setText(getPlayerName(
								currentEvent.getPlayerId(), false));
						goalPlayerAway.setVisibility(View.VISIBLE);
						goalMinutes.setText(String.format("%d'",
								currentEvent.getMatchMinute()));

						// Same rule as the home branch, applied to the away team's name.
						if (selectedMatch.getAwayTeam().getName().contains("Drabelor")) {
							goalAwayIcon.setImageResource(R.drawable.ico_gol);
						} else {
							goalAwayIcon.setImageResource(R.drawable.goal_score);
						}

						goalAwayIcon.setVisibility(View.VISIBLE);
						goalPlayerHome.setVisibility(View.INVISIBLE);
						goalHomeIcon.setVisibility(View.INVISIBLE);
					}

					matchEventsHolder.eventsLayout.addView(goalView);
					i++;

					break;

				// A substitution builds two rows on the same side. The first names the player
				// coming in with ico_giren and the minute; the second names the player going out
				// with ico_cikan and no minute text.
				case Substitution:
					LayoutInflater layoutInflaterSubst = (LayoutInflater) activity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View substView1 = layoutInflaterSubst.inflate(
							R.layout.match_event_row,
							matchEventsHolder.eventsLayout, false);
					TextView playerSubstHome = (TextView) substView1
							.findViewById(R.id.match_event_row_player_home);
					TextView playerSubstAway = (TextView) substView1
							.findViewById(R.id.match_event_row_player_away);
					TextView minutesSubst = (TextView) substView1
							.findViewById(R.id.match_event_row_minutes);
					ImageView homeIconSubst = (ImageView) substView1
							.findViewById(R.id.match_event_row_icon_home);
					ImageView awayIconSubst = (ImageView) substView1
							.findViewById(R.id.match_event_row_icon_away);

					View substView2 = layoutInflaterSubst.inflate(
							R.layout.match_event_row,
							matchEventsHolder.eventsLayout, false);
					TextView playerSubstHome2 = (TextView) substView2
							.findViewById(R.id.match_event_row_player_home);
					TextView playerSubstAway2 = (TextView) substView2
							.findViewById(R.id.match_event_row_player_away);
					TextView minutesSubst2 = (TextView) substView2
							.findViewById(R.id.match_event_row_minutes);
					ImageView homeIconSubst2 = (ImageView) substView2
							.findViewById(R.id.match_event_row_icon_home);
					ImageView awayIconSubst2 = (ImageView) substView2
							.findViewById(R.id.match_event_row_icon_away);

					if (currentEvent.getTeamId().equals(
							selectedMatch.getHomeTeam().getId())) {


						playerSubstHome.setText(getPlayerName(
								currentEvent.getInPlayerId(), true));
						playerSubstHome.setVisibility(View.VISIBLE);

						playerSubstHome2.setText(getPlayerName(
								currentEvent.getOutPlayerId(), true));
						playerSubstHome2.setVisibility(View.VISIBLE);

						minutesSubst.setText(String.format("%d'",
								currentEvent.getMatchMinute()));
						homeIconSubst.setImageResource(R.drawable.ico_giren);
						homeIconSubst2.setImageResource(R.drawable.ico_cikan);

						homeIconSubst.setVisibility(View.VISIBLE);
						homeIconSubst2.setVisibility(View.VISIBLE);
						playerSubstAway.setVisibility(View.INVISIBLE);
						awayIconSubst.setVisibility(View.INVISIBLE);
						playerSubstAway2.setVisibility(View.INVISIBLE);
						awayIconSubst2.setVisibility(View.INVISIBLE);

					} else {


						playerSubstAway.setText(getPlayerName(
								currentEvent.getInPlayerId(), false));
						playerSubstAway.setVisibility(View.VISIBLE);

						playerSubstAway2.setText(getPlayerName(
								currentEvent.getOutPlayerId(), false));
						playerSubstAway2.setVisibility(View.VISIBLE);

						minutesSubst.setText(String.format("%d'",
								currentEvent.getMatchMinute()));
						awayIconSubst.setImageResource(R.drawable.ico_giren);
						awayIconSubst2.setImageResource(R.drawable.ico_cikan);

						awayIconSubst.setVisibility(View.VISIBLE);
						awayIconSubst2.setVisibility(View.VISIBLE);
						playerSubstHome.setVisibility(View.INVISIBLE);
						homeIconSubst.setVisibility(View.INVISIBLE);
						playerSubstHome2.setVisibility(View.INVISIBLE);
						homeIconSubst2.setVisibility(View.INVISIBLE);
					}

					// The second row is added only if a slot remains, so a substitution in the
					// last slot shows only the incoming player and the count never passes limit.
					matchEventsHolder.eventsLayout.addView(substView1);
					i++;
					if (i < limit) {
						matchEventsHolder.eventsLayout.addView(substView2);
						i++;
					}

					break;

				default:
					break;
			}
		}

		// The tap opens the full events screen with the match id of the constructor's
		// matchResponse, not of a list item.
		matchEventsHolder.eventsLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								MatchEventsActivity.class);
						intent.putExtra("matchId", matchResponse.getMatchDetail()
								.getId());

						activity
								.startActivity(intent);
					}
				});
	}

	/**
	 * Searches the home starters, home substitutes, away starters and away substitutes in that
	 * order. The first PlayerPosition whose player id equals playerId gives the name. The four
	 * lists are copied again on every call, so each event row costs a scan of all of them; when
	 * nothing matches, the method returns an empty string.
	 */
	private String getPlayerName(Integer playerId, boolean isHome) {

		ArrayList<PlayerPosition> players = new ArrayList<>();
		players.addAll(matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions());
		players.addAll(matchResponse.getMatchDetail().getHomeTeamDetails().getSubstitutePlayerPositions());
		players.addAll(matchResponse.getMatchDetail().getAwayTeamDetails().getStarterPlayerPositions());
		players.addAll(matchResponse.getMatchDetail().getAwayTeamDetails().getSubstitutePlayerPositions());
		ArrayList<PlayerPosition> subs = new ArrayList<>();


		if (players != null) {
			for (PlayerPosition player : players) {
				if (player.getPlayerId().equals(playerId)) {
					return player.getPlayerName();
				}

			}
		}

		if (subs != null) {
			for (PlayerPosition player : subs) {
				if (player.getPlayerId().equals(playerId)) {
					return player.getPlayerName();
				}

			}
		}

		return "";

	}

	/**
	 * Finds the eleven slot views player1 to player11 in the row, which was inflated from the
	 * selected side's formation. Inside each slot it finds the name, jersey number and image
	 * views, which use the same ids in every slot. A slot id missing from that formation layout
	 * leaves its fields null.
	 */
	private void init(View view,
					  MatchResponseHolder matchResponseHolder, ViewGroup parent) {

		matchResponseHolder.player1 = view
				.findViewById(R.id.player1);

		matchResponseHolder.player2 = view
				.findViewById(R.id.player2);

		matchResponseHolder.player3 = view
				.findViewById(R.id.player3);

        matchResponseHolder.player4 = view
				.findViewById(R.id.player4);

		matchResponseHolder.player5 = view
				.findViewById(R.id.player5);

		matchResponseHolder.player6 = view
				.findViewById(R.id.player6);

		matchResponseHolder.player7 = view
				.findViewById(R.id.player7);

		matchResponseHolder.player8 = view
				.findViewById(R.id.player8);

		matchResponseHolder.player9 = view
				.findViewById(R.id.player9);

		matchResponseHolder.player10 = view
				.findViewById(R.id.player10);

		matchResponseHolder.player11 = view
				.findViewById(R.id.player11);

		matchResponseHolder.playerName1 = (TextView) matchResponseHolder.player1
				.findViewById(R.id.pitch_player_name);

		matchResponseHolder.playerName2 = (TextView) matchResponseHolder.player2
				.findViewById(R.id.pitch_player_name);

        matchResponseHolder.playerName3 = (TextView) matchResponseHolder.player3
				.findViewById(R.id.pitch_player_name);

        matchResponseHolder.playerName4 = (TextView) matchResponseHolder.player4
				.findViewById(R.id.pitch_player_name);

        matchResponseHolder.playerName5 = (TextView) matchResponseHolder.player5
				.findViewById(R.id.pitch_player_name);

        matchResponseHolder.playerName6 = (TextView) matchResponseHolder.player6
				.findViewById(R.id.pitch_player_name);

        matchResponseHolder.playerName7 = (TextView) matchResponseHolder.player7
				.findViewById(R.id.pitch_player_name);

        matchResponseHolder.playerName8 = (TextView) matchResponseHolder.player8
				.findViewById(R.id.pitch_player_name);

        matchResponseHolder.playerName9 = (TextView) matchResponseHolder.player9
				.findViewById(R.id.pitch_player_name);

        matchResponseHolder.playerName10 = (TextView) matchResponseHolder.player10
				.findViewById(R.id.pitch_player_name);

        matchResponseHolder.playerName11 = (TextView) matchResponseHolder.player11
				.findViewById(R.id.pitch_player_name);

		matchResponseHolder.playerNumber1 = (TextView) matchResponseHolder.player1
				.findViewById(R.id.pitch_player_jersey);

		matchResponseHolder.playerNumber2 = (TextView) matchResponseHolder.player2
				.findViewById(R.id.pitch_player_jersey);

		matchResponseHolder.playerNumber3 = (TextView) matchResponseHolder.player3
				.findViewById(R.id.pitch_player_jersey);

        matchResponseHolder.playerNumber4 = (TextView) matchResponseHolder.player4
				.findViewById(R.id.pitch_player_jersey);

        matchResponseHolder.playerNumber5 = (TextView) matchResponseHolder.player5
				.findViewById(R.id.pitch_player_jersey);

        matchResponseHolder.playerNumber6 = (TextView) matchResponseHolder.player6
				.findViewById(R.id.pitch_player_jersey);

        matchResponseHolder.playerNumber7 = (TextView) matchResponseHolder.player7
				.findViewById(R.id.pitch_player_jersey);

        matchResponseHolder.playerNumber8 = (TextView) matchResponseHolder.player8
				.findViewById(R.id.pitch_player_jersey);

        matchResponseHolder.playerNumber9 = (TextView) matchResponseHolder.player9
				.findViewById(R.id.pitch_player_jersey);

        matchResponseHolder.playerNumber10 = (TextView) matchResponseHolder.player10
				.findViewById(R.id.pitch_player_jersey);

        matchResponseHolder.playerNumber11 = (TextView) matchResponseHolder.player11
				.findViewById(R.id.pitch_player_jersey);

		matchResponseHolder.playerJersey1 = (ImageView) matchResponseHolder.player1
				.findViewById(R.id.pitch_player_image);

		matchResponseHolder.playerJersey2 = (ImageView) matchResponseHolder.player2
				.findViewById(R.id.pitch_player_image);

        matchResponseHolder.playerJersey3 = (ImageView) matchResponseHolder.player3
				.findViewById(R.id.pitch_player_image);

        matchResponseHolder.playerJersey4 = (ImageView) matchResponseHolder.player4
				.findViewById(R.id.pitch_player_image);

        matchResponseHolder.playerJersey5 = (ImageView) matchResponseHolder.player5
				.findViewById(R.id.pitch_player_image);

        matchResponseHolder.playerJersey6 = (ImageView) matchResponseHolder.player6
				.findViewById(R.id.pitch_player_image);

        matchResponseHolder.playerJersey7 = (ImageView) matchResponseHolder.player7
				.findViewById(R.id.pitch_player_image);

        matchResponseHolder.playerJersey8 = (ImageView) matchResponseHolder.player8
				.findViewById(R.id.pitch_player_image);

        matchResponseHolder.playerJersey9 = (ImageView) matchResponseHolder.player9
				.findViewById(R.id.pitch_player_image);

        matchResponseHolder.playerJersey10 = (ImageView) matchResponseHolder.player10
				.findViewById(R.id.pitch_player_image);

        matchResponseHolder.playerJersey11 = (ImageView) matchResponseHolder.player11
				.findViewById(R.id.pitch_player_image);

		matchResponseHolder.homeTeamFooterLine = view
				.findViewById(R.id.home_team_button_footer);
		matchResponseHolder.awayTeamFooterLine = view
				.findViewById(R.id.away_team_button_footer);
		matchResponseHolder.homeTeamSelectionButton = (Button) view
				.findViewById(R.id.home_team_button);

		matchResponseHolder.awayTeamSelectionButton = (Button) view
				.findViewById(R.id.away_team_button);

		// The two formation views are inflated here only to look up their container layouts; they
		// are not added to the row.
		View homeFormationView = inflateViewWithTeamFormation(homeTeamFormation, parent, inflater);

		matchResponseHolder.homeTeamLinearLayout = getFormationLayout(homeTeamFormation, homeFormationView);


		View awayFormationView = inflateViewWithTeamFormation(awayTeamFormation, parent, inflater);

		matchResponseHolder.awayTeamLinearLayout = getFormationLayout(awayTeamFormation, awayFormationView);

	}

	/**
	 * Binds only when both teams have starters. Otherwise the pitch keeps the layout's default
	 * texts, and the team buttons get no labels or listeners.
	 */
	private void setView(final int position, MatchResponseHolder viewHolder, final View cell, final ViewGroup parent) {

		final MatchResponse matchResponse = (MatchResponse) matchDetailList
				.get(position);

		if (!matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions().isEmpty() &&
				!matchResponse.getMatchDetail().getAwayTeamDetails().getStarterPlayerPositions().isEmpty()) {
            // Stores the formations from the list item again, matching what getView stored before
            // init.
            homeTeamFormation = String.valueOf(matchResponse.getMatchDetail().getHomeTeamFormationUsed());
            awayTeamFormation = String.valueOf(matchResponse.getMatchDetail().getAwayTeamFormationUsed());

			if (selectedTeam == HOME_TEAM) {
				ArrayList<PlayerPosition> playerPositions = matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions();
				// isGS needs the exact name "Drabelor", while the constructor only checks that
				// the name contains it. Player photos load only on an exact match.
				Boolean isGS = matchResponse.getMatchDetail().getHomeTeamDetails().getName().equals("Drabelor");
				setupTeamPositions(playerPositions, viewHolder, isGS);
			} else {
				ArrayList<PlayerPosition> playerPositions = matchResponse.getMatchDetail().getAwayTeamDetails().getStarterPlayerPositions();
				Boolean isGS = matchResponse.getMatchDetail().getAwayTeamDetails().getName().equals("Drabelor");
				setupTeamPositions(playerPositions, viewHolder, isGS);
			}

			// The selected side's footer line and button text take home_team_clicked. The other
			// side's footer turns text_white and its button text away_team_clicked. For example,
			// with AWAY_TEAM selected, the away footer and away text are home_team_clicked and the
			// home footer is white.
			if (selectedTeam == HOME_TEAM) {
				viewHolder.homeTeamFooterLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_team_clicked));
				viewHolder.homeTeamSelectionButton.setTextColor(ContextCompat.getColor(activity, R.color.home_team_clicked));
				viewHolder.awayTeamFooterLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.text_white));
				viewHolder.awayTeamSelectionButton.setTextColor(ContextCompat.getColor(activity, R.color.away_team_clicked));
			} else {
				viewHolder.homeTeamFooterLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.text_white));
				viewHolder.homeTeamSelectionButton.setTextColor(ContextCompat.getColor(activity, R.color.away_team_clicked));
				viewHolder.awayTeamFooterLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_team_clicked));
				viewHolder.awayTeamSelectionButton.setTextColor(ContextCompat.getColor(activity, R.color.home_team_clicked));
			}
			viewHolder.homeTeamSelectionButton.setText(matchResponse.getMatchDetail().getHomeTeamDetails().getName());
			viewHolder.awayTeamSelectionButton.setText(matchResponse.getMatchDetail().getAwayTeamDetails().getName());

			// A tap switches selectedTeam and calls getView with this row and parent.
			// notifyDataSetChanged then makes the ListView ask for the rows again, so the pitch
			// row is rebuilt with the other side's formation and starters.
			viewHolder.homeTeamSelectionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectedTeam = HOME_TEAM;
					getView(position, cell, parent);
					notifyDataSetChanged();
				}
			});

			viewHolder.awayTeamSelectionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectedTeam = AWAY_TEAM;
					getView(position, cell, parent);
					notifyDataSetChanged();

				}
			});


		}
	}

	/**
	 * Puts each starter into a slot by formationPlace. Places 1 to 10 fill their own slots, and
	 * every other value, 11 or anything outside 1 to 10, fills slot 11. When two starters share a
	 * place, the later one overwrites the earlier. Slots that no starter targets keep the layout's
	 * texts.
	 */
	private void setupTeamPositions(ArrayList<PlayerPosition> playerPositions,
									MatchResponseHolder viewHolder,
									Boolean isGS) {

		for (PlayerPosition playerPosition : playerPositions) {
			if (playerPosition.formationPlace == 1) {
                viewHolder.playerName1.setText(getDisplayName(playerPosition.getPlayerName()));
                viewHolder.playerNumber1.setText(String.valueOf(playerPosition.getPlayerJerseyNum()));
				if (isGS) {
					// Only Drabelor players get a photo, looked up by jersey number under
					// GSFootballMenTeam.
					ImageLoader.getInstance().displayImage(GSHelpers.getPlayerPhoto(GSHelpers.TeamType.GSFootballMenTeam.name(), playerPosition.getPlayerJerseyNum()), viewHolder.playerJersey1, playerOptions);
				} else {
					// For other teams, the image view still goes through ImageLoader with the same
					// options, but with an empty URI instead of a player photo.
					ImageLoader.getInstance().displayImage("", viewHolder.playerJersey1, playerOptions);
				}
			} else if (playerPosition.formationPlace == 2) {
                viewHolder.playerName2.setText(getDisplayName(playerPosition.getPlayerName()));
                viewHolder.playerNumber2.setText((String.valueOf(playerPosition.getPlayerJerseyNum())));
                if (isGS) {
					ImageLoader.getInstance().displayImage(GSHelpers.getPlayerPhoto(GSHelpers.TeamType.GSFootballMenTeam.name(), playerPosition.getPlayerJerseyNum()), viewHolder.playerJersey2, playerOptions);
				} else {
					ImageLoader.getInstance().displayImage("", viewHolder.playerJersey2, playerOptions);
				}
			} else if (playerPosition.formationPlace == 3) {
				viewHolder.playerName3.setText(getDisplayName(playerPosition.getPlayerName()));
				viewHolder.playerNumber3.setText(String.valueOf(playerPosition.getPlayerJerseyNum()));
				if (isGS) {
					ImageLoader.getInstance().displayImage(GSHelpers.getPlayerPhoto(GSHelpers.TeamType.GSFootballMenTeam.name(), playerPosition.getPlayerJerseyNum()), viewHolder.playerJersey3, playerOptions);
				} else {
					ImageLoader.getInstance().displayImage("", viewHolder.playerJersey3, playerOptions);
				}
			} else if (playerPosition.formationPlace == 4) {
				viewHolder.playerName4.setText(getDisplayName(playerPosition.getPlayerName()));
				viewHolder.playerNumber4.setText(String.valueOf(playerPosition.getPlayerJerseyNum()));
				if (isGS) {
					ImageLoader.getInstance().displayImage(GSHelpers.getPlayerPhoto(GSHelpers.TeamType.GSFootballMenTeam.name(), playerPosition.getPlayerJerseyNum()), viewHolder.playerJersey4, playerOptions);
				} else {
					ImageLoader.getInstance().displayImage("", viewHolder.playerJersey4, playerOptions);
				}
			} else if (playerPosition.formationPlace == 5) {
				viewHolder.playerName5.setText(getDisplayName(playerPosition.getPlayerName()));
				viewHolder.playerNumber5.setText(String.valueOf(playerPosition.getPlayerJerseyNum()));
				if (isGS) {
					ImageLoader.getInstance().displayImage(GSHelpers.getPlayerPhoto(GSHelpers.TeamType.GSFootballMenTeam.name(), playerPosition.getPlayerJerseyNum()), viewHolder.playerJersey5, playerOptions);
				} else {
					ImageLoader.getInstance().displayImage("", viewHolder.playerJersey5, playerOptions);
				}
			} else if (playerPosition.formationPlace == 6) {
				viewHolder.playerName6.setText(getDisplayName(playerPosition.getPlayerName()));
				viewHolder.playerNumber6.setText(String.valueOf(playerPosition.getPlayerJerseyNum()));
				if (isGS) {
					ImageLoader.getInstance().displayImage(GSHelpers.getPlayerPhoto(GSHelpers.TeamType.GSFootballMenTeam.name(), playerPosition.getPlayerJerseyNum()), viewHolder.playerJersey6, playerOptions);
				} else {
					ImageLoader.getInstance().displayImage("", viewHolder.playerJersey6, playerOptions);
				}
			} else if (playerPosition.formationPlace == 7) {
				viewHolder.playerName7.setText(getDisplayName(playerPosition.getPlayerName()));
				viewHolder.playerNumber7.setText(String.valueOf(playerPosition.getPlayerJerseyNum()));
				if (isGS) {
					ImageLoader.getInstance().displayImage(GSHelpers.getPlayerPhoto(GSHelpers.TeamType.GSFootballMenTeam.name(), playerPosition.getPlayerJerseyNum()), viewHolder.playerJersey7, playerOptions);
				} else {
					ImageLoader.getInstance().displayImage("", viewHolder.playerJersey7, playerOptions);
				}
			} else if (playerPosition.formationPlace == 8) {
				viewHolder.playerName8.setText(getDisplayName(playerPosition.getPlayerName()));
				viewHolder.playerNumber8.setText(String.valueOf(playerPosition.getPlayerJerseyNum()));
				if (isGS) {
					ImageLoader.getInstance().displayImage(GSHelpers.getPlayerPhoto(GSHelpers.TeamType.GSFootballMenTeam.name(), playerPosition.getPlayerJerseyNum()), viewHolder.playerJersey8, playerOptions);
				} else {
					ImageLoader.getInstance().displayImage("", viewHolder.playerJersey8, playerOptions);
				}
			} else if (playerPosition.formationPlace == 9) {
				viewHolder.playerName9.setText(getDisplayName(playerPosition.getPlayerName()));
				viewHolder.playerNumber9.setText(String.valueOf(playerPosition.getPlayerJerseyNum()));
				if (isGS) {
					ImageLoader.getInstance().displayImage(GSHelpers.getPlayerPhoto(GSHelpers.TeamType.GSFootballMenTeam.name(), playerPosition.getPlayerJerseyNum()), viewHolder.playerJersey9, playerOptions);
				} else {
					ImageLoader.getInstance().displayImage("", viewHolder.playerJersey9, playerOptions);
				}
			} else if (playerPosition.formationPlace == 10) {
				viewHolder.playerName10.setText(getDisplayName(playerPosition.getPlayerName()));
				viewHolder.playerNumber10.setText(String.valueOf(playerPosition.getPlayerJerseyNum()));
				if (isGS) {
					ImageLoader.getInstance().displayImage(GSHelpers.getPlayerPhoto(GSHelpers.TeamType.GSFootballMenTeam.name(), playerPosition.getPlayerJerseyNum()), viewHolder.playerJersey10, playerOptions);
				} else {
					ImageLoader.getInstance().displayImage("", viewHolder.playerJersey10, playerOptions);
				}
			} else {
				viewHolder.playerName11.setText(getDisplayName(playerPosition.getPlayerName()));
				viewHolder.playerNumber11.setText(String.valueOf(playerPosition.getPlayerJerseyNum()));
				if (isGS) {
					ImageLoader.getInstance().displayImage(GSHelpers.getPlayerPhoto(GSHelpers.TeamType.GSFootballMenTeam.name(), playerPosition.getPlayerJerseyNum()), viewHolder.playerJersey11, playerOptions);
				} else {
					ImageLoader.getInstance().displayImage("", viewHolder.playerJersey11, playerOptions);
				}
			}
		}


	}

	/**
	 * Shortens a name to its first initial, a dot and its last word. For example, "  Ab Cd Ef " is
	 * trimmed and split on runs of whitespace into three parts, giving "A.Ef" with no space. A
	 * single word comes back exactly as given, untrimmed. A blank name splits into one empty part
	 * and also comes back unchanged.
	 */
	private String getDisplayName(String playerName) {
		String[] splitArray = playerName.trim().split("\\s+");
		if(splitArray.length > 1) {
			return splitArray[0].charAt(0) + "." + splitArray[splitArray.length-1];
		}
		return playerName;
	}

	/**
	 * Finds the root container of an inflated formation layout by the id that matches the
	 * formation string, ignoring case. Unlisted strings fall back to the formation4312 id.
	 * convertView should come from inflateViewWithTeamFormation with the same string; findViewById
	 * returns null when the id is absent.
	 */
	public LinearLayout getFormationLayout(String teamFormation, View convertView) {

		LinearLayout teamLayout;

		if (teamFormation.equalsIgnoreCase("442")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation442);
		} else if (teamFormation.equalsIgnoreCase("433")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation433);
		} else if (teamFormation.equalsIgnoreCase("451")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation451);
		} else if (teamFormation.equalsIgnoreCase("4411")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation4411);
		} else if (teamFormation.equalsIgnoreCase("4141")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation4141);
		} else if (teamFormation.equalsIgnoreCase("4231")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation4231);
		} else if (teamFormation.equalsIgnoreCase("4321")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation4321);
		} else if (teamFormation.equalsIgnoreCase("532")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation532);
		} else if (teamFormation.equalsIgnoreCase("541")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation541);
		} else if (teamFormation.equalsIgnoreCase("352")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation352);
		} else if (teamFormation.equalsIgnoreCase("343")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation343);
		} else if (teamFormation.equalsIgnoreCase("4222")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation4222);
		} else if (teamFormation.equalsIgnoreCase("3421")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation3421);
		} else if (teamFormation.equalsIgnoreCase("3412")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation3412);
		} else if (teamFormation.equalsIgnoreCase("3142")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation3142);
		} else if (teamFormation.equalsIgnoreCase("4132")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation4132);
		} else if (teamFormation.equalsIgnoreCase("424")) {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation424);
		} else {
			teamLayout = (LinearLayout) convertView.findViewById(R.id.formation4312);
		}

		return teamLayout;

	}

	/**
	 * Views of one preview card, found by init and used by a single setView call.
	 */
	private static class MatchRowPreviewViewHolder {
		private TextView MRPreviewHomeTeamName;
		private TextView MRPreviewAwayTeamName;
		private TextView MRPreviewTime;
		private TextView MRPreviewDate;
		private TextView MRPreviewType;
		private TextView MRPreviewVenue;
		private ImageView MRPreviewHomeTeamLogo;
		private ImageView MRPreviewAwayTeamLogo;
		private LinearLayout MRPreviewTicketLayout;
	}

	/**
	 * Views of one past match card; MRPastDate holds the match_row_past_time view.
	 */
	private static class MatchRowPastViewHolder {
		private TextView MRPastHomeTeamName;
		private TextView MRPastAwayTeamName;
		private TextView MRPastDate;
		private TextView MRPastType;
		private TextView MRPastVenue;
		private TextView MRPastHomeTeamScore;
		private TextView MRPastAwayTeamScore;
		private ImageView MRPastHomeLogo;
		private ImageView MRPastAwayLogo;
	}

	/**
	 * Views of one plain news card.
	 */
	private static class NewsRowHolder {
		private ImageView newsImage;
		private TextView newsDate;
		private TextView newsTitle;
	}

	/**
	 * Views of one video news card; newsImage shows the first file's video thumbnail.
	 */
	private static class VideoNewsHolder {
		private TextView newsDate;
		private TextView newsTitle;
		private ImageView newsImage;
	}

	/**
	 * Each of the eleven slots has a root view, a name text, a jersey number text and an image
	 * view, numbered to match formationPlace in setupTeamPositions. The team buttons and footer
	 * lines are recolored by setView whenever the selected side changes.
	 */
	private static class MatchResponseHolder {
		private Button homeTeamSelectionButton;
		private Button awayTeamSelectionButton;
		private LinearLayout homeTeamLinearLayout;
		private LinearLayout awayTeamLinearLayout;
		private View homeTeamFooterLine;
		private View awayTeamFooterLine;
		private View player1;
		private TextView playerName1;
		private TextView playerNumber1;
		private ImageView playerJersey1;
		private View player2;
		private TextView playerName2;
		private TextView playerNumber2;
		private ImageView playerJersey2;
		private View player3;
		private TextView playerName3;
		private TextView playerNumber3;
		private ImageView playerJersey3;
		private View player4;
		private TextView playerName4;
		private TextView playerNumber4;
		private ImageView playerJersey4;
		private View player5;
		private TextView playerName5;
		private TextView playerNumber5;
		private ImageView playerJersey5;
		private View player6;
		private TextView playerName6;
		private TextView playerNumber6;
		private ImageView playerJersey6;
		private View player7;
		private TextView playerName7;
		private TextView playerNumber7;
		private ImageView playerJersey7;
		private View player8;
		private TextView playerName8;
		private TextView playerNumber8;
		private ImageView playerJersey8;
		private View player9;
		private TextView playerName9;
		private TextView playerNumber9;
		private ImageView playerJersey9;
		private View player10;
		private TextView playerName10;
		private TextView playerNumber10;
		private ImageView playerJersey10;
		private View player11;
		private TextView playerName11;
		private TextView playerNumber11;
		private ImageView playerJersey11;
	}

	/**
	 * The container that receives up to five event rows from the MATCH_EVENTS setView.
	 */
	private static class MatchEventsHolder {
		private LinearLayout eventsLayout;
	}

	/**
	 * The heatmap row's root, which gets the app font, and the button that opens HeatmapActivity.
	 */
	private static class HeatmapViewHolder {
		private LinearLayout rootView;
		private Button heatmapButton;
	}

}
