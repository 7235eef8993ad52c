package common;

import android.util.Base64;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import json.JsonField;

/** Payload encryption and the PKCE code challenge of the sign-in URLs. */
public final class CryptoUtil {
    private static final int URL_SAFE = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private CryptoUtil() {
    }

    /**
     * The object's {@link JsonField} fields as JSON (null ones left out), AES-CBC encrypted under the
     * SHA-256 of the key; the result is the IV followed by the cipher text, URL-safe Base64.
     */
    public static String encrypt(Object params, String key) throws Exception {
        JSONObject json = new JSONObject();
        for (Field field : params.getClass().getDeclaredFields()) {
            JsonField name = field.getAnnotation(JsonField.class);
            if (name != null) {
                field.setAccessible(true);
                Object value = field.get(params);
                if (value != null) {
                    json.put(name.value(), value);
                }
            }
        }
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sha256(key), "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(json.toString().getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, URL_SAFE);
    }

    /** The S256 challenge of a PKCE code verifier: URL-safe Base64 of its SHA-256, unpadded. */
    public static String createCodeChallenge(String codeVerifier) {
        try {
            return Base64.encodeToString(sha256(codeVerifier), URL_SAFE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String text) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.US_ASCII));
    }
}
