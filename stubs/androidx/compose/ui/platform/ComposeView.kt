/*
 * Stand-in for Compose UI's Android host view androidx.compose.ui.platform.ComposeView (Android-only; Compose
 * Desktop's jars have none): a FrameLayout that runs its content's composition on the main looper with Compose's
 * runtime (a Recomposer on the main dispatcher and a Choreographer frame clock), so the composables, their state
 * and their effects run as on a device. Compose's nodes are made but not laid out or drawn into the window; the
 * Android views that AndroidView hosts are this view's children, so they are what the window shows.
 */
package androidx.compose.ui.platform

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.IdentityHashMap
import kotlin.coroutines.resume

/** The Context of the hosting view, as Compose UI's Android artifact provides it. */
val LocalContext = staticCompositionLocalOf<Context> { error("CompositionLocal LocalContext not present") }

open class ComposeView @JvmOverloads constructor(context: Context, attrs: android.util.AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val fontFamilyResolver by lazy { createFontFamilyResolver() }
    private var scope: CoroutineScope? = null
    private var composition: Composition? = null

    fun setContent(content: @Composable () -> Unit) {
        disposeComposition()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + ChoreographerFrameClock).also { scope = it }
        val recomposer = Recomposer(scope.coroutineContext)
        scope.launch { recomposer.runRecomposeAndApplyChanges() }
        GlobalSnapshotWrites.start()
        val density = Density(context.resources.displayMetrics.density, context.resources.configuration.fontScale)
        composition = Composition(ViewApplier(this), recomposer).apply {
            setContent {
                CompositionLocalProvider(
                    LocalContext provides context,
                    LocalDensity provides density,
                    LocalLayoutDirection provides LayoutDirection.Ltr,
                    LocalFontFamilyResolver provides fontFamilyResolver,
                    LocalViewConfiguration provides AndroidViewConfiguration(android.view.ViewConfiguration.get(context)),
                    content = content,
                )
            }
        }
    }

    fun disposeComposition() {
        composition?.dispose()
        composition = null
        scope?.cancel()
        scope = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposeComposition()
    }

    /** The device's touch timings and slop, as Compose UI's Android host gives them. */
    private class AndroidViewConfiguration(private val config: android.view.ViewConfiguration) : ViewConfiguration {
        override val longPressTimeoutMillis get() = android.view.ViewConfiguration.getLongPressTimeout().toLong()
        override val doubleTapTimeoutMillis get() = android.view.ViewConfiguration.getDoubleTapTimeout().toLong()
        override val doubleTapMinTimeMillis get() = 40L
        override val touchSlop get() = config.scaledTouchSlop.toFloat()
    }

    /** Frames come from the main thread's Choreographer, as on a device. */
    private object ChoreographerFrameClock : MonotonicFrameClock {
        override suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R =
            suspendCancellableCoroutine { cont ->
                val callback = Choreographer.FrameCallback { cont.resume(onFrame(it)) }
                Choreographer.getInstance().postFrameCallback(callback)
                cont.invokeOnCancellation { Choreographer.getInstance().removeFrameCallback(callback) }
            }
    }

    /** Writes to state outside a composition are applied on the main looper, so the composition sees them. */
    private object GlobalSnapshotWrites {
        private var started = false
        private var pending = false
        private val main = Handler(Looper.getMainLooper())

        fun start() {
            if (started) return
            started = true
            Snapshot.registerGlobalWriteObserver {
                if (!pending) {
                    pending = true
                    main.post {
                        pending = false
                        Snapshot.sendApplyNotifications()
                    }
                }
            }
        }
    }

    /**
     * Keeps the composition's node tree; the Android views in it (from AndroidView) are added to the host and
     * taken away again when their nodes leave the tree.
     */
    private class ViewApplier(private val host: ComposeView) : AbstractApplier<Any>(host) {
        private val children = IdentityHashMap<Any, MutableList<Any>>()

        private fun childrenOf(node: Any) = children.getOrPut(node) { mutableListOf() }

        override fun insertTopDown(index: Int, instance: Any) {
            childrenOf(current).add(index, instance)
            if (instance is View && instance.parent == null) host.addView(instance)
            // drawn in the tree's order, as Compose draws: a view composed later (a scene's player once its file
            // is known) but placed before the controls stays beneath them
            viewsOf(host).forEach(View::bringToFront)
        }

        private fun viewsOf(node: Any): List<View> = children[node].orEmpty().flatMap { listOfNotNull(it as? View) + viewsOf(it) }

        override fun insertBottomUp(index: Int, instance: Any) = Unit

        override fun remove(index: Int, count: Int) {
            val list = childrenOf(current)
            repeat(count) { detach(list.removeAt(index)) }
        }

        override fun move(from: Int, to: Int, count: Int) {
            val list = childrenOf(current)
            val moved = List(count) { list.removeAt(from) }
            list.addAll(if (to > from) to - count else to, moved)
        }

        override fun onClear() {
            children.keys.toList().forEach { if (it !== host) children.remove(it) }
            children[host]?.toList()?.forEach(::detach)
            children.remove(host)
        }

        private fun detach(node: Any) {
            children.remove(node)?.forEach(::detach)
            if (node is View) host.removeView(node)
        }
    }
}
