/*
 * Encrypts with AES in CBC mode with PKCS5 padding, producing the IV followed by the cipher text,
 * and decrypts that same layout from a slice of a larger array. Both directions build the key from
 * the UTF-8 bytes of a string; those bytes must number 16, 24 or 32, or init throws
 * InvalidKeyException.
 */
package com.network.sign;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode keyed by a 16-byte key; the random IV goes in front of the cipher text.
 */
public class EncryptUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static byte[] encrypt(byte[] data, String key) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV for each call makes the same input encrypt differently every time;
        // decrypt reads it back from the first 16 bytes.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        // Padding rounds the cipher text up to the next multiple of 16. For example, 20 bytes of
        // input give 32 bytes of cipher text and a 48-byte result.
        byte[] result = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return result;
    }

    public static byte[] decrypt(byte[] data, int offset, int length, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(data, offset, IV_LENGTH));
        // length counts the IV too. For example, with offset 4 and length 48, the IV is bytes 4 to
        // 19 and the cipher text is the 32 bytes from 20 on.
        return cipher.doFinal(data, offset + IV_LENGTH, length - IV_LENGTH);
    }

    private static SecretKeySpec secretKey(String key) {
        return new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES");
    }
}
