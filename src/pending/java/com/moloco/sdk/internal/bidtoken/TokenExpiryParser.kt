package com.moloco.sdk.internal.bidtoken

import android.util.Base64
import com.moloco.sdk.internal.BidTokenResult
import com.moloco.sdk.internal.ErrorInfo
import org.json.JSONObject

internal class TokenExpiryParser(private val token: String) {
    // Reads the "exp" claim from the Base64 payload between the first and second '.' of the part after ':'.
    fun parse() = try {
        // A token without a ':' or without a '.' after it throws here; the catch returns a failure
        // with code -1.
        val userInfoJSONStr = Base64.decode(token.split(':')[1].split(".")[1], Base64.DEFAULT).decodeToString()
        val expire = JSONObject(userInfoJSONStr).getLong("exp")
        BidTokenResult.BidTokenSuccess(TokenExpiry(expire))
    } catch (e: Exception) {
        BidTokenResult.BidTokenFailure(ErrorInfo(e.toString(), -1))
    }
}
