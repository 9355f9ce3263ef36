// Stand-in for ExoPlayer 2.19.1's Tracks, a listener argument only.
package n1;

public class v3_2 {
}
