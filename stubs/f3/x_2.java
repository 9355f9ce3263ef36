// Stand-in for ExoPlayer 2.19.1's TrackSelectionArray; a_2 hands on to a real TrackSelection.
package f3;

import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import n1.p1_2;

public class x_2 {
    public final int a;
    final TrackSelectionArray selections;

    public x_2(TrackSelectionArray selections) {
        this.selections = selections;
        a = selections.length;
    }

    /** The selection at index i, or null where that renderer has none. */
    public a_2 a(int i) {
        TrackSelection selection = selections.get(i);
        return selection == null ? null : new a_2(selection);
    }

    public static class a_2 {
        final TrackSelection selection;

        a_2(TrackSelection selection) {
            this.selection = selection;
        }

        public p1_2 a(int index) {
            return new p1_2(selection.getFormat(index));
        }
    }
}
