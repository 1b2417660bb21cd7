/*
 * Dispatches login-dialog actions to the owning LoginDialogAction: onClick keys on the clicked
 * view's id and onCodeAction on a button code, and both share the same table of phone-code,
 * phone-register, dial, forum, find-password, login and username-register actions. Only
 * onCodeAction also maps 532 to a guest login. Account selection is posted as a ModuleClickTask,
 * and cancel does nothing.
 */
package com.dornero.android.user.impl;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dsstate.track.DsStateAPI;
import com.dornero.android.user.bean.ActionCodes;
import com.dornero.android.user.bean.UserModuleInfo;
import com.dornero.android.user.ui.ForumDialog;
import com.dornero.android.user.ui.LoginDialog;

final class MenuClickListener implements LoginDialogAction.DialogActionListener {

    MenuClickListener(LoginDialogAction action) {
        this.owner = action;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case 6: {
                // Ids 6 and 8 both request a phone code, passing the id itself as the code type.
                owner.requestPhoneCode(6);
                break;
            }
            case 8: {
                owner.requestPhoneCode(8);
                break;
            }
            case 10: {
                owner.submitPhoneRegister();
                break;
            }

            case 528: {
                DsStateAPI.onActionReportEvent(ActionCodes.CALL_SERVICE);

                // The number comes from the chat_contact_tel resource; ACTION_DIAL opens the
                // dialer with it and does not place the call.
                String number = "tel:" + owner.plugin.getResourceManager().getString("chat_contact_tel");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
                owner.plugin.getActivity().startActivity(intent);
                break;
            }

            case 529: {
                DsStateAPI.onActionReportEvent(ActionCodes.OPEN_FORUM);
                ForumDialog mForumDialog = new ForumDialog(owner.plugin.getActivity(), owner.plugin);
                //检查页面是否还存在
                try {
                    // Any exception from show is swallowed, so the forum simply does not appear.
                    mForumDialog.show();
                } catch (Exception e) {
                }
                break;
            }
            case 530: {
                // Reads the static LoginDialogAction.dialog and casts it, so that dialog must be a
                // LoginDialog when this id is clicked.
                DsStateAPI.onActionReportEvent(1050);
                ((LoginDialog) LoginDialogAction.dialog).switchFindPwdPage();
                break;
            }
            case 531: {
                owner.loginFromDialog();
                break;
            }
            case 533: {
                owner.registerUsername();
                break;
            }

        }
    }


    /**
     * The dialog action whose plugin, shared dialog and request methods each case uses.
     */
    final LoginDialogAction owner;

    /**
     * Cancelling the dialog triggers no action.
     */
    @Override
    public final void onCancel() {

    }

    @Override
    public final void onAccountSelected(UserModuleInfo moduleInfo) {
        // Selection handling is posted through the plugin instead of running inside this callback.
        owner.plugin.post(new ModuleClickTask(this, moduleInfo));
    }

    @Override
    public final void onCodeAction(int btnCode) {
        // Mirrors onClick for the same codes, plus 532, which is handled only here and starts a
        // guest login.
        switch (btnCode) {
            case 6: {
                owner.requestPhoneCode(6);
                break;
            }
            case 8: {
                owner.requestPhoneCode(8);
                break;
            }
            case 10: {
                owner.submitPhoneRegister();
                break;
            }

            case 528: {
                DsStateAPI.onActionReportEvent(ActionCodes.CALL_SERVICE);

                String number = "tel:" + owner.plugin.getResourceManager().getString("chat_contact_tel");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
                owner.plugin.getActivity().startActivity(intent);
                break;
            }

            case 529: {
                DsStateAPI.onActionReportEvent(ActionCodes.OPEN_FORUM);
                ForumDialog mForumDialog = new ForumDialog(owner.plugin.getActivity(), owner.plugin);
                //检查页面是否还存在
                try {
                    mForumDialog.show();
                } catch (Exception e) {
                }
                break;
            }
            case 530: {
                DsStateAPI.onActionReportEvent(1050);
                ((LoginDialog) LoginDialogAction.dialog).switchFindPwdPage();
                break;
            }
            case 531: {
                owner.loginFromDialog();
                break;
            }
            case 532: {
                owner.plugin.guestLogin();
                break;
            }
            case 533: {
                owner.registerUsername();
                break;
            }

        }
    }
}
