package com.evdevan.pdf.utils;

/**
 * Posted when a PDF download ends: isClose when the screen is to close (cancelled or failed), else the
 * downloaded file's path.
 */
public class OnPDFDownEvent {
    public boolean isClose;
    public String pdfFile;

    public OnPDFDownEvent(boolean isClose, String pdfFile) {
        this.isClose = isClose;
        this.pdfFile = pdfFile;
    }
}
