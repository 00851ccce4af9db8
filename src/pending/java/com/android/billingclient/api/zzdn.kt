/*
 * Packs many unrelated roles into one class: bidi direction detection, a toolbar menu callback, a
 * sign-in result observer, an image-load callback, a character-buffer writer with JSON-style
 * quoting, a queue-file length reader, a table-driven instruction interpreter, an ad-signals
 * bundle consumer, a billing event logger and an offline-signals database uploader. Each
 * constructor stores one role object in zzb and a flag in zza_2. Each method casts zzb to the type
 * its role needs, so an instance only supports the methods that match what it was built with. The
 * interpreter needs its handler table filled, by zza or the first part of zzc, before instructions
 * run.
 */
package com.android.billingclient.api

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.ToolbarActionBar
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.compose.runtime.IntStack
import androidx.core.text.TextDirectionHeuristicsCompat
import androidx.lifecycle.Observer
import coil.memory.RealWeakMemoryCache
import coil.network.HttpException
import com.bytedance.kgy.kgy.`fi$1`
import com.google.android.datatransport.AutoValue_Event
import com.google.android.datatransport.Priority
import com.google.android.datatransport.Transport
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.auth.api.signin.internal.zbc
import com.google.android.gms.internal.ads.zzavb
import com.google.android.gms.internal.ads.zzavc
import com.google.android.gms.internal.ads.zzavd
import com.google.android.gms.internal.ads.zzavf
import com.google.android.gms.internal.ads.zzavg
import com.google.android.gms.internal.ads.zzavk
import com.google.android.gms.internal.ads.zzavq
import com.google.android.gms.internal.ads.zzavr
import com.google.android.gms.internal.ads.zzavu
import com.google.android.gms.internal.ads.zzavv
import com.google.android.gms.internal.ads.zzavx
import com.google.android.gms.internal.ads.zzavy
import com.google.android.gms.internal.ads.zzawa
import com.google.android.gms.internal.ads.zzawb
import com.google.android.gms.internal.ads.zzawf
import com.google.android.gms.internal.ads.zzawg
import com.google.android.gms.internal.ads.zzawi
import com.google.android.gms.internal.ads.zzawj
import com.google.android.gms.internal.ads.zzawk
import com.google.android.gms.internal.ads.zzawn
import com.google.android.gms.internal.ads.zzawo
import com.google.android.gms.internal.ads.zzawq
import com.google.android.gms.internal.ads.zzawt
import com.google.android.gms.internal.ads.zzbhw
import com.google.android.gms.internal.ads.zzbic
import com.google.android.gms.internal.ads.zzdi
import com.google.android.gms.internal.ads.`zzdzc$EnumUnboxingLocalUtility`
import com.google.android.gms.internal.ads.zzeh
import com.google.android.gms.internal.ads.zzejt
import com.google.android.gms.internal.ads.zzff
import com.google.android.gms.internal.ads.zzfmc
import com.google.android.gms.internal.ads.zzfos
import com.google.android.gms.internal.ads.zzfr
import com.google.android.gms.internal.ads.zzhcc
import com.google.android.gms.internal.ads.zzifh
import com.google.android.gms.internal.ads.zzmv
import com.google.android.gms.internal.ads.zzxr
import com.google.android.gms.internal.measurement.zzkb
import com.google.android.gms.internal.play_billing.zzkh
import com.google.common.base.Splitter
import com.google.firebase.crashlytics.internal.metadata.QueueFile
import com.moloco.sdk.internal.MolocoLogger
import io.bidmachine.rendering.Repository
import io.bidmachine.rendering.internal.adform.image.a
import io.bidmachine.rendering.model.ColorSource
import java.util.ArrayDeque
import java.util.Collections
import java.util.Optional
import kotlinx.serialization.json.internal.ESCAPE_MARKERS
import kotlinx.serialization.json.internal.ESCAPE_STRINGS

/**
 * Each instance has only two working fields: zzb holds the one object its role needs, and zza_2 is
 * a role-specific flag. Nothing checks the role before a cast, so calling a method meant for
 * another role fails with a ClassCastException or a null cast error.
 */
class zzdn : MenuPresenter.Callback, Observer<Any?>, zzhcc, zzfos, QueueFile.ElementReader, MolocoLogger.c,
    Repository.ResultCallback<Bitmap> {

    /**
     * Set by the constructors: 4 for the interpreter, 8 for the Uri form, 14 for the ColorSource
     * form, 2 for the FirstStrong form and 3 for the sign-in form. Other constructors take it from
     * the caller. Among the methods here, only toString reads it, where 3 makes it delegate to the
     * stored listener.
     */
    @JvmField
    var `$r8$classId`: Int = 0

    /**
     * The role object: the interpreter, the listener, a ToolbarActionBar, the character buffer, a
     * StringBuilder, a Transport, an uploader and so on, depending on the constructor. It is null
     * only after the one-argument constructor, which isRtl treats as a reason to return the
     * default.
     */
    @JvmField
    var zzb: Any? = null

    /**
     * Its meaning depends on the role. It is the default answer in isRtl, a re-entry guard in
     * onCloseMenu, a next-is-first marker in read, the table-ready marker for the interpreter, a
     * skip marker for the billing logger, a delete-only marker in zza_5, and the new value for
     * compareAndSet in onSuccess.
     */
    @JvmField
    var zza_2: Boolean = false

    /**
     * Builds the interpreter: a zzawk stack and a zzmv reader over the opcode source zzavx.zzb are
     * combined into the zzawo stored in zzb. The flag is false, so the handler table is filled on
     * the first zza, zzc or zzd call.
     */
    constructor() {
        `$r8$classId` = 4
        val stack = zzawk(0)
        val decoderFactory = zzff(21)
        val opcodes = zzavx.zzb
        val emptyDecoder = zzff(false)
        val reader = zzmv(opcodes, 0, emptyDecoder)
        // The reader's zzc is assigned zzff(21) after construction, separately from the
        // zzff(false) value passed to the constructor.
        reader.zzc = decoderFactory
        this.zzb = zzawo(stack, reader)
        zza_2 = false
    }

    /**
     * Leaves zzb null and the flag false, so isRtl on such an instance skips the scan and returns
     * false.
     */
    constructor(classId: Int) {
        `$r8$classId` = classId
    }

    /**
     * Only uri and flag are stored. The extra argument is not kept.
     */
    constructor(uri: Uri, flag: Boolean, extra: Boolean) {
        `$r8$classId` = 8
        this.zzb = uri
        this.zza_2 = flag
    }

    constructor(value: Any?, classId: Int) {
        `$r8$classId` = classId
        zzb = value
    }

    constructor(value: Any?, classId: Int, flag: Boolean) {
        `$r8$classId` = classId
        zzb = value
        zza_2 = true
    }

    /**
     * The order of parameters is what tells this overload apart from the (value, classId, flag)
     * form above.
     */
    constructor(value: Any?, flag: Boolean, classId: Int) {
        `$r8$classId` = classId
        zza_2 = flag
        zzb = value
    }

    constructor(source: ColorSource, flag: Boolean) {
        `$r8$classId` = 14
        this.zzb = source
        this.zza_2 = flag
    }

    /**
     * Delegates with class id 2 and stores strong in zzb. A non-null zzb makes isRtl scan the
     * text. The FirstStrong object itself is never consulted, since zzb is only checked for null.
     */
    constructor(strong: TextDirectionHeuristicsCompat.FirstStrong, flag: Boolean) : this(strong, 2) {
        this.zza_2 = flag
    }

    /**
     * Only the listener is kept. The loader argument is dropped, and the flag starts false until
     * onChanged sets it.
     */
    constructor(loader: zbc, listener: `fi$1`) {
        `$r8$classId` = 3
        zza_2 = false
        this.zzb = listener
    }

    /**
     * The answer isRtl falls back to when no character in the scanned range decides the direction,
     * or when zzb is null.
     */
    fun defaultIsRtl(): Boolean {
        return zza_2
    }

    /**
     * Sets the flag that nextItem and nextItemIfNotFirst clear. Among this class's methods, only
     * defaultIsRtl reads the flag.
     */
    fun indent() {
        zza_2 = true
    }

    fun isRtl(sequence: CharSequence?, count: Int): Boolean {
        if (sequence == null || count < 0 || sequence.length - count < 0) {
            throw IllegalArgumentException()
        }
        if (zzb == null) {
            return defaultIsRtl()
        }
        // 0: right-to-left, 1: left-to-right, 2: not decided yet
        var state = 2
        var index = 0
        // The loop ends either after count characters or as soon as state leaves 2, so only the
        // first strong character counts.
        while (index < count && state == 2) {
            // Uses the java.lang.Character directionality codes: 0 is LEFT_TO_RIGHT, 1 and 2 are
            // RIGHT_TO_LEFT and RIGHT_TO_LEFT_ARABIC, 14 and 15 are the LRE and LRO embedding and
            // override marks, and 16 and 17 are RLE and RLO. Every other class, such as digits,
            // spaces and punctuation, stays undecided.
            state = when (Character.getDirectionality(sequence[index]).toInt()) {
                0 -> 1
                1, 2 -> 0
                14, 15 -> 1
                16, 17 -> 0
                else -> 2
            }
            index++
        }
        // State 0 means a right-to-left character was found first and state 1 means a
        // left-to-right one was. State 2 means nothing decided, so the default applies.
        return when (state) {
            0 -> true
            1 -> false
            else -> defaultIsRtl()
        }
    }

    fun nextItem() {
        zza_2 = false
    }

    fun nextItemIfNotFirst() {
        zza_2 = false
    }

    /**
     * The observed value is ignored. Any change marks the flag, then makes the activity behind the
     * listener's kgy finish with the result code and data held in its zbe and zbf fields.
     */
    override fun onChanged(value: Any?) {
        zza_2 = true
        val listener = this.zzb as `fi$1`
        val activity = listener.kgy as SignInHubActivity
        activity.setResult(activity.zbe, activity.zbf)
        activity.finish()
    }

    /**
     * The flag is a re-entry guard: it is set before the closing work and cleared after it, so a
     * call that arrives while the work is in progress returns at once. The overflow menu is hidden
     * first, and any action-button popup still showing is dismissed. Only then is the window
     * callback told that panel 108 closed.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        if (zza_2) {
            return
        }
        zza_2 = true
        val actionBar = this.zzb as ToolbarActionBar
        val menuView = actionBar.mDecorToolbar.mToolbar.mMenuView
        if (menuView != null) {
            val presenter = menuView.mPresenter
            if (presenter != null) {
                presenter.hideOverflowMenu()
                val popup = presenter.mActionButtonPopup
                if (popup != null && popup.isShowing()) {
                    popup.mPopup.dismiss()
                }
            }
        }
        actionBar.mWindowCallback.onPanelClosed(108, menu)
        zza_2 = false
    }

    /**
     * An image-load failure is ignored, so the view keeps whatever it showed before.
     */
    override fun onError(error: io.bidmachine.util.Error) {
    }

    /**
     * Reports panel 108 as opened with the submenu, the same panel id that onCloseMenu reports
     * closed. It returns true so the submenu is treated as handled.
     */
    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        (zzb as ToolbarActionBar).mWindowCallback.onMenuOpened(108, subMenu)
        return true
    }

    /**
     * The bitmap is shown only if y's compareAndSet(false, zza_2) succeeds. With zza_2 false, y
     * stays false, so every later success also sets the image. With zza_2 true, y becomes true
     * after the first success and later bitmaps are dropped.
     */
    override fun onSuccess(bitmap: Bitmap) {
        val view = this.zzb as a
        if (view.y.compareAndSet(false, zza_2)) {
            view.x.setImageBitmap(bitmap)
        }
    }

    /**
     * The buffer's operationsSinceCleanUp serves as the write position and its cache as the char
     * array. One slot is reserved before the write, and the position then advances by one.
     */
    fun print(c: Char) {
        val buffer = this.zzb as RealWeakMemoryCache
        buffer.ensureTotalCapacity(buffer.operationsSinceCleanUp, 1)
        (buffer.cache as CharArray)[buffer.operationsSinceCleanUp++] = c
    }

    /**
     * Writes value between double quotes. It reserves length + 2 slots, writes the opening quote
     * and bulk-copies value after it, then scans for characters needing an escape. If none do,
     * only the closing quote is added. For example, "ab" written at start 10 puts the opening
     * quote at 10, a and b at 11 and 12, and the closing quote at 13, leaving the position at 14.
     */
    fun printQuoted(value: String) {
        val buffer = this.zzb as RealWeakMemoryCache
        buffer.ensureTotalCapacity(buffer.operationsSinceCleanUp, value.length + 2)
        val chars = buffer.cache as CharArray
        val start = buffer.operationsSinceCleanUp
        val firstChar = start + 1
        chars[start] = '"'
        val length = value.length
        value.toCharArray(chars, firstChar, 0, length)
        val end = length + firstChar
        var position = firstChar
        while (position < end) {
            val c = chars[position]
            val markers = ESCAPE_MARKERS
            // A character is escaped only if its code is inside ESCAPE_MARKERS and its marker is
            // non-zero. Codes beyond the table, such as most non-ASCII characters, are copied as
            // they are.
            if (c.code >= markers.size || markers[c.code].toInt() == 0) {
                position++
                continue
            }
            // A character needs escaping: rewrite the rest of the value with escapes.
            val valueLength = value.length
            // Restarts from the first character needing an escape. position - firstChar is that
            // character's index in value. Everything before it was already copied correctly, and
            // from here on the output is rewritten over the bulk-copied tail, because escapes make
            // it longer. Two slots are reserved per character, which covers the backslash form.
            // For example, for "x?y" at start 0, where ? has marker 1 and a six-character escape,
            // the escape fills 2 to 7, y goes to 8 and the closing quote to 9.
            for (index in position - firstChar until valueLength) {
                buffer.ensureTotalCapacity(position, 2)
                val ch = value[index]
                val escapeMarkers = ESCAPE_MARKERS
                if (ch.code < escapeMarkers.size) {
                    val marker = escapeMarkers[ch.code]
                    if (marker.toInt() != 0) {
                        // Marker 1 means a full replacement string from ESCAPE_STRINGS, whose
                        // length is reserved separately before copying. Any other non-zero marker
                        // m is written as a backslash followed by the character whose code is m.
                        if (marker.toInt() == 1) {
                            val escape = ESCAPE_STRINGS[ch.code]!!
                            buffer.ensureTotalCapacity(position, escape.length)
                            val target = buffer.cache as CharArray
                            escape.toCharArray(target, position, 0, escape.length)
                            position = escape.length + position
                            // The buffer position is stored after each escape, and after the
                            // closing quote, rather than after each plain character.
                            buffer.operationsSinceCleanUp = position
                            continue
                        }
                        val target = buffer.cache as CharArray
                        target[position] = '\\'
                        target[position + 1] = marker.toInt().toChar()
                        position += 2
                        buffer.operationsSinceCleanUp = position
                        continue
                    }
                }
                (buffer.cache as CharArray)[position] = ch
                position++
            }
            // Closes the escaped path: one more slot for the quote, and the position is left just
            // past it.
            buffer.ensureTotalCapacity(position, 1)
            (buffer.cache as CharArray)[position] = '"'
            buffer.operationsSinceCleanUp = position + 1
            return
        }
        // Fast path with nothing to escape: end is one past the last copied character and was
        // covered by the initial length + 2 reservation.
        chars[end] = '"'
        buffer.operationsSinceCleanUp = end + 1
    }

    /**
     * Ignores the stream and appends only the element length to the StringBuilder, putting ", "
     * before every length except the first after the flag was set. For example, lengths 5 and 12
     * with the flag true produce "5, 12".
     */
    override fun read(stream: QueueFile.ElementInputStream, length: Int) {
        val first = this.zza_2
        val builder = this.zzb as StringBuilder
        if (first) {
            this.zza_2 = false
        } else {
            builder.append(", ")
        }
        builder.append(length)
    }

    fun space() {}

    /**
     * With class id 3, the text comes from the stored listener. Every other id uses the default
     * Object text.
     */
    override fun toString(): String {
        return when (`$r8$classId`) {
            3 -> (zzb as `fi$1`).toString()
            else -> super.toString()
        }
    }

    fun unIndent() {}

    // Fills the opcode handler table once.
    @Throws(zzavg::class)
    fun zza() {
        // The message is prepared before the check, so it is built even when the table is already
        // filled.
        val initialized = this.zza_2
        val missingMessage = zzavv.zza("")
        if (!initialized) {
            try {
                // Pairs each zzavy opcode with a handler: eight are built by zzff.zza_7 from the
                // numbers 0, 1, 2, 3, 4, 7, -1 and -2, and the other 58 by zzawt.zzf. The Splitter
                // constructed with (4, 11) collects the pairs, and zzf(true) turns them into the
                // lookup used below.
                val opcodeMap = zzawn.zza
                val splitter = Splitter(4, 11)
                splitter.zza(zzavy.zza, zzawt.zzf(zzavr.zzr))
                splitter.zza(zzavy.zzb, zzff.zza_7(0L))
                splitter.zza(zzavy.zzc, zzff.zza_7(1L))
                splitter.zza(zzavy.zzd, zzff.zza_7(2L))
                splitter.zza(zzavy.zze, zzff.zza_7(3L))
                splitter.zza(zzavy.zzf, zzff.zza_7(4L))
                splitter.zza(zzavy.zzg, zzff.zza_7(7L))
                splitter.zza(zzavy.zzh, zzff.zza_7(-1L))
                splitter.zza(zzavy.zzi, zzff.zza_7(-2L))
                splitter.zza(zzavy.zzj, zzawt.zzf(zzavq.zza))
                splitter.zza(zzavy.zzk, zzawt.zzf(zzavq.zzc))
                splitter.zza(zzavy.zzl, zzawt.zzf(zzavq.zzi))
                splitter.zza(zzavy.zzm, zzawt.zzf(zzavq.zzj))
                splitter.zza(zzavy.zzn, zzawt.zzf(zzavq.zzm))
                splitter.zza(zzavy.zzo, zzawt.zzf(zzavr.zzm))
                splitter.zza(zzavy.zzp, zzawt.zzf(zzavq.zze))
                splitter.zza(zzavy.zzq, zzawt.zzf(zzavq.zzf))
                splitter.zza(zzavy.zzr, zzawt.zzf(zzavq.zzg))
                splitter.zza(zzavy.zzs, zzawt.zzf(zzavq.zzh))
                splitter.zza(zzavy.zzt, zzawt.zzf(zzavr.zzg))
                splitter.zza(zzavy.zzu, zzawt.zzf(zzavr.zzi))
                splitter.zza(zzavy.zzw, zzawt.zzf(zzavq.zzn))
                splitter.zza(zzavy.zzx, zzawt.zzf(zzavq.zzo))
                splitter.zza(zzavy.zzy, zzawt.zzf(zzavq.zzr))
                splitter.zza(zzavy.zzz, zzawt.zzf(zzavq.zzs))
                splitter.zza(zzavy.zzA, zzawt.zzf(zzavq.zzt))
                splitter.zza(zzavy.zzB, zzawt.zzf(zzavq.zzu))
                splitter.zza(zzavy.zzC, zzawt.zzf(zzavr.zza))
                splitter.zza(zzavy.zzD, zzawt.zzf(zzavr.zzc))
                splitter.zza(zzavy.zzE, zzawt.zzf(zzavr.zzd))
                splitter.zza(zzavy.zzF, zzawt.zzf(zzavr.zze))
                splitter.zza(zzavy.zzG, zzawt.zzf(zzavr.zzj))
                splitter.zza(zzavy.zzH, zzawt.zzf(zzavr.zzk))
                splitter.zza(zzavy.zzI, zzawt.zzf(zzavr.zzo))
                splitter.zza(zzavy.zzJ, zzawt.zzf(zzavr.zzp))
                splitter.zza(zzavy.zzK, zzawt.zzf(zzavr.zzt))
                splitter.zza(zzavy.zzL, zzawt.zzf(zzavr.zzu))
                splitter.zza(zzavy.zzM, zzawt.zzf(zzavu.zza))
                splitter.zza(zzavy.zzN, zzawt.zzf(zzavu.zzc))
                splitter.zza(zzavy.zzU, zzawt.zzf(zzavu.zzd))
                splitter.zza(zzavy.zzO, zzawt.zzf(zzavu.zzi))
                splitter.zza(zzavy.zzP, zzawt.zzf(zzavu.zzj))
                splitter.zza(zzavy.zzQ, zzawt.zzf(zzavu.zzm))
                splitter.zza(zzavy.zzR, zzawt.zzf(zzavu.zzp))
                splitter.zza(zzavy.zzS, zzawt.zzf(zzavq.zzp))
                splitter.zza(zzavy.zzT, zzawt.zzf(zzavu.zzk))
                splitter.zza(zzavy.zzV, zzawt.zzf(zzavq.zzk))
                splitter.zza(zzavy.zzW, zzawt.zzf(zzavu.zzf))
                splitter.zza(zzavy.zzX, zzawt.zzf(zzavu.zzg))
                splitter.zza(zzavy.zzv, zzawt.zzf(zzavr.zzh))
                splitter.zza(zzavy.zzY, zzawt.zzf(zzavu.zzo))
                splitter.zza(zzavy.zzZ, zzawt.zzf(zzavr.zzl))
                splitter.zza(zzavy.zzaa, zzawt.zzf(zzavu.zzn))
                splitter.zza(zzavy.zzab, zzawt.zzf(zzavr.zzb))
                splitter.zza(zzavy.zzac, zzawt.zzf(zzavu.zzb))
                splitter.zza(zzavy.zzad, zzawt.zzf(zzavq.zzq))
                splitter.zza(zzavy.zzae, zzawt.zzf(zzavu.zzl))
                splitter.zza(zzavy.zzaf, zzawt.zzf(zzavq.zzd))
                splitter.zza(zzavy.zzag, zzawt.zzf(zzavu.zze))
                splitter.zza(zzavy.zzah, zzawt.zzf(zzavr.zzs))
                splitter.zza(zzavy.zzai, zzawt.zzf(zzavq.zzb))
                splitter.zza(zzavy.zzaj, zzawt.zzf(zzavu.zzh))
                splitter.zza(zzavy.zzak, zzawt.zzf(zzavr.zzn))
                splitter.zza(zzavy.zzal, zzawt.zzf(zzavq.zzl))
                splitter.zza(zzavy.zzam, zzawt.zzf(zzavr.zzq))
                splitter.zza(zzavy.zzan, zzawt.zzf(zzavr.zzf))
                val handlers = splitter.zzf(true)
                // For each key from -1 down to -82, the opcode is looked up in zzawn.zza and its
                // handler is pushed onto the interpreter's stack, in that order. An unknown key
                // stops the fill with an HttpException whose message ends in the key. Then 1077
                // null-valued entries are pushed, for i from 82 to 1158. The flag is set only
                // after all of this succeeds.
                val interpreter = this.zzb as zzawo
                for (l in -1L downTo -82L) {
                    val opcode = opcodeMap.get(l) as zzavy?
                    if (opcode == null) {
                        val capacity = l.toString().length + 36
                        val message = StringBuilder(capacity).append(missingMessage).append(l).toString()
                        throw HttpException(message, 0)
                    }
                    interpreter.zzb.zzb(handlers.get(opcode) as zzawt)
                }
                for (i in 82 until 1159) {
                    interpreter.zzb.zzb(zzawt.zza(null))
                }
            } catch (e: zzawj) {
                throw zzavg(zzavf.zza, e)
            }
            this.zza_2 = true
        }
    }

    /**
     * Runs only when zzx() on the listener's type returns false. It turns the "ad_types" entry
     * into ad formats. The entry may be a List or a String array, and non-string items are
     * dropped. "banner", "interstitial", "native" and "rewarded" get their own formats, and any
     * other name becomes AD_FORMAT_TYPE_UNSPECIFIED, so ["banner", "video"] gives [BANNER,
     * AD_FORMAT_TYPE_UNSPECIFIED]. A missing or differently typed entry gives no formats.
     */
    override fun zzb(o: Any?) {
        val bundle = o as Bundle
        val listener = this.zzb as zzejt
        if (!(listener.type as com.google.android.gms.ads.internal.util.zzj).zzx()) {
            val adTypesValue = bundle.get("ad_types")
            val source: List<*>? = if (adTypesValue is List<*>) {
                adTypesValue
            } else if (adTypesValue is Array<*> && adTypesValue.isArrayOf<String>()) {
                adTypesValue.asList()
            } else {
                null
            }
            val adTypes: List<*> = if (source == null) {
                Collections.emptyList<String>()
            } else {
                val strings = ArrayList<String>(source.size)
                for (item in source) {
                    if (item is String) {
                        strings.add(item)
                    }
                }
                Collections.unmodifiableList(strings)
            }
            val adFormats = ArrayList<zzbic.zzd.zza>()
            for (adType in adTypes) {
                adFormats.add(
                    when (adType as String) {
                        "banner" -> zzbic.zzd.zza.BANNER
                        "interstitial" -> zzbic.zzd.zza.INTERSTITIAL
                        "native" -> zzbic.zzd.zza.NATIVE_APP_INSTALL
                        "rewarded" -> zzbic.zzd.zza.REWARD_BASED_VIDEO_AD
                        else -> zzbic.zzd.zza.AD_FORMAT_TYPE_UNSPECIFIED
                    }
                )
            }
            // Reads device, then network, then active_network_state, with -1 when the key is
            // absent. The value is looked up in zzejt.zzg, with UNSPECIFIED for values not in it.
            val networkState = zzdi.zza(zzdi.zza(bundle, "device"), "network").getInt("active_network_state", -1)
            val networkType = zzejt.zzg.get(networkState, zzbic.zzaf.zzd.UNSPECIFIED) as zzbic.zzaf.zzd
            val builder = zzbic.zzab.zzq()
            // cnt defaults to -2, so a missing count takes the else branch. A cnt of -1 sets zzf
            // on the listener to ENUM_TRUE and leaves both builder fields unset. Any other value
            // sets it to ENUM_FALSE and records 2 for a count of 0, 3 for a count of 1 and 1 for
            // everything else, -2 included.
            val count = bundle.getInt("cnt", -2)
            val typeValue = bundle.getInt("", 0)
            if (count == -1) {
                listener.zzf = zzbic.zzq.ENUM_TRUE
            } else {
                listener.zzf = zzbic.zzq.ENUM_FALSE
                when (count) {
                    0 -> {
                        builder.zzbg()
                        (builder.zza as zzbic.zzab).zzu(2)
                    }
                    1 -> {
                        builder.zzbg()
                        (builder.zza as zzbic.zzab).zzu(3)
                    }
                    else -> {
                        builder.zzbg()
                        (builder.zza as zzbic.zzab).zzu(1)
                    }
                }
                // Buckets the integer read above into 2, 3 or 4, with 1 for values in no bucket,
                // so 13 gives 4 and 0 gives 1. Every builder change is preceded by zzbg() and
                // applied to the builder's zza message.
                val connectionType = when (typeValue) {
                    1, 2, 4, 7, 11, 16 -> 2
                    3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> 3
                    13 -> 4
                    else -> 1
                }
                builder.zzbg()
                (builder.zza as zzbic.zzab).`zzw$1`(connectionType)
            }
            // The finished info, the formats, the network type and this object's flag go into one
            // zzxr task, which is handed to zza on the listener's data.
            val info = builder.zzbm() as zzbic.zzab
            val task = zzxr(this, zza_2, adFormats, info, networkType)
            (listener.data as zzfr).zza(task)
        }
    }

    /**
     * Fills the handler table if needed (with the Splitter built from (0, 11) and its zzc_3
     * lookup), then validates the program header and runs it from position 96 until the call stack
     * is empty. It returns the zzh() value of the top stack entry. Failures in the table fill are
     * reported as zzavg, failures in the header as zzavc and failures during execution as zzavg.
     */
    @Throws(zzavc::class, zzavg::class)
    fun zzc(optional: Optional<*>): Any? {
        try {
            val initialized = this.zza_2
            val interpreter = this.zzb as zzawo
            if (!initialized) {
                val missingMessage = zzavv.zza("")
                try {
                    val opcodeMap = zzawn.zza
                    val splitter = Splitter(0.toByte(), 11)
                    splitter.zza(zzavy.zza, zzawt.zzf(zzavr.zzr))
                    splitter.zza(zzavy.zzb, zzff.zza_7(0L))
                    splitter.zza(zzavy.zzc, zzff.zza_7(1L))
                    splitter.zza(zzavy.zzd, zzff.zza_7(2L))
                    splitter.zza(zzavy.zze, zzff.zza_7(3L))
                    splitter.zza(zzavy.zzf, zzff.zza_7(4L))
                    splitter.zza(zzavy.zzg, zzff.zza_7(7L))
                    splitter.zza(zzavy.zzh, zzff.zza_7(-1L))
                    splitter.zza(zzavy.zzi, zzff.zza_7(-2L))
                    splitter.zza(zzavy.zzj, zzawt.zzf(zzavq.zza))
                    splitter.zza(zzavy.zzk, zzawt.zzf(zzavq.zzc))
                    splitter.zza(zzavy.zzl, zzawt.zzf(zzavq.zzi))
                    splitter.zza(zzavy.zzm, zzawt.zzf(zzavq.zzj))
                    splitter.zza(zzavy.zzn, zzawt.zzf(zzavq.zzm))
                    splitter.zza(zzavy.zzo, zzawt.zzf(zzavr.zzm))
                    splitter.zza(zzavy.zzp, zzawt.zzf(zzavq.zze))
                    splitter.zza(zzavy.zzq, zzawt.zzf(zzavq.zzf))
                    splitter.zza(zzavy.zzr, zzawt.zzf(zzavq.zzg))
                    splitter.zza(zzavy.zzs, zzawt.zzf(zzavq.zzh))
                    splitter.zza(zzavy.zzt, zzawt.zzf(zzavr.zzg))
                    splitter.zza(zzavy.zzu, zzawt.zzf(zzavr.zzi))
                    splitter.zza(zzavy.zzw, zzawt.zzf(zzavq.zzn))
                    splitter.zza(zzavy.zzx, zzawt.zzf(zzavq.zzo))
                    splitter.zza(zzavy.zzy, zzawt.zzf(zzavq.zzr))
                    splitter.zza(zzavy.zzz, zzawt.zzf(zzavq.zzs))
                    splitter.zza(zzavy.zzA, zzawt.zzf(zzavq.zzt))
                    splitter.zza(zzavy.zzB, zzawt.zzf(zzavq.zzu))
                    splitter.zza(zzavy.zzC, zzawt.zzf(zzavr.zza))
                    splitter.zza(zzavy.zzD, zzawt.zzf(zzavr.zzc))
                    splitter.zza(zzavy.zzE, zzawt.zzf(zzavr.zzd))
                    splitter.zza(zzavy.zzF, zzawt.zzf(zzavr.zze))
                    splitter.zza(zzavy.zzG, zzawt.zzf(zzavr.zzj))
                    splitter.zza(zzavy.zzH, zzawt.zzf(zzavr.zzk))
                    splitter.zza(zzavy.zzI, zzawt.zzf(zzavr.zzo))
                    splitter.zza(zzavy.zzJ, zzawt.zzf(zzavr.zzp))
                    splitter.zza(zzavy.zzK, zzawt.zzf(zzavr.zzt))
                    splitter.zza(zzavy.zzL, zzawt.zzf(zzavr.zzu))
                    splitter.zza(zzavy.zzM, zzawt.zzf(zzavu.zza))
                    splitter.zza(zzavy.zzN, zzawt.zzf(zzavu.zzc))
                    splitter.zza(zzavy.zzU, zzawt.zzf(zzavu.zzd))
                    splitter.zza(zzavy.zzO, zzawt.zzf(zzavu.zzi))
                    splitter.zza(zzavy.zzP, zzawt.zzf(zzavu.zzj))
                    splitter.zza(zzavy.zzQ, zzawt.zzf(zzavu.zzm))
                    splitter.zza(zzavy.zzR, zzawt.zzf(zzavu.zzp))
                    splitter.zza(zzavy.zzS, zzawt.zzf(zzavq.zzp))
                    splitter.zza(zzavy.zzT, zzawt.zzf(zzavu.zzk))
                    splitter.zza(zzavy.zzV, zzawt.zzf(zzavq.zzk))
                    splitter.zza(zzavy.zzW, zzawt.zzf(zzavu.zzf))
                    splitter.zza(zzavy.zzX, zzawt.zzf(zzavu.zzg))
                    splitter.zza(zzavy.zzv, zzawt.zzf(zzavr.zzh))
                    splitter.zza(zzavy.zzY, zzawt.zzf(zzavu.zzo))
                    splitter.zza(zzavy.zzZ, zzawt.zzf(zzavr.zzl))
                    splitter.zza(zzavy.zzaa, zzawt.zzf(zzavu.zzn))
                    splitter.zza(zzavy.zzab, zzawt.zzf(zzavr.zzb))
                    splitter.zza(zzavy.zzac, zzawt.zzf(zzavu.zzb))
                    splitter.zza(zzavy.zzad, zzawt.zzf(zzavq.zzq))
                    splitter.zza(zzavy.zzae, zzawt.zzf(zzavu.zzl))
                    splitter.zza(zzavy.zzaf, zzawt.zzf(zzavq.zzd))
                    splitter.zza(zzavy.zzag, zzawt.zzf(zzavu.zze))
                    splitter.zza(zzavy.zzah, zzawt.zzf(zzavr.zzs))
                    splitter.zza(zzavy.zzai, zzawt.zzf(zzavq.zzb))
                    splitter.zza(zzavy.zzaj, zzawt.zzf(zzavu.zzh))
                    splitter.zza(zzavy.zzak, zzawt.zzf(zzavr.zzn))
                    splitter.zza(zzavy.zzal, zzawt.zzf(zzavq.zzl))
                    splitter.zza(zzavy.zzam, zzawt.zzf(zzavr.zzq))
                    splitter.zza(zzavy.zzan, zzawt.zzf(zzavr.zzf))
                    val handlers = splitter.zzc_3()
                    for (l in -1L downTo -82L) {
                        val opcode = opcodeMap.get(l) as zzavy?
                        if (opcode == null) {
                            val capacity = l.toString().length + 36
                            val message = StringBuilder(capacity).append(missingMessage).append(l).toString()
                            throw HttpException(message)
                        }
                        interpreter.zzb.zzb(handlers.get(opcode) as zzawt)
                    }
                    for (i in 82 until 1159) {
                        interpreter.zzb.zzb(zzawt.zza(null))
                    }
                } catch (e: zzawj) {
                    throw zzavg(zzavf.zza, e)
                }
                this.zza_2 = true
            }
            // The reader is moved to position 0 and given zzff(20) as its zzb before the header
            // words are read. A seek failure at this point is raised as an AssertionError.
            val reader = interpreter.zzd
            try {
                reader.zza(0L)
            } catch (e: zzawa) {
                throw AssertionError(zzavv.zza(""), e)
            } catch (e: zzawb) {
                throw AssertionError(zzavv.zza(""), e)
            }
            reader.zzb = zzff(20)
            val magicMessage = zzavv.zza("")
            val versionMessage = zzavv.zza("")
            val header = try {
                reader.zzd()
            } catch (e: zzawb) {
                throw zzavc(zzavv.zza(""), e)
            }
            // The first word holds two 16-bit halves, each sign-extended by the shift left 16 then
            // shift right 16 pair: the low half must be -14426 and the high half must be 5. For
            // example, a low half of 0xFFFF becomes -1 and a high half of 0x0005 becomes 5.
            val magic = ((header and 0xffff) shl 16) shr 16
            val version = (((header shr 16) and 0xffff) shl 16) shr 16
            if (magic != -14426) {
                throw zzavc(magicMessage + String.format(zzavv.zza(""), magic.toShort()))
            }
            if (version != 5) {
                throw zzavc(versionMessage + String.format(zzavv.zza(""), version.toShort()))
            }
            val signatureMessage = zzavv.zza("")
            val signature = try {
                reader.zzd()
            } catch (e: zzawb) {
                throw zzavc(zzavv.zza(""), e)
            }
            // The second word must equal 1182321202 exactly, or the header is rejected with zzavc.
            if (signature != 1182321202) {
                throw zzavc(signatureMessage + String.format(zzavv.zza(""), signature))
            }
            // The third word is a key that, together with the table zzavb.zza, builds an IntStack.
            // That IntStack is wrapped in a Splitter and installed as the reader's zzb, so every
            // later read goes through it. A failure to read the key is reported as zzavg with
            // reason zzavf.zzd.
            try {
                val keyHolder = intArrayOf(reader.zzd())
                val table = zzavb.zza
                val key = keyHolder[0]
                val intStack = IntStack(key, table)
                reader.zzb = Splitter(intStack)
            } catch (e: zzawb) {
                throw zzavg(zzavf.zzd, e)
            }
            try {
                // Execution starts at position 96, past the header.
                reader.zza(96L)
            } catch (e: zzawa) {
                throw AssertionError(zzavv.zza(""), e)
            } catch (e: zzawb) {
                throw AssertionError(zzavv.zza(""), e)
            }
            Optional.empty<Any>()
            optional.isPresent()
            // Two null-valued entries are pushed, and callStack.zza(0, 0, stack.zzb) opens the
            // first frame over the stack, so the loop below has something to run.
            val entry = zzawt.zza(null)
            val stack = interpreter.zzb
            stack.zzb(entry)
            stack.zzb(zzawt.zza(null))
            val callStack = interpreter.zzc
            callStack.zza(0L, 0L, stack.zzb)
            // Execute instructions until the call stack is empty.
            while (!(callStack.zza as ArrayDeque<*>).isEmpty()) {
                // Each step records the reader position, reads an address, takes that stack entry
                // and gets its function with zzp(), then applies the function to the interpreter.
                // A failed read, lookup or zzp() becomes the code zzavd.zzu, zzb or zzc, and any
                // Throwable from apply becomes zzv.
                val position = reader.zzb()
                val outcome = run {
                    val address = try {
                        reader.zzc()
                    } catch (e: zzawb) {
                        return@run Optional.of(zzavd.zzu)
                    }
                    val instruction = try {
                        stack.zzd(address)
                    } catch (e: zzawi) {
                        return@run Optional.of(zzavd.zzb)
                    }
                    val function = try {
                        instruction.zzp()
                    } catch (e: zzawq) {
                        return@run Optional.of(zzavd.zzc)
                    }
                    try {
                        function.apply(interpreter)
                    } catch (e: Throwable) {
                        Optional.of(zzavd.zzv)
                    }
                } as Optional<*>
                // A present outcome is an error code. Codes outside zzavk.zza end the run at once
                // with the recorded position. For the others, frames are popped from zzc until one
                // whose zzc is 2. An empty call stack, or a pending code from interpreter.zza(),
                // ends the run with zzavg instead.
                if (outcome.isPresent) {
                    if (!zzavk.zza.contains(outcome.get())) {
                        throw zzavg(zzavf.zzg, outcome.get() as zzavd, position)
                    }
                    val error = outcome.get()
                    val errorPosition = reader.zzb()
                    var frame: Long
                    do {
                        frame = try {
                            interpreter.zzc.zzb_4().zzc
                        } catch (e: zzawg) {
                            throw zzavg(zzavf.zzg, error as zzavd, errorPosition)
                        }
                        val pending = interpreter.zza()
                        if (pending.isPresent && pending.get() === zzavd.zzw) {
                            throw zzavg(zzavf.zzg, error as zzavd, errorPosition)
                        }
                        if (pending.isPresent) {
                            throw zzavg(zzavf.zzg, pending.get() as zzavd, errorPosition)
                        }
                    } while (frame != 2L)
                }
            }
            // After the loop, two entries are popped. The first one popped supplies the result
            // through zzh(). Problems here are reported as zzavg with reason zzavf.zze or
            // zzavf.zzf.
            try {
                val top = stack.zzc()
                stack.zzc()
                return top.zzh()
            } catch (e: zzawi) {
                throw zzavg(zzavf.zze, e)
            } catch (e: zzawq) {
                throw zzavg(zzavf.zzf, e)
            }
        } catch (e: zzawj) {
            throw zzavg(zzavf.zzb, e)
        } catch (e: zzawf) {
            throw zzavg(zzavf.zzc, e)
        }
    }

    /**
     * Runs the program in the same way as zzc, but fills the table through zza when needed,
     * installs zzff(false) as the reader's zzb, and starts at the caller's position l instead of
     * 96. The caller's value is also passed as the first stack entry.
     */
    @Throws(zzavc::class, zzavg::class)
    fun zzd(l: Long, optional: Optional<*>): Any? {
        val interpreter = this.zzb as zzawo
        try {
            if (!zza_2) {
                zza()
            }
            val reader = interpreter.zzd
            try {
                reader.zza(0L)
            } catch (e: zzawa) {
                throw AssertionError(zzavv.zza(""), e)
            } catch (e: zzawb) {
                throw AssertionError(zzavv.zza(""), e)
            }
            reader.zzb = zzff(false)
            val header = try {
                reader.zzd()
            } catch (e: zzawb) {
                throw zzavc(zzavv.zza(""), e)
            }
            val magic = ((header and 0xffff) shl 16) shr 16
            val version = (((header shr 16) and 0xffff) shl 16) shr 16
            if (magic != -14426) {
                val formatted = String.format(zzavv.zza(""), magic.toShort())
                throw zzavc(zzavv.zza("") + formatted, 0)
            }
            if (version != 5) {
                val formatted = String.format(zzavv.zza(""), version.toShort())
                throw zzavc(zzavv.zza("") + formatted, 0)
            }
            val keys = intArrayOf()
            val key0 = keys[0]
            val key1 = keys[1]
            val key2 = keys[2]
            val key3 = keys[3]
            val key4 = keys[4]
            val key5 = keys[5]
            val key6 = keys[6]
            val key7 = keys[7]
            val mixed = `zzdzc$EnumUnboxingLocalUtility`.m(
                (key0.inv() and key1) or key2,
                (key0 and key3) or key4,
                key5,
                key6
            )
            val expectedSignature = mixed xor (key7 % 30245415)
            val signature = try {
                reader.zzd()
            } catch (e: zzawb) {
                throw zzavc(zzavv.zza(""), e)
            }
            if (signature != expectedSignature) {
                val formatted = String.format(zzavv.zza(""), signature)
                throw zzavc(zzavv.zza("") + formatted, 0)
            }
            try {
                val keyHolder = intArrayOf(reader.zzd())
                val table = zzavb.zza
                val key = keyHolder[0]
                val intStack = IntStack(key, table)
                reader.zzb = Splitter(intStack)
            } catch (e: zzawb) {
                throw zzavg(zzavf.zzd, e)
            }
            try {
                // Unlike zzc, execution begins at l. A seek failure here is raised as an
                // AssertionError, not as zzavc.
                reader.zza(l)
            } catch (e: zzawa) {
                throw AssertionError(zzavv.zza(""), e)
            } catch (e: zzawb) {
                throw AssertionError(zzavv.zza(""), e)
            }
            Optional.empty<Any>()
            // An absent optional becomes a null-valued entry. A present value is used directly if
            // it is already a zzawt, and is otherwise wrapped with zzawt.zzg.
            val argument: Any? = if (!optional.isPresent) {
                zzawt.zza(null)
            } else {
                optional.get()
            }
            val entry = if (argument is zzawt) argument else zzawt.zzg(argument)
            val stack = interpreter.zzb
            stack.zzb(entry)
            stack.zzb(zzawt.zza(null))
            val callStack = interpreter.zzc
            callStack.zza(0L, 0L, stack.zzb)
            // The inner loop runs instructions until one yields an error code. When the call stack
            // is empty, it pops two entries and returns the zzh() of the first one popped, which
            // is the only normal exit.
            while (true) {
                var position: Long
                var outcome: Optional<*>
                do {
                    if ((callStack.zza as ArrayDeque<*>).isEmpty()) {
                        try {
                            val top = stack.zzc()
                            stack.zzc()
                            return top.zzh()
                        } catch (e: zzawi) {
                            throw zzavg(zzavf.zze, e)
                        } catch (e: zzawq) {
                            throw zzavg(zzavf.zzf, e)
                        }
                    }
                    position = reader.zzb()
                    outcome = run {
                        val address = try {
                            reader.zzc()
                        } catch (e: zzawb) {
                            return@run Optional.of(zzavd.zzu)
                        }
                        val instruction = try {
                            stack.zzd(address)
                        } catch (e: zzawi) {
                            return@run Optional.of(zzavd.zzb)
                        }
                        val function = try {
                            instruction.zzp()
                        } catch (e: zzawq) {
                            return@run Optional.of(zzavd.zzc)
                        }
                        try {
                            function.apply(interpreter)
                        } catch (e: Throwable) {
                            Optional.of(zzavd.zzv)
                        }
                    } as Optional<*>
                } while (!outcome.isPresent)
                // Codes not in zzavk.zza stop the run at once with the position of the failing
                // instruction.
                if (!zzavk.zza.contains(outcome.get())) {
                    throw zzavg(zzavf.zzg, outcome.get() as zzavd, position)
                }
                val error = outcome.get()
                val frameKeys = longArrayOf()
                val frameKey0 = frameKeys[0]
                val frameKey1 = frameKeys[1]
                val frameKey2 = frameKeys[2]
                val frameKey3 = frameKeys[3]
                val frameKey4 = frameKeys[4]
                val frameKey5 = frameKeys[5]
                val frameKey6 = frameKeys[6]
                val frameKey7 = frameKeys[7]
                val target = ((frameKey0.inv() and frameKey1) or frameKey2) +
                    ((frameKey0 and frameKey3) or frameKey4) - frameKey5 + frameKey6
                val modulus = frameKey7 % 988992210L
                val errorPosition = reader.zzb()
                var frame: Long
                do {
                    frame = try {
                        interpreter.zzc.zzb_4().zzc
                    } catch (e: zzawg) {
                        throw zzavg(zzavf.zzg, error as zzavd, errorPosition)
                    }
                    val pending = interpreter.zza()
                    if (pending.isPresent && pending.get() === zzavd.zzw) {
                        throw zzavg(zzavf.zzg, error as zzavd, errorPosition)
                    }
                    if (pending.isPresent) {
                        throw zzavg(zzavf.zzg, pending.get() as zzavd, errorPosition)
                    }
                } while (frame != (target xor modulus))
            }
        } catch (e: zzawj) {
            throw zzavg(zzavf.zzb, e)
        } catch (e: zzawf) {
            throw zzavg(zzavf.zzc, e)
        }
    }

    /**
     * Builds a zzkb from this object, the name and the value. It uses code 3 for a String value, 1
     * for a Boolean and 0 for a Long (see zzd with a name).
     */
    fun zze(name: String, value: String): zzkb {
        return zzkb(this, name, value, 3)
    }

    fun zzf(name: String, value: Boolean): zzkb {
        return zzkb(this, name, value, 1)
    }

    /**
     * Writes the text unchanged through the buffer's write.
     */
    fun print(value: String) {
        (zzb as RealWeakMemoryCache).write(value)
    }

    /**
     * Byte, Short and Int are widened to Long before toString, which leaves their decimal digits
     * unchanged: print(-5 as Byte) writes "-5".
     */
    fun print(b: Byte) {
        (zzb as RealWeakMemoryCache).write(b.toLong().toString())
    }

    fun print(s: Short) {
        (zzb as RealWeakMemoryCache).write(s.toLong().toString())
    }

    fun print(i: Int) {
        (zzb as RealWeakMemoryCache).write(i.toLong().toString())
    }

    /**
     * A set flag turns every call into a log line, with nothing sent. Otherwise the event is sent
     * through the Transport held in zzb with default priority. Any Throwable from the send is
     * caught and logged, so logging failures never reach the caller.
     */
    fun zza(event: zzkh) {
        if (zza_2) {
            com.google.android.gms.internal.play_billing.zzc.zzo(
                "BillingLogger",
                "Skipping logging since initialization failed."
            )
            return
        }
        try {
            @Suppress("UNCHECKED_CAST")
            (zzb as Transport<zzkh>).send(AutoValue_Event(event, Priority.DEFAULT))
        } catch (e: Throwable) {
            com.google.android.gms.internal.play_billing.zzc.zzo("BillingLogger", "logging failed.")
        }
    }

    fun print(l: Long) {
        (zzb as RealWeakMemoryCache).write(l.toString())
    }

    /**
     * The Throwable is neither inspected nor rethrown: only a fixed message is logged.
     */
    override fun zza(e: Throwable) {
        com.google.android.gms.ads.internal.util.client.zzo.zzf("Failed to get signals bundle")
    }

    /**
     * Runs against an open SQLiteDatabase and always returns null. With the flag set, it deletes
     * the OfflineUpload.db database through the uploader's context and reads nothing. Otherwise it
     * uploads the stored offline signals with a summary, then clears them.
     */
    override fun zza_5(o: Any?): Any? {
        val uploader = this.zzb as zzfmc
        val shouldDelete = this.zza_2
        val database = o as SQLiteDatabase
        if (shouldDelete) {
            (uploader.zzb_3 as Context).deleteDatabase("OfflineUpload.db")
        } else {
            val signals = ArrayList<zzbic.zzaf.zza>()
            val cursor = database.query(
                "offline_signal_contents", arrayOf("serialized_proto_data"), null, null,
                null, null, null
            )
            // Every row's serialized_proto_data blob is parsed. Rows that fail to parse are logged
            // and skipped, so one bad row does not stop the upload.
            while (cursor.moveToNext()) {
                val blob = cursor.getBlob(cursor.getColumnIndexOrThrow("serialized_proto_data"))
                try {
                    signals.add(zzbic.zzaf.zza.zzk(blob))
                } catch (e: zzifh) {
                    com.google.android.gms.ads.internal.util.client.zzo.zzf("Unable to deserialize proto from offline signals database:")
                    com.google.android.gms.ads.internal.util.client.zzo.zzf(e.message)
                }
            }
            cursor.close()
            val context = uploader.zzb_3 as Context
            // The summary holds the package name, device model, statistics 0, 1 and 3, the parsed
            // signals and the current time. It also holds statistic 2's stored value, which is 0
            // when zzeh.zzg returns no rows and otherwise comes from the first row.
            val builder = zzbic.zzaf.`zzB$1`()
            val packageName = context.packageName
            builder.zzbg()
            (builder.zza as zzbic.zzaf).zzY(packageName)
            val model = Build.MODEL
            builder.zzbg()
            (builder.zza as zzbic.zzaf).zzab(model)
            val statistic0 = zzeh.zzc(database, 0)
            builder.zzbg()
            (builder.zza as zzbic.zzaf).zzS(statistic0)
            builder.zzbg()
            (builder.zza as zzbic.zzaf).zzN(signals)
            val statistic1 = zzeh.zzc(database, 1)
            builder.zzbg()
            (builder.zza as zzbic.zzaf).zzU(statistic1)
            val statistic3 = zzeh.zzc(database, 3)
            builder.zzbg()
            (builder.zza as zzbic.zzaf).`zzag$1`(statistic3)
            val currentTimeMillis = com.google.android.gms.ads.internal.zzt.zzk().currentTimeMillis()
            builder.zzbg()
            (builder.zza as zzbic.zzaf).`zzW$1`(currentTimeMillis)
            val statisticCursor = zzeh.zzg(database, 2)
            val storedValue: Long
            if (statisticCursor.count > 0) {
                statisticCursor.moveToNext()
                storedValue = statisticCursor.getLong(statisticCursor.getColumnIndexOrThrow("value"))
            } else {
                storedValue = 0L
            }
            statisticCursor.close()
            builder.zzbg()
            (builder.zza as zzbic.zzaf).zzae(storedValue)
            val summary = builder.zzbm() as zzbic.zzaf
            val size = signals.size
            // Keeps the largest zzb() among signals whose zzf() is ENUM_TRUE. For example, (TRUE,
            // 100), (FALSE, 300) and (TRUE, 250) give 250. It stays 0 when no signal qualifies, in
            // which case last_successful_request_time is not updated.
            var latestSuccess = 0L
            for (i in 0 until size) {
                val signal = signals[i]
                if (signal.zzf() == zzbic.zzq.ENUM_TRUE && signal.zzb() > latestSuccess) {
                    latestSuccess = signal.zzb()
                }
            }
            if (latestSuccess != 0L) {
                val values = ContentValues()
                values.put("value", latestSuccess)
                database.update(
                    "offline_signal_statistics", values, "statistic_name = 'last_successful_request_time'",
                    null
                )
            }
            val clearcutLogger = uploader.zzc as zzbhw
            // Changes to the logger's builder happen under the logger's lock and only while its
            // zzc is true. A NullPointerException during a change is reported and not rethrown.
            synchronized(clearcutLogger) {
                if (clearcutLogger.zzc) {
                    try {
                        val logBuilder = clearcutLogger.zzb
                        logBuilder.zzbg()
                        (logBuilder.zza as zzbic.zzt).zzau(summary)
                    } catch (e: NullPointerException) {
                        com.google.android.gms.ads.internal.zzt.zzh().zzh("AdMobClearcutLogger.modify", e)
                    }
                }
            }
            val versionInfo = uploader.zzd as VersionInfoParcel
            val versionBuilder = zzbic.zzar.zzs()
            val buddyApkVersion = versionInfo.buddyApkVersion
            versionBuilder.zzbg()
            (versionBuilder.zza as zzbic.zzar).zzw(buddyApkVersion)
            val clientJarVersion = versionInfo.clientJarVersion
            versionBuilder.zzbg()
            (versionBuilder.zza as zzbic.zzar).zzy(clientJarVersion)
            // isClientJar maps to 0 and any other case to 2 before the version summary is built.
            val clientJarFlag = if (versionInfo.isClientJar) 0 else 2
            versionBuilder.zzbg()
            (versionBuilder.zza as zzbic.zzar).zzA(clientJarFlag)
            val versionSummary = versionBuilder.zzbm() as zzbic.zzar
            synchronized(clearcutLogger) {
                if (clearcutLogger.zzc) {
                    try {
                        val logBuilder = clearcutLogger.zzb
                        val sdkBuilder = (logBuilder.zza as zzbic.zzt).zzG().`zzbp$1`() as zzbic.zzm.zza
                        sdkBuilder.zzbg()
                        (sdkBuilder.zza as zzbic.zzm).zzQ(versionSummary)
                        logBuilder.zzbg()
                        (logBuilder.zza as zzbic.zzt).zzac(sdkBuilder.zzbm() as zzbic.zzm)
                    } catch (e: NullPointerException) {
                        com.google.android.gms.ads.internal.zzt.zzh().zzh("AdMobClearcutLogger.modify", e)
                    }
                }
            }
            // The stored contents are deleted, and the three request statistic names passed to
            // zzeh.zzh, only after the summary and version were attached and zzc(10004) was called
            // on the logger.
            clearcutLogger.zzc(10004)
            database.delete("offline_signal_contents", null, null)
            zzeh.zzh(database, "failed_requests")
            zzeh.zzh(database, "total_requests")
            zzeh.zzh(database, "completed_requests")
        }
        return null
    }

    /**
     * Same pattern as zze and zzf, with code 0 for a Long value.
     */
    fun zzd(l: Long, name: String): zzkb {
        return zzkb(this, name, l, 0)
    }
}
