package com.s1.lib.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.s1.lib.internal.LoginContext;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 所有插件的基类。插件由 {@link PluginManager} 创建，第一次取用时以应用的 Context
 * 调用一次 {@link #onInitialize(Context)}。
 */
public abstract class Plugin implements PluginInterface {

    private static final String TAG = "Plugin";

    /** 主线程 Handler，所有插件共用 */
    protected static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private Context applicationContext;

    private boolean initialized;

    /** 插件自己的消息 Handler（主线程），收到的消息交给 {@link #handlePluginMessage(Message)} */
    private final Handler pluginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handlePluginMessage(msg);
        }
    };

    private ProgressDialog loadingBar;

    /**
     * 插件初始化，只调用一次
     *
     * @param appContext 应用的 Context
     */
    protected abstract void onInitialize(Context appContext);

    /** 由 PluginManager 调用：记下应用的 Context 并初始化一次 */
    final synchronized void initialize(Context appContext) {
        // Checked under the lock, so concurrent first uses run onInitialize once. The flag is set
        // first, so an onInitialize that throws is not retried.
        if (initialized) {
            return;
        }
        initialized = true;
        // attach runs first so that onInitialize and getApplicationContext see the stored context.
        attach(appContext);
        onInitialize(getApplicationContext());
    }

    /** 由 PluginManager 调用：只记下应用的 Context，不初始化 */
    final void attach(Context appContext) {
        // Only the first non-null context is kept. Later calls change nothing.
        if (applicationContext == null && appContext != null) {
            applicationContext = appContext.getApplicationContext() != null
                    ? appContext.getApplicationContext() : appContext;
        }
    }

    final boolean isInitialized() {
        return initialized;
    }

    /**
     * 应用的 Context；不经 PluginManager 创建的插件（如用户模块）用 SkynetCache 中的。
     */
    public Context getApplicationContext() {
        // Still null when SkynetCache has not been created yet.
        if (applicationContext == null && SkynetCache.get() != null) {
            return SkynetCache.get().getApplicationContext();
        }
        return applicationContext;
    }

    /**
     * 插件的资源管理器，默认为 SDK 的公共资源 {@link LoginContext#of(Context)}；
     * 有自己资源的插件覆盖它。
     */
    public LoginContext getResourceManager() {
        // With no context anywhere and no shared instance built, this is null, and getString,
        // getDrawable and getColor throw NullPointerException.
        return LoginContext.of(getApplicationContext());
    }

    public String getString(String name) {
        return getResourceManager().getString(name);
    }

    public Drawable getDrawable(String name) {
        return getResourceManager().getDrawable(name);
    }

    public int getColor(String name) {
        return getResourceManager().getColor(name);
    }

    /** 在主线程显示一个短提示 */
    public void makeToast(final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                // The Context is read when the Runnable runs, not when it is posted.
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 在主线程执行 */
    public void post(Runnable r) {
        sMainHandler.post(r);
    }

    public Handler getPluginHandler() {
        return pluginHandler;
    }

    /**
     * 处理经 {@link #getPluginHandler()} 收到的消息（如 MessageDispatcher 转来的事件），
     * 默认不处理。
     */
    public void handlePluginMessage(Message msg) {
    }

    /** 在主线程显示等待框（不可取消），已显示时不再显示 */
    public void showLoadingBar(final Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                // loadingBar is only touched inside Runnables posted to the main thread, so it
                // needs no lock.
                if (loadingBar != null && loadingBar.isShowing()) {
                    return;
                }
                // Skipped for a null or finishing Activity, since a dialog cannot be shown on a
                // finishing window.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                loadingBar = new ProgressDialog(activity);
                loadingBar.setCancelable(false);
                loadingBar.show();
            }
        });
    }

    /** 在主线程关闭等待框 */
    public void closeLoadingBar() {
        post(new Runnable() {
            @Override
            public void run() {
                if (loadingBar != null) {
                    try {
                        // dismiss can throw once the Activity's window is gone. The reference is
                        // cleared either way.
                        loadingBar.dismiss();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "closeLoadingBar", e);
                    }
                    loadingBar = null;
                }
            }
        });
    }

    /**
     * 按方法名和参数类型调用本插件的公有方法（静态方法也可）。
     *
     * @throws RuntimeException 没有该方法，或方法抛出异常
     */
    @Override
    public Object invoke(String method, Class<?>[] types, Object[] args) {
        try {
            // getMethod finds public methods only, inherited ones included. types must match the
            // declared types exactly, e.g. int.class, not Integer.class.
            Method m = getClass().getMethod(method, types);
            // For a static method, the receiver is ignored.
            return m.invoke(this, args);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(getClass().getName() + " has no method " + method, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(getClass().getName() + "." + method, e);
        } catch (InvocationTargetException e) {
            // Unwrapped, so the cause is the method's own exception and not the reflection
            // wrapper.
            throw new RuntimeException(getClass().getName() + "." + method, e.getTargetException());
        }
    }
}
