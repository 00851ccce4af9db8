/*
 * Holds five utility Lazy values, with typed getters for the J and D ones, plus a helper that
 * builds a new CredentialProviderFactory on every call.
 */
package com.moloco.sdk.service_locator

import androidx.credentials.CredentialProviderFactory
import com.moloco.sdk.internal.D
import com.moloco.sdk.internal.services.J
import okhttp3.internal.HostnamesKt

internal object UtilityLocator {

    internal val utilityOneLazy = lazy(SdkServiceLocatorLambda4(classId = 8))
    internal val utilityTwoLazy = lazy(SdkServiceLocatorLambda4(classId = 9))
    /**
     * Factory id 10 also feeds EventLocator and the init cache (id 4) as their d service.
     */
    internal val utilityThreeLazy = lazy(SdkServiceLocatorLambda4(classId = 10))
    internal val utilityFourLazy = lazy(SdkServiceLocatorLambda4(classId = 11))
    internal val utilityFiveLazy = lazy(SdkServiceLocatorLambda4(classId = 12))


    internal fun createCredentialProviderFactory(): CredentialProviderFactory =
        CredentialProviderFactory(HostnamesKt.a(null), 0.toByte())

    internal fun getJService() = utilityOneLazy.value as J
    internal fun getDService() = utilityFourLazy.value as D

}
