// Stand-in for ExoPlayer 2.19.1's VideoSize, a listener argument only.
package j3;

public class b0_2 {
}
