/*
 * Groups the digits of the dialog's card number field in fours as the user types, keeping the
 * cursor on the same digit. beforeTextChanged stores the old length and space count, onTextChanged
 * buffers the new text and decides whether to reformat, and afterTextChanged rewrites the field
 * from the buffer, relying on Android calling them in that order per edit.
 */
package com.ixlavik.android.upmp.fast.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

final class VerticalBankCardNumberWatcher implements TextWatcher {
    final VerticalBindCardDialog dialog;

    int beforeLength;
    int afterLength;
    boolean formatPending;
    int cursorPosition;
    private StringBuffer buffer;
    int spaceCount;
    private char[] charBuffer;

    VerticalBankCardNumberWatcher(VerticalBindCardDialog dialog) {
        this.dialog = dialog;
        beforeLength = 0;
        afterLength = 0;
        formatPending = false;
        cursorPosition = 0;
        buffer = new StringBuffer();
        spaceCount = 0;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCount += 1;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        afterLength = s.length();
        buffer.append(s.toString());
        // Only a length change on text over three characters arms formatting; the setText below
        // re-enters this with the flag still true and clears it, so the rewritten text is left
        // alone.
        if (afterLength != beforeLength && afterLength > 3 && !formatPending) {
            formatPending = true;
        } else {
            formatPending = false;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (formatPending) {
            // Taken before setText replaces the text.
            cursorPosition = dialog.cardNumberInput.getSelectionEnd();
            for (int j = 0; j < buffer.length();) {
                if (buffer.charAt(j) == ' ') {
                    buffer.deleteCharAt(j);
                    continue;
                } else {
                    j++;
                    continue;
                }
            }

            // group the digits in blocks of four
            int spaceCount2 = 0;
            // Inserting shifts later characters, so spaces land at positions 4, 9, 14 and 19:
            // "12345678" becomes "1234 5678".
            for (int k = 0; k < buffer.length(); k++) {
                if (k == 4 || k == 9 || k == 14 || k == 19) {
                    buffer.insert(k, ' ');
                    spaceCount2 += 1;
                }
            }
            // A paste of "12345678" into an empty field adds 1 space over 0, so cursor 8 moves to
            // 9.
            if (spaceCount2 > spaceCount) {
                cursorPosition += (spaceCount2 - spaceCount);
            }

            charBuffer = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), charBuffer, 0);
            String result = buffer.toString();

            // Clamped to 0 through the text length because setSelection needs a position inside
            // the text.
            if (cursorPosition > result.length()) {
                cursorPosition = result.length();
            } else if (cursorPosition < 0) {
                cursorPosition = 0;
            }

            dialog.cardNumberInput.setText(result);
            Selection.setSelection(dialog.cardNumberInput.getText(), cursorPosition);
            formatPending = false;
        }
    }
}
