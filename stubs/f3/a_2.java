// Stand-in for ExoPlayer 2.19.1's AdaptiveTrackSelection; b_2 is its real Factory.
package f3;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;

public class a_2 {
    public static class b_2 extends AdaptiveTrackSelection.Factory {
    }
}
