/*
 * Shows one match's header (team names, scores, date, venue and logos) above a list of its events.
 * onCreate reads header data from the shared DrabelorApp.selectedMatch and the detailed events
 * from the response cached in DrabelorApp.matchResponseMap. It turns each goal, booking or
 * substitution into one or two EventItem rows and hands them to MatchEventsAdapter. getPlayerName
 * looks player ids up in the lineups of the stored matchResponse, so that field must be set before
 * any row is built.
 */
package com.drabelor.android.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.adapters.MatchEventsAdapter;
import com.drabelor.android.asynctasks.response.MatchResponse;
import com.drabelor.android.model.Adapter.EventItem;
import com.drabelor.android.model.Event;
import com.drabelor.android.model.Match;
import com.drabelor.android.model.PlayerPosition;
import com.drabelor.android.utility.GSHelpers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Events of the match
 */
public class MatchEventsActivity extends AnalyticsEnabledActivity {
    /**
     * Set once in onCreate from the app-wide cache; each getPlayerName call rebuilds its lineup
     * list from this object.
     */
    private MatchResponse matchResponse;

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_events);
        setToolbar(R.string.title_match_events);
        final Intent intent = getIntent();
        // A missing extra yields 0. The response must already be cached in
        // DrabelorApp.matchResponseMap under this id, because it is dereferenced below without
        // a check.
        int matchId = intent.getIntExtra("matchId", 0);
        this.matchResponse = DrabelorApp.matchResponseMap.get(matchId);
        // The header and home/away decisions use the globally selected match, not the response
        // found by matchId, so both must describe the same match for rows to land on the right
        // side.
        Match selectedMatch = DrabelorApp.selectedMatch;
        // Logos are cached in memory and on disk and decoded as RGB_565, which takes two bytes per
        // pixel and has no alpha channel.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        TextView homeTeamName = (TextView) findViewById(R.id.activity_match_events_home_team_name);
        TextView awayTeamName = (TextView) findViewById(R.id.activity_match_events_away_team_name);
        ImageView homeTeamLogo = (ImageView) findViewById(R.id.activity_match_events_home_team_logo);
        ImageView awayTeamLogo = (ImageView) findViewById(R.id.activity_match_events_away_team_logo);
        TextView homeTeamScore = (TextView) findViewById(R.id.activity_match_events_home_team_score);
        TextView awayTeamScore = (TextView) findViewById(R.id.activity_match_events_away_team_score);
        TextView time = (TextView) findViewById(R.id.activity_match_events_time);
        TextView venue = (TextView) findViewById(R.id.activity_match_events_venue);
        ListView matchList = (ListView) findViewById(R.id.activity_match_events_list);
        // Only the home name also skips null or empty text; every other field is written whenever
        // its view exists.
        if (homeTeamName != null && selectedMatch.getHomeTeam().getName() != null && !selectedMatch.getHomeTeam().getName().isEmpty()) {
            homeTeamName.setText(selectedMatch.getHomeTeam().getName());
        }
        if (homeTeamScore != null) {
            // The DefaultLocale suppression covers these String.format calls, which format with
            // the device's default locale.
            homeTeamScore.setText(String.format("%d", selectedMatch.getHomeTeamScored()));
        }
        if (awayTeamName != null) {
            awayTeamName.setText(selectedMatch.getAwayTeam().getName());
        }
        if (awayTeamScore != null) {
            awayTeamScore.setText(String.format("%d", selectedMatch.getAwayTeamScored()));
        }
        if (time != null) {
            time.setText(GSHelpers.getDayMonthTR(selectedMatch.getStartDatetime()));
        }
        if (venue != null) {
            venue.setText(selectedMatch.getVenueName());
        }
        if (homeTeamLogo != null) {
            ImageLoader.getInstance().displayImage(selectedMatch.getHomeTeam().getIcon(), homeTeamLogo, options);
        }
        if (awayTeamLogo != null) {
            ImageLoader.getInstance().displayImage(selectedMatch.getAwayTeam().getIcon(), awayTeamLogo, options);
        }

        // Events are handled in the order the response lists them, and the rows keep that order.
        final List<Event> eventList = matchResponse.getMatchDetail().getEventList();
        List<EventItem> matchEventlist = new ArrayList<>();
        for (int i = 0; i < eventList.size(); i++) {
            Event curEvent = eventList.get(i);
            // Side is decided by comparing the event's team id with the selected home team's id;
            // any other id counts as away.
            Boolean homeTeam = curEvent.getTeamId().equals(DrabelorApp.selectedMatch.getHomeTeam().getId());
            String playerName;
            String minute;
            // valueOf needs the event type string to match an EventType constant name exactly, or
            // it throws IllegalArgumentException; matching types other than the three cases below
            // fall to default and add no row.
            GSHelpers.EventType eventType = GSHelpers.EventType.valueOf(curEvent.getEventType());
            switch (eventType) {
                case Goal:
                    playerName = getPlayerName(curEvent.getPlayerId(), homeTeam);
                    minute = String.format("%d'", curEvent.getMatchMinute());
                    // The Drabelor test for the goal icon applies to the team that scored, so for
                    // away goals it checks the away team's name.
                    Integer imageIdGoal;
                    if (homeTeam) {
                        // The goal icon depends on whether the scoring side's name contains
                        // "Drabelor", a case-sensitive substring test.
                        if (DrabelorApp.selectedMatch.getHomeTeam().getName().contains("Drabelor")) {
                            imageIdGoal = R.drawable.ico_gol;
                        } else {
                            imageIdGoal = R.drawable.goal_score;
                        }

                    } else {
                        if (DrabelorApp.selectedMatch.getAwayTeam().getName().contains("Drabelor")) {
                            imageIdGoal = R.drawable.ico_gol;
                        } else {
                            imageIdGoal = R.drawable.goal_score;
                        }
                    }
                    EventItem goalEventItem = new EventItem(playerName, minute, imageIdGoal, homeTeam);
                    matchEventlist.add(goalEventItem);

                    // A goal always adds a second row for the assisting player, with a blank
                    // minute and the soccer_shoe icon; if no lineup entry has that id, the row
                    // shows an empty name.
                    playerName = getPlayerName(curEvent.getAssistedPlayerId(), homeTeam);
                    minute = "";
                    Integer imageIdAssist = R.drawable.soccer_shoe;
                    EventItem assistEventItem = new EventItem(playerName, minute, imageIdAssist, homeTeam);
                    matchEventlist.add(assistEventItem);

                    break;
                case Booking:
                    Integer imageIdBooking;
                    // "Y" uses ico_sari_kart and "R" uses ico_kirmizi_kart; any other value,
                    // including an empty string, falls to ico_sari_kirmizi_kart.
                    switch (curEvent.getCardType()) {
                        case "Y":
                            imageIdBooking = R.drawable.ico_sari_kart;
                            break;
                        case "R":
                            imageIdBooking = R.drawable.ico_kirmizi_kart;
                            break;
                        default:
                            imageIdBooking = R.drawable.ico_sari_kirmizi_kart;
                            break;
                    }
                    playerName = getPlayerName(curEvent.getPlayerId(), homeTeam);
                    minute = String.format("%d'", curEvent.getMatchMinute());
                    EventItem bookingEventItem = new EventItem(playerName, minute, imageIdBooking, homeTeam);
                    matchEventlist.add(bookingEventItem);
                    break;
                case Substitution:
                    // A substitution adds two rows: the incoming player with the minute first,
                    // then the outgoing player with a blank minute. For example, a change in
                    // minute 63 gives "63'" with ico_giren, then "" with ico_cikan.
                    playerName = getPlayerName(curEvent.getInPlayerId(), homeTeam);
                    minute = String.format("%d'", curEvent.getMatchMinute());
                    Integer imageIdSubstitution = R.drawable.ico_giren;
                    EventItem substitutionEventItemIn = new EventItem(playerName, minute, imageIdSubstitution, homeTeam);
                    matchEventlist.add(substitutionEventItemIn);

                    playerName = getPlayerName(curEvent.getOutPlayerId(), homeTeam);
                    minute = "";
                    Integer imageIdSubstitutionOut = R.drawable.ico_cikan;
                    EventItem substitutionEventItemOut = new EventItem(playerName, minute, imageIdSubstitutionOut, homeTeam);
                    matchEventlist.add(substitutionEventItemOut);
                    break;
                default:
                    break;
            }
        }

        // The adapter gets the built rows plus the whole response, so it can read match detail
        // beyond the row data.
        final MatchEventsAdapter matchEventsAdapter = new MatchEventsAdapter(this, matchEventlist, this.matchResponse);
        if (matchList != null) {
            matchList.setAdapter(matchEventsAdapter);
        }

        //region preparing the UI
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.activity_match_events_root);

        // Fonts are set on the root layout and on the list separately, after the adapter is
        // attached.
        GSHelpers.setFontAllView(rootLayout);
        GSHelpers.setFontAllView(matchList);
        //endregion
    }

    /**
     * Each call copies home starters, home substitutes, away starters and away substitutes into
     * one new list and returns the first name whose id equals playerId. The home flag plays no
     * part in the search, so an id present on both sides resolves to the home entry. For example,
     * with 11 starters and 7 substitutes per side, each call copies 36 entries.
     */
    private String getPlayerName(Integer playerId, boolean home) {
        ArrayList<PlayerPosition> allPlayers = new ArrayList<PlayerPosition>();

        allPlayers.addAll(matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions());
        allPlayers.addAll(matchResponse.getMatchDetail().getHomeTeamDetails().getSubstitutePlayerPositions());
        allPlayers.addAll(matchResponse.getMatchDetail().getAwayTeamDetails().getStarterPlayerPositions());
        allPlayers.addAll(matchResponse.getMatchDetail().getAwayTeamDetails().getSubstitutePlayerPositions());

        ArrayList<PlayerPosition> playerTeamPositions = new ArrayList<>();

        if (allPlayers != null) {
            Iterator<PlayerPosition> iterator = allPlayers.iterator();
            while (iterator.hasNext()) {
                PlayerPosition playerPosition = iterator.next();
                if (playerPosition.getPlayerId().equals(playerId)) {
                    return playerPosition.getPlayerName();
                }
            }
        }
        if (playerTeamPositions != null) {
            for (PlayerPosition playerPosition : playerTeamPositions) {
                if (playerPosition.getPlayerId().equals(playerId)) {
                    return playerPosition.getPlayerName();
                }
            }
        }
        // Reached when no lineup entry matches, including when playerId is null; the row then
        // shows an empty name rather than failing.
        return "";
    }
}
