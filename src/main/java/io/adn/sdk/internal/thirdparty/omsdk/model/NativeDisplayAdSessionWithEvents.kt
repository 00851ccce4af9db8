package io.adn.sdk.internal.thirdparty.omsdk.model

import com.iab.omid.library.voodooio.adsession.AdEvents
import com.iab.omid.library.voodooio.adsession.AdSession

/**
 * Open Measurement session of a native display ad together with its ad events.
 *
 * @property adSession AdSession
 * @property adEvents AdEvents
 */
internal data class NativeDisplayAdSessionWithEvents(
    val adSession: AdSession,
    val adEvents: AdEvents
)
