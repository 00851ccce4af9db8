/*
 * Binds the VAST click-through parser to the rewarded format, on Dispatchers.Default unless
 * another dispatcher is passed.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class RewardedCoroutineAdapter(
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : VastClickThroughParser(
    adFormat = AdFormat.REWARDED,
    dispatcher = dispatcher
)
