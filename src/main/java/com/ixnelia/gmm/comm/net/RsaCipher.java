/*
 * Holds one RSA key and lazily built RSA/ECB/PKCS1Padding ciphers behind a shared instance. A
 * caller first loads a key with initPublicKey (hex modulus and public exponent) or initPrivateKey
 * (hex modulus and private exponent), then calls the encrypt or decrypt forms. Each of those
 * builds its Cipher from whatever key is held at its first use and reuses it afterwards. keySize,
 * the modulus length in whole bytes, gives the plaintext limit that getMaxEncryptSize returns.
 */
package com.ixnelia.gmm.comm.net;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public class RsaCipher {
	/**
	 * Modulus bit length shifted right by 3: a 1024-bit modulus gives 128, and a 2048-bit one
	 * gives 256.
	 */
	private int keySize;
	/**
	 * The key most recently loaded by either init method; the ciphers read it only when they are
	 * first built.
	 */
	private Key key;
	private static RsaCipher instance;
	private Cipher encryptCipher;
	private Cipher decryptCipher;

	private RsaCipher() {
	}

	public static RsaCipher getInstance() {
		if (instance == null) {
			instance = new RsaCipher();
		}
		return instance;
	}
	/**
	 * Prints label=hex text to standard output, with the hex form coming from HexUtils.
	 */
	public static void printHex(String label, byte[] buf) {
		String str = HexUtils.toHex(buf);
		System.out.println(label + "=" + str);
	}

	public void initPublicKey(String modulusHexStr, String exponentHexStr)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeySpecException {
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// Both strings are parsed as base 16; non-hex text throws NumberFormatException.
		BigInteger modulus = new BigInteger(modulusHexStr, 16);
		keySize = modulus.bitLength() >> 3;
		BigInteger exponent = new BigInteger(exponentHexStr, 16);
		RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modulus,
				exponent);
		key = keyFactory.generatePublic(rsaPublicKeySpec);
		encryptCipher = null;
	}

	public void initPrivateKey(String modulusHexStr, String exponentHexStr,
			String privateHexStr) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeySpecException {
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		BigInteger modulus = new BigInteger(modulusHexStr, 16);
		keySize = modulus.bitLength() >> 3;
		BigInteger privateExponent = new BigInteger(privateHexStr, 16);
		RSAPrivateKeySpec rsaPrivateKeySpec = new RSAPrivateKeySpec(modulus,
				privateExponent);
		key = keyFactory.generatePrivate(rsaPrivateKeySpec);
	}

	public int getMaxEncryptSize() {
		// PKCS#1 v1.5 padding takes at least 11 bytes of each block, so a 128-byte key accepts at
		// most 117 bytes of input per call; more input makes doFinal throw
		// IllegalBlockSizeException.
		return keySize - 11;
	}

	public int getKeySize() {
		return keySize;
	}

	/**
	 * Writes the ciphertext into output starting at outputOffset and returns its length; too
	 * little room throws ShortBufferException.
	 */
	public int encrypt(byte[] input, int inputOffset, int inputLen,
			byte[] output, int outputOffset) throws ShortBufferException,
			IllegalBlockSizeException, BadPaddingException,
			InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		initEncryptCipher();
		return encryptCipher.doFinal(input, inputOffset, inputLen, output,
				outputOffset);
	}

	public byte[] encrypt(byte[] input, int offset, int length)
			throws ShortBufferException, IllegalBlockSizeException,
			BadPaddingException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		initEncryptCipher();
		return encryptCipher.doFinal(input, offset, length);
	}

	public byte[] encrypt(byte[] input) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException {
		initEncryptCipher();
		return encryptCipher.doFinal(input);
	}

	/**
	 * Gives a size bound a caller can use to allocate the output array for the buffer form of
	 * decrypt.
	 */
	public int getDecryptOutputSize(int inputLen)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException {
		initDecryptCipher();
		return decryptCipher.getOutputSize(inputLen);
	}

	public int decrypt(byte[] input, int inputOffset, int inputLen,
			byte[] output, int outputOffset) throws InvalidKeyException,
			ShortBufferException, IllegalBlockSizeException,
			BadPaddingException, NoSuchAlgorithmException,
			NoSuchPaddingException {
		initDecryptCipher();
		return decryptCipher.doFinal(input, inputOffset, inputLen, output,
				outputOffset);
	}

	public byte[] decrypt(byte[] input, int offset, int length)
			throws InvalidKeyException, ShortBufferException,
			IllegalBlockSizeException, BadPaddingException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		initDecryptCipher();
		return decryptCipher.doFinal(input, offset, length);
	}

	public byte[] decrypt(byte[] input) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException {
		initDecryptCipher();
		return decryptCipher.doFinal(input);
	}

	private void initEncryptCipher() throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException {
		// The cipher is built once and keeps the key present at that moment. A later initPublicKey
		// clears it so it is built again with the new key; initPrivateKey does not reach it.
		if (encryptCipher == null) {
			encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			// Cipher.PUBLIC_KEY equals ENCRYPT_MODE (1), so this sets up encryption; the
			// SecureRandom supplies the random padding bytes.
			encryptCipher.init(Cipher.PUBLIC_KEY, key, new SecureRandom());
		}
	}

	private void initDecryptCipher() throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException {
		// Built once; neither init method clears it, so it keeps the key held at its first use.
		if (decryptCipher == null) {
			try {
				decryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cipher.PRIVATE_KEY equals DECRYPT_MODE (2); without a SecureRandom argument the
			// cipher uses its default source.
			decryptCipher.init(Cipher.PRIVATE_KEY, key);
		}
	}
}
