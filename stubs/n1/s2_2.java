// Stand-in for ExoPlayer 2.19.1's PlaybackParameters, a listener argument only.
package n1;

public class s2_2 {
}
