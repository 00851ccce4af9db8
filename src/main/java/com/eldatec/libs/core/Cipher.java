/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding and carries the ciphertext as Base64
 * text. getKey shifts each of SECRET's 16 characters down by twice its index, and those same bytes
 * serve as both key and IV, so encrypting the same text always gives the same output. Each checked
 * failure is rethrown as a RuntimeException.
 */
package com.eldatec.libs.core;

import android.util.Base64;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Cipher {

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
            return Base64.encodeToString(getCipher(javax.crypto.Cipher.ENCRYPT_MODE).doFinal(raw.getBytes()), 0);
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

    /**
     * A new Cipher is created on every call, so separate operations share no state.
     */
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

}
