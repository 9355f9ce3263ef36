/*
 * Drives each PlayerController job through the channel of a started MainActivity. The HLS
 * playlists, WebVTT subtitles and transport-stream segments are served by a local HTTP server from
 * an in-memory map. setUp resets the controller's static state, fills the map, starts the server
 * on a free port and starts the activity. start() then points the channel's ui receiver at two
 * parallel lists of event names and arguments. Tests send calls with call(), which captures a
 * synchronous reply, and advance the app with Example.runMainLoop or runUntil. tearDown releases
 * the player, clears the decoder cache and stops the server.
 */
package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.View;

import com.example.sunduk_tv_project.Example;
import com.example.sunduk_tv_project.MainActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;

/** Each job of the controller, driven through the channel of the started activity. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {

    /**
     * Two audio renditions in group "aud", English marked DEFAULT, both reading the same
     * audio.m3u8; MASTER and NO_CODECS share them, so both streams have labelled audio tracks.
     */
    static final String RENDITIONS =
            "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=YES,URI=\"audio.m3u8\"\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Russian\",LANGUAGE=\"ru\",URI=\"audio.m3u8\"\n";
    /** Video with two audio renditions and two WebVTT subtitles, the list taken from the playlist (CODECS). */
    static final String MASTER = "#EXTM3U\n" + RENDITIONS
            + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=YES,AUTOSELECT=YES,URI=\"subs.m3u8\"\n"
            + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"Russian\",LANGUAGE=\"ru\",AUTOSELECT=YES,URI=\"subs.m3u8\"\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=100000,CODECS=\"avc1.42c00a,mp4a.40.2\",AUDIO=\"aud\",SUBTITLES=\"subs\"\n"
            + "video.m3u8\n";
    /** Muxed audio only: one audio track with no label. */
    static final String MUXED = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=100000,CODECS=\"avc1.42c00a,mp4a.40.2\"\nvideo.m3u8\n";
    /** No CODECS: the muxed audio track comes from the segment as "1/15", beside the renditions. */
    static final String NO_CODECS = "#EXTM3U\n" + RENDITIONS + "#EXT-X-STREAM-INF:BANDWIDTH=100000,AUDIO=\"aud\"\nvideo.m3u8\n";

    HttpServer server;
    String base;
    /**
     * Keyed by request path such as "/master.m3u8"; any path not in the map gets a 404, which the
     * missing-stream test relies on.
     */
    final Map<String, byte[]> files = new HashMap<>();
    ActivityController<MainActivity> activity;
    PlayerController controller;
    /**
     * Kept index for index with eventArguments, so a test finds an event's argument with
     * eventArguments.get(events.indexOf(name)).
     */
    final List<String> events = new ArrayList<>();
    final List<Object> eventArguments = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears the singleton field before start() asks for an instance, so a controller from an
        // earlier test is not meant to be reused.
        PlayerController.instance = null;
        // playerType is static, so a type chosen in one test would otherwise remain in force for
        // the next.
        PlayerController.playerType = PlayerType.Exo;
        files.put("/master.m3u8", bytes(MASTER));
        files.put("/muxed.m3u8", bytes(MUXED));
        files.put("/nocodecs.m3u8", bytes(NO_CODECS));
        // Two 1-second segments give the 2000 ms duration asserted in the playback test; audio
        // uses the same layout, subtitles one 2-second segment.
        files.put("/video.m3u8", mediaPlaylist("av.ts", 1, 2));
        files.put("/audio.m3u8", mediaPlaylist("a.ts", 1, 2));
        files.put("/subs.m3u8", mediaPlaylist("subs.vtt", 2, 1));
        files.put("/subs.vtt", bytes("WEBVTT\n\n00:00:00.000 --> 00:00:01.500\nHello\n"));
        for (String segment : new String[] {"av.ts", "a.ts"}) {
            try (InputStream in = getClass().getResourceAsStream(segment)) {
                files.put("/" + segment, in.readAllBytes());
            }
        }
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 sends headers with no body, which is what the 404 case needs.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            // Closing ends the exchange; without it the response would not complete and the
            // player's request would hang.
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        start();
    }

    @After
    public void tearDown() {
        // Releasing frees the ExoPlayer's playback thread so it does not keep running after the
        // test.
        if (controller.player != null) controller.player.release();
        // The startAt test adds a shadow decoder; clearing the cached decoder lists keeps that
        // entry from reaching later tests.
        MediaCodecUtil.clearDecoderInfoCache();
        server.stop(0);
    }

    static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A VOD media playlist of the same segment, count times. */
    static byte[] mediaPlaylist(String segment, int seconds, int count) {
        // For example mediaPlaylist("av.ts", 1, 2) gives target duration 1 and two "#EXTINF:1.0,"
        // entries; the closing EXT-X-ENDLIST marks the list complete.
        String playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXT-X-PLAYLIST-TYPE:VOD\n";
        for (int i = 0; i < count; i++) playlist += "#EXTINF:" + seconds + ".0,\n" + segment + "\n";
        return bytes(playlist + "#EXT-X-ENDLIST\n");
    }

    void start() {
        // setup() runs the activity through onCreate and onResume, so MainActivity has wired the
        // controller before it is read.
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        controller = PlayerController.getInstance();
        // The ui receiver is replaced only after onCreate, so events sent during start-up go to
        // the channel's default no-op receiver and are not recorded.
        controller.channel.ui = (name, arguments) -> {
            events.add(name);
            eventArguments.add(arguments);
        };
    }

    /** Delivers a call through the channel; returns its reply, or "no reply". */
    Object call(String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        // Arguments come as alternating key and value, e.g. call("seekTo", "value", 1500) builds
        // {value=1500}; an odd count fails on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        // A one-element array lets the lambda write the reply; only a success made before deliver
        // returns is seen, and a handler that never answers leaves "no reply".
        Object[] reply = {"no reply"};
        controller.channel.deliver(new MethodCall(method, arguments), value -> reply[0] = value);
        return reply[0];
    }

    /** Runs the main loop until the event has come, for at most maxMs of the app's time. */
    void runUntil(String event, long maxMs) throws InterruptedException {
        // Polls in 50 ms steps, so it can overshoot maxMs by less than one step; the assertion
        // message lists every event seen.
        for (long ms = 0; ms < maxMs && !events.contains(event); ms += 50) Example.runMainLoop(50);
        assertTrue(event + " in " + events, events.contains(event));
    }

    void play(String playlist) throws InterruptedException {
        // Clearing both lists first means indexOf finds the events of this playback only, even
        // when a test plays several streams.
        events.clear();
        eventArguments.clear();
        assertEquals(true, call("setupDataSource", "url", base + playlist, "type", "hls", "startAt", 0));
        runUntil("onIsPlayingChanged", 10000);
    }

    @SuppressWarnings("unchecked")
    List<Map<String, String>> tracks() {
        // Each track is a map of strings with keys such as type, id, label, name, format and
        // default.
        return (List<Map<String, String>>) call("getTracks");
    }

    /** The labels of the tracks of that type flagged "default". */
    List<String> defaults(String type) {
        List<String> labels = new ArrayList<>();
        for (Map<String, String> track : tracks()) {
            // The default flag is compared as the string "true", not as a boolean.
            if (type.equals(track.get("type")) && "true".equals(track.get("default"))) labels.add(track.get("label"));
        }
        return labels;
    }

    /** Delivers a track choice, lets the player apply it, and returns the labels of that type then flagged "default". */
    List<String> choose(String method, String label, int index, String type) throws InterruptedException {
        assertEquals(true, call(method, "label", label, "index", index));
        // 300 ms of main loop lets the player thread apply the new track selection before the
        // flags are read.
        Example.runMainLoop(300);
        return defaults(type);
    }

    @Test
    public void setupDataSourcePlaysToTheEndWithEvents() throws Exception {
        play("master.m3u8");
        runUntil("ended", 10000);
        assertTrue(events.containsAll(List.of("startBuffering", "stopBuffering", "onIsLoadingChanged", "ended")));
        int playing = events.indexOf("onIsPlayingChanged");
        assertEquals(true, eventArguments.get(playing));
        // progress every 500 ms while playing: about 2 s of stream gives several reports of each
        assertTrue(events.stream().filter("getCurrentPlayerPosition"::equals).count() >= 3);
        assertEquals(2000L, eventArguments.get(events.indexOf("getCurrentPlayerDuration")));
        assertEquals(false, eventArguments.get(events.indexOf("isAd")));
        // buffering events come in pairs, start before stop
        String last = "stopBuffering";
        for (String event : events) {
            if (event.endsWith("Buffering")) {
                assertFalse(event.equals(last));
                last = event;
            }
        }
        assertEquals("stopBuffering", last);
    }

    @Test
    public void startupModeIsKeptAcrossRestarts() {
        assertEquals(false, call("getStartupMode"));
        // setStartupMode replies nothing, so call() returns its "no reply" marker.
        assertEquals("no reply", call("setStartupMode", "isEnabled", true));
        PlayerController.instance = null;
        start();
        // True after the instance is cleared and a new activity started, so the mode must outlive
        // both.
        assertEquals(true, call("getStartupMode"));
        call("setStartupMode", "isEnabled", false);
        assertEquals(false, call("getStartupMode"));
    }

    @Test
    public void playPauseStopAndPlayWhenReadyDrivePlayback() throws Exception {
        play("master.m3u8");
        assertEquals(true, call("pause"));
        assertFalse(controller.player.getPlayWhenReady());
        assertEquals(true, call("play"));
        assertTrue(controller.player.getPlayWhenReady());
        // With no "value" argument, setPlayWhenReady leaves playback running, as the assertion
        // after it shows.
        assertEquals(true, call("setPlayWhenReady"));
        assertTrue(controller.player.getPlayWhenReady());
        assertEquals(true, call("setPlayWhenReady", "value", false));
        assertFalse(controller.player.getPlayWhenReady());
        assertEquals(true, call("stop"));
        assertEquals(Player.STATE_IDLE, controller.player.getPlaybackState());
    }

    @Test
    public void seekToMovesThePosition() throws Exception {
        play("master.m3u8");
        // Pausing first keeps the position at exactly 1500 after the seek, rather than advancing
        // past it.
        call("pause");
        assertEquals(true, call("seekTo", "value", 1500));
        Example.runMainLoop(200);
        assertEquals(1500, controller.player.getCurrentPosition());
    }

    @Test
    public void tracksAreListedAndSubtitleSelectionMovesTheDefault() throws Exception {
        play("master.m3u8");
        List<Map<String, String>> tracks = tracks();
        Map<String, String> russian = null;
        int audio = 0;
        for (Map<String, String> track : tracks) {
            if ("audio".equals(track.get("type"))) audio++;
            if ("subs:Russian".equals(track.get("id"))) russian = track;
        }
        assertEquals(2, audio);
        // Ids take the form "group:label" and names "language label"; the format is the subtitle
        // MIME type.
        assertEquals("ru Russian", russian.get("name"));
        assertEquals("text/vtt", russian.get("format"));
        // English is the default before any choice, matching DEFAULT=YES in the playlist.
        assertEquals(List.of("English"), defaults("subtitle"));

        assertEquals(List.of("Russian"), choose("setSubtitle", "subs:Russian", 0, "subtitle"));
        // An unknown id still replies true and leaves the earlier Russian choice in place.
        assertEquals(List.of("Russian"), choose("setSubtitle", "no such id", 0, "subtitle"));
    }

    @Test
    public void audioTrackIsChosenByItsThreeRules() throws Exception {
        play("master.m3u8"); // labelled tracks, no "1/15": the label in the given group
        // No audio track carries the default flag before a choice, even though the English
        // rendition is DEFAULT=YES.
        assertEquals(List.of(), defaults("audio"));
        assertEquals(List.of(), choose("setAudioTrack", "Russian", 0, "audio"));
        // Only group index 1 finds "Russian"; with index 0 nothing becomes default, so the index
        // picks the group searched.
        assertEquals(List.of("Russian"), choose("setAudioTrack", "Russian", 1, "audio"));
        play("muxed.m3u8"); // an unlabelled track and no "1/15": the given group's first track
        // Whatever label is given, exactly one track ends up flagged default.
        assertEquals(1, choose("setAudioTrack", "anything", 0, "audio").size());
        play("nocodecs.m3u8"); // a "1/15" track: the label in any group
        // Index 7 names no group, yet Russian is found, because a "1/15" track switches to
        // searching every group.
        assertEquals(List.of("Russian"), choose("setAudioTrack", "Russian", 7, "audio"));
    }

    @Test
    public void smallAndBigAnimateOnlyOnAChange() {
        assertEquals(true, call("small"));
        // small starts an animation on the player view; calling it again while already small must
        // leave that same Animation object in place.
        android.view.animation.Animation shrink = controller.playerView.getAnimation();
        assertTrue(shrink != null);
        call("small");
        assertSame(shrink, controller.playerView.getAnimation());
        call("big");
        // big is a change from small, so a new animation replaces the shrink.
        assertNotSame(shrink, controller.playerView.getAnimation());
    }

    @Test
    public void setPlayerSwitchesBetweenVlcAndExo() {
        Object exoPlayer = controller.player;
        assertEquals("vlc", call("setPlayer", "type", "vlc"));
        assertEquals(View.INVISIBLE, controller.playerView.getVisibility());
        // Switching to vlc hides the player view but keeps the same ExoPlayer object.
        assertSame(exoPlayer, controller.player);
        assertEquals("exo", call("setPlayer", "type", "exo"));
        assertEquals(View.VISIBLE, controller.playerView.getVisibility());
        // Returning to exo builds a new player and attaches it to the view.
        assertNotSame(exoPlayer, controller.player);
        assertSame(controller.player, controller.playerView.getPlayer());
        // exo again while a stream loads: the loading player is released
        call("setupDataSource", "url", base + "master.m3u8", "type", "hls", "startAt", 0);
        Player loading = controller.player;
        call("setPlayer", "type", "exo");
        // The player that was loading a stream is left idle once exo is chosen again.
        assertEquals(Player.STATE_IDLE, loading.getPlaybackState());
    }

    @Test(expected = IllegalStateException.class)
    public void unknownMethodThrows() {
        // An unknown method makes deliver throw IllegalStateException instead of replying.
        call("rewind");
    }

    @Test
    public void missingStreamSendsError2004() throws Exception {
        call("setupDataSource", "url", base + "missing.m3u8", "type", "hls", "startAt", 0);
        runUntil("error", 10000);
        @SuppressWarnings("unchecked")
        Map<String, Object> error = (Map<String, Object>) eventArguments.get(events.indexOf("error"));
        // The server's 404 yields 2004, ExoPlayer's PlaybackException code for a bad HTTP status.
        assertEquals(2004, error.get("code"));
    }

    @Test
    public void leavingTheAppPausesAndSendsPause() throws Exception {
        play("master.m3u8");
        activity.pause();
        assertEquals("pause", events.get(events.size() - 1));
        assertFalse(controller.player.getPlayWhenReady());
    }

    @Test
    public void vlcKeepsStartAtWithoutTouchingThePlayer() {
        call("setPlayer", "type", "vlc");
        assertEquals(true, call("setupDataSource", "url", base + "master.m3u8", "type", "hls", "startAt", 1200));
        // Under vlc, startAt is only stored in pendingSeekPosition; the ExoPlayer gets no media
        // item.
        assertEquals(1200, controller.pendingSeekPosition);
        assertNull(controller.player.getCurrentMediaItem());
        call("setupDataSource", "url", base + "master.m3u8", "type", "hls", "startAt", 0);
        // A later startAt of 0 does not overwrite the stored 1200.
        assertEquals(1200, controller.pendingSeekPosition);
    }

    @Test
    public void startAtKeptInVlcIsAppliedOnTheFirstFrame() throws Exception {
        // the device: a video decoder that passes frames through, and a display surface
        MediaCodecInfo.CodecProfileLevel baseline = new MediaCodecInfo.CodecProfileLevel();
        baseline.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        baseline.level = MediaCodecInfo.CodecProfileLevel.AVCLevel51;
        // Registers a baseline-profile, level 5.1 AVC decoder; the config on the next line copies
        // each input buffer to its output, so frames can pass through.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 32, 32))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {baseline})
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
        ShadowMediaCodec.addDecoder("test.avc.decoder", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        // The decoder lists are cached, so they are cleared for ExoPlayer to find the newly added
        // decoder.
        MediaCodecUtil.clearDecoderInfoCache();

        call("setPlayer", "type", "vlc");
        call("setupDataSource", "url", base + "master.m3u8", "type", "hls", "startAt", 1200);
        call("setPlayer", "type", "exo");
        // A surface lets video frames render, which the pending seek waits for.
        controller.player.setVideoSurface(new Surface(new SurfaceTexture(false)));
        // Pausing keeps playback from running on after the seek, so the position check sees the
        // seek itself.
        call("pause");
        // startAt 0 leaves the 1200 stored under vlc pending until the first frame.
        call("setupDataSource", "url", base + "master.m3u8", "type", "hls", "startAt", 0);
        // Waits at most 40 steps of 50 ms, about 2000 ms, for the pending seek to be applied and
        // cleared.
        for (int step = 0; step < 40 && controller.pendingSeekPosition != 0; step++) Example.runMainLoop(50);
        assertEquals(0, controller.pendingSeekPosition);
        assertTrue(controller.player.getCurrentPosition() >= 1200);
    }
}
