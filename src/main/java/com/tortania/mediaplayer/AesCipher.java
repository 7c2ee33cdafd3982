package com.tortania.mediaplayer;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES cipher class
 */
public class AesCipher {
    Cipher cipher = null;
    private SecretKeySpec key = null;
    private byte[] keyBytes = null;

    /**
     * Creates new AesCipher
     * @param key Key
     */
    public AesCipher(String key) {
        // Key bytes use the platform default charset. AES accepts only 16, 24 or 32 bytes;
        // otherwise init fails and decryptBytes returns null.
        keyBytes = key.getBytes();
    }

    /**
     * Decrypts string to byte[]
     * @param input Input
     * @return Decrypted byte[]
     */
    protected byte[] decryptBytes(String input) {
        byte[] results = null;

        try {
            // "AES" leaves mode and padding to the provider default. The input is Base64 text of
            // the ciphertext.
            cipher = Cipher.getInstance("AES");
            key = new SecretKeySpec(keyBytes, "AES");
            try {
                cipher.init(Cipher.DECRYPT_MODE, key);
                results = cipher.doFinal(Base64.decode(input.getBytes(), Base64.DEFAULT));
            } catch (Exception initError) {
                initError.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * Decrypts string to string
     * @param input Input
     * @return Decrypted string
     */
    public String decrypt(String input) {
        // A null result from decryptBytes makes the String constructor throw instead of returning
        // null.
        return new String(decryptBytes(input), Charset.forName("UTF-8"));
    }
}
