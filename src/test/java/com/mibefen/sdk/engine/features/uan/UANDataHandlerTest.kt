package com.mibefen.sdk.engine.features.uan

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import p.haeg.adnetworks.LocalStore

/** The ads the SDK could not monitor, kept one row a kind with its count until they are sent. */
@RunWith(RobolectricTestRunner::class)
class UANDataHandlerTest {
    @Test
    fun eachKindIsCountedAndTheSentOnesAreRemoved() = runBlocking {
        LocalStore.initialize(RuntimeEnvironment.getApplication())
        val mismatch = UANData(UANFailureReason.VERSION_MISMATCH, "max 12", 1, "12.0.0", 2, timestamp = 100)
        val ignored = UANData(UANFailureReason.PUBLISHER_ADNETWORK_IGNORE, "levelplay", 2, "8.1.0", 3, timestamp = 200)
        UANDataHandler.createOrUpdateUAN(mismatch)
        UANDataHandler.createOrUpdateUAN(ignored)
        UANDataHandler.createOrUpdateUAN(mismatch.copy(timestamp = 300))

        // the same kind again raises its count; the oldest first
        val stored = UANDataHandler.fetchAllUANEvents()
        assertEquals(listOf(ignored, mismatch.copy(quantity = 2, timestamp = 300)), stored)

        // a kind of another network version is a kind of its own
        UANDataHandler.createOrUpdateUAN(mismatch.copy(adNetworkVersion = "12.1.0", timestamp = 400))
        UANDataHandler.removeUANEvents(stored)
        assertEquals(listOf(mismatch.copy(adNetworkVersion = "12.1.0", timestamp = 400)), UANDataHandler.fetchAllUANEvents())
    }
}
