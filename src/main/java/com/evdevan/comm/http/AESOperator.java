/*
 * AES in CBC mode over UTF-8 text, with Base64 output. The instance methods share the key and IV
 * fields and are reached through the lazily built object from getInstance; the static Encrypt
 * takes its key and IV from the caller. The three instance encryptors differ only in padding name
 * and in how the Base64 text is laid out or escaped, and decrypt undoes the steps they share.
 */
package com.evdevan.comm.http;

import android.util.Base64;

import com.apkfuns.logutils.LogUtils;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESOperator {

    /**
     * Its bytes become the AES key for every instance method; 16 one-byte characters give a
     * 128-bit key.
     */
    private String sKey = "AES_KEY_16_BYTES";

    /**
     * One IV is reused by every call, so equal plaintexts give equal ciphertexts and decrypt needs
     * this same value.
     */
    private String ivParameter = "AES_IV__16_BYTES";

    private static AESOperator instance = null;

    private AESOperator() {
        super();
    }

    public static AESOperator getInstance() {
        if (instance == null) {
            instance = new AESOperator();
        }
        return instance;
    }

    /**
     * 加密
     *
     * @param data 要加密的数据
     * @param key  加密key
     * @param vi   加密向量
     * @return 加密的结果
     * @throws Exception
     */
    public static String Encrypt(String data, String key, String vi) throws Exception {

        // A null key, or one that is not 16 characters long, returns null instead of throwing. vi
        // is not checked, and cipher.init throws if its bytes are not 16 long.
        if (key == null) {
            return null;
        }
        if (key.length() != 16) {
            return null;
        }

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(vi.getBytes());// 使用CBC模式，需要一个向量iv，可增加加密算法的强度
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(data.getBytes("utf-8"));

        // Base64.DEFAULT breaks lines every 76 characters and ends the text with a newline.
        String result = new String(Base64.encode(encrypted, Base64.DEFAULT));

        LogUtils.d((Object) result);

        return result;
    }

    /**
     * 对CMS加密
     *
     * @param data
     * @return
     * @throws Exception
     */
    public String encryptCms(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());// 使用CBC模式，需要一个向量iv，可增加加密算法的强度
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(data.getBytes("utf-8"));
        String result = new String(Base64.encode(encrypted, Base64.DEFAULT), "UTF-8");

        return result;
    }

    /**
     * 加密
     *
     * @param data
     * @return
     * @throws Exception
     */
    public String encrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());// 使用CBC模式，需要一个向量iv，可增加加密算法的强度
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(data.getBytes("utf-8"));

        // Escapes the Base64 text so it can be used as a form or query value: '+' becomes %2B, '/'
        // becomes %2F, '=' becomes %3D and a newline becomes %0A.
        String result = URLEncoder.encode(new String(Base64.encode(encrypted, Base64.DEFAULT), "UTF-8"), "utf-8");

        return result;
    }

    /**
     * 加密（PKCS7Padding，Base64结果不换行）
     *
     * @param data
     * @return
     * @throws Exception
     */
    public String encryptByS7(String data) throws Exception {
        // For a 16-byte block this pads exactly as PKCS5Padding does. Only the NO_WRAP layout, a
        // single line with no trailing newline, sets the result apart from encryptCms.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");// "算法/模式/补码方式"
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());// 使用CBC模式，需要一个向量iv，可增加加密算法的强度
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(data.getBytes("utf-8"));

        String result = new String(Base64.encode(encrypted, Base64.NO_WRAP), "UTF-8");

        return result;
    }


    /**
     * AES解密
     *
     * @param cipherText 密文
     * @return 明文，失败时返回null
     * @throws Exception
     */
    public String decrypt(String cipherText) throws Exception {
        try {

            byte[] desKey = sKey.getBytes("ASCII");
            SecretKeySpec key = new SecretKeySpec(desKey, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // Takes the output of encryptCms or encryptByS7 directly; output from encrypt must be
            // URL-decoded first, since its % escapes are not Base64.
            byte[] encrypted = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            return new String(encrypted, "utf-8");

        } catch (Exception e) {
            // Any failure, such as bad Base64 or a padding error under the wrong key, ends here as
            // null, so callers test for null.
            return null;
        }

    }

    /**
     * Writes two letters per byte, high nibble first, mapping 0 to 'a' and 15 to 'p'. For example,
     * 0x3C gives "dm", and 0xFF gives "pp" because the mask drops the sign bits the shift brings
     * in.
     */
    public static String encodeBytes(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ((int) 'a')));
            strBuf.append((char) (((bytes[i]) & 0xF) + ((int) 'a')));
        }

        return strBuf.toString();
    }
}
