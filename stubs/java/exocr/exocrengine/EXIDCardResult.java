// Stand-in for the exocr OCR SDK (exocr.*), which no registry serves: what a Chinese ID card scan read.
// type 1 is the front, 2 the back.
package exocr.exocrengine;

import android.graphics.Bitmap;

public class EXIDCardResult {
    public int type;
    public String cardnum;
    public String name;
    public String sex;
    public String address;
    public String nation;
    public String birth;
    public String office;
    public String validdate;
    /** The whole card, as encoded image bytes. */
    public byte[] cardImage;
    private Bitmap faceImage;

    public Bitmap getFaceImage() {
        return faceImage;
    }
}
