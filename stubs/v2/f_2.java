// Stand-in for ExoPlayer 2.19.1's CueGroup, a listener argument only.
package v2;

public class f_2 {
}
