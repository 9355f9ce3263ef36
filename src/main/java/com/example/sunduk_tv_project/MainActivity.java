package com.example.sunduk_tv_project;

import android.app.Activity;
import android.os.Bundle;

import l6.k_2;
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
        controller.setEventListener(new s1.c_2());
        controller.setChannel(new k_2());
        controller.initPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayerController.getInstance().pausePlayback();
    }
}
