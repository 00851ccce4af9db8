/*
 * Handles two kinds of deep link, chosen by a private integer that is set only by which
 * constructor is used: Play Store app links are reopened in the Play Store app as an overlay
 * install request, and storePicture links hand their url query parameter to the system
 * DownloadManager. isDeepLink and processUrl both branch on that same integer, so an instance only
 * processes the kind of link it claims. Failures and the install path report a ProcessUrlResult
 * straight away through UiUtils.onUiThreadWithArgSafely. A queued download instead passes the
 * callback to a receiver registered for download completion.
 */
package io.bidmachine.rendering.internal.deeplinkprocessor

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import io.bidmachine.Callbacks.CallbackDispatcher
import io.bidmachine.iab.mraid.MraidLog
import io.bidmachine.iab.utils.CommonLog
import io.bidmachine.rendering.internal.Receivers.DownloadCompleteReceiver
import io.bidmachine.Executable
import io.bidmachine.util.ProcessUrlResult
import io.bidmachine.util.SystemComponent
import io.bidmachine.util.UiUtils
import io.bidmachine.util.appendQueryParametersFrom
import okio.ByteString

/**
 * Handles Play Store inline install links (classId 0) and MRAID `storePicture` links (classId 1).
 */
internal class StorePictureDeeplinkProcessor private constructor(
    private val classId: Int,
) : DeepLinkProcessor {

    /**
     * The no-argument constructor selects the Play Store install behaviour.
     */
    constructor() : this(0)

    /**
     * Both arguments are ignored; using this overload is the only way to select the storePicture
     * behaviour.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(dispatcher: CallbackDispatcher, companion: ByteString.Companion) : this(1)

    override fun isDeepLink(uri: Uri): Boolean {
        return when (classId) {
            0 -> runCatching {
                when (uri.scheme) {
                    "market" ->
                        uri.host == "details" && uri.queryParameterNames.contains("id")

                    else ->
                        uri.host == "play.google.com"
                                && uri.queryParameterNames.contains("id")
                                && (uri.path == "/d"
                                || uri.path == "/store/apps/details")
                }
            }.getOrDefault(false)

            else -> "storePicture" == uri.scheme
        }
    }

    override fun processUrl(context: Context, uri: Uri, callback: Executable<ProcessUrlResult>) {
        when (classId) {
            0 -> processInlineInstall(context, uri, callback)
            else -> processStorePicture(context, uri, callback)
        }
    }

    private fun processInlineInstall(context: Context, uri: Uri, callback: Executable<ProcessUrlResult>) {
        var result = ProcessUrlResult.FAIL
        val builder = Uri.Builder()
            .scheme("https")
            .authority("play.google.com")
            .path("/d")
        builder.appendQueryParametersFrom(uri, emptyList())
        val inlineInstallUri = builder.build()
        try {
            val intent = Intent("android.intent.action.VIEW", inlineInstallUri)
            intent.setPackage("com.android.vending")
            intent.putExtra("overlay", true)
            intent.putExtra("callerId", context.packageName)
            // With no resolving activity, such as when the Play Store is absent, nothing is
            // started and the result remains FAIL.
            if (intent.resolveActivity(context.packageManager) != null) {
                // An Activity starts the intent for a result with request code 0; other contexts
                // use plain startActivity.
                if (context is Activity) {
                    context.startActivityForResult(intent, 0)
                } else {
                    context.startActivity(intent)
                }
                result = ProcessUrlResult(true, SystemComponent.InlineInstall)
            }
        } catch (e: Throwable) {
        }
        // Reached both on success and after a swallowed exception, so this path always calls the
        // callback once.
        UiUtils.onUiThreadWithArgSafely(result, callback)
    }

    private fun processStorePicture(context: Context, uri: Uri, callback: Executable<ProcessUrlResult>) {
        val storePictureUri =
            try {
                // The url parameter is decoded once more before parsing; a parse failure is logged
                // and handled like a missing URI.
                Uri.parse(Uri.decode(uri.getQueryParameter("url")))
            } catch (e: Exception) {
                MraidLog.e("MraidNativeFeatureUrlParser", e)
                null
            }

        if (storePictureUri == null) {
            CommonLog.instance.log(4, TAG, "processUrl (storePictureUri is null)")
            UiUtils.onUiThreadWithArgSafely(ProcessUrlResult.FAIL, callback)
            return
        }

        val appContext = context.applicationContext.applicationContext
        // -1 marks failure: no DownloadManager, a failed cast, or an exception from enqueue.
        val downloadId = try {
            val downloadManager = try {
                appContext.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            } catch (e: Throwable) {
                null
            }
            downloadManager?.run {
                val downloadRequest = DownloadManager.Request(storePictureUri)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

                enqueue(downloadRequest)
            } ?: -1L
        } catch (e: Exception) {
            e.b()
            -1L
        }

        // Only a queued download registers a receiver, and the callback is then handed to
        // DownloadCompleteReceiver instead of being called here.
        if (downloadId != -1L) {

            val downloadCompleteReceiver = DownloadCompleteReceiver(callback, 0)

            // From Android 13 registerReceiver needs an explicit export flag; exported lets the
            // DownloadManager's completion broadcast reach this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(
                    downloadCompleteReceiver,
                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    Context.RECEIVER_EXPORTED,
                )
            } else {
                appContext.registerReceiver(
                    downloadCompleteReceiver,
                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                )
            }
        } else {
            UiUtils.onUiThreadWithArgSafely(ProcessUrlResult.FAIL, callback)
        }
    }

    private companion object {
        private const val TAG = "MraidStorePictureDeeplinkProcessor"
    }
}
