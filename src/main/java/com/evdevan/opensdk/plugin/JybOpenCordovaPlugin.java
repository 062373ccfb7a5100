package com.evdevan.opensdk.plugin;

/**
 * The earlier account-opening plugin's hand-over of the protocol PDF (Base64) to
 * OpenReadPdfProtocolActivity (JybOpen2CordovaPlugin uses JybOpenConstants and Open2PDFActivity).
 */
public class JybOpenCordovaPlugin {
    public static String pdf_base64;
}
