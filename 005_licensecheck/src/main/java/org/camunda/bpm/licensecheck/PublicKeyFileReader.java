/*
 * Loads an RSA public key from an X.509-encoded resource found through the class loader, and keeps
 * it after the first successful load. getKey reads all of the resource's bytes through
 * readPublicKeyFromClasspath, decodes them with a KeyFactory and caches the result, so later calls
 * skip the read. Every failure, from a missing resource to a key that cannot be decoded, surfaces
 * as an unchecked RuntimeException.
 */
package org.camunda.bpm.licensecheck;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class PublicKeyFileReader {

    private String publicKeyDERFileName;

    private static final String RSA = "RSA";

    private PublicKey cachedKey = null;

    public PublicKeyFileReader(String publicKeyDERFileName) {
        this.publicKeyDERFileName = publicKeyDERFileName;
    }

    public PublicKey getKey() {
        // A failed decode leaves cachedKey null, so the next call reads and decodes the resource
        // again.
        if (cachedKey == null) {
            byte[] encodedKeyBytes =  readPublicKeyFromClasspath();

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKeyBytes);
            try {
                KeyFactory keyFactory = KeyFactory.getInstance(RSA);
                cachedKey = keyFactory.generatePublic(keySpec);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("No implementation for " + RSA + " found.", e);
            } catch (InvalidKeySpecException e) {
                throw new RuntimeException("Cannot decode public Key", e);
            }
        }
        return cachedKey;
    }

    private byte[] readPublicKeyFromClasspath() {

        try {

            InputStream is = null;
            ByteArrayOutputStream outputStream = null;
            try {
                is = getClass().getClassLoader().getResourceAsStream(publicKeyDERFileName);
                outputStream = new ByteArrayOutputStream();

                // getResourceAsStream returns null for a missing resource; throwing here sends
                // that case to the catch below, which reports it as "couldn't read public key".
                if (is == null) {
                    throw new IOException();
                }

                byte[] buffer = new byte[0x4000];
                // Copies the stream in 16384-byte chunks until read returns -1 at end of stream.
                for (int bytesRead = is.read(buffer); bytesRead != -1; bytesRead = is.read(buffer)) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                return outputStream.toByteArray();
            } finally {
                if (is!=null) {
                    is.close();
                }
                if (outputStream!=null){
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("couldn't read public key", e);
        }
    }
}
