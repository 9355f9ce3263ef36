// Stand-in for ExoPlayer 2.19.1's TrackSelectionParameters, a listener argument only.
package f3;

public class b0_2 {
}
