/*
 * Dismisses its guild web dialog on click; that dialog attaches it to its title bar's left icon.
 */
package com.dornero.android.user.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener{
    final GuildWebDialog dialog;
    CloseClickListener(GuildWebDialog dialog) { this.dialog = dialog;}
    public final void onClick(View paramView){
        this.dialog.dismiss();
    }
}
