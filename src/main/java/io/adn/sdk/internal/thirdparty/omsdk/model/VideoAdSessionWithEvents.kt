package io.adn.sdk.internal.thirdparty.omsdk.model

import com.iab.omid.library.voodooio.adsession.AdEvents
import com.iab.omid.library.voodooio.adsession.AdSession
import com.iab.omid.library.voodooio.adsession.media.MediaEvents

/**
 * Open Measurement session of a video ad together with its ad and media events.
 *
 * @property adSession AdSession
 * @property adEvents AdEvents
 * @property mediaEvents MediaEvents
 */
internal data class VideoAdSessionWithEvents(
    val adSession: AdSession,
    val adEvents: AdEvents,
    val mediaEvents: MediaEvents
)
