// Stand-in for ExoPlayer 2.19.1's DefaultTrackSelector (the real one), with its Parameters (d_2),
// their Builder (d_2.a_2) and SelectionOverride (e_2) handed on to the real classes.
package f3;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import q2.g1_2;

public class m_2 extends DefaultTrackSelector {

    public m_2(Context context, a_2.b_2 trackSelectionFactory) {
        super(context, trackSelectionFactory);
    }

    /** The current mapped track info, or null before tracks are known. */
    public v_2.a_2 l() {
        MappingTrackSelector.MappedTrackInfo info = getCurrentMappedTrackInfo();
        return info == null ? null : new v_2.a_2(info);
    }

    public d_2 b() {
        return new d_2(getParameters());
    }

    public void c0(d_2.a_2 builder) {
        setParameters(builder.builder);
    }

    public static class d_2 {
        final Parameters parameters;

        d_2(Parameters parameters) {
            this.parameters = parameters;
        }

        public a_2 b() {
            return new a_2(parameters.buildUpon());
        }

        public static class a_2 {
            final Parameters.Builder builder;

            a_2(Parameters.Builder builder) {
                this.builder = builder;
            }

            public a_2 d0(int rendererIndex) {
                builder.clearSelectionOverrides(rendererIndex);
                return this;
            }

            public a_2 x0(int rendererIndex, boolean disabled) {
                builder.setRendererDisabled(rendererIndex, disabled);
                return this;
            }

            public a_2 y0(int rendererIndex, g1_2 groups, e_2 override) {
                builder.setSelectionOverride(rendererIndex, groups.groups, override.override);
                return this;
            }
        }
    }

    public static class e_2 {
        final SelectionOverride override;

        public e_2(int groupIndex, int[] tracks) {
            override = new SelectionOverride(groupIndex, tracks);
        }
    }
}
