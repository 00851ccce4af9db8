// Stand-in for Firebase Installations' FirebaseInstallations (firebase-installations, not on Maven
// Central): only the members the project calls. There is no Firebase backend here: this installation's
// token is made on the device once a process, and a request completes at once with it.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    private String token;

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        if (token == null) {
            token = "fis." + UUID.randomUUID();
        }
        String issued = token;
        return Tasks.forResult(new InstallationTokenResult() {
            @Override
            public String getToken() {
                return issued;
            }
        });
    }
}
