package com.dornero.android.user.uidispose;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.bean.Player;
import com.dornero.android.user.callback.TripleCallback;

import java.util.HashMap;

/**
 * Prompt for a guest account that has no password: shows the guest name and the game, lets the
 * guest set a password (account/update_security, as the settings' password dialog sends it) and
 * then goes on through callback.onStart(); "keep playing as guest" closes it through
 * callback.onFinish().
 */
public final class GuestPasswordDialogBuilder {

	/**
	 * Fills the given dialog with the prompt. Each view found is used without a null check, so the
	 * layout must contain all of them.
	 */
	public final void build(final Activity activity, PluginResultHandler handler, final Dialog dialog, String nickname,
			String gameName, final Player player, final TripleCallback callback) {
		String pkg = activity.getPackageName();
		dialog.setContentView(ResourceHelper.getResourceId(pkg, "layout", "dgc_tourists_nopas_dialog_panel"));
		// Not cancelable: the dialog closes only through a successful save or through keep
		// playing.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "gameName_tv"))).setText(gameName);
		((TextView) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "tourstsName_tv"))).setText(
				activity.getResources().getString(ResourceHelper.getResourceId(pkg, "string", "dgc_toursts_nopas_name"), nickname));
		final EditText pwdInput = (EditText) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "tourstsPsw_tv"));

		Button save = (Button) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_tourists_nopas_save"));
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = pwdInput.getText().toString().trim();
				// Length is counted after trim: 6 to 12 characters pass, so "abc12" (5) is
				// rejected before any request.
				if (pwd.length() < 6 || pwd.length() > 12) {
					Toast.makeText(activity, activity.getResources().getString(ResourceHelper.getResourceId(
							activity.getPackageName(), "string", "dgc_phone_register_6_12mm")), Toast.LENGTH_SHORT).show();
					return;
				}
				HashMap<String, String> params = new HashMap<String, String>();
				// The old password is sent empty because a guest in this prompt has none to
				// confirm.
				params.put("old_password", "");
				params.put("new_password", pwd);
				params.put("type", "2");
				ApiClient.request("POST", "account/update_security", params, 4353, null, new ResponseCallback() {
					@Override
					public void onSuccess(Object result) {
						// Set on the shared Player before onStart, so code run from the callback
						// sees the account as having a password.
						player.has_password = true;
						dialog.dismiss();
						callback.onStart();
					}

					@Override
					public void onFail(ServerError error) {
						// On failure the dialog stays open for another try.
						Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

		Button keep = (Button) dialog.findViewById(ResourceHelper.getResourceId(pkg, "id", "dgc_tourists_nopas_continue"));
		keep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callback.onFinish();
			}
		});
	}
}
