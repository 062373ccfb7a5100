// Stand-in for the exocr OCR SDK (exocr.*), which no registry serves: the result listener of a card scan.
package exocr.engine;

public interface DataCallBack {
    /** Called with true when a card was read; the manager then holds the result. */
    void onCardDetected(boolean success);

    default void onCameraDenied() {
    }
}
