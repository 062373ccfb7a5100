// Stand-in for the exocr OCR SDK (exocr.*), which no registry serves: the result listener of a bank card scan.
package exocr.bankcard;

public interface BankCallBack {
    void onBankCardDetected(boolean success);

    default void onCameraDenied() {
    }
}
