/*
 * Exposes the SDK's static entry points: startup, configuration setters, factories for ad
 * instances, bid tokens and a debug summary. Startup moves a shared AtomicReference and
 * MutableStateFlow, both held by SdkManager.sdkInitializer, from NotInitialized through
 * Initializing to Success or Failure. Only on Success does it build a post-initialization use case
 * from Room.sdkModule and invoke it. Configuration setters write straight into the data sources of
 * sdkConfigsRepository and publisherSignalsRepository, so they do not depend on initialization.
 * Methods that need built components, such as sendPublisherSignalsEvent and getNativeAdInstance,
 * check isInitialized first and otherwise use a queueing tracker or a no-op handler.
 */
package io.adn.sdk.publisher

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log

import androidx.datastore.core.SimpleActor

import com.google.android.gms.internal.ads.zzdce

import io.adn.sdk.internal.data.repository.AppLifecycleObserver
import io.adn.sdk.internal.data.repository.InstallReferrerStorageImpl
import io.adn.sdk.internal.data.repository.RemoteDataRepositoryImpl
import io.adn.sdk.internal.di.Room
import io.adn.sdk.internal.di.initSdkComponents
import io.adn.sdk.internal.di.modules.publisherSignalsRepository
import io.adn.sdk.internal.di.modules.queueingPublisherSignalsTracker
import io.adn.sdk.internal.di.modules.sdkConfigsRepository
import io.adn.sdk.internal.domain.management.SdkManager
import io.adn.sdk.internal.domain.model.config.TcfMode
import io.adn.sdk.internal.domain.repository.InstallReferrerRepository
import io.adn.sdk.internal.domain.repository.PublisherSignalsTracker
import io.adn.sdk.internal.di.sdkComponents
import io.adn.sdk.internal.domain.handler.NativeAdHandler
import io.adn.sdk.internal.domain.handler.NoOpAdHandler
import io.adn.sdk.publisher.inappbrowser.AdnInAppBrowserLauncher
import io.bidmachine.b
import io.bidmachine.k
import io.bidmachine.l
import io.bidmachine.n

import kotlinx.coroutines.flow.MutableStateFlow

import java.util.concurrent.atomic.AtomicReference

/**
 * The main public interface for the ADN SDK.
 *
 * Use this object for application-wide configuration and to create ad instances.
 */
@Suppress("unused")
public object AdnSdk {

    /**
     * Initializes the ADN SDK with the provided [context].
     */
    @JvmStatic
    public fun initialize(context: Context, initializationCallback: AdnInitializationCallback) {
        // Below API 26 the callback gets Failure at once and the shared status is never touched,
        // so every later call on such a device takes this same path again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            initializationCallback.onCompletion(AdnInitializationStatus.Failure)
            return
        }
        val sdkInitializer = SdkManager.sdkInitializer
        @Suppress("UNCHECKED_CAST")
        val currentStatus = sdkInitializer.a_4 as AtomicReference<AdnInitializationStatus>
        // Any status other than NotInitialized means an earlier call has already run or is still
        // running. The caller gets that stored status, which may be Initializing, Success or
        // Failure, and no component is built twice.
        if (!currentStatus.compareAndSet(AdnInitializationStatus.NotInitialized, AdnInitializationStatus.Initializing)) {
            initializationCallback.onCompletion(currentStatus.get())
            return
        }

        if (n.isVerboseEnabled) {
            Log.v("[AdnSdk]", "SDK initializing...")
        }
        val initTime = System.currentTimeMillis()
        val status = AdnInitializationStatus.Initializing
        // The AtomicReference and the state flow are set together at each step, so code that polls
        // the reference and code that collects the flow see the same sequence of states.
        currentStatus.set(status)
        @Suppress("UNCHECKED_CAST")
        val statusFlow = sdkInitializer.b_3 as MutableStateFlow<AdnInitializationStatus>
        statusFlow.value = status

        // Any exception thrown by initSdkComponents is caught and mapped to Failure, so the
        // callback below fires exactly once with a terminal status instead of the exception
        // reaching the caller.
        val finalStatus = runCatching {
            initSdkComponents(context)
            AdnInitializationStatus.Success
        }.getOrElse { throwable ->
            throwable.message ?: throwable.toString()
            AdnInitializationStatus.Failure
        }

        // The terminal status is stored before the callback runs. A nested initialize call made
        // from inside onCompletion therefore returns this status instead of starting a second run.
        currentStatus.set(finalStatus)
        statusFlow.value = finalStatus
        initializationCallback.onCompletion(finalStatus)

        if (n.isVerboseEnabled) {
            Log.v("[AdnSdk]", "SDK initialization completed: $finalStatus")
        }
        val completionTime = System.currentTimeMillis()

        // Post-initialization work runs only for Success, on the calling thread, after the
        // callback has returned. On Failure nothing beyond the status update happens.
        if (finalStatus == AdnInitializationStatus.Success) {
            // Assemble the post-initialization use case and run it
            val sdkModule = Room.sdkModule
            val analyticsModule = sdkModule.analyticsModule
            // One diagnostic reporter is created here and shared by the measurement use case, the
            // playable-script use case and the post-initialization use case itself.
            val diagnosticReporter = analyticsModule.createDiagnosticReporter()
            val syncPrivacyInfoUseCase = sdkModule.useCaseModule.syncPrivacyInfoUseCase()
            val sdkSessionUseCase = k.b(Room.sdkModule.repositoryModule.sdkSessionRepository)
            val appLifecycleObserver =
                (Room.sdkModule.repositoryModule.zzr_2 as Lazy<*>).value as AppLifecycleObserver
            val appLifecycleUseCase = b.b.a(appLifecycleObserver)
            val measurementModule = Room.sdkModule
            val eventTracker = k.c(measurementModule.providerModule.eventTracker as Context, 8)
            val adMeasurementJsUseCase = l(
                eventTracker,
                measurementModule.repositoryModule.adMeasurementJsRepository,
                diagnosticReporter,
            )
            val playableRepositoryModule = Room.sdkModule.repositoryModule
            val playableTrackingScriptUseCase = l(
                playableRepositoryModule.remoteInitConfigRepository,
                playableRepositoryModule.playableTrackingScriptRepository,
                diagnosticReporter,
            )
            val referrerRepositoryModule = Room.sdkModule.repositoryModule
            val installReferrerUseCase = l(
                (referrerRepositoryModule.zze as Lazy<*>).value as InstallReferrerRepository,
                (referrerRepositoryModule.zzl as Lazy<*>).value as RemoteDataRepositoryImpl,
                (referrerRepositoryModule.zzf as Lazy<*>).value as InstallReferrerStorageImpl,
            )
            val storageRepository = sdkModule.repositoryModule.storageRepository
            val configRepository = sdkConfigsRepository
            val remoteInitConfigUseCase = k.b(Room.sdkModule.repositoryModule.remoteInitConfigRepository)
            val publisherSignalsTracker = analyticsModule.publisherSignalsTracker
            // zzdce takes its eleven dependencies by position. Two arguments of the same type that
            // are swapped would still compile but would be wired wrongly, so keep this order.
            val postInitializationUseCase = zzdce(
                syncPrivacyInfoUseCase,
                sdkSessionUseCase,
                appLifecycleUseCase,
                adMeasurementJsUseCase,
                playableTrackingScriptUseCase,
                installReferrerUseCase,
                storageRepository,
                configRepository,
                remoteInitConfigUseCase,
                publisherSignalsTracker,
                diagnosticReporter,
            )
            // invoke runs only once per process through this path, because the status check above
            // stops any later initialize call before it gets here.
            postInitializationUseCase.invoke()
        }
    }

    /**
     * Returns `true` if the SDK has been successfully initialized using [initialize].
     */
    @JvmStatic
    public fun isInitialized(): Boolean = SdkManager.isInitialized

    /**
     * Returns the current version of the ADN SDK.
     */
    @JvmStatic
    public fun getVersion(): String = "4.30.0"

    /**
     * Sets test mode for development and debugging.
     */
    @JvmStatic
    public fun setTestMode(isTesting: Boolean) {
        // Writes go directly to the shared config data source with no initialization check, so
        // this setter may be called before or after initialize.
        sdkConfigsRepository.dataSource.isTestMode = isTesting
    }

    /**
     * Sets the mediation type.
     */
    @JvmStatic
    public fun setMediationType(mediationType: AdnMediationType) {
        sdkConfigsRepository.dataSource.mediationType = mediationType
    }

    /**
     * Sets the publisher signals as JSON string.
     */
    @JvmStatic
    public fun setPublisherSignals(jsonString: String) {
        // Only the JSON form is replaced here; the key-value map filled by the other
        // setPublisherSignals overload is left as it is.
        publisherSignalsRepository.dataSource.signalsJson = jsonString
    }

    /**
     * Sends a publisher signals event to be tracked with the next analytics processing.
     *
     * If the SDK is not yet initialized, the event is handed to a queueing tracker.
     *
     * @param eventJson The publisher signals event data as a JSON string.
     */
    @JvmStatic
    public fun sendPublisherSignalsEvent(eventJson: String) {
        // Before initialization the analytics module is not touched at all; events go to
        // queueingPublisherSignalsTracker instead.
        val publisherSignalsTracker: PublisherSignalsTracker = if (isInitialized()) {
            Room.sdkModule.analyticsModule.publisherSignalsTracker
        } else {
            queueingPublisherSignalsTracker
        }
        publisherSignalsTracker.submit(eventJson)
    }

    /**
     * Sets the publisher signals context.
     */
    @JvmStatic
    public fun setPublisherSignalsContext(signalsContext: String) {
        val repository = publisherSignalsRepository
        repository.dataSource.signalsContext = signalsContext
        // The cached context JSON is set to null after the new context is stored, so the
        // repository keeps no cached copy of the previous context.
        repository.cachedSignalsContextJson = null
    }

    /**
     * Accepts the mute state of ads; the state is currently not applied.
     */
    @JvmStatic
    public fun setAdsMuted(muted: Boolean) {
        sdkConfigsRepository.dataSource
    }

    /**
     * Sets the publisher signals as key-value pairs.
     */
    @JvmStatic
    public fun setPublisherSignals(signals: Map<String, Any>) {
        // putAll merges rather than replaces: keys given here overwrite existing entries, other
        // stored keys remain, and an empty map changes nothing.
        publisherSignalsRepository.dataSource.signalsMap.putAll(signals)
    }

    /**
     * Sets the state of the verbose logging.
     */
    @JvmStatic
    public fun setVerbose(isVerbose: Boolean) {
        n.isVerboseEnabled = isVerbose
    }

    /**
     * Sets custom SDK parameters.
     */
    @Suppress("KDocUnresolvedReference")
    @JvmStatic
    public fun setSdkParameter(key: String, value: Any) {
        val dataSource = sdkConfigsRepository.dataSource
        val sdkParameters = dataSource.sdkParameters
        // Only two keys are recognized. Unknown keys, and known keys given a value of the wrong
        // type, are ignored with no error.
        when (key) {
            "enable_self_attribution_tracking" -> {
                if (value is Boolean) {
                    sdkParameters.isSelfAttributionTrackingEnabled = value
                }
            }
            "tcf_mode" -> {
                // tcf_mode accepts an Int or a numeric String. For example, "2" becomes 2, while
                // "abc" or a Double gives null and leaves the current mode unchanged.
                val number: Int? = when (value) {
                    is Int -> value
                    is String -> value.toIntOrNull()
                    else -> null
                }
                // Only a value that does not parse is rejected. A parsed number such as 99, which
                // matches no TcfMode key, still replaces the current mode.
                if (number != null) {
                    // Unknown keys fall back to the enabled mode
                    sdkParameters.tcfMode = TcfMode.entries.firstOrNull { it.key == number } ?: TcfMode.Enabled
                }
            }
        }
    }

    /**
     * Fetches a bid token for the specified ad placement.
     *
     * @param adPlacement The ad placement (Interstitial, Rewarded, or Native).
     * @param callback The callback to receive the bid token result.
     */
    @JvmStatic
    public fun getBidToken(adPlacement: AdnAdPlacement, callback: AdnBidTokenCallback) {
        // On API 26 and above, a SimpleActor built with the shared sdkInitializer performs the
        // fetch. Below that level the callback completes at once and nothing is fetched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val bidTokenHandler = SimpleActor(adPlacement, callback, SdkManager.sdkInitializer)
            bidTokenHandler.fetch()
        } else {
            callback.onComplete("")
        }
    }

    /**
     * Returns an [AdnFullscreenAd] instance that manages the full lifecycle of an Interstitial ad.
     *
     * @param activity The hosting activity.
     * @param listener The callback listener for ad events.
     *
     * @see [AdnFullscreenAd]
     */
    @JvmStatic
    public fun getInterstitialAdInstance(activity: Activity, listener: AdnFullscreenAdListener): AdnFullscreenAd {
        // The two fullscreen factories differ only in the placement they pass to
        // SdkManager.getFullscreenAdInstance.
        return SdkManager.getFullscreenAdInstance(
            AdnAdPlacement.INTERSTITIAL,
            activity,
            listener,
        )
    }

    /**
     * Returns an [AdnFullscreenAd] instance that manages the full lifecycle of a Rewarded ad.
     *
     * @param activity The hosting activity.
     * @param listener The callback listener for ad events.
     *
     * @see [AdnFullscreenAd]
     */
    @JvmStatic
    public fun getRewardedAdInstance(activity: Activity, listener: AdnFullscreenAdListener): AdnFullscreenAd {
        return SdkManager.getFullscreenAdInstance(
            AdnAdPlacement.REWARDED,
            activity,
            listener,
        )
    }

    /**
     * Returns an [AdnNativeAd] instance that manages the full lifecycle of a Native ad.
     *
     * @param activity The hosting activity.
     * @param listener The callback listener for ad events.
     * @param inAppBrowserLauncher Optional custom in-app browser launcher.
     *
     * @see [AdnNativeAd]
     */
    @JvmStatic
    public fun getNativeAdInstance(
        activity: Activity,
        listener: AdnNativeAdListener,
        inAppBrowserLauncher: AdnInAppBrowserLauncher? = null,
    ): AdnNativeAd {
        // When the SDK is not initialized, a NoOpAdHandler is returned, so callers always get a
        // usable AdnNativeAd. The listener and the browser launcher are set on either kind.
        val adHandler: AdnNativeAd = if (isInitialized()) {
            val sdkModule = Room.sdkModule
            // Each native ad gets its own diagnostic reporter, tagged NATIVE before it is handed
            // to the bid-fetch use case and to the handler, so reports from both carry that
            // placement.
            val diagnosticReporter = sdkModule.analyticsModule.createDiagnosticReporter().apply {
                updateAdPlacement(AdnAdPlacement.NATIVE)
            }
            val fetchBidResponseUseCase = sdkModule.fetchBidResponseUseCase(
                sdkModule.repositoryModule.bidFetcherRepository,
                diagnosticReporter
            )
            val adLoaderModule = sdkModule.adLoaderModule

            NativeAdHandler(
                activity,
                fetchBidResponseUseCase,
                k.b(adLoaderModule.nativeAdLoader),
                b.b.a(adLoaderModule.nativeAdLoader),
                diagnosticReporter
            )
        } else {
            NoOpAdHandler()
        }
        // Both properties are assigned after construction on both branches, so the same wiring
        // applies whether a real or a no-op handler was created.
        adHandler.listener = listener
        adHandler.inAppBrowserLauncher = inAppBrowserLauncher
        return adHandler
    }

    /**
     * Returns a text summary of the SDK state for debugging.
     */
    @JvmStatic
    public fun logSdkDebugInfo(): String {
        val publisherSignals = publisherSignalsRepository.dataSource
        val configRepository = sdkConfigsRepository
        val isInitialized = isInitialized()

        // Config values and signals are read from the data sources directly, so they are printed
        // even before initialization. Privacy info is added only once the SDK is initialized.
        return buildString {
            appendLine("===== ADN SDK INFO =====")
            appendLine("SDK Version: ${getVersion()}")
            if (isInitialized) {
                appendLine("Initialization: SUCCESS")
                // sdkComponents() is reached only on the initialized branch, so the privacy
                // repository is never requested before startup has succeeded.
                appendLine("Privacy Info: ${sdkComponents().repositoryModule.privacyRepository.privacyDataSource.cached}")
            } else {
                appendLine("Initialization: NOT INITIALIZED")
            }

            // Configuration info
            val configData = configRepository.dataSource
            appendLine("Mediation Type: ${configData.mediationType}")
            appendLine("Test Mode Enabled: ${configData.isTestMode}")
            appendLine("TCF Mode: ${configData.sdkParameters.tcfMode}")
            appendLine("Self Attribution Enabled: ${configData.sdkParameters.isSelfAttributionTrackingEnabled}")

            // Publisher signals
            appendLine("Publisher Signals (JSON): ${publisherSignals.signalsJson}")
            // Each map entry becomes its own line, in the map's iteration order. An empty map adds
            // no lines between the JSON line and the closing line.
            publisherSignals.signalsMap.forEach { (key, value) ->
                appendLine("Publisher Signal [$key]: $value")
            }

            appendLine("========================")
        }
    }
}
