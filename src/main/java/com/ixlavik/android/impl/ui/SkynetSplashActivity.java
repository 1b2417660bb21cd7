/*
 * Chooses and shows the launch screen based on the "pay" value in SdkSettings, read after
 * SdkConfig is loaded. For "cm" and "cu" it loads a carrier activity class by name, starts it in a
 * new task and finishes. For "ct" and "baidu_dk" it puts one full-screen ImageView inside a
 * ViewAnimator and hands that image and this activity to CtSplashTask or BaiduSplashTask. For any
 * other value it goes straight to the game activity through startGameAndFinish.
 */
package com.ixlavik.android.impl.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.ixlavik.lib.config.SdkConfig;
import com.ixlavik.lib.internal.SdkSettings;

public class SkynetSplashActivity extends Activity {

    /**
     * Assigned only in the "ct" and "baidu_dk" branches, so it stays null for the other operators.
     */
    ViewAnimator splashAnimator;
    /**
     * Created once per activity instance, holding a reference to this activity.
     */
    Runnable finishRunnable = new SplashFinishRunnable(this);

    static {
        // Runs once, when the class is first loaded, before any onCreate; SdkConfig.load below
        // then runs on every creation.
        SdkConfig.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkConfig.load();
        final SdkSettings sdkSettings = SdkSettings.get(this);
        //默认运营商
        String operator = sdkSettings.getString("pay");
        // Operator names are matched case-insensitively, so "CM" and "cm" take the same branch.
        if (operator.equalsIgnoreCase("cm")){
            //中国移动闪屏
            Class<?> clazz = null;
            // The ui package is tried first and the api package second; only if both lookups fail
            // does onCreate abort with a RuntimeException.
            try{
                clazz = Class.forName("cn.cmgame.billing.ui.GameOpenActivity");
            }catch(Exception e){
                try{
                    clazz = Class.forName("cn.cmgame.billing.api.GameOpenActivity");
                }catch(ClassNotFoundException ne){
                    throw new RuntimeException("cm jar not found");
                }
            }
            Intent intent = new Intent(this, clazz);
            // The flag starts the carrier screen in a new task, and finish() keeps this splash out
            // of the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            this.finish();
        }else if(operator.equalsIgnoreCase("ct")){
            /** 电信闪屏 */
            splashAnimator = new ViewAnimator(this);
            setContentView(splashAnimator, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            splashAnimator.setInAnimation(AnimationUtils.loadAnimation(this,
                    android.R.anim.slide_in_left));
            splashAnimator.setOutAnimation(AnimationUtils.loadAnimation(this,
                    android.R.anim.slide_out_right));
            // With this set, the single image slides in on first display as well, not only on
            // later view changes.
            splashAnimator.setAnimateFirstView(true);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            splashAnimator.addView(image, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            // The task receives the image view, which is the animator's only child, together with
            // this activity.
            new CtSplashTask(this, image).start();
        }else if(operator.equalsIgnoreCase("baidu_dk")){
            /** 百度dk闪屏 */
            splashAnimator = new ViewAnimator(this);
            setContentView(splashAnimator, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            splashAnimator.setInAnimation(AnimationUtils.loadAnimation(this,
                    android.R.anim.slide_in_left));
            splashAnimator.setOutAnimation(AnimationUtils.loadAnimation(this,
                    android.R.anim.slide_out_right));
            splashAnimator.setAnimateFirstView(true);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            splashAnimator.addView(image, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            new BaiduSplashTask(this, image).start();
        }else if(operator.equalsIgnoreCase("cu")){
            //中国联通闪屏
            Class<?> clazz = null;
            // If the class cannot be loaded, a RuntimeException stops the activity from being
            // created.
            try{
                clazz = Class.forName("com.unicom.dcLoader.welcomeview");
            }catch(Exception e){
                try{
                    clazz = Class.forName("com.unicom.dcLoader.welcomeview");
                }catch(ClassNotFoundException ne){
                    throw new RuntimeException("cu jar not found");
                }
            }
            Intent intent = new Intent(this, clazz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            this.finish();
        }else{
            // Unrecognised operator values land here and launch the game with no splash.
            startGameAndFinish();
        }
    }

    /**
     * Looks up the "g_class_name" string by name and, if getIdentifier returns 0, reads the id
     * from the generated R$string class by reflection. The string's value is used as the class
     * name of the activity to start inside this package. Any failure, whether a missing resource,
     * field or activity, is printed and rethrown as a RuntimeException.
     */
    final void startGameAndFinish(){
        try {
            int resId = this.getResources().getIdentifier("g_class_name", "string", this.getPackageName());
            if (resId == 0) {
                resId = Class.forName(this.getPackageName() + ".R$string").getField("g_class_name").getInt(null);
            }
            Intent intent = new Intent();
            ComponentName comp = new ComponentName(this.getPackageName(),
                    this.getString(resId));
            intent.setComponent(comp);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            this.finish();
        } catch (Throwable t) {
            t.printStackTrace();
            throw new RuntimeException("does your package include file res/values/g_strings.xml?");
        }
    }

}
