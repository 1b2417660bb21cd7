/*
 * Wraps the JCE AES cipher with PKCS5 padding in either ECB or CBC mode, along with hex conversion
 * helpers. The constructor checks and copies the key, and the IV for CBC. It then builds two
 * ciphers, one set up for encryption and one for decryption, and encrypt and decrypt reuse them on
 * every call. getMode reports the transformation that was chosen. toHexString and fromHexString
 * are static and need no instance, so callers can carry ciphertext as text.
 */
package com.sdk.talvetro.plugin;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {

	/**
	 * Mode selectors passed to the constructor; any other value makes it throw a RuntimeException.
	 */
	public static final int ECB_MODE = 0;
	public static final int CBC_MODE = 1;

	private static final String ECB_TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final String CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private String m_transformation = null;

	/**
	 * Key and IV sizes are fixed at 16 bytes, so only 128-bit AES keys are accepted.
	 */
	private int key_len = 16;
	private byte[] m_secretKey = null;
	private int iv_len = 16;
	private byte[] m_iv = null;

	private Cipher m_encryptCipher = null;
	private Cipher m_decryptCipher = null;

	public AES(byte[] key, byte[] iv, int mode)	throws InvalidAlgorithmParameterException,InvalidKeyException,
			NoSuchAlgorithmException,NoSuchPaddingException	{
		// Both buffers are allocated at the fixed lengths; in ECB mode m_iv stays all zeros and is
		// never read.
		m_secretKey = new byte[key_len];
		m_iv = new byte[iv_len];

		switch (mode) {
		case ECB_MODE:
			// The length is checked before copying, so a 24- or 32-byte key is rejected here
			// instead of reaching the cipher.
			if (key == null || key.length != key_len) {
				throw new RuntimeException("Secret key must be " + key_len + " bytes");
			}
			// After this copy, later changes to the caller's array do not change the key held
			// here.
			System.arraycopy(key, 0, m_secretKey, 0, key_len);

			m_transformation = ECB_TRANSFORMATION;
			SecretKeySpec skeyECBSpec = new SecretKeySpec(m_secretKey, "AES");
			m_encryptCipher = Cipher.getInstance(m_transformation);
			// Separate instances are kept because init binds a Cipher to one direction, encrypt or
			// decrypt.
			m_decryptCipher = Cipher.getInstance(m_transformation);
			m_encryptCipher.init(Cipher.ENCRYPT_MODE, skeyECBSpec);
			m_decryptCipher.init(Cipher.DECRYPT_MODE, skeyECBSpec);
			break;
		case CBC_MODE:
			if (key == null || key.length != key_len) {
				throw new RuntimeException("Secret key must be " + key_len + " bytes");
			}
			if (iv == null || iv.length != iv_len) {
				throw new RuntimeException("IV must be " + iv_len + " bytes");
			}
			System.arraycopy(key, 0, m_secretKey, 0, key_len);
			System.arraycopy(iv, 0, m_iv, 0, iv_len);
			m_transformation = CBC_TRANSFORMATION;
			SecretKeySpec skeyCBCSpec = new SecretKeySpec(m_secretKey, "AES");
			IvParameterSpec paramsCBCSpec = new IvParameterSpec(m_iv);
			m_encryptCipher = Cipher.getInstance(m_transformation);
			m_decryptCipher = Cipher.getInstance(m_transformation);
			// Both CBC ciphers start from the same IV. doFinal resets a cipher to its state after
			// init, so encrypting the same input twice gives the same output.
			m_encryptCipher.init(Cipher.ENCRYPT_MODE, skeyCBCSpec, paramsCBCSpec);
			m_decryptCipher.init(Cipher.DECRYPT_MODE, skeyCBCSpec, paramsCBCSpec);
			break;
		default:
			throw new RuntimeException("Unknown Mode:" + mode);
		}
	}

	/**
	 * Encrypts the whole input in one doFinal. Padding rounds the output up to the next multiple
	 * of 16: 20 bytes in give 32 out, and exactly 16 bytes in also give 32.
	 */
	public byte[] encrypt(byte[] rawData)
			throws BadPaddingException, IllegalBlockSizeException {
		return m_encryptCipher.doFinal(rawData);
	}

	/**
	 * Input must be whole 16-byte blocks with valid padding, or IllegalBlockSizeException or
	 * BadPaddingException is thrown.
	 */
	public byte[] decrypt(byte[] encryptedData)
			throws BadPaddingException, IllegalBlockSizeException {
		return m_decryptCipher.doFinal(encryptedData);
	}

	/**
	 * 得到当前AES算法的工作模式。
	 * @return "AES/ECB/PKCS5Padding" or "AES/CBC/PKCS5Padding" 表示ecb加密或cbc加密
	 */
	public String getMode() {
		return m_transformation;
	}

	/**
	 * 将二进制转换成16进制
	 */
	public static String toHexString(byte[] buf) {
		// Each byte becomes exactly two lowercase hex digits, so the capacity is twice the input
		// length.
		StringBuffer strbuf = new StringBuffer(buf.length * 2);
		int i;

		for (i = 0; i < buf.length; i++) {
			// Masking with 0xff maps negative bytes to 0..255, and values below 0x10 get a leading
			// zero: byte 0x0a gives "0a" and byte -1 gives "ff".
			if (((int) buf[i] & 0xff) < 0x10)
				strbuf.append("0");

			strbuf.append(Integer.toString((int) buf[i] & 0xff, 16));
		}
		return strbuf.toString();
	}

	/**
	 * 将16进制转换为二进制
	 */
	public static byte[] fromHexString(String hexStr) {
		// Null or odd-length input yields an empty array, while a non-hex character yields null,
		// so callers can get two different failure results.
		if (hexStr == null || hexStr.length() % 2 != 0) {
			return new byte[0];
		}
		byte[] bytes = new byte[hexStr.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int i1 = char2int(hexStr.charAt(i * 2));
			int i0 = char2int(hexStr.charAt(i * 2 + 1));
			if (i1 == -1 || i0 == -1) {
				return null;
			}
			// The first char of each pair is the high nibble: "7F" gives 7*16+15 = 127, and "ff"
			// gives 255, which the cast turns into byte -1.
			bytes[i] = (byte)(i1 * 0x10 + i0);
		}
		return bytes;
	}

	/**
	 * Maps one hex digit of either case to 0..15 and any other char to -1.
	 */
	private static int char2int(char ch) {
		if (ch >= '0' && ch <= '9') {
			return (ch - '0');
		} else if (ch >= 'A' && ch <= 'F') {
			return (ch - 'A' + 0x0A);
		} else if (ch >= 'a' && ch <= 'f') {
			return (ch - 'a' + 0x0A);
		} else {
			return -1;
		}
	}
}
