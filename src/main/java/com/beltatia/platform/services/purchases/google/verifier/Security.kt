/*
 * Verifies SHA1withRSA signatures: generatePublicKey turns a base64 X.509-encoded key into a
 * PublicKey, which verify checks a base64 signature against.
 */
package com.beltatia.platform.services.purchases.google.verifier

import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

/**
 * Checks the verifier's RSA signature over a payload with the bundled base64 public key.
 */
internal object Security {
    private const val KEY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    fun generatePublicKey(encodedPublicKey: String): PublicKey {
        val decodedKey = Base64.getDecoder().decode(encodedPublicKey)
        return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(X509EncodedKeySpec(decodedKey))
    }

    fun verify(publicKey: PublicKey, signedData: String, signature: String?): Boolean {
        // A null signature returns false at once; malformed base64 throws IllegalArgumentException
        // instead of returning false.
        val signatureBytes = Base64.getDecoder().decode(signature ?: return false)
        val verifier = Signature.getInstance(SIGNATURE_ALGORITHM)
        verifier.initVerify(publicKey)
        // Kotlin's toByteArray encodes as UTF-8, so the signer must have signed the same UTF-8
        // bytes.
        verifier.update(signedData.toByteArray())
        return verifier.verify(signatureBytes)
    }
}
