/*
 * Checks that the Google receipt verifier reports an invalid receipt when its server answers 200
 * with a signature the verifier does not accept. The network is a java.lang.reflect.Proxy for
 * HttpClient: getParams returns one shared BasicHttpParams and execute returns a fixed JSON body.
 * Any other method throws, so the test fails loudly if the verifier calls anything else.
 */
package com.eldatec.libs.billing.google.verifier

import com.beltatia.platform.services.purchases.google.GooglePurchase
import com.beltatia.testing.Waiting
import java.lang.reflect.Proxy
import org.apache.http.HttpVersion
import org.apache.http.client.HttpClient
import org.apache.http.entity.StringEntity
import org.apache.http.message.BasicHttpResponse
import org.apache.http.params.BasicHttpParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReceiptVerifierTest {

    @Test
    fun aSuccessThatTheReceiptServersKeyDidNotSignIsAnInvalidReceipt() {
        val params = BasicHttpParams()
        val network = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HttpClient::class.java)) { _, method, _ ->
            when (method.name) {
                "getParams" -> params
                "execute" -> BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK").apply {
                    // The body has a timestamp, a signature and an expiry field, but its signature
                    // is not one the verifier's key accepts.
                    entity = StringEntity("""{"timestamp":"1","signature":"c2lnbmF0dXJl","sub_expiration_ts":"1900000000"}""")
                }
                else -> throw UnsupportedOperationException(method.name)
            }
        } as HttpClient
        val verifier = ReceiptVerifier(RuntimeEnvironment.getApplication(), TfgReceiptVerifierServer(network),
            "fiu", "model", true, null, null)
        // A subscription purchase of type "subs" with purchase token token-1, passed to the
        // verifier as it stands.
        val purchase = GooglePurchase("sig", "subs", "USD", "GPA.1", "com.game", "vip_monthly", 0L, 1, "", true, "token-1", "{}")
        var answer: String? = null
        verifier.verifyReceipt(purchase, object : ReceiptVerifier.ReceiptValidatorListener {
            override fun onValidReceipt(purchase: GooglePurchase) { answer = "valid" }
            override fun onInvalidReceipt(purchase: GooglePurchase) { answer = "invalid" }
            override fun onException(e: Exception) {}
        })
        // The listener is called asynchronously, so the main looper runs until an answer is set or
        // ten seconds pass. onException leaves answer null, and that fails the assertion below.
        Waiting.runMainUntil(10_000) { answer != null }
        assertEquals("invalid", answer)
    }
}
