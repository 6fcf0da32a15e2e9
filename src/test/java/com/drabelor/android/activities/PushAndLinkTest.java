/*
 * Checks that starting the app from a push payload or a news link ends on the matching detail
 * screen. push wraps a JSON payload under the extra key com.parse.Data, and opened launches
 * BootstrapActivity with an intent, follows it to the main screen, waits until main has started
 * another activity and returns that intent. The test then checks each intent's component class and
 * extras.
 */
package com.drabelor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.drabelor.android.ClubTest;

import org.junit.Test;

public class PushAndLinkTest extends ClubTest {

    /** Starts the app from the given intent, signed in, and waits for the main screen to open the next screen. */
    private static Intent opened(Intent start) {
        MainActivity main = follow(launch(BootstrapActivity.class, start), MainActivity.class);
        // The next screen starts only after some delay, so peek polls without consuming; get then
        // consumes the intent, leaving the shadow empty for the next opened call.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private static Intent push(String payload) {
        return new Intent().putExtra("com.parse.Data", "{\"payload\":" + payload + "}");
    }

    @Test
    public void pushPayloadsAndNewsLinksOpenTheirNewsOrMatchAfterTheStart() {
        loginAsFan();

        // news 201 is not in the first page the login brings, so it is fetched
        Intent news = opened(push("{\"notificationType\":\"news\",\"newsId\":201}"));
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(201, news.getIntExtra("newsId", 0));
        assertEquals("Season tickets on sale", news.getStringExtra("title"));

        Intent match = opened(push("{\"notificationType\":\"goal\",\"matchId\":7004,\"competitionSeasonId\":7}"));
        assertEquals(MatchDetailActivity.class.getName(), match.getComponent().getClassName());
        assertEquals(7004, match.getIntExtra("matchId", 0));
        assertEquals(7, match.getIntExtra("competitionSeasonId", 0));

        Intent link = opened(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.club.example/news/221")));
        assertEquals(NewsDetailActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(221, link.getIntExtra("newsId", 0));
    }
}
