/*
 * Drives an on-screen numeric keyboard, built from three KeyboardViews, for entering an amount
 * into one EditText. init loads three keyboard layouts, binds them to the views found by the given
 * ids, relabels two keys of the main keyboard and attaches one listener per view. setValues later
 * replaces the reference amounts and shows the container. The main listener edits text at the
 * cursor and handles delete, the "000"/decimal key, confirm and close. The two amount listeners
 * replace the whole text with a share of firstValue or secondValue, rounded down by formatValue to
 * a multiple of unit.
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

public class NumberKeyboardHelper {
    private Activity activity;
    private KeyboardView keyboardView0;
    private KeyboardView keyboardView1;
    private KeyboardView keyboardView2;
    private EditText editText;
    private Context context;
    /**
     * A value of 1 makes key 12 of the main keyboard type "000" and keeps both amount keyboards
     * visible; any other value makes that key a decimal point and hides them.
     */
    private int decimalMode;
    /**
     * Reference amount for the 80001-80004 keys on keyboardView1; only 80001 treats a negative
     * value specially, by clearing the field.
     */
    private long firstValue = 0;
    private long secondValue = 0;
    /**
     * Step that formatValue rounds to; 0 makes every share key produce "0".
     */
    private int unit = 100;
    /**
     * Looked up by the fixed id R.id.keyboard_view, not by an init argument; ResourceHelper looks
     * up the same two container ids and shows the opposite one.
     */
    private View panel;
    private View panel1;
    private Keyboard keyboard0;
    private Keyboard keyboard1;
    private Keyboard keyboard2;
    /**
     * Receives the confirm key (code 9527) and is called there without a null check, so it must be
     * set before that key is pressed.
     */
    private ChangePwdDialog confirmListener;

    /**
     * Must run before any key press or setValues call, because the listeners and setValues use the
     * views and keyboards assigned here. Labels are set by position in base_keyboard_2's key list
     * (index 11 and 12), so the key order in that layout decides which keys are relabelled. The
     * id0 view is wired to the secondValue keys and the id1 view to the firstValue keys.
     */
    public void init(Activity activity, Context context, EditText editText, int id0, int id1, int id2, long value, int unit, int confirmModel, int decimalMode, long secondValue) {
        this.activity = activity;
        this.context = context;
        this.editText = editText;
        this.firstValue = value;
        this.secondValue = secondValue;
        this.unit = unit;
        this.decimalMode = decimalMode;
        keyboard0 = new Keyboard(context, R.xml.base_keyboard_0);
        keyboard1 = new Keyboard(context, R.xml.base_keyboard_1);
        keyboard2 = new Keyboard(context, R.xml.base_keyboard_2);
        panel = activity.findViewById(R.id.keyboard_view);
        panel1 = activity.findViewById(R.id.keyboard_view1);
        // Only the other container is hidden here; panel keeps its current visibility until
        // setValues shows it.
        panel1.setVisibility(View.GONE);
        keyboardView0 = (KeyboardView) activity.findViewById(id0);
        keyboardView0.setVisibility(View.VISIBLE);
        keyboardView0.setKeyboard(keyboard0);
        keyboardView0.setEnabled(true);
        keyboardView0.setPreviewEnabled(false);
        keyboardView0.setOnKeyboardActionListener(this.secondValueListener);
        keyboardView1 = (KeyboardView) activity.findViewById(id1);
        keyboardView1.setVisibility(View.VISIBLE);
        keyboardView1.setKeyboard(keyboard1);
        keyboardView1.setEnabled(true);
        keyboardView1.setPreviewEnabled(false);
        keyboardView1.setOnKeyboardActionListener(this.firstValueListener);
        keyboardView2 = (KeyboardView) activity.findViewById(id2);
        keyboardView2.setKeyboard(keyboard2);
        List<Keyboard.Key> keys = keyboard2.getKeys();
        if (confirmModel == 1) {
            keys.get(11).label = "确认";
        } else {
            keys.get(11).label = "确认";
        }
        if (this.decimalMode == 1) {
            keys.get(12).label = "000";
        } else {
            keys.get(12).label = ".";
            // INVISIBLE rather than GONE keeps the space these views take in the layout.
            keyboardView0.setVisibility(View.INVISIBLE);
            keyboardView1.setVisibility(View.INVISIBLE);
        }
        keyboardView2.setEnabled(true);
        keyboardView2.setPreviewEnabled(false);
        keyboardView2.setOnKeyboardActionListener(this.mainListener);
    }

    /**
     * @param value       full amount used by the 80001-80004 keys
     * @param unit        step the divided amounts are rounded down to
     * @param secondValue full amount used by the 90001-90004 keys
     */
    public void setValues(long value, int unit, long secondValue) {
        // Only the stored amounts change; the field text stays as it is until an amount key is
        // pressed.
        this.firstValue = value;
        this.secondValue = secondValue;
        this.unit = unit;
        panel.setVisibility(View.VISIBLE);
        panel1.setVisibility(View.GONE);
    }

    /**
     * Codes without a special meaning below are inserted at the cursor as the character with that
     * code, e.g. 49 inserts "1". Every edit uses the selection start only, so a selected range is
     * not replaced as a whole.
     */
    private KeyboardView.OnKeyboardActionListener mainListener = new KeyboardView.OnKeyboardActionListener() {
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            // Removes the one character before the cursor; nothing happens on an empty field or
            // with the cursor at position 0.
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable != null && editable.length() > 0 && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == 0) {
                // The three zeros go to the same position; since they are equal, the result is
                // "000" at the cursor.
                if (decimalMode == 1) {
                    editable.insert(start, Character.toString('0'));
                    editable.insert(start, Character.toString('0'));
                    editable.insert(start, Character.toString('0'));
                } else {
                    editable.insert(start, ".");
                }

            } else if (primaryCode == 9527) {
                // confirm
                hidePanel();
                editText.clearFocus();
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                // The callback runs last, after the panel is hidden and the field has focus again.
                confirmListener.onConfirm();
            } else if (primaryCode == 9528) {
                // close the panel
                hidePanel();
                // Close hides and refocuses like confirm, but without clearFocus and without the
                // callback.
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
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
     * The share keys replace the whole text instead of inserting. After every key, plain character
     * keys included, the cursor is moved to the end.
     */
    private KeyboardView.OnKeyboardActionListener firstValueListener = new KeyboardView.OnKeyboardActionListener() {
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            // quarter, third, half or all of the amount
            if (primaryCode == 80004) {
                editText.setText(String.valueOf(formatValue(firstValue, 4)));
            } else if (primaryCode == 80003) {
                editText.setText(String.valueOf(formatValue(firstValue, 3)));
            } else if (primaryCode == 80002) {
                editText.setText(String.valueOf(formatValue(firstValue, 2)));
            } else if (primaryCode == 80001) {
                // A negative full amount clears the field; the share keys have no such check and
                // pass negatives on to formatValue.
                if (firstValue >= 0)
                    editText.setText(String.valueOf(firstValue));
                else
                    editText.setText("");
            } else {
                editable.insert(start, Character.toString((char) primaryCode));
            }
            // Re-read after setText so that the length used for the selection is that of the new
            // text.
            editable = editText.getText();
            editText.setSelection(editable.length());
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
     * Same behaviour as firstValueListener, but for secondValue and the 90001-90004 codes, on the
     * view from id0.
     */
    private KeyboardView.OnKeyboardActionListener secondValueListener = new KeyboardView.OnKeyboardActionListener() {
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            // quarter, third, half or all of the amount
            if (primaryCode == 90004) {
                editText.setText(String.valueOf(formatValue(secondValue, 4)));
            } else if (primaryCode == 90003) {
                editText.setText(String.valueOf(formatValue(secondValue, 3)));
            } else if (primaryCode == 90002) {
                editText.setText(String.valueOf(formatValue(secondValue, 2)));
            } else if (primaryCode == 90001) {
                if (secondValue >= 0)
                    editText.setText(String.valueOf(secondValue));
                else
                    editText.setText("");
            } else {
                editable.insert(start, Character.toString((char) primaryCode));
            }
            editable = editText.getText();
            editText.setSelection(editable.length());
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
     * Divides value by share with integer truncation, then cuts the quotient toward zero to a
     * multiple of unit. Example: value 1050, share 4 and unit 100 give 262, which is not a
     * multiple, so 262 / 100 * 100 = 200 and "200" is returned; value 1200 with share 3 gives 400,
     * returned as is. A zero value, share or unit returns "0". A value of -1050 with share 4
     * yields "-200", since Java division truncates toward zero.
     */
    private String formatValue(long value, int share) {
        if (value == 0 || share == 0) {
            return "0";
        }

        long temp = value / share;
        if (unit == 0) {
            return "0";
        }
        // This early return gives the same number the rounding below would; it only skips the
        // arithmetic.
        if (temp % unit == 0) {
            return temp + "";
        }

        temp = temp / unit * unit;
        return temp + "";
    }

    /**
     * Hides only panel; panel1 keeps its visibility.
     */
    public void hidePanel() {
        panel.setVisibility(View.GONE);
    }

    /**
     * Asks the system input method to show its own keyboard for the given field, with no flags.
     */
    public void showSoftInput(EditText etPwd) {
        InputMethodManager imm = (InputMethodManager) etPwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etPwd, 0);
    }

    /**
     * Callback fired by the confirm key of the main keyboard.
     */
    public interface ChangePwdDialog {
        void onConfirm();
    }

    public void setConfirmListener(ChangePwdDialog confirmListener) {
        this.confirmListener = confirmListener;
    }
}
