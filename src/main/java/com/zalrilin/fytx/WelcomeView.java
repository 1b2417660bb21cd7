/*
 * Splash screen that shows the logo centered on a full-screen white layout and, two seconds later,
 * opens fytx2 and closes itself.
 */
package com.zalrilin.fytx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmebex.sanguo15.R;

public class WelcomeView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		LinearLayout framelayout = new LinearLayout(this);
		framelayout.setGravity(Gravity.CENTER);
		framelayout.setLayoutParams(lp);
		framelayout.setBackgroundColor(Color.WHITE);
		ImageView view = new ImageView(this);
		view.setImageResource(R.drawable.logo);
		framelayout.addView(view);
		setContentView(framelayout);
		// The handler posts to the main thread's queue; calling finish after startActivity drops
		// the splash from the back stack, so Back does not return to it.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(WelcomeView.this, fytx2.class);
				WelcomeView.this.startActivity(intent);
				WelcomeView.this.finish();
			}
		}, 2000);
	}
}
