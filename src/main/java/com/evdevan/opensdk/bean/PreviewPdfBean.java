package com.evdevan.opensdk.bean;

/**
 * The page's protocol PDF to preview: its Base64 content, cache file name, title and the notice to show
 * with it.
 */
public class PreviewPdfBean {
    public String pdfBase64;
    public String protocolFileName;
    public String title;
    public boolean isMinzhong;
    public String minZhongInfo;
}
