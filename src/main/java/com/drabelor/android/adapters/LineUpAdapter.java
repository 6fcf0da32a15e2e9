/*
 * Feeds a list view with one side of a football match line-up: a pitch cell drawn in the formation
 * that side used, then its starters, a substitutes header and its substitutes. getItemViewType
 * picks the cell kind from each item's class, and getView inflates a new cell for every call and
 * binds it through a holder object that lives only for that call. The selectedTeam field and the
 * two formation strings are state shared across calls: getView writes the formation strings before
 * the pitch holder's init reads them, and every bind step asks selectedTeam which side to show.
 * The two team buttons on the pitch cell change selectedTeam, rebuild matchDetailList for that
 * side and call notifyDataSetChanged, so the list redraws with the other team's rows.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.activities.LineUpActivity;
import com.drabelor.android.asynctasks.response.MatchResponse;
import com.drabelor.android.model.Match;
import com.drabelor.android.model.Player;
import com.drabelor.android.model.PlayerPosition;
import com.drabelor.android.utility.GSHelpers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Items are held in one untyped list whose element classes decide the row kinds, so anything added
 * to matchDetailList must be a MatchResponse, a PlayerPosition or some other object standing for
 * the substitutes header.
 */
public class LineUpAdapter extends BaseAdapter {
    private final Match selectedMatch;
    private final MatchResponse matchResponse;
    /**
     * Used as the Context for inflaters, color lookups and string resources, and as the context of
     * the Intent built in the away layout listener.
     */
    public final Activity activity;
    /**
     * View-type ids returned by getItemViewType; the list framework needs each one to be at least
     * 0 and below getViewTypeCount, and 0, 1 and 2 are all below the 4 it returns.
     */
    private static int PLAYER_ROW = 0;
    private static int SUBS_HEADER = 1;
    private static int MATCH_RESPONSE_ROW = 2;
    /**
     * Values stored in selectedTeam. Every branch tests only for HOME_TEAM, so any other value,
     * including AWAY_TEAM, shows the away side.
     */
    private static int HOME_TEAM = 1;
    private static int AWAY_TEAM = 2;
    /**
     * Starts as the list passed to the constructor and is replaced by a newly built list each time
     * a team button is clicked; getCount reads it, so a null list gives an empty adapter.
     */
    private List matchDetailList;
    private DisplayImageOptions playerOptions;
    /**
     * Written in getView and again in the pitch setView from the match detail, and read by the
     * pitch init to inflate both formation layouts; they must be set before init runs.
     */
    private String homeTeamFormation;
    private String awayTeamFormation;
    /**
     * Chooses which side's name, rows, pitch players and button colors are shown; starts at the
     * constructor's value and is changed only by the team button listeners.
     */
    private int selectedTeam;

    /**
     * The list is stored by reference, not copied, so changes the caller makes to it later show up
     * in the adapter until a team button replaces it.
     */
    public LineUpAdapter(ArrayList sendingList, Activity activity, Match selectedMatch, MatchResponse matchResponse, int selected) {
        this.activity = activity;
        matchDetailList = sendingList;
        this.selectedMatch = selectedMatch;
        this.matchResponse = matchResponse;

        // One options object is shared by every image request: images are cached in memory and on
        // disk, EXIF orientation is honored, the player placeholder shows while loading, on
        // failure and for an empty URI, and RGB_565 decodes at two bytes per pixel instead of
        // four.
        playerOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnFail(R.drawable.futbolcu_placeholder)
                .showImageForEmptyUri(R.drawable.futbolcu_placeholder)
                .showImageOnLoading(R.drawable.futbolcu_placeholder)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        this.selectedTeam = selected;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks for no cells instead of calling
        // into a null list.
        return matchDetailList == null ? 0 : matchDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return matchDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change meaning whenever a team button rebuilds the
        // list.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }


    // Pitch view for the match response, player row for positions, subs header otherwise.
    @Override
    public int getItemViewType(int position) {


        // Worked example: a list of MatchResponse, PlayerPosition, PlayerPosition, a header
        // String, PlayerPosition gives the types 2, 0, 0, 1, 0. The MatchResponse test comes
        // first, and a String matches neither class, so it falls through to the header type.
        return (matchDetailList.get(position) instanceof MatchResponse) ? MATCH_RESPONSE_ROW :
                (matchDetailList.get(position) instanceof PlayerPosition) ? PLAYER_ROW : SUBS_HEADER;
    }


    /**
     * Maps a formation string to its pitch layout using a case-insensitive comparison. Seventeen
     * strings are listed; any other text, including "4411" and the text "null", inflates
     * formation4411. The view is inflated without being attached to parent, so the caller decides
     * where it goes.
     */
    public View inflateViewWithTeamFormation(String teamFormation, ViewGroup parent, LayoutInflater inflater) {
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
            // Fallback for every unlisted formation, so a formation the app has no layout for is
            // still drawn with this layout rather than failing.
            view = inflater.inflate(R.layout.formation4411, parent, false);
        }
        return view;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell;
        // The type is computed first because it decides both the layout inflated and which holder
        // binds it.
        int type = getItemViewType(position);
        // convertView is not reused; every call inflates a new cell, so no view ever carries text
        // or images left over from another position.
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (type == PLAYER_ROW) {
            cell = inflater.inflate(R.layout.player_row, parent, false);
        } else {
            if (type == MATCH_RESPONSE_ROW) {
                // The formation strings are stored in fields here because the pitch init, called
                // below, reads the fields and not this local response.
                MatchResponse matchResponse = ((MatchResponse) matchDetailList.get(position));
                // String.valueOf turns the value into text, so a null value becomes the text null,
                // which matches no listed formation and falls back to the default layout.
                homeTeamFormation = String.valueOf(matchResponse.getMatchDetail().getHomeTeamFormationUsed());
                awayTeamFormation = String.valueOf(matchResponse.getMatchDetail().getAwayTeamFormationUsed());

                // The pitch cell is the selected side's formation layout, so switching teams can
                // change the whole layout of this row.
                if (selectedTeam == HOME_TEAM) {
                    cell = inflateViewWithTeamFormation(homeTeamFormation, parent, inflater);
                } else {
                    cell = inflateViewWithTeamFormation(awayTeamFormation, parent, inflater);
                }
            } else {
                // The header row gets only a layout and a gray background; no holder binds it, so
                // the header String item itself is never read to set text.
                cell = inflater.inflate(R.layout.separator_subs, parent, false);
                cell.setBackgroundColor(ContextCompat.getColor(activity,R.color.background_gray));
            }

        }
        // Binding runs after inflation so each holder finds its views in the cell just made;
        // header rows need no binding.
        if (type == PLAYER_ROW) {
            PlayerRowHolder playerRowHolder = new PlayerRowHolder();
            init(cell, playerRowHolder);
            setView(position, playerRowHolder);
        } else {
            if (type == MATCH_RESPONSE_ROW) {
                MatchResponseHolder matchResponseHolder = new MatchResponseHolder();
                init(cell, matchResponseHolder, parent);
                setView(position, matchResponseHolder, cell, parent);
            }
        }
        // The cell is cast to ViewGroup, so every layout used here must have a ViewGroup as its
        // root or this cast throws ClassCastException.
        GSHelpers.setFontAllView((ViewGroup) cell);
        return cell;
    }

    /**
     * Looks up the five row views once so setView can fill them; all ids come from player_row.
     */
    private void init(View view, PlayerRowHolder viewHolder) {
        viewHolder.playerName = (TextView) view.findViewById(R.id.player_row_player_name);
        viewHolder.playerField = (TextView) view.findViewById(R.id.player_row_player_field);
        viewHolder.playerNumber = (TextView) view.findViewById(R.id.player_row_player_number);
        viewHolder.playerPhoto = (ImageView) view.findViewById(R.id.player_row_player_photo);
        viewHolder.stars = (ImageView) view.findViewById(R.id.player_row_stars);
    }

    /**
     * Fills a player row from either the static playerMap or the PlayerPosition itself, depending
     * on the selected team's name.
     */
    private void setView(int position, PlayerRowHolder viewHolder) {
        PlayerPosition playerPosition = ((PlayerPosition) matchDetailList.get(position));

        // The name comes from the matchResponse field passed to the constructor, not from the
        // MatchResponse item in the list.
        String teamName;
        if (selectedTeam == HOME_TEAM) {
            teamName = matchResponse.getMatchDetail().getHomeTeamDetails().getName();
        } else {
            teamName = matchResponse.getMatchDetail().getAwayTeamDetails().getName();
        }


        // Rows for a team whose name contains "Drabelor" take their details from
        // DrabelorApp.playerMap. Other teams use the PlayerPosition fields directly.
        if (teamName.contains("Drabelor")) {

            // Lookup is by player id; an id missing from the map gives null and leaves the row's
            // texts and photo as the fresh layout defines them.
            Player player = DrabelorApp.playerMap.get(playerPosition.getPlayerId());

            if (player != null) {
                // Joins display first and last names with one space.
                viewHolder.playerName.setText(String.format("%s %s", player.getDisplayFirstName(), player.getDisplayLastName()));
                viewHolder.playerField.setText(player.getLocalizedPosition());

                // A missing or zero jersey number shows as an empty label instead of "0" or
                // "null".
                if (player.getJerseyNum() == null || player.jerseyNum == 0) {
                    viewHolder.playerNumber.setText("");
                } else {
                    viewHolder.playerNumber.setText(String.valueOf(player.getJerseyNum()));
                }
                // The photo URL goes through the shared options, so a missing photo falls back to
                // the placeholder image.
                ImageLoader.getInstance().displayImage(player.photo, viewHolder.playerPhoto, playerOptions);
            }

            // Stars are shown for these teams even when the player was not found in the map.
            viewHolder.stars.setVisibility(View.VISIBLE);
        } else {
            // String.format with %s prints a null name as the text null.
            viewHolder.playerName.setText(String.format("%s", playerPosition.getPlayerName()));
            viewHolder.playerField.setText(playerPosition.getPositionType());

            // Unlike the pitch cell, a null jersey number here gives an empty label.
            if (playerPosition.getPlayerJerseyNum() != null) {
                viewHolder.playerNumber.setText(String.valueOf(playerPosition.getPlayerJerseyNum()));
            } else {
                viewHolder.playerNumber.setText("");
            }
            // An empty URI makes the image loader show the empty-URI placeholder set in
            // playerOptions.
            ImageLoader.getInstance().displayImage("", viewHolder.playerPhoto, playerOptions);
            // INVISIBLE hides the stars but keeps their space, so rows stay aligned with the
            // Drabelor rows.
            viewHolder.stars.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Fills the pitch holder from the cell. Each formation layout must contain views with ids
     * player1 to player11, otherwise findViewById returns null and the lookups that follow throw
     * NullPointerException.
     */
    private void init(View view, MatchResponseHolder viewHolder, ViewGroup parent) {
        viewHolder.player1 = view.findViewById(R.id.player1);
        viewHolder.player2 = view.findViewById(R.id.player2);
        viewHolder.player3 = view.findViewById(R.id.player3);
        viewHolder.player4 = view.findViewById(R.id.player4);
        viewHolder.player5 = view.findViewById(R.id.player5);
        viewHolder.player6 = view.findViewById(R.id.player6);
        viewHolder.player7 = view.findViewById(R.id.player7);
        viewHolder.player8 = view.findViewById(R.id.player8);
        viewHolder.player9 = view.findViewById(R.id.player9);
        viewHolder.player10 = view.findViewById(R.id.player10);
        viewHolder.player11 = view.findViewById(R.id.player11);

        // Every slot uses the same child ids, so each lookup is made inside its own slot view;
        // searching from the cell would return the first match every time.
        viewHolder.playerName1 = (TextView) viewHolder.player1.findViewById(R.id.pitch_player_name);
        viewHolder.playerName2 = (TextView) viewHolder.player2.findViewById(R.id.pitch_player_name);
        viewHolder.playerName3 = (TextView) viewHolder.player3.findViewById(R.id.pitch_player_name);
        viewHolder.playerName4 = (TextView) viewHolder.player4.findViewById(R.id.pitch_player_name);
        viewHolder.playerName5 = (TextView) viewHolder.player5.findViewById(R.id.pitch_player_name);
        viewHolder.playerName6 = (TextView) viewHolder.player6.findViewById(R.id.pitch_player_name);
        viewHolder.playerName7 = (TextView) viewHolder.player7.findViewById(R.id.pitch_player_name);
        viewHolder.playerName8 = (TextView) viewHolder.player8.findViewById(R.id.pitch_player_name);
        viewHolder.playerName9 = (TextView) viewHolder.player9.findViewById(R.id.pitch_player_name);
        viewHolder.playerName10 = (TextView) viewHolder.player10.findViewById(R.id.pitch_player_name);
        viewHolder.playerName11 = (TextView) viewHolder.player11.findViewById(R.id.pitch_player_name);

        viewHolder.playerNumber1 = (TextView) viewHolder.player1.findViewById(R.id.pitch_player_jersey);
        viewHolder.playerNumber2 = (TextView) viewHolder.player2.findViewById(R.id.pitch_player_jersey);
        viewHolder.playerNumber3 = (TextView) viewHolder.player3.findViewById(R.id.pitch_player_jersey);
        viewHolder.playerNumber4 = (TextView) viewHolder.player4.findViewById(R.id.pitch_player_jersey);
        viewHolder.playerNumber5 = (TextView) viewHolder.player5.findViewById(R.id.pitch_player_jersey);
        viewHolder.playerNumber6 = (TextView) viewHolder.player6.findViewById(R.id.pitch_player_jersey);
        viewHolder.playerNumber7 = (TextView) viewHolder.player7.findViewById(R.id.pitch_player_jersey);
        viewHolder.playerNumber8 = (TextView) viewHolder.player8.findViewById(R.id.pitch_player_jersey);
        viewHolder.playerNumber9 = (TextView) viewHolder.player9.findViewById(R.id.pitch_player_jersey);
        viewHolder.playerNumber10 = (TextView) viewHolder.player10.findViewById(R.id.pitch_player_jersey);
        viewHolder.playerNumber11 = (TextView) viewHolder.player11.findViewById(R.id.pitch_player_jersey);

        viewHolder.playerJersey1 = (ImageView) viewHolder.player1.findViewById(R.id.pitch_player_image);
        viewHolder.playerJersey2 = (ImageView) viewHolder.player2.findViewById(R.id.pitch_player_image);
        viewHolder.playerJersey3 = (ImageView) viewHolder.player3.findViewById(R.id.pitch_player_image);
        viewHolder.playerJersey4 = (ImageView) viewHolder.player4.findViewById(R.id.pitch_player_image);
        viewHolder.playerJersey5 = (ImageView) viewHolder.player5.findViewById(R.id.pitch_player_image);
        viewHolder.playerJersey6 = (ImageView) viewHolder.player6.findViewById(R.id.pitch_player_image);
        viewHolder.playerJersey7 = (ImageView) viewHolder.player7.findViewById(R.id.pitch_player_image);
        viewHolder.playerJersey8 = (ImageView) viewHolder.player8.findViewById(R.id.pitch_player_image);
        viewHolder.playerJersey9 = (ImageView) viewHolder.player9.findViewById(R.id.pitch_player_image);
        viewHolder.playerJersey10 = (ImageView) viewHolder.player10.findViewById(R.id.pitch_player_image);
        viewHolder.playerJersey11 = (ImageView) viewHolder.player11.findViewById(R.id.pitch_player_image);


        // The team buttons and their footer lines are looked up in the cell, so every formation
        // layout must include them.
        viewHolder.homeTeamFooterLine = view.findViewById(R.id.home_team_button_footer);
        viewHolder.awayTeamFooterLine = view.findViewById(R.id.away_team_button_footer);
        viewHolder.homeTeamSelectionButton = (Button) view.findViewById(R.id.home_team_button);
        viewHolder.awayTeamSelectionButton = (Button) view.findViewById(R.id.away_team_button);

        // Both formation views below are inflated apart from the cell without being attached,
        // using the formation fields getView set just before this call.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // getFormationLayout can return null when the inflated view has no view with the id it
        // looks for.
        View homeFormationView = inflateViewWithTeamFormation(homeTeamFormation, parent, inflater);
        viewHolder.homeTeamLinearLayout = getFormationLayout(homeTeamFormation, homeFormationView);

        View awayFormationView = inflateViewWithTeamFormation(awayTeamFormation, parent, inflater);
        viewHolder.awayTeamLinearLayout = getFormationLayout(awayTeamFormation, awayFormationView);

    }


    /**
     * Binds the pitch cell: fills the eleven slots for the selected side, colors the team buttons,
     * names them and sets the listeners that switch sides. The parameters are final because the
     * listeners capture them.
     */
    private void setView(final int position, final MatchResponseHolder viewHolder, final View cell, final ViewGroup parent) {
        final MatchResponse matchResponse = ((MatchResponse) matchDetailList.get(position));

        // If either side has no starters, nothing is bound, so the buttons get no names, colors or
        // listeners and the cell keeps its layout defaults.
        if (matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions().isEmpty() ||
                matchResponse.getMatchDetail().getAwayTeamDetails().getStarterPlayerPositions().isEmpty()) {
            return;
        }

        // Recomputed from the same response item, so they hold the same values getView stored
        // before calling init.
        homeTeamFormation = String.valueOf(matchResponse.getMatchDetail().getHomeTeamFormationUsed());
        awayTeamFormation = String.valueOf(matchResponse.getMatchDetail().getAwayTeamFormationUsed());

        // isGS is true only when the side's name equals the checked literal exactly, and it
        // decides between generated jersey images and placeholders.
        if (selectedTeam == HOME_TEAM) {
            ArrayList<PlayerPosition> playerPositions = matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions();
            // This is an exact match on the team name. The list rows use contains, so a name that
            // only includes "Drabelor" gets roster data in the rows but placeholder images on
            // the pitch.
            Boolean isGS = matchResponse.getMatchDetail().getHomeTeamDetails().getName().equals("Drabelor");
            setupTeamPositions(playerPositions, viewHolder, isGS);
        } else {
            ArrayList<PlayerPosition> playerPositions = matchResponse.getMatchDetail().getAwayTeamDetails().getStarterPlayerPositions();
            Boolean isGS = matchResponse.getMatchDetail().getAwayTeamDetails().getName().equals("Drabelor");
            setupTeamPositions(playerPositions, viewHolder, isGS);
        }


        // The selected side's footer and button text take home_team_clicked, whichever side it is.
        // Example: with the away side chosen, the away footer and text use home_team_clicked,
        // while the home footer turns text_white and the home text away_team_clicked.
        if (selectedTeam == HOME_TEAM) {
            viewHolder.homeTeamFooterLine.setBackgroundColor(ContextCompat.getColor(activity,R.color.home_team_clicked));
            viewHolder.homeTeamSelectionButton.setTextColor(ContextCompat.getColor(activity,R.color.home_team_clicked));
            viewHolder.awayTeamFooterLine.setBackgroundColor(ContextCompat.getColor(activity,R.color.text_white));
            viewHolder.awayTeamSelectionButton.setTextColor(ContextCompat.getColor(activity,R.color.away_team_clicked));
        } else {
            viewHolder.homeTeamFooterLine.setBackgroundColor(ContextCompat.getColor(activity,R.color.text_white));
            viewHolder.homeTeamSelectionButton.setTextColor(ContextCompat.getColor(activity,R.color.away_team_clicked));
            viewHolder.awayTeamFooterLine.setBackgroundColor(ContextCompat.getColor(activity,R.color.home_team_clicked));
            viewHolder.awayTeamSelectionButton.setTextColor(ContextCompat.getColor(activity,R.color.home_team_clicked));
        }


        // Button labels are the team names from the list's response item and are set the same way
        // for either selection.
        viewHolder.homeTeamSelectionButton.setText(matchResponse.getMatchDetail().getHomeTeamDetails().getName());
        viewHolder.awayTeamSelectionButton.setText(matchResponse.getMatchDetail().getAwayTeamDetails().getName());

        // Clicking rebuilds the list for the home side: the pitch item first (only if both sides
        // have starters), then sorted starters, the header string and sorted substitutes.
        // selectedTeam is set before the list is swapped, so the redraw binds rows and pitch for
        // the new side.
        viewHolder.homeTeamSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTeam = HOME_TEAM;
                ArrayList adapterList = new ArrayList();
                if (!matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions().isEmpty() &&
                        !matchResponse.getMatchDetail().getAwayTeamDetails().getStarterPlayerPositions().isEmpty()) {
                    adapterList.add(matchResponse);
                }

                if (matchResponse.getMatchDetail() != null) {
                    ArrayList<PlayerPosition> starters = matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions();
                    ArrayList<PlayerPosition> subs = matchResponse.getMatchDetail().getHomeTeamDetails().getSubstitutePlayerPositions();
                    // Collections.sort sorts the returned lists in place using PlayerPosition's
                    // natural order, so it reorders the lists held by the response.
                    Collections.sort(starters);
                    Collections.sort(subs);
                    adapterList.addAll(starters);
                    // The header is a localized String, which getItemViewType classifies as the
                    // substitutes header because it is neither a MatchResponse nor a
                    // PlayerPosition.
                    adapterList.add(activity.getResources().getString(R.string.header_subs));
                    adapterList.addAll(subs);
                }
                // Replacing the field rather than changing the old list leaves the constructor's
                // list untouched.
                matchDetailList = adapterList;
                getView(position, cell, parent);
                // Makes the list view query getCount and getView again, so every visible row is
                // redrawn from the new list and selectedTeam.
                notifyDataSetChanged();
            }
        });

        // Same rebuild as the home button, but for the away side; for example, with 11 starters
        // and 7 substitutes the new list holds 1 + 11 + 1 + 7 = 20 items.
        viewHolder.awayTeamSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTeam = AWAY_TEAM;
                ArrayList adapterList = new ArrayList();
                if (!matchResponse.getMatchDetail().getHomeTeamDetails().getStarterPlayerPositions().isEmpty() &&
                        !matchResponse.getMatchDetail().getAwayTeamDetails().getStarterPlayerPositions().isEmpty()) {
                    adapterList.add(matchResponse);
                }

                if (matchResponse.getMatchDetail() != null) {
                    ArrayList<PlayerPosition> starters = matchResponse.getMatchDetail().getAwayTeamDetails().getStarterPlayerPositions();
                    ArrayList<PlayerPosition> subs = matchResponse.getMatchDetail().getAwayTeamDetails().getSubstitutePlayerPositions();
                    Collections.sort(starters);
                    Collections.sort(subs);
                    adapterList.addAll(starters);
                    adapterList.add(activity.getResources().getString(R.string.header_subs));
                    adapterList.addAll(subs);
                }
                matchDetailList = adapterList;
                getView(position, cell, parent);
                notifyDataSetChanged();
            }
        });

        if(viewHolder.homeTeamLinearLayout!=null){
            viewHolder.homeTeamLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        if(viewHolder.awayTeamLinearLayout!=null) {
            viewHolder.awayTeamLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LineUpActivity.class);
                }
            });
        }
    }


    /**
     * Writes each starter into the pitch slot given by formationPlace. A later starter with the
     * same place overwrites an earlier one, and a slot no starter names keeps its layout text.
     */
    private void setupTeamPositions(ArrayList<PlayerPosition> playerPositions, MatchResponseHolder viewHolder, Boolean isGS) {
        for (PlayerPosition playerPosition : playerPositions) {

            // Places 1 to 10 map to their own slots; every other value, such as 11, 0 or 12, goes
            // to slot 11 in the final else.
            if (playerPosition.formationPlace == 1) {
                viewHolder.playerName1.setText(getDisplayName(playerPosition.getPlayerName()));
                // String.valueOf prints a null jersey number as the text null.
                viewHolder.playerNumber1.setText(String.valueOf(playerPosition.getPlayerJerseyNum()));
                // isGS decides the image source: a photo path built by GSHelpers from the team
                // type name and jersey number, or an empty URI that shows the placeholder.
                if (isGS) {
                    ImageLoader.getInstance().displayImage(GSHelpers.getPlayerPhoto(GSHelpers.TeamType.GSFootballMenTeam.name(), playerPosition.getPlayerJerseyNum()), viewHolder.playerJersey1, playerOptions);
                } else {
                    ImageLoader.getInstance().displayImage("", viewHolder.playerJersey1, playerOptions);
                }
            } else if (playerPosition.formationPlace == 2) {
                viewHolder.playerName2.setText(getDisplayName(playerPosition.getPlayerName()));
                viewHolder.playerNumber2.setText(String.valueOf(playerPosition.getPlayerJerseyNum()));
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
                // Catch-all slot, so starters with an unexpected place still appear on the pitch,
                // all in this one slot.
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
     * Shortens a name to first initial, a dot and last word. Example: "  Ali Veli Demir " trims
     * and splits into three words, giving "A.Demir".
     */
    private String getDisplayName(String playerName) {
        // Splitting on runs of whitespace after trimming means extra spaces produce no empty
        // words, so charAt(0) always has a character.
        String[] splitArray = playerName.trim().split("\\s+");
        // A null name makes trim throw NullPointerException.
        if (splitArray.length > 1) {
            return String.valueOf(splitArray[0].charAt(0)) + "." + splitArray[splitArray.length - 1];
        }
        // A single-word name is returned as given, without trimming.
        return playerName;
    }


    /**
     * Finds the root LinearLayout of an inflated formation view by id, matching the same strings
     * as the inflater. Unlisted text, including "4312" and "null", looks up formation4312.
     * findViewById returns null when no such view exists, so callers must check for null.
     */
    public static LinearLayout getFormationLayout(String formation, View convertView) {
        LinearLayout teamLayout;
        if (formation.equalsIgnoreCase("442")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation442);
        } else if (formation.equalsIgnoreCase("433")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation433);
        } else if (formation.equalsIgnoreCase("451")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation451);
        } else if (formation.equalsIgnoreCase("4411")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation4411);
        } else if (formation.equalsIgnoreCase("4141")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation4141);
        } else if (formation.equalsIgnoreCase("4231")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation4231);
        } else if (formation.equalsIgnoreCase("4321")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation4321);
        } else if (formation.equalsIgnoreCase("532")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation532);
        } else if (formation.equalsIgnoreCase("541")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation541);
        } else if (formation.equalsIgnoreCase("352")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation352);
        } else if (formation.equalsIgnoreCase("343")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation343);
        } else if (formation.equalsIgnoreCase("4222")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation4222);
        } else if (formation.equalsIgnoreCase("3421")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation3421);
        } else if (formation.equalsIgnoreCase("3412")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation3412);
        } else if (formation.equalsIgnoreCase("3142")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation3142);
        } else if (formation.equalsIgnoreCase("4132")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation4132);
        } else if (formation.equalsIgnoreCase("424")) {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation424);
        } else {
            teamLayout = (LinearLayout) convertView.findViewById(R.id.formation4312);
        }
        return teamLayout;
    }

    /**
     * Holds the pitch cell's views: eleven slot containers, the name, jersey-text and image views
     * inside each slot, the two team buttons with their footer lines, and the root layouts of
     * separately inflated home and away formations. A new one is made for every pitch cell.
     */
    private static class MatchResponseHolder {
        private TextView playerName1;
        private TextView playerName2;
        private TextView playerName3;
        private TextView playerName4;
        private TextView playerName5;
        private TextView playerName6;
        private TextView playerName7;
        private TextView playerName8;
        private TextView playerName9;
        private TextView playerName10;
        private TextView playerName11;
        private TextView playerNumber1;
        private TextView playerNumber2;
        private TextView playerNumber3;
        private TextView playerNumber4;
        private TextView playerNumber5;
        private TextView playerNumber6;
        private TextView playerNumber7;
        private TextView playerNumber8;
        private TextView playerNumber9;
        private TextView playerNumber10;
        private TextView playerNumber11;
        private ImageView playerJersey1;
        private ImageView playerJersey2;
        private ImageView playerJersey3;
        private ImageView playerJersey4;
        private ImageView playerJersey5;
        private ImageView playerJersey6;
        private ImageView playerJersey7;
        private ImageView playerJersey8;
        private ImageView playerJersey9;
        private ImageView playerJersey10;
        private ImageView playerJersey11;
        private Button homeTeamSelectionButton;
        private Button awayTeamSelectionButton;
        private View homeTeamFooterLine;
        private View awayTeamFooterLine;
        private View player1;
        private View player2;
        private View player3;
        private View player4;
        private View player5;
        private View player6;
        private View player7;
        private View player8;
        private View player9;
        private View player10;
        private View player11;

        /**
         * Filled from formation views inflated apart from the cell; either can be null, and
         * setView checks for that before adding listeners.
         */
        private LinearLayout homeTeamLinearLayout;
        private LinearLayout awayTeamLinearLayout;
    }

    /**
     * Views of one player list row, found once per new cell by init.
     */
    private static class PlayerRowHolder {
        private TextView playerName;
        private TextView playerField;
        private TextView playerNumber;
        private ImageView playerPhoto;
        /**
         * Shown for rows of the checked team and made INVISIBLE for others.
         */
        private ImageView stars;
    }

    /**
     * Lets callers read which side the user last chose, since the team buttons change it without
     * telling the activity.
     */
    public int getSelectedTeam() {
        return selectedTeam;
    }
}
