/*
 * Drives a two-view numeric keyboard for one EditText. One view is an amount keyboard whose
 * 80001-80004 keys fill the field from value; the other is a main keyboard that edits at the
 * cursor. init loads both layouts, binds the views found by id1 and id2, relabels two main keys by
 * position, and shows the R.id.keyboard_view1 container while hiding R.id.keyboard_view. Both
 * listeners read the editText field on every key, so setEditText redirects later input without
 * another init. The confirm key calls the listener from setConfirmListener without a null check.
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

public class ResourceHelper {
    private Activity activity;
    private KeyboardView keyboardView1;
    private KeyboardView keyboardView2;
    private EditText editText;
    private Context context;
    private int mode; // 1: "000" key, otherwise decimal point
    private int value = 0;
    private int unit = 100;
    private View panel;
    private View panel1;
    private Keyboard keyboard1;
    private Keyboard keyboard2;
    private ChangePwdDialog confirmListener;

    public void init(Activity activity, Context context, EditText editText, int id1, int id2, int confirmModel, int mode) {
        this.activity = activity;
        this.context = context;
        this.editText = editText;
        this.value = value;
        this.unit = unit;
        this.mode = mode;
        keyboard1 = new Keyboard(context, R.xml.base_keyboard_1);
        keyboard2 = new Keyboard(context, R.xml.base_keyboard_2);
        panel1 = activity.findViewById(R.id.keyboard_view1);
        panel1.setVisibility(View.VISIBLE);
        panel = activity.findViewById(R.id.keyboard_view);
        // This is the container that NumberKeyboardHelper.setValues shows, so running this init
        // hides it.
        panel.setVisibility(View.GONE);
        keyboardView1 = (KeyboardView) activity.findViewById(id1);
        keyboardView1.setKeyboard(keyboard1);
        keyboardView1.setEnabled(true);
        keyboardView1.setPreviewEnabled(false);
        keyboardView1.setOnKeyboardActionListener(this.keyboardListener1);
        keyboardView2 = (KeyboardView) activity.findViewById(id2);
        keyboardView2.setKeyboard(keyboard2);
        // Keys are taken by their index in base_keyboard_2's list, so the layout's key order
        // decides which keys get these labels.
        List<Keyboard.Key> keys = keyboard2.getKeys();
        if (confirmModel == 1) {
            keys.get(11).label = "确认";
        } else {
            keys.get(11).label = "确认";
        }
        if (this.mode == 1) {
            keys.get(12).label = "000";
        } else {
            keys.get(12).label = ".";
            // When the extra key is a decimal point, only the amount keyboard is hidden; INVISIBLE
            // keeps its space in the layout.
            keyboardView1.setVisibility(View.INVISIBLE);
        }
        keyboardView2.setEnabled(true);
        keyboardView2.setPreviewEnabled(false);
        keyboardView2.setOnKeyboardActionListener(this.keyboardListener2);
    }

    /**
     * The share keys replace the whole text; every key ends by moving the cursor to the end of the
     * field.
     */
    private KeyboardView.OnKeyboardActionListener keyboardListener1 = new KeyboardView.OnKeyboardActionListener() {
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            // quarter, third, half or all of the amount
            if (primaryCode == 80004) {
                editText.setText(String.valueOf(formatValue(value, 4)));
            } else if (primaryCode == 80003) {
                editText.setText(String.valueOf(formatValue(value, 3)));
            } else if (primaryCode == 80002) {
                editText.setText(String.valueOf(formatValue(value, 2)));
            } else if (primaryCode == 80001) {
                // Unlike the share keys, this writes value unrounded, and a negative value keeps
                // its sign.
                editText.setText(String.valueOf(value));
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

    public EditText getEditText() {
        return editText;
    }

    /**
     * Takes effect on the next key press, since both listeners fetch this field each time.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Codes without a special meaning are inserted at the selection start as the character with
     * that code.
     */
    private KeyboardView.OnKeyboardActionListener keyboardListener2 = new KeyboardView.OnKeyboardActionListener() {
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            // Removes only the character just before the cursor, and only when there is one.
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable != null && editable.length() > 0 && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == 0) {
                // With mode 1 the three equal zeros at one position give "000" at the cursor.
                if (mode == 1) {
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
                // Runs after the panel is hidden and focus is back on the field.
                confirmListener.onConfirm();
            } else if (primaryCode == 9528) {
                // close the panel
                hidePanel();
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
     * Uses the same rounding as NumberKeyboardHelper.formatValue, but on int. Example: value 700,
     * share 3 and unit 100 give 233, which is cut to 200. A zero value, share or unit returns "0",
     * and negative quotients are cut toward zero.
     */
    private String formatValue(int value, int share) {
        if (value == 0 || share == 0) {
            return "0";
        }

        int temp = value / share;
        if (unit == 0) {
            return "0";
        }
        if (temp % unit == 0) {
            return temp + "";
        }

        temp = temp / unit * unit;
        return temp + "";
    }

    /**
     * Shows this helper's container and hides the one NumberKeyboardHelper uses.
     */
    public void showPanel() {
        panel1.setVisibility(View.VISIBLE);
        panel.setVisibility(View.GONE);
    }

    /**
     * Hides only panel1; panel keeps its visibility.
     */
    public void hidePanel() {
        panel1.setVisibility(View.GONE);
    }

    /**
     * Asks the system input method to show its keyboard for the given field, with no flags.
     */
    public void showSoftInput(EditText etPwd) {
        InputMethodManager imm = (InputMethodManager) etPwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etPwd, 0);
    }

    public interface ChangePwdDialog {
        void onConfirm();
    }

    public void setConfirmListener(ChangePwdDialog confirmListener) {
        this.confirmListener = confirmListener;
    }
}
