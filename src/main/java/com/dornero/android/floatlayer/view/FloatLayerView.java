/*
 * A full-screen transparent AbsoluteLayout that hosts one floating button, either in a small side
 * mode docked to a screen edge or in a larger normal mode. Positions come from preference keys for
 * each activity class, with config percentages as the fallback, and side mode picks its edge from
 * where that position lies. A touch on the button that moves more than 2 pixels on both axes is
 * intercepted, expands the button to normal mode and is then dragged in onTouchEvent. On release,
 * snapToEdge animates the button to the nearest edge and saves the spot, and SnapAnimationListener
 * then queues message 205 so HideHandler shrinks it back three seconds later.
 */
package com.dornero.android.floatlayer.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.s1.lib.utils.DeviceInfo;
import com.dornero.android.floatlayer.config.FloatConfig;
import com.dornero.android.floatlayer.impl.FloatLayerPlugin;

public final class FloatLayerView extends AbsoluteLayout {

    /**
     * Delay before returning to side mode after dismiss. ButtonClickListener and
     * SnapAnimationListener use the same 3000 ms as a literal.
     */
    private static final int HIDE_DELAY_MS = 3000;
    /**
     * HideHandler switches to side mode on this code. Other classes send the literal 205, so the
     * two values must stay equal.
     */
    private static final int MSG_HIDE = 205;

    /**
     * Preference file float_layer. It holds drag_x_ and drag_y_ keys suffixed with the activity
     * class name, so each activity class remembers its own position.
     */
    SharedPreferences prefs;
    /**
     * The button currently on screen. Every layout method replaces it, and touch hit tests and
     * snapToEdge read its on-screen location.
     */
    Button button;
    /**
     * Holds the button's frame. dragView moves it by calling layout directly, and
     * SnapAnimationListener sets its final bounds.
     */
    RelativeLayout container;
    private Activity activity;
    private FloatLayerPlugin plugin;
    private FloatConfig config;
    private OnCloseListener closeListener;
    private Drawable normalDrawable;
    /** 当前浮层大小（普通模式与侧边栏模式大小不同） */
    int currentSize;
    /**
     * normalSize and sideSize are 48 dp and 40 dp converted in init. currentSize takes one of
     * them, depending on which layout last ran.
     */
    private int normalSize;
    private int sideSize;
    /**
     * Screen size in pixels, read once in init and not updated afterwards. It drives the clamping,
     * the default position and the choice of edge.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Ids that tell the modes apart. ButtonClickListener compares against the two button ids.
     */
    private static int ID_NORMAL_CONTAINER = 201;
    private static int ID_SIDE_CONTAINER = 202;
    static int ID_NORMAL_BUTTON = 203;
    static int ID_SIDE_BUTTON = 204;

    /** 侧边栏方向：1，左边；2，右边；3，顶边；4，底边 */
    private int side = 1;
    /** 是否处于侧边栏（缩边）模式 */
    private boolean sideMode = true;
    /** 按钮点击监听器 */
    OnClickListener clickListener = new ButtonClickListener(this);
    /** 缩到边上定时处理器 */
    Handler handler = new HideHandler(this, Looper.getMainLooper());
    /** 最后一次触碰事件X轴位置 */
    private float lastRawX = 0.0F;
    /** 最后一次触碰事件Y轴位置 */
    private float lastRawY = 0.0F;
    /** 是否正在拖动 */
    private boolean dragging = false;
    /**
     * Raw screen position of the last ACTION_DOWN inside the button. Both the interception
     * threshold and the snap check on release measure from it.
     */
    private float touchDownRawX;
    private float touchDownRawY;
    /**
     * System touch slop in pixels. It is used only on release, where half of it decides whether a
     * drag went far enough to snap.
     */
    private int touchSlop;

    private FloatLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private FloatLayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The context must be an Activity: it is cast here and later used for preferences, the window
     * service and view creation. Config must be set before init, because layoutSide reads its
     * percentages.
     */
    public FloatLayerView(Context context, FloatConfig config) {
        super(context);
        this.activity = (Activity) context;
        this.config = config;
        this.setId(100);
        init();
    }

    /**
     * Order matters here: plugin, prefs and screen size must all exist before layoutSide reads
     * stored positions, computes defaults and loads drawables.
     */
    private void init() {
        plugin = FloatLayerPlugin.getInstance();

        prefs = activity.getSharedPreferences("float_layer", Context.MODE_PRIVATE);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        //将dp转换为与之相等的像素
        normalSize = DeviceInfo.dipToPx(activity, 48.0F);
        sideSize = DeviceInfo.dipToPx(activity, 40.0F);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Display width and height at construction time, in pixels.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // 视图填充满全屏
        this.setLayoutParams(new AbsoluteLayout.LayoutParams(screenWidth, screenHeight, 0, 0));
        // Fully transparent, so only the button is visible.
        this.setBackgroundColor(Color.parseColor("#00000000"));

        normalDrawable = plugin.getDrawable("dgc_float_view_normal.png");

        // Starts in side mode, which matches the initial value sideMode = true.
        layoutSide();
    }

    private void refreshNormalDrawable() {
        normalDrawable = plugin.getDrawable("dgc_float_view_normal.png");
    }

    /**
     * 设置浮层点击事件监听器
     *
     * @param listener 监听器
     */
    public final void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * 通知监听器，并在延时后缩回侧边
     */
    public final void dismiss() {
        // With no listener set, dismiss does nothing at all, and that includes not scheduling the
        // return to side mode.
        if (closeListener != null) {
            closeListener.onClose();
            // Removing any pending 205 first restarts the three-second countdown instead of
            // queuing a second message.
            this.handler.removeMessages(MSG_HIDE);
            this.handler.sendEmptyMessageDelayed(MSG_HIDE, HIDE_DELAY_MS);
        }
    }

    /**
     * Builds the normal-mode container: the button at normal size, centred in a RelativeLayout,
     * placed at the stored or configured position and clamped so it lies fully on screen.
     */
    private void layoutNormal() {
        this.currentSize = normalSize;
        container = new RelativeLayout(activity);
        container.setId(ID_NORMAL_CONTAINER);

        // button容器
        FrameLayout buttonContainer = new FrameLayout(activity);

        // button
        button = new Button(activity);
        button.setBackgroundDrawable(normalDrawable);
        button.setId(ID_NORMAL_BUTTON);
        button.setOnClickListener(clickListener);

        FrameLayout.LayoutParams btnLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        buttonContainer.addView(button, btnLp);

        // 添加button容器到视图
        RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(currentSize, currentSize);
        containerLp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        container.addView(buttonContainer, containerLp);

        // 配置位置坐标: 优先使用用户拖动的坐标（作用范围当前包名activity），没有用户拖动过，则使用配置坐标
        int x, y;
        // A stored drag position takes priority. Without one, config percentages are used, e.g.
        // percentY 50 on a 1920-pixel-tall screen gives y = 960.
        x = prefs.getInt("drag_x_" + activity.getClass().getName(), config.getPercentX() * screenWidth / 100);
        y = prefs.getInt("drag_y_" + activity.getClass().getName(), config.getPercentY() * screenHeight / 100);
        // Clamp so the whole button stays on screen. With screenWidth 1080 and currentSize 96, x =
        // 1000 becomes 984 and x = -20 becomes 0.
        x = x < 0 ? 0 : x;
        if (x > screenWidth - currentSize) {
            x = screenWidth - currentSize;
        }
        y = y < 0 ? 0 : y;
        if (y > screenHeight - currentSize) {
            y = screenHeight - currentSize;
        }
        // Width is WRAP_CONTENT and height is currentSize, at absolute x, y inside this
        // full-screen layout.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, currentSize, x, y);
        this.addView(container, lp);
    }

    /**
     * Builds side mode. It picks the edge nearest the stored or configured position, pins the
     * button against that edge with the other coordinate clamped, and gives it the matching edge
     * image.
     */
    private void layoutSide() {
        this.currentSize = sideSize;
        container = new RelativeLayout(activity);
        container.setId(ID_SIDE_CONTAINER);

        // button容器
        FrameLayout buttonContainer = new FrameLayout(activity);

        // 配置位置坐标: 优先使用用户拖动的坐标（作用范围当前包名activity），没有用户拖动过，则使用配置坐标
        int x, y;
        x = prefs.getInt("drag_x_" + activity.getClass().getName(), config.getPercentX() * screenWidth / 100);
        y = prefs.getInt("drag_y_" + activity.getClass().getName(), config.getPercentY() * screenHeight / 100);

        // 根据坐标计算吸附的边
        if (x > screenWidth / 2 - currentSize / 2) {
            if ((screenHeight - y) * screenWidth > screenHeight * x) {
                side = 3;
            } else if (y * screenWidth > screenHeight * x) {
                side = 4;
            } else {
                side = 2;
            }
        } else {
            // In the left half the rule compares y/H and 1 - y/H against x/W. For instance x 100,
            // y 960: 960*1080 = 1,036,800 is not below 1920*100 = 192,000, and neither is
            // (1920-960)*1080, so the edge is left (1).
            if (y * screenWidth < screenHeight * x) {
                side = 3;
            } else if ((screenHeight - y) * screenWidth < screenHeight * x) {
                side = 4;
            } else {
                side = 1;
            }
        }

        Drawable drawable = null;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The branches above always set side to 1 through 4. Left and right pin x and clamp y,
        // while top and bottom pin y and clamp x.
        switch (side) {
            case 1:
                y = y < 0 ? 0 : y;
                if (y > screenHeight - currentSize) {
                    y = screenHeight - currentSize;
                }
                drawable = FloatLayerPlugin.getInstance().getDrawable("left.png");
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                x = 0;
                break;
            case 2:
                // Right edge: x = screenWidth - currentSize, so the button's right side touches
                // the screen edge, e.g. 1080 - 80 = 1000.
                x = screenWidth - currentSize;
                y = y < 0 ? 0 : y;
                if (y > screenHeight - currentSize) {
                    y = screenHeight - currentSize;
                }
                drawable = FloatLayerPlugin.getInstance().getDrawable("right.png");
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                break;
            case 3:
                x = x < 0 ? 0 : x;
                x = x > screenWidth - currentSize ? screenWidth - currentSize : x;
                drawable = FloatLayerPlugin.getInstance().getDrawable("top.png");
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                y = 0;
                break;
            case 4:
                y = screenHeight - currentSize;
                x = x < 0 ? 0 : x;
                x = x > screenWidth - currentSize ? screenWidth - currentSize : x;
                drawable = FloatLayerPlugin.getInstance().getDrawable("bottom.png");
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
            default:
                break;
        }

        // button
        button = new Button(activity);
        // The image depends on the chosen edge (left, right, top or bottom). The size is
        // currentSize in both dimensions.
        button.setBackgroundDrawable(drawable);
        button.setId(ID_SIDE_BUTTON);
        button.setOnClickListener(clickListener);

        FrameLayout.LayoutParams btnLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        buttonContainer.addView(button, btnLp);

        // 添加button容器到视图
        RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(currentSize, currentSize);
        containerLp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        container.addView(buttonContainer, containerLp);

        // Same placement as normal mode, but at side size and at the edge-pinned coordinates.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, currentSize, x, y);
        this.addView(container, lp);
    }

    /**
     * Rebuilds the layer from scratch. removeAllViews drops the old container and button. mini =
     * true rebuilds side mode through layoutSide. false rebuilds normal mode at the stored or
     * configured position, so an expanded button reappears wherever it was last saved.
     */
    void switchMode(boolean mini) {
        this.removeAllViews();
        if (mini) {
            sideMode = true;
            layoutSide();
        } else {
            sideMode = false;

            // currentSize has to be set before clamping so the bounds use the normal size. For
            // example, with screenHeight 1920 and normal size 96, a stored y of 1900 becomes 1824.
            this.currentSize = normalSize;
            container = new RelativeLayout(activity);
            container.setId(ID_NORMAL_CONTAINER);

            // button容器
            FrameLayout buttonContainer = new FrameLayout(activity);

            // button
            button = new Button(activity);
            button.setBackgroundDrawable(normalDrawable);
            button.setId(ID_NORMAL_BUTTON);
            button.setOnClickListener(clickListener);

            FrameLayout.LayoutParams btnLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            buttonContainer.addView(button, btnLp);

            // 添加button容器到视图
            RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(currentSize, currentSize);
            containerLp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            container.addView(buttonContainer, containerLp);

            // 配置位置坐标: 优先使用用户拖动的坐标（作用范围当前包名activity），没有用户拖动过，则使用配置坐标
            int x, y;
            // Stored values here are usually the edge points written by snapToEdge. After clamping
            // to the larger normal size, the button stays against that edge.
            x = prefs.getInt("drag_x_" + activity.getClass().getName(), config.getPercentX() * screenWidth / 100);
            y = prefs.getInt("drag_y_" + activity.getClass().getName(), config.getPercentY() * screenHeight / 100);
            x = x < 0 ? 0 : x;
            if (x > screenWidth - currentSize) {
                x = screenWidth - currentSize;
            }
            y = y < 0 ? 0 : y;
            if (y > screenHeight - currentSize) {
                y = screenHeight - currentSize;
            }

            AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, currentSize, x, y);
            this.addView(container, lp);
        }
    }

    /**
     * 拦截移动事件
     * 直接返回True表示拦截后续事件。
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Hit rectangle built from the button's screen location and currentSize. It is compared
        // with ev.getX/getY, which are relative to this view.
        int[] location = new int[2];
        button.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + currentSize, location[1] + currentSize);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // Touches outside the button rectangle always return false and are left to the children.
        if (rect.contains(x, y)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    System.out.println("onInterceptTouchEvent  ACTION_DOWN");
                    // Record where the press started. The move threshold below and the release
                    // check in onTouchEvent both measure from here.
                    touchDownRawX = ev.getRawX();
                    touchDownRawY = ev.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    System.out.println("onInterceptTouchEvent  ACTION_MOVE");
                    float rawX = ev.getRawX();
                    float rawY = ev.getRawY();
                    System.out.println("minDeltaX：" + touchSlop + ",x:" + Math.abs(rawX - touchDownRawX) + ", Y:" + Math.abs(rawY - touchDownRawY));
                    // Interception needs more than 2 pixels of movement on both axes at once. A
                    // horizontal move of 50 pixels with 1 pixel vertical is not intercepted.
                    if (Math.abs(rawX - touchDownRawX) > 2 && Math.abs(rawY - touchDownRawY) > 2) {
                        // Starting lastRaw at the current point makes the first dragView step
                        // measure from here rather than from zero.
                        this.lastRawX = rawX;
                        this.lastRawY = rawY;
                        dragging = true;
                        // A drag that starts in side mode first rebuilds the button at normal
                        // size, at its stored position.
                        if (sideMode) {
                            switchMode(false);
                        }
                        // Returning true sends the rest of the gesture to onTouchEvent, and the
                        // child receives a cancel.
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    System.out.println("onInterceptTouchEvent  ACTION_UP");
                    break;

                default:
                    break;
            }
        }
        return false;
    }

    /**
     * 处理移动事件。在UI线程中回调。
     *
     * @param event
     * @return 如果不处理该事件，则直接返回false。
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        // Any event with more than one pointer returns false before the dragging state is looked
        // at.
        if (event.getPointerCount() > 1) {//多点触摸
            return false;
        }
        System.out.println("onTouchEvent" + event.getAction());

        // Handled as a drag only after interception has set dragging and when config allows
        // dragging. A null config is treated as not draggable.
        if (dragging && config != null && config.isDraggable()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    System.out.println("onTouchEvent  ACTION_DOWN");
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    // Cancel any pending return to side mode while the finger is down.
                    this.handler.removeMessages(MSG_HIDE);
                    break;

                case MotionEvent.ACTION_MOVE:
                    System.out.println("onTouchEvent  ACTION_MOVE");
                    dragView(event);
                    break;

                case MotionEvent.ACTION_UP:
                    // Drag state is reset before deciding whether to snap, so the next gesture
                    // starts fresh.
                    dragging = false;
                    System.out.println("onTouchEvent  ACTION_UP");
                    lastRawX = 0.0F;
                    lastRawY = 0.0F;
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    System.out.println("action up：,x:" + Math.abs(rawX - touchDownRawX) + ", Y:" + Math.abs(rawY - touchDownRawY));

                    // Snap only if the release is more than half the touch slop from the down
                    // point on either axis. With a slop of 16, a 9-pixel horizontal move snaps and
                    // an 8-pixel one does not.
                    if (Math.abs(rawX - touchDownRawX) > touchSlop / 2 || Math.abs(rawY - touchDownRawY) > touchSlop / 2) {
                        snapToEdge();
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    this.dragging = false;
                    lastRawX = 0.0F;
                    lastRawY = 0.0F;
                    break;

                default:
                    break;
            }
            // Every event handled during a drag is reported as consumed.
            consumed = true;
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            snapToEdge();
        }

        return consumed;
    }

    /**
     * Finds the nearest edge from the button's current screen position and animates the container
     * to it along one axis. In side mode it updates the edge image, saves the end point as this
     * activity class's drag position, and leaves final placement to SnapAnimationListener.
     */
    private void snapToEdge() {
        /***** 吸边动画 *****/
        int currentSide = computeSide();
        TranslateAnimation animation = null;
        // 水平和竖向移动距离
        int dx = 0;
        int dy = 0;
        // 最后吸边完成后停靠位置
        int endX = 0;
        int endY = 0;
        int[] location = new int[2];
        button.getLocationOnScreen(location);
        switch (currentSide) {
            case 1: //left
                endX = 0;
                endY = location[1];
                // The translation is relative to the current left, so dx = -left lands the
                // container at x = 0. A left of 300 gives dx = -300.
                dx = -container.getLeft();
                animation = new TranslateAnimation(0.0F, dx, 0.0F, 0.0F);
                break;
            case 2: //right
                endX = screenWidth - currentSize;
                endY = location[1];
                // The distance from the current left to screenWidth - currentSize. With 1080, 96
                // and a left of 600, that is 384.
                dx = screenWidth - currentSize - container.getLeft();
                animation = new TranslateAnimation(0.0F, dx, 0.0F, 0.0F);
                break;
            case 3: //top
                endX = location[0];
                endY = 0;
                // Top and bottom move only vertically. The other coordinate is kept from the
                // button's screen location.
                dy = -container.getTop();
                animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, dy);
                break;
            case 4: //bottom
                endX = location[0];
                endY = screenHeight - currentSize;
                dy = screenHeight - currentSize - container.getTop();
                animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, dy);
                break;
            default:
                break;
        }

        // Only side mode shows an image for each edge, so the drawable is replaced only there and
        // only when the edge changed.
        if (sideMode && currentSide != side) {
            side = currentSide;
            Drawable drawable = null;
            switch (side) {
                case 1: //left
                    drawable = FloatLayerPlugin.getInstance().getDrawable("left.png");
                    break;
                case 2: //right
                    drawable = FloatLayerPlugin.getInstance().getDrawable("right.png");
                    break;
                case 3: //top
                    drawable = FloatLayerPlugin.getInstance().getDrawable("top.png");
                    break;
                case 4: //bottom
                    drawable = FloatLayerPlugin.getInstance().getDrawable("bottom.png");
                    break;
                default:
                    break;
            }
            button.setBackgroundDrawable(drawable);
        }

        // 记录停靠位置
        SharedPreferences.Editor prefsEdit = prefs.edit();
        prefsEdit.putInt("drag_x_" + activity.getClass().getName(), endX);
        prefsEdit.putInt("drag_y_" + activity.getClass().getName(), endY);
        // commit writes synchronously, so the position is stored before the animation starts. The
        // next switchMode or layoutSide reads it back.
        prefsEdit.commit();

        // 动画结束后将浮层定位到停靠位置
        animation.setAnimationListener(new SnapAnimationListener(this, endX, endY));
        // Duration in ms is half the travel distance. Only one of dx and dy is nonzero, so a
        // 300-pixel move lasts 150 ms.
        animation.setDuration(Math.abs((dx + dy) / 2));
        container.startAnimation(animation);
    }

    /**
     * 根据button位置，计算侧边栏位置
     *
     * @return 1，左边；2，右边；3，顶边；4，底边
     */
    private int computeSide() {
        int[] location = new int[2];
        button.getLocationOnScreen(location);
        // Same nearest-edge rule as layoutSide, applied to the button's live screen position. The
        // side with the smaller normalized distance wins, and ties fall through to the left or
        // right edge.
        if (location[0] > (screenWidth / 2) - currentSize / 2) {
            if ((screenHeight - location[1]) * screenWidth > screenHeight * location[0]) {
                return 3;
            } else if (location[1] * screenWidth > screenHeight * location[0]) {
                return 4;
            } else {
                // 否则吸附在右边
                return 2;
            }
        } else {
            if (location[1] * screenWidth < screenHeight * location[0]) {
                return 3;
            } else if ((screenHeight - location[1]) * screenWidth < screenHeight * location[0]) {
                return 4;
            } else {
                // 否则吸附在左边
                return 1;
            }

        }
    }

    /**
     * 根据给定坐标，计算侧边栏位置
     *
     * @return 1，左边；2，右边；3，顶边；4，底边
     */
    private int computeSideAt(int x, int y) {
        // Same rule as computeSide, applied to a given point instead of the button's location.
        if (x > (screenWidth / 2) - currentSize / 2) {
            if ((screenHeight - y) * screenWidth > screenHeight * x) {
                return 3;
            } else if (y * screenWidth > screenHeight * x) {
                return 4;
            } else {
                return 2;
            }
        } else {
            if (y * screenWidth < screenHeight * x) {
                return 3;
            } else if ((screenHeight - y) * screenWidth < screenHeight * x) {
                return 4;
            } else {
                return 1;
            }
        }
    }

    /**
     * 拖动浮层
     *
     * @param event 触碰事件
     */
    private void dragView(MotionEvent event) {
        // 移动的x和y距离
        int dX = (int) (event.getRawX() - lastRawX);
        // Deltas are measured from the last handled event, not from the down point, so each call
        // applies only the new movement.
        int dY = (int) (event.getRawY() - lastRawY);

        // 处理边界
        int l = container.getLeft() + dX;
        int r = container.getRight() + dX;
        int t = container.getTop() + dY;
        int b = container.getBottom() + dY;
        // Clamp keeps the whole container on screen. With screenWidth 1080 and size 96, r = 1100
        // becomes 1080 and l becomes 984.
        if (r > screenWidth) {
            r = screenWidth;
            l = r - currentSize;
        }
        if (l < 0) {
            l = 0;
            r = currentSize;
        }
        if (t < 0) {
            t = 0;
            b = currentSize;
        }
        if (b > screenHeight) {
            b = screenHeight;
            t = b - currentSize;
        }
        // Repositions the container by calling layout directly, without updating its
        // AbsoluteLayout params.
        container.layout(l, t, r, b);
        container.postInvalidate();
        // This event becomes the base for the next move.
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
    }

    /**
     * Callback fired by dismiss. FloatLayerManager.attach installs a CloseListener here.
     */
    public static interface OnCloseListener {

        void onClose();
    }
}
