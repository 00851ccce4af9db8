/*
 * Supplies the creation code behind most Lazy fields in the locator objects: invoke switches on
 * classId and returns one object as Any?, which callers cast. Many ids read other locators' Lazy
 * values, so the first access of one field can build a chain of dependencies. Example: id 19
 * forces EventLocator.userTrackerLazy (id 18), which forces UserDataLocator.userDataLazy (id 17),
 * which opens a shared preferences file. A few ids act as callbacks that return Unit instead of
 * building anything.
 */
package com.moloco.sdk.service_locator

import android.app.ActivityManager
import androidx.compose.runtime.mutableStateOf
import androidx.credentials.CredentialProviderFactory
import androidx.emoji2.text.MetadataRepo
import com.moloco.sdk.acm.db.a
import com.moloco.sdk.internal.D
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.http.`a$$ExternalSyntheticLambda0`
import com.moloco.sdk.internal.services.C
import com.moloco.sdk.internal.services.J
import com.moloco.sdk.internal.services.b
import com.moloco.sdk.internal.services.d
import com.moloco.sdk.internal.services.init.e
import com.moloco.sdk.internal.services.init.h
import com.moloco.sdk.internal.services.init.o
import com.moloco.sdk.internal.services.r
import com.moloco.sdk.internal.services.u
import com.moloco.sdk.internal.services.usertracker.g
import com.moloco.sdk.internal.services.v
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.j
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.l
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.m
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.f
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.i
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.k
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.c
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.internal.HostnamesKt

// Factory behind the service locator's lazy values; classId selects what is created.
class SdkServiceLocatorLambda4(private val classId: Int) : Function0<Any?> {

    /**
     * Ids above 28 and negative ids fall to else, which returns a new mutableStateOf(true) on each
     * call.
     */
    override fun invoke(): Any? {

        return when (this.classId) {
            // Ids 0 to 2 wrap the same HostnamesKt.a(null) result in v, r and b.
            0 -> {
                v(HostnamesKt.a(null))
            }
            1 -> {
                r(HostnamesKt.a(null))
            }
            2 -> {
                b(HostnamesKt.a(null))
            }
            3 -> {

                // Reads the Lazy a on c and casts its value to the persistent-transport b before
                // passing it to o.
                val value3 = c.a.value as com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.b
                o(value3)
            }
            4 -> {
                // Forces the network settings, init config, g service, HTTP client and d in that
                // order; the HTTP client itself also reads the first two.
                val init = SdkServiceLocator.getNetworkSettings()
                val init2 = SdkServiceLocator.getInitConfig()
                val value2 = EventLocator.servicesLazy.value as g
                val httpClient = NetworkClientLocator.getHttpClient()
                val value22 = UtilityLocator.utilityThreeLazy.value as d
                e(init, init2, value2, httpClient, value22)
            }
            5 -> {
                // Depends on ServiceHolder.cacheLazy (id 4). The preferences file is opened in
                // private mode 0, and the storage and the scope both run on Dispatchers.IO;
                // SupervisorJob keeps one failed child from cancelling the scope's other children.
                val value6 = ServiceHolder.cacheLazy.value as e
                val sharedPref = HostnamesKt.a(null).getSharedPreferences("moloco_sdk_init_cache", 0)
                val storage = h(sharedPref, Dispatchers.IO)
                val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
                com.moloco.sdk.internal.services.init.l(value6, storage, scope)
            }
            6 -> {
                // Asks the config for an l keyed by l's class, passing m.a_4 as the second
                // argument, and casts the answer to l.
                ConfigLocator.getConfig().a(l::class.java, m.a_4) as l
            }
            7 -> {
                // Builds two factories from the same inputs and reads each Lazy twice; the later
                // reads return the cached instances, so both factories share one loader, context
                // service, reporter and client.
                val mediaLoader = MediaLocator.getMediaLoader()
                val value7 = SdkServiceLocator.contextServiceLazy.value as u

                val errorReporter = CoreServiceLocator.getErrorReporter()
                val httpClient = NetworkClientLocator.getHttpClient()
                val factory2 = MetadataRepo(mediaLoader, value7, errorReporter, httpClient)

                val mediaLoader3 = MediaLocator.getMediaLoader()
                val value8 = SdkServiceLocator.contextServiceLazy.value as u
                val errorReporter2 = CoreServiceLocator.getErrorReporter()
                val httpClient3 = NetworkClientLocator.getHttpClient()
                val factory3 = io.bidmachine.l(value8, errorReporter2, httpClient3)

                // Passes the io.bidmachine.l factory before the MetadataRepo one, and builds a new
                // CredentialProviderFactory on each call.
                j(mediaLoader3, factory3, factory2, CredentialProviderFactory(HostnamesKt.a(null), 0.toByte()))

            }
            8 -> {
                J()
            }
            9 -> {
                com.moloco.sdk.internal.services.proto.b()
            }
            10 -> {
                com.moloco.sdk.internal.services.e(HostnamesKt.a(null))
            }
            11 -> {
                D()
            }
            12 -> {
                val systemService = HostnamesKt.a(null)
                // Looks up the "activity" system service; a null result fails the non-null cast to
                // ActivityManager.
                systemService.getSystemService("activity") as ActivityManager

            }
            13 -> {
                // Forces the init config and network settings before the client exists; the config
                // lambda given to HttpClient captures the invoke result and init2.b().
                val uncheckedCast = SdkServiceLocator.getInitConfig().invoke()
                val init2 = SdkServiceLocator.getNetworkSettings()
                HttpClient(`a$$ExternalSyntheticLambda0`(uncheckedCast, init2.b(), 0))
            }
            14 -> {
                C(HostnamesKt.a(null), SdkServiceLocator.getNetworkSettings())
            }
            15 -> {
                com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.m(HostnamesKt.a(null))
            }
            16 -> {
                // Forces the worker (id 15) first, so the transport wraps the same worker instance
                // that NetworkClientLocator holds.
                val workerLazyValue = NetworkClientLocator.workerLazy.value as com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.m
                com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.j(workerLazyValue)
            }
            17 -> {
                // Opens moloco_sdk_preferences in mode 0; the !! throws NullPointerException if
                // getSharedPreferences returns null.
                com.moloco.sdk.internal.services.D(HostnamesKt.a(null).getSharedPreferences("moloco_sdk_preferences", 0)!!)
            }
            18 -> {
                // Depends on id 17 through UserDataLocator.
                val userDataUncheckedCast = UserDataLocator.userDataLazy.value as com.moloco.sdk.internal.services.D
                com.moloco.sdk.internal.services.usertracker.c(userDataUncheckedCast)
            }
            19 -> {
                // a(15) is constructed on each invoke, while the tracker comes from its cached
                // Lazy.
                val acmDb = a(15)
                val userTrackerUncheckedCast = EventLocator.userTrackerLazy.value as com.moloco.sdk.internal.services.usertracker.c
                val factory = g(acmDb, userTrackerUncheckedCast)
                factory


            }
            20 -> {
                // Sets field a right after construction, before the object is returned to its
                // Lazy.
                val events = com.moloco.sdk.internal.services.events.c()
                events.a = com.moloco.sdk.internal.services.events.d.a
                events
            }
            21 -> {
                // Reads MraidActivity.j and discards the value, then returns a new object from
                // EventLocator.createEventLocator.
                MraidActivity.j
                EventLocator.createEventLocator()
            }
            22 -> {
                // Used as a callback, not a factory: each invocation logs and then runs mraid.b.k.
                MolocoLogger.info("MraidActivity", "Skip button shown in MraidActivity")
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.b.k.invoke()
                Unit
            }
            23 -> {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.b.b_3
                Unit
            }
            24 -> {
                Unit
            }
            25 -> {
                // Runs StaticAdActivity.g only when it is set; otherwise this is a no-op returning
                // Unit.
                val c3 = StaticAdActivity.g
                c3?.invoke()
                Unit
            }
            26 -> {
                // Maps each error entry by its c() key; if two entries share a key, associateBy
                // keeps the later one and drops the earlier.
                listOf<com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.g>(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.a.a.j,
                    k.c.j,
                    k.a.j,
                    k.b.j,
                    k.d.j,
                    k.e.j,
                    k.f.j,
                    k.g.j,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.c.c.j,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.c.b.j,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.c.a.j,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.d.a.j,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.b.a.j,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.b.c.j,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.b.d.j,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.b.b.j,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.b.e.j,
                    i.a.j,
                    i.b.j,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.e.a.j,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.j.a.j,
                    f.a.j,
                    f.b.j,
                    f.c.j
                ).associateBy({ it.c() })
            }
            27 -> {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.j()
            }
            28 -> {
                // Forces the persistent-transport chain (ids 16 and 15) before wrapping it in
                // vast.m.
                val unbounded = NetworkClientLocator.getPersistentTransport()
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.m(unbounded)
            }
            else -> {
                mutableStateOf(true)
            }
        }
    }
}
