package com.devbrackets.android.exomedia.listener;

/**
 * Stand-in for ExoMedia's prepared listener, which cannot be had here: told when the video can
 * play.
 */
public interface OnPreparedListener {

    void onPrepared();
}
