// Stand-in for the default bodies of ExoPlayer 2.19.1's Player.Listener callbacks, which do nothing.
package n1;

import java.util.List;

public final class v2_2 {
    public static void a(t2_2.d_2 l, t2_2.b_2 commands) {}
    public static void b(t2_2.d_2 l, List list) {}
    public static void c(t2_2.d_2 l, v2.f_2 cues) {}
    public static void d(t2_2.d_2 l, o_2 deviceInfo) {}
    public static void e(t2_2.d_2 l, int i, boolean b) {}
    public static void f(t2_2.d_2 l, t2_2 player, t2_2.c_2 events) {}
    public static void i(t2_2.d_2 l, boolean b) {}
    public static void j(t2_2.d_2 l, y1_2 mediaItem, int i) {}
    public static void k(t2_2.d_2 l, d2_2 mediaMetadata) {}
    public static void l(t2_2.d_2 l, g2.a_2 metadata) {}
    public static void m(t2_2.d_2 l, boolean b, int i) {}
    public static void n(t2_2.d_2 l, s2_2 playbackParameters) {}
    public static void o(t2_2.d_2 l, int i) {}
    public static void p(t2_2.d_2 l, int i) {}
    public static void r(t2_2.d_2 l, p2_2 error) {}
    public static void s(t2_2.d_2 l, boolean b, int i) {}
    public static void t(t2_2.d_2 l, int i) {}
    public static void u(t2_2.d_2 l, t2_2.e_2 oldPosition, t2_2.e_2 newPosition, int i) {}
    public static void w(t2_2.d_2 l, int i) {}
    public static void x(t2_2.d_2 l) {}
    public static void y(t2_2.d_2 l, boolean b) {}
    public static void z(t2_2.d_2 l, boolean b) {}
    public static void A(t2_2.d_2 l, int i, int i1) {}
    public static void B(t2_2.d_2 l, q3_2 timeline, int i) {}
    public static void C(t2_2.d_2 l, f3.b0_2 parameters) {}
    public static void D(t2_2.d_2 l, v3_2 tracks) {}
    public static void E(t2_2.d_2 l, j3.b0_2 videoSize) {}
}
