// Stand-in for ExoPlayer 2.19.1's TrackGroupArray; hands on to the real one.
package q2;

import com.google.android.exoplayer2.source.TrackGroupArray;

public class g1_2 {
    public final int a;
    public final TrackGroupArray groups;

    public g1_2(TrackGroupArray groups) {
        this.groups = groups;
        a = groups.length;
    }

    public e1_2 c(int index) {
        return new e1_2(groups.get(index));
    }
}
