package com.evdevan.opensdk.bean;

/**
 * The page's QsSignFile request: what the GDCA SDK needs to make the certificate and sign the PDF.
 */
public class QsSignFileBean {
    public String voucherId;
    public String clientId;
    public String tranSeq;
    public String appId;
    public String pdfId;
    public String stampImg;
    public String signPosition;
}
