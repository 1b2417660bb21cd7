/*
 * Opens the phone dialer with the number from the plugin's dgc_chat_contact_tel string filled in;
 * ACTION_DIAL only shows the number and does not place the call.
 */
package com.dornero.android.online.service.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DialPhoneClickListener implements View.OnClickListener {

    final CustomerServicePanel owner;

    DialPhoneClickListener(CustomerServicePanel owner) {

        this.owner = owner;
    }
    
    
    public void onClick(View v) {

        Uri phoneNumber = Uri.parse("tel:" + CustomerServicePanel.plugin.getString("dgc_chat_contact_tel"));
        Intent intent = new Intent(Intent.ACTION_DIAL, phoneNumber);
        // Needed because the intent is started from the application context rather than from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CustomerServicePanel.plugin.getApplicationContext().startActivity(intent);
    }
}
