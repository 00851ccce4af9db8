/*
 * Builds a debug panel from code-made views, attaches it to the manager's current activity, and
 * rewrites a status readout from the manager's debug snapshot every 500 ms on the main looper.
 * Three singleton fields carry state between calls: rootView marks the overlay as shown, stateText
 * is the readout, and manager receives every button action. hide clears all three and stops the
 * refresh. Callers go through toggle or showIfEnabled, which reach the private show. show builds a
 * draggable container with a logo button and a collapsible scrolling panel, then hands it to
 * DebugPanelHost.
 */
package adsmanager.core.debug

import adsmanager.core.R
import adsmanager.core.WildlifeAdsManager
import adsmanager.core.configuration.ConfigParams
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import java.util.UUID
import kotlin.math.abs

/**
 * Floating, draggable, debug-only overlay anchored to the top-start of the visible
 * activity that hosts the manager. SDK-data test panel:
 *
 *  - status panel (initialized, configSource, degraded flag, ad readiness)
 *  - player ID override
 *  - error / degraded forcing toggles
 *  - config field overrides via [ConfigParams]
 *  - user consent override
 *
 * The overlay is attached to the host activity through [DebugPanelHost].
 */
internal object DebugFloatingOverlay {

    /**
     * The attached container. isShowing reads only this field, so it must be nulled whenever the
     * view leaves its host or fails to attach.
     */
    private var rootView: View? = null
    /**
     * The readout that renderState writes into. It is assigned inside buildPanel, so it exists
     * only after show has built the panel.
     */
    private var stateText: TextView? = null
    /**
     * Captured in show. Every action handler and renderState reads it through a null check, so
     * after hide they all do nothing.
     */
    private var manager: WildlifeAdsManager? = null
    /**
     * Bound to the main looper, so the posted show and every refresh run on the UI thread, where
     * views may be touched.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Show or hide the overlay and persist the choice.
     */
    fun toggle(adsManager: WildlifeAdsManager) {
        // With no current activity the call does nothing, and the persisted flag is left
        // unchanged.
        val activity = adsManager.currentDebugActivity() ?: return
        if (isShowing) {
            DebugPreferences.setFloatingOverlayEnabled(activity, false)
            hide()
        } else {
            DebugPreferences.setFloatingOverlayEnabled(activity, true)
            show(activity, adsManager)
        }
    }

    /**
     * If the overlay is not already shown and the persisted flag is true,
     * show it.
     */
    fun showIfEnabled(adsManager: WildlifeAdsManager) {
        val activity = adsManager.currentDebugActivity() ?: return
        if (isShowing) return
        if (!DebugPreferences.isFloatingOverlayEnabled(activity)) return
        // show is posted rather than called, so it runs later on the main thread. Two posts can
        // queue before either runs, which is why show checks isShowing again.
        handler.post { show(activity, adsManager) }
    }

    val isShowing: Boolean get() = rootView != null

    /**
     * Stop refreshing, remove the overlay from its host and drop local references.
     */
    fun hide() {
        // Removing the pending refresh first stops renderState from running after the views are
        // gone.
        handler.removeCallbacks(refresh)
        rootView?.let { DebugPanelHost.detach(it) }
        rootView = null
        stateText = null
        manager = null
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun show(activity: Activity, adsManager: WildlifeAdsManager) {
        // Repeats the isShowing check because showIfEnabled posts this call, and the state may
        // have changed before it runs.
        if (isShowing) return
        manager = adsManager

        // The same value serves as the container's top margin and is subtracted from the screen
        // height below.
        val edgeMargin = dp(activity, 80)
        // This is a lambda, so it is evaluated on every measure pass and picks up the current
        // screen height. Example at density 2 on a 1600 px screen: 1600 - 160 - 104 (logo button)
        // - 32 = 1304 px, with a floor of 400 px (200 dp).
        val maxPanelHeight: () -> Int = {
            val screen = activity.resources.displayMetrics.heightPixels
            (screen - edgeMargin - dp(activity, 52) - dp(activity, 16))
                .coerceAtLeast(dp(activity, 200))
        }
        val panel = buildPanel(activity, maxPanelHeight)
        // The panel starts GONE, so at first only the logo shows. Tapping it alternates the panel
        // between visible and gone.
        val button = buildToggleButton(activity) {
            panel.visibility = if (panel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        // Drag the layout container so panel and button move together.
        val container = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            elevation = dp(activity, 30).toFloat()
            addView(button)
            addView(panel)
        }
        // The logo button is the only drag handle, but it moves the whole container.
        makeDraggable(button, container)

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            gravity = Gravity.TOP or Gravity.START
            leftMargin = dp(activity, 8)
            topMargin = edgeMargin
        }

        // Set before attaching. If attaching fails it is reset, so isShowing stays false and a
        // later call can try again.
        rootView = container
        val attached = DebugPanelHost.attach(activity, container, params)
        if (!attached) {
            rootView = null
            return
        }
        // Draws once right away. The refresh runnable then redraws and reposts itself every 500
        // ms.
        renderState()
        handler.post(refresh)
    }

    /**
     * The result is truncated by toInt. For example, 52 dp at density 2.625 is 136.5, which
     * becomes 136 px.
     */
    private fun dp(context: Context, value: Int): Int =
        (value * context.resources.displayMetrics.density).toInt()

    @SuppressLint("ClickableViewAccessibility")
    private fun makeDraggable(handle: View, container: View) {
        // These locals are captured by the listener, so they carry values from one touch event to
        // the next within a gesture.
        var dx = 0f
        var dy = 0f
        var startX = 0f
        var startY = 0f
        var dragged = false
        handle.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The current translation is the base, so each new drag continues from where
                    // the last one left the container.
                    dx = container.translationX
                    dy = container.translationY
                    startX = event.rawX
                    startY = event.rawY
                    dragged = false
                    // Not consumed, so the view still handles the press itself.
                    false
                }
                MotionEvent.ACTION_MOVE -> {
                    val mx = event.rawX - startX
                    val my = event.rawY - startY
                    // Any movement past 12 raw pixels on either axis marks the gesture as a drag.
                    // Smaller movement still translates the container but leaves a tap possible.
                    if (abs(mx) > 12f || abs(my) > 12f) dragged = true
                    container.translationX = dx + mx
                    container.translationY = dy + my
                    true
                }
                MotionEvent.ACTION_UP -> {
                    // Consuming the up event keeps the view's own handling from clicking too. A
                    // tap gives exactly one click and a drag gives none. Cancel and other actions
                    // fall through to false.
                    if (!dragged) v.performClick()
                    true
                }
                else -> false
            }
        }
    }

    private fun buildToggleButton(context: Context, onClick: () -> Unit): View {
        // The 52 dp size matches the button height subtracted in maxPanelHeight.
        val sizePx = dp(context, 52)
        return ImageView(context).apply {
            setImageResource(R.drawable.wild_ads_logo)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundColor(Color.parseColor("#CC1565C0"))
            setPadding(dp(context, 6), dp(context, 6), dp(context, 6), dp(context, 6))
            layoutParams = LinearLayout.LayoutParams(sizePx, sizePx)
            contentDescription = "WildAds debug overlay"
            setOnClickListener { onClick() }
        }
    }

    private fun buildPanel(context: Context, maxHeight: () -> Int): View {
        val inner = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(context, 12), dp(context, 12), dp(context, 12), dp(context, 12))
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
        }

        inner.addView(
            Button(context).apply {
                text = "\u2715"
                isAllCaps = false
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.parseColor("#B71C1C"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                minWidth = 0
                minimumWidth = 0
                setPadding(dp(context, 10), dp(context, 2), dp(context, 10), dp(context, 2))
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply { gravity = Gravity.END }
                // Closing goes through toggle rather than hide, so it also persists the disabled
                // flag and showIfEnabled will not bring the overlay back.
                setOnClickListener { manager?.let { toggle(it) } }
            }
        )

        val stateView = TextView(context).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            typeface = Typeface.MONOSPACE
            layoutParams = fillWidth()
        }
        stateText = stateView
        inner.addView(stateView)

        val playerIdInput = EditText(context).apply {
            hint = "new playerId (UUID)"
            setTextColor(Color.WHITE)
            setHintTextColor(Color.GRAY)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            layoutParams = fillWidth()
        }
        inner.addView(playerIdInput)
        inner.addView(actionButton(context, "Update playerId") {
            val playerId = playerIdInput.text.toString().trim()
            // Parsing only validates the input. The trimmed text as typed is sent, not the parsed
            // UUID. A failure shows an error on the field and sends nothing.
            val parsed = runCatching { UUID.fromString(playerId) }
            if (parsed.isSuccess) {
                manager?.updatePlayerId(playerId)
            } else {
                playerIdInput.error = "invalid UUID"
            }
        })
        inner.addView(actionButton(context, "Random playerId") {
            val newId = UUID.randomUUID().toString()
            // The random ID is written into the field and applied at once, so the field shows the
            // ID that was sent.
            playerIdInput.setText(newId)
            manager?.updatePlayerId(newId)
        })

        inner.addView(actionButton(context, "Toggle force config error", ::toggleForceConfigError))
        inner.addView(actionButton(context, "Toggle force mediation error", ::toggleForceMediationError))
        inner.addView(actionButton(context, "Force degraded", ::forceDegraded))
        inner.addView(actionButton(context, "Trigger recovery now", ::triggerRecovery))

        inner.addView(sectionLabel(context, "Config params (override)"))
        // Insertion order follows ConfigParams.ALLOWED_KEYS, and that order carries into the map
        // sent by applyConfigParams.
        val paramInputs = LinkedHashMap<String, EditText>()
        for (key in ConfigParams.ALLOWED_KEYS) {
            val input = EditText(context).apply {
                hint = key
                setTextColor(Color.WHITE)
                setHintTextColor(Color.GRAY)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                layoutParams = fillWidth()
            }
            paramInputs[key] = input
            inner.addView(input)
        }
        inner.addView(actionButton(context, "Apply config params") {
            applyConfigParams(paramInputs)
        })

        inner.addView(actionButton(context, "Set user consent TRUE", ::setConsentTrue))
        inner.addView(actionButton(context, "Set user consent FALSE", ::setConsentFalse))
        inner.addView(actionButton(context, "Clear user consent", ::clearUserConsent))

        // onMeasure caps the height with AT_MOST on every pass, so a long panel scrolls instead of
        // running off the screen. The width spec passes through unchanged.
        val scroll = object : ScrollView(context) {
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                val cap = maxHeight()
                val capped = View.MeasureSpec.makeMeasureSpec(cap, View.MeasureSpec.AT_MOST)
                super.onMeasure(widthMeasureSpec, capped)
            }
        }.apply {
            visibility = View.GONE
            setBackgroundColor(Color.parseColor("#EE000000"))
            isVerticalScrollBarEnabled = true
            // Fixed at 300 dp wide. The height wraps the content up to the cap set in onMeasure.
            layoutParams = LinearLayout.LayoutParams(dp(context, 300), LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        scroll.addView(inner)
        return scroll
    }

    private fun sectionLabel(context: Context, text: String): TextView = TextView(context).apply {
        this.text = text
        setTextColor(Color.LTGRAY)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        setPadding(0, dp(context, 8), 0, dp(context, 2))
        layoutParams = fillWidth()
    }

    private fun fillWidth(): LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT,
    )

    private fun actionButton(context: Context, label: String, onClick: () -> Unit): Button =
        Button(context).apply {
            text = label
            isAllCaps = false
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            layoutParams = fillWidth()
            setOnClickListener { onClick() }
        }

    /**
     * Each run reposts itself. Only the removeCallbacks in hide stops the loop.
     */
    private val refresh = object : Runnable {
        override fun run() {
            renderState()
            handler.postDelayed(this, 500)
        }
    }

    private fun renderState() {
        // If there is no manager or no snapshot, the method returns silently and the last text
        // stays on screen.
        val mgr = manager ?: return
        val state = mgr.debugSnapshot() ?: return
        stateText?.let { tv ->
            tv.text = buildString {
                append("initialized:    ${state.initialized}\n")
                append("initializing:   ${state.initializing}\n")
                append("configSource:   ${state.configSource}${if (state.degraded) "  \u26A0 DEGRADED" else ""}\n")
                // Milliseconds are integer-divided into seconds, so 65400 shows as "65s". A null
                // age shows a dash.
                append("configAge:      ${state.configAgeMs?.let { "${it / 1000}s" } ?: "\u2014"}\n")
                append("showingAd:      ${state.showingFullScreenAd}\n")
                append("mediation:      ${state.mediation}\n")
                append("interReady:     ${state.interstitialReady}   rwdReady: ${state.rewardedReady}\n")
                append("playerId:       ${state.playerId}\n")
                // A null consent value shows as "unset", so clearing consent is easy to tell apart
                // from false.
                append("userConsent:    ${state.userConsent ?: "unset"}\n")
                append("forceCfgErr: ${state.forceConfigError}  forceMedErr: ${state.forceMediationError}")
            }
        }
    }

    // ===== Action handlers =====

    private fun toggleForceConfigError() {
        // These flags are flipped directly on SdkDebugHooks and do not depend on manager, so they
        // work even when manager is null.
        SdkDebugHooks.forceConfigError = !SdkDebugHooks.forceConfigError
    }

    private fun toggleForceMediationError() {
        SdkDebugHooks.forceMediationError = !SdkDebugHooks.forceMediationError
    }

    private fun forceDegraded() {
        // This and the other manager actions are skipped quietly when no manager is held.
        manager?.let { it.debugForceDegraded() }
    }

    private fun triggerRecovery() {
        manager?.let { it.debugTriggerRecovery() }
    }

    private fun applyConfigParams(inputs: LinkedHashMap<String, EditText>) {
        // Copies each field's text under its key, keeping the order of ALLOWED_KEYS.
        val raw = inputs.mapValuesTo(LinkedHashMap()) { it.value.text.toString() }
        // Blank fields are dropped, so only the keys that were filled in are sent. With two keys
        // and only one filled, the map holds one entry. If every field is blank, nothing is sent.
        val nonBlank = raw.filterValues { it.isNotBlank() }
        if (nonBlank.isEmpty()) return
        manager?.setConfigParams(nonBlank)
    }

    /**
     * These set consent to true or false through the manager. The clear action uses a separate
     * debug call, which the readout shows as "unset".
     */
    private fun setConsentTrue() { manager?.setUserConsent(true) }
    private fun setConsentFalse() { manager?.setUserConsent(false) }
    private fun clearUserConsent() { manager?.let { it.debugClearUserConsent() } }
}
