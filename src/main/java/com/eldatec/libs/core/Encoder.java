/*
 * Applies the same SECRET, key derivation and AES/CBC/PKCS5Padding setup as Cipher, so text
 * encrypted by either class decrypts with the other. The derived 16 bytes are used as both key and
 * IV, and ciphertext travels as Base64. Every checked failure is wrapped in a RuntimeException.
 */
package com.eldatec.libs.core;

import android.util.Base64;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encoder {

    private static final String SECRET = "!FY45fV@8h$/*nZ-";

    public static String decrypt(String encrypted) {
        try {
            return new String(getCipher(javax.crypto.Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.DEFAULT)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String encrypt(String raw) {
        try {
            // Flag 0 is Base64.DEFAULT, which inserts line breaks; decrypt's DEFAULT decoding
            // accepts them.
            return Base64.encodeToString(getCipher(javax.crypto.Cipher.ENCRYPT_MODE).doFinal(raw.getBytes()), 0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static javax.crypto.Cipher getCipher(int mode) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(getKey(), "AES");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, skeySpec, new IvParameterSpec(getKey()));
            return cipher;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] getKey() {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append((char) (SECRET.charAt(i) - (2 * i)));
        }
        return key.toString().getBytes();
    }

}
