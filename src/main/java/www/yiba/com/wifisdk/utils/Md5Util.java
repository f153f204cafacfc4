/*
 * Computes an MD5 digest of a string as lowercase hexadecimal, two characters per byte, so the
 * result is 32 characters, or empty if any exception occurs.
 */
package www.yiba.com.wifisdk.utils;

import java.security.MessageDigest;

/**
 * md5加密工具类
 */
public class Md5Util {

	/**
	 * MD5加密
	 * @param text
	 * @return
	 */
	public static String encrypt(String text){
		try {
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII text hashes according to
			// that charset.
			messagedigest.update(text.getBytes());
			byte bytes[] = messagedigest.digest();
			return byteArrayToHex(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 转换字节数组
	 * @param bytes
	 * @return
	 */
	public static String byteArrayToHex(byte[] bytes) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		char[] resultCharArray = new char[bytes.length * 2];
		
		int index = 0;
		for (byte b : bytes) {
			// The byte is sign-extended to int, and masking with 0xf keeps one nibble; byte -1
			// gives "ff".
			resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
			resultCharArray[index++] = hexDigits[b & 0xf];
		}
		String res = new String(resultCharArray);
		return res;
	}
}
