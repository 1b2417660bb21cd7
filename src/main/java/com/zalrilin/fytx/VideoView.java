/*
 * Plays a full-screen video over the game by adding a VideoPlayer and an inflated skip-button
 * layout to the activity's decor view, then notifies Lua through a native callback when playback
 * ends. playVideo posts to the UI thread, where the shared instance from getInstance builds both
 * views and registers itself as the player's finish and click listener. Taps on the video toggle a
 * fading skip button; pressing it for a file whose name contains "story.mp4" ends playback early
 * through the same onVideoFinish path. onVideoFinish removes the views on the UI thread and runs
 * the Lua handler on the GL thread.
 */
package com.zalrilin.fytx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.pelmebex.sanguo15.R;

public class VideoView implements VideoPlayer.OnFinishListener, VideoPlayer.OnClickViewListener {

    private final static String TAG = "VideoView";
    /**
     * Read once when the class initialises, so it keeps whichever activity was set at that moment.
     */
    private static GameActivityBase instance = GameActivityBase.instance;
    private static VideoView videoView = null;
    VideoPlayer videoPlayer;
    ViewGroup group;


    /**
     * Lua handler for the end of playback; 0 skips the callback.
     */
    int luaOnFinishCallback;

    /**
     * Static, so it refers to the layout from the latest showVideo call.
     */
    private static View layout_2;
    private ImageButton skip_btn;
    /**
     * True while the skip button is faded out; it flips only when an animation ends.
     */
    private boolean is_hidden_btn = false;


    /**
     * Lazily creates one shared instance; playVideo calls this from the UI thread.
     */
    public static VideoView getInstance() {
        if (videoView == null) {
            videoView = new VideoView();

        }
        return videoView;
    }

    /**
     * Stops the player on the calling thread, removes both views on the UI thread and, if a
     * handler is set, calls it on the GL thread; this runs both at the natural end and when the
     * skip button is pressed.
     */
    @Override
    public void onVideoFinish() {
        videoPlayer.stop();
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                group.removeView(videoPlayer);
                group.removeView(layout_2);


            }

        });
        if (luaOnFinishCallback != 0) {
            instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    doLuaFinishCallback(luaOnFinishCallback);
                }
            });
        }

    }

    public void setLuaOnFinishCallback(int callback) {
        this.luaOnFinishCallback = callback;
    }

    /**
     * Each call builds a new player and a new layout and replaces the fields, so onVideoFinish
     * removes only the latest pair.
     */
    public void showVideo(String name, int luaCallback, int pathType) {

        setLuaOnFinishCallback(luaCallback);

        videoPlayer = new VideoPlayer(instance);
        videoPlayer.setOnFinishListener(this);
        videoPlayer.setOnClickViewListener(this);
        group = (ViewGroup) instance.getWindow()
                .getDecorView();

        videoPlayer.setVideoFileName(name, pathType);
        // The player is added before the skip layout, so the layout sits above it in the decor
        // view.
        group.addView(videoPlayer);
        videoPlayer.setZOrderMediaOverlay(true);


        LayoutInflater layoutinflater = (LayoutInflater) GameActivityBase
                .getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        layout_2 = layoutinflater.inflate(R.layout.video, null);
        group.addView(layout_2);
        createFadeBtn();

    }

    /**
     * Scales the icon drawable to standard_width, which is width / 4.5; on a 1080 px wide screen
     * that is 240 px, so a 96 px icon gets a scale of 2.5.
     */
    private void createFadeBtn() {

        ImageButton skipbtn = (ImageButton) layout_2.findViewById(R.id.skipButton);
        skip_btn = skipbtn;

        int width = instance.getWindowManager().getDefaultDisplay().getWidth();
        int height = instance.getWindowManager().getDefaultDisplay().getHeight();
        Drawable dra = instance.getResources().getDrawable(R.drawable.icon);
        float standard_width = width / 4.5f;
        Matrix matrix = new Matrix();
        float scale = standard_width / dra.getIntrinsicWidth();
        matrix.postScale(scale, scale);
        // Translucent drawables are rendered into ARGB_4444 and opaque ones into RGB_565 before
        // scaling.
        Bitmap old_bitmap = Bitmap.createBitmap(dra.getIntrinsicWidth(), dra.getIntrinsicHeight(), dra.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(old_bitmap);
        dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
        dra.draw(canvas);
        Bitmap newbmp = Bitmap.createBitmap(old_bitmap, 0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight(), matrix, true);


        skipbtn.setBackgroundDrawable(new BitmapDrawable(newbmp));
        skipbtn.setOnClickListener(listener);

        //设置按钮最终透明度和位置
        System.out.println("width: " + width + "height: " + height);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) skipbtn.getLayoutParams();
        // Integer margins place the button at 5/6 of the width and 1/16 of the height, for example
        // 900 and 120 on a 1080 by 1920 screen; the cast requires a LinearLayout parent in
        // R.layout.video.
        params.setMargins(width * 5 / 6 , height * 1 / 16, 0, 0);
        skipbtn.setLayoutParams(params);

        // A zero-length fade with fill-after hides the button at once while keeping it in the
        // layout, and is_hidden_btn records that state.
        AlphaAnimation action = new AlphaAnimation(1.0f, 0.0f);
        action.setDuration(0);
        action.setFillAfter(true);
        skipbtn.startAnimation(action);
        is_hidden_btn = true;


    }

    /**
     * Fades in over 500 ms; when that ends, it marks the button shown and starts a 500 ms fade-out
     * after a 2000 ms delay, so the button stays fully visible for 2 s before fading again.
     */
    private void fadeInBtn() {
        AlphaAnimation action = new AlphaAnimation(0.0f, 1.0f);
        action.setDuration(500);
        action.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                is_hidden_btn = false;
                AlphaAnimation action = new AlphaAnimation(1.0f, 0.0f);
                action.setDuration(500);
                action.setStartOffset(2000);
                action.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation arg0) {
                    }

                    public void onAnimationRepeat(Animation arg0) {
                    }

                    public void onAnimationEnd(Animation arg0) {
                        is_hidden_btn = true;
                    }


                });
                action.setFillAfter(true);
                skip_btn.startAnimation(action);
            }
        });
        action.setFillAfter(true);
        skip_btn.startAnimation(action);
    }

    /**
     * Hides the button over 500 ms and marks it hidden when the fade ends.
     */
    private void fadeOutBtn() {
        AlphaAnimation action = new AlphaAnimation(1.0f, 0.0f);
        action.setDuration(500);
        action.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                is_hidden_btn = true;
            }


        });
        action.setFillAfter(true);
        skip_btn.startAnimation(action);
    }


    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View view) {

            // Skipping works only when the file name contains "story.mp4"; for other videos the
            // button does nothing.
            if (-1 != videoPlayer.getVideoFileName().indexOf("story.mp4")) {
                ImageButton button = (ImageButton) view;

                System.out.println("Android listener");
                // The tag comes from the layout; a missing tag becomes the string "null" and makes
                // parseInt throw NumberFormatException.
                int tag = Integer.parseInt(String.valueOf(button.getTag()));
                switch (tag) {

                    case 1:
                        //跳过开场动画
                        System.out.println("Android listener->skipbutton");
                        onVideoFinish();//接口模拟播放完毕

                        break;

                    default:
                        break;
                }
            }

        }
    };


    /**
     * Does nothing when the activity captured at class load was null.
     */
    public static void playVideo(final String name, final int luaCallback, final int pathType) {

        if (instance != null) {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoView.getInstance().showVideo(name, luaCallback, pathType);
                }
            });
        }

    }

    /**
     * Click callback from VideoPlayer. The flag picks fade in or fade out, and because it changes
     * only when an animation ends, a tap during a fade starts the same direction again.
     */
    @Override
    public void onClick() {
        if (is_hidden_btn) fadeInBtn();
        else fadeOutBtn();

    }


    /**
     * Implemented natively; called only from the GL thread in onVideoFinish.
     */
    public native void doLuaFinishCallback(int luaCallback);

}
