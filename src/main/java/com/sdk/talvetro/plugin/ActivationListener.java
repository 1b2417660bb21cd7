/*
 * Callback that the activation dialog uses to report success or failure, each with a message.
 */
package com.sdk.talvetro.plugin;

interface ActivationListener {
	void onActivationSucceed(String msg);
	void onActivationFail(String msg);
}
