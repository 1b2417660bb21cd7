/*
 * Activity that hosts CustomerServicePanel in a centered window that is otherwise see-through. It
 * ties the panel's static accountService receiver to the activity lifecycle, registering it in
 * onStart and unregistering it in onDestroy. It starts F1Service in onStop and stops it in onStart
 * and onDestroy, so the service runs only while the screen is in the background. A content URI
 * returned under request code 110 is sent on through MessageDispatcher.
 */
package com.dornero.android.online.service.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.plugin.MessageDispatcher;
import com.privebex.android.payment.frame.service.F1Service;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.utils.LogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class OnlineServiceActivity extends Activity {

	private int imageRequestCode=110;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);
		// The window itself is fully transparent; the layout below supplies the dim backdrop.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		LinearLayout layout = new LinearLayout(this);
		// Integer.MIN_VALUE is 0x80000000, which as an ARGB color is black at alpha 0x80, about
		// half opacity.
		layout.setBackgroundDrawable(new ColorDrawable(Integer.MIN_VALUE));
		// Both -1 values make the layout fill the window.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		getWindow().setContentView(layout, params);
		layout.setGravity(Gravity.CENTER);
		layout.getBackground().setAlpha(255);
		layout.addView(new CustomerServicePanel(this),DrawableUtil.getPanelLayoutParams(getApplicationContext()));
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// An outside touch-down is consumed here and never reaches super.onTouchEvent; every other
		// event goes to the base class.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& isOutOfBounds(this, event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	private boolean isOutOfBounds(final Activity context,
			final MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context)
				.getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		// Slop widens the window on every side: with width 720 and slop 16, x = 737 is outside,
		// while x = 736 and x = -16 are not.
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DsStateAPI.onActionReportEvent(3015);
		Log.e("OnlineServiceActivity", "onDestroy");
		// Guarded because accountService may be null; onStart registers under the same check.
		if(CustomerServicePanel.accountService!=null){
			Log.e("OnlineServiceActivity", "download unregister");
			CustomerServicePanel.accountService.unregisterReceiver();
		}
		this.stopService(new Intent(this, F1Service.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		 Intent intent = new Intent(this, F1Service.class);
		 // The action carries this activity's class name to the service.
		 intent.setAction(this.getClass().getName());
		 this.startService(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("OnlineServiceActivity", "onStart");
		if(CustomerServicePanel.accountService!=null){
			Log.e("OnlineServiceActivity", "download register");
			CustomerServicePanel.accountService.registerReceiver();
		}
		// Coming back to the foreground stops the service started in onStop.
		this.stopService(new Intent(this, F1Service.class));
	}
	
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // Matches the value held in imageRequestCode.
            case 110:
            	Uri uri = data.getData();
                LogUtil.e("uri", uri.toString());
                ContentResolver cr = this.getContentResolver();
                try {
                    InputStream inputStream=cr.openInputStream(uri);
                    int mem=inputStream.available();
                    byte [] buffer=new byte [mem];
                    inputStream.read(buffer);
                    Message msg1=new Message();
                	msg1.what=8199;
                	msg1.arg1=65553;
                	msg1.obj=uri;
                	MessageDispatcher.getInstance().sendMessage(msg1);       	
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;


            default:
                break;
            }
        }
    }
}
