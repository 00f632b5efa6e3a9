/*
 * Checks whether the running process holds one permission and whether the device runs API level M
 * or newer. The permission name and two other strings are stored as hex, and decrypt turns them
 * into text. The static block runs decrypt twice when the class loads and discards both results.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Permission and SDK level checks backed by encoded strings.
 */
public abstract class SdkPermissionStringUtil {

	static {
		decrypt("7516130f041f1453470c0e061d0319031f1859761b191f0f19150515170a180f030a1a151b0c041f18", 99);
		decrypt("757e7b676c777c3b2f64666e756b716b7770311e73717767717d687e767a6b62727d73646c7770", 11);
	}

	public static boolean hasPermission(Context context) {
		int perm = context.checkPermission(
				decrypt("752d28343f242f687c37353d263822382423625e352627392d3a252329382e25373733", 88),
				Process.myPid(), Process.myUid());
		// Any result other than PERMISSION_GRANTED counts as not held.
		return perm == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isAtLeastMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
	
	public static String decrypt(String strHex, int key) {
		try {
			int len = strHex.length() / 2;
			byte[] bytes = new byte[len];
			char[] chars = strHex.toCharArray();
			for (int i = 0; i < len; ++i) {
				int pos = i * 2;
				// A character outside lowercase hex makes indexOf return -1, which corrupts that
				// byte instead of failing. An odd last character is dropped by the halving.
				bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos]) << 4 | "0123456789abcdef"
						.indexOf(chars[pos + 1]));
			}
			byte shift = (byte) (0x7a ^ key);
			// The first byte has no decoded predecessor, so it is XORed with a fixed 0x14 instead.
			bytes[0] = (byte) ((byte) 0x14 ^ bytes[0]);
			// each byte is chained with the previously decoded byte
			for (int i = 1; i < len; ++i) {
				bytes[i] = (byte) (bytes[i - 1] ^ shift ^ bytes[i]);
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after any exception, such as a null input, so callers get an empty string rather
		// than an error.
		return "";
	}
}
