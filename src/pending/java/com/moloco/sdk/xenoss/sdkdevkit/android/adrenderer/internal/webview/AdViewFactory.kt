/*
 * Builds the Compose-hosted view that shows one ad web view. The factory class is itself a
 * ten-argument function that returns a ComposeView, and that view wraps WebViewContent in AdTheme.
 * The caller's MutableStateFlow close flag seeds a local Compose state. A launched effect then
 * copies every later change of that state back into the flow, so the flow follows the state but
 * not the other way round.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp
import com.mibefen.sdk.R
import com.google.common.base.Joiner
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.WebViewFlowProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.theme.AdTheme
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds two values fixed for the factory's lifetime: a Color that becomes the content background,
 * and a composable getter whose result, possibly null, decides whether WebViewContent shows its
 * countdown block.
 */
internal class AdViewFactory(
    private val blurRadiusInDp: Color,
    private val onNextSlideClick: @Composable () -> Function11<*, *, *, *, *, *, *, *, *, *, *, *>?
) : (
    Context,
    WebView,
    Int,
    MutableStateFlow<Boolean>,
    Function1<*, *>,
    (() -> Unit)?,
    () -> Unit,
    Joiner?,
    Dp,
    Boolean
) -> View {
    override fun invoke(
        context: Context,
        webView: WebView,
        index: Int,
        canClose: MutableStateFlow<Boolean>,
        onButtonRendered: Function1<*, *>,
        setPauseTimerRef: (() -> Unit)?,
        onCloseOrSkipButtonShown: () -> Unit,
        getTitleMarginTopDimensionSize: Joiner?,
        showCloseButtonWithDelay: Dp,
        showPageIndicator: Boolean,
    ): View {
        return ComposeView(context).apply {
            // Every view built by this factory gets the same resource id.
            id = R.id.moloco_fullscreen_ad_view_id
            setContent {
                AdTheme(false) {
                    val flowProvider = remember { WebViewFlowProvider() }
                    // Keyed on the web view, so a different WebView gets a fresh flow from the
                    // same remembered provider.
                    val webViewFlow = remember(webView) {
                        flowProvider.flowFor(webView = webView)
                    }
                    // Unkeyed, so the flow's value is read only at first composition; later writes
                    // to canClose from outside do not reach this state.
                    val canCloseState = remember {
                        mutableStateOf(value = canClose.value)
                    }
                    // Pushes changes of the local close state into the shared flow.
                    LaunchedEffect(key1 = Unit) {
                        snapshotFlow { canCloseState.value }.collect { canClose.value = it }
                    }
                    // onNextSlideClick is invoked on each recomposition, and a null result makes
                    // WebViewContent skip its countdown block.
                    WebViewContent(
                        webView = webView,
                        state = index,
                        canCloseState = canCloseState,
                        createChip = onButtonRendered,
                        onPreviousPage = setPauseTimerRef,
                        onCloseOrSkipButtonShown = onCloseOrSkipButtonShown,
                        onFrameLoad = blurRadiusInDp,
                        content = onNextSlideClick(),
                        isPremium = getTitleMarginTopDimensionSize,
                        loadingTextStringResId = showCloseButtonWithDelay,
                        blockingDownloadPopup = showPageIndicator,
                        onMenuItemClick = webViewFlow,
                    )
                }
            }
        }
    }
}
