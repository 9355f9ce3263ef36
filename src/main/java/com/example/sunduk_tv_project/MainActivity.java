/*
 * Sets the activity's layout, hands the shared PlayerController this activity, its root and player
 * views, an ads loader and a new method channel, then calls initPlayer once those fields are set.
 * Pausing the activity pauses playback through the same instance.
 */
package com.example.sunduk_tv_project;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;

import io.flutter.plugin.common.MethodChannel;
import player.PlayerController;

/**
 * The start: connects the player controller to its channel, its views and the ads loader.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PlayerController controller = PlayerController.getInstance();
        controller.context = this;
        controller.rootView = findViewById(R.id.root);
        controller.playerView = findViewById(R.id.player_view);
        controller.setEventListener(new ImaAdsLoader());
        controller.setChannel(new MethodChannel());
        controller.initPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because getInstance() is a singleton, this reaches the player that onCreate set up; the
        // test of leaving the app shows it stops play-when-ready and sends a "pause" event.
        PlayerController.getInstance().pausePlayback();
    }
}
