/*
 * A single class plays many unrelated roles, chosen by classId, which each constructor sets
 * together with the three shared slots primary, secondary and flag. Every method casts those slots
 * to the types its own role expects, so a method called on a holder built for another role fails
 * at the cast. The roles are an audio receiver owner, a bilinear gradient shader source, a
 * batch-upload callback, a Games sign-in remote call, a task continuation, a future callback, an
 * ad error reporter and a Gservices reader. getInstance keeps one process-wide classId 1 holder
 * and registers its content observer once.
 */
package com.bytedance.applog.storage

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.Shader
import android.os.Binder
import android.os.Build
import android.os.DeadObjectException
import android.os.Handler
import android.os.Parcel
import android.os.Process
import android.os.UserManager
import android.util.Log
import androidx.compose.ui.input.pointer.PointerInputEventData
import androidx.core.content.ContextCompat
import androidx.media3.exoplayer.AudioBecomingNoisyManager.AudioBecomingNoisyReceiver
import androidx.media3.exoplayer.ExoPlayerImpl.ComponentListener
import androidx.work.impl.OperationImpl
import com.bytedance.cache.BatchDispatcher.BatchCallback
import com.bytedance.cache.CacheRecord
import com.bytedance.cache.TableDefinition
import com.bytedance.applog.storage.ChildListener
import com.google.android.exoplayer2.ExoPlayerImpl.ComponentListener as LegacyComponentListener
import com.google.android.gms.ads.internal.client.zzba
import com.google.android.gms.ads.internal.client.zze
import com.google.android.gms.ads.internal.util.client.zzb
import com.google.android.gms.cloudmessaging.zzx
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.games.gamessignin.AuthScope
import com.google.android.gms.games.internal.zzah
import com.google.android.gms.games.internal.zzam
import com.google.android.gms.games.internal.zzf
import com.google.android.gms.games.internal.zzn
import com.google.android.gms.gcm.zzm
import com.google.android.gms.internal.ads.zzawv
import com.google.android.gms.internal.ads.zzbij
import com.google.android.gms.internal.ads.zzbix
import com.google.android.gms.internal.ads.zzcgd
import com.google.android.gms.internal.ads.zzci
import com.google.android.gms.internal.ads.zzemd
import com.google.android.gms.internal.ads.zzeme
import com.google.android.gms.internal.ads.zzerc
import com.google.android.gms.internal.ads.zzfqg
import com.google.android.gms.internal.ads.zzfqq
import com.google.android.gms.internal.ads.zzhcc
import com.google.android.gms.internal.fido.zza
import com.google.android.gms.internal.games_v2.zzfu
import com.google.android.gms.internal.games_v2.zzgm
import com.google.android.gms.internal.games_v2.zzgs
import com.google.android.gms.internal.games_v2.zzi
import com.google.android.gms.internal.games_v2.zzo
import com.google.android.gms.internal.games_v2.zzq
import com.google.android.gms.internal.measurement.zzjc
import com.google.android.gms.internal.measurement.zzz
import com.google.android.gms.internal.nearby.zzrx
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.T
import io.bidmachine.util.UtilsKt
import io.bidmachine.util.gradient.BilinearGradientApi01
import io.bidmachine.util.gradient.BilinearGradientApi33
import io.bidmachine.util.gradient.ShaderHolder
import io.ktor.http.cio.MultipartEvent.Epilogue
import java.util.Objects
import kotlin.collections.SetsKt

/**
 * Multi-purpose holder; the behavior of each member depends on [classId].
 */
class DispatchHolder : BatchCallback, zzhcc<Any?>, Continuation<Any?, Any?>, RemoteCall<Any?, Any?>, ShaderHolder {
    /**
     * Selects the role. Constructors that take no classId hard-code it (2, 3, 4, 5, 7, 11, 12,
     * 15); the others take it from the caller.
     */
    @JvmField
    val classId: Int

    /**
     * Its meaning depends on the role: receiver registered (3, 4), API 33 shader available (15),
     * force over-limit (batch callback), error already reported (7) or content observer registered
     * (1).
     */
    @JvmField
    var flag = false

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    /**
     * Only ids 6, 9 and 14 get special setup; any other id clears all three slots. Id 14 keeps the
     * declared defaults, which are the same values.
     */
    constructor(classId: Int) {
        this.classId = classId
        when (classId) {
            6 -> {
                secondary = zzb.zzb
            }
            9 -> {
                primary = ArrayList<Any?>()
                secondary = HashMap<Any?, Any?>()
                flag = false
            }
            14 -> {
            }
            else -> {
                flag = false
                primary = null
                secondary = null
            }
        }
    }

    /**
     * For any id but 6, the context and a zzrx(null, 1) are stored; getInstance later registers
     * that zzrx as a content observer, and readGservicesValue uses the context.
     */
    constructor(context: Context, classId: Int) {
        this.classId = classId
        when (classId) {
            6 -> {
                val executor = zzb.zzb
                secondary = executor
                // The zzci task gets this holder and the context and runs on the executor that was
                // just stored in secondary.
                executor.execute(zzci(7, context, this))
            }
            else -> {
                flag = false
                primary = context
                secondary = zzrx(null, 1)
            }
        }
    }

    /**
     * The application context is kept rather than the given one, and setEnabled unregisters the
     * receiver from it. Ids 3 and 4 differ only in the listener type and in the last argument
     * given to the receiver.
     */
    constructor(context: Context, handler: Handler, listener: ComponentListener) {
        classId = 3
        primary = context.applicationContext
        secondary = AudioBecomingNoisyReceiver(this, handler, listener, 0)
    }

    constructor(context: Context, handler: Handler, listener: LegacyComponentListener) {
        classId = 4
        primary = context.applicationContext
        secondary = AudioBecomingNoisyReceiver(this, handler, listener, 1)
    }

    constructor(context: Context, flag: Boolean, viewVisibilityTracker: T) {
        classId = 12
        primary = context
        this.flag = flag
        secondary = viewVisibilityTracker
    }

    /**
     * colors must hold at least four entries, read as top-left, top-right, bottom-left and
     * bottom-right. A zero-sized bounds or a short colors array makes the try block throw, and the
     * 1x1 fallback bitmap is used instead.
     */
    constructor(bounds: RectF, colors: IntArray) {
        classId = 15
        val config = Bitmap.Config.ARGB_8888
        val supportsApi33 = Build.VERSION.SDK_INT >= 33
        flag = supportsApi33
        var bitmap: Bitmap? = try {
            val width = bounds.width().toInt()
            val height = bounds.height().toInt()
            val gradientBitmap = Bitmap.createBitmap(width, height, config)
            val hasAlpha = gradientBitmap.hasAlpha()
            val columns = bounds.width().toInt()
            val rows = bounds.height().toInt()
            val pixels = IntArray(columns * rows)
            // Bilinear interpolation between the four corner colors
            for (y in 0 until rows) {
                // The row fraction runs from 0 at the top row to 1 at the bottom; with 5 rows, y =
                // 2 gives 0.5. A single row uses 0 so there is no division by zero.
                val fractionY = if (rows == 1) 0.0f else y.toFloat() / (rows - 1)
                for (x in 0 until columns) {
                    val fractionX = if (columns == 1) 0.0f else x.toFloat() / (columns - 1)
                    val index = y * columns + x
                    val topLeft = colors[0]
                    val topRight = colors[1]
                    val bottomLeft = colors[2]
                    val bottomRight = colors[3]
                    // Each pixel first blends the top pair and the bottom pair at fractionX, then
                    // blends those two results at fractionY. The exact centre of a 3x3 bitmap gets
                    // an equal mix of all four corners.
                    pixels[index] = UtilsKt.lerp(
                        hasAlpha,
                        UtilsKt.lerp(hasAlpha, topLeft, fractionX, topRight),
                        fractionY,
                        UtilsKt.lerp(hasAlpha, bottomLeft, fractionX, bottomRight)
                    )
                }
            }
            // The stride is width, and width equals columns because both come from
            // bounds.width().toInt().
            gradientBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            gradientBitmap
        } catch (e: Throwable) {
            null
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(1, 1, config)
        }
        val mode = Shader.TileMode.CLAMP
        // The bitmap shader is always built, so getShader has a fallback whenever the API 33
        // shader is missing or not allowed.
        primary = BilinearGradientApi01(bitmap!!, mode, mode)
        // The API 33 gradient is built only on SDK 33 and above. Otherwise secondary stays null.
        secondary = if (flag && Build.VERSION.SDK_INT >= 33) BilinearGradientApi33(bounds, colors) else null
    }

    /**
     * Copies three values out of source and calls zzd on it, discarding that call's result.
     */
    constructor(source: zzawv) {
        classId = 5
        primary = source.zza()
        flag = source.zzb()
        secondary = source.zzc()
        source.zzd()
    }

    /**
     * errorMapper is only null-checked, not stored. flag starts false so that the first
     * reportError call goes through.
     */
    constructor(errorMapper: zzerc, request: zzemd, listener: zzcgd) {
        classId = 7
        primary = request
        secondary = listener
        Objects.requireNonNull(errorMapper)
        flag = false
    }

    /**
     * This constructor and the next store the same four values and differ only in parameter order.
     */
    constructor(primary: Any?, secondary: Any?, flag: Boolean, classId: Int) {
        this.classId = classId
        this.primary = primary
        this.secondary = secondary
        this.flag = flag
    }

    constructor(secondary: Any?, flag: Boolean, primary: Any?, classId: Int) {
        this.classId = classId
        this.secondary = secondary
        this.flag = flag
        this.primary = primary
    }

    /**
     * Holder for accept: primary is the key string, secondary is the AuthScope list, and flag is
     * written into the parcel.
     */
    constructor(key: String, scopes: List<*>, flag: Boolean) {
        classId = 11
        primary = key
        this.flag = flag
        secondary = scopes
    }

    /**
     * Holder for issuesEnterExitEvent_0FcD4WY, which reads the event list from the OperationImpl's
     * mOperationState.
     */
    constructor(pointers: LinkedHashMap<*, *>, operation: OperationImpl) {
        classId = 2
        primary = pointers
        secondary = operation
    }

    /**
     * Needs a classId 11 holder. The scopes are reduced to distinct values in first-seen order,
     * put into a zzgs list and written into the parcel after the callback binder, the key and the
     * flag as 1 or 0. The parcel is then sent with code 27012, so the order of these writes must
     * match what the reading side expects.
     */
    @Throws(DeadObjectException::class)
    override fun accept(client: Any?, source: TaskCompletionSource<Any?>) {
        val gmsClient: BaseGmsClient<*> = client as zzah
        AuthScope.EMAIL
        val scopes = secondary as List<*>?
        Objects.requireNonNull(scopes, "Input scopes list cannot be null")
        // Duplicates collapse here: [EMAIL, PROFILE, EMAIL] becomes two values.
        val values = LinkedHashSet<Any?>()
        @Suppress("UNCHECKED_CAST")
        for (scope in scopes as List<AuthScope>) {
            values.add(scope.value)
        }
        zzgm.zza
        val array = values.toTypedArray()
        val length = array.size
        SetsKt.zza(length, array)
        val scopeList: zzgs = zzgm.zzj(length, array)
        val service: zza = gmsClient.service as zzam
        // Built from source and written first into the parcel as a strong binder.
        val callback = zzn(source, 11)
        val parcel: Parcel = service.zza()
        parcel.writeStrongBinder(callback)
        parcel.writeString(primary as String?)
        parcel.writeInt(if (flag) 1 else 0)
        @Suppress("UNCHECKED_CAST")
        parcel.writeStringList(scopeList as List<String>)
        service.zzc(27012, parcel)
    }

    /**
     * Returns the API 33 shader only when flag is true, secondary is non-null and allowApi33 is
     * true. For example, on SDK 34 with allowApi33 false, the bitmap shader from primary is
     * returned.
     */
    override fun getShader(allowApi33: Boolean): Shader {
        var shader: Shader?
        if (flag) {
            shader = secondary as BilinearGradientApi33?
            if (shader != null && allowApi33) {
                return shader
            }
        }
        shader = primary as BilinearGradientApi01
        return shader
    }

    /**
     * Scans the events in order and returns issuesEnterExit of the first one whose id equals
     * pointerId. If no event matches, the result is false.
     */
    fun issuesEnterExitEvent_0FcD4WY(pointerId: Long): Boolean {
        val events = (secondary as OperationImpl).mOperationState as ArrayList<*>
        val size = events.size
        val fallback = false
        var i = 0
        var found: Any?
        while (true) {
            if (i >= size) {
                found = null
                break
            }
            found = events[i]
            if ((found as PointerInputEventData).id.value == pointerId) {
                break
            }
            i++
        }
        val data = found as PointerInputEventData?
        return data?.issuesEnterExit ?: fallback
    }

    /**
     * secondary must be a ChildHolder and primary an optional ChildBatchCallback. The holder
     * records the outcome, files the record keys as succeeded or failed, schedules a flush
     * message, reports to the scheduler, forwards the result to the callback, and on success
     * reports to the listener.
     */
    override fun onBatchFinished(list: ArrayList<*>, success: Boolean) {
        (secondary as ChildHolder).success = success
        val size = list.size
        val holder = secondary as ChildHolder
        val definition: TableDefinition = holder.definition
        val force = flag
        var i = 0
        val overLimit: Boolean
        // overLimit is true when flag forces it or when batchCount exceeds batchLimit. A count of
        // 5 with a limit of 5 gives false, and 6 gives true.
        if (!force && holder.batchCount <= (secondary as ChildHolder).batchLimit) {
            overLimit = false
        } else {
            overLimit = true
        }
        if (success) {
            // The failure count is read before it is reset, so the scheduler learns that earlier
            // batches had failed even though this one succeeded.
            val hadFailures = (secondary as ChildHolder).failureCount.get() > 0
            (secondary as ChildHolder).failureCount.set(0)
            val target = secondary as ChildHolder
            if (!list.isEmpty()) {
                // The set itself is the lock; other code touching succeededIds needs to lock on
                // the same set.
                synchronized(target.succeededIds) {
                    while (i < list.size) {
                        val record = list[i] as CacheRecord
                        target.succeededIds.add(record.key())
                        i++
                    }
                }
                val scheduler = target.scheduler
                // A 1003 message is queued only if none is pending for this holder, so several
                // batches within one flushInterval lead to a single delayed message.
                if (!scheduler.handler.hasMessages(1003, target)) {
                    scheduler.handler.sendMessageDelayed(
                        scheduler.handler.obtainMessage(1003, target),
                        scheduler.config.flushInterval()
                    )
                }
            }
            val current = secondary as ChildHolder
            current.scheduler.onBatchResult(current, overLimit, true, hadFailures)
        } else {
            (secondary as ChildHolder).failureCount.getAndAdd(1)
            val target = secondary as ChildHolder
            if (!list.isEmpty()) {
                synchronized(target.failedIds) {
                    for (index in 0 until list.size) {
                        val record = list[index] as CacheRecord
                        // Each failed record's retry count goes up by one; a record at 2 becomes 3
                        // before its key joins failedIds.
                        record.setRetryCount(record.retryCount() + 1)
                        target.failedIds.add(record.key())
                    }
                }
                val scheduler = target.scheduler
                // This coalesces pending 1004 messages for this holder, in the same way as 1003 on
                // the success path.
                if (!scheduler.handler.hasMessages(1004, target)) {
                    scheduler.handler.sendMessageDelayed(
                        scheduler.handler.obtainMessage(1004, target),
                        scheduler.config.flushInterval()
                    )
                }
            }
            val current = secondary as ChildHolder
            // On failure, hadFailures is always passed as false.
            current.scheduler.onBatchResult(current, overLimit, false, false)
        }
        // The callback is called only after the scheduler has been told, and it is skipped when
        // primary is null.
        val callback = primary as ChildBatchCallback?
        callback?.onBatchFinished(list, success)
        if (success) {
            // The listener gets code 2 and the list size taken at entry, and only on success.
            val listener: ChildListener? = (secondary as ChildHolder).listener
            listener?.report(2, size)
        }
    }

    /**
     * Unregisters the receiver only while flag marks it as registered, then clears flag. A second
     * call does nothing, which avoids unregistering a receiver that is not registered.
     */
    fun setEnabled() {
        when (classId) {
            3 -> {
                if (flag) {
                    (primary as Context).unregisterReceiver(secondary as AudioBecomingNoisyReceiver)
                    flag = false
                }
            }
            else -> {
                if (flag) {
                    (primary as Context).unregisterReceiver(secondary as AudioBecomingNoisyReceiver)
                    flag = false
                }
            }
        }
    }

    /**
     * Successful tasks and failures other than an ApiException with status 20 pass through
     * unchanged. On status 20, a new zzo client is built and its zza(secondary, flag) task is
     * returned instead, giving one more attempt.
     */
    override fun then(task: Task<Any?>): Any? {
        var result: Task<*> = task
        val source = primary as zzx
        if (!task.isSuccessful) {
            val exception = task.exception
            if (exception is ApiException && exception.statusCode == 20) {
                zzfu.zza(
                    "GamesAuthenticator",
                    "Service connection suspended during the first sign-in attempt. Trying again."
                )
                // If zzd() gives no activity, the client is built from the owner's Application.
                val activity: Activity? = (source.zzb as zzf).zzd()
                val owner = source.zzc_2 as zzm
                val options = owner.zzav as zzi
                val client: zzo
                if (activity != null) {
                    val api: Api<*> = zzo.zzc
                    val settings = GoogleApi.Settings.DEFAULT_SETTINGS
                    client = zzo(activity, api, options, settings)
                } else {
                    val api: Api<*> = zzo.zzc
                    val settings = GoogleApi.Settings.DEFAULT_SETTINGS
                    val application = owner.zzl as Application
                    client = zzo(application, api, options, settings)
                }
                result = client.zza(secondary as zzq, flag)
            }
        }
        return result
    }

    /**
     * Acts only when future.zzb() is true. It then stores the throwable, marks the future with
     * zzd(false), hands it to the tracker and calls zzh when flag is set.
     */
    override fun zza(t: Throwable) {
        val future = secondary as zzfqg
        if (future.zzb()) {
            future.zzj(t)
            future.zzd(false)
            val tracker = primary as zzfqq
            tracker.zza(future)
            if (flag) {
                tracker.zzh()
            }
        }
    }

    /**
     * flag makes this report at most once: the first code is sent and later calls return at once.
     * The method locks this holder, as dispatchError does, so calling dispatchError from here
     * re-enters the same lock.
     */
    @Synchronized
    fun reportError(code: Int) {
        if (flag) {
            return
        }
        flag = true
        // The message is built from the code and the request's zza.
        val message = zzerc.zze(code, (primary as zzemd).zza)
        dispatchError(zze(code, message, "undefined", null, null))
    }

    override fun zzb(o: Any?) {
        val future = secondary as zzfqg
        future.zzd(true)
        val tracker = primary as zzfqq
        tracker.zza(future)
        if (flag) {
            tracker.zzh()
        }
    }

    /**
     * Returns null when there is no context, when user storage is still locked, or when the query
     * throws IllegalStateException, SecurityException or NullPointerException. A holder made by
     * getInstance without the READ_GSERVICES permission has no context.
     */
    fun readGservicesValue(key: String): String? {
        val context = primary as Context?
        if (context != null) {
            // The static Epilogue.zzb caches a positive unlock result. It is checked once without
            // the lock and again inside it, so only one thread does the UserManager check.
            val alreadyUnlocked = Epilogue.zzb
            var unlocked = true
            if (!alreadyUnlocked) {
                // Gservices can only be read once the user storage is unlocked (direct boot)
                synchronized(Epilogue::class.java) {
                    if (!Epilogue.zzb) {
                        // At most two tries. A NullPointerException from UserManager drops the
                        // cached manager and tries again; after two such errors, attempt reaches 3
                        // and the loop ends with unlocked false.
                        var attempt = 1
                        while (true) {
                            unlocked = false
                            if (attempt <= 2) {
                                if (Epilogue.zza == null) {
                                    Epilogue.zza = context.getSystemService(UserManager::class.java)
                                }
                                val userManager = Epilogue.zza
                                // With no UserManager available, the check is treated as passed.
                                if (userManager == null) {
                                    unlocked = true
                                    break
                                }
                                try {
                                    // A user that is not running counts as unlocked, just as an
                                    // unlocked user does.
                                    if (userManager.isUserUnlocked || !userManager.isUserRunning(Process.myUserHandle())) {
                                        unlocked = true
                                    }
                                } catch (e: NullPointerException) {
                                    Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e)
                                    Epilogue.zza = null
                                    attempt++
                                    continue
                                }
                            }
                            if (unlocked) {
                                // The cached manager is released once the user is unlocked; later
                                // calls skip the whole check through Epilogue.zzb.
                                Epilogue.zza = null
                            }
                            break
                        }
                        // Only an unlocked result is cached, so a locked user is checked again on
                        // the next call.
                        if (unlocked) {
                            Epilogue.zzb = true
                        }
                    }
                }
            }
            if (unlocked) {
                val error: RuntimeException = try {
                    val query = zzz(this, key)
                    val value: Any? = try {
                        query.zza()
                    } catch (e: SecurityException) {
                        // The query is retried once with the caller's identity cleared. The
                        // identity is restored in finally, even if the retry throws, and a
                        // SecurityException from the retry reaches the outer catch.
                        val identity = Binder.clearCallingIdentity()
                        try {
                            query.zza()
                        } finally {
                            Binder.restoreCallingIdentity(identity)
                        }
                    }
                    return value as String?
                } catch (e: IllegalStateException) {
                    e
                } catch (e: SecurityException) {
                    e
                } catch (e: NullPointerException) {
                    e
                }
                // Every caught failure is logged with the key, and null is returned.
                Log.e("GservicesLoader", "Unable to read GServices for: " + key, error)
                return null
            }
        }
        return null
    }

    @Synchronized
    fun dispatchError(error: zze) {
        val flagKey: zzbij = zzbix.zzgF
        // Version 3 is used when the zzgF flag reads true, and version 1 otherwise. The cast needs
        // a non-null Boolean.
        val version = if (true == (zzba.zzc().zzd(flagKey) as Boolean)) 3 else 1
        val event = zzeme(version, error)
        (secondary as zzcgd).zzd(event)
    }

    companion object {
        /**
         * The shared holder created by getInstance; it stays null until the first call.
         */
        @JvmField
        var instance: DispatchHolder? = null

        @JvmStatic
        fun getInstance(context: Context): DispatchHolder {
            val dispatchHolder: DispatchHolder
            synchronized(DispatchHolder::class.java) {
                if (instance == null) {
                    instance = if (ContextCompat.`checkSelfPermission$1`(
                            context,
                            "com.google.android.providers.gsf.permission.READ_GSERVICES"
                        ) == 0
                    ) {
                        DispatchHolder(context, 1)
                    } else {
                        DispatchHolder(1)
                    }
                }
                val current = instance
                // Registers the observer only if one exists and flag shows it is not yet
                // registered. flag is set only after a successful registration, so after a
                // SecurityException the next call tries again.
                if (current != null && current.secondary as zzrx? != null && !current.flag) {
                    try {
                        context.contentResolver.registerContentObserver(
                            zzjc.zza,
                            true,
                            instance!!.secondary as zzrx
                        )
                        val registered = instance!!
                        registered.flag = true
                    } catch (e: SecurityException) {
                        Log.e(
                            "GservicesLoader",
                            "Unable to register Gservices content observer",
                            e
                        )
                    }
                }
                dispatchHolder = instance!!
            }
            return dispatchHolder
        }
    }
}
