/*
 * Holds one volatile nullable reference that threads can read without locking, plus the Lazy
 * fields for ids 3, 4 and 5, where id 5 reads id 4.
 */
package com.moloco.sdk.service_locator

import com.moloco.sdk.internal.b

internal object ServiceHolder {
    @Volatile var volatileService: b? = null

    internal val initLazy = lazy(SdkServiceLocatorLambda4(classId = 3))
    internal val cacheLazy = lazy(SdkServiceLocatorLambda4(classId = 4))
    internal val preferencesLazy = lazy(SdkServiceLocatorLambda4(classId = 5))
}
