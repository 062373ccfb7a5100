/*
 * Wraps one RSA key, public or private, and two lazily built RSA/ECB/PKCS1Padding ciphers, one for
 * encryption and one for decryption, behind a shared instance. An init method parses hex strings
 * into the key and drops both ciphers, so the next encrypt or decrypt call builds its cipher for
 * the new key. One of the init methods must run before any cipher operation, because the ciphers
 * are initialised with rsaKey. keySize records the modulus length in bytes and is used to size
 * blocks.
 */
package com.ixnelia.gmm.core;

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

	private Cipher cipher2;
	private Cipher cipher1;
	private Key rsaKey;
	private static RsaCipher instance;
	private int keySize;

	private RsaCipher() {
	}

	public static RsaCipher getInstance() {
		if (instance == null) {
			instance = new RsaCipher();
		}
		return instance;
	}

	public static void dispatch(String type,byte[] data) {
		DataSink.accept(data);
	}
	
	/**
	 * verHex is read as the modulus and expHex as the public exponent, both in hexadecimal.
	 */
	public void initPublicKey(String verHex, String expHex)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeySpecException {
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		BigInteger verBi = new BigInteger(verHex,16);
		// Modulus length in whole bytes: a 1024-bit modulus gives 128.
		keySize = verBi.bitLength() >> 3;
		BigInteger expBi = new BigInteger(expHex,16);
		RSAPublicKeySpec pubKeySpec = new RSAPublicKeySpec(verBi,expBi);
		rsaKey = keyFactory.generatePublic(pubKeySpec);
		// Dropping both ciphers makes them be rebuilt with the new key on next use.
		cipher2 = null;
		cipher1 = null;
	}
	
	/**
	 * Builds a private key from verHex as modulus and priExpHex as private exponent, both
	 * hexadecimal.
	 */
	public void initPrivateKey(String verHex, String expHex, String priExpHex)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeySpecException {
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		BigInteger verBi = new BigInteger(verHex,16);
		keySize = verBi.bitLength() >> 3;
		BigInteger exepBi = new BigInteger(priExpHex,16);
		RSAPrivateKeySpec priKeySpec = new RSAPrivateKeySpec(verBi,exepBi);
		rsaKey = keyFactory.generatePrivate(priKeySpec);
		cipher2 = null;
		cipher1 = null;
	}
	
	/**
	 * PKCS#1 v1.5 padding takes 11 bytes of each block, so a 128-byte key encrypts at most 117
	 * bytes per call.
	 */
	public int getMaxEncryptSize(){
		return keySize - 11;
	}
	
	public int getKeySize(){
		return keySize;
	}
	
	/**
	 * Encrypts length bytes from data[start] into encrpytData at distStart and returns the count
	 * written; the destination needs room for keySize bytes or doFinal throws
	 * ShortBufferException.
	 */
	public int encryptInto(byte[] data,int start, int length, byte[] encrpytData, int distStart) throws ShortBufferException,
			IllegalBlockSizeException, BadPaddingException,
			InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		initEncryptCipher();
		return cipher2.doFinal(data, start, length, encrpytData, distStart);
	}
	
	public byte[] encrypt(byte[] data,int start, int length)
			throws ShortBufferException, IllegalBlockSizeException,
			BadPaddingException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		initEncryptCipher();
		return cipher2.doFinal(data,start,length);
	}

	public byte[] encrypt(byte[] data) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		initEncryptCipher();
		return cipher2.doFinal(data);
	}

	/**
	 * Asks the decryption cipher, so the result is the room needed when decrypting len input
	 * bytes.
	 */
	public int getOutputSize(int len) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		initDecryptCipher();
		return cipher1.getOutputSize(len);
	}
	
	public int decryptInto(byte[] data, int start, int length,
			byte[] decryptData, int distStart) throws InvalidKeyException,
			ShortBufferException, IllegalBlockSizeException,
			BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException  {
		initDecryptCipher();
		return cipher1.doFinal(data, start, length, decryptData, distStart);

	}
	
	public byte[] decrypt(byte[] data, int start, int length) throws InvalidKeyException, ShortBufferException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
		initDecryptCipher();
		return cipher1.doFinal(data,start,length);
	}

	public byte[] decrypt(byte[] data) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		initDecryptCipher();
		return cipher1.doFinal(data);
	}

	/**
	 * The SecureRandom supplies the random padding bytes of PKCS#1 v1.5 encryption, so encrypting
	 * the same data twice gives different output.
	 */
	private void initEncryptCipher() throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		if (cipher2 == null) {
			cipher2 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher2.init(Cipher.ENCRYPT_MODE, rsaKey, new SecureRandom());
		}
	}

	private void initDecryptCipher() throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		if (cipher1 == null) {
			try {
				cipher1 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			} catch (Exception e) {
				e.printStackTrace();
			}
			cipher1.init(Cipher.DECRYPT_MODE, rsaKey);
		}
	}

	
}
