// Stand-in for Firebase's com.google.firebase.FirebaseApp (firebase-common, not on Maven Central):
// only the members the project calls. No Firebase project is configured here, so there are no apps.
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class FirebaseApp {
    public static List<FirebaseApp> getApps(Context context) {
        return Collections.emptyList();
    }
}
