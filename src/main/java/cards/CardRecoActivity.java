package cards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * The camera screen of a card scan: shows the preview with a guide frame, runs CardScanner on the card
 * type it is given ("exocr.cards.recoRequest"), and hands a read card to DataEntryActivity. The
 * confirmed card comes back with result code 150 under "exocr.cards.recoResult" and
 * "exocr.cards.scanResult".
 */
public class CardRecoActivity extends Activity implements CardScanner.ResultListener {

    /** The image of the last card read (DataEntryActivity and the card plugin show or send it). */
    public static Bitmap scanBitmap;
    public static Bitmap bitmapToSend;

    private static final int REQUEST_ENTRY = 120;

    private CardConfig config;
    private CardScanner scanner;
    private SurfaceView preview;
    private TextView guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        config = getIntent().getParcelableExtra("exocr.cards.recoRequest");
        if (config == null) {
            finish();
            return;
        }
        String pkg = getApplicationContext().getPackageName();
        setContentView(ResourceUtil.getResourceId(pkg, "layout", "cardsreco"));
        preview = (SurfaceView) findViewById(ResourceUtil.getResourceId(pkg, "id", "CardsPreview"));
        guide = (TextView) findViewById(ResourceUtil.getResourceId(pkg, "id", "CardsGuide"));
        guide.setText(config.name);
        int width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        guide.getLayoutParams().width = width;
        guide.getLayoutParams().height = (int) (width * (config.aspectRatio > 0 ? config.aspectRatio : config.ratio));
        updateEdgeFlags(false, false, false, false);
        scanner = new CardScanner(this, CardScanner.MODE_CARD_FULL, config);
        scanner.setResultListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scanner != null && !scanner.resumeScanning2(preview.getHolder())) {
            guide.setText("camera not available");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scanner != null) {
            scanner.pauseScanning();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanner != null) {
            scanner.release();
        }
    }

    /** The camera delivers frames: the preview is live. */
    void onFirstPreviewFrame() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                guide.setVisibility(View.VISIBLE);
            }
        });
    }

    /** The guide frame turns green once the card's four edges are seen. Called from the scan threads. */
    void updateEdgeFlags(boolean left, boolean top, boolean right, boolean bottom) {
        final boolean all = left && top && right && bottom;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GradientDrawable frame = new GradientDrawable();
                frame.setStroke(6, all ? Color.GREEN : Color.WHITE);
                guide.setBackground(frame);
            }
        });
    }

    @Override
    public void onRecognized(String recognizedText, Bitmap resultBitmap) {
        Bitmap image = resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        CardInfo card = new CardInfo(config);
        if (!card.loadFromXml(recognizedText, image)) {
            return;
        }
        scanBitmap = image;
        bitmapToSend = image;
        Intent entry = new Intent(this, DataEntryActivity.class);
        entry.putExtra("exocr.cards.scanResult", card);
        startActivityForResult(entry, REQUEST_ENTRY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENTRY && resultCode == 150 && data != null) {
            data.putExtra("exocr.cards.scanResult", (CardInfo) data.getParcelableExtra("exocr.cards.recoResult"));
            setResult(150, data);
            finish();
        }
    }
}
