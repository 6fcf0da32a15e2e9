package com.drabelor.android.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.drabelor.android.R;

/**
 * Bu sınıf içerisinde videoyu player'a atamak ya da videoyu
 * oynatmak gibi job'ları mevcut.
 *
 */

public class VideoActivity extends AnalyticsEnabledActivity implements MediaPlayer.OnPreparedListener, OnPreparedListener {

    private VideoView emVideoView;

    /**
     * Intent eşleştirme ve videoyu player'a atama gibi geleneksel metodlar
     * burada yapılıyor
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);

        // The "url" extra is required. Uri.parse throws on null.
        String videoUrl = getIntent().getStringExtra("url");
        emVideoView = (VideoView) findViewById(R.id.video_view_em);

        // The listener is set before the URI so it is in place when preparation begins.
        emVideoView.setOnPreparedListener(this);
        emVideoView.setVideoURI(Uri.parse(videoUrl));
    }

    /**
     * Video hazırsa otomatik olarak oynatılır
     *
     * @param mediaPlayer
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        emVideoView.start();
    }

    /**
     * ExoMedia's no-argument callback. Both overloads start playback as soon as the video is
     * ready.
     */
    @Override
    public void onPrepared() {

        // Start the media playback
        emVideoView.start();
    }
}
