// Stand-in for the exocr OCR SDK (exocr.*), which no registry serves: what a bank card scan read.
package exocr.bankcard;

public class EXBankCardInfo {
    public String bankName;
    public String cardNum;
    public String cardName;
    public String cardType;
    public String validDate;
    /** The card-number strip, as encoded image bytes. */
    public byte[] cardNumImage;
}
