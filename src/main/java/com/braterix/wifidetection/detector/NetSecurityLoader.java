/*
 * Turns an encrypted asset into a loadable class and calls its detection methods through
 * reflection. On the first detect call, extractCheckFile reads checkFile.so from assets and
 * decrypts it with DES three times under three keys. It writes the result to checkFile.jar in the
 * cache directory and keeps the file only if its MD5 matches a fixed decimal string. A
 * DexClassLoader then loads NetSecurityUtil from that jar, and netClass and netInstance keep it
 * for later calls. Each detect method returns the invoked method's integer, or 0 when loading or
 * invocation fails.
 */
package com.braterix.wifidetection.detector;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class NetSecurityLoader {
	/**
	 * Both stay null until loading succeeds, and the detect methods reload while either is null.
	 */
	private Object netInstance;
	private Class netClass;


	private void loadNetSecuriyUtil(Context ctx) {
		try {
			File jarFile=null;
			try {
				// Crypto failures are printed and leave jarFile null; an IOException skips this
				// block and reaches the outer catch.
				jarFile = extractCheckFile(ctx,getJarPath(ctx));
			} catch (InvalidKeyException e1) {
				e1.printStackTrace();
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
			} catch (InvalidKeySpecException e1) {
				e1.printStackTrace();
			} catch (BadPaddingException e1) {
				e1.printStackTrace();
			} catch (IllegalBlockSizeException e1) {
				e1.printStackTrace();
			} catch (NoSuchPaddingException e1) {
				e1.printStackTrace();
			}
			// jarFile is null when extraction failed or the MD5 did not match, and in that case
			// nothing is loaded.
			if (jarFile!=null) {
				// Mode 0 is the private mode, so the optimized dex output goes to an app-private
				// directory.
				File dexOutputDir = ctx.getDir("dexOpt", 0);
				DexClassLoader cl = new DexClassLoader(jarFile.getAbsolutePath(), dexOutputDir.getAbsolutePath(), null,
		                ctx.getClassLoader());
				netClass = cl.loadClass("com.braterix.wifidetection.core.NetSecurityUtil");
				// If newInstance throws, netClass is already set but netInstance stays null, so
				// the next detect call reloads.
				netInstance = netClass.newInstance();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Checks the character against 0-9 and uppercase A-F in turn, e.g. 'C' gives 12; any other
	 * character, lowercase included, yields 0.
	 */
	private int hexDigitValue(char c) {
		int i;

		i = 0;
		if (c == "0".charAt(0)) {
			i = 0;
		}
		if (c == "1".charAt(0)) {
			i = 1;
		}
		if (c == "2".charAt(0)) {
			i = 2;
		}
		if (c == "3".charAt(0)) {
			i = 3;
		}
		if (c == "4".charAt(0)) {
			i = 4;
		}
		if (c == "5".charAt(0)) {
			i = 5;
		}
		if (c == "6".charAt(0)) {
			i = 6;
		}
		if (c == "7".charAt(0)) {
			i = 7;
		}
		if (c == "8".charAt(0)) {
			i = 8;
		}
		if (c == "9".charAt(0)) {
			i = 9;
		}
		if (c == "A".charAt(0)) {
			i = 10;
		}
		if (c == "B".charAt(0)) {
			i = 11;
		}
		if (c == "C".charAt(0)) {
			i = 12;
		}
		if (c == "D".charAt(0)) {
			i = 13;
		}
		if (c == "E".charAt(0)) {
			i = 14;
		}
		if (c == "F".charAt(0)) {
			i = 15;
		}
		return i;
	}

	private File extractCheckFile(Context ctx, String jarPath)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		File jarFile = new File(jarPath);
		if (jarFile.exists()) {
			// Any existing jar is removed before the freshly decrypted bytes are written.
			jarFile.delete();
		}
		FileOutputStream jarOutputStream = new FileOutputStream(jarPath);

		InputStream inputStream = ctx.getAssets().open("checkFile.so");
		byte[] readStream = readStream(inputStream);
		// DESKeySpec uses the first 8 bytes of each decoded key and rejects shorter keys with
		// InvalidKeyException.
		byte[] key1 = hexToBytes("<DES_KEY_1_HEX>");
		byte[] key2 = hexToBytes("<DES_KEY_2_HEX>");
		byte[] key3 = hexToBytes("<DES_KEY_3_HEX>");
		// Keys are applied in the order key1, key2, key3, each step taking the previous output.
		byte[] des1 = desDecrypt(readStream, key1);
		byte[] des2 = desDecrypt(des1, key2);
		byte[] des3 = desDecrypt(des2, key3);
		jarOutputStream.write(des3);
		jarOutputStream.close();

		// computeFileMd5 prints the digest as a decimal number, so this expected value is decimal,
		// not hex; on a mismatch null is returned and the written jar stays on disk.
		String md5_jar = "150056223623145022065495905935155144297";
		String md5 = computeFileMd5(jarPath);
		if (md5_jar.equals(md5)) {
			return jarFile;
		}else {
			return null;	
		}
	}

	/**
	 * Decodes pairs of characters, e.g. "1F" gives 0x10*1 + 15 = 31; a trailing odd character is
	 * dropped because the length is halved.
	 */
	private byte[] hexToBytes(String s) {

		byte[] bufDes = new byte[s.length() / 2];
		for (int n = 0; n < s.length() / 2; n++) {
			bufDes[n] = new Integer(0x10*hexDigitValue(s.charAt(n * 2))
					+ hexDigitValue(s.charAt(n * 2 + 1))).byteValue();
		}
		return bufDes;
	}

	/**
	 * Copies the whole stream into memory one byte at a time until read returns -1.
	 */
	private byte[] readStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while (true) {

			int read_int = inputStream.read();
			if (read_int == -1)
				break;
			outStream.write(read_int);
		}

		byte[] buffer = outStream.toByteArray();
		outStream.close();
		return buffer;
	}

	/**
	 * The jar path is the application context's cache directory plus checkFile.jar.
	 */
	private String getJarPath(Context ctx) {
		return ctx.getApplicationContext().getCacheDir() + File.separator
				+ "checkFile.jar";
	}

	/**
	 * Builds a SecretKey from the raw bytes through a DES SecretKeyFactory, then decrypts src in
	 * one doFinal call with the provider's default DES transformation.
	 */
	private byte[] desDecrypt(byte[] src, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		DESKeySpec desKey = new DESKeySpec(key);
		// 创建一个密匙工厂，然后用它把DESKeySpec转换成

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(desKey);
		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance("DES");
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, securekey);
		// 正式执行解密操作
		return cipher.doFinal(src);
	}

	public int detectArp(Context ctx) {
		// Loading is retried on each call until both fields are set, so a failed extraction costs
		// another full decrypt next time.
		if (netInstance == null || netClass == null) {
			loadNetSecuriyUtil(ctx);
		}
		int ret = 0;
		try {
			// The target is looked up by name with a (Context, boolean) signature and called with
			// true; any exception, including a null netClass, leaves ret at 0.
			Method method = netClass.getMethod("netARPDetection",
					Context.class, boolean.class);
			// A null return fails the Integer unboxing; the exception is caught and the result
			// stays 0.
			ret = (Integer) method.invoke(netInstance, ctx, true);

		} catch (Exception exception) {
		}
		return ret;
	}

	public int detectDns(Context ctx) {
		// Same lazy load and reflective call as detectArp, targeting netDNSDetection.
		if (netInstance == null || netClass == null) {
			loadNetSecuriyUtil(ctx);
		}
		int ret = 0;
		try {
			Method method = netClass.getMethod("netDNSDetection",
					Context.class, boolean.class);
			ret = (Integer) method.invoke(netInstance, ctx, true);
		} catch (Exception exception) {
		}

		return ret;
	}

	public int detectSsl(Context ctx) {
		// Same lazy load and reflective call as detectArp, targeting netSSLDetection.
		if (netInstance == null || netClass == null) {
			loadNetSecuriyUtil(ctx);
		}
		int ret = 0;
		try {
			Method method = netClass.getMethod("netSSLDetection",
					Context.class, boolean.class);
			ret = (Integer) method.invoke(netInstance, ctx, true);
		} catch (Exception exception) {
		}

		return ret;
	}

	/**
	 * Returns null for a missing path or a non-regular file; otherwise the file is fed through MD5
	 * in 1024-byte chunks.
	 */
	private String computeFileMd5(String file) throws IOException,
			NoSuchAlgorithmException {
		File checkFile = new File(file);
		if (!checkFile.exists() || !checkFile.isFile())
			return null;

		byte[] buf = new byte[1024];
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		FileInputStream in = new FileInputStream(checkFile);
		int readBytes = 0;
		while ((readBytes = in.read(buf, 0, 1024)) != -1) {
			md5.update(buf, 0, readBytes);
		}
		in.close();
		byte[] digest = md5.digest();
		// Signum 1 makes the 16-byte digest non-negative; it is printed in base 10 with no zero
		// padding.
		return new BigInteger(1, digest).toString();
	}

}
