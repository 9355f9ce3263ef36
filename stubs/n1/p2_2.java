// Stand-in for ExoPlayer 2.19.1's PlaybackException: the code and message of the real one.
package n1;

import com.google.android.exoplayer2.PlaybackException;

public class p2_2 extends Exception {
    /** The error code. */
    public final int a;

    p2_2(PlaybackException error) {
        super(error.getMessage(), error);
        a = error.errorCode;
    }
}
