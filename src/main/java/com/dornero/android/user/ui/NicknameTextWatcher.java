/*
 * Watches the name input. It logs each change's start and counts to stderr and trims any text
 * longer than 16 characters.
 */
package com.dornero.android.user.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class NicknameTextWatcher
implements TextWatcher
{
    final UserNameDialog dialog;

    NicknameTextWatcher(UserNameDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
        System.err.println("on change " + paramInt1 + " " + paramInt2 + " " + paramInt3);
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
        System.err.println("before change " + paramInt1 + " " + paramInt2 + " " + paramInt3);
    }

    // keeps the input at no more than 16 characters
    public final void afterTextChanged(Editable paramEditable)
    {
        // Editing the Editable here runs this watcher again, so a 20-character paste loses the
        // character at index 16 on each pass until 16 remain.
        if (paramEditable.length() > 16)
            paramEditable.delete(16, 17);
    }
}
