/*
 * Event names PlayerController sends over the channel for ending and buffering.
 */
package player;

public class PlayerEvents {
    public static String endedEvent = "ended";


    public static String startBufferingEvent = "startBuffering";

    public static String stopBufferingEvent = "stopBuffering";
}
