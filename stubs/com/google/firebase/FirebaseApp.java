// Stand-in for Firebase's com.google.firebase.FirebaseApp (not on Maven Central): only the members the project
// calls. Firebase is never started on this host, so no app is listed and initializing starts none.
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class FirebaseApp {
    public static List<FirebaseApp> getApps(Context context) {
        return Collections.emptyList();
    }

    public static FirebaseApp initializeApp(Context context) {
        return null;
    }
}
