/*
 * Drives the home screen: a left drawer of pages and a right drawer of teams, both around one
 * fragment container. onCreate reads the saved page and the stored team, builds the left drawer,
 * then the right drawer attached to it, fills the left drawer and simulates a tap on the saved
 * page. onResume fetches login or initial data into the shared DrabelorApp.loginResponse when it
 * is missing, then broadcasts and refills the left drawer. A right-drawer tap switches team,
 * stores it, broadcasts and refills. A left-drawer tap swaps the fragment, first fetching
 * competition season data when it is not cached.
 */
package com.drabelor.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.asynctasks.response.CompetitionSeasonResponse;
import com.drabelor.android.asynctasks.response.LoginResponse;
import com.drabelor.android.asynctasks.response.MatchResponse;
import com.drabelor.android.asynctasks.response.NewsResponse;
import com.drabelor.android.connection.DrabelorAPI;
import com.drabelor.android.fragments.AboutGsFragment;
import com.drabelor.android.fragments.DashboardFragment;
import com.drabelor.android.fragments.FixtureFragment;
import com.drabelor.android.fragments.GsTvFragment;
import com.drabelor.android.fragments.OtherBranchesFragment;
import com.drabelor.android.fragments.SettingsFragment;
import com.drabelor.android.fragments.TeamSquadFragment;
import com.drabelor.android.fragments.TournamentFragment;
import com.drabelor.android.model.CompetitionSeason;
import com.drabelor.android.model.Match;
import com.drabelor.android.model.News.News;
import com.drabelor.android.model.PushChannel;
import com.drabelor.android.model.Teams.Team;
import com.drabelor.android.utility.Const;
import com.drabelor.android.utility.GSHelpers;
import com.drabelor.android.utility.GSSharedPreferences;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.model.AbstractDrawerItem;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.utils.ViewHolderFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AnalyticsEnabledActivity
{
    /**
     * Holds this same activity. Lambdas and API calls use it as their context, and displayFragment
     * checks it for finishing before committing.
     */
    private         Activity                                                    activity;
    /**
     * Built once in setupLeftMenu. Its items are torn down and rebuilt on each
     * populateLeftDrawerItems call, and it is null only until onCreate builds it, which
     * onBackPressed checks.
     */
    private         Drawer                                                      leftMenu;
    /**
     * Built in setupRightMenu and attached to leftMenu, so it slides in from the end side of the
     * same layout; makeRightMenuDrawerItems may replace its items later when team data arrives.
     */
    private         Drawer                                                      rightMenu;
    /**
     * Its name() is what fragments receive as "teamType", what is stored in preferences, and what
     * is compared with each season's team type string when filling the left drawer.
     */
    private         GSHelpers.TeamType                                          currentTeamType;
    /**
     * For the fixed team types this is the id found by GSHelpers.getTeam; for GSOther it is also
     * the identifier of that team's right-drawer item, which is what lets setSelection and
     * getPosition use it directly.
     */
    private         Integer                                                     currentTeamId;
    /**
     * A fresh receiver is created on every onResume and unregistered on every onPause, so it only
     * listens while the activity is in the foreground.
     */
    private         LoginReceiver                                               loginReceiver;
    /**
     * Static, so the selected page outlives a recreated activity in the same process. It holds
     * either a title string resource id (fixed and tournament pages) or a competition season id
     * (GSOther tournament rows); 0 is treated as unset and turned into the dashboard.
     */
    private static  int                                                         selectedLeftMenuIdentifier;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before the toolbar and drawers are attached to it.
        setContentView(R.layout.activity_home_screen);
        activity = this;

        // A saved state wins; on a fresh start the dashboard is the page that the simulated tap at
        // the end of onCreate will open.
        if (savedInstanceState != null) selectedLeftMenuIdentifier = savedInstanceState.getInt("selectedLeftMenuIdentifier");
        else selectedLeftMenuIdentifier = R.string.title_dashboard;

        // The launch intent may come from a news link or a push message; the int extras default to
        // -1, which the push handler reads as "not present".
        Intent  launchIntent = getIntent();
        String  newsId = launchIntent.getStringExtra("newsId");
        String  notificationType = launchIntent.getStringExtra("notificationType");
        Integer pushNewsId = launchIntent.getIntExtra("pushNewsId", -1);
        Integer pushMatchId = launchIntent.getIntExtra("pushMatchId", -1);
        Integer pushCompetitionSeasonId = launchIntent.getIntExtra("pushCompetitionSeasonId", -1);

        // The returned header view is where the two toolbar buttons are placed.
        View header = setToolbar(R.string.title_dashboard);

        ImageButton left = setLeftIcon(header, R.drawable.menu_icon_white);
        ImageButton right = setRightIcon(header, R.drawable.filter_icon_header);
        // Each button first closes the other drawer, so at most one drawer is open after a tap.
        left.setOnClickListener(v ->
        {
            if (rightMenu.isDrawerOpen()) rightMenu.closeDrawer();
            leftMenu.openDrawer();
        });
        right.setOnClickListener(v ->
        {
            if (leftMenu.isDrawerOpen()) leftMenu.closeDrawer();
            rightMenu.openDrawer();
        });

        // GSHelpers.TeamType.valueOf throws for an unknown or null stored name; any exception from
        // either read falls back to the men's football team with id 1, so currentTeamType and
        // currentTeamId are never left null.
        try
        {
            currentTeamType = GSHelpers.TeamType.valueOf(GSSharedPreferences.getTeamType(this));
            currentTeamId = GSSharedPreferences.getTeamId(this);
        }
        catch (Exception x)
        {
            currentTeamType = GSHelpers.TeamType.GSFootballMenTeam;
            currentTeamId = 1;
        }

        Bundle bundleToSend = new Bundle();
        bundleToSend.putString("teamType", currentTeamType.name());
        bundleToSend.putInt("teamId", currentTeamId);

        // The order matters: setupLeftMenu restores loginResponse, which makeRightMenuDrawerItems
        // reads, and the right drawer is attached to leftMenu, so leftMenu must already exist;
        // populateLeftDrawerItems then needs both the drawer and the team state.
        setupLeftMenu(savedInstanceState);
        setupRightMenu(savedInstanceState);
        populateLeftDrawerItems();

        // A non-empty news id opens that article's detail screen on top of this one.
        if (newsId != null && !newsId.isEmpty()) initNewsList(newsId);
        // Only a non-null notificationType triggers push handling; the three ids are passed as
        // read, with -1 meaning absent.
        if (notificationType != null) initPushNotification(notificationType, pushNewsId, pushMatchId, pushCompetitionSeasonId);

        // On the first run every push channel in the login data is added to the subscribed set
        // (when that set exists), and the flag is then cleared so this copy happens once; it reads
        // loginResponse.pushChannels, so login data must already be present here.
        if (GSSharedPreferences.isFirstTime(getApplicationContext()))
        {
            for (PushChannel pushChannel : DrabelorApp.loginResponse.pushChannels)
                if (DrabelorApp.subscribedChannels != null) DrabelorApp.subscribedChannels.add(pushChannel.getChannel());

            GSSharedPreferences.setFirstTime(getApplicationContext(), false);
        }

        // Shows the first page by going through the same handler as a user tap, looked up by the
        // saved or default identifier.
        onLeftDrawerItemClick(leftMenu.getDrawerItem(selectedLeftMenuIdentifier));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The null check covers a pause before any onResume has created a receiver.
        if (loginReceiver != null) unregisterReceiver(loginReceiver);
    }

    /**
     * Drawer state, the login data and the selected page go into one bundle, so a recreated
     * activity can rebuild the drawers and skip a new login even after the process is killed.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        //add the values which need to be saved from the drawer to the bundle
        Bundle buffer = leftMenu.saveInstanceState(outState);
        // Each drawer returns the bundle it wrote into, and the right drawer writes into the left
        // drawer's result, so both states end up in the same bundle passed to super.
        buffer = rightMenu.saveInstanceState(buffer);

        buffer.putParcelable("loginResponse", DrabelorApp.loginResponse);
        buffer.putInt("selectedLeftMenuIdentifier", selectedLeftMenuIdentifier);

        super.onSaveInstanceState(buffer);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Runs after onCreate; it applies the same page and login data again, so anything built in
        // onCreate from those values stays consistent.
        selectedLeftMenuIdentifier = savedInstanceState.getInt("selectedLeftMenuIdentifier");
        if (savedInstanceState.containsKey("loginResponse"))
            DrabelorApp.loginResponse = savedInstanceState.getParcelable("loginResponse");

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's home button is routed to onBackPressed, so it closes an open drawer
            // first just like the system back key.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the left drawer first, else the right drawer, and only when both are closed
        // does it leave or pop the fragment back stack.
        if (leftMenu != null && leftMenu.isDrawerOpen()) leftMenu.closeDrawer();
        else if (rightMenu != null && rightMenu.isDrawerOpen()) rightMenu.closeDrawer();
        else
        {
            // Any Throwable from the default back handling is caught and ignored, so the key press
            // just does nothing in that case.
            try { super.onBackPressed(); }
            catch (Throwable e) { }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Registered before the login request starts, so the broadcast sent from the request's
        // callback is received by this activity as well.
        loginReceiver = new LoginReceiver();
        registerReceiver(loginReceiver, new IntentFilter(Const.loginResponseEnded));

        // Data is only fetched when no login response is held; a restored or earlier response
        // skips the network.
        if (DrabelorApp.loginResponse == null)
        {
            // Registered users log in with their stored credentials; guests get the initial data
            // instead, and both responses are stored as a LoginResponse.
            if (!GSSharedPreferences.isGuest(activity))
            {
                DrabelorAPI.login(GSSharedPreferences.getUsername(this), GSSharedPreferences.getPassword(this), response ->
                {
                    // On failure only a toast with the exception message is shown; loginResponse
                    // stays null and the next onResume tries again.
                    if (response.exception == null)
                    {
                        DrabelorApp.loginResponse = (LoginResponse) response;

                        // The helper data is rebuilt from the new response before anyone is
                        // notified, so the maps that left-drawer taps read are ready when the
                        // drawer is refilled.
                        GSHelpers.setupCompetitionSeasons();
                        GSHelpers.setupPlayerMap();

                        // The broadcast reaches this activity's own LoginReceiver too, so the left
                        // drawer gets refilled once here directly and once more through the
                        // receiver's posted call.
                        Intent intent = new Intent();
                        intent.setAction(Const.loginResponseEnded);
                        sendBroadcast(intent);

                        populateLeftDrawerItems();
                    }
                    else Toast.makeText(this, response.exception.getMessage(), Toast.LENGTH_SHORT).show();
                }, activity, false);
            }
            else
            {
                // Same success handling as the login branch, with the initial data treated as the
                // login response.
                DrabelorAPI.initialData(response ->
                {
                    if (response.exception == null)
                    {
                        DrabelorApp.loginResponse = (LoginResponse) response;

                        GSHelpers.setupCompetitionSeasons();
                        GSHelpers.setupPlayerMap();

                        Intent intent = new Intent();
                        intent.setAction(Const.loginResponseEnded);
                        sendBroadcast(intent);

                        populateLeftDrawerItems();
                    }
                    else Toast.makeText(this, response.exception.getMessage(), Toast.LENGTH_SHORT).show();
                }, activity, false);
            }
        }
    }

    /**
     * Builds the left drawer with its header and shows the user's name there.
     */
    private void setupLeftMenu(Bundle savedInstanceState)
    {
        // This restore runs inside onCreate before both drawers read the login data, earlier than
        // onRestoreInstanceState, which applies the same value again.
        if (savedInstanceState != null && savedInstanceState.containsKey("loginResponse"))
            DrabelorApp.loginResponse = savedInstanceState.getParcelable("loginResponse");

        // The drawer restores its own state from the saved bundle and preselects the saved page by
        // identifier; its click listener returns false, which lets the library carry on with its
        // default handling, closing the drawer.
        leftMenu = new DrawerBuilder()
            .withActivity(this)
            .withHeader(R.layout.header)
            .withSelectedItem(selectedLeftMenuIdentifier)
            .withSliderBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.sol_menu_bg))
            .withSliderBackgroundDrawableRes(R.drawable.sol_menu_bg)
            .withSavedInstance(savedInstanceState)
            .withOnDrawerItemClickListener((view, position, drawerItem) -> onLeftDrawerItemClick(drawerItem))
            .build();

        // Guests see the guest label; a logged-in user sees name and surname; without user data
        // the header text keeps its layout value.
        TextView name = (TextView) leftMenu.getHeader().findViewById(R.id.left_menu_name);
        if (GSSharedPreferences.isGuest(activity)) name.setText(String.format("%s", activity.getResources().getString(R.string.guest_user)));
        else if (DrabelorApp.loginResponse != null && DrabelorApp.loginResponse.user != null)
            name.setText(String.format("%s %s", DrabelorApp.loginResponse.user.name, DrabelorApp.loginResponse.user.surname));
    }

    /**
     * Maps a tournament page identifier to the matching left_menu_title string id, which is the
     * key used for competitionSeasonMap, competitionResponseMap and the fragment's
     * "tournamentType" argument; for example title_eurocup_basket_men gives
     * left_menu_title_eurocup_basket_men. Any identifier not listed falls through to the men's
     * basketball president cup key.
     */
    private Integer identifierToKey(int identifier)
    {
        return identifier == R.string.title_super_league_soccer_men             ? R.string.left_menu_title_super_league_soccer_men :
               identifier == R.string.title_champions_league_soccer_men         ? R.string.left_menu_title_champions_league_soccer_men :
               identifier == R.string.title_europe_cup_soccer_men               ? R.string.left_menu_title_europe_cup_soccer_men :
               identifier == R.string.title_turkey_cup_soccer_men               ? R.string.left_menu_title_turkey_cup_soccer_men :
               identifier == R.string.title_league_basket_women                 ? R.string.left_menu_title_league_basket_women :
               identifier == R.string.title_euroleague_basket_women             ? R.string.left_menu_title_euroleague_basket_women :
               identifier == R.string.title_eurocup_basket_women                ? R.string.left_menu_title_eurocup_basket_women :
               identifier == R.string.title_turkey_cup_basket_women             ? R.string.left_menu_title_turkey_cup_basket_women :
               identifier == R.string.title_president_cup_basket_women          ? R.string.left_menu_title_president_cup_basket_women :
               identifier == R.string.title_league_basket_men                   ? R.string.left_menu_title_league_basket_men :
               identifier == R.string.title_euroleague_basket_men               ? R.string.left_menu_title_euroleague_basket_men :
               identifier == R.string.title_eurocup_basket_men                  ? R.string.left_menu_title_eurocup_basket_men :
               identifier == R.string.title_turkey_cup_basket_men               ? R.string.left_menu_title_turkey_cup_basket_men :
                                                                                  R.string.left_menu_title_president_cup_basket_men;

    }

    /**
     * Builds the team drawer on the end side, below the status bar, attached to leftMenu rather
     * than built on its own.
     */
    private void setupRightMenu(Bundle savedInstanceState)
    {
        IDrawerItem [] items = makeRightMenuDrawerItems();

        // While this builder runs rightMenu is still null, so for GSOther
        // getSelectedRightMenuPosition returns 0; the real selection for such a team is set right
        // after by identifier.
        rightMenu = new DrawerBuilder()
            .withActivity(this)
            .withDrawerWidthRes(R.dimen.width)
            .withDisplayBelowStatusBar(true)
            .withSavedInstance(savedInstanceState)
            .withSelectedItemByPosition(getSelectedRightMenuPosition())
            .withSliderBackgroundColorRes(R.color.sag_menu_backround)
            .addDrawerItems(items)
            .withOnDrawerItemClickListener((view, position, drawerItem) -> onRightDrawerItemClick(drawerItem))
            .withDrawerGravity(Gravity.END)
            .append(leftMenu);

        // GSOther items use the team id as their identifier, so selecting by currentTeamId
        // highlights the stored team.
        if (currentTeamType == GSHelpers.TeamType.GSOther) rightMenu.setSelection(currentTeamId);
    }

    /**
     * Rebuilds the whole left drawer: fixed pages, then the current team's tournament rows sorted
     * by order, then a footer of divider, other branches, about, settings and the social row, and
     * finally reselects the current page.
     */
    private void populateLeftDrawerItems()
    {
        // Clearing first lets this run repeatedly (onCreate, login callback, receiver, team
        // change) without duplicating rows.
        leftMenu.removeAllItems();
        leftMenu.addItems(getLeftDrawerFixedItems());
        List<TournamentItem> tournamentItemList = new ArrayList<>();

        // Without login data or seasons only the fixed pages and the footer are shown.
        if (DrabelorApp.loginResponse != null && DrabelorApp.loginResponse.competitionSeasons != null)
        {
            if (currentTeamType == GSHelpers.TeamType.GSOther)
            {
                int         order = 1;
                // The teams map is looked up by the current id; a missing team yields no
                // tournament rows.
                Team        team = DrabelorApp.loginResponse.teams.get(currentTeamId);

                // Each season whose competition belongs to this team becomes a row whose
                // identifier is the season id and whose name is the competition name; order counts
                // up 1, 2, 3 so sorting keeps the list order.
                if (team != null)
                    for (CompetitionSeason competitionSeason : DrabelorApp.loginResponse.competitionSeasons)
                        if (team.competitionIds.contains(competitionSeason.competition.id))
                        {
                            // The String constructor stores the name as text and marks the
                            // resource name with the Integer.MAX_VALUE sentinel.
                            tournamentItemList.add(new TournamentItem(R.drawable.white_radius, competitionSeason.id, order++, competitionSeason.competition.name));
                        }
            }
            else
            {
                GSHelpers.TournamentType tournamentType;
                TournamentItem tournamentItem;

                for (CompetitionSeason season : DrabelorApp.loginResponse.competitionSeasons)
                {
                    // For the fixed team types, seasons are matched by team type string, and the
                    // competition type must name a GSHelpers.TournamentType constant, as valueOf
                    // throws otherwise.
                    if (season.getTeamType().equals(currentTeamType.name()))
                    {
                        tournamentType = GSHelpers.TournamentType.valueOf(season.getCompetition().getType());

                        // getTournamentItem supplies fixed icon, identifier, label and order per
                        // tournament type.
                        tournamentItem = getTournamentItem(tournamentType);
                        tournamentItemList.add(tournamentItem);
                    }
                }
            }
        }

        // Sorts ascending by order; Collections.sort is stable, so rows with equal order keep
        // their season-list order. For example Champions League (2) comes after Super League (1)
        // whatever order the seasons arrived in.
        Collections.sort(tournamentItemList);

        for(TournamentItem tournamentItem : tournamentItemList)
        {
            // A name that is not the sentinel is a string resource id and is resolved through
            // resources; a sentinel row uses its raw text name.
            if (tournamentItem.name != Integer.MAX_VALUE)
                leftMenu.addItem(new CustomLeftDrawerItem()
                        .withName(getResources().getString(tournamentItem.getName()))
                        .withIcon(tournamentItem.getDrawable())
                        .withIdentifier(tournamentItem.getIdentifier())
                        .withTextColorRes(R.color.text_white)
                        .withSelectedTextColorRes(R.color.text_white)
                        .withSelectedColor(ContextCompat.getColor(getApplicationContext(), R.color.gs_red))
                        .withTypeface(GSHelpers.textMediumFont)
                );
            else
                leftMenu.addItem(new CustomLeftDrawerItem()
                        .withName(tournamentItem.getNameString())
                        .withIcon(tournamentItem.getDrawable())
                        .withIdentifier(tournamentItem.getIdentifier())
                        .withTextColorRes(R.color.text_white)
                        .withSelectedTextColorRes(R.color.text_white)
                        .withSelectedColor(ContextCompat.getColor(getApplicationContext(), R.color.gs_red))
                        .withTypeface(GSHelpers.textMediumFont)
                );

        }
        // The footer identifiers are title string ids that onLeftDrawerItemClick switches on; the
        // social row has no page of its own.
        leftMenu.addItems
        (
                new CustomDivider(),
                new CustomLeftDrawerItem()
                    .withName(R.string.left_menu_title_other_branches)
                    .withIcon(R.drawable.diger_branslar_icon)
                    .withIdentifier(R.string.title_other_branches)
                    .withTextColorRes(R.color.text_white)
                    .withSelectedTextColorRes(R.color.text_white)
                    .withSelectedColor(ContextCompat.getColor(getApplicationContext(), R.color.gs_red))
                    .withTypeface(GSHelpers.textMediumFont),
                new CustomLeftDrawerItem()
                    .withName(R.string.left_menu_title_about_gs)
                    .withIcon(R.drawable.gs_hakkinda_icon)
                    .withIdentifier(R.string.title_about_gs)
                    .withTextColorRes(R.color.text_white)
                    .withSelectedTextColorRes(R.color.text_white)
                    .withSelectedColor(ContextCompat.getColor(getApplicationContext(), R.color.gs_red))
                    .withTypeface(GSHelpers.textMediumFont),
                new CustomLeftDrawerItem()
                    .withName(R.string.left_menu_title_settings)
                    .withIcon(R.drawable.settings)
                    .withIdentifier(R.string.title_settings)
                    .withTextColorRes(R.color.text_white)
                    .withSelectedTextColorRes(R.color.text_white)
                    .withSelectedColor(ContextCompat.getColor(getApplicationContext(), R.color.gs_red))
                    .withTypeface(GSHelpers.textMediumFont),
                new SocialDrawerItem()
        );

        // Turns an unset selection into the dashboard before reselecting.
        if (selectedLeftMenuIdentifier == 0) selectedLeftMenuIdentifier = R.string.title_dashboard;

        // Reselects by identifier; after a team change the identifier was already reset to a page
        // that exists in the rebuilt list.
        leftMenu.setSelection(selectedLeftMenuIdentifier);
    }

    /**
     * Sends the new team type name and id under Const.modifyTeam for any receiver registered for
     * that action.
     */
    private void sendModifyTeamType()
    {
        Intent intent = new Intent();
        intent.setAction(Const.modifyTeam);
        intent.putExtra("teamType", currentTeamType.name());
        intent.putExtra("teamId", currentTeamId);
        sendBroadcast(intent);
    }

    /**
     * Puts the given fragment into the single container, passing the bundle as its arguments;
     * nothing happens once the activity is finishing.
     */
    private void displayFragment(Fragment fragment, Bundle bundleToSend, FragmentTransaction fragmentTransaction, String title)
    {
        if (activity != null && !activity.isFinishing())
        {
            fragment.setArguments(bundleToSend);
            // Each page after the first goes on the back stack under its fragment class name, so
            // back returns to the previous page, and back on the first page leaves.
            if (getSupportFragmentManager().findFragmentById(R.id.frame_container) != null)
                fragmentTransaction.addToBackStack(fragment.getClass().getCanonicalName());
            // replace drops whatever fragment was in the container, so only one page is shown at a
            // time.
            fragmentTransaction.replace(R.id.frame_container, fragment);
            // commitAllowingStateLoss does not throw when the commit comes after the state was
            // saved, which can happen when a network callback finishes late; such a change may
            // then not survive a restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Handles a push message of type "news" or "goal"; any other type, or an id of -1, does
     * nothing.
     */
    private void initPushNotification(String type, Integer pushNewsId, Integer pushMatchId, Integer pushCompetitionSeasonId)
    {
        if (type.equals("news"))
        {
            if (pushNewsId != -1)
            {
                // A news item already in the cached list opens at once; otherwise it is fetched
                // first.
                News news = GSHelpers.getNews(String.valueOf(pushNewsId));

                if (news != null)
                {
                    // The detail screen gets date, title, HTML content and id, media extras from
                    // the first news file only when files exist, and three other-news picks at
                    // indices 1, 2 and 3 from the cached list.
                    Intent selectedDashboardItem = new Intent(this, NewsDetailActivity.class);
                    String date = GSHelpers.getDateTR(news.getDisplayDatetime());

                    selectedDashboardItem.putExtra("date", date);
                    selectedDashboardItem.putExtra("title", news.getTitle());
                    selectedDashboardItem.putExtra("content", news.getHtmlContent());
                    selectedDashboardItem.putExtra("newsId", news.getId());

                    if (news.getNewsFiles() != null && !news.getNewsFiles().isEmpty())
                    {
                        selectedDashboardItem.putExtra("thumbnail", news.getNewsFiles().get(0).getVideoThumbnailUrl());
                        selectedDashboardItem.putExtra("mime", news.getNewsFiles().get(0).getMimeType());
                        selectedDashboardItem.putExtra("url", news.getNewsFiles().get(0).getUrl());
                    }

                    selectedDashboardItem.putExtra("from", "dashboard");
                    selectedDashboardItem.putExtra("other1", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 1, news));
                    selectedDashboardItem.putExtra("other2", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 2, news));
                    selectedDashboardItem.putExtra("other3", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 3, news));

                    startActivity(selectedDashboardItem);
                }
                else
                {
                    // On a failed fetch or an empty news field nothing opens.
                    DrabelorAPI.news(String.valueOf(pushNewsId), response ->
                    {
                        if (response.exception == null)
                        {
                            NewsResponse newsResponse = (NewsResponse) response;

                            if (newsResponse.getNews() != null)
                            {
                                // The fetched item goes to the front of the cached list before the
                                // other-news picks are taken from that list.
                                DrabelorApp.loginResponse.newsList.add(0, newsResponse.getNews());

                                Intent selectedDashboardItem = new Intent(activity, NewsDetailActivity.class);
                                String date = GSHelpers.getDateTR(newsResponse.getNews().getDisplayDatetime());

                                selectedDashboardItem.putExtra("date", date);
                                selectedDashboardItem.putExtra("title", newsResponse.getNews().getTitle());
                                selectedDashboardItem.putExtra("content", newsResponse.getNews().getHtmlContent());
                                selectedDashboardItem.putExtra("newsId", newsResponse.getNews().getId());

                                if (newsResponse.getNews().getNewsFiles() != null && !newsResponse.getNews().getNewsFiles().isEmpty())
                                {
                                    selectedDashboardItem.putExtra("thumbnail", newsResponse.getNews().getNewsFiles().get(0).getVideoThumbnailUrl());
                                    selectedDashboardItem.putExtra("mime", newsResponse.getNews().getNewsFiles().get(0).getMimeType());
                                    selectedDashboardItem.putExtra("url", newsResponse.getNews().getNewsFiles().get(0).getUrl());
                                }

                                selectedDashboardItem.putExtra("from", "dashboard");
                                selectedDashboardItem.putExtra("other1", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 1, newsResponse.getNews()));
                                selectedDashboardItem.putExtra("other2", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 2, newsResponse.getNews()));
                                selectedDashboardItem.putExtra("other3", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 3, newsResponse.getNews()));

                                startActivity(selectedDashboardItem);
                            }
                        }
                    }, activity);
                }
            }
        }
        else if (type.equals("goal"))
        {
            // A goal message fetches the match, caches the response under the match id and opens
            // the match detail only when GSHelpers.getMatch then finds the match.
            if (pushMatchId != -1)
            {
                DrabelorAPI.match(String.valueOf(pushMatchId), response ->
                {
                    if (response.exception == null)
                    {
                        MatchResponse matchResponse = (MatchResponse) response;
                        DrabelorApp.matchResponseMap.put(pushMatchId, matchResponse);

                        Match match = GSHelpers.getMatch(pushMatchId);

                        if (match != null)
                        {
                            // The match is also kept in the shared selectedMatch field besides
                            // being passed by id.
                            DrabelorApp.selectedMatch = match;

                            Intent intent = new Intent(activity, MatchDetailActivity.class);
                            intent.putExtra("matchId", pushMatchId);
                            intent.putExtra("competitionSeasonId", pushCompetitionSeasonId);
                            // The team type sent for a goal is always men's football, whatever
                            // team is selected.
                            intent.putExtra("teamType", GSHelpers.TeamType.GSFootballMenTeam.name());
                            startActivity(intent);
                        }
                    }
                }, activity);
            }
        }
    }

    /**
     * Opens a news detail from a launch intent's news id, using the cached item when
     * GSHelpers.getNews finds it and fetching it otherwise; same extras as the push path.
     */
    private void initNewsList(String newsId)
    {
        News selected = GSHelpers.getNews(newsId);
        if (selected != null)
        {
            Intent selectedDashboardItem = new Intent(this, NewsDetailActivity.class);
            String date = GSHelpers.getDateTR(selected.getDisplayDatetime());

            selectedDashboardItem.putExtra("date", date);
            selectedDashboardItem.putExtra("title", selected.getTitle());
            selectedDashboardItem.putExtra("content", selected.getHtmlContent());
            selectedDashboardItem.putExtra("newsId", selected.getId());

            if (selected.getNewsFiles() != null && !selected.getNewsFiles().isEmpty())
            {
                selectedDashboardItem.putExtra("thumbnail", selected.getNewsFiles().get(0).getVideoThumbnailUrl());
                selectedDashboardItem.putExtra("mime", selected.getNewsFiles().get(0).getMimeType());
                selectedDashboardItem.putExtra("url", selected.getNewsFiles().get(0).getUrl());
            }

            selectedDashboardItem.putExtra("from", "dashboard");
            selectedDashboardItem.putExtra("other1", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 1, selected));
            selectedDashboardItem.putExtra("other2", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 2, selected));
            selectedDashboardItem.putExtra("other3", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 3, selected));

            startActivity(selectedDashboardItem);
        }
        else
        {
            DrabelorAPI.news(newsId, response ->
            {
                if (response.exception == null)
                {
                    NewsResponse newsResponse = (NewsResponse) response;

                    if (newsResponse.getNews() != null)
                    {
                        // The fetched item is put at the front of the cached news list before the
                        // other-news picks are computed.
                        DrabelorApp.loginResponse.newsList.add(0, newsResponse.getNews());

                        Intent selectedDashboardItem = new Intent(activity, NewsDetailActivity.class);
                        String date = GSHelpers.getDateTR(newsResponse.getNews().getDisplayDatetime());

                        selectedDashboardItem.putExtra("date", date);
                        selectedDashboardItem.putExtra("title", newsResponse.getNews().getTitle());
                        selectedDashboardItem.putExtra("content", newsResponse.getNews().getHtmlContent());
                        selectedDashboardItem.putExtra("newsId", newsResponse.getNews().getId());

                        if (newsResponse.getNews().getNewsFiles() != null && !newsResponse.getNews().getNewsFiles().isEmpty())
                        {
                            selectedDashboardItem.putExtra("thumbnail", newsResponse.getNews().getNewsFiles().get(0).getVideoThumbnailUrl());
                            selectedDashboardItem.putExtra("mime", newsResponse.getNews().getNewsFiles().get(0).getMimeType());
                            selectedDashboardItem.putExtra("url", newsResponse.getNews().getNewsFiles().get(0).getUrl());
                        }

                        selectedDashboardItem.putExtra("from", "dashboard");
                        selectedDashboardItem.putExtra("other1", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 1, newsResponse.getNews()));
                        selectedDashboardItem.putExtra("other2", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 2, newsResponse.getNews()));
                        selectedDashboardItem.putExtra("other3", GSHelpers.getOtherNews(DrabelorApp.loginResponse.newsList, 3, newsResponse.getNews()));

                        startActivity(selectedDashboardItem);
                    }
                }
            }, activity);
        }
    }

    /**
     * Positions follow the build order in makeRightMenuDrawerItems: 0 men's football, 1 men's
     * basketball, 2 women's basketball; GSOther teams follow from position 3 and are found by
     * identifier, which needs rightMenu built (0 otherwise).
     */
    private Integer getSelectedRightMenuPosition()
    {
        Integer position = 0;

        switch (currentTeamType)
        {
            case GSFootballMenTeam:
                position = 0;
                break;
            case GSBasketballMenTeam:
                position = 1;
                break;
            case GSBasketballWomenTeam:
                position = 2;
                break;
            case GSOther:
                position = rightMenu != null ? rightMenu.getPosition(currentTeamId) : 0;
                break;
        }

        return position;
    }

    /**
     * Switches the current team to the tapped item: the three fixed items look up their team by
     * type name and keep the old id if none is found, while any other identifier is taken as a
     * GSOther team id. The choice is stored in preferences, broadcast, and the left drawer is
     * rebuilt. Returning false lets the drawer close.
     */
    private boolean onRightDrawerItemClick(IDrawerItem drawerItem)
    {
        // Resets the shared currentItem to 0 on every team change.
        DrabelorApp.currentItem = 0;

        if (drawerItem != null)
        {
            Team    currentTeam;

            switch (drawerItem.getIdentifier())
            {
                case R.string.right_menu_title_soccer_men:
                    currentTeamType = GSHelpers.TeamType.GSFootballMenTeam;
                    currentTeam = GSHelpers.getTeam(currentTeamType.name());
                    if (currentTeam != null) currentTeamId = currentTeam.id;
                    break;

                case R.string.right_menu_title_basketball_men:
                    currentTeamType = GSHelpers.TeamType.GSBasketballMenTeam;
                    currentTeam = GSHelpers.getTeam(currentTeamType.name());
                    if (currentTeam != null) currentTeamId = currentTeam.id;
                    break;

                case R.string.right_menu_title_basketball_women:
                    currentTeamType = GSHelpers.TeamType.GSBasketballWomenTeam;
                    currentTeam = GSHelpers.getTeam(currentTeamType.name());
                    if (currentTeam != null) currentTeamId = currentTeam.id;
                    break;

                default:
                    currentTeamType = GSHelpers.TeamType.GSOther;
                    currentTeamId = drawerItem.getIdentifier();
                    break;
            }

            // Storing both values means the next onCreate starts with this team.
            GSSharedPreferences.setTeamType(activity, currentTeamType.name());
            GSSharedPreferences.setTeamId(activity, currentTeamId);

            // Team-independent pages stay selected after a switch; tournament pages and the store
            // link fall back to the dashboard, since the new team may not have that tournament.
            // For example, on the Champions League page, picking men's basketball sets the
            // selection to the dashboard.
            if (selectedLeftMenuIdentifier == 0) selectedLeftMenuIdentifier = R.string.title_dashboard;
            else if(selectedLeftMenuIdentifier == R.string.title_dashboard ||
                    selectedLeftMenuIdentifier == R.string.title_squad ||
                    selectedLeftMenuIdentifier == R.string.title_fixture ||
                    selectedLeftMenuIdentifier == R.string.title_tv ||
                    selectedLeftMenuIdentifier == R.string.title_other_branches ||
                    selectedLeftMenuIdentifier == R.string.title_about_gs ||
                    selectedLeftMenuIdentifier == R.string.title_settings) { }
            else selectedLeftMenuIdentifier = R.string.title_dashboard;

            // Broadcast before the rebuild so receivers already have the new team when the left
            // drawer is refilled.
            sendModifyTeamType();

            populateLeftDrawerItems();
        }

        return false;
    }

    /**
     * Builds the three fixed team rows followed by one row per GSOther team; it reads
     * loginResponse.teams, so login data must be present when it runs.
     */
    @NonNull
    private IDrawerItem[] makeRightMenuDrawerItems()
    {
        List<IDrawerItem> drawerItems = new ArrayList<>();

        // These rows use the team-type title ids as identifiers, which onRightDrawerItemClick
        // switches on; each has the same unselected and selected icons and white text.
        drawerItems.addAll(Arrays.asList(
                new CustomDrawerItem()
                    .withName(R.string.right_menu_title_soccer_men)
                    .withIdentifier(R.string.right_menu_title_soccer_men)
                    .withSelectedTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_white))
                    .withTypeface(GSHelpers.textHeavyFont)
                    .withIcon(R.drawable.redbg)
                    .withSelectedIcon(R.drawable.yellowbg)
                    .withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_white)),
                new CustomDrawerItem()
                    .withName(R.string.right_menu_title_basketball_men)
                    .withIdentifier(R.string.right_menu_title_basketball_men)
                    .withIcon(R.drawable.redbg)
                    .withSelectedIcon(R.drawable.yellowbg)
                    .withSelectedTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_white))
                    .withTypeface(GSHelpers.textHeavyFont)
                    .withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_white)),
                new CustomDrawerItem()
                    .withName(R.string.right_menu_title_basketball_women)
                    .withIdentifier(R.string.right_menu_title_basketball_women)
                    .withSelectedTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_white))
                    .withIcon(R.drawable.redbg)
                    .withSelectedIcon(R.drawable.yellowbg)
                    .withTypeface(GSHelpers.textHeavyFont)
                    .withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_white))
        ));

        // When the login data has no teams, the initial data is fetched. Its GSOther teams are
        // added to the list when the response arrives, and the drawer, built by then, takes the
        // list again.
        if (DrabelorApp.loginResponse.teams == null)
        {
            // The response is cast before its exception is checked; on failure the drawer keeps
            // only the three fixed rows.
            DrabelorAPI.initialData(response ->
            {
                LoginResponse loginResponse = (LoginResponse) response;

                if (loginResponse.exception == null)
                {
                    DrabelorApp.loginResponse = loginResponse;
                    addDrawerItems(drawerItems);
                    // The drawer gets a copy of the list with the GSOther rows now appended.
                    rightMenu.setItems(new ArrayList<>(drawerItems));
                }
            }, this, false);
        }
        else addDrawerItems(drawerItems);

        // The returned array is a snapshot taken now; in the asynchronous case it holds only the
        // fixed rows.
        return drawerItems.toArray(new IDrawerItem[0]);
    }

    /**
     * Appends one row per team whose type equals "GSOther" ignoring case, in the iteration order
     * of the teams map, with the upper-cased team name and the team id as identifier.
     */
    private void addDrawerItems(List<IDrawerItem> drawerItems)
    {
        for (Team team : DrabelorApp.loginResponse.teams.values())
            if (team.getType().equalsIgnoreCase(GSHelpers.TeamType.GSOther.name()))
                drawerItems.add(new CustomDrawerItem()
                        .withName(team.name.toUpperCase())
                        .withIdentifier(team.id)
                        .withIcon(R.drawable.redbg)
                        .withSelectedIcon(R.drawable.yellowbg)
                        .withSelectedTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_white))
                        .withTypeface(GSHelpers.textHeavyFont)
                        .withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_white)));
    }

    @NonNull
    private IDrawerItem[] getLeftDrawerFixedItems()
    {
        // Five fixed pages and a divider; the store row opens a browser instead of a fragment, and
        // the others map to fragments in onLeftDrawerItemClick.
        return new IDrawerItem[]
        {
                new CustomLeftDrawerItem()
                        .withName(R.string.left_menu_title_dashboard)
                        .withIcon(R.drawable.anasayfa_icon)
                        .withIdentifier(R.string.title_dashboard)
                        .withTextColorRes(R.color.text_white)
                        .withSelectedTextColorRes(R.color.text_white)
                        .withSelectedColor(ContextCompat.getColor(getApplicationContext(), R.color.gs_red))
                        .withTypeface(GSHelpers.textMediumFont),
                new CustomLeftDrawerItem()
                        .withName(R.string.left_menu_title_squad)
                        .withIcon(R.drawable.takim_kad_icon)
                        .withIdentifier(R.string.title_squad)
                        .withTextColorRes(R.color.text_white)
                        .withSelectedTextColorRes(R.color.text_white)
                        .withSelectedColor(ContextCompat.getColor(getApplicationContext(), R.color.gs_red))
                        .withTypeface(GSHelpers.textMediumFont),
                new CustomLeftDrawerItem()
                        .withName(R.string.left_menu_title_fixture)
                        .withIcon(R.drawable.fikstur_icon)
                        .withIdentifier(R.string.title_fixture)
                        .withTextColorRes(R.color.text_white)
                        .withSelectedTextColorRes(R.color.text_white)
                        .withSelectedColor(ContextCompat.getColor(getApplicationContext(), R.color.gs_red))
                        .withTypeface(GSHelpers.textMediumFont),
                new CustomLeftDrawerItem()
                        .withName(R.string.left_menu_title_gs_tv)
                        .withIcon(R.drawable.gs_tv_icon)
                        .withIdentifier(R.string.title_tv)
                        .withTextColorRes(R.color.text_white)
                        .withSelectedTextColorRes(R.color.text_white)
                        .withSelectedColor(ContextCompat.getColor(getApplicationContext(), R.color.gs_red))
                        .withTypeface(GSHelpers.textMediumFont),
                new CustomLeftDrawerItem()
                        .withName(R.string.left_menu_title_gs_store)
                        .withIcon(R.drawable.gs_store_icon)
                        .withIdentifier(R.string.title_gs_store)
                        .withTextColorRes(R.color.text_white)
                        .withSelectedTextColorRes(R.color.text_white)
                        .withSelectedColor(ContextCompat.getColor(getApplicationContext(), R.color.gs_red))
                        .withTypeface(GSHelpers.textMediumFont),
                new CustomDivider()
        };
    }

    /**
     * Right-drawer row that only swaps in the custom row layout; behaviour is that of a plain
     * primary item.
     */
    @SuppressWarnings("DefaultFileTemplate")
    private class CustomDrawerItem extends PrimaryDrawerItem
    {
        @Override
        public int getLayoutRes() { return R.layout.custom_right_menu_item; }
    }

    /**
     * Left-drawer row with its own layout; selection colours and font are set where each row is
     * built.
     */
    @SuppressWarnings("DefaultFileTemplate")
    private class CustomLeftDrawerItem extends PrimaryDrawerItem
    {
        @Override
        public int getLayoutRes() { return R.layout.left_drawer_item; }
    }

    /**
     * A left row that cannot be selected or enabled and shows its text in the disabled colour.
     */
    @SuppressWarnings("unused")
    private class CustomDisabledLeftDrawerItem extends PrimaryDrawerItem
    {
        @Override
        public int getLayoutRes() { return R.layout.left_drawer_item; }

        @Override
        public boolean isSelectable() { return false; }

        @Override
        public boolean isEnabled() { return false; }

        @Override
        public ColorHolder getDisabledTextColor() { return ColorHolder.fromColorRes(R.color.left_menu_disabled); }
    }

    /**
     * Divider drawn with the custom divider layout.
     */
    @SuppressWarnings("DefaultFileTemplate")
    private class CustomDivider extends DividerDrawerItem
    {
        @Override
        public int getLayoutRes() { return R.layout.divider_layout; }
    }

    /**
     * Refills the left drawer when the login-finished broadcast arrives.
     */
    private class LoginReceiver extends BroadcastReceiver
    {
        private final Handler  handler;

        public LoginReceiver()
        {
            // The Handler binds to the thread that creates the receiver, the main thread in
            // onResume, so the refill runs on the UI thread after onReceive returns.
            this.handler = new Handler();
        }

        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            // The action is compared ignoring case; other actions are ignored.
            if (intent.getAction().equalsIgnoreCase(Const.loginResponseEnded)) handler.post(() -> populateLeftDrawerItems());
        }
    }

    /**
     * One left-drawer tournament row: icon resource, drawer identifier, sort order, and a label
     * that is either a string resource id or raw text.
     */
    private class TournamentItem implements Comparable<TournamentItem>
    {
        private Integer drawable;
        private Integer identifier;
        private Integer order;
        private Integer name;
        private String  nameString;

        public TournamentItem(Integer drawable, Integer identifier, Integer order, Integer name)
        {
            this.drawable = drawable;
            this.identifier = identifier;
            this.order = order;
            this.name = name;
        }

        public TournamentItem(Integer drawable, Integer identifier, Integer order, String name)
        {
            this.drawable = drawable;
            this.identifier = identifier;
            this.order = order;
            this.nameString = name;
            // Integer.MAX_VALUE here marks that the label is in nameString, not a resource id.
            this.name = Integer.MAX_VALUE;
        }

        public Integer getDrawable() { return drawable; }
        public Integer getIdentifier() { return identifier; }
        public Integer getName() { return name; }

        @Override
        public int compareTo(@NonNull TournamentItem another)
        {
            // Orders are small positive numbers (1 to 5, or list positions), so subtraction cannot
            // overflow and gives ascending order.
            return order - another.order;
        }

        public String getNameString() {
            return nameString;
        }

        public void setNameString(String nameString) {
            this.nameString = nameString;
        }
    }

    /**
     * Each case sets all four fields; order ranks the row within its team's list, with the league
     * at 1, the European competitions at 2 and 3, the national cup at 4 and the president cup at
     * 5.
     */
    @NonNull
    private TournamentItem getTournamentItem(GSHelpers.TournamentType tournamentType)
    {
        Integer drawable = -1;
        Integer identifier = -1;
        Integer order = -1;
        Integer name = -1;

        switch (tournamentType)
        {
            case FootballSuperLeague:
                drawable = R.drawable.superlig_icon;
                identifier = R.string.title_super_league_soccer_men;
                name = R.string.left_menu_title_super_league_soccer_men;
                order = 1;
                break;

            case FootballChampionsLeague:
                drawable = R.drawable.sampiyonlar_ligi_icon;
                identifier = R.string.title_champions_league_soccer_men;
                name = R.string.left_menu_title_champions_league_soccer_men;
                order = 2;
                break;

            case FootballEuropeLeague:
                drawable = R.drawable.uefa_europa_icon;
                identifier = R.string.title_europe_cup_soccer_men;
                name = R.string.left_menu_title_europe_cup_soccer_men;
                order = 3;
                break;

            case FootballTurkishCup:
                drawable = R.drawable.turkiye_kupa_icon;
                identifier = R.string.title_turkey_cup_soccer_men;
                name = R.string.left_menu_title_turkey_cup_soccer_men;
                order = 4;
                break;

            case BasketballSuperLeagueForWomen:
                drawable = R.drawable.basketbol_super_lig_icon;
                identifier = R.string.title_league_basket_women;
                name = R.string.left_menu_title_league_basket_women;
                order = 1;
                break;

            case BasketballEuroLeagueForWomen:
                drawable = R.drawable.euroleague_basketball_icon;
                identifier = R.string.title_euroleague_basket_women;
                name = R.string.left_menu_title_euroleague_basket_women;
                order = 2;
                break;

            case BasketballEuroCupForWomen:
                drawable = R.drawable.eurocup_icon;
                identifier = R.string.title_eurocup_basket_women;
                name = R.string.left_menu_title_eurocup_basket_women;
                order = 3;
                break;

            case BasketballTurkishCupForWomen:
                drawable = R.drawable.turkiye_basketbol_fed_icon;
                identifier = R.string.title_turkey_cup_basket_women;
                name = R.string.left_menu_title_turkey_cup_basket_women;
                order = 4;
                break;

            case BasketballPresidentialCupForWomen:
                drawable = R.drawable.turkey_cup_icon;
                identifier = R.string.title_president_cup_basket_women;
                name = R.string.left_menu_title_president_cup_basket_women;
                order = 5;
                break;

            case BasketballSuperLeagueForMen:
                drawable = R.drawable.basketbol_super_lig_icon;
                identifier = R.string.title_league_basket_men;
                name = R.string.left_menu_title_league_basket_men;
                order = 1;
                break;

            case BasketballEuroLeagueForMen:
                drawable = R.drawable.euroleague_basketball_icon;
                identifier = R.string.title_euroleague_basket_men;
                name = R.string.left_menu_title_euroleague_basket_men;
                order = 2;
                break;

            case BasketballEuroCupForMen:
                drawable = R.drawable.eurocup_icon;
                identifier = R.string.title_eurocup_basket_men;
                name = R.string.left_menu_title_eurocup_basket_men;
                order = 3;
                break;

            case BasketballTurkishCupForMen:
                drawable = R.drawable.turkiye_basketbol_fed_icon;
                identifier = R.string.title_turkey_cup_basket_men;
                name = R.string.left_menu_title_turkey_cup_basket_men;
                order = 4;
                break;

            case BasketballPresidentialCupForMen:
                drawable = R.drawable.turkey_cup_icon;
                identifier = R.string.title_president_cup_basket_men;
                name = R.string.left_menu_title_president_cup_basket_men;
                order = 5;
                break;
        }

        // Uses the resource-id constructor, so the name is resolved through resources when the row
        // is added.
        return new TournamentItem(drawable, identifier, order, name);
    }

    /**
     * Left-drawer row holding four social icons; the row itself does nothing when tapped, and only
     * the icons react.
     */
    private class SocialDrawerItem extends AbstractDrawerItem<SocialDrawerItem>
    {
        @SuppressWarnings("SameReturnValue")
        @Override
        public String getType() { return "SOCIAL_ITEM"; }

        @Override
        public @LayoutRes
        int getLayoutRes() { return R.layout.left_drawer_social_media_item; }

        @Override
        public void bindView(RecyclerView.ViewHolder viewHolder)
        {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final Context ctx = holder.itemView.getContext();

            //set the identifier from the drawerItem here
            holder.itemView.setId(getIdentifier());

            // Disabling the row view keeps taps on its background from acting as a drawer click,
            // while each icon keeps its own listener.
            holder.view.setClickable(false);
            holder.view.setEnabled(false);

            //call the onPostBindView method to trigger post bind view actions (like the listener to modify the item if required)
            onPostBindView(this, viewHolder.itemView);
        }

        //The viewHolder used for this item
        @SuppressWarnings("all")
        private class ViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * Listeners are attached once when the holder is created, not on each bind.
             */
            private View        view;
            private ImageView   facebook;
            private ImageView   twitter;
            private ImageView   instagram;
            private ImageView   youtube;

            private ViewHolder(View view)
            {
                super(view);
                this.view =         view;
                facebook =          (ImageView) view.findViewById(R.id.left_drawer_facebook);
                twitter =           (ImageView) view.findViewById(R.id.left_drawer_twitter);
                instagram =         (ImageView) view.findViewById(R.id.left_drawer_instagram);
                youtube =           (ImageView) view.findViewById(R.id.left_drawer_youtube);

                // Each icon closes the drawer, then tries to open the service's own app link; if
                // starting that intent throws, for example when no app handles the scheme, it
                // opens the web page instead.
                facebook.setOnClickListener(v ->
                {
                    leftMenu.closeDrawer();
                    try
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/exampleclub")));
                    }
                    catch (Exception e)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleclub")));
                    }
                });

                twitter.setOnClickListener(v ->
                {
                    leftMenu.closeDrawer();
                    try
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=exampleclubofficial")));
                    }
                    catch (Exception e)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleclubofficial")));
                    }
                });

                instagram.setOnClickListener(v ->
                {
                    leftMenu.closeDrawer();
                    try
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=exampleclub")));
                    }
                    catch (Exception e)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampleclub")));
                    }
                });

                youtube.setOnClickListener(v ->
                {
                    leftMenu.closeDrawer();
                    try
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://user/exampleclub")));
                    }
                    catch (Exception e)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/exampleclub")));
                    }
                });
            }
        }

        /**
         * The drawer's adapter uses this factory to create a ViewHolder for this row's layout.
         */
        @Override
        public ViewHolderFactory getFactory() { return new ItemFactory(); }

        public class ItemFactory implements ViewHolderFactory<ViewHolder>
        {
            public ViewHolder factory(View v) { return new ViewHolder(v); }
        }
    }

    /**
     * Opens the page for the tapped left row: fixed pages replace the fragment, the store opens a
     * browser, tournament rows show TournamentFragment once their competition season data is
     * cached, and any other identifier is treated as a GSOther season id. Returning false lets the
     * drawer close.
     */
    private boolean onLeftDrawerItemClick(IDrawerItem drawerItem)
    {
        Bundle                  bundleForDrawerItem = new Bundle();
        FragmentManager         fragmentManager = getSupportFragmentManager();
        FragmentTransaction     fragmentTransaction = fragmentManager.beginTransaction();
        TournamentFragment      tournamentFragment;

        // Send team type and team id to every fragment.
        bundleForDrawerItem.putString("teamType", currentTeamType.name());
        bundleForDrawerItem.putInt("teamId", currentTeamId);

        // Recorded before the switch, so even the store link becomes the current selection until a
        // team change resets it.
        selectedLeftMenuIdentifier = drawerItem.getIdentifier();

        switch (drawerItem.getIdentifier())
        {
            case R.string.title_dashboard:
                DashboardFragment dashboardFragment = new DashboardFragment();
                displayFragment(dashboardFragment, bundleForDrawerItem, fragmentTransaction, getResources().getString(drawerItem.getIdentifier()));
                break;

            case R.string.title_squad:
                TeamSquadFragment teamSquadFragment = new TeamSquadFragment();
                displayFragment(teamSquadFragment, bundleForDrawerItem, fragmentTransaction, getResources().getString(drawerItem.getIdentifier()));
                break;

            case R.string.title_fixture:
                FixtureFragment fixtureFragment = new FixtureFragment();
                displayFragment(fixtureFragment, bundleForDrawerItem, fragmentTransaction, getResources().getString(drawerItem.getIdentifier()));
                break;

            case R.string.title_tv:
                GsTvFragment gsTvFragment = new GsTvFragment();
                displayFragment(gsTvFragment, bundleForDrawerItem, fragmentTransaction, getResources().getString(drawerItem.getIdentifier()));
                break;

            case R.string.title_gs_store:
                // An external view intent; the current fragment stays as it is.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/"));
                startActivity(intent);
                break;

            case R.string.title_super_league_soccer_men:
            case R.string.title_champions_league_soccer_men:
            case R.string.title_europe_cup_soccer_men:
            case R.string.title_turkey_cup_soccer_men:
            case R.string.title_league_basket_women:
            case R.string.title_euroleague_basket_women:
            case R.string.title_eurocup_basket_women:
            case R.string.title_turkey_cup_basket_women:
            case R.string.title_president_cup_basket_women:
            case R.string.title_league_basket_men:
            case R.string.title_euroleague_basket_men:
            case R.string.title_eurocup_basket_men:
            case R.string.title_turkey_cup_basket_men:
            case R.string.title_president_cup_basket_men:
                // The fragment gets the mapped key as "tournamentType" and the row's own title id
                // as "title"; for title_super_league_soccer_men these are
                // left_menu_title_super_league_soccer_men and title_super_league_soccer_men.
                bundleForDrawerItem.putInt("tournamentType", identifierToKey(selectedLeftMenuIdentifier));
                bundleForDrawerItem.putInt("title", selectedLeftMenuIdentifier);

                // Without a cached response, the season id comes from competitionSeasonMap under
                // the mapped key. The fragment is shown only after a successful fetch. The
                // callback reads the tapped item, as the selection may have moved on by then.
                if(!DrabelorApp.competitionResponseMap.containsKey(identifierToKey(selectedLeftMenuIdentifier)))
                    DrabelorAPI.competitionSeason(String.valueOf(DrabelorApp.competitionSeasonMap.get(identifierToKey(selectedLeftMenuIdentifier)).getId()), response ->
                    {
                        // A failed fetch shows nothing and leaves the cache empty, so the next tap
                        // tries again.
                        if (response.exception == null)
                        {
                            // Cached under the mapped key, so the next tap on this row takes the
                            // else branch and shows the page at once.
                            DrabelorApp.competitionResponseMap.put(identifierToKey(drawerItem.getIdentifier()), (CompetitionSeasonResponse) response);
                            TournamentFragment loadedTournamentFragment = new TournamentFragment();
                            displayFragment(loadedTournamentFragment, bundleForDrawerItem, fragmentTransaction, getResources().getString(drawerItem.getIdentifier()));
                        }
                    }, activity);
                else
                {
                    tournamentFragment = new TournamentFragment();
                    displayFragment(tournamentFragment, bundleForDrawerItem, fragmentTransaction, getResources().getString(selectedLeftMenuIdentifier));
                }
                break;

            case R.string.title_other_branches:
                OtherBranchesFragment otherBranches = new OtherBranchesFragment();
                displayFragment(otherBranches, bundleForDrawerItem, fragmentTransaction, getResources().getString(drawerItem.getIdentifier()));
                break;

            case R.string.title_about_gs:
                AboutGsFragment aboutGS = new AboutGsFragment();
                displayFragment(aboutGS, bundleForDrawerItem, fragmentTransaction, getResources().getString(drawerItem.getIdentifier()));
                break;

            case R.string.title_settings:
                SettingsFragment settings = new SettingsFragment();
                displayFragment(settings, bundleForDrawerItem, fragmentTransaction, getResources().getString(drawerItem.getIdentifier()));
                break;

            default:
                // Identifiers reaching here come from GSOther rows and are competition season ids;
                // the title is that competition's name upper-cased, passed as "titleString"
                // alongside "competitionSeasonId".
                String title = DrabelorApp.competitionSeasonIdMap.get(selectedLeftMenuIdentifier).competition.getName().toUpperCase();
                bundleForDrawerItem.putInt("competitionSeasonId", selectedLeftMenuIdentifier);
                bundleForDrawerItem.putString("titleString", title);

                // Unlike tournament rows, these are cached under the raw season id rather than a
                // mapped resource key.
                if(!DrabelorApp.competitionResponseMap.containsKey(selectedLeftMenuIdentifier))
                    DrabelorAPI.competitionSeason(String.valueOf(selectedLeftMenuIdentifier), response ->
                    {
                        if (response.exception == null)
                        {
                            DrabelorApp.competitionResponseMap.put(drawerItem.getIdentifier(), (CompetitionSeasonResponse) response);
                            TournamentFragment loadedTournamentFragment = new TournamentFragment();
                            // The title computed before the request is reused, so the page is
                            // labelled for the row that was tapped.
                            displayFragment(loadedTournamentFragment, bundleForDrawerItem, fragmentTransaction, title);
                        }
                    }, activity);
                else
                {
                    tournamentFragment = new TournamentFragment();
                    displayFragment(tournamentFragment, bundleForDrawerItem, fragmentTransaction, title);
                }
        }

        return false;
    }
}
