/*
 * Switches the dialog between its two form panels when the tab radio group changes. changeTab is
 * called first for every id; a panel is then built on its first selection, added to the layout and
 * kept, so later switches only toggle visibility and reuse the same views.
 */
package com.ixlavik.android.upmp.fast.ui;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener
{
	final BindCardDialog dialog;
	final RelativeLayout layout;
	
	TabCheckListener(BindCardDialog bindcarddialog, RelativeLayout relativelayout)
	  {
	    dialog = bindcarddialog;
	    layout = relativelayout;
	  }

	  public final void onCheckedChanged(RadioGroup radiogroup, int checkedId){
		 // Ids other than 2 and 3 reach only this call and leave the panels as they are.
		 dialog.changeTab(checkedId);
		 // tab id 2 shows the debit card form, tab id 3 the credit card form
		 if(checkedId == 2)
		 {
		    	// Null means this tab was never shown, so its panel is built and added once.
		    	if (dialog.bankCardPanel == null)
		        {
		            dialog.bankCardPanel = dialog.createBankCardPanel();
		            layout.addView(dialog.bankCardPanel);
		        }
		        if (dialog.cardPanel != null)
		        {
		            dialog.cardPanel.setVisibility(View.GONE);
		        }
		        dialog.bankCardPanel.setVisibility(View.VISIBLE);
		 }
			
		else if(checkedId == 3)
		{
	    	if (dialog.cardPanel == null)
	        {
	            dialog.cardPanel = dialog.createCardPanel();
	            layout.addView(dialog.cardPanel);
	        }
	        if (dialog.bankCardPanel != null)
	        {
	            dialog.bankCardPanel.setVisibility(View.GONE);
	        }
	        dialog.cardPanel.setVisibility(View.VISIBLE);
		}
    }

}
