/*
 * Playback backends; the setPlayer call maps "vlc" to Vlc, everything else to Exo.
 */
package player;

public enum PlayerType {
    Exo,
    Vlc
}
