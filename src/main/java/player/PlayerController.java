/*
 * Connects a Flutter method channel to an ExoPlayer shown in a StyledPlayerView. setChannel
 * installs handleMethodCall, which dispatches each incoming call by name to playback, track,
 * scaling and settings actions and replies with one result. initPlayer builds the player over an
 * HLS media source and a track selector kept across rebuilds. It also attaches a listener that
 * sends loading, playing, buffering, ended and error events back over the same channel, and a
 * transition to playing starts the reportProgress polling loop. State is shared through public
 * fields and the static playerType, so context, playerView, eventListener and channel must be
 * assigned before initPlayer or setPlayerType, and for Exo a player must exist before playUrl,
 * seekTo or getTracks.
 */
package player;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.example.sunduk_tv_project.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Singleton bridge between a method channel and the video player. The player is an ExoPlayer that is
 * built only when playerType is Exo. For Vlc, most calls return early or do nothing
 * here.
 */
public class PlayerController {

    /**
     * Used for the SharedPreferences in saveStartupMode and isStartupMode and for the data source,
     * track selector and player built in initPlayer, so it must be set before any of them run.
     */
    public Context context;
    /**
     * Receives each new player, is shown or hidden by setPlayerType, is scaled by the small and
     * big calls, and is used to post the next reportProgress run.
     */
    public StyledPlayerView playerView;
    /**
     * Null until initPlayer first runs for Exo; setSubtitleTrack and setAudioTrack dereference it
     * inside their try blocks, so calling them earlier only logs an exception.
     */
    public DefaultTrackSelector trackSelector;
    /**
     * Null until initPlayer runs for Exo and replaced on each rebuild; handleMethodCall, playUrl
     * and buildTrackList use it without a null check.
     */
    public ExoPlayer player;
    public int selectedIndex;
    public int selectedTrack;
    /**
     * Assigned on the first getInstance call; a fresh instance has no context, view, channel or
     * player until they are assigned from outside.
     */
    public static PlayerController instance;

    public MethodChannel channel;
    public boolean isPrepared = true;

    public ViewGroup rootView;
    /**
     * initPlayer calls setPlayer on it for every newly built player, so setEventListener has to
     * run before initPlayer for Exo.
     */
    public ImaAdsLoader eventListener;



    public Uri adTagUri = Uri.parse("https://pubads.g.doubleclick.net/gampad/ads?iu=/21775744923/external/vmap_ad_samples&sz=640x480&cust_params=sample_ar%3Dpremidpost&ciu_szs=300x250&gdfp_req=1&ad_rule=1&output=vmap&unviewed_position_start=1&env=vp&impl=s&cmsid=496&vid=short_onecue&correlator=");

/**
 * Starts true to match the view's unscaled size; the small and big cases check it so a repeated
 * request does not animate again.
 */
public boolean isBig = true;
    public String streamUrl = "https://bitdash-a.akamaihd.net/content/sintel/hls/playlist.m3u8";

    /**
     * This holds a start position in milliseconds that is applied by the onRenderedFirstFrame()
     * listener callback once playback allows seeking. A value of 0 means there is no seek pending.
     */
    public long pendingSeekPosition = 0;
    /**
     * Static, so one type is shared by every instance; setPlayerType changes it, and most methods
     * read it to skip the ExoPlayer work for Vlc.
     */
    public static PlayerType playerType = PlayerType.Exo;

    /**
     * Later calls return the same object; the first call creates it with every field at its
     * default.
     */
    public static PlayerController getInstance() {
        if (instance == null) instance = new PlayerController();
        return instance;

    }

    /**
     * String.valueOf on an R.string id yields the id's decimal digits rather than the resource
     * text, so the file name and key are those digit strings; isStartupMode builds them the same
     * way, so the two stay in step. apply() writes to disk in the background while the new value
     * is visible in memory at once.
     */
    public void saveStartupMode(boolean mode) {
        SharedPreferences sharedPref =  this.context.getSharedPreferences(
                String.valueOf(R.string.preference_file_key),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(String.valueOf(R.string.startup), mode);
        editor.apply();

    }

    /**
     * Does nothing while the selector has no mapped track info, as before the first tracks are
     * known; otherwise it edits a copy of the selector's parameters and commits them with
     * setParameters, which makes the player reselect tracks.
     */
    public final void applyTextTrackOverride(int rendererIndex, int groupIndex, int trackIndex) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            DefaultTrackSelector.Parameters.Builder parametersBuilder = trackSelector.getParameters().buildUpon();

            // Clear any previous text override for this renderer
            parametersBuilder
                    .clearSelectionOverrides(rendererIndex)
                    .setRendererDisabled(rendererIndex, false);

            // Apply the new override
            int[] tracks = new int[]{trackIndex};
            // Forces exactly one track: groupIndex 2 and trackIndex 0 give an override that
            // chooses track 0 of group 2 and nothing else.
            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(groupIndex, tracks);

            // The override is stored for this renderer together with its current track group
            // array, so it only takes effect while the renderer is offered those same groups.
            parametersBuilder.setSelectionOverride(
                    rendererIndex,
                    mappedTrackInfo.getTrackGroups(rendererIndex),
                    override);

            trackSelector.setParameters(parametersBuilder);
        }
    }

    /**
     * Walks renderers, then groups, then tracks, comparing id with each Format.id; the first exact
     * match is applied, and no match leaves the selection as it was.
     */
    public void setSubtitleTrack(String id, int index) {

        // For Vlc the call returns here, yet handleMethodCall still replies true to the caller.
        if (playerType == PlayerType.Vlc) return;
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            // Null until tracks have been mapped, so a request made before then is dropped without
            // an error.
            if (mappedTrackInfo != null) {
                // Find the text renderer index
                for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                    // Every text renderer is searched until the first match.
                    if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT) {
                        // Get all track groups for this renderer
                        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);

                        // Find our target track by ID
                        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                            TrackGroup trackGroup = trackGroups.get(groupIndex);

                            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                                Format format = trackGroup.getFormat(trackIndex);

                                // Check if this is the subtitle track we want
                                if (id.equals(format.id)) {
                                    // Apply the selection override
                                    applyTextTrackOverride(rendererIndex, groupIndex, trackIndex);
                                    // Returning here stops at the first match, so a duplicate id
                                    // in a later group or renderer is never chosen.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as one from an unset track selector or a null id, is logged
            // here, so the channel call still reports success.
            Log.e("EXO PLAYER", "setAudioTrack failed" + e.toString());

        }
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * For Vlc it only records startAt as a pending seek; for Exo it replaces the current item,
     * prepares it and starts playback. format is read only when isAd is true, where it becomes the
     * ad tag URI of the item's ads configuration.
     */
    public final void playUrl(String url, String format, boolean isAd, long startAt) {
        isPrepared = true;
        if (playerType == PlayerType.Vlc) {

            Log.d("TAG", "Set vlc player url " + url);
            // Only positive values are stored; 0 or a negative value leaves any earlier pending
            // position in place.
            if (startAt > 0) this.pendingSeekPosition = startAt;
        } else {
            this.playerView.setAlpha(1f);
            System.out.println(url);
            MediaItem mediaItem = isAd
                    ? new MediaItem.Builder()
                    .setUri(url)
                    .setAdsConfiguration(new MediaItem.AdsConfiguration.Builder(Uri.parse(format)).build())
                    .build()
                    : new MediaItem.Builder().setUri(url).build();
            // setMediaItem replaces whatever item was loaded before, so each call leaves exactly
            // one item in the player.
            player.setMediaItem(mediaItem);


            // playWhenReady is set before prepare so playback begins as soon as enough data is
            // buffered, without a separate play call.
            player.setPlayWhenReady(true);
            player.prepare();

            this.playerView.setPlayer(player);
        }
    }

    public final void sendStartBuffering() {
        // Sends the event name from PlayerEvents with a null argument; the listener calls this
        // when buffering begins.
        channel.invokeMethod(PlayerEvents.startBufferingEvent, null);
    }

    public final void sendStopBuffering() {
        // Called by the listener only while isBuffering is set, which keeps it paired with
        // sendStartBuffering.
        channel.invokeMethod(PlayerEvents.stopBufferingEvent, null);

    }

    public final void sendEnded() {
        // Unlike the buffering events, this one carries the string "true" as its argument.
        channel.invokeMethod(PlayerEvents.endedEvent, "true");

    }

    /**
     * The tracks currently selected (player.getCurrentTrackSelections()) are flagged "default" by
     * matching the id of each selection's first format. Each group in player.getCurrentTrackGroups()
     * then adds one map, built only from its first format. A group with a null sample type would
     * throw when type.contains runs.
     */
    public final ArrayList<HashMap<String, String>> buildTrackList() {
        ArrayList<HashMap<String, String>> trackList = new ArrayList<>();

        TrackSelectionArray data = player.getCurrentTrackSelections();
        String defaultAudioTrackId = null;
        String defaultSubtitlesTrackId = null;
        for (int i = 0; i < data.length; i++) {
            if (data.get(i) != null) {
                // Only the first format of each selection is inspected, and if several audio
                // selections exist, the last one in the array wins; a first format with a null
                // sampleMimeType throws here.
                if (data.get(i).getFormat(0).sampleMimeType.contains("audio"))
                    defaultAudioTrackId = data.get(i).getFormat(0).id;
                if (data.get(i).getFormat(0).sampleMimeType.contains("text"))
                    defaultSubtitlesTrackId = data.get(i).getFormat(0).id;
            }
        }

        // One entry per group, not per track, so a group holding three formats still yields a
        // single map taken from its first format.
        for (int i = 0; i < player.getCurrentTrackGroups().length; i++) {

            String type = player.getCurrentTrackGroups().get(i).getFormat(0).sampleMimeType;
            String lang = player.getCurrentTrackGroups().get(i).getFormat(0).language;
            String id = player.getCurrentTrackGroups().get(i).getFormat(0).id;
            String label = player.getCurrentTrackGroups().get(i).getFormat(0).label;
            HashMap<String, String> track = new HashMap<>();
            track.put("id", id);
            track.put("lang", lang);
            track.put("format", type);
            track.put("label", label);
            // Concatenation turns null parts into the text "null": lang "en" with label null gives
            // "en null".
            track.put("name", lang + " " + label);
            // Classification is by substring: "audio/mp4a-latm" becomes audio, "text/vtt" becomes
            // subtitle, and "video/avc" becomes unknown.
            if (type.contains("audio")) track.put("type", "audio");
            else if (type.contains("text")) track.put("type", "subtitle");
            else track.put("type", "unknown");
            // The "default" key is added only on an exact id match; tracks that are not selected
            // carry no such key at all, rather than "false".
            if(defaultAudioTrackId != null && defaultAudioTrackId.equals(id)) track.put("default", "true");
            if(defaultSubtitlesTrackId != null && defaultSubtitlesTrackId.equals(id))track.put("default", "true");


            trackList.add(track);
        }
        return trackList;
    }


    /**
     * The position is a fraction of the duration. The +1 in the divisor avoids division by zero
     * when the duration is 0: 5000 / (10000 + 1) gives about 0.5. This reschedules itself every
     * 500 ms while the player reports true from isPlaying(), so it stops on its own.
     */
    public final void reportProgress(){
        // Three separate channel calls are made per tick, in the order position, duration, ad
        // flag, so the Dart side receives them one by one rather than as one snapshot.
        this.channel.invokeMethod("getCurrentPlayerPosition",
                (player.getCurrentPosition() / (player.getDuration() + 1.0f))
        );
        this.channel.invokeMethod("getCurrentPlayerDuration",
                player.getDuration()
        );
        this.channel.invokeMethod("isAd", player.isPlayingAd());
        if(this.player.isPlaying()){
            // The posted run executes on the view's UI thread; the chain begins in
            // onIsPlayingChanged(true) and ends at the first tick that finds the player not
            // playing.
            playerView.postDelayed(() -> reportProgress(), 500);
        }
    }

    /**
     * Returns false when the flag was never saved; the file name and key are formed as in
     * saveStartupMode.
     */
    public final boolean isStartupMode() {
        SharedPreferences sharedPref = this.context.getSharedPreferences(
                String.valueOf(R.string.preference_file_key),
                Context.MODE_PRIVATE);
return sharedPref.getBoolean(String.valueOf(R.string.startup), false);

    }
    /**
     * Each case assigns data and reaches the single result.success call at the end, so every
     * handled method except setStartupMode gets exactly one reply. An exception thrown by a case,
     * including the one for an unknown method, leaves this method before any reply is sent.
     */
    public final void handleMethodCall(MethodCall call, MethodChannel.Result result) {
            Object data;
            switch(call.method) {
                case "setupDataSource"-> {
                    // startAt is read through toString and Long.parseLong, so an Integer, Long or
                    // digit string all work: 15000 becomes 15000L. A missing type or startAt
                    // throws NullPointerException; type goes in as the format argument but is not
                    // read because isAd is false.
                    this.playUrl(call.argument("url"), Objects.requireNonNull(call.argument("type")), false, Long.parseLong(Objects.requireNonNull(call.argument("startAt")).toString()));
                    data = true;
                }
                case "setStartupMode"-> {
                    // Boolean.TRUE.equals counts a missing or non-Boolean argument as false.
                    saveStartupMode(Boolean.TRUE.equals(
                            call.argument("isEnabled")
                    ));
                    // No reply is sent for this call
                    return;
                }
                case "getStartupMode"-> {
                    data = isStartupMode();
                }
                case "play" ->
                {
                    // This calls play() whenever the type is not Vlc, unlike pause and stop, which
                    // check for Exo directly.
                    if (playerType != PlayerType.Vlc) player.play();
                    data = true;
                }
                case "pause" ->
                {
                    // pause and stop act only for Exo; other types still get a true reply.
                    if(playerType == PlayerType.Exo) player.pause();
                    data = true;
                }
                case "stop" ->
                {
                    if(playerType == PlayerType.Exo) player.stop();
                    data = true;
                }
                // Runs buildTrackList whatever the player type, so a player must already exist.
                case "getTracks" -> data = buildTrackList();
                case "seekTo" ->
                        {
                            // A missing value or a Vlc player skips the seek but still replies
                            // true; the value is parsed like startAt and taken as milliseconds, so
                            // "90000" seeks to 90 seconds.
                            if (call.argument("value") != null && playerType == PlayerType.Exo) {
                                Log.d("SEEKTOPOSITIONEXOPLAYRE", ">>>>>>>>>>>>>>>>>>>>: " + Objects.requireNonNull(call.argument("value")));
                                player.seekTo(Long.parseLong(Objects.requireNonNull(call.argument("value")).toString()));
                            }
                            data = true;
                        }
                case "setSubtitle" -> {
                    // setSubtitleTrack matches the label argument against Format.id. The index
                    // argument is unboxed to int here, outside that method's try block, so a
                    // missing index throws NullPointerException from this handler.
                    this.setSubtitleTrack(call.argument("label"), call.argument("index"));
                    data = true;
                }
                case "setAudioTrack" -> {
                    // setAudioTrack takes an Integer, so a missing index is passed through as null
                    // and fails only inside its try block, where it is logged.
                    this.setAudioTrack(call.argument("label"), call.argument("index"));
                    data = true;
                }
                case "small" -> {
                    // Shrinks from full size to 70 percent only when currently big; isBig then
                    // stops a repeat from restarting the animation.
                    if (isBig) animateScale(playerView, 1f, 0.7f);
                    isBig = false;
                    data = true;
                }
                case "big" -> {
                    // Mirrors the small case, growing from 70 percent back to full size.
                    if (!isBig) animateScale(playerView, 0.7f, 1f);
                    isBig = true;
                    data = true;
                }
                case "setPlayWhenReady" -> {
                    // The value has to be a Boolean; a key present with a null value fails when it
                    // is unboxed.
                    if(call.hasArgument("value")) player.setPlayWhenReady(call.argument("value"));
                    data = true;
                }
                case "setPlayer" -> {
                    // The reply echoes the requested type string; "vlc" selects Vlc and any other
                    // value, null included, selects Exo, after which setPlayerType rebuilds the
                    // player.
                    data = (String) call.argument("type");
                    setPlayerType(Objects.equals(data, "vlc") ? PlayerType.Vlc : PlayerType.Exo);
                }

                // Unknown method names throw IllegalStateException instead of answering through
                // result.
                default -> throw new IllegalStateException("Unexpected value: " + call.method);
        }
        result.success(data);
    }

    /**
     * Each call releases the current player, if any, and builds a new one. The track selector is
     * created only once and reused across rebuilds, so track parameters carry over. For Vlc,
     * nothing is built.
     */
    public void initPlayer() {
        Log.d("TAG", playerType.toString());
        if (playerType == PlayerType.Vlc) {

        } else {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

            // Redirects between http and https are followed, and a POST stays a POST across a 302
            // redirect; the connect and read timeouts are the library defaults.
            DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context,
                    new DefaultHttpDataSource.Factory()
                            .setUserAgent("exampletv")
                            .setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS)
                            .setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS)
                            .setAllowCrossProtocolRedirects(true)
                            .setKeepPostFor302Redirects(true));

            // Handing this HLS factory to the builder makes the player treat every media item as
            // HLS, whatever its URL.
            HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);


            // The adaptive selection factory lets the selector switch between variants of one
            // group as bandwidth changes.
            if(this.trackSelector == null) this.trackSelector =  new DefaultTrackSelector(context,  trackSelectionFactory);

            // The built-in controls are hidden and turned off, so playback is driven only through
            // the channel.
            playerView.hideController();
            playerView.setUseController(false);


            // The old player is released before its reference is replaced, which frees its
            // resources and drops its listener with it.
            if (player != null) this.player.release();
            player = new ExoPlayer.Builder(context)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setTrackSelector(this.trackSelector).build();

            // Most overrides only delegate to the interface defaults; onIsLoadingChanged,
            // onRenderedFirstFrame, onPlaybackStateChanged, onPlayerError and onIsPlayingChanged
            // carry the behavior.
            this.player.addListener(new  Player.Listener() {

                @Override
                public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
                    Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
                }
                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Player.Listener.super.onLoadingChanged(isLoading);
                }
                @Override
                public void onPositionDiscontinuity(int reason) {
                    Player.Listener.super.onPositionDiscontinuity(reason);
                }
                @Override
                public void onEvents(Player exoPlayer, Player.Events events) {
                    Player.Listener.super.onEvents(exoPlayer, events);
                }
                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                    Player.Listener.super.onTimelineChanged(timeline, reason);
                }
                @Override
                public void onPlayerErrorChanged(PlaybackException error) {
                    Player.Listener.super.onPlayerErrorChanged(error);
                }
                @Override
                public void onIsLoadingChanged(boolean isLoading) {
                    // Forwards the loading flag unchanged as a channel call of the same name.
                    channel.invokeMethod("onIsLoadingChanged", isLoading);
                }
                @Override
                public void onRenderedFirstFrame() {
                    // A pending position such as 30000 is sought to once and then reset, so later
                    // first frames do not jump back to it again.
                    if(pendingSeekPosition > 0) {
                        player.seekTo(pendingSeekPosition);
                        pendingSeekPosition = 0;
                    }
                }
                @Override
                public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                    Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
                }
                @Override
                public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                    Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
                }
                @Override
                public void onPlaybackStateChanged(int playbackState) {

                    // The stop-buffering event is sent only after a matching start-buffering event,
                    // so the two events always come in pairs.
                    if(playbackState == Player.STATE_ENDED){

                        // Ended is reported before the buffering check below, so going straight
                        // from buffering to ended sends ended and then stopBuffering.
                        sendEnded();
                        Log.d("STATE_ENDED", "onPlaybackStateChanged: STATE_ENDED");
                    }

                    if(playbackState == Player.STATE_BUFFERING){
                        isBuffering = true;
                        sendStartBuffering();
                    }
                    // Trace: IDLE to BUFFERING sends startBuffering and sets the flag, BUFFERING
                    // to READY sends stopBuffering and clears it, and a later READY to ENDED sends
                    // only ended because the flag is already false.
                    if(playbackState != Player.STATE_BUFFERING && isBuffering) {
                       sendStopBuffering();
                       isBuffering = false;
                    }
                    Player.Listener.super.onPlaybackStateChanged(playbackState);
                }
                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

                    Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
                }
                @Override
                public void onMediaItemTransition(MediaItem mediaItem, int reason) {

                    Player.Listener.super.onMediaItemTransition(mediaItem, reason);
                }
                @Override
                public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
                    Player.Listener.super.onTrackSelectionParametersChanged(parameters);
                }
                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
                }
                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                    Player.Listener.super.onSurfaceSizeChanged(width, height);
                }
                @Override
                public void onTracksChanged(Tracks tracks) {
                    Player.Listener.super.onTracksChanged(tracks);
                }
                @Override
                public void onVideoSizeChanged(VideoSize videoSize) {
                    Player.Listener.super.onVideoSizeChanged(videoSize);
                }
                @Override
                public void onPlayerError(PlaybackException error) {
                    // The map carries the integer error code and the exception message, which may
                    // be null.
                    HashMap<String, Object> errorMap = new HashMap<>();
                    errorMap.put("code", error.errorCode);
                    errorMap.put("message", error.getMessage());


                    channel.invokeMethod("error", errorMap);
                }
                @Override
                public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
                    Player.Listener.super.onDeviceInfoChanged(deviceInfo);
                }
                @Override
                public void onAvailableCommandsChanged(Player.Commands commands) {
                    Player.Listener.super.onAvailableCommandsChanged(commands);
                }
                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Player.Listener.super.onRepeatModeChanged(repeatMode);
                }
                @Override
                public void onCues(CueGroup cues) {
                    Player.Listener.super.onCues(cues);
                }
                @Override
                public void onCues(List list) {
                    Player.Listener.super.onCues(list);
                }
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    // The progress loop starts before the playing event is sent, so the first
                    // position reaches the Dart side ahead of onIsPlayingChanged(true).
                    if(isPlaying) reportProgress();
                    channel.invokeMethod("onIsPlayingChanged", isPlaying);
                }
                @Override
                public void onDeviceVolumeChanged(int volume, boolean muted) {
                    Player.Listener.super.onDeviceVolumeChanged(volume, muted);
                }
                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
                }
                @Override
                public void onMetadata(Metadata metadata) {
                    Player.Listener.super.onMetadata(metadata);
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
                    Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
                }
            });


            // The IMA loader is bound to each new player because the previous one was released;
            // focus lets the view receive key events, and a transparent shutter shows what is
            // behind the view until the first frame.
            this.playerView.setPlayer(player);
            this.eventListener.setPlayer(player);
            this.playerView.requestFocus();
            this.playerView.setShutterBackgroundColor(Color.TRANSPARENT);
            // With playWhenReady already true, the next item that playUrl prepares starts on its
            // own.
            player.setPlayWhenReady(true);

        }

    }

    /**
     * Shared with the listener's onPlaybackStateChanged: set when buffering starts and cleared at
     * the first non-buffering state that follows.
     */
    public boolean isBuffering = false;

    /**
     * Releases the player but leaves the field pointing at it; the next initPlayer calls release
     * on that same object before building a new one.
     */
    public final void hidePlayerView() {
       this.playerView.setVisibility(View.INVISIBLE);

       if (player != null) {
           this.player.release();
       }
    }
    /**
     * Only changes visibility; setPlayerType follows it with initPlayer to build a player.
     */
    public final void showPlayerView() {
        this.playerView.setVisibility(View.VISIBLE);
    }


    /**
     * The pivot sits at the parent's right and top edges, so the view shrinks toward and grows
     * from the top-right corner. A view animation changes only how the view is drawn; its layout
     * bounds stay at full size.
     */
    public void animateScale(View view, float fromScale, float toScale) {
        // Create a ScaleAnimation
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                fromScale, toScale, // X-axis scale factor
                fromScale, toScale, // Y-axis scale factor
                Animation.RELATIVE_TO_PARENT, 1.0f, // X-axis pivot point (right edge of the parent)
                Animation.RELATIVE_TO_PARENT, 0.0f // Y-axis pivot point (top edge of the parent)
        );

        // Set animation parameters
        scaleAnimation.setFillAfter(true); // Retain the final state of the animation
        scaleAnimation.setDuration(200);  // Animation duration in milliseconds

        // Start the animation
        view.startAnimation(scaleAnimation);
    }


    /**
     * Must be called before initPlayer, which binds this loader to every player it builds.
     */
    public void setEventListener(ImaAdsLoader eventListener) {
        this.eventListener = eventListener;
    }


    /**
     * Same steps as applyTextTrackOverride, applied to an audio renderer: nothing happens before
     * tracks are mapped; otherwise the renderer is turned back on, its old overrides are cleared
     * and one track is forced.
     */
    public final void applyAudioTrackOverride(int rendererIndex, int groupIndex, int trackIndex) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            DefaultTrackSelector.Parameters.Builder parametersBuilder = trackSelector.getParameters().buildUpon();

            // Clear any previous override
            parametersBuilder
                    .clearSelectionOverrides(rendererIndex)
                    .setRendererDisabled(rendererIndex, false);


            // Apply the new override
            int[] tracks = new int[]{trackIndex};
            // For example, group 1 and track 0 select only the first track of the second group.
            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(groupIndex, tracks);

            parametersBuilder.setSelectionOverride(
                    rendererIndex,
                    mappedTrackInfo.getTrackGroups(rendererIndex),
                    override);

            trackSelector.setParameters(parametersBuilder);
        }
    }

    /**
     * A first pass over the audio renderer's tracks sets two flags: any track with a null label, and
     * any track whose id is "1/15". A second pass picks a track by id against label plus group
     * index. If no label is null, it matches by label alone when a "1/15" track is present.
     * Otherwise, with a null-labelled track and no "1/15" track, it takes the first track in the
     * requested group.
     */
    public void setAudioTrack(String id, Integer index) {
        // As with subtitles, Vlc returns at once while the channel reply is still true.
        if (playerType == PlayerType.Vlc) return;
        try {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                // Find the audio renderer
                for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                    // The flags and the search run separately for each audio renderer, and the
                    // first match in any of them ends the whole method.
                    if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_AUDIO) {

                        // Get all track groups for this renderer
                        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);

                        // Declared inside the renderer loop, so the flags of one audio renderer
                        // never affect another.
                        boolean isDefaultAsEmptyTrack = false;
                        boolean isDefaultAs15Track = false;

                        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                            TrackGroup trackGroup = trackGroups.get(groupIndex);

                            // Loop through tracks to check for a null label and "1/15" ID
                            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                                Format format = trackGroup.getFormat(trackIndex);

                                if (format.label == null) {
                                    isDefaultAsEmptyTrack = true;
                                }

                                if (format.id != null && format.id.equals("1/15")) {
                                    isDefaultAs15Track = true;
                                }
                            }
                        }

                        // Process tracks for selection
                        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                            TrackGroup trackGroup = trackGroups.get(groupIndex);

                            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                                Format format = trackGroup.getFormat(trackIndex);

                                // Match by label and group index, or by the flags found above
                                if (id.equals(format.label) && index == groupIndex) {
                                    // Case: groups 0 and 1 labelled "English" and "French", no
                                    // null label and no "1/15" id; a request for "French" with
                                    // index 1 matches here on group 1, track 0.
                                    applyAudioTrackOverride(rendererIndex, groupIndex, trackIndex);
                                    return;
                                } else if (!isDefaultAs15Track && isDefaultAsEmptyTrack && index == groupIndex) {
                                    // Case: with index 2, groups 0 and 1 fail this branch and the
                                    // one above, so track 0 of group 2 is applied whatever its
                                    // label.
                                    applyAudioTrackOverride(rendererIndex, groupIndex, trackIndex);
                                    return;
                                } else if (isDefaultAs15Track && id.equals(format.label)) {
                                    // Group index is ignored here, so the first label match in
                                    // loop order wins: "French" in groups 0 and 1 with index 1
                                    // selects group 0, because it is reached first.
                                    applyAudioTrackOverride(rendererIndex, groupIndex, trackIndex);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A null id or index reaching the comparisons above also ends up here; the caller
            // still receives success.
            Log.e("EXO PLAYER", "setAudioTrack failed" + e.toString());
        }
    }

    public void setSelectedTrack(int track) {
        this.selectedTrack = track;
    }

    /**
     * Replaces any handler set before on that channel; Flutter delivers incoming calls on the
     * platform's main thread, so handleMethodCall and its view changes run there.
     */
    public void setChannel(MethodChannel channel) {
        this.channel = channel;
        this.channel.setMethodCallHandler((MethodCall call, MethodChannel.Result result) -> {
            this.handleMethodCall(call, result);
        });

    }

    /**
     * For Exo it pauses and clears playWhenReady; for every type it then sends a "pause" channel
     * call with an empty string.
     */
    public void pausePlayback(){
        if(playerType == PlayerType.Exo)
        {
            player.pause();
            player.setPlayWhenReady(false);
        }
        this.channel.invokeMethod("pause", "");

    }

    /**
     * The type is stored before initPlayer runs, because initPlayer reads the static field to
     * decide whether to build anything. Switching to Vlc hides the view and releases the
     * ExoPlayer; choosing Exo, even again, shows the view and builds a fresh player.
     */
    public void setPlayerType(PlayerType type) {
        PlayerController.playerType = type;
        if(type != PlayerType.Vlc) {
            showPlayerView();
        }
        else {
            this.hidePlayerView();
        }
        initPlayer();
    }
}
