package com.s1.lib.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.sax.Element;
import android.sax.RootElement;

import com.s1.lib.utils.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 插件的资源管理器：从 assets 读取字符串、颜色和图片。
 * <p>
 * 先登记资源位置，再调用 {@link #load()}：
 * <ul>
 * <li>取值文件 (目录, 类型, 文件名...)：assets/目录/文件名，类型为 "string" 或 "color"，
 * 内容为 &lt;resources&gt; 下的 &lt;string name=".."&gt; / &lt;color name=".."&gt;；</li>
 * <li>图片目录 (目录, 子目录...)：assets/目录/子目录/ 下的图片，按文件名（含扩展名）取用，
 * 先登记的目录优先。</li>
 * </ul>
 * 登记方法的各个名字（loadFiles、addResources、addDrawableFolders ...）做同一件事。
 */
public class LoginContext {

    private static final String TAG = "LoginContext";

    /** SDK 公共字符串（网络错误等提示），{@link #of(Context)} 的共享实例读取 */
    static final String SHARED_DIR = "skynet/impl";

    static final String SHARED_FILE = "values.xml";

    private static LoginContext shared;

    /** SAX 回调之间传递当前元素的 name 属性 */
    static final class NameHolder {
        String name;
    }

    private static final class ValuesFile {
        final String path;
        final String kind;

        ValuesFile(String path, String kind) {
            this.path = path;
            this.kind = kind;
        }
    }

    private final Context context;

    private final List<ValuesFile> valuesFiles = new ArrayList<ValuesFile>();

    private final List<String> drawableDirs = new ArrayList<String>();

    private final HashMap<String, String> strings = new HashMap<String, String>();

    private final HashMap<String, Integer> colors = new HashMap<String, Integer>();

    /** 图片文件名 -> assets 路径 */
    private final HashMap<String, String> drawablePaths = new HashMap<String, String>();

    private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    public LoginContext(Context context) {
        // The application Context is kept when there is one, so this long-lived object, and the
        // shared instance, does not hold an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * SDK 公共资源的共享实例，第一次用非空的 context 调用时创建并加载；
     * 尚未创建且 context 为 null 时返回 null。
     */
    public static synchronized LoginContext of(Context context) {
        // Only the first call with a non-null context builds the instance. Later contexts are
        // ignored. A null context before that returns null and builds nothing.
        if (shared == null && context != null) {
            LoginContext c = new LoginContext(context);
            c.addValuesFile(SHARED_DIR, "string", SHARED_FILE);
            c.load();
            shared = c;
        }
        return shared;
    }

    // ---------- 登记取值文件：(目录, 类型, 文件名) ----------

    public void addValuesFile(String dir, String kind, String file) {
        // load() reads files in the order they were registered. A file registered after load() is
        // not read until load() runs again.
        valuesFiles.add(new ValuesFile(join(dir, file), kind));
    }

    public void addValuesFiles(String dir, String kind, String[] files) {
        for (String file : files) {
            addValuesFile(dir, kind, file);
        }
    }

    public void addResources(String dir, String kind, String[] files) {
        addValuesFiles(dir, kind, files);
    }

    public void addResourceFiles(String dir, String kind, String[] files) {
        addValuesFiles(dir, kind, files);
    }

    public void loadFiles(String dir, String kind, String[] files) {
        addValuesFiles(dir, kind, files);
    }

    public void loadStringResources(String dir, String kind, String[] files) {
        addValuesFiles(dir, kind, files);
    }

    public void loadColorResources(String dir, String kind, String file) {
        addValuesFile(dir, kind, file);
    }

    public void register(String dir, String kind, String[] files) {
        addValuesFiles(dir, kind, files);
    }

    // ---------- 登记图片目录：(目录, 子目录...) ----------

    public void addDrawableFolders(String dir, String[] folders) {
        for (String folder : folders) {
            drawableDirs.add(join(dir, folder));
        }
    }

    public void addResourceDirs(String dir, String[] folders) {
        addDrawableFolders(dir, folders);
    }

    public void loadDirectories(String dir, String[] folders) {
        addDrawableFolders(dir, folders);
    }

    public void loadDrawableResources(String dir, String[] folders) {
        addDrawableFolders(dir, folders);
    }

    public void addSearchPath(String dir, String[] folders) {
        addDrawableFolders(dir, folders);
    }

    /**
     * 读取已登记的取值文件和图片目录。读不到的文件只记日志，已读到的资源照常可用。
     */
    public void load() {
        AssetManager assets = context.getAssets();
        // If a file fails partway, the entries parsed before the failure stay. A later file
        // overwrites strings or colors of the same name from earlier files.
        for (ValuesFile file : valuesFiles) {
            InputStream in = null;
            try {
                in = assets.open(file.path);
                parseValues(in, file.kind);
            } catch (Exception e) {
                LogUtil.e(TAG, "can not load " + file.path, e);
            } finally {
                close(in);
            }
        }
        for (String dir : drawableDirs) {
            try {
                String[] names = assets.list(dir);
                if (names == null) {
                    continue;
                }
                for (String name : names) {
                    // For a file name, the first registered folder wins. The same name in a later
                    // folder is ignored.
                    if (!drawablePaths.containsKey(name)) {
                        drawablePaths.put(name, dir + "/" + name);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "can not list " + dir, e);
            }
        }
    }

    private void parseValues(InputStream in, String kind) throws Exception {
        RootElement root = new RootElement("resources");
        NameHolder holder = new NameHolder();
        // Any kind other than "color", including null, is parsed as strings.
        if ("color".equals(kind)) {
            Element color = root.getChild("color");
            color.setTextElementListener(new ColorElementListener(this, colors, holder));
        } else {
            Element string = root.getChild("string");
            string.setTextElementListener(new StringElementListener(this, strings, holder));
        }
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // android.sax 按 (uri, localName) 匹配元素
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(root.getContentHandler());
        reader.parse(new InputSource(in));
    }

    // ---------- 取用 ----------

    /** SDK 用本机的 key（新 udid 的 ConfigCipher）加密保存的值，解密成明文 */
    public String decrypt(String text) {
        return new com.s1.lib.utils.ConfigCipher(com.s1.lib.utils.CipherKeyProvider.getNewUdid(context)).decrypt(text);
    }

    /**
     * @return 该名字的字符串，没有时为 null
     */
    public String getString(String name) {
        String value = strings.get(name);
        if (value == null) {
            LogUtil.w(TAG, "no string " + name);
        }
        return value;
    }

    /**
     * @return 该名字的颜色，没有时为 0（透明）
     */
    public int getColor(String name) {
        Integer value = colors.get(name);
        if (value == null) {
            LogUtil.w(TAG, "no color " + name);
            // The caller cannot tell this 0 apart from a stored fully transparent color.
            return 0;
        }
        return value;
    }

    /**
     * 按文件名取图片，每次返回新的 Drawable。带九宫格数据的 .9.png 为 NinePatchDrawable，
     * 其他为 BitmapDrawable（按像素大小，不随屏幕密度缩放）。
     *
     * @return 没有这个文件时为 null
     */
    public Drawable getDrawable(String name) {
        Bitmap bitmap = getBitmap(name);
        if (bitmap == null) {
            return null;
        }
        Resources res = context.getResources();
        byte[] chunk = bitmap.getNinePatchChunk();
        // Both the .9.png name and a valid chunk are needed. A .9.png without a chunk is drawn as
        // a plain bitmap, border pixels included.
        if (name.endsWith(".9.png") && chunk != null && chunk.length > 0 && NinePatch.isNinePatchChunk(chunk)) {
            // The empty Rect means the drawable reports zero content padding.
            return new NinePatchDrawable(res, bitmap, chunk, new Rect(), name);
        }
        BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
        // The target density equals the bitmap's own, so there is no scaling. A 48x48 file reports
        // a 48x48 intrinsic size.
        drawable.setTargetDensity(bitmap.getDensity());
        return drawable;
    }

    public Drawable loadDrawable(String name) {
        return getDrawable(name);
    }

    public Drawable loadAsset(String name) {
        return getDrawable(name);
    }

    /**
     * Synchronized because the cache map is shared. Every Drawable made from one name shares this
     * one cached Bitmap.
     */
    private synchronized Bitmap getBitmap(String name) {
        Bitmap bitmap = bitmaps.get(name);
        if (bitmap != null) {
            return bitmap;
        }
        String path = drawablePaths.get(name);
        if (path == null) {
            LogUtil.w(TAG, "no drawable " + name);
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.e(TAG, "can not open " + path, e);
        } finally {
            close(in);
        }
        // decodeStream gives null for unreadable data. Failures are not cached, so the next call
        // opens the file again.
        if (bitmap == null) {
            LogUtil.e(TAG, "can not decode " + path);
            return null;
        }
        bitmaps.put(name, bitmap);
        return bitmap;
    }

    /**
     * join("a/", "b") and join("a", "b") both give "a/b". A null or empty dir gives the name
     * alone.
     */
    private static String join(String dir, String name) {
        if (dir == null || dir.length() == 0) {
            return name;
        }
        return dir.endsWith("/") ? dir + name : dir + "/" + name;
    }

    /**
     * Errors while closing are dropped, because the data has already been read or the read has
     * already failed.
     */
    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }
}
