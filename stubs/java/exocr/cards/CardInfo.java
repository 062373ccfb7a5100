// Stand-in for the exocr OCR SDK (exocr.*), which no registry serves: what a generic card scan read.
package exocr.cards;

import java.util.ArrayList;

public class CardInfo {
    public int cardType;
    public ArrayList<RecoItem> itemArray = new ArrayList<>();
    /** The card, as encoded image bytes. */
    public byte[] cardImg;
}
