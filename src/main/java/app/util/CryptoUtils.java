/*
 * Decrypts hex-encoded AES/CBC ciphertext using a key and IV taken from the app's own signing
 * certificate, and computes SHA-256 hex digests of strings. decrypt gets the certificate bytes
 * through getAppSignature, which calls PackageUtils, and converts the input with hexToBytes before
 * running the cipher. Failures are printed or logged and come back as null.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static final String logTag = "h";

    /**
     * Null or empty input is returned unchanged. Any other failure returns null, because every
     * exception is caught here.
     */
    public static String decrypt(Context context, String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return encrypted;
        }

        String decrypted = null;

        try {
            byte[] keyBytes = new byte[16];
            byte[] ivBytes = new byte[16];
            byte[] signature = getAppSignature(context);

            // The key is certificate bytes 0 to 15 and the IV is bytes 16 to 31. A certificate
            // shorter than 32 bytes makes the copy throw, so decrypt returns null.
            System.arraycopy(signature, 0, keyBytes, 0, 16);
            System.arraycopy(signature, 16, ivBytes, 0, 16);

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);

            byte[] decryptedBytes = cipher.doFinal(hexToBytes(encrypted));
            decrypted = new String(decryptedBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decrypted;
    }

    private static byte[] getAppSignature(Context context) {
        byte[] byteSignature = null;

        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = PackageUtils.getPackageInfo(context, packageName, PackageManager.GET_SIGNATURES);
            // Only the first signer in the package info is used.
            byteSignature = packageInfo.signatures[0].toByteArray();

            return byteSignature;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Returns 64 lowercase hex characters, two per digest byte, or null if SHA-256 is not
     * available.
     */
    public static String sha256(String base) {
        try{
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(base.getBytes(StandardCharsets.UTF_8));
            byte[] hash = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (byte b : hash) {
                hexString.append(String.format("%02x",b));
            }
            return hexString.toString();

        } catch(NoSuchAlgorithmException e){
            Logger2.error(logTag, "error while hashing. " + e);
        }
        return null;
    }

    /**
     * Reads two hex characters per byte. For example, "0aff" gives 0x0A and 0xFF: parseShort
     * yields 255 and the cast wraps it to -1. An odd trailing character is dropped, because the
     * length is halved with integer division.
     */
    private static byte[] hexToBytes(String str) {
        if (str == null) {
            return null;
        } else {
            byte[] bytes = new byte[str.length() / 2];

            for (int i = 0; i < bytes.length; ++i) {
                bytes[i] = (byte) Short.parseShort(str.substring(2 * i, 2 * i + 2), 16);
            }

            return bytes;
        }
    }

}
