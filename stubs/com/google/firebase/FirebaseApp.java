// Stand-in for Firebase's com.google.firebase.FirebaseApp (not on Maven Central): only the member the project
// calls. Firebase is never started on this host, so no app is listed.
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class FirebaseApp {
    public static List<FirebaseApp> getApps(Context context) {
        return Collections.emptyList();
    }
}
