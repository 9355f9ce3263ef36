// Stand-in for ExoPlayer 2.19.1's MappingTrackSelector; a_2 hands on to its real MappedTrackInfo.
package f3;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import q2.g1_2;

public class v_2 {
    public static class a_2 {
        final MappingTrackSelector.MappedTrackInfo info;

        a_2(MappingTrackSelector.MappedTrackInfo info) {
            this.info = info;
        }

        public int d() {
            return info.getRendererCount();
        }

        public int e(int rendererIndex) {
            return info.getRendererType(rendererIndex);
        }

        public g1_2 f(int rendererIndex) {
            return new g1_2(info.getTrackGroups(rendererIndex));
        }
    }
}
