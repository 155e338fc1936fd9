/*
 * Turns strings into Base64 AES ciphertext and back. encrypt passes the UTF-8 bytes through the
 * cipher and then Base64 without line breaks, and decrypt undoes the same steps in reverse order.
 * Both return null for null input. Both go through one private routine that builds the key and the
 * cipher again on every call.
 */
package liya.footballlogoquizchallenge.util.helpers;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import liya.footballlogoquizchallenge.util.conf.AppConf;

/**
 * Encrypts and decrypts every field exchanged with the game server: AES keyed by
 * AppConf.SECURITY_HASH_KEY, carried as Base64 text so it fits inside JSON strings.
 */
public final class EncryptionHelper {

    private EncryptionHelper() {
    }

    public static String encrypt(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String value) {
        if (value == null) {
            return null;
        }
        return new String(cipher(Cipher.DECRYPT_MODE, Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] cipher(int mode, byte[] input) {
        try {
            // The key is the first 16 bytes of the SHA-256 digest of the configured string, so AES
            // runs with a 128-bit key.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(AppConf.SECURITY_HASH_KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // Checked exceptions, such as bad padding when decrypting text that encrypt did not
            // produce, come out as IllegalArgumentException.
            throw new IllegalArgumentException("Unable to " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " value", e);
        }
    }
}
