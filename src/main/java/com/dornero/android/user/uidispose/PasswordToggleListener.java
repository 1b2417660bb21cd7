/*
 * Shows or hides the password on the code-entry screen. The eye icon's drawable serves as the
 * stored state. Each click flips both the icon and the EditText's transformation method, then
 * moves the cursor back to the end of the text.
 */
package com.dornero.android.user.uidispose;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dornero.android.resource.ResourceHelper;

final class PasswordToggleListener implements View.OnClickListener {
	final PhoneRegisterCodeUI owner;
    final ImageView eyeIcon;
	final EditText passwordInput;

	PasswordToggleListener(PhoneRegisterCodeUI owner, ImageView eyeIcon, EditText passwordInput) {
		this.owner = owner;
		this.eyeIcon = eyeIcon;
		this.passwordInput = passwordInput;
	}

	@Override
	public final void onClick(View v) {
		// Compared by ConstantState, since getDrawable creates a new instance. If the see-on image
		// is showing, the text is masked, so it is revealed and the icon becomes see-off;
		// otherwise the text is masked again and the icon becomes see-on.
		if (this.eyeIcon.getDrawable().getConstantState() == owner.activity.getResources().getDrawable(ResourceHelper.getResourceId(owner.activity.getPackageName(), "drawable", "dgc_see_on")).getConstantState()) {
			this.eyeIcon.setImageResource(ResourceHelper.getResourceId(owner.activity.getPackageName(), "drawable", "dgc_see_off"));
			passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}else {
			this.eyeIcon.setImageResource(ResourceHelper.getResourceId(owner.activity.getPackageName(), "drawable", "dgc_see_on"));
	        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		this.passwordInput.postInvalidate();
        Editable text = passwordInput.getText();
        // Moves the caret to the end after the switch, e.g. to index 6 for a six-character
        // password, so typing continues at the end.
        if (text instanceof Spannable) {
          Selection.setSelection((Spannable)text, text.length());
        }
	}
}
