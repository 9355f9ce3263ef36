// Stand-in for ExoPlayer 2.19.1's Timeline, a listener argument only.
package n1;

public class q3_2 {
}
