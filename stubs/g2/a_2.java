// Stand-in for ExoPlayer 2.19.1's Metadata, a listener argument only.
package g2;

public class a_2 {
}
