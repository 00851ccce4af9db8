/*
 * Verifies Google purchases against a receipt server and keeps two JSON string arrays in
 * SharedPreferences: purchases awaiting a verdict and purchases already accepted. verifyReceipt is
 * the entry point: it either attaches a callback to a validation already running for the same
 * purchase, or wraps the caller's listener and starts an attempt. Each attempt stores the purchase
 * as unverified, builds a request body, registers a ValidateReceiptTask in activeTasks and starts
 * it. When a task asks for a retry, RetryHelper either schedules another attempt with the same
 * wrapped listener or reports a final exception. The wrapped listener clears the active task,
 * updates the stored lists and telemetry, then releases any joined callbacks.
 */
package com.beltatia.platform.services.purchases.legacy.google.verifier

import com.beltatia.platform.services.purchases.google.verifier.ReceiptVerifierBody
import android.content.SharedPreferences
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.LocalPayloadManager
import com.beltatia.platform.services.purchases.google.RetryHelper
import com.beltatia.platform.services.purchases.google.verifier.SyncData
import com.beltatia.platform.services.purchases.legacy.CustomPlayerIdProvider
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.beltatia.platform.services.purchases.legacy.google.PurchaseMapper
import com.beltatia.platform.services.purchases.legacy.telemetry.PurchasesTelemetry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONException

/**
 * enabledServices and adId are mutable and are read each time an attempt builds its task and body,
 * so a change applies from the next attempt on, retries included.
 */
internal class ReceiptVerifier(
    private val sharedPrefs: SharedPreferences,
    private val server: ReceiptVerifierServer,
    private val fiu: String,
    private val deviceModel: String,
    internal var enabledServices: Set<String>,
    internal var adId: String?,
    playerIdProvider: CustomPlayerIdProvider?,
    private val retryHelper: RetryHelper,
    private val purchasesTelemetry: PurchasesTelemetry,
    private val localPayloadManager: LocalPayloadManager,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    companion object {
        private const val SERVER_ADDRESS_SUFFIX = "/v4/receipts/google"
        /**
         * Both keys hold a JSON array of strings from PurchaseMapper.mapToString; "pr" lists
         * purchases whose verification started without a verdict, "vr" lists accepted ones.
         */
        private const val SHARED_PREFS_UNVERIFIED_KEY = "pr"
        private const val SHARED_PREFS_VERIFIED_KEY = "vr"
    }

    /**
     * verifyReceipt hands tasks its own wrapper, so the caller's implementation is only called
     * after the wrapper has done its bookkeeping.
     */
    interface ReceiptValidatorListener {
        fun onValidReceipt(purchase: GooglePurchase)
        fun onInvalidReceipt(purchase: GooglePurchase, errorCode: Int, errorMessage: String)
        fun onException(exception: Exception)
    }

    /**
     * Set from init through setCustomPlayerIdProvider, so a null constructor argument becomes
     * EMPTY; it is read whenever a request body is built.
     */
    private var customPlayerIdProvider: CustomPlayerIdProvider? = null

    private val serverAddress: String = "https://receipts-verifier.example"

    /**
     * Purchases with a validation in flight, keyed by the GooglePurchase itself; an entry's
     * presence is what makes verifyReceipt join instead of starting a new task, and any result
     * delivered to the wrapped listener removes it.
     */
    val activeTasks: MutableMap<GooglePurchase, ValidateReceiptTask> = LinkedHashMap()
    /**
     * Callbacks from verifyReceipt calls made while a task was active; they receive true only for
     * a valid receipt, and false for an invalid one or an exception.
     */
    private val waitingListeners: MutableMap<GooglePurchase, MutableList<(Boolean) -> Unit>> = LinkedHashMap()

    init {
        setCustomPlayerIdProvider(playerIdProvider)
    }

    // A missing provider is replaced by the empty one
    fun setCustomPlayerIdProvider(provider: CustomPlayerIdProvider?) {
        customPlayerIdProvider = provider ?: CustomPlayerIdProvider.EMPTY
    }

    /**
     * Duplicates are detected by token, not by full equality, so a stored purchase with the same
     * token is left unchanged even if other fields differ; the read-copy-write is serialized with
     * this instance's other synchronized methods.
     */
    @Synchronized
    private fun addVerifiedPurchase(gp: GooglePurchase) {
        val verifiedPurchases = getVerifiedPurchases()
        for (verifiedPurchase in verifiedPurchases) {
            if (verifiedPurchase.token == gp.token) {
                return
            }
        }
        val newList = verifiedPurchases.toMutableList()
        newList.add(gp)
        saveVerifiedPurchases(newList)
    }

    /**
     * A missing key reads as "[]" and gives an empty list; entries PurchaseMapper maps to null are
     * skipped, while malformed stored JSON makes the whole result empty.
     */
    @Synchronized
    fun getVerifiedPurchases(): List<GooglePurchase> {
        val list = mutableListOf<GooglePurchase>()
        try {
            val verifiedStr = sharedPrefs.getString(SHARED_PREFS_VERIFIED_KEY, "[]")
            val jsonArr = JSONArray(verifiedStr)
            for (i in 0 until jsonArr.length()) {
                val raw = jsonArr.getString(i)
                val purchase = PurchaseMapper.mapFromString(raw)
                if (purchase != null) {
                    list.add(purchase)
                }
            }
        } catch (e: JSONException) {
            Logger.warn(this, e)
            return emptyList()
        }
        return list
    }

    /**
     * Overwrites the whole stored array; apply() writes asynchronously and failures are only
     * logged, so callers get no signal that saving failed.
     */
    @Synchronized
    private fun saveVerifiedPurchases(purchases: List<GooglePurchase>) {
        try {
            val jsonArr = JSONArray()
            for (p in purchases) {
                jsonArr.put(PurchaseMapper.mapToString(p))
            }
            sharedPrefs.edit().putString(SHARED_PREFS_VERIFIED_KEY, jsonArr.toString()).apply()
        } catch (e: Exception) {
            Logger.warn(this, e)
        }
    }

    /**
     * The wallet payload is looked up by order id and sku on every attempt, and the player id is
     * requested from the provider at build time, so a retry sends whatever values are current
     * then.
     */
    private fun createVerificationBody(gp: GooglePurchase): ReceiptVerifierBody {
        val walletPayload = localPayloadManager.getMergedPayload(gp.orderId, gp.sku)
        val playerId = customPlayerIdProvider?.onCustomPlayerIdRequested()
        return ReceiptVerifierBody(
            gp.developerPayload,
            gp.itemType,
            gp.orderId,
            gp.originalJson,
            gp.packageName,
            gp.signature,
            gp.sku,
            gp.token,
            gp.currencyCode,
            "",
            fiu,
            adId,
            deviceModel,
            walletPayload,
            playerId
        )
    }

    /**
     * The entry is registered before the task starts, so it already exists whenever the task's
     * listener calls stopTasksForPurchase.
     */
    @Synchronized
    private fun startTaskForPurchase(gp: GooglePurchase, task: ValidateReceiptTask) {
        activeTasks[gp] = task
        task.startTask()
    }

    /**
     * Removes the entry and cancels that task; when no entry exists nothing happens.
     */
    @Synchronized
    private fun stopTasksForPurchase(gp: GooglePurchase) {
        activeTasks.remove(gp)?.cancelTask()
    }

    /**
     * The purchase is added to the unverified list before the request and stays there until a
     * valid or invalid verdict removes it; an exception leaves it stored.
     */
    private fun verifyReceiptAttempt(gp: GooglePurchase, listener: ReceiptValidatorListener) {
        Logger.log(this, "Verifying purchase: %s", gp)
        purchasesTelemetry.prepareRVMetric(gp.id)
        addUnverifiedPurchase(gp)

        // The listener passed in is the wrapper from verifyReceipt, and ::retryVerifyReceipt is
        // the task's retry hook, so every retry reports through the same bookkeeping.
        val task = ValidateReceiptTask(
            server,
            "$serverAddress$SERVER_ADDRESS_SUFFIX",
            enabledServices,
            createVerificationBody(gp),
            gp,
            SyncData(),
            listener,
            dispatcher,
            ::retryVerifyReceipt
        )
        startTaskForPurchase(gp, task)
    }

    /**
     * Each retry request sends an error metric and increases two retry counters. It then asks
     * RetryHelper, keyed per purchase id, either to rerun an attempt or, when it gives up, to send
     * a final exception to the listener. The log reads the interval for the same key after
     * scheduling.
     */
    private fun retryVerifyReceipt(retryInfo: ValidateReceiptTask.RetryInfo) {
        purchasesTelemetry.sendRVErrorMetric(retryInfo.purchase.id, retryInfo.errorMessage)
        purchasesTelemetry.increasePurchaseFlowMetricRetries(retryInfo.purchase.sku)
        purchasesTelemetry.increaseRVMetricRetries(retryInfo.purchase.id)
        retryHelper.retry(getRetryReceiptValidationOperationName(retryInfo.purchase), {
            verifyReceiptAttempt(retryInfo.purchase, retryInfo.listener)
        }, {
            retryInfo.listener.onException(Exception("The SDK was not able to validate the receipt and it was not able to fix this by retrying. It will try again on the next session or when RestorePurchases is called"))
        })
        Logger.log(
            ReceiptVerifier::class.java,
            "Scheduling validation retry within %d seconds",
            retryHelper.getRetryIntervalFromCount(getRetryReceiptValidationOperationName(retryInfo.purchase))
        )
    }

    /**
     * Key for the retry state; a purchase whose id is "abc" uses "validate_receipt:abc", so each
     * purchase id has its own retry count.
     */
    private fun getRetryReceiptValidationOperationName(gp: GooglePurchase) = "validate_receipt:${gp.id}"

    /**
     * Returns true when a task for gp is active, and the caller then starts nothing; a null
     * onResult just suppresses the new request without queuing a callback.
     */
    @Synchronized
    private fun joinRunningValidation(
        gp: GooglePurchase,
        onResult: ((Boolean) -> Unit)?
    ): Boolean {
        if (!activeTasks.containsKey(gp)) return false
        if (onResult != null) {
            Logger.log(this, "Validation already running, waiting for its result: %s", gp)
            waitingListeners.getOrPut(gp) { mutableListOf() }.add(onResult)
        }
        return true
    }

    /**
     * Removing and returning the callbacks in one locked step means each queued callback is
     * delivered once.
     */
    @Synchronized
    private fun takeWaitingListeners(gp: GooglePurchase): List<(Boolean) -> Unit> =
        waitingListeners.remove(gp).orEmpty()

    /**
     * If a validation for purchase is already running, listener is ignored and only onJoinedResult
     * hears the outcome; otherwise onJoinedResult is unused and listener receives the result.
     */
    fun verifyReceipt(
        purchase: GooglePurchase,
        listener: ReceiptValidatorListener,
        onJoinedResult: ((Boolean) -> Unit)? = null
    ) {
        if (joinRunningValidation(purchase, onJoinedResult)) {
            return
        }

        val wrappedListener = object : ReceiptValidatorListener {
            override fun onValidReceipt(purchase: GooglePurchase) {
                // Each branch first copies the retry count RetryHelper holds for this purchase
                // onto it, before the caller sees the purchase.
                purchase.validationRetryCount =
                    retryHelper.getCurrentRetryCount(getRetryReceiptValidationOperationName(purchase))
                // The purchase is stored as verified and its task cleared before the caller's
                // listener runs; the finally block still delivers joined callbacks if that
                // listener throws.
                addVerifiedPurchase(purchase)
                stopTasksForPurchase(purchase)
                purchasesTelemetry.sendRVSuccessMetric(purchase.id)
                removeUnverifiedPurchase(purchase)
                val pending = takeWaitingListeners(purchase)
                try {
                    listener.onValidReceipt(purchase)
                } finally {
                    pending.forEach { it(true) }
                }
            }

            // An invalid verdict removes the purchase from the unverified list but does not add it
            // to the verified list; joined callbacks receive false.
            override fun onInvalidReceipt(purchase: GooglePurchase, errorCode: Int, errorMessage: String) {
                purchase.validationRetryCount =
                    retryHelper.getCurrentRetryCount(getRetryReceiptValidationOperationName(purchase))
                stopTasksForPurchase(purchase)
                purchasesTelemetry.sendRVErrorMetric(purchase.id, errorMessage)
                removeUnverifiedPurchase(purchase)
                val pending = takeWaitingListeners(purchase)
                try {
                    listener.onInvalidReceipt(purchase, errorCode, errorMessage)
                } finally {
                    pending.forEach { it(false) }
                }
            }

            // An exception clears the task but keeps the purchase in the unverified list and sends
            // no error metric here; this callback has no purchase parameter, so it uses
            // verifyReceipt's argument.
            override fun onException(exception: Exception) {
                purchase.validationRetryCount =
                    retryHelper.getCurrentRetryCount(getRetryReceiptValidationOperationName(purchase))
                stopTasksForPurchase(purchase)
                val pending = takeWaitingListeners(purchase)
                try {
                    listener.onException(exception)
                } finally {
                    pending.forEach { it(false) }
                }
            }
        }

        // Only fresh requests reset the wait time; attempts scheduled by retryVerifyReceipt call
        // verifyReceiptAttempt directly and skip this.
        retryHelper.resetWaitTime(getRetryReceiptValidationOperationName(purchase))
        verifyReceiptAttempt(purchase, wrappedListener)
    }

    /**
     * Clears only the verified list; the unverified list and active tasks are left as they are.
     */
    fun removeAllPurchases() {
        saveVerifiedPurchases(emptyList())
    }

    /**
     * Whole serialized strings are compared, so the same purchase with any changed field is stored
     * as a separate entry; nothing is written when an identical string is present, and failures
     * are only logged.
     */
    @Synchronized
    private fun addUnverifiedPurchase(gp: GooglePurchase) {
        try {
            val currentStr = sharedPrefs.getString(SHARED_PREFS_UNVERIFIED_KEY, "[]")
            val jsonArr = JSONArray(currentStr)
            // Ensure it is not already present
            val serial = PurchaseMapper.mapToString(gp)

            var exists = false
            for (i in 0 until jsonArr.length()) {
                if (jsonArr.getString(i) == serial) {
                    exists = true
                    break
                }
            }
            if (!exists) {
                jsonArr.put(serial)
                sharedPrefs.edit().putString(SHARED_PREFS_UNVERIFIED_KEY, jsonArr.toString()).apply()
            }
        } catch (e: Exception) {
            Logger.warn(this, e)
        }
    }

    /**
     * Rewrites the array without every entry equal to gp's serialized form, so all duplicates go;
     * an entry stored before any field changed stays. The array is written even when nothing was
     * removed.
     */
    @Synchronized
    private fun removeUnverifiedPurchase(gp: GooglePurchase) {
        try {
            val currentStr = sharedPrefs.getString(SHARED_PREFS_UNVERIFIED_KEY, "[]")
            val oldArr = JSONArray(currentStr)
            val newArr = JSONArray()
            val serial = PurchaseMapper.mapToString(gp)

            for (i in 0 until oldArr.length()) {
                val item = oldArr.getString(i)
                if (item != serial) {
                    newArr.put(item)
                }
            }
            sharedPrefs.edit().putString(SHARED_PREFS_UNVERIFIED_KEY, newArr.toString()).apply()
        } catch (e: Exception) {
            Logger.warn(this, e)
        }
    }
}
