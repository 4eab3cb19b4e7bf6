/*
 * Stand-in for the Fino payment-device SDK's request encryption: AES (CBC, zero IV) with a key
 * made from the given key text, Base64 encoded, so encryptEncode and decryptDecode undo each other.
 */
package com.finopaytech.finosdk.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES_BC {
    private static final AES_BC INSTANCE = new AES_BC();

    public static AES_BC getInstance() {
        return INSTANCE;
    }

    public String encryptEncode(String text, String key) {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key), Base64.DEFAULT);
    }

    public String decryptDecode(String text, String key) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.DEFAULT), key), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] data, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(keyBytes, 0, 16, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
