/*
 * Manages a custom text keyboard for one EditText with two alternative layouts. One is a qwerty
 * keyboard; the other is a symbol keyboard shown together with a stock-code keyboard and two
 * container views. The choice is stored as a boolean preference ("isnun" under
 * "flag_user_key_board", default true); init, showKeyboard and hideKeyboard read it on each call,
 * and the -2 key on the qwerty or symbol keyboard writes it when switching. The qwerty and symbol
 * listeners edit at the cursor and share the delete, clear, system-keyboard and confirm codes,
 * while the stock listener inserts three-digit prefixes and toggleCase rewrites the qwerty letter
 * keys in place for shift. init must run first, since the other methods use the views it assigns.
 */
package com.ixnelia.gmm.tradebookmodule.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixnelia.gmm.R;

import java.util.List;

public class SoftInputHelper {
    private Activity activity;
    private KeyboardView symbolKeyboardView;
    private KeyboardView stockKeyboardView;
    private KeyboardView qwertyKeyboardView;
    private EditText editText;
    private Context context;
    private View panel;
    /**
     * Shown together with the symbol and stock keyboards; showKeyboard also shows it in qwerty
     * mode.
     */
    private View extraPanel;
    private Keyboard qwertyKeyboard;
    private Keyboard symbolKeyboard;
    private Keyboard stockKeyboard;
    /**
     * Called by the 900003 key; a NullPointerException from a missing listener is caught there.
     */
    private ChangePwdDialog confirmListener;
    /**
     * True while the qwerty letter labels are uppercase. It starts true, so the first shift lowers
     * them. toggleCase picks its direction from this flag alone, so the flag must stay in step
     * with the labels.
     */
    public boolean upperCase = true;

    /**
     * id1 is the symbol view, id2 the stock view and id3 the qwerty view; panelId and extraPanelId
     * name the containers that go with the symbol layout. Visibility is set from the stored
     * preference, so the layout saved by the last -2 switch appears again.
     */
    public void init(Activity activity, Context context, EditText editText, int id1, int id2, int id3, int panelId, int extraPanelId) {
        this.activity = activity;
        this.context = context;
        this.editText = editText;
        this.panel = activity.findViewById(panelId);
        this.extraPanel = activity.findViewById(extraPanelId);
        qwertyKeyboard = new Keyboard(context, R.xml.base_keyboard_qwerty);
        symbolKeyboard = new Keyboard(context, R.xml.base_keyboard_symbols);
        stockKeyboard = new Keyboard(context, R.xml.base_keyboard_stock);
        qwertyKeyboardView = (KeyboardView) activity.findViewById(id3);
        qwertyKeyboardView.setKeyboard(qwertyKeyboard);
        qwertyKeyboardView.setEnabled(true);
        qwertyKeyboardView.setPreviewEnabled(false);
        qwertyKeyboardView.setOnKeyboardActionListener(this.qwertyListener);
        symbolKeyboardView = (KeyboardView) activity.findViewById(id1);
        symbolKeyboardView.setKeyboard(symbolKeyboard);
        symbolKeyboardView.setEnabled(true);
        symbolKeyboardView.setPreviewEnabled(false);
        symbolKeyboardView.setOnKeyboardActionListener(this.symbolListener);
        stockKeyboardView = (KeyboardView) activity.findViewById(id2);
        stockKeyboardView.setKeyboard(stockKeyboard);
        stockKeyboardView.setEnabled(true);
        stockKeyboardView.setPreviewEnabled(false);
        stockKeyboardView.setOnKeyboardActionListener(this.stockListener);
        // "isnun": true shows the symbol and stock keyboards, false the qwerty keyboard
        boolean isnun = PreferenceHelper.getInstance(context).getBoolean("flag_user_key_board", "isnun", true);
        if (isnun) {
            panel.setVisibility(View.VISIBLE);
            extraPanel.setVisibility(View.VISIBLE);
            qwertyKeyboardView.setVisibility(View.GONE);
            symbolKeyboardView.setVisibility(View.VISIBLE);
            stockKeyboardView.setVisibility(View.VISIBLE);
        } else {
            panel.setVisibility(View.GONE);
            extraPanel.setVisibility(View.GONE);
            qwertyKeyboardView.setVisibility(View.VISIBLE);
            symbolKeyboardView.setVisibility(View.GONE);
            stockKeyboardView.setVisibility(View.GONE);
        }
    }

    private KeyboardView.OnKeyboardActionListener qwertyListener = new KeyboardView.OnKeyboardActionListener() {
        // Codes without a special meaning are inserted at the selection start as the character
        // with that code; because toggleCase shifts the letter codes, this same branch types
        // either case.
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable != null && editable.length() > 0 && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                toggleCase();
                // Setting the same Keyboard again makes the view redraw its keys, so the labels
                // changed by toggleCase appear.
                qwertyKeyboardView.setKeyboard(qwertyKeyboard);
            } else if (primaryCode == -2) {
                // switch to the symbol and stock keyboards
                PreferenceHelper.getInstance(context).putBoolean("flag_user_key_board", "isnun", true);
                // The choice is saved first, so later init, showKeyboard and hideKeyboard calls
                // use this layout.
                qwertyKeyboardView.setVisibility(View.GONE);
                symbolKeyboardView.setVisibility(View.VISIBLE);
                stockKeyboardView.setVisibility(View.VISIBLE);
                panel.setVisibility(View.VISIBLE);
                extraPanel.setVisibility(View.VISIBLE);
            } else if (primaryCode == 900001) {
                // clear everything before the cursor
                if (editable != null && editable.length() > 0 && start > 0) {
                    // Deletes from index 0 up to the cursor and keeps the text after it, e.g.
                    // "600519" with the cursor after "600" leaves "519".
                    editable.delete(0, start);
                }
            } else if (primaryCode == 900002) {
                // hide the custom keyboards and show the system input method
                qwertyKeyboardView.setVisibility(View.GONE);
                symbolKeyboardView.setVisibility(View.GONE);
                stockKeyboardView.setVisibility(View.GONE);
                panel.setVisibility(View.GONE);
                extraPanel.setVisibility(View.GONE);
                // The preference is not changed here, so the next showKeyboard brings back the
                // custom layout chosen last.
                SoftInputHelper.this.showSoftInput(editText);
            } else if (primaryCode == 900003) {
                // confirm
                try {
                    // Any exception from the callback, including the NullPointerException when no
                    // listener was set, is printed, and the keyboard is still hidden below.
                    confirmListener.onConfirm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideKeyboard();
            } else {
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        public void onPress(int arg0) {
        }

        public void onRelease(int primaryCode) {
        }

        public void onText(CharSequence text) {
        }

        public void swipeDown() {
        }

        public void swipeLeft() {
        }

        public void swipeRight() {
        }

        public void swipeUp() {
        }
    };
    /**
     * Handles the same editing codes as the qwerty listener except shift; its -2 key switches the
     * other way and saves false.
     */
    private KeyboardView.OnKeyboardActionListener symbolListener = new KeyboardView.OnKeyboardActionListener() {
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable != null && editable.length() > 0 && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == -2) {
                // switch to the qwerty keyboard
                PreferenceHelper.getInstance(context).putBoolean("flag_user_key_board", "isnun", false);
                // Only the qwerty view is shown and both containers are hidden, matching what init
                // does for this layout.
                qwertyKeyboardView.setVisibility(View.VISIBLE);
                symbolKeyboardView.setVisibility(View.GONE);
                stockKeyboardView.setVisibility(View.GONE);
                panel.setVisibility(View.GONE);
                extraPanel.setVisibility(View.GONE);
            } else if (primaryCode == 900001) {
                // clear everything before the cursor
                if (editable != null && editable.length() > 0 && start > 0) {
                    editable.delete(0, start);
                }
            } else if (primaryCode == 900002) {
                // hide the custom keyboards and show the system input method
                qwertyKeyboardView.setVisibility(View.GONE);
                symbolKeyboardView.setVisibility(View.GONE);
                stockKeyboardView.setVisibility(View.GONE);
                panel.setVisibility(View.GONE);
                extraPanel.setVisibility(View.GONE);
                SoftInputHelper.this.showSoftInput(editText);
            } else if (primaryCode == 900003) {
                // confirm
                try {
                    confirmListener.onConfirm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideKeyboard();
            } else {
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        public void onPress(int arg0) {
        }

        public void onRelease(int primaryCode) {
        }

        public void onText(CharSequence text) {
        }

        public void swipeDown() {
        }

        public void swipeLeft() {
        }

        public void swipeRight() {
        }

        public void swipeUp() {

        }
    };
    /**
     * Codes other than the five cases below are ignored, so this keyboard neither types single
     * characters nor deletes.
     */
    private KeyboardView.OnKeyboardActionListener stockListener = new KeyboardView.OnKeyboardActionListener() {
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            // each key inserts a three-digit stock code prefix at the cursor
            switch (primaryCode) {
                // All three inserts go to the same position, each one before the one inserted just
                // earlier, so the characters end up in the reverse order of the calls. For
                // example, case 300 inserts '0', '0', '3' and leaves "300" at the cursor position;
                // case 2 gives "002" and case 601 gives "601".
                case 0:
                    editable.insert(start, Character.toString('0'));
                    editable.insert(start, Character.toString('0'));
                    editable.insert(start, Character.toString('0'));
                    break;
                case 300:
                    editable.insert(start, Character.toString('0'));
                    editable.insert(start, Character.toString('0'));
                    editable.insert(start, Character.toString('3'));
                    break;
                case 2:
                    editable.insert(start, Character.toString('2'));
                    editable.insert(start, Character.toString('0'));
                    editable.insert(start, Character.toString('0'));
                    break;
                case 600:
                    editable.insert(start, Character.toString('0'));
                    editable.insert(start, Character.toString('0'));
                    editable.insert(start, Character.toString('6'));
                    break;
                case 601:
                    editable.insert(start, Character.toString('1'));
                    editable.insert(start, Character.toString('0'));
                    editable.insert(start, Character.toString('6'));
                    break;
            }
        }

        public void onPress(int arg0) {
        }

        public void onRelease(int primaryCode) {
        }

        public void onText(CharSequence text) {
        }

        public void swipeDown() {
        }

        public void swipeLeft() {
        }

        public void swipeRight() {
        }

        public void swipeUp() {
        }
    };

    /**
     * Flips upperCase and rewrites every letter key of the qwerty keyboard in place. The label
     * changes case, and codes[0] moves by 32, the distance between an uppercase and a lowercase
     * ASCII letter; e.g. "Q" with code 81 becomes "q" with code 113. Only codes[0] is changed, and
     * the view has to be redrawn afterwards to show the new labels.
     */
    private void toggleCase() {
        List<Keyboard.Key> keys = qwertyKeyboard.getKeys();
        if (upperCase) {
            upperCase = false;
            for (Keyboard.Key key : keys) {
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = key.codes[0] + 32;
                }
            }
        } else {
            upperCase = true;
            for (Keyboard.Key key : keys) {
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = key.codes[0] - 32;
                }
            }
        }
    }

    /**
     * Acts only when the view for the stored layout is not visible, so repeated calls change
     * nothing. In qwerty mode it also makes extraPanel visible but leaves panel as it is.
     */
    public void showKeyboard() {
        boolean isnun = PreferenceHelper.getInstance(context).getBoolean("flag_user_key_board", "isnun", true);
        int visibility;
        if (isnun) {
            visibility = symbolKeyboardView.getVisibility();
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                symbolKeyboardView.setVisibility(View.VISIBLE);
                stockKeyboardView.setVisibility(View.VISIBLE);
                panel.setVisibility(View.VISIBLE);
                extraPanel.setVisibility(View.VISIBLE);
            }
        } else {
            visibility = qwertyKeyboardView.getVisibility();
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                qwertyKeyboardView.setVisibility(View.VISIBLE);
                extraPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Decides by the visibility of the symbol view, or of the qwerty view in qwerty mode. If the
     * stored preference and the layout on screen differ, nothing is hidden.
     */
    public void hideKeyboard() {
        boolean isnun = PreferenceHelper.getInstance(context).getBoolean("flag_user_key_board", "isnun", true);
        if (isnun) {
            if (symbolKeyboardView.getVisibility() == View.VISIBLE) {
                symbolKeyboardView.setVisibility(View.GONE);
                stockKeyboardView.setVisibility(View.GONE);
                panel.setVisibility(View.GONE);
                extraPanel.setVisibility(View.GONE);
            }
        } else {
            if (qwertyKeyboardView.getVisibility() == View.VISIBLE) {
                qwertyKeyboardView.setVisibility(View.GONE);
                extraPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True when the lowercased label occurs anywhere in the alphabet string: "Q" and "q" match,
     * "1" and "?" do not, and a run of consecutive letters such as "ab" would match too.
     */
    private boolean isLetter(String str) {
        return "abcdefghijklmnopqrstuvwxyz".indexOf(str.toLowerCase()) > -1 ? true : false;
    }

    /**
     * Asks the system input method to show its keyboard for the field, with no flags; the 900002
     * key uses it after hiding the custom views.
     */
    public void showSoftInput(EditText etPwd) {
        InputMethodManager imm = (InputMethodManager) etPwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etPwd, 0);
    }

    /**
     * Callers can check or change a view's visibility through these getters; such changes do not
     * touch the stored preference.
     */
    public KeyboardView getSymbolKeyboardView() {
        return symbolKeyboardView;
    }

    public KeyboardView getStockKeyboardView() {
        return stockKeyboardView;
    }

    public KeyboardView getQwertyKeyboardView() {
        return qwertyKeyboardView;
    }

    /**
     * Stores the callback for the 900003 key.
     */
    public void setOnKeyBoardUtilConfirmListener(ChangePwdDialog confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Callback invoked on confirm, before the keyboard is hidden.
     */
    public interface ChangePwdDialog {
        void onConfirm();
    }
}
