// Stand-in for the exocr OCR SDK (exocr.*), which no registry serves: scans a card described by a card
// type file in the assets. Without the camera scanner and native engine no card is read: the callback
// gets false.
package exocr.cards;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import exocr.engine.DataCallBack;

public class RectCardRecoManager {
    private static final RectCardRecoManager INSTANCE = new RectCardRecoManager();
    private boolean showLogo = true;
    private CardInfo cardInfo;

    public static RectCardRecoManager getInstance() {
        return INSTANCE;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public void recognize(String cardTypeAsset, final DataCallBack callBack, Activity activity) {
        cardInfo = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onCardDetected(false);
            }
        });
    }

    /** The last card read; null when none was. */
    public CardInfo getmCardInfo() {
        return cardInfo;
    }
}
