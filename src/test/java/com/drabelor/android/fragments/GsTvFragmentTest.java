/*
 * Opens the TV page from the drawer after a fan login and reaches the platform VideoView through
 * its Robolectric shadow. It checks that the stream URI is the server's base address plus
 * tv/live.m3u8. It then fires the prepared callback by hand with a null MediaPlayer, which the
 * wrapping listener ignores, and expects playback to have started.
 */
package com.drabelor.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

public class GsTvFragmentTest extends ClubTest {

    @Test
    public void tvPlaysTheStreamOfTheLoginData() {
        MainActivity main = loginAsFan();
        clickDrawerItem(main, "Drabelor TV");

        // the platform video view inside the ExoMedia stand-in
        ShadowVideoView video = shadowOf(views(page(main).getView(), VideoView.class).get(0));
        assertEquals(server.baseAddress() + "tv/live.m3u8", video.getVideoURIString());

        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
