/*
 * Checks the trimmed name input when the dialog's right title button is clicked. The name is
 * submitted only if every check passes, and each failed check shows its own toast.
 */
package com.dornero.android.user.ui;

import android.text.TextUtils;
import android.view.View;

import java.io.UnsupportedEncodingException;

final class SubmitClickListener
implements View.OnClickListener
{
final UserNameDialog dialog;

SubmitClickListener(UserNameDialog dialog)
{
  this.dialog = dialog;
}

public final void onClick(View paramView)
{
  int i = 16;
  String str1 = dialog.usernameInput.getText().toString().trim();
  if (TextUtils.isEmpty(str1)) {
    dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("chat_modify_username_invalid_1"));
  }
  else
  {
    // length is measured in GBK bytes
    try {
      int j = str1.getBytes("gbk").length;
      // Names must be 6 to 16 bytes: "abc12" is 5 bytes and fails here, while "abc123" moves on to
      // the next checks.
      if ((j < 6) || (j > i)) {
        dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("chat_modify_username_invalid_0"));
        return;
      }
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
    }
    // Only ASCII letters and digits pass, and each of those is one GBK byte, so the byte range
    // above is also a character range.
    if (!str1.matches("[a-zA-Z0-9]{0," + i + "}"))
    {
      dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("chat_modify_username_invalid_2"));
    } else {
      // A name made only of digits, such as "123456", is refused.
      if (str1.matches("[0-9]{0," + i + "}")) {
        dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("chat_register_username_invalid_2"));
      }
      else
      {
        String str2 = str1.substring(0, 1);
        // A name of letters and digits that starts with a digit, such as "1abcdef", is refused
        // here.
        if (!str2.matches("[a-zA-Z]{1}"))
          dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("chat_register_username_invalid_4"));
        else if (!str1.equals(dialog.plugin.getAccount().player.nickname))
        {
          // Reached only when the name differs from the current nickname; an unchanged name gets
          // no toast and no request.
          dialog.submitUserName(str1);
        }
      }
    }
}
}
}
