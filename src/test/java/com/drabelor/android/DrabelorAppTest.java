/*
 * Checks that DrabelorApp's saved states come back on a new start. It fills the static login
 * response, the competition-season map, the player map and the subscribed channels, and saves
 * them. It then nulls each field and calls loadStates.
 */
package com.drabelor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.drabelor.android.asynctasks.response.LoginResponse;
import com.drabelor.android.asynctasks.response.LoginResponseTest;
import com.drabelor.android.utility.GSHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DrabelorAppTest {

    @Test
    public void savedStatesLoadBackInANewStart() throws Exception {
        // The asserts at the end read back what this setup produces: the first news title, the
        // season stored under the super league title string, and player 9101.
        DrabelorApp.loginResponse = new LoginResponse(LoginResponseTest.LOGIN);
        GSHelpers.setupCompetitionSeasons();
        GSHelpers.setupPlayerMap();
        DrabelorApp.subscribedChannels.add("goal_all");

        DrabelorApp.saveStates();
        // saveStates queues its writes on AsyncTask's serial executor: a task queued after them
        // runs once they are done.
        CountDownLatch written = new CountDownLatch(1);
        AsyncTask.execute(written::countDown);
        assertTrue(written.await(10, TimeUnit.SECONDS));

        // Each field is nulled so the asserts can pass only if loadStates sets it again from what
        // saveStates wrote.
        DrabelorApp.loginResponse = null;
        DrabelorApp.competitionSeasonMap = null;
        DrabelorApp.playerMap = null;
        DrabelorApp.subscribedChannels = null;
        DrabelorApp.getInstance().loadStates();

        assertEquals("Derbi", DrabelorApp.loginResponse.newsList.get(0).getTitle());
        assertEquals(7, DrabelorApp.competitionSeasonMap.get(R.string.left_menu_title_super_league_soccer_men).getId());
        assertEquals("Tekin", DrabelorApp.playerMap.get(9101).getDisplayLastName());
        assertTrue(DrabelorApp.subscribedChannels.contains("goal_all"));
    }
}
