/*
 * Shows the fields recognized from a scanned card as rows of label and editable text beneath the
 * scanned image, then hands the edited result back to the caller. onCreate reads a CardInfo parcel
 * from the launching intent and builds one row per recognized item. Each text box writes its text
 * straight back into that same CardInfo, and the OK button returns that CardInfo as the activity
 * result. The image comes from the static bitmap on CardRecoActivity, so it appears only if that
 * field was set before this activity starts.
 */
package cards;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DataEntryActivity extends Activity
{
	// vars
	private Button okButton;
	/**
	 * Received from the intent extras and edited in place by the row listeners; this same object
	 * is sent back when OK is pressed.
	 */
	private CardInfo cardInfo;
	// constant
	private final String tag = this.getClass().getName();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		Log.v(tag, "onCreate");
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		// A missing extras bundle throws. A bundle without the scanResult parcel instead makes
		// onCreate return before setContentView, which leaves an empty window.
		Bundle bun = getIntent().getExtras();
		if(bun != null)
		{
			cardInfo = bun.getParcelable("exocr.cards.scanResult");
			if(cardInfo == null)
				return;			
		}
		else
			throw new IllegalStateException("Didn't find any extras!");			
		int lid = ResourceUtil.getResourceId(getApplicationContext().getPackageName(), "layout", "cardsrstedit");
		setContentView(lid);				
		int tid = ResourceUtil.getResourceId(getApplicationContext().getPackageName(), "id", "CardsBarLabel");
		TextView tv = (TextView) findViewById(tid);
		tv.setText(cardInfo.cardType);
		int cid = ResourceUtil.getResourceId(getApplicationContext().getPackageName(), "id", "CardsContainer");
		LinearLayout cardsContainer = (LinearLayout)findViewById(cid);
		int imgID = ResourceUtil.getResourceId(getApplicationContext().getPackageName(), "id", "CARDImageView");
		ImageView iv = (ImageView)findViewById(imgID);
		
		if (CardRecoActivity.scanBitmap != null)
		{
			Resources resources = getBaseContext().getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			int maxWidth = metrics.widthPixels;
			// Caps the image at the full screen width and at a height that follows the card's
			// height-to-width ratio; for example, a 1080-pixel-wide screen and ratio 0.631 give a
			// max height of 681. FIT_XY then stretches the bitmap to the view's bounds.
			int maxHeight = (int)(maxWidth*cardInfo.config.ratio);
			iv.setAdjustViewBounds(true);
			iv.setMaxWidth(maxWidth);
			iv.setMaxHeight(maxHeight);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageBitmap(CardRecoActivity.scanBitmap);
		}
		
		for (int i=0; i < cardInfo.recoItems.size(); i++)
		{			
			LinearLayout itemLay = new LinearLayout(this);
			LinearLayout.LayoutParams itemLaypm = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// These margins, like the 400-wide button below, are raw pixels and do not scale with
			// screen density; the text sizes are in sp.
			itemLaypm.setMargins(30, 30, 30, 0);
			itemLay.setBackgroundColor(Color.WHITE);
			itemLay.setOrientation(LinearLayout.HORIZONTAL);
			TextView tvLabel = new TextView(this);			
			LinearLayout.LayoutParams layPmLabel = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT, 2);
			tvLabel.setLayoutParams(layPmLabel);
			tvLabel.setBackgroundColor(Color.WHITE);
			tvLabel.setGravity(Gravity.CENTER_VERTICAL);
			tvLabel.setPadding(10, 0, 0, 0);
			tvLabel.setText(cardInfo.recoItems.get(i).keyWord + "：");
			tvLabel.setTextColor(Color.BLACK);
			tvLabel.setTextSize(20);
			EditText tvValue = new EditText(this);
			LinearLayout.LayoutParams layPmValue = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			tvValue.setLayoutParams(layPmValue);
			tvValue.setBackgroundColor(Color.WHITE);
			tvValue.setGravity(Gravity.CENTER_VERTICAL);
			tvValue.setText(cardInfo.recoItems.get(i).ocrText);
			tvValue.setTextColor(Color.BLACK);
			tvValue.setTextSize(20);
			// An anonymous class can only capture final locals, so each listener keeps its own
			// copy of its row's index.
			final int idx = i;
			tvValue.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void afterTextChanged(Editable s)
				{
					// Every edit overwrites the item's ocrText, so the CardInfo already holds the
					// edited values when OK is pressed and nothing has to be read back from the
					// views.
					cardInfo.recoItems.get(idx).ocrText = s.toString();
				}
			});
			itemLay.addView(tvLabel);
			itemLay.addView(tvValue);
			cardsContainer.addView(itemLay, itemLaypm);
		}		
		RelativeLayout okButLay = new RelativeLayout(this);
		LinearLayout.LayoutParams okButLaypm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		okButLaypm.setMargins(0, 30, 0, 50);
		okButton = new Button(this);
		RelativeLayout.LayoutParams butLaypm = new RelativeLayout.LayoutParams(400, RelativeLayout.LayoutParams.WRAP_CONTENT);
		butLaypm.addRule(RelativeLayout.CENTER_HORIZONTAL);
		okButton.setLayoutParams(butLaypm);
		okButton.setBackgroundColor(Color.GRAY);
		okButton.setText("确定");
		okButton.setTextColor(Color.BLACK);
		okButton.setTextSize(20);
		okButLay.addView(okButton);
		cardsContainer.addView(okButLay, okButLaypm);
		
		okButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(DataEntryActivity.this, CardRecoActivity.class);
				intent.putExtra("exocr.cards.recoResult", cardInfo);	
				// Returns result code 150 with the edited CardInfo under exocr.cards.recoResult,
				// and the caller must check for that code. The intent's target class plays no part
				// in delivering a result.
				setResult(150, intent);
				finish();
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		Log.d(tag, "onResume()");
		Window window = getWindow();
		// A value of 0 with FLAG_FULLSCREEN as the mask clears that flag, so the status bar shows
		// again each time the activity resumes.
		window.setFlags(0,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		Log.i(tag, "ready for manual entry");
	}
}
