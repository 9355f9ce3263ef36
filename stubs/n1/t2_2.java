// Stand-in for ExoPlayer 2.19.1's Player: d_2 is its Listener, with the callbacks PlayerController
// overrides; b_2 (Commands), c_2 (Events) and e_2 (PositionInfo) are listener arguments only.
package n1;

import java.util.List;

public interface t2_2 {

    final class b_2 {
    }

    final class c_2 {
    }

    final class e_2 {
    }

    interface d_2 {
        void a(boolean b);

        void A(boolean b, int reason);

        void B(boolean b);

        void C(int i);

        void F(t2_2 player, c_2 events);

        void G(q3_2 timeline, int i);

        void J(p2_2 error);

        /** isLoading changed. */
        void M(boolean b);

        /** The first frame was rendered. */
        void N();

        void O();

        void P(e_2 oldPosition, e_2 newPosition, int i);

        void T(d2_2 mediaMetadata);

        /** The playback state changed: 2 buffering, 4 ended. */
        void V(int i);

        void W(boolean b, int i);

        void X(y1_2 mediaItem, int i);

        void a0(f3.b0_2 parameters);

        void c0(boolean b);

        void d0(int i, int i1);

        void e0(v3_2 tracks);

        void f(j3.b0_2 videoSize);

        /** A playback error. */
        void f0(p2_2 error);

        void g0(o_2 deviceInfo);

        void h0(b_2 commands);

        void i(int i);

        void k(v2.f_2 cues);

        void l(List list);

        /** isPlaying changed. */
        void o0(boolean b);

        void n0(int i, boolean b);

        void n(s2_2 playbackParameters);

        void v(g2.a_2 metadata);

        void z(int i);
    }
}
