/*
 * Opens a video news item, waits until its image is shown, and taps the play button to reach
 * VideoActivity. The player's VideoView must be given the media file's address under the test
 * server, and after the prepared callback it is in the started state.
 */
package com.drabelor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.drabelor.android.ClubTest;
import com.drabelor.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

public class VideoActivityTest extends ClubTest {

    @Test
    public void videoNewsPlayButtonPlaysTheNewsFileInThePlayer() {
        NewsDetailActivity detail = NewsDetailActivityTest.openNews(loginAsFan(), "Highlights: Drabelor 3-0 Dagkent");
        waitUntil(() -> NewsDetailActivityTest.showsImage((ImageView) detail.findViewById(R.id.news_detail_image), "news-209"));
        View play = detail.findViewById(R.id.news_detail_image_play);
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        VideoActivity player = follow(detail, VideoActivity.class);

        ShadowVideoView video = shadowOf(views(player.getWindow().getDecorView(), VideoView.class).get(0));
        assertEquals(server.baseAddress() + "media/highlights-7003.mp4", video.getVideoURIString());
        // onPrepared is invoked directly with null, so the listener must start playback without
        // using its argument.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
