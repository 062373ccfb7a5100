package com.ixnelia.gmm.comm.net;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The symmetric cipher of the encrypted framing in PacketBuilder: Blowfish (ECB, PKCS5 padding)
 * under a 24-byte session key made for this process; the login frame hands the key to the server
 * inside its RSA block.
 */
public class PacketCrypto {

	public static final byte[] key = new byte[24];

	static {
		new SecureRandom().nextBytes(key);
	}

	/** Encrypts one request body; the request id only names the request and is not part of the cipher. */
	public static byte[] encrypt(byte[] requestId, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "Blowfish"));
		return cipher.doFinal(data);
	}
}
