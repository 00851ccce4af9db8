// Stand-in for Google Play Games Services' com.google.android.gms.games.gamessignin.AuthScope (not on Maven Central): the scopes a server-side access can ask for.
package com.google.android.gms.games.gamessignin;

public enum AuthScope {
    EMAIL,
    PROFILE,
    OPEN_ID
}
