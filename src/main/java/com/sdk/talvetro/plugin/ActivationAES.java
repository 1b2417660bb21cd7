/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key and IV held in fields, and
 * carries the ciphertext as lowercase hex. Each call builds a new AES instance. The key, IV and
 * text are turned into bytes with the platform default charset, and the key and IV must each come
 * to exactly 16 bytes.
 */
package com.sdk.talvetro.plugin;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ActivationAES {
	
	private String secretKey =  "YOUR_16B_AES_KEY";
	private String iv = "YOUR_16_BYTE_IV_";
	
	// 加密
	public String encrypt(String raw) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		AES aes = new AES(secretKey.getBytes(), iv.getBytes(), AES.CBC_MODE);
		byte[] encrypted = aes.encrypt(raw.getBytes());
		return AES.toHexString(encrypted);
	}
	
	// 解密
	public String decrypt(String raw) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		AES aes = new AES(secretKey.getBytes(), iv.getBytes(), AES.CBC_MODE);
		// A non-hex character in the input makes fromHexString return null, and an odd length
		// makes it return an empty array.
		byte[] encrypted = AES.fromHexString(raw);
		byte[] decrypted = aes.decrypt(encrypted);
		// Decoded with the platform default charset, the same one encrypt used to produce the
		// bytes.
		String s = new String(decrypted);
		return s;
	}
}
