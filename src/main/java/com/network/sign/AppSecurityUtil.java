/*
 * Turns a string or byte array into a compressed, then encrypted, payload using the fixed key from
 * Constants. It reverses this by decrypting, then decompressing, back into a UTF-8 string. Every
 * method swallows exceptions and returns null on any failure, so callers must check for null.
 */
package com.network.sign;

import com.dorvero.meet.config.Constants;

public class AppSecurityUtil {
	// 加密压缩数据
	public static byte[] compressEncrypt(String data) {
		byte[] encryptData = null;
		try {
			byte[] dataBytes = data.getBytes("UTF-8");
			encryptData = compressEncrypt(dataBytes);
		} catch (Exception e) {
		}
		return encryptData;
	}
	
	// 加密压缩数据
	public static byte[] compressEncrypt(byte[] dataBytes) {
		byte[] encryptData = null;
		try {
			byte[] compressData = CompressUtil.compress(dataBytes);
			// 进行加密
			encryptData = EncryptUtil.encrypt(compressData, Constants.ENCRYPT_KEY);
		} catch (Exception e) {
		}
		return encryptData;
	}
	
	// 解密解压缩数据
	public static String decryptDecompress(byte[] decryptBytes) {
		String parseData = null;
		try {
			// Null or empty input skips decryption, and the method returns null.
			if(decryptBytes != null && decryptBytes.length > 0) {
				byte[] decryptData = EncryptUtil.decrypt(decryptBytes, 0, decryptBytes.length, Constants.ENCRYPT_KEY);
				decryptData = CompressUtil.decompressData(decryptData);
				parseData = new String(decryptData, "UTF-8");
			}
		} catch (Exception e) {
		}
		return parseData;
	}
}
