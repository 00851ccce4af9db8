package com.eldatec.libs.billing.google.verifier

import com.beltatia.platform.services.purchases.google.PurchaseMapper
import com.beltatia.platform.services.purchases.google.verifier.SyncData
import com.beltatia.platform.services.purchases.google.GooglePurchase
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import com.beltatia.platform.services.purchases.legacy.CustomPlayerIdProvider
import com.beltatia.platform.services.purchases.PayloadBuilder
import com.eldatec.libs.core.Logger
import java.util.Timer
import java.util.TimerTask
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Responsible for verifying Google Play purchases using the receipt verifier servers.
 * It keeps retrying the verification of purchases that could not be verified yet.
 *
 * Keeps track of the purchases that are already verified and of the ones still pending verification.
 */
class ReceiptVerifier constructor(context: Context,
                                  private val server: ReceiptVerifierServer,
                                  private val fiu: String,
                                  private val deviceModel: String,
                                  private val debug: Boolean,
                                  var adId: String?,
                                  playerIdProvider: CustomPlayerIdProvider?) {

    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
    private var payloadBuilder: PayloadBuilder = PayloadBuilder.EMPTY
    private var customPlayerIdProvider: CustomPlayerIdProvider = CustomPlayerIdProvider.EMPTY
    /**
     * Holds one entry per purchase under verification, with one task per server address at the
     * same index. While a key is present, the public verifyReceipt ignores new requests for that
     * purchase.
     */
    val activeTasks: MutableMap<GooglePurchase, Array<ValidateReceiptTask?>> = HashMap()
    /**
     * Retries are scheduled only once every address in this array has failed, so the failure
     * threshold equals its size.
     */
    private val serversAddresses: Array<String> = if (this.debug) {
        arrayOf("https://receipts-verifier.staging.example")
    } else {
        arrayOf("https://receipts-verifier-1.primary.example",
                "https://receipts-verifier-2.primary.example",
                "https://receipts-verifier-1.secondary.example",
                "https://receipts-verifier-2.secondary.example")
    }

    init {
        setCustomPlayerIdProvider(playerIdProvider)
    }

    /**
     * Method called to get all the verified purchases
     *
     * @return a list of purchases that have been already verified
     */
    @get:Synchronized
    val verifiedPurchases: List<GooglePurchase>
        get() {
            try {
                val result = ArrayList<GooglePurchase>()
                val str = sharedPrefs.getString(SHARED_PREFS_VERIFIED_KEY, "[]")
                val purchasesArr = JSONArray(str)

                val size = purchasesArr.length()
                for (i in 0 until size) {
                    // Entries the mapper cannot parse are skipped instead of failing the whole
                    // list.
                    val purchase = PurchaseMapper.mapFromString(purchasesArr.getString(i))
                    if (purchase != null) {
                        result.add(purchase)
                    }
                }

                return result
            } catch (e: JSONException) {
                // A corrupt stored list throws in debug builds. Release builds log it and report
                // no verified purchases.
                if (debug)
                    throw RuntimeException(e)
                Logger.warn(this, e)
                return emptyList()
            }

        }

    /**
     * Stops the internal verifier background processes.
     */
    @Synchronized
    fun stopVerifier() {
        // Iterate over a copy, since stopping the tasks removes them from the map.
        for (purchase in activeTasks.keys.toList()) {
            stopTasksForPurchase(purchase)
        }
    }

    /**
     * Checks if the current purchase is a valid receipt; if it is already being verified it won't start another check
     * to the receipt validator servers.
     *
     * @param purchase purchase to be verified
     */
    fun verifyReceipt(purchase: GooglePurchase, listener: ReceiptValidatorListener) {
        // Returns without calling this listener. Results only reach the listener of the call that
        // started the verification.
        if (activeTasks.containsKey(purchase)) {
            // We are already verifying that purchase.
            return
        }
        verifyReceipt(purchase, object : ReceiptValidatorListener {
            override fun onValidReceipt(purchase: GooglePurchase) {
                // The purchase is stored as verified before it is dropped from the unverified
                // list, so it is never absent from both.
                addVerifiedPurchase(purchase)
                // Cancels the tasks still running against the other servers for this purchase.
                stopTasksForPurchase(purchase)
                removeUnverifiedPurchase(purchase)
                listener.onValidReceipt(purchase)
            }

            override fun onInvalidReceipt(purchase: GooglePurchase) {
                stopTasksForPurchase(purchase)
                removeUnverifiedPurchase(purchase)
                listener.onInvalidReceipt(purchase)
            }

            // Neither stops the tasks nor clears the unverified entry, so the purchase stays
            // pending and retries continue.
            override fun onException(e: Exception) {
                listener.onException(e)
            }
        }, 1)
    }

    /**
     * Starts the verification of the purchase in all the receipt validator servers.
     *
     * @param purchase        Purchase to be verified.
     * @param listener        Verification listener.
     * @param secondsToRetry  Time in seconds for retrying the verification.
     */
    internal fun verifyReceipt(purchase: GooglePurchase, listener: ReceiptValidatorListener, secondsToRetry: Int) {
        Logger.log(this, "Verifying purchase: %s", purchase)
        // Recorded as pending before any request is sent.
        addUnverifiedPurchase(purchase)
        // One SyncData is shared by every server task in this round, so failures are counted
        // across all servers.
        val sync = SyncData()
        sync.secondsToRetry = secondsToRetry

        val tasks = arrayOfNulls<ValidateReceiptTask>(serversAddresses.size)
        for (i in serversAddresses.indices) {
            val url = serversAddresses[i] + SERVER_ADDRESS_SUFFIX
            // The body is rebuilt for each server, so the payload builder and player-id provider
            // are called once per address.
            tasks[i] = ValidateReceiptTask(server, url, createVerificationBody(purchase), purchase, sync, listener, ::retryVerifyReceipt)
        }
        startTasksForPurchase(purchase, tasks)

    }

    /**
     * Creates a JSONObject ready to be sent as the payload to the receipt servers.
     *
     * @param purchase Purchase to be verified.
     *
     * @return Verification purchase data.
     */
    private fun createVerificationBody(purchase: GooglePurchase): JSONObject {
        val body = JSONObject()
        body.accumulate("developerPayload", purchase.developerPayload)
        body.accumulate("itemType", purchase.itemType)
        body.accumulate("orderId", purchase.orderId)
        body.accumulate("originalJson", purchase.originalJson)
        body.accumulate("packageName", purchase.packageName)
        body.accumulate("signature", purchase.signature)
        body.accumulate("sku", purchase.sku)
        body.accumulate("token", purchase.token)
        body.accumulate("currencyCode", purchase.currencyCode)
        body.accumulate("udid", "")
        body.accumulate("fiu", fiu)
        body.accumulate("adId", adId)
        body.accumulate("deviceModel", deviceModel)

        var gameSpecificData: JSONObject? = null
        try {
            val builtPayload = payloadBuilder.onPayloadRequested()
            // A null or empty payload adds no "payload" key. Invalid JSON throws in debug builds;
            // in release it is logged and the body is sent without it.
            if (builtPayload != null && builtPayload.isNotEmpty()) {
                gameSpecificData = JSONObject(builtPayload)
            }
        } catch (e: Exception) {
            if (debug)
                throw RuntimeException(e)
            else
                Logger.warn(body, e)
        }

        if (gameSpecificData != null)
            body.accumulate("payload", gameSpecificData)

        val customPlayerId = customPlayerIdProvider.onCustomPlayerIdRequested()
        // "player_id" is included only when the provider returns non-null.
        customPlayerId?.let {
            body.accumulate("player_id", it)
        }
        return body
    }

    @Synchronized
    private fun startTasksForPurchase(purchase: GooglePurchase, tasks: Array<ValidateReceiptTask?>) {
        // On a retry, the previous entry for this purchase is still present, because only valid or
        // invalid results remove it, so it is overwritten here.
        activeTasks[purchase] = tasks
        for (v in tasks) {
            // Runs on the thread pool so that all servers are queried in parallel instead of on
            // AsyncTask's serial default executor.
            v?.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    @Synchronized
    private fun stopTasksForPurchase(purchase: GooglePurchase) {
        // Removing the entry first lets the public verifyReceipt accept this purchase again.
        // cancel(true) also interrupts tasks that are already running.
        activeTasks.remove(purchase)?.let {
            for (v in it)
                v?.cancel(true)
        }
    }

    /**
     * Schedules a new purchase validation once all the receipt verifier servers have failed.
     *
     * @param retryInfo Validation retry info.
     */
    private fun retryVerifyReceipt(retryInfo: ValidateReceiptTask.RetryInfo) {
        // Failures from different servers arrive on different threads, so the counter is updated
        // under the round's lock.
        synchronized(retryInfo.sync) {
            retryInfo.sync.failCount = retryInfo.sync.failCount + 1
            // Uses == so that only the last failing server of a round schedules a retry. The next
            // round gets a fresh SyncData with a count of zero.
            if (retryInfo.sync.failCount == serversAddresses.size) {
                // The delay doubles and is capped at 32 seconds: 2, 4, 8, 16, 32, 32, and so on.
                val secondsToRetry = Math.min(retryInfo.sync.secondsToRetry * 2, 32)
                val task = object : TimerTask() {
                    override fun run() {
                        // Calls the internal overload, which skips the activeTasks check, with the
                        // new delay carried into the next round.
                        verifyReceipt(retryInfo.purchase, retryInfo.listener, secondsToRetry)
                    }
                }
                Timer().schedule(task, secondsToRetry.toLong() * 1000)
                Logger.log(ReceiptVerifier::class.java, "Scheduling validation retry within %d seconds", secondsToRetry)
            }
        }
    }

    /**
     * Adds the provided purchase to the list of unverified purchases.
     *
     * @param purchase Purchase to be added.
     */
    @Synchronized
    private fun addUnverifiedPurchase(purchase: GooglePurchase) {
        try {
            val unverifiedPurchasesArray = JSONArray(sharedPrefs.getString(SHARED_PREFS_UNVERIFIED_KEY, "[]"))
            val mappedPurchase = PurchaseMapper.mapToString(purchase)
            var contains = false
            for (i in 0 until unverifiedPurchasesArray.length()) {
                val p = unverifiedPurchasesArray.getString(i)
                // Duplicates are detected by comparing the mapped string form, not by object
                // equality.
                if (p == mappedPurchase) {
                    contains = true
                    break
                }
            }
            if (!contains) {
                unverifiedPurchasesArray.put(mappedPurchase)
                sharedPrefs.edit().putString(SHARED_PREFS_UNVERIFIED_KEY, unverifiedPurchasesArray.toString()).apply()
            }
        } catch (e: Exception) {
            if (debug)
                throw RuntimeException(e)
            else
                Logger.warn(this, e)
        }
    }

    /**
     * Removes the provided purchase from the shared preferences of unverified purchases.
     *
     * @param purchase Purchase to be removed.
     */
    @Synchronized
    private fun removeUnverifiedPurchase(purchase: GooglePurchase) {
        try {
            val unverifiedPurchases = JSONArray(sharedPrefs.getString(SHARED_PREFS_UNVERIFIED_KEY, "[]"))
            val newlist = JSONArray()
            val mappedPurchase = PurchaseMapper.mapToString(purchase)
            for (i in 0 until unverifiedPurchases.length()) {
                val p = unverifiedPurchases.getString(i)
                // Drops every entry whose mapped string matches, including any duplicates.
                if (p != mappedPurchase) {
                    newlist.put(p)
                }
            }
            // apply() persists asynchronously, but later reads through the same preferences
            // already see the new value.
            sharedPrefs.edit().putString(SHARED_PREFS_UNVERIFIED_KEY, newlist.toString()).apply()
        } catch (e: Exception) {
            if (debug)
                throw RuntimeException(e)
            else
                Logger.warn(this, e)
        }
    }

    /**
     * Adds the provided purchase to the list of verified purchases.
     *
     * @param purchase Purchase to be added.
     */
    @Synchronized
    private fun addVerifiedPurchase(purchase: GooglePurchase) {
        var contains = false

        val purchases = verifiedPurchases
        for (p in purchases) {
            // Verified purchases are deduplicated by token alone.
            if (p.token == purchase.token) {
                contains = true
                break
            }
        }

        if (!contains) {
            val mutpurchases = purchases.toMutableList()
            mutpurchases.add(purchase)
            saveVerifiedPurchases(mutpurchases)
        }
    }

    /**
     * Removes all subscriptions from verified purchase list.
     */
    @Synchronized
    fun removeAllSubscriptions() {
        var hasBeenModified = false
        val purchases = ArrayList(verifiedPurchases)

        val it = purchases.iterator()
        while (it.hasNext()) {
            val purchase = it.next()
            if (purchase.isSubscription) {
                hasBeenModified = true
                it.remove()
            }
        }

        if (hasBeenModified) {
            this.saveVerifiedPurchases(purchases)
        }
    }

    /**
     * Removes all purchases from verified purchase list.
     */
    fun removeAllPurchases() {
        // Not synchronized itself. The write is still serialized because saveVerifiedPurchases is
        // synchronized.
        this.saveVerifiedPurchases(emptyList())
    }

    /**
     * Saves all verified purchased to shared preferences.
     *
     * @param purchases List of verified purchases.
     */
    @Synchronized
    private fun saveVerifiedPurchases(purchases: List<GooglePurchase>) {
        try {
            val purchasesArray = JSONArray()

            for (i in 0 until purchases.size) {
                purchasesArray.put(PurchaseMapper.mapToString(purchases[i]))
            }

            sharedPrefs.edit().putString(SHARED_PREFS_VERIFIED_KEY, purchasesArray.toString()).apply()
        } catch (e: Exception) {
            if (debug)
                throw RuntimeException(e)
            else
                Logger.warn(this, e)
        }

    }

    /**
     * Set custom payload builder.
     *
     * @param payloadBuilder
     */
    fun setPayloadBuilder(payloadBuilder: PayloadBuilder?) {
        this.payloadBuilder = payloadBuilder ?: PayloadBuilder.EMPTY
    }

    /**
     * Set custom player id provider.
     *
     * @param customPlayerIdProvider
     */
    fun setCustomPlayerIdProvider(customPlayerIdProvider: CustomPlayerIdProvider?) {
        this.customPlayerIdProvider = customPlayerIdProvider ?: CustomPlayerIdProvider.EMPTY
    }

    /**
     * Purchase validation listener for the Purchase flow.
     */
    interface ReceiptValidatorListener {

        /**
         * Valid receipt purchase.
         *
         * @param purchase Verified purchase data.
         */
        fun onValidReceipt(purchase: GooglePurchase)

        /**
         * Invalid receipt purchase.
         *
         * @param purchase Invalid purchase data.
         */
        fun onInvalidReceipt(purchase: GooglePurchase)

        /**
         * Validation process error.
         *
         * @param e Exception cause.
         */
        fun onException(e: Exception)
    }

    companion object {

        private const val SHARED_PREFS_NAME = "gbrvpp"

        private const val SERVER_ADDRESS_SUFFIX = "/v4/google_receipt"
        private const val SHARED_PREFS_UNVERIFIED_KEY = "pr"
        private const val SHARED_PREFS_VERIFIED_KEY = "vr"
    }
}
