/*
 * Turns a string into its MD5 digest, written as 32 lowercase hex characters.
 */
package com.valnobex.replace.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密工具类
 *
 * 
 */
public class Md5Util {

	public static String getMD5(String info) {
		String Md5 = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5"); // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
			// A null input throws NullPointerException, which is not caught here.
			md5.update(info.getBytes()); // 传入待计算的字节数组
			byte[] encryption = md5.digest(); // 计算后获得字节数组
			// 把数组每一字节换成16进制连成md5字符串
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < encryption.length; i++) {
				// toHexString drops leading zeros, so a one-digit result is padded: byte 0x0a
				// gives "a" and is written "0a", while 0xff & -1 gives 255, written "ff".
				if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
					strBuf.append("0").append(
							Integer.toHexString(0xff & encryption[i]));
				} else {
					strBuf.append(Integer.toHexString(0xff & encryption[i]));
				}
			}

			Md5 = strBuf.toString();

		} catch (NoSuchAlgorithmException e) {

		}
		return Md5;

	}


}
