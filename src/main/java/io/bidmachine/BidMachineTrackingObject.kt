package io.bidmachine

import io.bidmachine.tracking.SessionTrackingObject

/**
 * The SDK's own tracking object, for events of the SDK rather than of an ad (crash and ANR reports).
 */
class BidMachineTrackingObject : SessionTrackingObject()
