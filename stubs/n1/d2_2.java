// Stand-in for ExoPlayer 2.19.1's MediaMetadata, a listener argument only.
package n1;

public class d2_2 {
}
