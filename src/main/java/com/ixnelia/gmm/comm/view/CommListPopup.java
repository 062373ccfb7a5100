/*
 * Shows a drop-down list built from the value strings of a list of SelectableItem objects, and
 * reports the tapped row's index to an ItemSelectListener. The constructor inflates the layout and
 * configures the PopupWindow, then wires the row click handler, then fills the adapter. That order
 * matters because the last two steps use the listView found in the first. The row titles are
 * copied once at construction, so later changes to the items list do not appear in the popup.
 */
package com.ixnelia.gmm.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.quote.SelectableItem;

import java.util.ArrayList;

public class CommListPopup implements View.OnClickListener {
  private LayoutInflater inflater;
  private PopupWindow popupWindow;
  private ListView listView;

  private Context context;
  private View anchorView;

  private ArrayList<SelectableItem> items;

  public interface ItemSelectListener {
    public void onItemSelect(int index);
  }

  private ItemSelectListener selectListener;

  public CommListPopup(Context context, View anchorView, ArrayList<SelectableItem> items) {
    this.context = context;
    this.anchorView = anchorView;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    this.items = items;
    // Must run first: it creates popupWindow and listView, which bindListeners and fillAdapter
    // both dereference.
    initPopup();
    bindListeners();
    fillAdapter();
  }

  private void initPopup() {
    View contentView = inflater.inflate(R.layout.trade_comm_popview, null);

    popupWindow =
        new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    // Focusable lets the window take key events such as back, and a background drawable (color 0,
    // fully transparent) is set so outside touches can dismiss it.
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setTouchable(true);
    popupWindow.setBackgroundDrawable(new PaintDrawable(0));
    popupWindow.setAnimationStyle(R.style.trade_popwin_anim_style);

    listView = (ListView) contentView.findViewById(R.id.lv_comm_list);
  }

  private void bindListeners() {
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The window closes before the listener runs, so the listener sees a dismissed popup.
        popupWindow.dismiss();
        if (selectListener != null) {
          // Row positions match items indexes because the titles were added in list order; tapping
          // the third row reports 2, which is items.get(2).
          selectListener.onItemSelect(position);
        }
      }
    });
  }

  private void fillAdapter() {
    ArrayList<String> title = new ArrayList<String>();
    for (int i = 0; i < items.size(); i++) {
      title.add(items.get(i).value);
    }

    ArrayAdapter<String> adapter =
        new ArrayAdapter<String>(context, R.layout.trade_comm_popview_item, R.id.text1, title);

    listView.setAdapter(adapter);
  }

  @Override
  public void onClick(View v) {
    // Only a view with id ib_cancel closes the window; clicks from any other view are ignored.
    if (v.getId() == R.id.ib_cancel) {
      popupWindow.dismiss();
    }
  }

  /**
   * Holds a single listener, replacing any earlier one; with null, a row tap only dismisses.
   */
  public void setOnClickOkListener(ItemSelectListener listener) {
    selectListener = listener;
  }

  public void show(View anchor) {
    // Replaces the FILL_PARENT width from construction on every show; the dimension is in pixels
    // and the cast truncates the fraction.
    popupWindow.setWidth((int) context.getResources().getDimension(
        R.dimen.trade_comm_popview_width));
    // Drops down directly below the anchor passed here, with no offset.
    popupWindow.showAsDropDown(anchor, 0, 0);
  }

}
