/*
 * Tracks the WebView that shows an ad, injects a script from remote config into it, and passes
 * what the page reports (tag, location, entries, URL changes, port messages) to an AdEventDelegate
 * along with the AdContent's ad data. A view is bound by bindAdContent, onWebViewReady or the
 * container's hierarchy listener through tryAttach and replaceWebView. With useRetries, the DOM is
 * checked with backoff before injectScript runs; without it, the script is injected at once. The
 * script's result goes to handleJsonMessage, whose finally step calls scheduleReadyCheck. That
 * opens a message channel when the user agent's major version is 85 or more, and otherwise starts
 * polling window.getEntries. The active, destroyed and pageReady flags, the futures list and the
 * executor are shared by every step; once destroy or onDestroyed shuts the executor down, the
 * schedule methods return without doing anything.
 */
package p.haeg.adnetworks

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebMessage
import android.webkit.WebMessagePort
import android.webkit.WebView
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * useRetries decides whether the DOM is polled with growing delays before injection or the script
 * is injected right away; it also feeds canRetry.
 */
class WebViewAdBridge(
    delegate: AdEventDelegate,
    val adFormat: AdFormat,
    eventBus: EventBus,
    scope: CoroutineScope,
    val useRetries: Boolean
) {
    /**
     * Supplies the container view and the ad data; most delegate notifications are skipped while
     * it is null.
     */
    var adContent: AdContent? = null
    var webView: WebView? = null
    var url: String? = null
    var clientHandler: ClientHandler? = null
    /**
     * port1 stays on this side and receives the page's messages; port2 is handed to the page
     * inside the ge_request message.
     */
    var port1: WebMessagePort? = null
    var port2: WebMessagePort? = null
    var hierarchyWatcher: HierarchyWatcher? = null
    /**
     * Each scheduleReadyCheck sets this to fire onTimeout after two seconds, replacing the
     * previous reference.
     */
    var timeoutFuture: ScheduledFuture<*>? = null
    var eventBus: EventBus? = null

    /**
     * Nothing restarts this pool once destroy or onDestroyed shuts it down, and resetState does
     * not recreate it.
     */
    val executor: ScheduledExecutorService = Executors.newScheduledThreadPool(4)
    /**
     * Holds every task scheduled on the executor so that resetState, destroy and onDestroyed can
     * cancel them all.
     */
    val futures: MutableList<Future<*>?> = ArrayList()
    /**
     * pollCount drives nextPollDelay and retryAttempt drives nextRetryDelay; resetState sets both
     * back to zero.
     */
    var pollCount = 0
    var retryAttempt = 0
    /**
     * Set false by destroy and onDestroyed and set true again only by resetState; most callbacks
     * check it before doing work.
     */
    val active = AtomicBoolean(true)
    val destroyed = AtomicBoolean(false)
    /**
     * Set once the injected script returns a result; while it is true, injectScript does nothing
     * and canRetry is false.
     */
    val pageReady = AtomicBoolean(false)

    /**
     * Counts failed createWebMessageChannel attempts; closePorts sets it back to zero.
     */
    var channelRetries = 0
    /**
     * When true, injectScript runs the prepared script through encode; markStarted sets it and
     * destroy clears it.
     */
    val encodeScript = AtomicBoolean(false)
    val hierarchyListener: ViewGroup.OnHierarchyChangeListener = HierarchyListener()
    val webViewCallback: WebViewCallback = AdEventListener()
    var adEventDelegate: AdEventDelegate? = delegate
    /**
     * Set to null by destroy, so listenForTags and the tag branch of handleJsonMessage must not
     * run after destroy.
     */
    var tagExtractor: WebViewTagExtractor? = WebViewTagExtractor(scope)

    /**
     * If the view is attached, asks the page to run window.closePort. The ports are then dropped
     * either when the script answers or when a 1000 ms timer fires, and the timer does nothing if
     * the answer came first. A view that is missing or detached is dropped at once.
     */
    private fun closePort() {
        val i = webView
        if (i != null && i.isAttachedToWindow) {
            val schDone = AtomicBoolean(false)
            i.evaluateJavascript("window.closePort();", JsResultCallback { result: String? ->
                onScriptResult(schDone, result)
            })
            AdExecutorProvider.get().postDelayed(Runnable { onTimeoutResult(schDone) }, 1000L)
            return
        }
        closePorts()
        webView = null
    }

    /**
     * Sets up a message channel, posts port2 to the page and listens on port1. If fewer than two
     * ports come back, it tries again after 100 ms, at most five times. After that it gives up
     * until closePorts resets the counter.
     */
    private fun requestChannel() {
        val i = webView ?: return
        if (!active.get() || destroyed.get()) {
            return
        }
        val ports = i.createWebMessageChannel()
        if (ports == null || ports.size < 2) {
            if (channelRetries < 5) { // retry a few times, never infinitely
                channelRetries++
                AdExecutorProvider.get().schedule(AdAsyncTask {
                    ClassAvailability.post { scheduleChannelRequest() }
                }, 100L, TimeUnit.MILLISECONDS)
            }
            return
        }
        // Releases any earlier pair before storing the new one; this also resets channelRetries to
        // zero.
        closePorts()
        port1 = ports[0]
        port2 = ports[1]
        // Uri.EMPTY as target origin matches any origin.
        val msg = WebMessage("ge_request", arrayOf(port2))
        i.postWebMessage(msg, Uri.EMPTY)
        port1?.setWebMessageCallback(MessageCallback(), HandlerExecutor(ThreadType.MAIN))
    }

    private fun postAction() {
        ClassAvailability.post {
            requestChannel()
        }
    }

    /**
     * Runs two seconds after scheduleReadyCheck; after destroy the delegate is null, so a late
     * timer does nothing.
     */
    private fun notifyTimeout() {
        adEventDelegate?.onTimeout()
    }

    fun refreshScript() {
        // The stored value is what injectScript passes to prepare; isViewAllowed and tryAttachView
        // refuse to attach while it is empty.
        url = RemoteConfig.instance.scripts().loadScript()
    }

    fun markStarted() {
        encodeScript.set(true)
    }

    /**
     * setReady(true) is queued through ClassAvailability.post, while resetState runs directly.
     */
    fun start() {
        scheduleRefresh(true)
        resetState(false)
    }

    /**
     * Marks the bridge inactive, cancels every pending task and shuts the executor down for good.
     * It then removes the hierarchy listener and queues setReady(true), which restores the
     * original client and closes the ports through the page.
     */
    fun destroy() {
        eventBus = null
        encodeScript.set(false)
        adEventDelegate = null
        active.set(false)
        destroyed.set(true)
        pageReady.set(false)
        tagExtractor?.reset()
        tagExtractor = null
        for (i in futures.indices) {
            futures[i]?.cancel(true)
        }
        timeoutFuture?.let {
            if (!it.isDone) {
                // cancel(false) lets a timeout that is already running finish; it finds the
                // delegate already null.
                it.cancel(false)
            }
        }
        futures.clear()
        executor.shutdownNow()
        adContent?.container()?.let {
            hierarchyWatcher?.release()
            hierarchyWatcher = null
            it.setOnHierarchyChangeListener(null)
        }
        scheduleRefresh(true)
        adContent = null
    }

    /**
     * port1's callback is removed before closing so that no message arrives while it closes. Each
     * close error is ignored on its own, and the finally step resets channelRetries so that
     * requestChannel gets five tries again.
     */
    fun closePorts() {
        try {
            port1?.let { p ->
                p.setWebMessageCallback(null)
                try {
                    p.close()
                } catch (ignore: Exception) {
                }
                port1 = null
            }
            port2?.let { p ->
                try {
                    p.close()
                } catch (ignore: Exception) {
                }
                port2 = null
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        } finally {
            channelRetries = 0
        }
    }

    /**
     * Requires adContent to be set. It replaces any earlier watcher and installs a new wrapper
     * around hierarchyListener on the container.
     */
    fun attachHierarchyListener() {
        val holder = adContent!!
        val container = holder.container() ?: return
        hierarchyWatcher?.release()
        hierarchyWatcher = HierarchyWatcher.wrap(hierarchyListener)
        container.setOnHierarchyChangeListener(null)
        container.setOnHierarchyChangeListener(hierarchyWatcher)
    }

    /**
     * Reads the major version from the stored user agent. For example, 84 gives false, so
     * scheduleReadyCheck polls and teardown drops the view directly, while 85 takes the channel
     * path.
     */
    fun isAndroidReady(): Boolean {
        val ver = HtmlUrlExcluder.majorVersion(SdkSession.instance.getUserAgent())
        return ver >= 85
    }

    /**
     * Runs after every script result. It returns early while init is pending or no view is bound.
     */
    fun scheduleReadyCheck() {
        if (AdQualityManager2.INSTANCE.isInitPending() || webView == null) {
            return
        }
        if (isAndroidReady()) {
            scheduleChannelRequest()
        } else {
            scheduleCheck(0L)
        }
        timeoutFuture = AdExecutorProvider.get().scheduleCancellable(AdAsyncTask { notifyTimeout() }, 2L, TimeUnit.SECONDS)
    }

    private fun clearWebView() {
        closePorts()
        webView = null
    }

    fun scheduleRefresh(clearWebView: Boolean) {
        ClassAvailability.post { setReady(clearWebView) }
    }

    /**
     * Cancels and forgets all scheduled tasks and zeroes both counters. With clearUrl it also
     * drops the script, so the view cannot be attached until refreshScript runs again.
     */
    fun resetState(clearUrl: Boolean) {
        if (clearUrl) {
            url = null
        }
        active.set(true)
        destroyed.set(false)
        pageReady.set(false)
        for (i in futures.indices) {
            futures[i]!!.cancel(true)
        }
        futures.clear()
        pollCount = 0
        retryAttempt = 0
        if (adEventDelegate != null) {
            adEventDelegate?.onReset()
        }
    }

    /**
     * First puts back the WebView's original client. Then, if a view is still bound, either keeps
     * it until the page closes the port (clearWebView on version 85 or later) or drops it at once
     * without closing the ports.
     */
    private fun setReady(clearWebView: Boolean) {
        clientHandler?.let {
            webView?.webViewClient = it.originalClient()
            it.release()
            clientHandler = null
        }

        if (webView == null) {
            return
        }
        if (clearWebView && isAndroidReady()) {
            requestPortClose()
        } else {
            webView = null
        }
    }

    /**
     * Acts only for an active bridge and a view different from the bound one; the result of
     * isViewAllowed is not used.
     */
    fun onWebViewReady(i: WebView?) {
        if (isNewWebView(i)) {
            resetState(false)
            notifyAdLoaded(i)
            isViewAllowed(i)
        }
    }

    fun isViewAllowed(view: WebView?): Boolean {
        // Thanks to short-circuiting, tryAttach, which has side effects, runs only when the bridge
        // is active and the script is not empty.
        return active.get() && !TextUtils.isEmpty(url) && tryAttach(view)
    }

    fun postWebViewCheck(i: WebView) {
        // checkReady injects into the currently bound view.
        ClassAvailability.post {
            checkReady()
        }
    }

    /**
     * Returns false for null or for the already-bound view. When the view is swapped, the old view
     * is released first and destroyed is cleared, so checks for the new view go ahead.
     */
    fun replaceWebView(i: WebView?): Boolean {
        if (i == null) {
            return false
        }
        val curr = webView
        if (curr == null) {
            webView = i
        } else if (curr == i) {
            return false
        } else {
            // Restores the old view's client before switching; because clearWebView is false, the
            // old ports are not closed here.
            setReady(false)
            destroyed.set(false)
            pageReady.set(false)
            webView = i
        }
        return true
    }

    fun setUserAgent(i: WebView?) {
        val session = SdkSession.instance
        if (session.isUserAgentMissing() && i != null) {
            session.onUserAgentReceived(i.settings.userAgentString)
        }
    }

    /**
     * The index stops at the last entry. For example, with three delays, attempts 0, 1 and 2 use
     * entries 0, 1 and 2, and every later attempt uses entry 2. retryAttempt keeps growing.
     */
    fun nextRetryDelay(): Int {
        val idx = minOf(retryAttempt, DefaultTimeouts.retryDelays.size - 1)
        retryAttempt++
        return DefaultTimeouts.retryDelays[idx]
    }

    fun nextPollDelay(): Long {
        // Integer division moves to the next delay every 20 polls: pollCount 0–19 gives index 0,
        // and 20–39 gives index 1, capped at the last entry.
        var idx = Math.floor((pollCount++ / 20L).toDouble()).toInt()
        idx = minOf(idx, DefaultTimeouts.pollDelays.size - 1)
        return DefaultTimeouts.pollDelays[idx].toLong()
    }

    @TargetApi(23)
    fun scheduleChannelRequest() {
        if (executor.isShutdown) return
        // Runs with no delay on the executor, and postAction then hands requestChannel to
        // ClassAvailability.post.
        val f = executor.schedule(Runnable { postAction() }, 0L, TimeUnit.MILLISECONDS)
        futures.add(f)
    }

    private fun checkReady() {
        injectScript()
    }

    fun canRetry(): Boolean {
        return !pageReady.get() && useRetries
    }

    fun reportEntries(set: Set<String>): Boolean {
        val delegate = adEventDelegate
        val holder = adContent
        if (delegate != null && holder != null) {
            return delegate.onEntrySet(WeakReference(webView), holder.adData(), set)
        }
        return false
    }

    /**
     * Skips injection while destroyed or pageReady is set, clearing destroyed, so a later call
     * goes ahead if the page is not yet ready. The script is built in three steps: prepare the
     * stored script, encode it if markStarted was called, then wrap it for the ad format. The
     * result goes to handleJsonMessage.
     */
    fun injectScript() {
        if (destroyed.get() || pageReady.get()) {
            destroyed.set(false)
            return
        }
        if (webView == null || !active.get()) {
            return
        }
        webView?.settings?.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
        }
        val js = url
        val config = RemoteConfig.instance
        var script = config.scripts().prepare(js)
        if (encodeScript.get()) {
            script = config.scripts().encode(script)
        }
        script = config.scripts().wrapForFormat(script, adFormat)
        webView?.evaluateJavascript(script, JsResultCallback { result: String? -> handleJsonMessage(result) })
    }

    /**
     * resetState(true) clears pageReady and the script, and refreshScript loads the script again
     * before the current view is tried.
     */
    fun reload() {
        resetState(true)
        refreshScript()
        adEventDelegate?.onReload()
        isViewAllowed(webView)
    }

    fun currentWebView(): WebView? {
        return webView
    }

    private fun postDomCheck(view: WebView, attempt: Int) {
        ClassAvailability.post { checkDomReady(view, attempt) }
    }

    /**
     * Reports a view when there is no content, when the data type is null, or when it is UNKNOWN
     * or MRAID; other data types report nothing.
     */
    fun notifyAdViewed() {
        val holder = adContent
        if (holder != null) {
            when (holder.dataType()) {
                null -> {
                    adEventDelegate?.onAdViewed(
                        WeakReference(webView)
                    )
                }

                AdDataType.UNKNOWN, AdDataType.MRAID -> {
                    adEventDelegate?.onAdViewed(
                        WeakReference(webView)
                    )
                }

                else -> {
                }
            }
        } else {
            adEventDelegate?.onAdViewed(
                WeakReference(webView)
            )
        }
    }

    private fun forwardEntries(message: String?) {
        val delegate = adEventDelegate
        val holder = adContent
        if (delegate != null && holder != null) {
            delegate.onMessage(WeakReference(webView), holder.adData(), message)
        }
    }

    /**
     * Only banners get the hierarchy listener. If the container is already ready, the WebView
     * inside it is found and attached right away.
     */
    fun bindAdContent(holder: AdContent) {
        adContent = holder
        refreshScript()
        if (AdFormat.BANNER == adFormat) {
            attachHierarchyListener()
            if (active.get() && url != null && holder.container() != null && holder.isViewReady()) {
                val view = HtmlUrlExcluder.findWebView(holder.container())
                if (view != null) {
                    notifyAdLoaded(view)
                    tryAttach(view)
                }
            }
        }
    }

    fun postMessage(message: String?) {
        ClassAvailability.post { handleMessage(message) }
    }

    fun listenForTags() {
        tagExtractor!!.setListener { handleEntries(it) }
    }

    /**
     * Returns false for null or for the view already bound. On the retry path the first DOM check
     * waits nextRetryDelay; otherwise injection is queued at once.
     */
    fun tryAttach(view: WebView?): Boolean {
        if (!replaceWebView(view)) {
            return false
        }
        if (useRetries) {
            scheduleViewCheck(view!!, 0, nextRetryDelay())
        } else {
            postWebViewCheck(view!!)
        }
        return true
    }

    fun scheduleViewCheck(view: WebView, attempt: Int, timeoutMs: Int) {
        // Attempts 0 through 20 allow at most 21 DOM checks; after the last one fails, nothing
        // more is scheduled.
        if (attempt <= 20) {
            if (executor.isShutdown) return
            val f = executor.schedule(Runnable { postDomCheck(view, attempt) }, timeoutMs.toLong(),
                TimeUnit.MILLISECONDS
            )
            futures.add(f)
        }
    }

    private fun checkDomReady(view: WebView, attempt: Int) {
        if (!active.get() || destroyed.get()) return
        // The page counts as ready once head or body has any child node; evaluateJavascript
        // returns the boolean as the string "true".
        view.evaluateJavascript("(document.head && document.head.childNodes.length > 0 || document.body && document.body.childNodes.length > 0)", JsResultCallback(
            { ready: String? ->
                if (ready != null && ready.equals("true", true)) {
                    postWebViewCheck(view)
                } else {
                    scheduleViewCheck(view, attempt + 1, nextRetryDelay())
                }
            })
        )
    }


    /**
     * Handles the injected script's result. It sets pageReady, reports the view, records the user
     * agent, then reads the optional tag.tag, location and entries fields. The finally block runs
     * scheduleReadyCheck on every path, including the early return and a JSON error.
     */
    fun handleJsonMessage(message: String?) {
        try {
            val i = webView
            if (i == null || !active.get() || destroyed.get() || adEventDelegate == null) {
                return
            }

            pageReady.set(true)
            AdExecutorProvider.get().execute(AdAsyncTask {
                notifyAdViewed()
            })
            setUserAgent(i)

            // A JavaScript null or undefined result comes back as the text "null" and is reported
            // as a null location.
            if (message == null ||
                message.equals(
                    "null",
                    ignoreCase = true
                )
            ) {
                adEventDelegate!!.onLocation(
                    WeakReference(webView),
                    null,
                    true
                )
                return
            }

            val obj = JSONObject(message)
            val tag = obj.optJSONObject("tag")
            tag?.let {
                val text = it.optString("tag")
                if (!TextUtils.isEmpty(text) && !"null".equals(text, ignoreCase = true)) {
                    tagExtractor!!.extract(WeakReference(webView), text)
                }
            }

            // A missing location is reported as an empty string, not null.
            val location = obj.optString("location", "")
            adEventDelegate!!.onLocation(
                WeakReference(webView),
                location,
                true
            )

            val entries = obj.optJSONArray("entries")
            if (entries != null) {
                AdExecutorProvider.get().execute(AdAsyncTask {
                    notifyEntries(entries)
                })
            }
        } catch (e: JSONException) {
            ErrorLogger.log(e)
        } finally {
            scheduleReadyCheck()
        }
    }

    private fun notifyEntries(entries: JSONArray) {
        adEventDelegate?.let {
            adContent?.let { holder ->
                it.onEntries(
                    WeakReference(webView),
                    holder.adData(),
                    entries
                )
            }
        }
    }

    fun notifyAdLoaded(view: Any?) {
        val h = adContent
        h?.onAdLoaded(view)
        adEventDelegate?.onAdLoaded()
    }

    fun scheduleCheck(delay: Long) {
        if (executor.isShutdown) return
        val f = executor.schedule(Runnable { postDelayedAction() }, delay, TimeUnit.MILLISECONDS)
        futures.add(f)
    }

    /**
     * Each answer goes to handleMessageFromJs, which schedules the next poll, so polling goes on
     * until the executor shuts down; errors are ignored.
     */
    private fun pollEntries() {
        try {
            if (webView != null && active.get() && !destroyed.get()) {
                webView?.evaluateJavascript(
                    "window.getEntries();",
                    JsResultCallback { result: String? -> handleMessageFromJs(result) })
            }
        } catch (ignore: Exception) {
        }
    }

    private fun postDelayedAction() {
        ClassAvailability.post { pollEntries() }
    }

    /**
     * Marks the close as answered so that the 1000 ms fallback in closePort skips its work.
     */
    private fun onScriptResult(schDone: AtomicBoolean, result: String?) {
        schDone.set(true)
        AdExecutorProvider.get().execute(AdAsyncTask {
            clearWebView()
        })
    }

    private fun onTimeoutResult(schDone: AtomicBoolean) {
        if (schDone.get()) return
        closePorts()
        webView = null
    }

    private fun notifyPresent(entries: Set<String>) {
        adEventDelegate?.let {
            adContent?.let { holder ->
                it.onEntrySet(
                    WeakReference(webView),
                    holder.adData(),
                    entries
                )
            }
        }
    }

    /**
     * Forwards the polled result only if it is not excluded and the bridge is active, but always
     * schedules the next poll, with a delay that grows as pollCount rises.
     */
    private fun handleMessageFromJs(message: String?) {
        if (!HtmlUrlExcluder.isExcluded(message) && active.get()) {
            AdExecutorProvider.get().execute(AdAsyncTask {
                forwardEntries(message)
            })
        }
        scheduleCheck(nextPollDelay())
    }

    /**
     * A URL change is reported as a null location with the flag false, followed by a set holding
     * only that URL.
     */
    private fun handleMessage(message: String?) {
        if (message != null && active.get() && webView != null) {
            val delegate = adEventDelegate
            if (delegate != null) {
                delegate.onLocation(WeakReference(webView), null, false)
                val set: MutableSet<String> = HashSet()
                set.add(message)
                AdExecutorProvider.get().execute(AdAsyncTask {
                    notifyPresent(set)
                })
            }
        }
    }

    /**
     * Passes the raw tag text to onTag, then reports the entries left after applying the exclusion
     * rules.
     */
    private fun handleEntries(message: String?) {
        if (adEventDelegate == null || TextUtils.isEmpty(message)) return
        adEventDelegate?.onTag(message)
        val valid = HtmlUrlExcluder.parse(
            message,
            ConfigManager.getInstance().exclusionRules()
        )
        adContent?.let {
            adEventDelegate?.onEntrySet(WeakReference(webView), it.adData(), valid)
        }
    }

    fun requestPortClose() {
        if (webView == null) {
            return
        }
        ClassAvailability.post { closePort() }
    }

    /**
     * Turns WebView lifecycle and navigation callbacks into bridge actions.
     */
    inner class AdEventListener : WebViewCallback {
        override fun onUriChanged(uri: Uri?) {
            if (uri != null) {
                postMessage(uri.toString())
            }
        }

        override fun onUrlChanged(url: String?) {
            postMessage(url)
        }

        /**
         * Tears down like destroy but keeps the delegate and adContent. The result is delivered
         * here only when the view is dropped directly; on the port-close path it is not delivered.
         */
        override fun onDestroyed(result: AdLoadResult?) {
            active.set(false)
            destroyed.set(true)
            for (i in futures.indices) {
                futures[i]?.cancel(true)
            }
            futures.clear()
            executor.shutdownNow()
            adContent?.container()?.let {
                if (hierarchyWatcher != null) {
                    hierarchyWatcher?.release()
                    hierarchyWatcher = null
                }
                it.setOnHierarchyChangeListener(null)
            }
            if (webView != null && isAndroidReady()) {
                requestPortClose()
            } else {
                webView = null
                if (result != null) {
                    AdExecutorProvider.get().deliver(result)
                }
            }
        }

        /**
         * release runs after 10 ms. It notifies onDestroyed, clears the delegate and content, and
         * resets with the script cleared.
         */
        override fun onPolled() {
            AdExecutorProvider.get().schedule(AdAsyncTask {
                release()
            }, 10L, TimeUnit.MILLISECONDS)
        }

        private fun release() {
            clientHandler?.let {
                it.release()
                clientHandler = null
            }
            adEventDelegate?.onDestroyed()
            adEventDelegate = null
            adContent = null
            resetState(true)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun tryAttachView(v: View?): Boolean {
        // Searches the added view for a WebView to attach.
        if (v == null || !active.get() || TextUtils.isEmpty(url)) return false
        return tryAttach(HtmlUrlExcluder.findWebView(v))
    }

    /**
     * Watches the banner container and attaches any WebView that gets added to it.
     */
    inner class HierarchyListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            if (tryAttachView(child)) {
                AdExecutorProvider.get().execute(AdAsyncTask {
                    onViewAttached(child!!)
                })
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
        }

        /**
         * Tracks the attached view and reports the entry sets that BannerRenderer produces.
         */
        private fun onViewAttached(v: View) {
            val holder = adContent
            if (active.get() && holder != null) {
                holder.onAdLoaded(webView)
                BannerRenderer.track(v, 10) { entries -> notifyViewSet(holder, entries) }
            }
        }

        /**
         * Skips empty sets and content that was cleared after tracking began.
         */
        private fun notifyViewSet(holder: AdContent, entries: Set<String>) {
            adEventDelegate?.let {
                if (adContent != null && entries.isNotEmpty()) {
                    it.onEntrySet(WeakReference(webView), holder.adData(), entries)
                }
            }
        }
    }

    fun isNewWebView(i: WebView?): Boolean {
        // Compares with equals against the bound view; returns false while inactive or for null.
        return active.get() && i != null && (webView == null || !webView!!.equals(i))
    }

    /**
     * Handles messages from port1. It ignores null, excluded and ge_response messages, forwards
     * the rest to delegate.onMessage, and swallows any error.
     */
    inner class MessageCallback : WebMessagePort.WebMessageCallback() {
        override fun onMessage(port: WebMessagePort?, message: WebMessage?) {
            try {
                if (message != null && !HtmlUrlExcluder.isExcluded(message.data) && !message.data.equals(
                        "ge_response",
                        ignoreCase = true
                    )
                ) {
                    val payload = message.data
                    AdExecutorProvider.get().execute(AdAsyncTask { handleMessage(payload) })
                }
            } catch (ignore: Exception) {
            }
        }

        private fun handleMessage(message: String?) {
            val delegate = adEventDelegate
            val holder = adContent
            if (delegate != null && holder != null) {
                delegate.onMessage(WeakReference(webView), holder.adData(), message)
            }
        }
    }
}
