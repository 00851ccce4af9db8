/*
 * Adapts many different zero-argument actions to one Function0 type. Each instance carries a
 * receiver and a classId, and invoke casts the receiver to the type that id expects, then calls
 * one member or runs a short inline sequence. The FunctionReferenceImpl base keeps the arity,
 * owner, name and signature for reference identity, while only classId decides what happens. A
 * null or wrongly typed receiver fails at invoke time, not at construction.
 */
package com.moloco.sdk.service_locator

import adsmanager.core.adqualitykit.AdQualityManager
import adsmanager.core.adqualitykit.monitors.ActivityStartHook
import adsmanager.core.internal.IMemoryMonitor
import adsmanager.core.mediation.BannerController
import android.os.Looper
import androidx.activity.OnBackPressedDispatcher
import com.moloco.sdk.internal.publisher.nativead.b
import com.moloco.sdk.internal.services.v
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.A
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.H
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.P
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.k
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.l
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.f
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.n
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.e
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound member reference; classId selects which member of the receiver is invoked.
class BoundFunctionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val classId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {

    /**
     * Returns what the selected member returns: the thread checks yield Boolean, and branches that
     * only update state yield Unit.
     */
    override fun invoke(): Any? {

        // Several ids run the same action (0 and 11, 2 and 3, 6 and 7, 20 and 22, 25 and 27, 26
        // and 28); any id not listed, negatives included, falls to the else branch.
        return when (classId) {
            0 -> {
                (receiver as v).a()

            }
            1 -> {
                (receiver as ActivityStartHook).uninstall()

            }
            2 -> {
                (receiver as AdQualityManager).pageScript()

            }
            3 -> {
                (receiver as AdQualityManager).pageScript()

            }
            4 -> {
                (receiver as BannerController).flooredHostBlocker()

            }
            5 -> {
                (receiver as IMemoryMonitor).getDeviceFreeMemoryMB()

            }
            6 -> {
                (receiver as OnBackPressedDispatcher).updateEnabledCallbacks()

            }
            7 -> {
                (receiver as OnBackPressedDispatcher).updateEnabledCallbacks()

            }
            8 -> {
                // Ignores the receiver and reports whether the calling thread's name contains the
                // prefix; ignoreCase is false, so the match is case-sensitive.
                val name = Thread.currentThread().name
                name.contains("Firebase Background Thread #", false)

            }
            9 -> {
                val name = Thread.currentThread().name
                name.contains("Firebase Blocking Thread #", false)

            }
            // True only when called off the main thread; the receiver is unused.
            10 -> {
                val mainLooper = Looper.getMainLooper()
                !mainLooper.isCurrentThread()

            }
            11 -> {
                (receiver as v).a()

            }
            12 -> {
                (receiver as b).handleGeneralAdClick()

            }
            13 -> {
                // Calls N first and then a with a fixed argument on the same receiver; the result
                // of a is returned.
                val ad = receiver as f
                ad.N()
                ad.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.b.`b$5`)

            }
            14 -> {
                (receiver as A).destroy()

            }
            15 -> {
                (receiver as A).p.value = true
                Unit

            }
            16 -> {
                (receiver as H).h.value = false
                Unit

            }
            17 -> {
                val player = receiver as P
                // Sets j_2 to true and h to false within one invocation, so the two state holders
                // change together.
                player.j_2.value = true
                player.h.value = false
                Unit

            }
            18 -> {
                // Launches the coroutine block built by k.a for l.SkipOrClose in the controller's
                // scope c, then calls c on e when e is non-null; launch returns at once, so e's
                // call can run before the coroutine body does.
                val controller = receiver as k
                @Suppress("UNCHECKED_CAST")
                controller.c.launch(block = k.a(controller, l.SkipOrClose, null) as suspend CoroutineScope.() -> Unit)
                controller.e?.c("")
                Unit

            }
            19 -> {
                StaticAdActivity.a.a(receiver as StaticAdActivity.a)

            }
            20 -> {
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.f).A()

            }
            21 -> {
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.v.b).v()

            }
            22 -> {
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.f).A()

            }
            23 -> {
                // Runs the nullable callback f only if it is set; otherwise this is a no-op
                // returning Unit.
                val onSkip = (receiver as c).l.f
                onSkip?.invoke()
                Unit

            }
            24 -> {
                // Acts only when b is non-null: it first invokes the optional e, then passes b to
                // d.a. With b null, nothing runs.
                val privacy = (receiver as c).l
                val unbounded = privacy.b
                if (unbounded != null) {
                    val onClose = privacy.e

                    onClose?.invoke()
                    privacy.d.a(unbounded)
                }
                Unit

            }
            25 -> {
                // Same skip handling as id 23, read through B of an e receiver.
                val onSkip = (receiver as e).B.f
                onSkip?.invoke()
                Unit

            }
            26 -> {
                // Same close handling as id 24, read through B.
                val privacy = (receiver as e).B
                val unbounded = privacy.b
                if (unbounded != null) {
                    val onClose = privacy.e

                    onClose?.invoke()
                    privacy.d.a(unbounded)
                }
                Unit

            }
            27 -> {
                // Same action as id 25.
                val onSkip = (receiver as e).B.f
                onSkip?.invoke()
                Unit

            }
            28 -> {
                // Same action as id 26.
                val privacy = (receiver as e).B
                val unbounded = privacy.b
                if (unbounded != null) {
                    val onClose = privacy.e

                    onClose?.invoke()
                    privacy.d.a(unbounded)
                }
                Unit

            }
            else -> {
                // Toggle: m receives the negation of the current p, and then o, if set, gets a c
                // built from flag, q and r together with flag2, after which n runs if set.
                val player = receiver as n
                val isMuted = player.p
                val unmute = player.m
                unmute?.invoke(!isMuted)
                // flag uses p as read before m ran, while flag2 reads p again afterwards. Example:
                // p false gives m(true) and flag UNMUTE; flag2 is MUTE if p is still false, or
                // UNMUTE if m set it to true.
                val flag = if (isMuted) a.a.c.a.MUTE else a.a.c.a.UNMUTE
                val flag2 = if (player.p) a.a.c.a.UNMUTE else a.a.c.a.MUTE
                val onAdOptionsClicked = player.o
                onAdOptionsClicked?.invoke(a.a.c(flag, player.q, player.r), flag2)
                player.n?.invoke()
                Unit

            }
        }

    }

}
