// Stand-in for Firebase Installations' InstallationTokenResult (not on Maven Central): the member
// the project calls.
package com.google.firebase.installations;

public abstract class InstallationTokenResult {
    public abstract String getToken();
}
