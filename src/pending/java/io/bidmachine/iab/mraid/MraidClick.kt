/*
 * Keeps one boolean flag, state, and an integer classId that every switching method reads to
 * choose its branch. The flag works as a condition variable through open, close and
 * blockUninterruptible, which share this object's monitor. It is also set by setStayAwake, by a
 * constructor that registers a local broadcast receiver, and by a constructor that parses an OBU
 * payload header. For Games calls, zza builds a TaskApiCall whose run step is a new instance
 * carrying the same state and a paired classId, and accept on that instance writes state as 0 or 1
 * into a Parcel sent to the service.
 */
package io.bidmachine.iab.mraid

import android.content.Context
import android.content.IntentFilter
import android.os.DeadObjectException
import android.os.Looper
import android.os.Parcel

import androidx.compose.runtime.CompositionContext
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.extractor.VorbisBitArray

import com.facebook.FacebookSdk
import com.facebook.internal.Validate
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.games.GamesStatusUtils
import com.google.android.gms.games.internal.zzah
import com.google.android.gms.games.internal.zzam
import com.google.android.gms.games.internal.zzn
import com.google.android.gms.internal.fido.zza
import com.google.android.gms.internal.games_v2.zzap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.moloco.sdk.acm.services.j

import io.bidmachine.AppContextHolder
import io.bidmachine.media3.common.util.Log
import io.bidmachine.media3.common.util.SystemClock
import io.bidmachine.media3.container.ObuParser
import io.bidmachine.rendering.internal.DownloadCompleteReceiver

import java.nio.ByteBuffer

import kotlin.jvm.internal.Intrinsics

class MraidClick : zzap, RemoteCall<zzah, TaskCompletionSource<Any>> {

    /**
     * Fixed at construction and selects the branch in close, open, setStayAwake, zza and accept;
     * some constructors assign fixed values such as 5, 23 and 2.
     */
    @JvmField
    val classId: Int

    /**
     * Shared flag. open, close and blockUninterruptible read and write it under this object's
     * lock, while setStayAwake and current touch it without locking.
     */
    @JvmField
    var state: Boolean = false

    constructor(classId: Int) {
        this.classId = classId
    }

    constructor(state: Boolean, classId: Int) {
        this.classId = classId
        this.state = state
    }

    @Synchronized
    fun blockUninterruptible() {
        // Remembers an interrupt instead of aborting, so the method returns only once state is
        // true.
        var wasInterrupted = false
        // A loop rather than a single wait guards against spurious wakeups and against another
        // thread closing the flag again before this one runs.
        while (!state) {
            try {
                (this as java.lang.Object).wait()
            } catch (e: InterruptedException) {
                wasInterrupted = true
            }

        }
        // Restores the interrupt status that wait cleared, so callers can still see the interrupt
        // after the flag opened.
        if (wasInterrupted) {
            Thread.currentThread().interrupt()
        }
    }

    /**
     * Closes this condition variable. Any threads that later wait on this will block until the
     * condition is opened. No-op if this condition is already closed.
     */
    fun close() {
        // Both branches set state to false under the same lock; closing calls no notify, so
        // blocked waiters stay blocked.
        when (this.classId) {
            3 -> {
                synchronized(this) {
                    state = false
                    return@synchronized
                }
            }

            else -> {
                synchronized(this) {
                    state = false
                }
            }
        }
    }

    /**
     * Reads state without the lock; when it is false, this only compares null with null, and
     * nothing is returned or changed.
     */
    fun current() {
        if (!state) {
            Intrinsics.areEqual(null, null)
        }
    }

    /**
     * Opens the condition variable. All threads currently blocked on waiting on this will be
     * unblocked. No-op if this condition is already open.
     *
     * @return `true` if the condition was newly opened by this call.
     */
    fun open(): Boolean {
        // All three branches behave alike: the flag flips to true and waiters are woken only if it
        // was false. Calling open twice in a row returns true, then false.
        return when (this.classId) {
            3 -> {
                synchronized(this) {
                    if (!state) {
                        // notifyAll must run while the lock is held, which the enclosing
                        // synchronized block ensures.
                        state = true
                        (this as java.lang.Object).notifyAll()
                        return@synchronized true
                    } else {
                        return@synchronized false
                    }
                }
            }

            7 -> {
                synchronized(this) {
                    if (!state) {
                        state = true
                        (this as java.lang.Object).notifyAll()
                        return@synchronized true
                    } else {
                        return@synchronized false
                    }
                }
            }

            else -> {
                synchronized(this) {
                    if (!state) {
                        state = true
                        (this as java.lang.Object).notifyAll()
                        return@synchronized true
                    } else {
                        return@synchronized false
                    }
                }
            }
        }
    }

    fun setStayAwake(stayAwake: Boolean) {
        // Both branches assign stayAwake when it differs. Unlike open, this takes no lock and
        // calls no notifyAll, so threads in blockUninterruptible see a true value only after
        // something else wakes them.
        when (this.classId) {
            24 -> {
                if (state != stayAwake) {
                    state = stayAwake
                }
            }

            else -> {
                if (state != stayAwake) {
                    state = stayAwake
                }
            }
        }
    }

    /**
     * Uses classId 5. state starts false here, so the check below passes and the receiver is
     * registered, after which state records that registration.
     */
    constructor() : this(5) {
        // Requires the Facebook SDK to be initialized before its application context is read
        // below.
        Validate.sdkInitialized()
        val intentFilter = DownloadCompleteReceiver(this)
        val applicationContext = LocalBroadcastManager.getInstance(
            FacebookSdk.getApplicationContext()
        )
        if (!state) {
            val filter = IntentFilter()
            filter.addAction("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED")
            // The receiver is registered with LocalBroadcastManager, so it gets only broadcasts
            // sent through that same manager in this process.
            applicationContext.registerReceiver(intentFilter, filter)
            state = true
        }
    }

    constructor(context: Context, looper: Looper, clock: SystemClock, classId: Int) {
        this.classId = classId
        // classId 25 builds an AppContextHolder and any other value builds j; in both cases a
        // handler is created on looper through clock, and neither result is kept in a field.
        when (classId) {
            25 -> {
                AppContextHolder(context.applicationContext)
                clock.createHandler(looper, null)
            }

            else -> {
                j(context.applicationContext)
                clock.createHandler(looper, null)
            }
        }
    }

    @Throws(ObuParser.NotYetImplementedException::class)
    constructor(parser: ObuParser, obu: ObuParser.Obu) {
        // classId is fixed at 23, and state holds the flag derived from the header bits below.
        this.classId = 23
        val type = obu.type
        // Only OBU types 6 and 3 are accepted; any other type fails this check.
        Log.checkArgument(type == 6 || type == 3)
        val payload: ByteBuffer = obu.payload
        // At most 4 bytes are copied; a shorter payload yields fewer bytes.
        val min = Math.min(4, payload.remaining())
        val bs = ByteArray(min)
        // Reading through a read-only duplicate leaves the payload buffer's own position
        // unchanged.
        payload.asReadOnlyBuffer().get(bs)
        val array = VorbisBitArray(bs, min, 9, '\u0000')
        ObuParser.`_access$100`(false)
        // A set first bit ends parsing with state false.
        if (array.readBit()) {
            state = false
        } else {
            val readBits = array.readBits(2)
            val readBit = array.readBit()
            ObuParser.`_access$100`(false)
            // If the bit after the 2-bit value is 0, state becomes true without reading further.
            if (!readBit) {
                state = true
            } else {
                // z1 is read from the stream only when the 2-bit value is 1 or 2; for 0 or 3 it is
                // taken as true without consuming a bit.
                val z1 = if (readBits != 3 && readBits != 0) array.readBit() else true
                array.skipBit()
                ObuParser.`_access$100`(!false)
                // When this bit is set, one more bit is skipped.
                if (array.readBit()) {
                    ObuParser.`_access$100`(!false)
                    array.skipBit()
                }
                ObuParser.`_access$100`(false)
                if (readBits != 3) {
                    array.skipBit()
                }
                array.skipBits(0)
                // Because z1 is always true when the 2-bit value is 3, the 3-bit skip happens only
                // for value 1 with z1 false.
                if (readBits != 2 && readBits != 0 && !z1) {
                    array.skipBits(3)
                }
                // For values 1 or 2, the next 8 bits decide, and any nonzero byte gives true. For
                // 0 or 3 the constant 255 is used, so a 2-bit value of 3 always ends here with
                // state true.
                state = (if (readBits != 3 && readBits != 0) array.readBits(8) else 255) != 0
            }
        }
    }

    /**
     * Starts closed, with state false and classId 2.
     */
    constructor(context: CompositionContext) : this(false, 2)

    override fun zza(api: GoogleApi<*>): Task<Any> {
        // Each branch builds a read call whose run step is a new MraidClick with the current state
        // and the paired classId: 8 to 9, 11 to 10, 13 to 12, 15 to 14, 17 to 16, and any other
        // value to 18. For example, classId 8 with state true creates MraidClick(true, 9), whose
        // accept writes 1 and calls zzc with 6001.
        return when (this.classId) {
            8 -> api.doRead(TaskApiCall.builder<zzah, Any>().run(
                MraidClick(
                    state,
                    9
                )
            ).setMethodKey(6693).build())
            11 -> api.doRead(TaskApiCall.builder<zzah, Any>().run(
                MraidClick(
                    state,
                    10
                )
            ).setMethodKey(6727).build())
            13 -> api.doRead(TaskApiCall.builder<zzah, Any>().run(
                MraidClick(
                    state,
                    12
                )
            ).setMethodKey(6702).build())
            15 -> api.doRead(TaskApiCall.builder<zzah, Any>().run(
                MraidClick(
                    state,
                    14
                )
            ).setMethodKey(6708).build())
            17 -> api.doRead(TaskApiCall.builder<zzah, Any>().run(
                MraidClick(
                    state,
                    16
                )
            ).setMethodKey(6710).build())
            else -> api.doRead(TaskApiCall.builder<zzah, Any>().run(
                MraidClick(
                    state,
                    18
                )
            ).setMethodKey(6720).build())
        }
    }

    @Throws(DeadObjectException::class)
    override fun accept(client: zzah, source: TaskCompletionSource<Any>) {
        // Each branch writes the callback binder and then state as 1 or 0 into the parcel from
        // service.zza, and passes it to zzc with a branch-specific code. Any classId not listed,
        // including 18, takes the last branch.
        when (this.classId) {
            9 -> {
                val enabled = if (state) 1 else 0
                try {
                    // A SecurityException from getting or calling the service is handed with
                    // source to GamesStatusUtils.zza instead of propagating.
                    val service: zza = client.getService() as zzam
                    val callback = zzn(source, 6)
                    val parcel: Parcel = service.zza()
                    parcel.writeStrongBinder(callback)
                    parcel.writeInt(enabled)
                    service.zzc(6001, parcel)
                } catch (e: SecurityException) {
                    GamesStatusUtils.zza(source, e)
                }
            }

            10 -> {
                val enabled = if (state) 1 else 0
                // Only this branch calls client.zzf.zzb() before contacting the service, and the
                // call sits outside the try, so a SecurityException from it is not caught here.
                client.zzf.zzb()
                try {
                    val service: zza = client.getService() as zzam
                    val callback = zzn(source, 9)
                    val parcel: Parcel = service.zza()
                    parcel.writeStrongBinder(callback)
                    parcel.writeInt(enabled)
                    service.zzc(12016, parcel)
                } catch (e: SecurityException) {
                    GamesStatusUtils.zza(source, e)
                }
            }

            12 -> {
                val enabled = if (state) 1 else 0
                try {
                    val service: zza = client.getService() as zzam
                    val callback = zzn(source, 13)
                    val parcel: Parcel = service.zza()
                    parcel.writeStrongBinder(callback)
                    parcel.writeInt(enabled)
                    service.zzc(6503, parcel)
                } catch (e: SecurityException) {
                    GamesStatusUtils.zza(source, e)
                }
            }

            14 -> {
                val enabled = if (state) 1 else 0
                try {
                    val service: zza = client.getService() as zzam
                    val callback = zzn(source, 2)
                    val parcel: Parcel = service.zza()
                    parcel.writeStrongBinder(callback)
                    parcel.writeInt(enabled)
                    service.zzc(17001, parcel)
                } catch (e: SecurityException) {
                    GamesStatusUtils.zza(source, e)
                }
            }

            16 -> {
                val enabled = if (state) 1 else 0
                try {
                    val service: zza = client.getService() as zzam
                    val callback = zzn(source, 3)
                    val parcel: Parcel = service.zza()
                    parcel.writeStrongBinder(callback)
                    // Writes a null string before the flag, so this parcel's layout differs from
                    // the other branches.
                    parcel.writeString(null)
                    parcel.writeInt(enabled)
                    service.zzc(13006, parcel)
                } catch (e: SecurityException) {
                    GamesStatusUtils.zza(source, e)
                }
            }

            else -> {
                val enabled = if (state) 1 else 0
                try {
                    val service: zza = client.getService() as zzam
                    val callback = zzn(source, 1)
                    val parcel: Parcel = service.zza()
                    parcel.writeStrongBinder(callback)
                    parcel.writeInt(enabled)
                    service.zzc(12002, parcel)
                } catch (e: SecurityException) {
                    GamesStatusUtils.zza(source, e)
                }
            }
        }
    }
}
