// Stand-in for ExoPlayer 2.19.1's DeviceInfo, a listener argument only.
package n1;

public class o_2 {
}
