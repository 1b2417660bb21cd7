package com.dornero.android.user.uidispose;

import android.view.View;
import android.widget.AdapterView;

/**
 * Puts the tapped security question into the question field, then closes the list.
 */
final class QuestionItemClickListener implements AdapterView.OnItemClickListener {
	final RetrievePasswordOtherUI owner;

	QuestionItemClickListener(RetrievePasswordOtherUI owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The index is stored along with the text. position indexes questions, so the list shown
		// must match it.
		owner.selectedIndex = position;
		owner.questionEdit.setText(owner.questions.get(position));
		owner.popupWindow.dismiss();
	}
}
