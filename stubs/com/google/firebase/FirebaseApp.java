// Stand-in for Firebase's com.google.firebase.FirebaseApp (not on Maven Central): only the members the project
// and the game's Firebase setup call. No app is listed until the game starts the default one with initializeApp.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseApp {
    private static final List<FirebaseApp> APPS = new ArrayList<>();

    public static synchronized List<FirebaseApp> getApps(Context context) {
        return Collections.unmodifiableList(new ArrayList<>(APPS));
    }

    /** Starts the default app once; later calls return it. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (APPS.isEmpty()) {
            APPS.add(new FirebaseApp());
        }
        return APPS.get(0);
    }
}
