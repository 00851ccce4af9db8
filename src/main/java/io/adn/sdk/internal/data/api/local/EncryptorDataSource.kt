/*
 * Encrypts a payload with a hybrid scheme: a fresh random AES-256 key and 12-byte IV encrypt the
 * data with AES-GCM, and that key is itself encrypted with RSA-OAEP under a fixed embedded X.509
 * public key. The three results are joined as Base64 strings separated by colons, so the receiver
 * needs the matching private key to recover the AES key before it can decrypt the data.
 */
package io.adn.sdk.internal.data.api.local

import android.util.Base64
import io.adn.sdk.internal.common.utils.toBase64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec

class EncryptorDataSource(private val secureRandom: SecureRandom) {

    fun encrypt(data: ByteArray): String {

        // Creating the AES key : 32 bytes length
        val keyBytes = ByteArray(32).also {
            secureRandom.nextBytes(it)
        }

        // Creating GCM iv
        val ivBytes = ByteArray(12).also {
            secureRandom.nextBytes(it)
        }

        // Encrypting the key using RSA
        val publicKey: PublicKey = KeyFactory
            .getInstance("RSA")
            .generatePublic(
                X509EncodedKeySpec(
                    Base64.decode(
                        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6qYspD0W4na9k1CddYXk\n6C90D+PIL03FoPTfQlwl8jNnZpT+VCx0QqGlA/CLgKNiKCIa4jK46lmVMg1HtOQC\nd/Lf0+gnBtTGhxhhSDIOWFePP+vsSREQyQpXbIHNJqUsNNV89LTxLuNHkhHcaK5z\nKM3OvJsOyi4Os4u13RWwEJM64BFUx4qdt7tgXGiZOgvyjujG8ADQPXgwdvDRnT+A\nm2ZLk42oxUSQ0yoXIWY24N4yBd22PozFJ0IyQMkVTuzrO9XXlSzDVtyGWg1SJNvx\n8jI/OTCD9R4XZf11Hary96EpZ2X4ZSJfysjzk+35GsMY7QLIaUaXh7UPw6ZPo7QS\n0wIDAQAB",
                        Base64.DEFAULT
                    )
                )
            )

        // Both the OAEP digest and the MGF1 digest are set to SHA-256 explicitly; the receiver
        // must decrypt with the same parameters, or unwrapping the key fails.
        val spec = OAEPParameterSpec(
            "SHA-256",
            "MGF1",
            MGF1ParameterSpec.SHA256,
            PSource.PSpecified.DEFAULT
        )

        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding").apply {
            init(Cipher.ENCRYPT_MODE, publicKey, spec)
        }

        // Encrypting data using AES-256-GCM
        val encryptedKey = cipher.doFinal(keyBytes)
        val cipherAes = Cipher.getInstance("AES/GCM/NoPadding").apply {
            // The 128-bit tag length makes the GCM output the ciphertext followed by a 16-byte
            // authentication tag, so encryptedData is 16 bytes longer than data, e.g. 100 bytes in
            // give 116 out.
            init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(keyBytes, "AES"),
                GCMParameterSpec(128, ivBytes)
            )
        }

        val encryptedData = cipherAes.doFinal(data)

        // Returning Base64EncodedEncryptedKey:Base64EncodedIV:Base64EncodedEncryptedData
        return "${encryptedKey.toBase64()}:${ivBytes.toBase64()}:${encryptedData.toBase64()}"
    }

}
