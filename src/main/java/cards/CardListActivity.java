/*
 * Lists the card types defined in the cardtype.xml asset as one button each, ordered by numeric
 * type id. Tapping a button starts CardRecoActivity with that type's CardConfig as an extra. When
 * that activity returns result code 150, the result is handed on to this activity's caller and
 * this screen closes. The layout and the container view are looked up by name through
 * ResourceHelper.
 */
package cards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CardListActivity extends Activity  {
	private static final String TAG = "CardListActivity";  

    private CardConfigLoader configLoader;
    private List<String> cardIds;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, otherwise the window feature request is rejected.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);    
        
        // load the card config info from the xml file inside assets
		this.configLoader = new CardConfigLoader(CardListActivity.this);
		this.configLoader.loadConfig("cardtype.xml");
		
		// sort the card id
		cardIds = new ArrayList<String>(this.configLoader.getTypeIds());
		// Compares ids as integers rather than strings, so "9" sorts before "10"; an id that is
		// not a number makes the sort throw NumberFormatException.
		Comparator<String> cmp = new Comparator<String>(){
			@Override
			public int compare(String lhs, String rhs) {
				if(Integer.parseInt(lhs) < Integer.parseInt(rhs))
					return -1;
				if(Integer.parseInt(lhs) > Integer.parseInt(rhs))
					return 1;
				return 0;
			}
		};
		Collections.sort(cardIds, cmp);

		int rid = ResourceHelper.getResourceId(this.getApplicationContext().getPackageName(), "layout", "cardlist"); 
		setContentView(rid);
		
		rid = ResourceHelper.getResourceId(this.getApplicationContext().getPackageName(), "id", "CardListContainer");
		final LinearLayout container = (LinearLayout)findViewById(rid);
		final int btnMargin = 20;
		
		// Button i shows the config of cardIds.get(i), so getCount is expected to equal the number
		// of type ids.
		for(int i=0; i<this.configLoader.getCount(); i++)
		{
			Button button = new Button(this);
			LayoutParams params = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// With btnMargin 20 this gives 80 left and right, 40 above and 20 below each button.
			params.setMargins(4*btnMargin, 2*btnMargin, 4*btnMargin, btnMargin);		
			button.setGravity(Gravity.CENTER_VERTICAL);
			button.setText(this.configLoader.getConfig(cardIds.get(i)).name);  
		    button.setBackgroundColor(Color.GRAY);
		    button.setTextColor(Color.BLACK);
		    button.setTextSize(20.0f);
		    // The list index is kept in the tag so the shared click logic can find which config
		    // this button stands for.
		    button.setTag(Integer.valueOf(i));
		    button.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent recoIntent = new Intent(CardListActivity.this, CardRecoActivity.class);
					recoIntent.putExtra("exocr.cards.recoRequest", configLoader.getConfig(cardIds.get(((Integer)v.getTag())))); 
					startActivityForResult(recoIntent, 110);
				}});

		    container.addView(button, params);
		}         
    }
    
    @Override
	protected void onResume()
	{
		super.onResume();
		Log.d(TAG, "onResume()");
		
		// Clears the fullscreen flag so the status bar shows again when returning here.
		getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		
		Log.i(TAG, "ready for manual entry");
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		Log.d(TAG, String.format("onActivityResult(requestCode:%d, resultCode:%d, ...", requestCode, resultCode));
		
		// Only result code 150 is passed back and closes this screen. Any other result leaves the
		// list showing.
		switch (resultCode)
		{
			// result passed back to the caller
			case 150:
				setResult(resultCode, data);
				finish();
				break;
		}
	}
}
