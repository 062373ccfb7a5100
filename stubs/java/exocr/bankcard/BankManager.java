// Stand-in for the exocr OCR SDK (exocr.*), which no registry serves: scans a bank card. Without the
// camera scanner and native engine no card is read: the callback gets false, on the main thread as the SDK answers.
package exocr.bankcard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;


public class BankManager {
    private static final BankManager INSTANCE = new BankManager();
    private static String packageName;
    private boolean showLogo = true;
    private EXBankCardInfo cardInfo;

    public static BankManager getInstance() {
        return INSTANCE;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public void recognize(final BankCallBack callBack, Activity activity) {
        cardInfo = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onBankCardDetected(false);
            }
        });
    }

    /** The last card read; null when none was. */
    public EXBankCardInfo getCardInfo() {
        return cardInfo;
    }
}
