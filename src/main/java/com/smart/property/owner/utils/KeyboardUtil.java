/*
 * Builds an on-screen plate keyboard out of plain views inside fv_keyboardGroup and types into a
 * PlateEditView. hideSoftInputMethod stops the system keyboard for the field. showKeyboard picks
 * the key set from the field's content and makes the group visible. Each key press edits the
 * field's text and then rebuilds the keyboard, so the key set always follows whether the field is
 * empty. The constructor looks up fv_keyboardGroup at once, so the activity's content view must
 * already be set.
 */
package com.smart.property.owner.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.property.owner.R;
import com.smart.property.owner.widget.PlateEditView;

/**
 * Licence-plate keyboard shown in the screen's fv_keyboardGroup in place of the system one: the
 * province abbreviations while the plate is empty, then letters and digits.
 */
public class KeyboardUtil {

    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String LETTERS = "1234567890QWERTYUPASDFGHJKLZXCVBNM";
    private static final String DELETE = "删除";
    /**
     * Rows are filled KEYS_PER_ROW keys at a time, and only the last row can be shorter.
     */
    private static final int KEYS_PER_ROW = 9;

    private final Activity activity;
    private final PlateEditView editView;
    private final ViewGroup keyboardGroup;

    public KeyboardUtil(Activity activity, PlateEditView editView) {
        this.activity = activity;
        this.editView = editView;
        // The group must exist in the activity's layout, or every later call fails on a null view.
        this.keyboardGroup = activity.findViewById(R.id.fv_keyboardGroup);
    }

    /**
     * Keeps the system keyboard from opening for the plate field.
     */
    public void hideSoftInputMethod() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        editView.setShowSoftInputOnFocus(false);
    }

    public void showKeyboard() {
        // A non-empty field opens on the letter keys, so the province keys are offered only for
        // the first character.
        changeKeyboard(editView.length() > 0);
        keyboardGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the letter and digit keys when isLetter is true, the province keys otherwise.
     */
    public void changeKeyboard(boolean isLetter) {
        // All key views are thrown away and rebuilt on every switch, which includes after every
        // key press.
        keyboardGroup.removeAllViews();
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.parseColor("#D2D5DB"));
        String keys = isLetter ? LETTERS : PROVINCES;
        int padding = (int) (3 * activity.getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        // The loop runs one index past the last key, and that extra index becomes the delete key,
        // so delete always ends the last row. With the 34 letter keys, i runs from 0 to 34. Rows
        // start at 0, 9, 18 and 27, and the last row holds 7 letters plus delete.
        for (int i = 0; i <= keys.length(); i++) {
            // i starts at 0, so a row exists before the first key is added to it.
            if (i % KEYS_PER_ROW == 0) {
                row = new LinearLayout(activity);
                rows.addView(row);
            }
            String key = i < keys.length() ? String.valueOf(keys.charAt(i)) : DELETE;
            TextView keyView = new TextView(activity);
            keyView.setText(key);
            keyView.setTextSize(16);
            keyView.setTextColor(Color.BLACK);
            keyView.setGravity(Gravity.CENTER);
            keyView.setBackgroundColor(Color.WHITE);
            keyView.setPadding(0, padding * 3, 0, padding * 3);
            // key is a fresh local on each pass, so each listener sends its own key.
            keyView.setOnClickListener(v -> onKey(key));
            // Width 0 with a weight splits the row's width by weight, and delete gets double. In
            // the letter layout the last row's weights add up to 7 + 2 = 9, the same as a full
            // row, so its keys line up with the rows above.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, key.equals(DELETE) ? 2 : 1);
            params.setMargins(padding, padding, padding, padding);
            row.addView(keyView, params);
        }
        keyboardGroup.addView(rows);
    }

    private void onKey(String key) {
        Editable text = editView.getText();
        if (key.equals(DELETE)) {
            if (text.length() > 0) {
                // Delete removes only the last character and does nothing on an empty field.
                text.delete(text.length() - 1, text.length());
            }
        } else {
            // Keys are appended at the end of the text, whatever the cursor position, and this
            // method sets no length limit.
            text.append(key);
        }
        // Deleting back to empty brings the province keys back, and the first character switches
        // to letters.
        changeKeyboard(text.length() > 0);
    }
}
