/*
 * Tracks ad lifecycle events to know whether an ad is blocked, whether request params have
 * arrived, whether player data and a duration have been seen, and whether a force-close is coming.
 * Each event handler registered in fillEventsData updates synchronized state. prepareAction passes
 * data to logData, which reports it as a debug event only while params are set and the ad is not
 * blocked. When a force-close is near, the player activity is in the foreground and the player
 * data or duration is still missing, the activity's view tree is dumped as JSON and passed to
 * performAction. The dump walks the hierarchy recursively up to a depth limit and tags views that
 * look like video players.
 */
package p.haeg.adnetworks

import android.app.Activity
import android.content.res.Resources
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.VideoView
import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.lifecycle.ForegroundActivityManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * playerClassNames lists the activity class names that the foreground activity is checked against
 * before a dump. playerMuter matters here only by whether it is an AdEmptyListener, which decides
 * if the player events are subscribed.
 */
class AdPlayerInspector(
    val scope: CoroutineScope,
    var eventBus: EventBus?,
    val playerClassNames: List<String>,
    var playerMuter: PlayerMuter?,
    var adFormat: AdFormat
) : AdActionBase() {

    /**
     * Follows the latest non-null block reasons; while true, logData calls finish instead of
     * reporting.
     */
    var adBlocked: AtomicBoolean = AtomicBoolean(false)

    /**
     * Set by any duration event, even one whose duration is null.
     */
    var durationReady = false

    /**
     * True when the latest player data event carried a non-null ad; a later null event clears it.
     */
    var adPresent = false

    /**
     * Required for reporting; clearParams empties it on release so later logData calls send
     * nothing.
     */
    var params: AdRequestParams? = null

    /**
     * Params and block events are always subscribed. The three player events are registered only
     * when playerMuter is not an AdEmptyListener; otherwise adPresent and durationReady stay false
     * and the force-close handler is not registered.
     */
    override fun fillEventsData() {
        eventsData.add(EventEntry(AdEvent.ON_PARAMS_READY, ::onParamsReady))
        eventsData.add(EventEntry(AdEvent.ON_AD_BLOCKED, ::onAdBlocked))
        if (playerMuter !is AdEmptyListener) {
            eventsData.add(
                EventEntry(
                    AdEvent.ON_AD_PLAYER_DATA_READY,
                    ::onPlayerDataReady
                )
            )
            eventsData.add(
                EventEntry(
                    AdEvent.ON_PLAYER_DURATION_READY,
                    ::onPlayerDurationReady
                )
            )
            eventsData.add(
                EventEntry(
                    AdEvent.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT,
                    ::beforeAdForceClose
                )
            )
        }
    }

    @Synchronized
    fun onAdBlocked(adBlockReason: Array<AdBlockReason>?) {
        // A null array leaves the previous blocked state unchanged; otherwise the ad counts as
        // blocked when AdBlockChecker does not allow the reasons.
        if (adBlockReason != null) adBlocked.set(!AdBlockChecker.isAllowed(adBlockReason))
    }

    @Synchronized
    fun onParamsReady(params: AdRequestParams?) {
        this.params = params
    }

    @Synchronized
    fun onPlayerDurationReady(duration: Long?) {
        durationReady = true
    }

    /**
     * onResult is ignored; no result is delivered and the data is only logged.
     */
    override fun <T> prepareAction(data: Any?, onResult: ((T) -> Unit)?) {
        logData(data)
    }

    @Synchronized
    override fun releaseResources() {
        // Params are cleared after finish, so any later logData call finds no params and reports
        // nothing.
        finish()
        clearParams()
    }

    @Synchronized
    override fun stop() {
        releaseResources()
    }

    @Synchronized
    fun logData(data: Any?) {
        // The blocked check runs first, so a blocked ad ends the action even when data is null.
        if (adBlocked.get()) {
            finish()
            return
        }
        val currentParams = this.params
        // Nothing is reported when data or params is null; data is sent as its toString text.
        if ((data != null) && (currentParams != null)) {
            AnalyticsReporter.report(EventType.DEBUG, data.toString(), currentParams)
        }
    }

    @Synchronized
    fun beforeAdForceClose(activity: Activity?) {
        if (activity != null) {
            if (ForegroundActivityManager.isForegroundActivity(activity, playerClassNames)) {
                // A dump happens when either the ad or the duration is missing; for example,
                // adPresent true with durationReady false still dumps.
                if (!adPresent || !durationReady) {
                    runSafely {
                        // Dump the view tree on the main thread, then report it
                        ScopeProvider.appScope().launch(Dispatchers.Main) {
                            // View reads must happen on the main thread. The report is handed to a
                            // second launch on the app scope, so performAction does not run inside
                            // the main-thread block.
                            val hierarchyJson = dumpViewTree(activity)
                            ScopeProvider.appScope().launch {
                                performAction(hierarchyJson)
                            }
                        }
                    }
                }
            }
        }
    }

    @Synchronized
    fun onPlayerDataReady(ad: Any?) {
        adPresent = ad != null
    }

    @Synchronized
    fun clearParams() {
        params = null
    }

    /**
     * Retrieves the view hierarchy of a given Activity as a formatted JSON string.
     *
     * @param activity The Activity whose view tree should be dumped.
     * @param maxDepth The maximum depth to traverse. Defaults to 25.
     * @return Pretty-printed JSON representation of the view hierarchy with metadata.
     */
    @Synchronized
    fun dumpViewTree(activity: Activity, maxDepth: Int = 25): String {
        // Traversal starts at the root of the window's decor view, so the dump covers the whole
        // window and not only the content view.
        val rootView = activity.window.decorView.rootView
        // Shared by every recursive call to hold the deepest level visited; it starts at 0, so a
        // root with no children reports 0.
        val deepestLayerFound = Ref.IntRef()
        // One two-element buffer is reused for every node's screen position. Each node copies x
        // and y into its JSON before recursing, so later overwrites do not change it.
        val sharedLocation = IntArray(2)

        val rootJson = buildViewNode(
            deepestLayerFound,
            this,
            sharedLocation,
            maxDepth,
            rootView,
            currentDepth = 0
        )

        // Build the final wrapper JSON object containing metadata and the root structural tree
        val finalPayloadJson = JSONObject().apply {
            put("metadata", JSONObject().apply {
                put("maxDepthLimit", maxDepth)
                // Children are visited only below the limit, so this can equal maxDepth but never
                // exceed it. For example, with maxDepth 25 and a tree five levels deep, it is 5.
                put("actualMaxDepthReached", deepestLayerFound.element)
            })
            put("tree", rootJson)
        }

        // Convert to an indented String format using 2 spaces per hierarchy level
        return finalPayloadJson.toString(2)
    }

    /**
     * Internal recursive helper method that converts a single Android View into a tracking node.
     */
    private fun buildViewNode(
        deepestLayerFound: Ref.IntRef,
        inspector: AdPlayerInspector,
        sharedLocation: IntArray,
        maxDepth: Int,
        view: View,
        currentDepth: Int
    ): JSONObject {
        // Update stats if we are at the deepest level encountered so far
        if (currentDepth > deepestLayerFound.element) {
            deepestLayerFound.element = currentDepth
        }

        // Holds the fully qualified class name, which becomes the node's only key and is what the
        // substring checks below test.
        val simpleClassName = view.javaClass.name

        // A view without an id gets no_id, and an id missing from resources gives id_not_found
        // instead of failing the dump.
        val viewId = try {
            if (view.id != View.NO_ID && view.resources != null) {
                view.resources.getResourceEntryName(view.id)
            } else {
                "no_id"
            }
        } catch (e: Resources.NotFoundException) {
            "id_not_found"
        }

        // Checks run top to bottom and the first match wins. For example, a class named
        // com.example.MyVideoViewPlayerView is tagged as a potential PlayerView because that check
        // comes before VideoView. A view matching nothing gets no playerType key.
        val playerType: String? = when {
            view is TextureView -> "PLAYER ENGINE: TextureView"
            view is SurfaceView -> "PLAYER ENGINE: SurfaceView"
            view is VideoView -> "NATIVE: VideoView"
            view is WebView -> "WEBVIEW"
            // Optional player libraries are matched by class name through reflection, so an absent
            // library just fails the check.
            inspector.isClassInstance(view, "androidx.media3.ui.PlayerView") -> "MEDIA3: PlayerView"
            inspector.isClassInstance(
                view,
                "androidx.media3.ui.PlayerControlView"
            ) -> "MEDIA3: ControlView"
            inspector.isClassInstance(
                view,
                "com.google.android.exoplayer2.ui.PlayerView"
            ) -> "EXOPLAYER2: PlayerView"
            inspector.isClassInstance(
                view,
                "com.google.android.exoplayer2.ui.StyledPlayerView"
            ) -> "EXOPLAYER2: StyledPlayerView"
            inspector.isClassInstance(
                view,
                "com.google.android.exoplayer2.ui.SimpleExoPlayerView"
            ) -> "EXOPLAYER2: Legacy PlayerView"
            // These package checks are case-sensitive, while the fuzzy checks below ignore case.
            simpleClassName.contains(
                "org.videolan.libvlc",
                ignoreCase = false
            ) -> "VLC_ANDROID: Core Layout"
            simpleClassName.contains(
                "com.google.android.youtube.player",
                ignoreCase = false
            ) -> "YOUTUBE_SDK: PlayerView"
            simpleClassName.contains(
                "PlayerView",
                ignoreCase = true
            ) -> "FUZZY MATCH: Potential Custom PlayerView"
            simpleClassName.contains(
                "VideoView",
                ignoreCase = true
            ) -> "FUZZY MATCH: Potential Custom VideoView"
            simpleClassName.contains(
                "VideoContainer",
                ignoreCase = true
            ) -> "FUZZY MATCH: Video Layout Frame"
            else -> null
        }

        // Reuse the pre-allocated buffer instead of instantiating a new IntArray each time
        view.getLocationOnScreen(sharedLocation)

        // Any other visibility value maps to UNKNOWN.
        val visibilityString = when (view.visibility) {
            View.VISIBLE -> "VISIBLE"
            View.INVISIBLE -> "INVISIBLE"
            View.GONE -> "GONE"
            else -> "UNKNOWN"
        }

        // Build the base structural attributes for this view node
        val nodeJson = JSONObject().apply {
            put("id", viewId)
            put("level", currentDepth)
            if (playerType != null) put("playerType", playerType)
            put("x", sharedLocation[0])
            put("y", sharedLocation[1])
            put("width", view.width)
            put("height", view.height)
            put("visibility", visibilityString)
            put("alpha", view.alpha.toDouble())
            put("isShown", view.isShown)
        }

        //  Process children collections up to the specified maxDepth
        if (currentDepth < maxDepth && view is ViewGroup && view.childCount > 0) {
            val childrenArray = JSONArray()
            for (i in 0 until view.childCount) {
                childrenArray.put(
                    buildViewNode(
                        deepestLayerFound,
                        inspector,
                        sharedLocation,
                        maxDepth,
                        view.getChildAt(i),
                        currentDepth + 1
                    )
                )
            }
            nodeJson.put("children", childrenArray)
        }

        // Each node is wrapped as a one-key object mapping the class name to its attributes, so
        // children arrays hold these wrappers.
        return JSONObject().apply {
            put(simpleClassName, nodeJson)
        }
    }

    /**
     * Returns true if the passed view is an instance of the class with the given name.
     */
    fun isClassInstance(view: View, targetClassName: String): Boolean {
        return try {
            // Class.forName loads through this class's loader and initializes the class on first
            // lookup. It runs again for each check on every view, with no caching.
            val targetClass = Class.forName(targetClassName)
            targetClass.isInstance(view)
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    override fun create(onDoneCallback: () -> Unit): AdActionBase? {
        // Returns null, so this action yields no new instance.
        return null
    }
}
