/*
 * Shows a long toast with a fixed message on the SystemCleaner's activity, and is posted through
 * runOnUiThread.
 */
package com.dornero.android.online.service.util;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

    final SystemCleaner owner;
    final String message;

    ToastRunnable(SystemCleaner owner, String message)
    {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run()
    {
        // Reads owner.activity when it runs, so an activity replaced by SystemCleaner.getInstance
        // in the meantime is the one used.
        Toast.makeText(owner.activity, message, Toast.LENGTH_LONG).show();
    }

}
