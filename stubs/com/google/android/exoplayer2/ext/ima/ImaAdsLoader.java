// Stand-in for the ads SDK's (IMA's) ads loader of the player library (a service, not rebuilt): it keeps
// the player it is handed.
package com.google.android.exoplayer2.ext.ima;

import com.google.android.exoplayer2.Player;

public class ImaAdsLoader {
    public Player player;

    public void setPlayer(Player player) {
        this.player = player;
    }
}
