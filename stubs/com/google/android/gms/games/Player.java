// Stand-in for Google Play Games Services' com.google.android.gms.games.Player (not on Maven Central): the signed-in player, by id.
package com.google.android.gms.games;

public final class Player {
    private final String playerId;

    Player(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
