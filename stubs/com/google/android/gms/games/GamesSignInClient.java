// Stand-in for Google Play Games Services' com.google.android.gms.games.GamesSignInClient (not on Maven Central): the device has one Play Games account, always signed in; a server-side auth code names the player and the web client, and every scope asked for is granted.
package com.google.android.gms.games;

import com.google.android.gms.games.gamessignin.AuthResponse;
import com.google.android.gms.games.gamessignin.AuthScope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.List;

public final class GamesSignInClient {
    static final String PLAYER_ID = "g07000000000000000001";

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> signIn() {
        return Tasks.forResult(new AuthenticationResult(true));
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(true));
    }

    public Task<AuthResponse> requestServerSideAccess(String serverClientId, boolean forceRefreshToken, List<AuthScope> scopes) {
        return Tasks.forResult(new AuthResponse("code." + PLAYER_ID + "." + serverClientId, scopes));
    }
}
