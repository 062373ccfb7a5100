/*
 * Builds byte packets for the network layer and holds shared protocol constants: request ids,
 * field key lists, an RSA public key and two error code tables. Both packets start with a 4-byte
 * total length and a 2-byte request id. buildLoginPacket encrypts a credential block with
 * RsaCipher, while buildRequestPacket wraps text in an inner frame, encrypts it with PacketCrypto
 * and adds an outer header. The builder keeps no instance state, so the two methods can be called
 * in any order.
 */
package com.ixnelia.gmm.comm.net;

import android.util.Log;

import com.ixnelia.gmm.comm.util.ValueUtil;

public class PacketBuilder {

    /**
     * Request ids named by their own value; the login packet writes 31300, and buildRequestPacket
     * uses REQUEST_51000 for its inner frame and REQUEST_31303 for its outer header.
     */
    public static final int REQUEST_31000 = 31000;
    public static final int REQUEST_31010 = 31010;
    public static final int REQUEST_31409 = 31409;
    public static final int REQUEST_31411 = 31411;
    public static final int REQUEST_31415 = 31415;
    public static final int REQUEST_31420 = 31420;
    public static final int REQUEST_31027 = 31027;
    public static final int REQUEST_31417 = 31417;
    public static final int REQUEST_31413 = 31413;
    public static final int REQUEST_31414 = 31414;
    public static final int REQUEST_31416 = 31416;
    public static final int REQUEST_31016 = 31016;
    public static final int REQUEST_31402 = 31402;
    public static final int REQUEST_31404 = 31404;
    public static final int REQUEST_31019 = 31019;
    public static final int REQUEST_31022 = 31022;
    public static final int REQUEST_31018 = 31018;
    public static final int REQUEST_31021 = 31021;
    public static final int REQUEST_31406 = 31406;
    public static final int REQUEST_31408 = 31408;
    public static final int REQUEST_31300 = 31300;
    /**
     * REQUEST_51000 and REQUEST_51001 are package-private, unlike the other ids.
     */
    static final int REQUEST_51000 = 51000;
    static final int REQUEST_51001 = 51001;
    public static final int REQUEST_31301 = 31301;
    public static final int REQUEST_31302 = 31302;
    public static final int REQUEST_31303 = 31303;
    public static final int REQUEST_31800 = 31800;
    public static final int REQUEST_10012 = 10012;
    public static final int REQUEST_10013 = 10013;
    public static final int REQUEST_31804 = 31804;
    public static final int REQUEST_31807 = 31807;
    public static final int REQUEST_31009 = 31009;
    public static final int REQUEST_31008 = 31008;
    public static final int REQUEST_31801 = 31801;
    public static final int REQUEST_31200 = 31200;
    public static final int REQUEST_31004 = 31004;
    public static final int REQUEST_31802 = 31802;
    public static final int REQUEST_31805 = 31805;
    public static final int REQUEST_31803 = 31803;
    public static final int REQUEST_31806 = 31806;
    public static final int REQUEST_31820 = 31820;
    public static final int REQUEST_31005 = 31005;
    public static final int REQUEST_31001 = 31001;
    public static final int REQUEST_31002 = 31002;
    public static final int REQUEST_31003 = 31003;
    public static final int REQUEST_31024 = 31024;

    public static final String[] POSITION_FIELD_KEYS = new String[]{"SC", "QTY", "QTY_T_1", "QTY_T_2", "QOH", "AP", "PC"};

    public static final String[] ORDER_FIELD_KEYS = new String[]{"OID", "AID", "DT", "TM", "SC", "OS", "OP", "OQ",
            "FQ", "OSQ", "OSS", "HT", "OTP", "IB", "MH", "FT"};

    public static final String[] ORDER_UPDATE_FIELD_KEYS = new String[]{"OID", "AID", "DT", "TM", "SC", "OS", "OP",
            "FQ", "FE"};

    public static final String[] ACCOUNT_FIELD_KEYS = new String[]{"ID", "MT", "AT", "AN", "TCA", "LU", "APU",
            "MIU", "TS", "CPR", "GST", "GET", "HDS"};

    public static final String[] ORDER_LIST_FIELD_KEYS = new String[]{"OID", "AID", "DT", "TM", "SC", "OS", "OP",
            "OQ", "FQ", "OSQ", "OSS", "HT", "OTP", "IB", "MH", "FT"};

    public static final String[] ORDER_HISTORY_FIELD_KEYS = new String[]{"OID", "AID", "DT", "TM", "SC", "OS",
            "OP", "FQ", "FE"};

    public static final String[] QUOTE_FIELD_KEYS = new String[]{"DT", "TD", "VD", "SC", "QT"};

    public static final String[] CASH_FIELD_KEYS = new String[]{"DT", "TD", "VD", "CC", "AT"};

    /**
     * Parallel to ACCOUNT_FIELD_CODES: index i pairs a name with a code, so both arrays must keep
     * ten entries in the same order, e.g. index 1 pairs cashBalance with AB.
     */
    public static final String[] ACCOUNT_FIELD_NAMES = {"accountId", "cashBalance", "buyCapacity",
            "mortgageValue", "creditValue", "cashOnHold", "totalValue", "t1Balance",
            "t2Balance", "mortgageLimit"};

    /**
     * "null" here is a literal string, not a Java null; it appears for accountId, totalValue,
     * t1Balance and t2Balance.
     */
    public static final String[] ACCOUNT_FIELD_CODES = {"null", "AB", "PP", "MV", "CL", "COH", "null",
            "null", "null", "ME"};

    /**
     * Hex strings passed to RsaCipher.initPublicKey in buildLoginPacket; they are not final, so
     * any code can replace them before the next login packet is built.
     */
    public static String RSA_MODULUS = "BB8DAFD0D62ACA2B66D64AB55B100526F0C86D48B25FABDDBF2AB5C6F66732185823A9BE2A6B6C1D1657C42FEAC9770B468D99BDAED0A038B4F3E20D31D721FC0FCA25D9438D5E0698553A932B116170CFA1C4EEC5F5D64BAC14B1ADF9AEE9668547FBD5644DA15AE8B0FA45ECBDF40FFBE5072F0804BCEBA4FD5F444A8C227D";
    public static String RSA_EXPONENT = "010001";

    /**
     * Two ten-entry tables in which each ERROR_CODES_A entry is the matching ERROR_CODES_B entry
     * minus 200.
     */
    public static final int[] ERROR_CODES_A = {-201, -202, -203, -204, -205, -206, -207, -208, -209, -210};
    public static final int[] ERROR_CODES_B = {-1, -2, -3, -4, -5, -6, -7, -8, -9, -10};

    /**
     * Builds the fixed 134-byte login packet: a 6-byte header with length 134 and id 31300,
     * followed by the RsaCipher output for a 60-byte credential block.
     */
    public byte[] buildLoginPacket() {
        String userID = "asia";
        String password = "";

        byte[] requestId = ValueUtil.intToBytes(31300, 2);
        byte[] userName = userID.getBytes();
        byte[] passwordHash = password.getBytes();

        byte[] usernameHex = ValueUtil.resize(userName, 4);
        byte[] passwordHashHex = ValueUtil.resize(passwordHash, 4);
        byte[] passwordHexResize = ValueUtil.resize(passwordHash, 24);
        byte[] blowFishKey = PacketCrypto.key;

        // Block layout by offset: 0 username resized to 4 bytes, 4 password resized to 4, 8
        // password resized to 24, 32 a 24-byte slot for PacketCrypto.key, 56 the username again.
        byte[] packageBeforeRsa = new byte[4 + 4 + 24 + 4 + 24];
        int index = 0;
        ValueUtil.copyInto(usernameHex, packageBeforeRsa, index);
        index += 4;
        ValueUtil.copyInto(passwordHashHex, packageBeforeRsa, index);
        index += 4;
        ValueUtil.copyInto(passwordHexResize, packageBeforeRsa, index);
        index += 24;
        ValueUtil.copyInto(blowFishKey, packageBeforeRsa, index);
        index += 24;
        ValueUtil.copyInto(usernameHex, packageBeforeRsa, index);

        RsaCipher rsa = RsaCipher.getInstance();
        byte[] encryptPackage = null;

        // Exceptions from key setup or encryption are caught and printed here rather than thrown
        // to the caller.
        try {
            rsa.initPublicKey(RSA_MODULUS, RSA_EXPONENT);
            encryptPackage = rsa.encrypt(packageBeforeRsa);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The length is fixed, not computed, which leaves 128 bytes after the 6-byte header for
        // the encrypted block.
        int packageSize = 134;
        byte[] result = new byte[packageSize];

        byte[] lengthByte = ValueUtil.intToBytes(packageSize, 4);
        index = 0;
        ValueUtil.copyInto(lengthByte, result, index);
        index += 4;
        ValueUtil.copyInto(requestId, result, index);
        index += 2;
        ValueUtil.copyInto(encryptPackage, result, index);

        return result;
    }

    /**
     * Frames contentStr twice: an inner frame of length, REQUEST_51000 and content length,
     * encrypted by PacketCrypto with requestId, then an outer header of length and REQUEST_31303.
     * Returns null when a failure occurs before the outer buffer is allocated.
     */
    public byte[] buildRequestPacket(byte[] requestId, String contentStr) {
        byte[] packet = null;
        try {
            // The inner frame is a 10-byte header plus content bytes. getBytes() uses the default
            // charset, UTF-8 on Android, so it counts bytes: "abc" and "价" both give 13.
            int packageSize = 2 + 2 + 4 + 2 + contentStr.getBytes().length;
            byte[] header = new byte[packageSize];
            ValueUtil.copyInto(ValueUtil.intToBytes(packageSize, 4), header, 0);
            ValueUtil.copyInto(ValueUtil.intToBytes(REQUEST_51000, 2), header, 4);
            ValueUtil.copyInto(ValueUtil.intToBytes(contentStr.getBytes().length, 4), header, 6);
            ValueUtil.copyInto(contentStr.getBytes(), header, 10);

            byte[] encrypted = PacketCrypto.encrypt(requestId, header);

            // The outer size follows the encrypted length, which can differ from the inner frame,
            // so it is recomputed as 6 header bytes plus encrypted.length.
            packageSize = 2 + 4 + encrypted.length;
            packet = new byte[packageSize];

            byte[] packetLengthHex = ValueUtil.intToBytes(packageSize, 4);
            byte[] requestIdHex = ValueUtil.intToBytes(REQUEST_31303, 2);
            ValueUtil.copyInto(packetLengthHex, packet, 0);
            ValueUtil.copyInto(requestIdHex, packet, 4);
            ValueUtil.copyInto(encrypted, packet, 6);
        } catch (Exception e) {
            // A null contentStr or any other exception lands here; the error is logged and the
            // method returns whatever packet holds.
            Log.e(this.getClass().getName() + "exec commonMakePackage method error ! ", "" + e);
        }
        return packet;
    }
}
