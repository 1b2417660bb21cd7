/*
 * Click handler for HelpDialog that dismisses it only when the clicked view has id 20480, ignores
 * every other id, and prints to stderr how many milliseconds the dismiss call took.
 */
package com.dornero.android.online.service.ui;

import android.view.View;

final class DismissClickListener
		implements View.OnClickListener
{
	final HelpDialog owner;

	DismissClickListener(HelpDialog owner) {
		this.owner = owner;
	}

	public final void onClick(View view){
		switch (view.getId())
        {
            case 20480:
            {
                long timeStart = System.currentTimeMillis();
                owner.dismiss();
                System.err.println("time1="+(System.currentTimeMillis()-timeStart));
                break;
            }
            default:
                break;
        }
	}
}
