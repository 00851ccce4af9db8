package com.beltatia.platform.services.purchases.flexion

object FlexionSdk {

    private const val MISSING_SDK_MESSAGE =
        "Flexion store selected, but com.flexionmobile:sdk is not in the app. " +
            "Unity: add UNITY_FLEXION to the Android scripting defines. " +
            "Native: add implementation 'com.flexionmobile:sdk:3.3.0'."

    private const val ENTRY_CLASS_NAME = "com.flexionmobile.fdk.FLX"

    /** Fails fast with install guidance if the Flexion SDK is not on the given classloader's classpath. */
    fun requireAvailable(classLoader: ClassLoader?) {
        try {
            // initialize=false only checks that the class is present without running its static
            // initializers; a null loader means the bootstrap loader, which will not see app
            // classes.
            Class.forName(ENTRY_CLASS_NAME, false, classLoader)
        } catch (e: ClassNotFoundException) {
            throw IllegalStateException(MISSING_SDK_MESSAGE, e)
        }
    }
}
