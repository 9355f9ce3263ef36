// Stand-in for the ads SDK's ads loader (a service, not rebuilt): it keeps the player it is handed.
package s1;

import com.google.android.exoplayer2.Player;

public class c_2 {
    public Player player;

    public void l(Player player) {
        this.player = player;
    }
}
