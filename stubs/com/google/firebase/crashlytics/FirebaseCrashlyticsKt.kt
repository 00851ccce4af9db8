// Stand-in for Firebase Crashlytics' Kotlin extension Firebase.crashlytics (not on Maven Central).
package com.google.firebase.crashlytics

import com.google.firebase.Firebase

val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
