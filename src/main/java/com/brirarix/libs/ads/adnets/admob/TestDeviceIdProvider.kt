package com.brirarix.libs.ads.adnets.admob

import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

/**
 * The id under which AdMob knows this device as a test device: the MD5 of its Android id, in
 * upper-case hex.
 */
class TestDeviceIdProvider {
    fun testDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        return MessageDigest.getInstance("MD5").digest(androidId.toByteArray())
            .joinToString("") { "%02X".format(it) }
    }
}
