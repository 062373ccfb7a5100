package cards;

import java.io.Serializable;

/**
 * One field read from a card: its id, its label (keyWord), the text read and where it stands.
 */
public class RecoItem implements Serializable {
    public int itemId;
    public String keyWord;
    public String ocrText;
    public String rect;
}
