// Stand-in for ExoPlayer 2.19.1's Format: the fields PlayerController reads, taken from the real one.
package n1;

import com.google.android.exoplayer2.Format;

public class p1_2 {
    /** id */
    public final String a;
    /** label */
    public final String c;
    /** language */
    public final String d;
    /** sample MIME type */
    public final String m;

    public p1_2(Format format) {
        a = format.id;
        c = format.label;
        d = format.language;
        m = format.sampleMimeType;
    }
}
