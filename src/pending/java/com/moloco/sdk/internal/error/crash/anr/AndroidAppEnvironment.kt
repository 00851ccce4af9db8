/*
 * Wraps an optional Android Context and derives three things from it: the text of a bundled asset,
 * the screen size in pixels and in density-independent units, and a fully wired
 * TransportRuntimeComponentImpl. Every instance method needs the context set first: readAssetText
 * and invoke throw NullPointerException through the !! operator without it, while build throws
 * IllegalStateException. The companion functions don't use the context. They copy selected
 * shortcut entries into a growable array and pass the filled count and the array to zzgm.zzj.
 */
package com.moloco.sdk.internal.error.crash.anr

import android.content.Context
import android.content.pm.ShortcutInfo
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.compose.ui.platform.coreshims.AutofillIdCompat
import androidx.core.content.ContextCompat
import androidx.emoji2.text.MetadataRepo
import androidx.work.impl.OperationImpl
import coil.ComponentRegistry.Builder as ComponentRegistryBuilder
import coil.ImageLoader.Builder as ImageLoaderBuilder
import com.facebook.AccessTokenCache
import com.google.android.datatransport.runtime.DaggerTransportRuntimeComponent.TransportRuntimeComponentImpl
import com.google.android.datatransport.runtime.ExecutionModule_ExecutorFactory.InstanceHolder
import com.google.android.datatransport.runtime.backends.CreationContextFactory_Factory
import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck
import com.google.android.gms.games.internal.v2.appshortcuts.zzi
import com.google.android.gms.iid.zzae
import com.google.android.gms.internal.games_v2.zzgm
import com.google.android.gms.internal.games_v2.zzgs
import com.google.firebase.iid.Store
import com.moloco.sdk.common_adapter_internal.ScreenData
import io.bidmachine.m
import io.bidmachine.nativead.AssetLoader
import java.io.BufferedReader
import java.io.IOException

/**
 * Holds a [Context] and offers helpers built on it: reading bundled assets, screen metrics
 * and wiring of the transport runtime component.
 */
internal class AndroidAppEnvironment {

    /**
     * Exposed as a plain Java field; AnrReporter reads it directly, with !! on each access.
     */
    @JvmField
    var context: Context? = null

    /**
     * The tag argument is not used, and a null context is stored as given.
     */
    constructor(context: Context?, tag: Byte) {
        this.context = context
    }

    /**
     * Variant 4 keeps the exact context passed in; any other value, such as 0, stores its
     * application context instead.
     */
    constructor(context: Context, variant: Int) {
        when (variant) {
            4 -> this.context = context
            else -> this.context = context.applicationContext
        }
    }

    /**
     * Leaves context null, so it must be assigned before any method is called.
     */
    constructor()

    /**
     * Reads a text asset from the app bundle.
     */
    @Throws(IOException::class)
    fun readAssetText(fileName: String): String {
        // use closes the reader even when reading throws; a missing asset makes AssetManager.open
        // throw IOException.
        return context!!.assets.open(fileName).bufferedReader().use(BufferedReader::readText)
    }

    /**
     * Providers are built in dependency order: later constructors read fields of impl that earlier
     * lines set, so moving a line above the one that fills its input would pass null.
     */
    fun build(): TransportRuntimeComponentImpl {
        val context = this.context
            ?: throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        val impl = TransportRuntimeComponentImpl()
        // DoubleCheck.provider creates its value only once, so every consumer of this provider
        // shares a single instance.
        impl.executorProvider = DoubleCheck.provider(InstanceHolder.INSTANCE)
        val contextProvider = AutofillIdCompat(context, 3)
        impl.setApplicationContextProvider = contextProvider
        val creationContextFactory = CreationContextFactory_Factory(contextProvider, 0)
        impl.metadataBackendRegistryProvider = DoubleCheck.provider(Store(1, contextProvider, creationContextFactory))
        // Reads back the provider just stored, which is the same object as contextProvider.
        val applicationContextProvider = impl.setApplicationContextProvider
        impl.schemaManagerProvider = AccessTokenCache(applicationContextProvider, 18)
        val packageNameProvider = DoubleCheck.provider(CreationContextFactory_Factory(applicationContextProvider, 1))
        val schemaManagerProvider = impl.schemaManagerProvider
        // This one memoized provider is passed to several later constructors, sometimes in more
        // than one argument slot, so all of them share one instance.
        val eventStoreProvider = DoubleCheck.provider(OperationImpl(29, schemaManagerProvider, packageNameProvider))
        impl.sQLiteEventStoreProvider = eventStoreProvider
        val schedulerConfig = zzae(11)
        val schedulerContextProvider = impl.setApplicationContextProvider
        val workScheduler = ImageLoaderBuilder(schedulerContextProvider, eventStoreProvider, schedulerConfig, 28)
        val executorProvider = impl.executorProvider
        val metadataBackendRegistryProvider = impl.metadataBackendRegistryProvider
        val defaultScheduler = ComponentRegistryBuilder(
            executorProvider,
            metadataBackendRegistryProvider,
            workScheduler,
            eventStoreProvider,
            eventStoreProvider,
            9,
        )
        val uploader = AssetLoader(
            schedulerContextProvider,
            metadataBackendRegistryProvider,
            eventStoreProvider,
            workScheduler,
            executorProvider,
            eventStoreProvider,
            eventStoreProvider,
        )
        val workInitializer = MetadataRepo(executorProvider, eventStoreProvider, workScheduler, eventStoreProvider, 9)
        // Built last, because it depends on the scheduler, uploader and work initializer made
        // above.
        impl.transportRuntimeProvider = DoubleCheck.provider(
            ImageLoaderBuilder(defaultScheduler, uploader, workInitializer, 27)
        )
        return impl
    }

    fun invoke(): ScreenData {
        val context = this.context!!
        // Without a WindowManager every field of the returned ScreenData is zero.
        val windowManager = ContextCompat.getSystemService(context, WindowManager::class.java)
            ?: return ScreenData(0, 0, 0.0f, 0.0f, 0, 0.0f)
        val metrics: DisplayMetrics
        // From API level 30 the size comes from the current window's bounds, with density copied
        // from resources; older levels read the display's real metrics.
        if (Build.VERSION.SDK_INT >= 30) {
            metrics = DisplayMetrics()
            metrics.density = context.resources.displayMetrics.density
            metrics.densityDpi = context.resources.displayMetrics.densityDpi
            metrics.widthPixels = windowManager.currentWindowMetrics.bounds.width()
            metrics.heightPixels = windowManager.currentWindowMetrics.bounds.height()
        } else {
            metrics = DisplayMetrics()
            windowManager.defaultDisplay.getRealMetrics(metrics)
        }
        val widthPixels = metrics.widthPixels
        val heightPixels = metrics.heightPixels
        val density = metrics.density
        // The dp values are pixels divided by density; for example 1080 px at density 2.625 gives
        // about 411.43.
        return ScreenData(
            widthPixels,
            heightPixels,
            widthPixels / density,
            heightPixels / density,
            metrics.densityDpi,
            density,
        )
    }

    companion object {

        /**
         * Collects the non-null ids of the given shortcut entries.
         */
        @JvmStatic
        fun collectShortcutIds(shortcuts: zzgs): zzgs {
            // Starts with room for 4 entries; slots past size stay null.
            var elements = arrayOfNulls<Any>(4)
            val count = shortcuts.zzc
            var size = 0
            for (index in 0 until count) {
                // Each entry is cast to zzi and its zza is read; entries whose zza is null are
                // skipped, so three entries with one null give size 2.
                val id = (shortcuts.get(index) as zzi).zza
                if (id != null) {
                    val length = elements.size
                    val newSize = size + 1
                    // The array is replaced by a larger copy only when m.zza returns more than the
                    // current length; otherwise the existing array is reused.
                    val capacity = m.zza(length, newSize)
                    if (capacity > length) {
                        elements = elements.copyOf(capacity)
                    }
                    elements[size] = id
                    size = newSize
                }
            }
            // Only the first size slots of elements are filled when they are handed over.
            return zzgm.zzj(size, elements)
        }

        /**
         * Wraps the mutable shortcuts whose id starts with "PLAY_GAMES_SERVICES_".
         */
        @JvmStatic
        fun toGameShortcuts(shortcuts: List<ShortcutInfo>): zzgs {
            var elements = arrayOfNulls<Any>(4)
            var size = 0
            for (info in shortcuts) {
                // Immutable shortcuts and any id without the "PLAY_GAMES_SERVICES_" prefix are
                // skipped; the rest are wrapped with their id, extras, pinned flag and enabled
                // flag.
                if (!info.isImmutable && info.id.startsWith("PLAY_GAMES_SERVICES_")) {
                    val shortcut = zzi(info.id, info.extras, info.isPinned, info.isEnabled)
                    val length = elements.size
                    val newSize = size + 1
                    val capacity = m.zza(length, newSize)
                    if (capacity > length) {
                        elements = elements.copyOf(capacity)
                    }
                    elements[size] = shortcut
                    size = newSize
                }
            }
            // As above, the count tells zzgm.zzj how many leading slots hold entries.
            return zzgm.zzj(size, elements)
        }
    }
}
