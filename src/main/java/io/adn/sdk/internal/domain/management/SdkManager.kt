package io.adn.sdk.internal.domain.management

import com.moloco.sdk.acm.services.g
import io.adn.sdk.publisher.AdnInitializationStatus
import java.util.concurrent.atomic.AtomicReference

internal abstract class SdkManager {
    companion object {
        @JvmField
        val sdkInitializer: g = g(12)

        /**
         * Only Success counts. A Failure status is treated like one that has not yet finished.
         */
        @JvmStatic
        val isInitialized: Boolean
            get() = ((sdkInitializer.a_4 as AtomicReference<*>).get() == AdnInitializationStatus.Success)
    }
}
