// Stand-in for Google Play Games Services' com.google.android.gms.games.PlayersClient (not on Maven Central): the device's one Play Games player.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        return Tasks.forResult(new Player(GamesSignInClient.PLAYER_ID));
    }
}
