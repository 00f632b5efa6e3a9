package com.telriren;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public abstract class SecureStringUtils {

    static {
        decrypt("7516130f041f1453470c0e061d0319031f1859761b191f0f19150515170a180f030a1a151b0c041f18", 99);
        decrypt("757e7b676c777c3b2f64666e756b716b7770311e73717767717d687e767a6b62727d73646c7770", 11);
    }

    /**
     * Checks the decoded permission for this process's own pid and uid.
     */
    public static boolean isEnabled(Context context) {
        return context.checkPermission(decrypt("752d28343f242f687c37353d263822382423625e352627392d3a252329382e25373733", 88),
                android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    // Decodes a hex string, then undoes a chained XOR over its bytes.
    public static String decrypt(String encoded, int xorKeyPart2) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] decrypted = new byte[length];

            for (int i = 0; i < length; i++) {
                // Only lowercase hex decodes; other characters give indexOf -1 and a wrong byte.
                // An odd trailing character is dropped.
                decrypted[i] = (byte) ((("0123456789abcdef".indexOf(chars[2 * i]) << 4) | "0123456789abcdef".indexOf(chars[2 * i + 1])));
            }

            byte xorKeyPart1 = (byte) 0x14;

            byte xorKeyPart = (byte) (xorKeyPart2 ^ 0x7a);
            // The first byte uses the fixed 0x14, not the caller's key. Empty input throws here
            // and ends in the catch.
            decrypted[0] = (byte) (xorKeyPart1 ^ decrypted[0]);
            for (int i = 1; i < length; i++) {
                // Must run in ascending order, because each byte is XORed with the already-decoded
                // byte before it.
                decrypted[i] = (byte) (decrypted[i - 1] ^ decrypted[i] ^ xorKeyPart);
            }
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
