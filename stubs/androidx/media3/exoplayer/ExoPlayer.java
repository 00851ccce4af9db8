// Stand-in for media3's androidx.media3.exoplayer.ExoPlayer (an AAR): the player type the ad-quality
// SDK's volume guard looks for in an ad; its members are the Player ones.
package androidx.media3.exoplayer;

import androidx.media3.common.Player;

public interface ExoPlayer extends Player {
}
