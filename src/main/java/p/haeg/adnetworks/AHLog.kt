package p.haeg.adnetworks

import android.util.Log

/** The engine's debug log. Written from its callers. */
object AHLog {
    private const val TAG = "MibeFen"

    fun log(message: String) {
        Log.d(TAG, message)
    }
}
