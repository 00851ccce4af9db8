/*
 * The constructor only stores its inputs, and execute applies them in a fixed order: analytics,
 * the q configuration, the BMIFV TTL counters, the restriction mode, then the crash and ANR
 * trackers. Failures inside the analytics step are swallowed so the later steps still run. Errors
 * in the other steps are not caught.
 */
package p.haeg.adnetworks

import android.content.Context
import com.explorestack.protobuf.Struct
import io.bidmachine.AnrTracker
import io.bidmachine.BidMachineSharedPreferenceKt
import io.bidmachine.CrashTracker
import io.bidmachine.Executable
import io.bidmachine.analytics.AnalyticsConfig
import io.bidmachine.analytics.BidMachineAnalytics
import io.bidmachine.analytics.MonitorConfig
import io.bidmachine.analytics.ReaderConfig
import io.bidmachine.protobuf.InitResponse
import io.bidmachine.protobuf.sdk.Configuration
import io.bidmachine.util.putIntOrRemove
import io.bidmachine.util.putStringOrRemove
import io.bidmachine.util.remove

/**
 * Applies an init response: analytics configuration, BMIFV session TTL and the stored restriction mode.
 */
internal class BidMachineInitExecutable(
    sdk: io.bidmachine.k,
    currentSessionId: String,
    response: InitResponse,
    initResponseSessionId: String,
    restrictionMode: Int,
) : Executable {
    private val sdk: io.bidmachine.k = sdk
    private val currentSessionId: String = currentSessionId
    private val response: InitResponse = response
    private val initResponseSessionId: String = initResponseSessionId
    private val restrictionMode: Int = restrictionMode

    override fun execute(arg: Any?) {
        // Any argument that is not a Context, null included, throws before any step runs.
        val context: Context = arg as Context
        run {
            try {
                // Analytics is configured only when the response carries the V2 analytic config,
                // and any Throwable in this block is discarded.
                if (response.hasSdkAnalyticConfigV2()) {
                    val sdkConfig: Configuration =
                        response.getSdkAnalyticConfigV2()

                    val monitors: List<MonitorConfig> =
                        sdkConfig.getMonitorsList().map { io.bidmachine.p_2.a(it) }

                    val readers: List<ReaderConfig> =
                        sdkConfig.getReadersList().map { io.bidmachine.p_2.a(it) }

                    val privateExtras: Struct = response.getExtras()
                        .getPrivate()

                    val bpk: String = sdkConfig.getBpk().value

                    val analyticsConfig = AnalyticsConfig(
                        initResponseSessionId,
                        monitors,
                        readers,
                        bpk,
                        privateExtras,
                    )
                    BidMachineAnalytics.configure(context, analyticsConfig)
                    // If the response belongs to another session, analytics is configured a second
                    // time under the current session id with the same monitors, readers, bpk and
                    // extras.
                    if (currentSessionId != initResponseSessionId) {
                        BidMachineAnalytics.configure(
                            context,
                            AnalyticsConfig(
                                currentSessionId,
                                monitors,
                                readers,
                                bpk,
                                privateExtras,
                            ),
                        )
                    }
                }
            } catch (ignore: Throwable) {
            }
        }
        sdk.q.configure(context, response)
        // Writes happen only when the clamped TTL differs from the last one. For example, last 5
        // and new 3 lowers the stored remaining count by 2, and a new BMIFV is generated if that
        // count is then at or below 0. Last 3 and new 5 raises it by 2. Last 0 and new 4 sets it
        // to 4.
        val newTtl: Int = response.getBmifvTtlSessions()
        val bmIfvState = sdk.o_2
        val lastTtl = bmIfvState.b
        // A negative TTL from the response counts as 0.
        val preparedTtl = maxOf(newTtl, 0)
        if (preparedTtl != lastTtl) {
            bmIfvState.b = preparedTtl
            if (preparedTtl > 0) {
                if (lastTtl == 0) {
                    BidMachineSharedPreferenceKt.setBMIFVTtlSessionCountRemaining(context, preparedTtl)
                } else if (preparedTtl < lastTtl) {
                    BidMachineSharedPreferenceKt.decreaseBMIFVTtlSessionCountRemaining(
                        context,
                        lastTtl - preparedTtl,
                    )
                    if (preparedTtl > 0 &&
                        BidMachineSharedPreferenceKt.getBMIFVTtlSessionCountRemaining(context) <= 0
                    ) {
                        bmIfvState.c = BidMachineSharedPreferenceKt.generateBMIFV(context, preparedTtl)
                    }
                } else {
                    BidMachineSharedPreferenceKt.increaseBMIFVTtlSessionCountRemaining(
                        context,
                        preparedTtl - lastTtl,
                    )
                }
            } else {
                // A TTL of 0 forces the remaining count to 0 whatever was stored before.
                BidMachineSharedPreferenceKt.setBMIFVTtlSessionCountRemaining(context, 0)

            }
            // The last TTL is recorded only when it changed.
            BidMachineSharedPreferenceKt.setLastBMIFVTtlSessionCount(context, preparedTtl)
        }
        // restrictionMode holds the mode's ordinal + 1; 0 means no mode.
        if (restrictionMode == 0) {
            io.bidmachine.n.F(context).remove("restriction_mode")
        } else {
            io.bidmachine.n.F(context)
                .putIntOrRemove(
                    "restriction_mode",
                    restrictionMode - 1,
                )
        }
        // Mode value 1, which is stored as ordinal 0, also writes null for the "ua" key.
        if (restrictionMode == 1) {
            io.bidmachine.n.F(context).putStringOrRemove("ua", null)
        }
        // Both trackers receive the same crash signal config, and the crash tracker goes first.
        CrashTracker.reportAndInit(context, response.getCrashSignalConfig())
        AnrTracker.initAndReport(context, response.getCrashSignalConfig())
    }
}
