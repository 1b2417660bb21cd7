/*
 * Click handler that switches a password field between masked and plain text and swaps the eye
 * icon to match; the icon's current drawable decides which way each click goes.
 */
package com.dornero.android.user.uidispose;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dornero.android.resource.ResourceHelper;

final class PasswordVisibilityListener
  implements View.OnClickListener
{
  final RegisterPanel registerPanel;
  final ImageView toggleIcon;
  final EditText passwordInput;

  PasswordVisibilityListener(RegisterPanel paramRegisterPanel, ImageView paramImageView, EditText paramEditText)
  {
    this.registerPanel = paramRegisterPanel;
    this.toggleIcon = paramImageView;
    this.passwordInput = paramEditText;
  }

  public final void onClick(View paramView)
  {
    // Drawables loaded from one resource are separate objects, so the check compares their
    // ConstantState. Example: if the icon shows dgc_see_on, it becomes dgc_see_off and the text is
    // revealed; in every other case it becomes dgc_see_on and the text is masked.
    if (this.toggleIcon.getDrawable().getConstantState() == this.registerPanel.activity.getResources().getDrawable(ResourceHelper.getResourceId(this.registerPanel.activity.getPackageName(), "drawable", "dgc_see_on")).getConstantState())
    {
      this.toggleIcon.setImageResource(ResourceHelper.getResourceId(this.registerPanel.activity.getPackageName(), "drawable", "dgc_see_off"));
      this.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }
    else
    {
      this.toggleIcon.setImageResource(ResourceHelper.getResourceId(this.registerPanel.activity.getPackageName(), "drawable", "dgc_see_on"));
      this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    // Schedules a redraw so the field shows the new transformation.
    this.passwordInput.postInvalidate();
    // keep the cursor at the end of the text
    CharSequence localCharSequence = this.passwordInput.getText();
    // Selection.setSelection needs a Spannable, so this check guards the cast before the cursor is
    // placed after the last character.
    if ((localCharSequence instanceof Spannable))
      Selection.setSelection((Spannable)localCharSequence, localCharSequence.length());
  }
}
