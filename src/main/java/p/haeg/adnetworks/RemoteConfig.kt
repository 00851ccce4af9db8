package p.haeg.adnetworks

import android.os.Bundle

/**
 * What the SDK keeps of its configuration for the dashboard: cache holds the time the block list was
 * loaded ("bdTs"), store the configuration's JSON ("config_js") once one is fetched.
 */
internal object RemoteConfig {
    val cache = Bundle()
    val store = Bundle()
}
