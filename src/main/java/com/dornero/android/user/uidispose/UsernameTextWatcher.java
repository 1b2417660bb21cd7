/*
 * Keeps the password field in step with the username field. Text that exactly matches a saved
 * username puts the fixed mask text used by LoginUI.fillAccount into pwdEdit, and any other text
 * clears it.
 */
package com.dornero.android.user.uidispose;

import android.text.Editable;
import android.text.TextWatcher;

import com.s1.lib.utils.LogUtil;

final class UsernameTextWatcher implements TextWatcher {
    final LoginUI loginUI;

    UsernameTextWatcher(LoginUI loginUI) {
        this.loginUI = loginUI;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.d("LoginUI", "loginNameEdittext s:" + s.toString());
        // The match is exact and case-sensitive with no trimming, so "bob " does not match "bob".
        if (this.loginUI.usernames.contains(s.toString())) {
            this.loginUI.pwdEdit.setText("!@#$%^");
        } else {
            this.loginUI.pwdEdit.setText("");
        }

    }
}
