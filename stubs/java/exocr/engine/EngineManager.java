// Stand-in for the exocr OCR SDK (exocr.*), which no registry serves: starts and stops the recognition
// engine. The native engine can't be had, so there is nothing to load; the state is only tracked.
package exocr.engine;

import android.content.Context;

public class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();
    private boolean started;

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initEngine(Context context) {
        started = true;
        return true;
    }

    public synchronized void finishEngine() {
        started = false;
    }

    public synchronized boolean isStarted() {
        return started;
    }
}
