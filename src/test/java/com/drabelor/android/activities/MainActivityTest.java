/*
 * Exercises the main screen's two drawers and the page they show: the labels each drawer lists,
 * the fragment each item opens, and tournament seasons fetched and cached under their drawer key
 * even when replies arrive out of order. It also covers back navigation, team switches kept across
 * a restart, and recovery when the static login data is gone after a pause or a saved-state
 * restart. Background work is awaited with waitUntil before asserting.
 */
package com.drabelor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.DrabelorApp;
import com.drabelor.android.R;
import com.drabelor.android.asynctasks.response.CompetitionSeasonResponse;
import com.drabelor.android.fragments.AboutGsFragment;
import com.drabelor.android.fragments.DashboardFragment;
import com.drabelor.android.fragments.FixtureFragment;
import com.drabelor.android.fragments.GsTvFragment;
import com.drabelor.android.fragments.OtherBranchesFragment;
import com.drabelor.android.fragments.SettingsFragment;
import com.drabelor.android.fragments.TeamSquadFragment;
import com.drabelor.android.fragments.TournamentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends ClubTest {

    /** The text of every row of both drawers (the team drawer first), each scrolled through to its end. */
    private static List<String> drawerLabels(MainActivity main) {
        // A RecyclerView holds view holders only for laid-out rows, so each position is scrolled
        // to and laid out first; otherwise findViewHolderForAdapterPosition returns null for rows
        // past the first screen.
        List<String> labels = new ArrayList<>();
        for (RecyclerView list : views(main.getWindow().getDecorView(), RecyclerView.class)) {
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                layout(list);
                for (TextView text : views(list.findViewHolderForAdapterPosition(position).itemView, TextView.class)) {
                    // Text views with no text are skipped, so the expected list holds only visible
                    // labels.
                    if (text.length() > 0) labels.add(text.getText().toString());
                }
            }
        }
        return labels;
    }

    @Test
    public void drawersListTheTeamsAndThePagesAndEachItemOpensItsPage() {
        MainActivity main = loginAsFan();

        // The team drawer's four entries come first, then the page drawer: its header, the pages,
        // the current team's two tournaments and the social row.
        assertEquals(Arrays.asList("FUTBOL", "ERKEK BASKETBOL", "KADIN BASKETBOL", "DRABELOR VOLLEYBALL",
                "Drabelor", "Deniz Yilmaz", "Ana Sayfa", "Takım Kadrosu", "Fikstür", "Drabelor TV", "Drabelor Store",
                "Süper Lig", "Türkiye Kupası", "Diğer Branşlar", "Drabelor Hakkında", "Ayarlar",
                "Facebook", "Twitter", "Instagram", "YouTube"), drawerLabels(main));
        assertTrue(page(main) instanceof DashboardFragment);

        // items and pages are parallel arrays: item i must open pages[i]. The last item returns to
        // the dashboard, so the loop ends where it began.
        String[] items = {"Takım Kadrosu", "Fikstür", "Drabelor TV", "Diğer Branşlar", "Drabelor Hakkında", "Ayarlar", "Ana Sayfa"};
        Class<?>[] pages = {TeamSquadFragment.class, FixtureFragment.class, GsTvFragment.class, OtherBranchesFragment.class,
                AboutGsFragment.class, SettingsFragment.class, DashboardFragment.class};
        for (int i = 0; i < items.length; i++) {
            clickDrawerItem(main, items[i]);
            assertEquals(items[i], pages[i], page(main).getClass());
        }
        // A tournament page appears only after its season is fetched in the background, so this
        // waits instead of asserting at once.
        clickDrawerItem(main, "Türkiye Kupası");
        waitUntil(() -> page(main) instanceof TournamentFragment);

        // The store item starts an outside view intent rather than a page, so its data string is
        // checked instead of a fragment.
        clickDrawerItem(main, "Drabelor Store");
        assertEquals("http://shop.example/", shadowOf(main).getNextStartedActivity().getDataString());
        drawerLabels(main); // binds the social row at the drawer's end
        main.findViewById(R.id.left_drawer_youtube).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("youtube"));
    }

    @Test
    public void aTournamentIsFetchedOnceAndThenShownFromTheCache() {
        MainActivity main = loginAsFan();
        clickDrawerItem(main, "Süper Lig");
        waitUntil(() -> page(main) instanceof TournamentFragment);
        // The cache is keyed by the drawer item's string resource id, and the same key is read
        // back after the second visit.
        CompetitionSeasonResponse fetched = DrabelorApp.competitionResponseMap.get(R.string.left_menu_title_super_league_soccer_men);

        clickDrawerItem(main, "Ana Sayfa");
        clickDrawerItem(main, "Süper Lig");
        waitUntil(() -> page(main) instanceof TournamentFragment);

        // A second fetch would put a new response object under the key, so identity rather than
        // equality proves the cached one was reused.
        assertSame(fetched, DrabelorApp.competitionResponseMap.get(R.string.left_menu_title_super_league_soccer_men));
    }

    @Test
    public void aTournamentLeftBeforeItsSeasonArrivesKeepsItsSeasonUnderItsOwnKey() {
        MainActivity main = loginAsFan();
        // While the executor is overridden, started tasks are only collected in start order. The
        // test relies on each click starting one task, so index 0 is the league's fetch and index
        // 1 the cup's.
        List<Runnable> network = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(network::add);
        clickDrawerItem(main, "Süper Lig");
        clickDrawerItem(main, "Türkiye Kupası");
        // The default executor is restored before the stored tasks run, so later tasks are not
        // captured too.
        ShadowPausedAsyncTask.overrideExecutor(null);

        // The cup's season arrives first, then the league's, each shown as it comes.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(network.get(1));
        waitUntil(() -> page(main).getArguments().getInt("title") == R.string.title_turkey_cup_soccer_men);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(network.get(0));
        waitUntil(() -> page(main).getArguments().getInt("title") == R.string.title_super_league_soccer_men);

        // Each reply must land under the key of the drawer item that started it, even though the
        // league's reply arrived after the cup page was shown.
        CompetitionSeasonResponse league = DrabelorApp.competitionResponseMap.get(R.string.left_menu_title_super_league_soccer_men);
        assertNotNull(league);
        assertNotSame(league, DrabelorApp.competitionResponseMap.get(R.string.left_menu_title_turkey_cup_soccer_men));
    }

    @Test
    public void backReturnsToThePreviousPageAndOnTheFirstPageLeavesTheApp() {
        MainActivity main = loginAsFan();
        clickDrawerItem(main, "Ayarlar");

        main.onBackPressed();
        assertTrue(page(main) instanceof DashboardFragment);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTeamSwitchKeepsAPageOfEveryTeamResetsATournamentToTheDashboardAndIsKeptAcrossStarts() {
        MainActivity main = loginAsFan();
        clickDrawerItem(main, "Drabelor Hakkında");

        // The team switch keeps the page type but rebuilds it with the new team's teamType, and
        // the page drawer swaps to that team's tournaments.
        clickDrawerItem(main, "ERKEK BASKETBOL");
        assertTrue(page(main) instanceof AboutGsFragment);
        assertEquals("GSBasketballMenTeam", page(main).getArguments().getString("teamType"));
        assertTrue(drawerLabels(main).contains("Basketbol Süper Ligi"));
        assertFalse(drawerLabels(main).contains("Süper Lig"));

        clickDrawerItem(main, "Basketbol Süper Ligi");
        waitUntil(() -> page(main) instanceof TournamentFragment);
        // A tournament belongs to one team, so switching team while on one falls back to the
        // dashboard.
        clickDrawerItem(main, "DRABELOR VOLLEYBALL");
        assertTrue(page(main) instanceof DashboardFragment);
        assertEquals(4, page(main).getArguments().getInt("teamId"));
        assertTrue(drawerLabels(main).contains("Volleyball League"));

        // The bootstrap screen is launched anew as on a fresh start, and the page and drawer must
        // still show the volleyball team chosen before.
        MainActivity again = follow(launch(BootstrapActivity.class, new Intent()), MainActivity.class);
        assertEquals("GSOther", page(again).getArguments().getString("teamType"));
        assertTrue(drawerLabels(again).contains("Volleyball League"));
    }

    /** Pauses the main screen, drops the login data as a new process would, resumes it and waits for the data. */
    private static MainActivity resumeWithoutTheLoginData() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main.pause();
        DrabelorApp.loginResponse = null;
        main.resume();
        // The reload runs in the background and resume returns before it is done, so waiting here
        // keeps the callers' checks from racing it.
        waitUntil(() -> DrabelorApp.loginResponse != null);
        return main.get();
    }

    @Test
    public void resumingWithoutTheLoginDataLogsInAgainAndRebuildsTheDrawer() {
        loginAsFan();

        MainActivity main = resumeWithoutTheLoginData();

        // The reloaded login carries the fan's name again, so the saved credentials were used
        // rather than a guest entry.
        assertEquals("Deniz", DrabelorApp.loginResponse.user.name);
        assertTrue(drawerLabels(main).contains("Süper Lig"));
    }

    @Test
    public void resumingAsAGuestWithoutTheDataReloadsIt() {
        enterAsGuest();

        MainActivity main = resumeWithoutTheLoginData();

        assertNull(DrabelorApp.loginResponse.user);
        assertTrue(drawerLabels(main).contains("Süper Lig"));
    }

    @Test
    public void afterTheProcessDiedTheScreenComesBackWithTheLoginDataItSaved() {
        loginAsFan();
        Bundle saved = new Bundle();
        // The full lifecycle down to destroy, with the bundle saved in between, leaves what the
        // system keeps for an activity whose process was killed.
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup().pause().saveInstanceState(saved).stop().destroy();
        DrabelorApp.loginResponse = null;

        // setup(saved) hands the bundle to creation and state restore, so with the static data
        // cleared only the bundle can refill the drawer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup(saved).get();

        assertTrue(drawerLabels(main).containsAll(Arrays.asList("DRABELOR VOLLEYBALL", "Deniz Yilmaz", "Süper Lig")));
        assertTrue(page(main) instanceof DashboardFragment);
    }
}
