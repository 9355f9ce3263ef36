// Stand-in for ExoPlayer 2.19.1's TrackGroup; hands on to the real one.
package q2;

import com.google.android.exoplayer2.source.TrackGroup;

import n1.p1_2;

public class e1_2 {
    public final int a;
    final TrackGroup group;

    e1_2(TrackGroup group) {
        this.group = group;
        a = group.length;
    }

    public p1_2 d(int index) {
        return new p1_2(group.getFormat(index));
    }
}
