/*
 * Picks the first analytics stack wrapper that can be constructed and fully linked against the
 * app's classpath. build walks the attempts in order, and touchVendorApi probes each new wrapper
 * so that missing vendor classes or methods fail right away. A missing stack is skipped, a stack
 * whose initializer fails aborts the build at once, and any other linkage error is recorded per
 * stack. If no attempt succeeds, a recorded PLATFORM failure is reported first, then TOPAZ, and
 * otherwise a no-stack error.
 */
package adsmanager.core.api

import adsmanager.core.legacy.TFGLegacyWrapper
import adsmanager.core.platform.WLPPlatformWrapper

import android.app.Activity

class PlatformWrapperBuilder {

    companion object {
        internal class StackAttempt(
            val stack: String,
            val factory: (Activity) -> IPlatformWrapper,
        )

        /**
         * The order matters: TOPAZ is tried before PLATFORM, so an app that links both gets the
         * TOPAZ wrapper.
         */
        internal val defaultAttempts = listOf(
            StackAttempt("TOPAZ") { TFGLegacyWrapper(it) },
            StackAttempt("PLATFORM") { WLPPlatformWrapper(it) },
        )

        fun build(activity: Activity): IPlatformWrapper =
            build(activity, defaultAttempts)

        /**
         * Takes the attempt list as a parameter; the public overload passes defaultAttempts.
         */
        internal fun build(
            activity: Activity,
            attempts: List<StackAttempt>,
        ): IPlatformWrapper {
            // Keyed by stack label; the checks below look up keys explicitly, so entry order never
            // decides which error is thrown.
            val pinFailures = linkedMapOf<String, LinkageError>()
            for (attempt in attempts) {
                try {
                    val wrapper = attempt.factory(activity)
                    // NoClassDefFoundError and ExceptionInInitializerError are both LinkageError
                    // subclasses, so they must be caught before the general LinkageError branch.
                    touchVendorApi(wrapper)
                    return wrapper
                } catch (e: NoClassDefFoundError) {
                    // The stack jar is absent from this app: skip to the next one in the order.
                    continue
                } catch (e: ExceptionInInitializerError) {
                    // The stack is present but failed to initialize. Binding another stack here
                    // would report this game's ads analytics to a stack it did not choose.
                    throw IllegalStateException(
                        "[WildAdsSDK] The ${attempt.stack} analytics stack is present but failed " +
                            "to initialize (${e.cause}). This is not a version problem, and the " +
                            "Ads SDK will not quietly bind a different stack and report this " +
                            "game's ads analytics somewhere it did not choose — fix that stack's " +
                            "setup.",
                        e,
                    )
                } catch (e: LinkageError) {
                    // Any other linkage error, such as NoSuchMethodError from an older vendor jar,
                    // is recorded and the loop moves on. If a later stack then builds, this record
                    // is dropped.
                    pinFailures[attempt.stack] = e
                }
            }
            // Reached only when no attempt returned. For example, TOPAZ absent (skipped, not
            // recorded) and PLATFORM hitting NoSuchMethodError ends here.
            if ("PLATFORM" in pinFailures) {
                throw IllegalStateException(
                    "[WildAdsSDK] The platform sdk on this app's classpath is older than this " +
                        "SDK supports: com.beltatia:platform must resolve to 1.55.0 or " +
                        "newer (missing: ${pinFailures["PLATFORM"]?.message}). Move the pin.",
                    pinFailures["PLATFORM"],
                )
            }
            if ("TOPAZ" in pinFailures) {
                throw IllegalStateException(
                    "[WildAdsSDK] The standalone analytics sdk on this app's classpath is older " +
                        "than this SDK supports: com.eldatec.libs:analytics must resolve to 2.0.0 or " +
                        "newer (missing: ${pinFailures["TOPAZ"]?.message}). Move the pin.",
                    pinFailures["TOPAZ"],
                )
            }
            // Every attempt was skipped as absent, or the list was empty.
            throw IllegalStateException(
                "[WildAdsSDK] No analytics stack found in this app. The Ads SDK ships " +
                    "neither: the app must declare and initialize its own analytics dependency, " +
                    "either com.beltatia:platform (>= 1.55.0) or com.eldatec.libs:analytics " +
                    "(>= 2.0.0), before constructing WildlifeAdsManager.",
            )
        }

        /**
         * Calls a few vendor methods so that linkage errors surface while building;
         * ordinary exceptions from these calls are ignored.
         */
        private fun touchVendorApi(wrapper: IPlatformWrapper) {
            // touch swallows only Exception, so an Error such as NoSuchMethodError still reaches
            // build's catch blocks.
            touch { wrapper.isFirstSession }
            touch { wrapper.firstInstallId }
            touch { wrapper.sessionCount }
            touch { wrapper.activateDateTimestamp }
        }

        /**
         * Maps a built wrapper back to its attempt label; any other implementation yields UNKNOWN.
         */
        fun analyticsStackName(wrapper: IPlatformWrapper): String = when (wrapper) {
            is WLPPlatformWrapper -> "PLATFORM"
            is TFGLegacyWrapper -> "TOPAZ"
            else -> "UNKNOWN"
        }

        /**
         * Catching Exception rather than Throwable lets linkage errors escape.
         */
        private inline fun touch(block: () -> Unit) {
            try {
                block()
            } catch (e: Exception) {
            }
        }
    }
}
