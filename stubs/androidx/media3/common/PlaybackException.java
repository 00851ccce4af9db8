// Stand-in for media3's androidx.media3.common.PlaybackException (an AAR): a type the player's listener
// events name; no member is called.
package androidx.media3.common;

public class PlaybackException extends Exception {
}
