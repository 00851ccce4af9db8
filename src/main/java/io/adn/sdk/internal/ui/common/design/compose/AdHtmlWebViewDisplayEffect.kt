/*
 * Prepares a loaded MRAID controller for display and then reports it displayed. It copies the
 * redirection strategy onto the controller and stops unless loading succeeded. It then wires the
 * web view's gesture handler to the controller's click, tap and swipe methods, and starts two
 * collections in the controller's scope that feed web view client events and playable analytics
 * events back into the controller. Only then does it emit Displayed.
 */
package io.adn.sdk.internal.ui.common.design.compose

import android.content.Context

import com.google.android.gms.internal.ads.zzade
import com.vungle.ads.internal.`n1$$ExternalSyntheticLambda0`

import io.adn.sdk.internal.domain.model.ad.RedirectionStrategy
import io.adn.sdk.internal.ui.common.mraid.MraidControllerEvent
import io.adn.sdk.internal.ui.common.mraid.MraidControllerImpl
import io.adn.sdk.internal.ui.common.mraid.MraidWebView
import io.adn.sdk.internal.ui.common.mraid.PlayableAnalyticsBridge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.takeWhile

internal class AdHtmlWebViewDisplayEffect(
    private val controller: MraidControllerImpl,
    private val redirectionStrategy: RedirectionStrategy,
) : suspend () -> Unit {
    public override suspend operator fun invoke() {
        // Set before the load check, so the strategy is applied even when the method returns
        // early.
        controller.redirectionStrategy = redirectionStrategy
        val loadResult: Result<Unit>? = controller.loadResult
        // A null result and a failed result both return here, so neither gets listeners,
        // collections or a Displayed event.
        if (loadResult?.takeIf { it.isSuccess } == null) {
            return
        }
        val webView: MraidWebView? = controller.mraidWebView
        if (webView != null) {
            val onWebViewClick = controller::onWebViewClick
            val onUserTap = controller::onUserTap
            val onUserSwipe = controller::onUserSwipe
            // The gesture handler is created once and attached as the touch listener
            if (webView.gestureHandler == null) {
                val context: Context = webView.context
                val handler: zzade = zzade(context, 4)
                webView.setOnTouchListener(`n1$$ExternalSyntheticLambda0`(handler, 5))
                webView.gestureHandler = handler
            }
            // Callbacks are assigned on every run, even when the handler already existed, so they
            // always point at this controller.
            val gestureHandler: zzade? = webView.gestureHandler
            if (gestureHandler != null) {
                gestureHandler.zza = onWebViewClick
                gestureHandler.zzc = onUserTap
                gestureHandler.zzd = onUserSwipe
            }
        }
        // If the bridge's value is not an MraidWebView, no client events are collected.
        val bridgeWebView: MraidWebView? = controller.mraidBridge.rz as? MraidWebView
        val clientFlow = bridgeWebView?.mraidWebViewClient?.event
        val scope: CoroutineScope = controller.scope
        // takeWhile ends collection at the first event the handler returns false for; launchIn
        // starts it without suspending.
        clientFlow?.takeWhile { controller.handleWebViewEvent(it) }?.launchIn(scope)
        val bridge: PlayableAnalyticsBridge? = controller.playableAnalyticsBridge
        val analyticsFlow = bridge?.event
        analyticsFlow?.takeWhile { controller.handlePlayableAnalyticsEvent(it) }?.launchIn(scope)
        controller.emitEvent(MraidControllerEvent.Displayed)
    }
}
