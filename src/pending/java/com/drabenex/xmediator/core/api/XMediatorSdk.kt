package com.drabenex.xmediator.core.api

import android.app.Activity
import android.content.Context
import android.util.Log
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.view.LoomitDebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.DebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.internal.CoreModule
import com.weldedor.android.xmediator.core.internal.ConsentManager
import com.weldedor.android.xmediator.core.internal.SdkInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Entry point for the xMediator Android SDK.
 *
 * Use [XMediatorSdk] to initialize the SDK, configure consent, set user properties,
 * and inspect SDK readiness in application code.
 */
object XMediatorSdk {

    /**
     * Initializes the xMediator SDK.
     *
     * @param activity             The current [Activity].
     *
     * @param appKey               The application key.
     *
     * @param initSettings         The configuration ([InitSettings]) for the SDK.
     *
     * @param initCallback         Callback to receive the [InitResult] when the SDK finishes initializing.
     *
     * @param mediationCallback    Optional callback to receive [MediationResult] updates.
     *                             Defaults to a no-op.
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(
        activity: Activity,
        appKey: String,
        initSettings: InitSettings = InitSettings(),
        initCallback: (InitResult) -> Unit,
        mediationCallback: (MediationResult) -> Unit = ::ignoreMediationResult
    ) {
        // Initialization is delegated; its outcome arrives through initCallback, not as a return
        // value.
        CoreModule.sdkInitializer.value.start(activity, appKey, initSettings, initCallback, mediationCallback)
    }

    /**
     * Default for mediationCallback, so callers that omit it have every mediation result
     * discarded.
     */
    private fun ignoreMediationResult(result: MediationResult) {}

    @JvmStatic
    fun openDebuggingSuite(context: Context) {
        // The Debugging Suite needs a ready SDK; before that, this only logs an error and opens no
        // screen.
        if (CoreModule.isSdkReady().not()) {
            Log.e(
                "[XMed:DebuggingSuite]",
                "XMediator SDK is not initialized yet. Please initialize XMediator SDK before opening the Debugging Suite"
            )
            return
        }

        // The repository is initialized and marked as opened before either screen launches;
        // isLoomitScope picks which activity is shown.
        CoreModule.debuggingSuiteRepository.value.apply {
            init()
            setDebuggingSuiteOpened()
            if (isLoomitScope()) {
                LoomitDebuggingSuiteActivity.launch(context)
            } else {
                DebuggingSuiteActivity.launch(context)
            }
        }
    }

    /**
     * Returns true if the SDK has been initialized
     */
    @JvmStatic
    fun isInitialized(): Boolean {
        return CoreModule.isInitialized()
    }

    /**
     * Returns the current [ConsentInformation] known by the SDK.
     *
     * @return The current [ConsentInformation].
     */
    @JvmStatic
    fun getConsentInformation(): ConsentInformation {
        return CoreModule.consentManager.value.current()
    }

    /**
     * Provides user consent information to the SDK.
     *
     * @param information The [ConsentInformation] object containing the user's consent details.
     */
    @JvmStatic
    fun setConsentInformation(information: ConsentInformation) {
        // The update runs in a new IO coroutine, so this returns at once and getConsentInformation
        // called right after may still return the previous value.
        CoroutineScope(Dispatchers.IO).launch {
            CoreModule.consentManager.value.update(information)
        }
    }

    /**
     * Sets the user properties.
     *
     * @param properties The user properties to set.
     */
    @JvmStatic
    fun setUserProperties(properties: UserProperties) {
        // Runs in a new IO coroutine, so the properties are not yet stored when this returns.
        CoroutineScope(Dispatchers.IO).launch {
            CoreModule.userPropertiesManager.set(properties)
        }
    }

    /**
     * Reads the current value synchronously; a setUserProperties call still in flight may not be
     * reflected yet.
     */
    internal fun getUserProperties(): UserProperties {
        return CoreModule.userPropertiesManager.current
    }
}
