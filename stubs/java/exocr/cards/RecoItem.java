// Stand-in for the exocr OCR SDK (exocr.*), which no registry serves: one field read from a card.
package exocr.cards;

public class RecoItem {
    public int ItemID;
    public String KeyWord;
    public String OCRText;
}
