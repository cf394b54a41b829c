package de.melvinia.plugin.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement for the d.accord gadget client, which no package registry serves: written from its
 * callers in 004_daccord, with only the members they call.
 *
 * Symmetric encryption of credentials for the portal: AES-256/GCM with the SHA-256 of the portal's
 * decryption hash as key and a random 12-byte IV. The result is "base64(iv):base64(ciphertext)";
 * whoever holds the same decryption hash can decrypt it.
 */
public class Encryption {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String value, String decryptionhash) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(decryptionhash.getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[12];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(iv) + ":" + Base64.getEncoder().encodeToString(encrypted);
    }
}
