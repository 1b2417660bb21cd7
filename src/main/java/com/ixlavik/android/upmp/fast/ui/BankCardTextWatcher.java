/*
 * Inserts a space after every four digits in the dialog's card input while the user types. Text
 * captured during the change is stripped of spaces, regrouped and set back into the field. The
 * selection is then restored, with the cursor advanced by the number of newly added spaces and
 * clamped to the text length.
 */
package com.ixlavik.android.upmp.fast.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * 监听输入框,每输入4个数字就加个空格
 */
final class BankCardTextWatcher implements TextWatcher {
    final BindCardDialog dialog;
    int prevLength;
    int curLength;
    boolean changePending;
    int cursorPosition;
    private StringBuffer buffer;
    private char[] chars;
    /**
     * Counts the spaces in the text before the current edit; this is compared with the regrouped
     * count to decide how far to shift the cursor.
     */
    int spaceCount;

    BankCardTextWatcher(BindCardDialog dialog) {
        this.dialog = dialog;
        this.prevLength = 0;
        this.curLength = 0;
        this.changePending = false;
        this.cursorPosition = 0;
        this.buffer = new StringBuffer();

        this.spaceCount = 0;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        prevLength = s.length();
        if (this.buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        this.spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        curLength = s.length();
        buffer.append(s.toString());

        // Reformat only when the length changed and exceeds three. The flag flips off on the
        // nested change caused by setText below, so that pass leaves the text alone.
        if (curLength != prevLength && curLength > 3 && !changePending) {
            changePending = true;
        } else {
            changePending = false;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int spaceCount;

        if (changePending) {
            cursorPosition = dialog.cardInput.getSelectionEnd();

            int i = 0;
            while (i < buffer.length()) {
                if (buffer.charAt(i) == ' ') {
                    buffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }

            spaceCount = 0;
            for (int j = 0; j < buffer.length(); j++) {
                // There are at most four spaces, at indices 4, 9, 14 and 19. The fourth appears
                // only past sixteen digits, so seventeen digits end as four full groups and one
                // single digit.
                if (j == 4 || j == 9 || j == 14 || j == 19) {
                    buffer.insert(j, ' ');
                    spaceCount++;
                }
            }

            if (spaceCount > this.spaceCount) {
                this.cursorPosition += spaceCount - this.spaceCount;
            }

            chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), chars, 0);
            String str = buffer.toString();

            // Clamping keeps setSelection within zero and the text length after the shift.
            if (this.cursorPosition > str.length()) {
                this.cursorPosition = str.length();
            } else if (this.cursorPosition < 0) {
                this.cursorPosition = 0;
            }
            dialog.cardInput.setText(str);

            Selection.setSelection(dialog.cardInput.getText(), this.cursorPosition);
            changePending = false;
        }
    }
}
