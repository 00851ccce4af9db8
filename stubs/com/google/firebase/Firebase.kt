// Stand-in for Firebase's Kotlin entry object com.google.firebase.Firebase (not on Maven Central): only what the
// project reaches through it (the crashlytics extension in com.google.firebase.crashlytics).
package com.google.firebase

object Firebase
