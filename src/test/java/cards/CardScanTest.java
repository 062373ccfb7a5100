package cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velverio.market.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Card scanning: the card types of assets/cardtype.xml, the scan screen, the read fields and their confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardScanTest {

    private static final String READ = "<?xml version=\"1.0\" encoding=\"gbk\"?><CARD cardtypeid=\"1\" pagetype=\"0\"><CONTENT>"
            + "<OCRItem ItemID=\"1\" KeyWord=\"Name\" OCRText=\"CHAN TAI MAN\" rect=\"0,0,10,10\"/>"
            + "<OCRItem ItemID=\"2\" KeyWord=\"Number\" OCRText=\"A123456(7)\" rect=\"0,10,10,20\"/>"
            + "</CONTENT></CARD>";

    @Test
    public void cardListOffersEachTypeAndStartsItsScan() {
        CardListActivity list = Robolectric.buildActivity(CardListActivity.class).setup().get();
        LinearLayout container = list.findViewById(R.id.CardListContainer);
        assertEquals(2, container.getChildCount());
        Button first = (Button) container.getChildAt(0);
        assertEquals("HK ID Card", first.getText().toString());

        first.performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(CardRecoActivity.class.getName(), started.intent.getComponent().getClassName());
        CardConfig config = started.intent.getParcelableExtra("exocr.cards.recoRequest");
        assertEquals(1, config.cardType);
        assertEquals(856, config.outputWidth);
        assertEquals(0.63f, config.aspectRatio, 1e-6);
        assertEquals(540f / 856f, config.ratio, 1e-6);
    }

    @Test
    public void readCardIsShownForConfirmationAndReturned() {
        CardConfigLoader loader = new CardConfigLoader(Robolectric.buildActivity(Activity.class).get());
        assertTrue(loader.loadConfig("cardtype.xml"));
        Intent request = new Intent().putExtra("exocr.cards.recoRequest", loader.getConfig("1"));
        CardRecoActivity reco = Robolectric.buildActivity(CardRecoActivity.class, request).create().get();

        reco.onRecognized(READ, Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888));
        ShadowActivity.IntentForResult entryRequest = shadowOf(reco).getNextStartedActivityForResult();
        CardInfo card = entryRequest.intent.getParcelableExtra("exocr.cards.scanResult");
        assertEquals("HK ID Card", card.cardType);
        assertEquals(2, card.recoItems.size());
        assertNotNull(CardRecoActivity.scanBitmap);

        DataEntryActivity entry = Robolectric.buildActivity(DataEntryActivity.class, entryRequest.intent).setup().get();
        assertEquals("HK ID Card", ((TextView) entry.findViewById(R.id.CardsBarLabel)).getText().toString());
        LinearLayout fields = entry.findViewById(R.id.CardsContainer);
        LinearLayout firstField = (LinearLayout) fields.getChildAt(2);
        assertEquals("Name：", ((TextView) firstField.getChildAt(0)).getText().toString());
        assertEquals("CHAN TAI MAN", ((EditText) firstField.getChildAt(1)).getText().toString());

        Button ok = (Button) ((android.widget.RelativeLayout) fields.getChildAt(fields.getChildCount() - 1)).getChildAt(0);
        ok.performClick();
        assertEquals(150, shadowOf(entry).getResultCode());
        Intent confirmed = shadowOf(entry).getResultIntent();

        shadowOf(reco).receiveResult(entryRequest.intent, 150, confirmed);
        assertEquals(150, shadowOf(reco).getResultCode());
        CardInfo returned = shadowOf(reco).getResultIntent().getParcelableExtra("exocr.cards.scanResult");
        assertEquals("A123456(7)", returned.recoItems.get(1).ocrText);
        assertTrue(reco.isFinishing());
    }

    @Test
    public void unreadableEngineTextLeavesTheScanRunning() {
        CardConfigLoader loader = new CardConfigLoader(Robolectric.buildActivity(Activity.class).get());
        loader.loadConfig("cardtype.xml");
        Intent request = new Intent().putExtra("exocr.cards.recoRequest", loader.getConfig("2"));
        CardRecoActivity reco = Robolectric.buildActivity(CardRecoActivity.class, request).create().get();
        reco.onRecognized("<NOTACARD/>", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertEquals(null, shadowOf(reco).getNextStartedActivityForResult());
        assertTrue(!reco.isFinishing());
    }
}
