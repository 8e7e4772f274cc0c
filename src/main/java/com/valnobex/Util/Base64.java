/*
 * Wrapper over android.util.Base64: encoding adds no line breaks, and decoding uses the default
 * flags.
 */
package com.valnobex.Util;

/**
 * Base64编码(android.util.Base64)
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}
