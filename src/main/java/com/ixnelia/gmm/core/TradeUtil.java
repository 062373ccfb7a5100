/*
 * Holds process-wide trading state in public static fields and offers stateless helpers. The
 * helpers convert stock codes between zero-padded and bare forms, turn DOM documents and error
 * details into XML text, and map side and order-status codes. The status text follows the language
 * held by BaseLanguageListener, so changing it there changes the text returned here. No method in
 * the class reads or writes the static fields.
 */
package com.ixnelia.gmm.core;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

import com.ixnelia.gmm.tradebookmodule.code.SymbolFormatter;

/**
 * 交易工具、全局常量
 */

public class TradeUtil {

    public static String lastMessage = "";
    public static String lastError = "";
    public static String currentAccount;
    /**
     * Only lastResponseTime has an initialiser, but as a static field lastRequestTime also starts
     * at 0.
     */
    public static long lastRequestTime, lastResponseTime = 0;
    public static boolean isConnected = false;
    public static int errorCount = 0;
    public static int lastStatus = -1;
    public static String lastCode = "";
    public static String CODE_ERROR_CANCEL = "-29";
    public static String CODE_ERROR_REJECT = "-888";
    public static String CODE_ERROR_TIMEOUT = "-999";
    public static List<KeyValue> pendingOrders = new ArrayList<KeyValue>();
    public static HashMap<String, String> symbolNames = new HashMap<String, String>();
    public static boolean isActive = true;
    public static boolean isTrading = false;
    public static String currentMarket;
    public static String orderSide;
    public static String orderChannel;
    public static String orderType;
    public static String orderStatus;
    public static String orderValidity;
    public static String exchangeCode;
    public static String outputEncoding;
    public static String lastNotice;
    public static boolean isLoggedIn = false;

    public static final int STATUS_CODE_FOUR = 4;
    /**
     * Side codes that invertSide maps between.
     */
    public static final int SIDE_ZERO = 0x0;
    public static final int SIDE_ONE = 0x1;
    public static final int SIDE_TWO = 0x2;
    public static final int SIDE_THREE = 0x3;

    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_ZERO = 0;
    /**
     * Holds the same value as LEVEL_TWO.
     */
    public static final int LEVEL_TWO_ALT = 2;
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static byte[] sessionKey = new byte[33];
    public static byte[] publicKeyBuffer = new byte[86];

    public static int selectedIndex = -1;
    public static int pageSize;
    public static int pageIndex = 1;
    public static int retryCount = -1;
    public static String lastAccount = null;
    public static boolean isEnabled = true;
    /**
     * 默认币种
     */
    public static String defaultCurrency = "HKD";

    public TradeUtil() {

    }

    /**
     * 规范化代码
     *
     * @param code 股票代码
     * @return 填充0后的代码
     */
    public static String normalizeCode(String code) {
        // Null comes back as null. When SymbolFormatter.isPrefixE accepts the code, its first
        // character is dropped. A code that then starts with a digit is left-padded with zeros to
        // 5 characters, so "700" becomes "00700". Codes already 5 or more long, or starting with a
        // non-digit, keep their form.
        String str = code;
        if (code == null) {
            return null;
        }
        try {
            if (SymbolFormatter.isPrefixE(code)) {
                code = code.substring(1);
            }
            // An empty code at this point makes charAt throw; the catch below returns the code in
            // its current form, so "" comes back as "".
            char c = code.charAt(0);
            if (c >= '0' && c <= '9') {
                while (code.length() < 5) {
                    code = "0" + code;
                }
            }

            str = code;
            return str;
        } catch (Exception e) {
        }

        return code;
    }

    /**
     * 移除0代码
     *
     * @param code 股票代码
     * @return 移除后的代码
     */
    public static String stripLeadingZeros(String code) {
        // Null and "" come back unchanged.
        if (code == null || "".equals(code)) {
            return code;
        }

        // j ends at the index of the last leading zero, or -1 when there is none: "00700" gives j
        // = 1 and "700", "700" gives j = -1 and "700", and "000" gives j = 2 and the empty string.
        int i;
        int j = -1;
        for (i = 0; i < code.length(); i++) {
            if (code.charAt(i) == '0') {
                j = i;
                continue;
            }

            if (i == 0) {
                j = -1;
            }
            break;
        }

        return code.substring(j + 1);
    }

    /**
     * Serialises the whole document with a default Transformer, taking the encoding output
     * property from encoding; returns null when the transformer cannot be created or the transform
     * fails.
     */
    public static String documentToString(Document doc, String encoding) {
        try {
            //用于将给定节点转化为xml
            DOMSource domSrc = new DOMSource(doc);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
        /*保存经过编码后的内容*/
            OutputStreamWriter ow = new OutputStreamWriter(bos);
            StreamResult result = new StreamResult(ow);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
        /*按指定的encoding进行编码*/
            transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
            transformer.transform(domSrc, result);
            return bos.toString();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Emits three elements, each ending in CRLF, with null parts written as empty elements and
     * other values appended as given: code "-999" with a null msg gives
     * "<error_code>-999</error_code>" then "<error_message></error_message>".
     */
    public static String buildErrorXml(String code, String msg, String level) {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("<error_code>").append(code == null ? "" : code)
                .append("</error_code>\r\n");
        strBuf.append("<error_message>").append(msg == null ? "" : msg)
                .append("</error_message>\r\n");
        strBuf.append("<error_level>").append(level == null ? "" : level)
                .append("</error_level>\r\n");
        return strBuf.toString();
    }

    /**
     * 将0转为2、2转为1，其余返回0
     *
     * @param side
     * @return
     */
    public static int invertSide(int side) {
        int newSide = 0;
        switch (side) {
            case SIDE_ZERO:
                newSide = SIDE_TWO;
                break;
            case SIDE_TWO:
                newSide = SIDE_ONE;
                break;
        }
        return newSide;
    }

    /**
     * 取状态文字
     *
     * @param status
     */
    public static String getOrderStatusText(String status) {
        String msg = null;
        // The language is never null: it starts as Lang_chs and setLanguage replaces null with
        // Lang_chs, so the switch cannot fail on it.
        Language language = BaseLanguageListener.getLanguage();
        switch (language) {

            case Lang_chs:
                // Codes are compared as strings; null or any code outside "0" to "12" leaves msg
                // null. Codes 6, 8 and 9 share one text, as do 7 and 11.
                if ("0".equals(status)) {
                    msg = "未知";
                } else if ("1".equals(status)) {
                    msg = "待处理";
                } else if ("2".equals(status)) {
                    msg = "已进市场";
                } else if ("3".equals(status)) {
                    msg = "已成交";
                } else if ("4".equals(status)) {
                    msg = "已取消";
                } else if ("5".equals(status)) {
                    msg = "部分成交";
                } else if ("6".equals(status)) {
                    msg = "审批中";
                } else if ("7".equals(status)) {
                    msg = "审批拒绝";
                } else if ("8".equals(status)) {
                    msg = "审批中";
                } else if ("9".equals(status)) {
                    msg = "审批中";
                } else if ("10".equals(status)) {
                    msg = "审批完成";
                } else if ("11".equals(status)) {
                    msg = "审批拒绝";
                } else if ("12".equals(status)) {
                    msg = "收市取消";
                }
                break;

            case Lang_cht:
                // Same codes and groupings as the simplified branch, in traditional characters.
                if ("0".equals(status)) {
                    msg = "未知";
                } else if ("1".equals(status)) {
                    msg = "待處理";
                } else if ("2".equals(status)) {
                    msg = "已進市場";
                } else if ("3".equals(status)) {
                    msg = "已成交";
                } else if ("4".equals(status)) {
                    msg = "已取消";
                } else if ("5".equals(status)) {
                    msg = "部分成交";
                } else if ("6".equals(status)) {
                    msg = "審批中";
                } else if ("7".equals(status)) {
                    msg = "審批拒絕";
                } else if ("8".equals(status)) {
                    msg = "審批中";
                } else if ("9".equals(status)) {
                    msg = "審批中";
                } else if ("10".equals(status)) {
                    msg = "審批完成";
                } else if ("11".equals(status)) {
                    msg = "審批拒絕";
                } else if ("12".equals(status)) {
                    msg = "收市取消";
                }
                break;
        }
        return msg;
    }
}
