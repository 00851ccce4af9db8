// Stand-in for Firebase Installations' FirebaseInstallations (firebase-installations, not on Maven
// Central): only the members the project calls. There is no Firebase backend here, so a token
// request completes at once as failed.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        return Tasks.forException(new IllegalStateException("No Firebase Installations here."));
    }
}
