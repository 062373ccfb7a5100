package com.evdevan.opensdk.plugin;

/**
 * The PDF (Base64) handed from the page to the PDF screens; too large for an Intent.
 */
public class JybOpenConstants {
    public static String pdf_base64;
}
