// Stand-in for the exocr OCR SDK (exocr.*), which no registry serves: scans a Chinese ID card. Without the
// camera scanner and native engine no card is read: the callback gets false, on the main thread as the SDK answers.
package exocr.idcard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import exocr.engine.DataCallBack;
import exocr.exocrengine.EXIDCardResult;

public class IDCardManager {
    private static final IDCardManager INSTANCE = new IDCardManager();
    private static String packageName;
    private boolean front = true;
    private boolean showLogo = true;
    private EXIDCardResult result;

    public static IDCardManager getInstance() {
        return INSTANCE;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public void setFront(boolean front) {
        this.front = front;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public void recognize(final DataCallBack callBack, Activity activity) {
        result = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onCardDetected(false);
            }
        });
    }

    /** The last card read; null when none was. */
    public EXIDCardResult getResult() {
        return result;
    }
}
