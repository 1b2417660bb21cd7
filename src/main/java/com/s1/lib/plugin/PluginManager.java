package com.s1.lib.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.utils.LogUtil;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 插件管理器（单例）。插件登记在 assets/skynet/plugins.xml：
 * <pre>
 * &lt;plugins&gt;
 *     &lt;plugin name="user" className="com.dornero.android.user.impl.UserPlugin"/&gt;
 * &lt;/plugins&gt;
 * </pre>
 * 插件在第一次取用时创建：类有静态 getInstance() 或 getInstance(Context) 时用它，
 * 否则用无参构造方法；{@link #findPlugin(String)} 随后以应用的 Context 初始化一次。
 * {@link #findAllPlugins(Class)} 按登记表的顺序返回。
 */
public class PluginManager {

    private static final String TAG = "PluginManager";

    /** 插件登记表（assets 下） */
    static final String REGISTRY = "skynet/plugins.xml";

    /**
     * Created on first use under the class lock in getDefault and never reset.
     */
    private static PluginManager instance;

    /**
     * Holds the application context when there is one, so an Activity passed in first is not kept.
     * It is filled from SkynetCache later if still null.
     */
    private Context context;

    /** 插件名 -> 登记项，按登记表的顺序 */
    private final LinkedHashMap<String, PluginEntry> entries = new LinkedHashMap<String, PluginEntry>();

    /** 插件名 -> 已创建的插件 */
    private final HashMap<String, Plugin> plugins = new HashMap<String, Plugin>();

    /**
     * Set only after a successful read. A failed read leaves it false, so the next call reads the
     * registry again.
     */
    private boolean loaded;

    private PluginManager() {
    }

    /**
     * @param context 可为 null；保留第一个非 null 的 context
     */
    public static synchronized PluginManager getDefault(Context context) {
        if (instance == null) {
            instance = new PluginManager();
        }
        // Only the first non-null context is kept; later calls cannot replace it.
        if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
        return instance;
    }

    /** 同 {@link #getDefault(Context)} */
    public static PluginManager getInstance(Context context) {
        return getDefault(context);
    }

    /**
     * 读取插件登记表。登记表读不到、格式不对或有缺 name/className 的项时返回 false。
     */
    public synchronized boolean loadAllPlugins() {
        if (loaded) {
            return true;
        }
        Context ctx = getContext();
        if (ctx == null) {
            LogUtil.e(TAG, "no context to read " + REGISTRY);
            return false;
        }
        // Parses into a local map and merges only on success, so a bad registry adds no partial
        // entries.
        final LinkedHashMap<String, PluginEntry> read = new LinkedHashMap<String, PluginEntry>();
        InputStream in = null;
        try {
            in = ctx.getAssets().open(REGISTRY);
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            parser.parse(in, new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName,
                        Attributes attributes) throws SAXException {
                    if (!"plugin".equals(qName)) {
                        return;
                    }
                    String name = attributes.getValue("name");
                    String className = attributes.getValue("className");
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(className)) {
                        // Aborts the whole parse, so one bad entry makes loadAllPlugins return
                        // false and list no plugin at all.
                        throw new SAXException("plugin entry without name or className");
                    }
                    // For a duplicate name, the first listed entry wins and later ones are only
                    // logged.
                    if (read.containsKey(name)) {
                        LogUtil.e(TAG, "plugin [" + name + "] is listed twice, the first one is used");
                        return;
                    }
                    read.put(name, new PluginEntry(name, className));
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, REGISTRY + " can not be read", e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        // Registry entries replace same-named ones added by register before the read succeeded.
        entries.putAll(read);
        loaded = true;
        LogUtil.i(TAG, read.size() + " plugins listed");
        return true;
    }

    /**
     * 登记一个运行时才知道的插件（支付库动态注册的支付方式）；已有同名登记项时不变。
     */
    public synchronized void register(String name, String className) {
        ensureLoaded();
        // An existing name is kept, so a runtime registration never replaces a registry entry or
        // an earlier registration.
        if (!entries.containsKey(name)) {
            entries.put(name, new PluginEntry(name, className));
        }
    }

    /**
     * @return 该名字的登记项，没有时为 null
     */
    public synchronized PluginEntry findEntry(String name) {
        ensureLoaded();
        return entries.get(name);
    }

    /**
     * 取插件，第一次取用时创建并初始化。
     *
     * @return 没有登记或创建不了时为 null
     */
    public synchronized PluginInterface findPlugin(String name) {
        Plugin plugin = obtain(name);
        // Initialized at most once per instance. A plugin first fetched through
        // findPluginWithoutInit is initialized here on its first findPlugin.
        if (plugin != null && !plugin.isInitialized()) {
            plugin.initialize(getContext());
        }
        return plugin;
    }

    /** 同 {@link #findPlugin(String)} */
    public PluginInterface getPlugin(String name) {
        return findPlugin(name);
    }

    /**
     * 取插件，需要时创建，但不初始化。
     *
     * @return 没有登记或创建不了时为 null
     */
    public synchronized PluginInterface findPluginWithoutInit(String name) {
        return obtain(name);
    }

    /**
     * 按登记表的顺序取出所有实现了 iface 的插件（已初始化）。
     */
    public synchronized ArrayList<PluginInterface> findAllPlugins(Class<?> iface) {
        ensureLoaded();
        ArrayList<PluginInterface> result = new ArrayList<PluginInterface>();
        // Iterates over a copy because findPlugin can reload the registry, or a plugin can call
        // register while initializing. Either one changes entries during the loop.
        for (PluginEntry entry : new ArrayList<PluginEntry>(entries.values())) {
            // The class is checked before anything is created, so plugins not implementing iface
            // are never instantiated here.
            Class<?> cls = loadClass(entry);
            if (cls == null || !iface.isAssignableFrom(cls)) {
                continue;
            }
            PluginInterface plugin = findPlugin(entry.name);
            // one plug-in registered under two names is listed once
            if (plugin != null && !result.contains(plugin)) {
                result.add(plugin);
            }
        }
        return result;
    }

    private Context getContext() {
        // Falls back to SkynetCache's application context when no caller supplied one.
        if (context == null && SkynetCache.get() != null) {
            context = SkynetCache.get().getApplicationContext();
        }
        return context;
    }

    /**
     * The result is ignored. Callers then see only what is already in entries, and the read is
     * retried on the next call.
     */
    private void ensureLoaded() {
        if (!loaded) {
            loadAllPlugins();
        }
    }

    private Plugin obtain(String name) {
        // A cached instance is returned before the registry is consulted.
        Plugin plugin = plugins.get(name);
        if (plugin != null) {
            return plugin;
        }
        ensureLoaded();
        PluginEntry entry = entries.get(name);
        if (entry == null) {
            LogUtil.e(TAG, "plugin [" + name + "] is not listed in " + REGISTRY);
            return null;
        }
        Class<?> cls = loadClass(entry);
        if (cls == null) {
            return null;
        }
        try {
            plugin = create(cls);
        } catch (Exception e) {
            LogUtil.e(TAG, "plugin [" + name + "] " + entry.mainClass + " can not be created", e);
            return null;
        } catch (LinkageError e) {
            LogUtil.e(TAG, "plugin [" + name + "] " + entry.mainClass + " can not be created: " + e);
            return null;
        }
        // attach runs before caching, and a failed create is never cached, so the next call tries
        // again.
        plugin.attach(getContext());
        plugins.put(name, plugin);
        return plugin;
    }

    private Class<?> loadClass(PluginEntry entry) {
        try {
            // initialize=false means static initializers don't run just for the type check; they
            // run when the plugin is created.
            Class<?> cls = Class.forName(entry.mainClass, false, PluginManager.class.getClassLoader());
            // Checked here so the (Plugin) casts in create hold for the class itself.
            if (!Plugin.class.isAssignableFrom(cls)) {
                LogUtil.e(TAG, entry.mainClass + " is not a plugin");
                return null;
            }
            return cls;
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "plugin [" + entry.name + "] class " + entry.mainClass + " not found");
        } catch (LinkageError e) {
            LogUtil.e(TAG, "plugin [" + entry.name + "] class " + entry.mainClass + " can not be loaded: " + e);
        }
        return null;
    }

    /** 静态 getInstance() / getInstance(Context)，否则无参构造方法 */
    private Plugin create(Class<?> cls) throws Exception {
        Method factory = staticFactory(cls);
        if (factory != null) {
            // setAccessible lets private factories and constructors be used.
            factory.setAccessible(true);
            Object result = factory.getParameterTypes().length == 0
                    ? factory.invoke(null) : factory.invoke(null, getContext());
            // A factory returning null falls back to the no-arg constructor. Without such a
            // constructor, getDeclaredConstructor throws and obtain returns null.
            if (result != null) {
                return (Plugin) result;
            }
        }
        Constructor<?> ctor = cls.getDeclaredConstructor();
        ctor.setAccessible(true);
        return (Plugin) ctor.newInstance();
    }

    private static Method staticFactory(Class<?> cls) {
        Method withContext = null;
        // Only methods declared on cls itself count; a getInstance inherited from a superclass is
        // ignored.
        for (Method m : cls.getDeclaredMethods()) {
            if (!"getInstance".equals(m.getName()) || !Modifier.isStatic(m.getModifiers())
                    || !cls.isAssignableFrom(m.getReturnType())) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            if (types.length == 0) {
                // A no-arg getInstance wins over getInstance(Context) regardless of declaration
                // order.
                return m;
            }
            // Only the exact Context type matches, so getInstance(Activity) is not taken as a
            // factory.
            if (types.length == 1 && types[0] == Context.class) {
                withContext = m;
            }
        }
        return withContext;
    }
}
