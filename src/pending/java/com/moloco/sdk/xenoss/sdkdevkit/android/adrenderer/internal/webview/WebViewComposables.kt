/*
 * Composes full-screen ad screens that host an AdViewFactory view inside AndroidView, plus the
 * layout that view renders. Each screen keeps a MutableStateFlow close flag, which starts true
 * only when the index argument is 0, and the close lambda handed to the factory calls onClose only
 * while that flag is true. In WebViewContent the countdown callback sets the local state to true,
 * and AdViewFactory copies that state into the same flow, which is how closing becomes possible.
 * The MRAID variant also switches what it shows based on the view model's current screen.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.app.Activity
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.BundleKt
import com.google.common.base.Joiner
import com.moloco.sdk.service_locator.ServiceLocator
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.WebViewOptions
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidWebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdvertisingPolicyContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.Countdown
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdViewModel
import io.bidmachine.internal.B
import io.bidmachine.n
import kotlin.ResultKt
import kotlin.collections.SetsKt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Hosts a single web view with no screen switching, and passes false as the last factory argument
 * where the MRAID screen passes true.
 */
@Composable
internal fun Activity.WebViewScreen(
    webView: WebView,
    index: Int,
    onButtonRendered: Function1<*, *>,
    onClose: () -> Unit,
    adWebViewRenderer: AdViewFactory,
    webViewOptions: Joiner?,
    onCloseOrSkipButtonShown: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // Keyed on index: a value of 0 allows closing at once, and any other value keeps closing
        // locked until the countdown callback flips the flag.
        val flow: MutableStateFlow<Boolean> = remember(index) {
            MutableStateFlow(value = index == 0)
        }
        // AndroidView calls the factory once, when the view is first created, so later changes to
        // these arguments do not rebuild the ComposeView.
        AndroidView(
            factory = {
                adWebViewRenderer(
                    it,
                    webView,
                    index,
                    flow,
                    onButtonRendered,
                    { if (flow.value) onClose() },
                    onCloseOrSkipButtonShown,
                    webViewOptions,
                    closeButtonPadding,
                    false
                )
            }
        )
        BackHandler(enabled = false) {
            if (flow.value) onClose()
        }
        B.a(this@WebViewScreen)
    }
}

@Composable
internal fun Activity.MraidAdContainerScreen(
    viewModel: AdViewModel,
    webView: MraidWebView,
    isSkipOnLastSlide: Int,
    onButtonRendered: Function1<*, *>,
    onClose: () -> Unit,
    adWebViewRenderer: AdViewFactory,
    getTitleMarginTopDimensionSize: Joiner?,
    overlayContent: Function11<*, *, *, *, *, *, *, *, *, *, *, *>?,
    screenContent: ComposableLambda?,
    onCloseOrSkipButtonShown: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.Black)
            .testTag("MraidAdContainerScreen")
    ) {
        val flow: MutableStateFlow<Boolean> = remember(isSkipOnLastSlide) {
            MutableStateFlow(value = isSkipOnLastSlide == 0)
        }
        // Holds the view model's current screen, collected as state so that each change recomposes
        // the Crossfade.
        val canClose by viewModel.currentScreen.collectAsState()

        // Animates between screens; Hidden, Inactive and a null screen draw nothing, so only the
        // black background shows for them.
        Crossfade(targetState = canClose) { screen ->
            when (screen) {
                is AdState.Screen.Hidden -> {}
                is AdState.Screen.Inactive -> {}
                is AdState.Screen.WithContent -> {
                    ResultKt.a(screen.content, null, null, Modifier.fillMaxSize())
                }
                is AdState.Screen.WebContent -> {
                    // Only web content hosts the factory view, and it does so with the MRAID web
                    // view and true as the last argument.
                    AndroidView(
                        factory = { context ->
                            adWebViewRenderer(
                                context,
                                webView,
                                isSkipOnLastSlide,
                                flow,
                                onButtonRendered,
                                { if (flow.value) onClose() },
                                { onCloseOrSkipButtonShown() },
                                getTitleMarginTopDimensionSize,
                                closeButtonPadding,
                                true
                            )
                        }
                    )
                }
                null -> {}
            }
        }

        BundleKt.a(viewModel, canClose, screenContent, overlayContent)

        BackHandler(enabled = false) {
            if (flow.value) {
                onClose()
            }
        }

        B.a(this@MraidAdContainerScreen)
    }
}

/**
 * Passed through the factory into WebViewContent, where it pads the advertising policy link away
 * from the bottom start corner.
 */
private val closeButtonPadding: Dp = 12.dp

/**
 * Stacks layers in a Box over the given background color: a call taking the web view and options,
 * a countdown block shown only when content is non-null, and the advertising policy link. In this
 * function, the only write to canCloseState is the callback handed to the countdown block.
 */
@Composable
internal fun WebViewContent(
    webView: WebView,
    state: Int,
    canCloseState: MutableState<Boolean>,
    createChip: Function1<*, *>,
    onPreviousPage: (() -> Unit)?,
    onCloseOrSkipButtonShown: () -> Unit,
    modifier: Modifier = Modifier,
    onFrameLoad: Color,
    content: Function11<*, *, *, *, *, *, *, *, *, *, *, *>?,
    isPremium: WebViewOptions?,
    loadingTextStringResId: Dp,
    blockingDownloadPopup: Boolean,
    onMenuItemClick: Flow<Boolean>,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                color = onFrameLoad
            )
    ) {
        SetsKt.a(webView, Modifier.fillMaxSize(), isPremium)

        if (content != null) {
            // A negative delay counts as no delay.
            val selectedWidth = remember(state) { Countdown(maxOf(a = state, b = 0).toUInt()) }
            // Reading the value here subscribes this composable, so flipping the flag recomposes
            // it and passes the new value on.
            val cornerRadius = canCloseState.value
            // Keyed on the state object and the callback, so the same lambda survives
            // recompositions; running it sets the flag that AdViewFactory copies into the shared
            // flow, which enables close.
            val createData = remember(canCloseState, onCloseOrSkipButtonShown) {
                {
                    canCloseState.value = true
                    onCloseOrSkipButtonShown()
                }
            }

            n.a(
                selectedWidth,
                cornerRadius,
                createData,
                onPreviousPage,
                createChip,
                content,
                blockingDownloadPopup,
                onMenuItemClick
            )
        }

        // Advertising policy link in the bottom start corner
        val policyModifier = Modifier
            .align(alignment = Alignment.BottomStart)
            .padding(loadingTextStringResId)
        val networkInfo = ServiceLocator.UiModule.urlOpener()
        val privacyUrl = "https://cdn.example/ad-sdk/advertising-policy.html"
        // Remembering the lambda against the opener and the URL keeps it stable across
        // recompositions; it ignores its argument and opens the same URL that is passed for
        // display.
        val getUrl = remember(networkInfo, privacyUrl) {
            { _: Any? -> networkInfo.open(privacyUrl) }
        }
        // Declared as a BoxScope extension and invoked with this Box's scope; it receives
        // createChip as its render callback, the same callback given to the countdown block.
        val policyButton: @Composable BoxScope.(Function1<*, *>) -> Unit = { onRendered ->
            AdvertisingPolicyContent(
                modifier = policyModifier,
                url = privacyUrl,
                onClick = getUrl,
                onButtonRendered = onRendered
            )
        }
        // Emitted last, so the policy link stacks above everything drawn earlier in this Box.
        policyButton(this, createChip)
    }
}
