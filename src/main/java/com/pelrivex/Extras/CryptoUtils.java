/*
 * Decrypts Base64-encoded AES ciphertext with a key taken from the bytes of a string, returning
 * the UTF-8 plain text or null.
 */
package com.pelrivex.Extras;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    public static String decryptAes(String key, String encryptedData) {
        try {
            // The key string's bytes in the platform charset form the AES key, so their count must
            // be a valid AES key length such as 16.
            byte[] keyBytes = key.getBytes();
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] decodedBytes = Base64.decode(encryptedData, Base64.DEFAULT);
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, "UTF-8");
        } catch (Exception e) {
            // Any failure, from a bad key length to bad padding or bad Base64 input, yields null
            // instead of an exception.
            return null;
        }
    }
}
