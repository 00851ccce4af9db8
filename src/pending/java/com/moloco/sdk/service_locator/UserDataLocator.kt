/*
 * Exposes the preferences-backed object built by factory id 17.
 */
package com.moloco.sdk.service_locator

internal object UserDataLocator {
    internal val userDataLazy = lazy(SdkServiceLocatorLambda4(classId = 17))
}
