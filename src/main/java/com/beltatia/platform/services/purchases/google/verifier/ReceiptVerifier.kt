package com.beltatia.platform.services.purchases.google.verifier

import android.content.SharedPreferences
import com.eldatec.libs.core.Logger
import com.beltatia.platform.services.purchases.CustomPlayerIdProvider
import com.beltatia.platform.services.purchases.LocalPayloadManager
import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.beltatia.platform.services.purchases.google.PurchaseMapper
import com.beltatia.platform.services.purchases.google.RetryHelper
import com.beltatia.platform.services.purchases.telemetry.PurchasesTelemetry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONException

internal class ReceiptVerifier constructor(
        private val sharedPrefs: SharedPreferences,
        private val server: ReceiptVerifierServer,
        private val fiu: () -> String,
        private val deviceModel: String,
        internal var enabledServices: Set<String>,
        private  val adId: String?,
        playerIdProvider: CustomPlayerIdProvider?,
        private val retryHelper: RetryHelper,
        private val purchasesTelemetry: PurchasesTelemetry,
        private val localPayloadManager: LocalPayloadManager,
        private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    companion object {
        /**
         * Both keys hold JSON arrays of PurchaseMapper strings. Renaming either one loses the
         * stored lists.
         */
        private const val SHARED_PREFS_UNVERIFIED_KEY = "pr"
        private const val SHARED_PREFS_VERIFIED_KEY = "vr"

        private const val SERVER_ADDRESS_SUFFIX = "/v4/receipts/google"
    }

    private var customPlayerIdProvider: CustomPlayerIdProvider? = null

    /**
     * Currently running verifications, one per receipt.
     * It's cleaned up after its task is finished.
     * It must be synchronized, but only insert/remove, not as a whole.
     */
    val activeTasks: MutableMap<GooglePurchase, ValidateReceiptTask> = mutableMapOf()
    /**
     * Callers that joined an already running validation.
     */
    private val waitingListeners = mutableMapOf<GooglePurchase, MutableList<(Boolean) -> Unit>>()

    init {
        // customPlayerIdProvider is declared above this block, so its null initializer runs first.
        // Moving that declaration below init would overwrite the provider set here.
        setCustomPlayerIdProvider(playerIdProvider)
    }

    /**
     * The address of the endpoint that will validate receipts.
     */
    private val serverAddress: String = "https://receipts-verifier.example"

    /**
     * @param purchase The purchase object to be added
     */
    @Synchronized
    private fun addUnverifiedPurchase(purchase: GooglePurchase) {
        try {
            // Stored JSON that fails to parse is logged and left as it is, and the purchase is not
            // recorded.
            val json = JSONArray(sharedPrefs.getString(SHARED_PREFS_UNVERIFIED_KEY, "[]"))
            val purchaseString = PurchaseMapper.mapToString(purchase)
            for (i in 0 until json.length()) {
                // A duplicate is an exact match on the mapped string, so the same purchase mapped
                // with different field values is stored twice.
                if (json.getString(i) == purchaseString) {
                    return
                }
            }
            json.put(purchaseString)
            sharedPrefs.edit().putString(SHARED_PREFS_UNVERIFIED_KEY, json.toString()).apply()
        } catch (e: Exception) {
            Logger.warn(this, e)
        }
    }

    /**
     * It adds the verified purchase to the list of already verified ones, if it not exists.
     *
     * @param purchase: The google purchase that we know for sure it's valid
     * @see GooglePurchase
     */
    @Synchronized
    private fun addVerifiedPurchase(purchase: GooglePurchase) {
        // Since this method does a bunch of I/O, we need to make sure this code is synchronized
        // so we don't have concurrency issues
        val purchases = getVerifiedPurchases()
        for (p in purchases) {
            // Verified purchases are deduplicated by token only, unlike the unverified list, which
            // compares whole strings.
            if (p.token == purchase.token) return
        }
        val result: MutableList<GooglePurchase> = ArrayList(purchases)
        result.add(purchase)
        saveVerifiedPurchases(result)
    }

    private fun createVerificationBody(purchase: GooglePurchase): ReceiptVerifierBody {
        val customPayload = localPayloadManager.getMergedPayload(purchase.orderId, purchase.sku)
        val platformId = customPlayerIdProvider?.onCustomPlayerIdRequested()
        return ReceiptVerifierBody(
                purchase.developerPayload,
                purchase.itemType,
                purchase.orderId,
                purchase.originalJson,
                purchase.packageName,
                purchase.signature,
                purchase.sku,
                purchase.token,
                purchase.currencyCode,
                "",
                fiu.invoke(),
                adId,
                deviceModel,
                customPayload,           // Custom payload to send in the receipt validation request
                platformId               // Custom Player Id the publisher can provide
        )
    }

    /**
     * Used when we need to register with [RetryHelper]
     * that we are handling this [GooglePurchase] and have a task on it.
     */
    private fun getRetryReceiptValidationOperationName(purchase: GooglePurchase): String =
            "validate_receipt:${purchase.id}"

    /**
     * This method will come back and continue the validation task if there
     * is one currently running for this purchase.
     *
     * Not running already => returns false and does not register the callback.
     * Running so returns true and adds the callback to the waiting list.
     */
    @Synchronized
    private fun joinRunningValidation(
            purchase: GooglePurchase,
            onJoinedResult: ((Boolean) -> Unit)?
    ): Boolean =
            if (activeTasks.containsKey(purchase)) {
                // Returns true even without a callback, so the caller still backs off instead of
                // starting a duplicate task.
                if (onJoinedResult != null) {
                    Logger.log(this, "Validation already running, waiting for its result: %s", purchase)
                    waitingListeners.getOrPut(purchase) { mutableListOf() }.add(onJoinedResult)
                }
                true
            } else false

    /**
     * @param purchase The purchase object to be removed
     */
    @Synchronized
    private fun removeUnverifiedPurchase(purchase: GooglePurchase) {
        try {
            val json = JSONArray(sharedPrefs.getString(SHARED_PREFS_UNVERIFIED_KEY, "[]"))
            val newJson = JSONArray()
            val purchaseToErasePurchase = PurchaseMapper.mapToString(purchase)
            for (i in 0 until json.length()) {
                val current = json.getString(i)
                // The list is rewritten even when nothing matched. Entries are removed only on an
                // exact string match.
                if (current != purchaseToErasePurchase) {
                    newJson.put(current)
                }
            }
            sharedPrefs.edit().putString(SHARED_PREFS_UNVERIFIED_KEY, newJson.toString()).apply()

        } catch (e: Exception) {
            Logger.warn(this, e)
        }
    }

    private fun retryVerifyReceipt(retryInfo: ValidateReceiptTask.RetryInfo) {
        purchasesTelemetry.sendRVErrorMetric(retryInfo.purchase.id, retryInfo.errorMessage)
        purchasesTelemetry.increasePurchaseFlowMetricRetries(retryInfo.purchase.sku)
        purchasesTelemetry.increaseRVMetricRetries(retryInfo.purchase.id)

        // Each retry reruns the whole attempt with the same wrapped listener, and the new task
        // replaces the map entry. When retries are exhausted, onException stops the task and gives
        // joined callers false.
        retryHelper.retry(
                getRetryReceiptValidationOperationName(retryInfo.purchase),
                { verifyReceiptAttempt(retryInfo.purchase, retryInfo.listener) },
                {
                    retryInfo.listener.onException(
                            Exception(
                                    "The SDK was not able to validate the receipt and it was not able to " +
                                            "fix this by retrying. It will try again on the next session or " +
                                            "when RestorePurchases is called"
                            )
                    )
                }
        )
        Logger.log(this.javaClass, "Scheduling validation retry within %d seconds", retryHelper.getRetryIntervalFromCount(getRetryReceiptValidationOperationName(retryInfo.purchase)))
    }

    @Synchronized
    private fun saveVerifiedPurchases(purchases: List<GooglePurchase>) {
        try {
            val json = JSONArray()
            for (p in purchases) {
                json.put(PurchaseMapper.mapToString(p))
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            sharedPrefs.edit().putString(SHARED_PREFS_VERIFIED_KEY, json.toString()).apply()
        } catch (e: Exception) {
            Logger.warn(this, e)
        }
    }

    @Synchronized
    private fun startTaskForPurchase(purchase: GooglePurchase, task: ValidateReceiptTask) {
        // The entry is stored before the task starts, so a result that arrives early can still be
        // removed by stopTasksForPurchase. Storing it after the start could leave a finished task
        // in the map, and later calls would join it forever.
        activeTasks[purchase] = task
        task.startTask()
    }

    @Synchronized
    private fun stopTasksForPurchase(purchase: GooglePurchase) {
        activeTasks.remove(purchase)?.cancelTask()
    }

    @Synchronized
    private fun takeWaitingListeners(purchase: GooglePurchase): List<(Boolean) -> Unit> =
            waitingListeners.remove(purchase).orEmpty()

    private fun verifyReceiptAttempt(purchase: GooglePurchase, callback: ReceiptValidatorListener) {
        Logger.log(this, "Verifying purchase: %s", purchase)
        purchasesTelemetry.prepareRVMetric(purchase.id)
        // We add the purchase to the pending purchases until it is verified
        addUnverifiedPurchase(purchase)

        val data = SyncData()
        val fullUrl = "$serverAddress$SERVER_ADDRESS_SUFFIX"

        val body = createVerificationBody(purchase)

        val task = ValidateReceiptTask(
                server,
                fullUrl,
                enabledServices,
                body,
                purchase,
                data,
                callback,
                dispatcher,
                this::retryVerifyReceipt
        )
        startTaskForPurchase(purchase, task)
    }

    /**
     * Get the list of already verified purchases
     * @return List<GooglePurchase> The verified purchases
     * @see GooglePurchase
     */
    @Synchronized
    fun getVerifiedPurchases(): List<GooglePurchase> {
        // Only JSONException is caught. Entries that mapFromString cannot read are dropped from
        // the result without a log.
        return try {
            val list: MutableList<GooglePurchase> = ArrayList()
            val array = JSONArray(sharedPrefs.getString(SHARED_PREFS_VERIFIED_KEY, "[]"))
            for (i in 0 until array.length()) {
                val purchaseString = array.getString(i)
                val purchaseFromString = PurchaseMapper.mapFromString(purchaseString)
                if (purchaseFromString != null) {
                    list.add(purchaseFromString)
                }
            }
            list
        } catch (e: JSONException) {
            Logger.warn(this, e)
            emptyList<GooglePurchase>()
        }
    }

    /**
     * This method clears the SDK list of available purchases.
     */
    fun removeAllPurchases() {
        // Only the verified list is cleared. Pending unverified purchases stay stored.
        saveVerifiedPurchases(emptyList())
    }

    fun setCustomPlayerIdProvider(provider: CustomPlayerIdProvider?) {
        // A null provider is replaced with EMPTY, so this field stays non-null after construction.
        customPlayerIdProvider = if (provider != null) provider else CustomPlayerIdProvider.EMPTY
    }

    /**
     * Verifies the purchase receipt with the server, or joins the validation
     * already running for the same purchase.
     */
    fun verifyReceipt(
            purchase: GooglePurchase,
            listener: ReceiptValidatorListener,
            onJoinedResult: ((Boolean) -> Unit)? = null
    ) {
        // A second call for a purchase that is already being verified never starts another task or
        // uses its own listener. Its only result comes through onJoinedResult, and when that is
        // null the caller hears nothing.
        if (joinRunningValidation(purchase, onJoinedResult)) return

        val wrappedListener = object : ReceiptValidatorListener {

            override fun onInvalidReceipt(purchase: GooglePurchase, errorCode: Int, errorMessage: String) {
                // Read before stopTasksForPurchase so the purchase carries the number of retries
                // this run used.
                purchase.validationRetryCount = retryHelper.getCurrentRetryCount(getRetryReceiptValidationOperationName(purchase))
                // The active task is removed before anyone is notified, so a verifyReceipt call
                // made from inside a callback starts fresh rather than joining this finished run.
                stopTasksForPurchase(purchase)
                purchasesTelemetry.sendRVErrorMetric(purchase.id, errorMessage)
                removeUnverifiedPurchase(purchase)

                // Joined callbacks are removed from the map before the listener runs. The finally
                // block still notifies them with false if the listener throws.
                val listeners = takeWaitingListeners(purchase)
                try {
                    listener.onInvalidReceipt(purchase, errorCode, errorMessage)
                } finally {
                    listeners.forEach { it(false) }
                }
            }

            override fun onValidReceipt(purchase: GooglePurchase) {
                purchase.validationRetryCount = retryHelper.getCurrentRetryCount(getRetryReceiptValidationOperationName(purchase))
                // The purchase is stored as verified before it leaves the unverified list. An
                // interruption between the two steps leaves it in both lists, never in neither.
                addVerifiedPurchase(purchase)
                stopTasksForPurchase(purchase)
                purchasesTelemetry.sendRVSuccessMetric(purchase.id)
                removeUnverifiedPurchase(purchase)

                val listeners = takeWaitingListeners(purchase)
                try {
                    listener.onValidReceipt(purchase)
                } finally {
                    listeners.forEach { it(true) }
                }
            }

            override fun onException(exception: Exception) {
                purchase.validationRetryCount = retryHelper.getCurrentRetryCount(getRetryReceiptValidationOperationName(purchase))
                stopTasksForPurchase(purchase)

                val listeners = takeWaitingListeners(purchase)
                try {
                    listener.onException(exception)
                } finally {
                    listeners.forEach { it(false) }
                }
            }
        }
        // Only a fresh call resets the backoff. Retries go through retryVerifyReceipt and keep the
        // growing wait time.
        retryHelper.resetWaitTime(getRetryReceiptValidationOperationName(purchase))
        verifyReceiptAttempt(purchase, wrappedListener)
    }

    /**
     * A callback will be called upon a receipt processed. This object will be passed in
     * as an argument to the verifyReceipt method.
     */
    interface ReceiptValidatorListener {

        /**
         * Called when the receipt is valid
         *
         * @param purchase The purchase that is valid
         */
        fun onValidReceipt(purchase: GooglePurchase)

        /**
         * Called when the receipt is invalid
         *
         * @param purchase  The purchase that is invalid
         * @param errorCode The error code of the invalid purchase
         */
        fun onInvalidReceipt(purchase: GooglePurchase, errorCode: Int, errorMessage: String)

        /**
         * Executed when some unhandled exception was thrown
         *
         * @param exception The unhandled exception thrown
         */
        fun onException(exception: Exception)
    }
}
