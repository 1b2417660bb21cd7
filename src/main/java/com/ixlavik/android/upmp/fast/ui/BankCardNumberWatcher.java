/*
 * Reformats a card-number field into groups of four digits as the user types. Each edit copies the
 * new text into a buffer, and after the edit the spaces are stripped and re-inserted at every
 * fifth position. The text is then written back to the dialog's card-number input, with the cursor
 * shifted past any added spaces.
 */
package com.ixlavik.android.upmp.fast.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * 监听输入框,每输入4个数字就加个空格
 */
final class BankCardNumberWatcher implements TextWatcher {
    final BindCardDialog dialog;
    int prevLength;
    int curLength;
    /**
     * The setText call inside afterTextChanged re-enters this watcher. Because this flag is
     * already true at that point, onTextChanged flips it off and the nested pass skips
     * reformatting, which stops endless recursion.
     */
    boolean changePending;
    int cursorPosition;
    private StringBuffer buffer;
    private char[] chars;
    int spaceCount;

    BankCardNumberWatcher(BindCardDialog dialog) {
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

        // Text of three characters or fewer, or an edit that leaves the length unchanged, is not
        // reformatted.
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
            cursorPosition = dialog.cardNumberInput.getSelectionEnd();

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
                // Indices are checked against the growing buffer: "1234567890" gets a space at 4
                // ("1234 567890"), then another at 9, ending as "1234 5678 90".
                if (j == 4 || j == 9 || j == 14 || j == 19) {
                    buffer.insert(j, ' ');
                    spaceCount++;
                }
            }

            // The cursor moves only when spaces were added: typing 5 after "1234" puts it at 5,
            // and the one new space moves it to 6, the end.
            if (spaceCount > this.spaceCount) {
                this.cursorPosition += spaceCount - this.spaceCount;
            }

            chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), chars, 0);
            String str = buffer.toString();

            if (this.cursorPosition > str.length()) {
                this.cursorPosition = str.length();
            } else if (this.cursorPosition < 0) {
                this.cursorPosition = 0;
            }
            dialog.cardNumberInput.setText(str);

            Selection.setSelection(dialog.cardNumberInput.getText(), this.cursorPosition);
            changePending = false;
        }
    }
}
