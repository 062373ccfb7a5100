/*
 * Provides a shared helper for reading text out of DOM elements and for writing a session element
 * with an XmlPull serializer. It also maps between XML strings and annotated objects through
 * Simple XML's Persister with an AnnotationStrategy. sessionId and the request sequence counter
 * are static, so every instance and caller sees the same values.
 */
package com.ixnelia.gmm.core;

import java.io.IOException;
import java.io.StringWriter;

import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class XmlUtil {

    /**
     * Put by toXml in front of the Persister output.
     */
    private final String XML_HEADER =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /**
     * 当前session
     */
    public static String sessionId = "";
    /**
     * 单实例
     */
    private static volatile XmlUtil instance;
    /**
     * Starts at a random value from 100 to 299, since the cast truncates a double in [100, 300).
     */
    public static int sequence = (int) (Math.random() * 200 + 100);

    public XmlUtil() {
    }

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see a fully built
     * instance; the public constructor still allows other instances.
     */
    public static XmlUtil getInstance() {
        if (instance == null) {
            synchronized (XmlUtil.class) {
                if (instance == null) {
                    instance = new XmlUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Searches all descendants named nodeName in document order and takes the nodeIndex-th.
     * Returns "" when there are too few matches or that node's first child is not a text node, as
     * with an element whose content starts with a child element.
     */
    public String getNodeTextAt(Element el, String nodeName, int nodeIndex) {
        String value = "";
        NodeList children = el.getElementsByTagName(nodeName);
        if (children != null && children.getLength() > nodeIndex) {
            Node node = children.item(nodeIndex);
            if (node != null) {
                Node valueNode = node.getFirstChild();
                if (valueNode != null
                        && valueNode.getNodeType() == Node.TEXT_NODE) {
                    value = valueNode.getNodeValue();
                }
            }
        }
        return value;
    }

    /**
     * Behaves as getNodeTextAt with index 0.
     */
    public String getNodeText(Element el, String nodeName) {
        String value = "";
        NodeList children = el.getElementsByTagName(nodeName);
        if (children != null && children.getLength() > 0) {
            Node node = children.item(0);
            if (node != null) {
                Node valueNode = node.getFirstChild();
                if (valueNode != null
                        && valueNode.getNodeType() == Node.TEXT_NODE) {
                    value = valueNode.getNodeValue();
                }
            }
        }
        return value;
    }

    /**
     * Exceptions are printed and swallowed, so callers are not told when the element was not
     * written.
     */
    public void writeSession(XmlSerializer serializer) {

        try {
            serializer.startTag("", "session");
            serializer.text(sessionId);
            serializer.endTag("", "session");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object parseXml(String str, Class<?> clas) {

        // For String targets there is no real parsing. After skipping a leading <?...?>
        // declaration, the text between the next '>' and the following "</" is returned, so
        // "<a>hi</a>" gives "hi". The result is null when either marker is missing.
        if (clas.equals(String.class)) {
            int start = str.startsWith("<?") ? str.indexOf("?>") + 2 : 0;
            int open = str.indexOf(">", start);
            int close = str.indexOf("</", open + 1);
            if (open < 0 || close < 0) {
                return null;
            }
            return str
                    .substring(open + 1, close);
        }
        AnnotationStrategy match = new AnnotationStrategy();
        Serializer seria = new Persister(match);
        Object resultObj = null;
        try {
            // Failures are logged and give null instead of an exception.
            resultObj = seria.read(clas, str);
        } catch (Exception e) {
            TradeLogger.error("SNP_TradeDataServiceImpl",
                    "xml自动解析失败" + e.toString());
            e.printStackTrace();
            return null;
        }

        return resultObj;
    }

    /**
     * Returns null if writing fails, otherwise XML_HEADER followed by the serialised object.
     */
    public String toXml(Object obj) {
        StringWriter str = new StringWriter();
        AnnotationStrategy match = new AnnotationStrategy();
        Serializer se = new Persister(match);
        try {
            se.write(obj, str);
            str.flush();
            str.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return XML_HEADER + str.toString();
    }

    /**
     * Pre-increments, so the first value is one above the random start: a start of 150 gives
     * "151".
     */
    public static String nextSequence() {
        sequence++;
        return "" + sequence;
    }

}
