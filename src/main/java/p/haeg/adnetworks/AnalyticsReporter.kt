package p.haeg.adnetworks

import android.util.Log

/** Reports an event of the SDK; until the engine core's uploader (AnalyticsReporter2) comes in, to the log. */
internal object AnalyticsReporter {
    fun report(category: LogCategory, data: String?) {
        Log.i("MibeFen", "$category $data")
    }
}
