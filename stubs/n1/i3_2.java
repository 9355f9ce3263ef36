// Stand-in for ExoPlayer 2.19.1's ExoPlayer: a real Player that hands on to a real ExoPlayer built by
// ExoPlayer.Builder (a_2), feeding the listener t2_2.d_2 from the real player's events.
package n1;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;

import f3.m_2;
import f3.x_2;
import q2.g1_2;

public class i3_2 extends ForwardingPlayer {
    final ExoPlayer exoPlayer;

    i3_2(ExoPlayer exoPlayer) {
        super(exoPlayer);
        this.exoPlayer = exoPlayer;
    }

    public void l0(y1_2 mediaItem) {
        exoPlayer.setMediaItem(mediaItem.item);
    }

    public void h(boolean playWhenReady) {
        exoPlayer.setPlayWhenReady(playWhenReady);
    }

    public void a() {
        exoPlayer.prepare();
    }

    public void f() {
        exoPlayer.play();
    }

    public void s0() {
        exoPlayer.stop();
    }

    public void r0() {
        exoPlayer.release();
    }

    public void f0(long positionMs) {
        exoPlayer.seekTo(positionMs);
    }

    public x_2 p0() {
        return new x_2(exoPlayer.getCurrentTrackSelections());
    }

    public g1_2 o0() {
        return new g1_2(exoPlayer.getCurrentTrackGroups());
    }

    public long a0() {
        return exoPlayer.getCurrentPosition();
    }

    public boolean i() {
        return exoPlayer.isPlayingAd();
    }

    public boolean w() {
        return exoPlayer.isPlaying();
    }

    public void Z(t2_2.d_2 listener) {
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                listener.V(playbackState);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                listener.o0(isPlaying);
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                listener.M(isLoading);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                listener.f0(new p2_2(error));
            }

            @Override
            public void onRenderedFirstFrame() {
                listener.N();
            }
        });
    }

    public static class a_2 {
        final ExoPlayer.Builder builder;

        public a_2(Context context) {
            builder = new ExoPlayer.Builder(context);
        }

        public a_2 b(MediaSource.Factory mediaSourceFactory) {
            builder.setMediaSourceFactory(mediaSourceFactory);
            return this;
        }

        public a_2 c(m_2 trackSelector) {
            builder.setTrackSelector(trackSelector);
            return this;
        }

        public i3_2 a() {
            return new i3_2(builder.build());
        }
    }
}
