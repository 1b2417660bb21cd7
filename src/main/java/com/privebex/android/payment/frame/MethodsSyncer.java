/*
 * Decides which payment methods a purchase may use, and keeps their server-provided priorities and
 * limits up to date. Setup goes through saveEnabledMethods and addSupportedFlags, which store a
 * bit mask of enabled methods under supported_p_list in AppEnvironment; the flag calculations here
 * read that mask. Methods are selected by AND-ing a mask against each method's flag, using either
 * the local default_p_list or the decrypted server list cached in lastPaymentList. filterMethods
 * then runs the chosen methods through a chain of filters for one Item, while applyPriorities and
 * applyLimits write server values straight into the shared PaymentMethod objects.
 */
package com.privebex.android.payment.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.privebex.android.payment.frame.bean.Item;
import com.privebex.android.payment.frame.filter.ExistenceFilter;
import com.privebex.android.payment.frame.filter.FilterEntity;
import com.privebex.android.payment.frame.filter.LimitFilter;
import com.privebex.android.payment.frame.filter.NetworkFilter;
import com.privebex.android.payment.frame.filter.ProductTypeFilter;
import com.privebex.android.payment.frame.filter.SimFilter;
import com.privebex.android.payment.frame.sms.SmsFilter;
import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.config.SdkConfig;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.BaseModel;
import com.privebex.lib.internal.TaskExecutor;
import com.privebex.lib.plugin.PluginHandle;
import com.privebex.lib.plugin.PluginManager;
import com.privebex.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.privebex.lib.plugin.interfaces.CmccPaymentInterface;
import com.privebex.lib.plugin.interfaces.PaymentInterface;
import com.s1.lib.utils.ConfigCipher;
import com.privebex.lib.util.LogUtil;
import com.privebex.lib.util.PayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 负责获取二进制支付方式列表和附加参数，并且提供了过滤得到支付方式列表的方法
 *
 */
public final class MethodsSyncer {

    private static final String TAG = "MethodsSyncer";
    public static final String supportedListKey = "supported_p_list";
    /**
     * Key given to ConfigCipher when decrypting both stored preference values, p_server_list and
     * p_server_limit.
     */
    static final String cipherKey = "0p" + '1' + "lis@t";

    /**
     * Most recent server list, shared by fetchServerFlag and applyPriorities; being static, all
     * instances and static calls see the same cache until a fresh read replaces it.
     */
    private static PaymentList lastPaymentList;
    /**
     * Length a server priority array must have: one entry per bit position of the 64-bit method
     * flag.
     */
    private static final int priorityCount = 64;

    // 构造时传入
    private Item item;
    // 单例
    PaymentPlugin plugin;

    /**
     * Binds the syncer to one Item, which every FilterEntity in filterMethods wraps; plugin is the
     * shared PaymentPlugin singleton whose method list all lookups start from.
     */
    public MethodsSyncer(Item item) {
        this.item = item;
        plugin = PaymentPlugin.getInstance();
    }

    /**
     * 过滤方式并返回可用的支付方式列表<br>
     * 依次经过Sim、网络、产品类型、存在性、插件自身、限额和短信过滤；
     * 若全部被移除，则加入标记为addIfNoMethods的支付方式
     *
     * @return 优先级未排序的支付方式列表
     */
    public final ArrayList<PaymentMethod> filterMethods() {

        // In the carrier build the server list and most filters are skipped: the local default
        // mask alone picks the methods.
        if (AppEnvironment.getInstance().getString("is_carrier_version").equalsIgnoreCase("true")) {

            long flag = getDefaultFlag();

            ArrayList<PaymentMethod> methods = new ArrayList<>();
            for (PaymentMethod m : plugin.getMethods()) {
                // A method matches when any of its flag bits is in the mask, e.g. flag 0x04 with
                // mask 0x06 gives 0x04, which is nonzero, so the method is kept.
                if ((flag & m.flag) != 0)
                    methods.add(m);
            }

            // Only the first matching method goes through LimitFilter. If it fails, the whole list
            // is cleared, even when other methods matched. An empty match list is returned as is.
            if (methods.isEmpty())
                return methods;
            PaymentMethod m = methods.get(0);
            // 要先做一个LimitFilter过滤
            if (new LimitFilter(new FilterEntity(m, item)).isFiltered()) {
                if (SdkConfig.debug)
                    Log.i(TAG, "method [" + m.pluginName + "] filtered by LimitFilter");
                methods = new ArrayList<>();
            }
            return methods;

        } else {
            // Non-carrier path: start from the methods the server or default mask allows, then
            // drop each one at the first filter that rejects it. Every filter that fires ends in
            // continue, so a later step whose need flag is off still sees filtered as false and
            // lets the method pass.
            ArrayList<PaymentMethod> supportedMethods = getSupportedMethods();
            int size = supportedMethods.size();
            // Removals are gathered and applied after the loop so the index-based walk over
            // supportedMethods stays valid.
            ArrayList<PaymentMethod> removeList = new ArrayList<>();
            PaymentMethod method;

            for (int i = 0; i < size; i++) {
                method = supportedMethods.get(i);
                boolean filtered = false;
                FilterEntity u = new FilterEntity(method, item);

                // SimFilter and NetworkFilter need a Context, taken from the plugin singleton.
                Context context = PaymentPlugin.getInstance().getApplicationContext();

                if (method.needSimFilter)
                    filtered = new SimFilter(u, PayUtils.getSimInfo(context)).isFiltered();
                if (filtered) {
                    if (SdkConfig.debug)
                        Log.i(TAG, "method [" + method.pluginName + "] filtered by SimFilter");
                    removeList.add(method);
                    continue;
                }

                if (method.needNetworkFilter)
                    filtered = new NetworkFilter(u, context).isFiltered();
                if (filtered) {
                    if (SdkConfig.debug)
                        Log.i(TAG, "method [" + method.pluginName + "] filtered by NetworkFilter");
                    removeList.add(method);
                    continue;
                }

                if (method.needProductTypeFilter)
                    filtered = new ProductTypeFilter(u).isFiltered();
                if (filtered) {
                    if (SdkConfig.debug)
                        Log.i(TAG, "method [" + method.pluginName + "] filtered by ProductTypeFilter");
                    removeList.add(method);
                    continue;
                }

                // this condition does not depend on client's configuration
                // so use this filter all the time
                filtered = new ExistenceFilter(u).isFiltered();
                if (filtered) {
                    if (SdkConfig.debug)
                        Log.i(TAG, "method [" + method.pluginName + "] filtered by ExistenceFilter");
                    removeList.add(method);
                    continue;
                }

                // Asks the method's own plugin whether to hide it. The plugin is looked up by
                // pluginName and cast to PaymentInterface, so a plugin of another type makes the
                // cast throw out of filterMethods, and a null lookup result fails at shouldFilter.
                if (method.needSelfFilter) {
                    PaymentInterface pi = (PaymentInterface)
                            PluginManager.get((Context) null).getPlugin(method.pluginName);
                    // Base params describe the method. Item params and the method's payConfig
                    // section are merged in only when isConfigMissing finds that section complete;
                    // otherwise the plugin decides from the method params alone.
                    HashMap<String, Object> params = PayUtils.buildParams(method, null);
                    // 如果item.payConfig和method.payConfigKey都有值且配置完整，就合并
                    if (item.payConfig != null && method.payConfigKey != null && !TextUtils.isEmpty(method.payConfigKey)) {
                        HashMap<String, Object> allParams = PayUtils.buildParams(item, null);
                        if (!isConfigMissing(allParams, method)) {
                            params.putAll(allParams);
                            // The whole config map for payConfigKey goes in under that key after
                            // the item params, so it overrides any item param of the same name.
                            params.put(method.payConfigKey, item.payConfig.get(method.payConfigKey));
                        }
                    }
                    filtered = pi.shouldFilter(params);
                }
                if (filtered) {
                    if (SdkConfig.debug)
                        Log.i(TAG, "method [" + method.pluginName + "] filtered by needSelfFilter");
                    removeList.add(method);
                    continue;
                }

                // LimitFilter runs for every method that got this far, whatever its need flags
                // say.
                filtered = new LimitFilter(u).isFiltered();
                if (filtered) {
                    if (SdkConfig.debug)
                        Log.i(TAG, "method [" + method.pluginName + "] filtered by LimitFilter");
                    removeList.add(method);
                    continue;
                }

                if (method.needSmsFilter)
                    filtered = new SmsFilter(u).isFiltered();
                if (filtered) {
                    if (SdkConfig.debug)
                        Log.i(TAG, "method [" + method.pluginName + "] filtered by SmsFilter");
                    removeList.add(method);
                }
            }
            // removeAll drops by equals, so a method present more than once is removed in every
            // position.
            if (removeList.size() > 0)
                supportedMethods.removeAll(removeList);

            // If filtering empties the list, fall back to every plugin method flagged
            // addIfNoMethods. These skip both the mask and all filters, so the result can include
            // methods that were just removed.
            if (supportedMethods.size() == 0) {
                // add default
                for (PaymentMethod m : plugin.getMethods()) {
                    if (m.addIfNoMethods)
                        supportedMethods.add(m);
                }
            }

            return supportedMethods;
        }
    }

    /**
     * 是否缺配置字段
     */
    private boolean isConfigMissing(HashMap<String, Object> allParams, PaymentMethod method) {
        // Missing means no item params, no payConfig, or no section for this method's key. A null
        // value, or a value whose toString is empty, anywhere in that section also counts; e.g. a
        // section {"k": ""} returns true.
        if (allParams == null || item.payConfig == null || item.payConfig.get(method.payConfigKey) == null) {
            if (SdkConfig.debug)
                Log.e(TAG, "found no config product");
            return true;
        }
        for (Object vs : item.payConfig.get(method.payConfigKey).values()) {
            if (vs == null) {
                if (SdkConfig.debug)
                    Log.e(TAG, "found null config in payConfig[" + method.payConfigKey + "]");
                return true;
            }
            if (TextUtils.isEmpty(vs.toString())) {
                if (SdkConfig.debug)
                    Log.e(TAG, "found empty string config in onfig[" + method.payConfigKey + "]");
                return true;
            }
        }
        return false;
    }

    /**
     * 按服务器列表与本地列表对比后的结果过滤插件原始支付列表<br>
     * 运营商版本直接使用本地默认列表
     *
     * @return 支持的支付方式列表
     */
    private ArrayList<PaymentMethod> getSupportedMethods() {

        long supportedFlag;
        long defaultFlag;
        long serverFlag;
        ArrayList<PaymentMethod> channels = new ArrayList<>();

        // The default mask is computed up front even on the server path, since a server value of 0
        // falls back to it. Example: server 0x0f and supported 0x06 give 0x06; server 0 returns
        // the default mask as is, without intersecting it with the supported mask.
        defaultFlag = getDefaultFlag();

        if (AppEnvironment.getInstance().getString("is_carrier_version").equalsIgnoreCase("true")) {
            supportedFlag = defaultFlag;
            if (SdkConfig.debug)
                Log.i(TAG, "carrier ver, flag=" + Long.toHexString(supportedFlag));
        } else {
            // 服务器列表
            serverFlag = fetchServerFlag(false);
            // sdk支持的所有支付列表
            long totalSupportedFlag = (Long) AppEnvironment.getInstance().get(supportedListKey);
            // 服务器列表为0时取本地默认列表，否则取服务器列表与支持列表的交集
            supportedFlag = serverFlag == 0 ? defaultFlag : serverFlag & totalSupportedFlag;
            if (SdkConfig.debug) {
                Log.i(TAG, "local=" + Long.toHexString(defaultFlag)
                        + ", server=" + Long.toHexString(serverFlag)
                        + ", supported=" + Long.toHexString(totalSupportedFlag)
                        + ", returned=" + Long.toHexString(supportedFlag));
            }
        }

        // 插件原始支付列表
        for (PaymentMethod m : plugin.getMethods()) {
            if ((supportedFlag & m.flag) != 0)
                channels.add(m);
        }
        return channels;
    }

    /**
     * 按本地默认列表过滤插件原始支付列表
     */
    private ArrayList<PaymentMethod> getDefaultMethods() {
        // Same mask match as the carrier branch of filterMethods, with no filters applied.
        ArrayList<PaymentMethod> result = new ArrayList<>();

        long flag = getDefaultFlag();

        for (PaymentMethod method : plugin.getMethods()) {
            if ((flag & method.flag) != 0)
                result.add(method);
        }
        return result;
    }

    /**
     * 计算服务器列表与本地列表对比后的支付方式标记
     */
    private static long resolveFlag() {
        // Computes the same mask getSupportedMethods uses, without building a method list;
        // fetchServerFlag is called without reload, so a cached server list is used when present.
        long supportedFlag;
        long defaultFlag;
        long serverFlag;

        defaultFlag = getDefaultFlag();
        if (AppEnvironment.getInstance().getString("is_carrier_version").equalsIgnoreCase("true")) {
            supportedFlag = defaultFlag;
            if (SdkConfig.debug)
                Log.i(TAG, "carrier ver, flag=" + Long.toHexString(supportedFlag));
        } else {
            serverFlag = fetchServerFlag(false);
            // sdk支持的所有支付列表
            long totalSupportedFlag = (Long) AppEnvironment.getInstance().get(supportedListKey);
            // 服务器列表为0时取本地默认列表，否则取服务器列表与支持列表的交集
            supportedFlag = serverFlag == 0 ? defaultFlag : serverFlag & totalSupportedFlag;

            if (SdkConfig.debug) {
                Log.i(TAG, "local=" + Long.toHexString(defaultFlag)
                        + ", server=" + Long.toHexString(serverFlag)
                        + ", supported=" + Long.toHexString(totalSupportedFlag)
                        + ", returned=" + Long.toHexString(supportedFlag));
            }
        }
        return supportedFlag;
    }

    /**
     * 读取本地客户端默认支付方式列表<br>
     * 如果未配置，就取所有支持的支付方式列表
     */
    private static long getDefaultFlag() {
        long defaultFlag;
        // default_p_list is a hex string, e.g. "0c" parses to 12 (bits 2 and 3). An empty string
        // means no client default, so the enabled mask from supported_p_list is used; a non-hex
        // value makes parseLong throw NumberFormatException to the caller.
        String tmp = AppEnvironment.getInstance().getString("default_p_list");
        if (tmp.equals("")) {
            defaultFlag = (Long) AppEnvironment.getInstance().get(supportedListKey);
        } else {
            defaultFlag = Long.parseLong(tmp, 16);
        }
        return defaultFlag;
    }

    /**
     * 读取服务器下发的支付方式列表，并应用其中的优先级排序
     *
     * @param reload 为true时总是重新读取保存的服务器结果，否则优先使用内存中的最后一次结果
     * @return 服务器列表标记；没有保存的结果或解析失败时返回0
     */
    public static long fetchServerFlag(boolean reload) {
        long result;
        // Reads and parses the stored data only when reload is set or nothing is cached; otherwise
        // the cached code is reparsed, so priorities are applied only on a fresh read.
        if (reload || lastPaymentList == null) {
            String data = PreferenceManager.getDefaultSharedPreferences(
                    PaymentPlugin.getInstance().getApplicationContext()).getString("p_server_list", null);
            data = new ConfigCipher(cipherKey).decrypt(data);
            if (data == null) {
                result = 0L;
            } else {
                try {
                    // Expected shape: {"result": {"code": hex mask, "priority": [ints]}}. A
                    // missing code yields "" from optString, which fails parseLong and ends as 0
                    // through the catch.
                    JSONObject jsonResult = new JSONObject(data).getJSONObject("result");

                    // 获取我们允许的支付方式列表
                    String code = jsonResult.optString("code");

                    // 获取优先级排序
                    JSONArray p = jsonResult.optJSONArray("priority");
                    ArrayList<Integer> integers = null;
                    if (p != null) {
                        int size = p.length();
                        integers = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            integers.add(p.getInt(i));
                        }
                    }

                    // The cache is set before code is parsed, so even an unparsable code gets
                    // cached; later non-reload calls then return 0 from the branch below without
                    // rereading preferences.
                    lastPaymentList = new PaymentList();
                    lastPaymentList.code = code;
                    lastPaymentList.priority = integers;
                    applyPriorities(lastPaymentList);
                    result = Long.parseLong(code, 16);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = 0L;
                }
            }
        } else {
            try {
                result = Long.parseLong(lastPaymentList.code, 16);
            } catch (NumberFormatException e) {
                result = 0L;
            }
        }
        return result;
    }

    /**
     * Collects the flags of all enabled methods into 'supported_p_list'
     * and puts their pay channel ids into 'p_meta' in AppEnvironment,
     * keyed by "oc" plus the plugin name without "pay_".
     * Throws if no method is enabled or if 'default_p_list' contains unsupported flags.
     */
    public static void saveEnabledMethods() {
        ArrayList<PaymentMethod> methods = PaymentPlugin.getInstance().getMethods();
        long enabledFlag = 0;
        Map<String, String> metaMap = new HashMap<>();
        // A method counts as enabled only if both its isEnabled field and its plugin's isEnabled()
        // are true. Any exception while loading or asking the plugin is swallowed, leaving that
        // method out of the mask.
        for (PaymentMethod method : methods) {
            PluginHandle handle = PluginManager.get((Context) null).getHandle(method.pluginName);
            try {
                PaymentInterface pi = (PaymentInterface) handle.get();
                if (method.isEnabled && pi.isEnabled()) {
                    enabledFlag = enabledFlag | method.flag;
                    LogUtil.info(TAG, method.pluginName + "is enable");

                    // The cast expects an AbstractPaymentPlugin; a ClassCastException lands in the
                    // catch and skips the channel, but the method's flag was already added above.
                    String channel = ((AbstractPaymentPlugin) pi).getPayChannelId();

                    if (!TextUtils.isEmpty(channel)) {
                        // e.g. plugin "pay_sms" with channel "12" stores "ocsms" -> "12". replace
                        // removes every "pay_" occurrence, not just a leading one.
                        String key = method.pluginName.replace("pay_", "");
                        metaMap.put(new StringBuilder("oc").append(key).toString(), channel);
                    }
                }
            } catch (Exception e) {
                //ignore me
            }
        }

        // Existing p_meta entries are kept and overwritten only for keys collected here. This
        // write happens before the zero check, so p_meta is updated even when the method then
        // throws.
        Map<String, String> map = (Map<String, String>) AppEnvironment.getInstance().get("p_meta");
        if (map == null) {
            map = new HashMap<>();
        }
        map.putAll(metaMap);
        AppEnvironment.getInstance().put("p_meta", map);

        // Having no enabled method is a fatal setup error; supported_p_list is then left
        // unchanged.
        if (enabledFlag == 0) {
            throw new RuntimeException("is enable " + supportedListKey + " = " + 0);
        }

        if (SdkConfig.debug)
            Log.d(TAG, "is enable supported_p_list = " + Long.toHexString(enabledFlag));

        // Stored before default_p_list is checked, so the new mask stays in place even if the
        // check below throws.
        AppEnvironment.getInstance().put(supportedListKey, enabledFlag);

        String tmp = AppEnvironment.getInstance().getString("default_p_list");
        if (!tmp.equals("")) {
            long defaultFlag = Long.parseLong(tmp, 16);
            defaultFlag &= enabledFlag;
            // Every default bit must be enabled. Example: default "0e" with enabled 0x06 gives
            // 0x06 != 0x0e, and the log names "8" (0x0e & ~0x06) as the unsupported part.
            if (defaultFlag != Long.parseLong(tmp, 16)) {
                // there are ones not enabled, but in default list

                Log.e(TAG, supportedListKey + "=" + Long.toHexString(enabledFlag)
                        + ", " + "default_p_list" + "=" + tmp);

                String err = Long.toHexString(Long.parseLong(tmp, 16) & ~enabledFlag);
                Log.e(TAG, "[" + err + "] not supported, but they exist in " + "default_p_list");
                throw new RuntimeException("invalid '" + "default_p_list" + "', see error logs above");
            }
        }
    }

    /**
     * Adds flags to 'supported_p_list' and checks that 'default_p_list'
     * only contains supported flags.
     *
     * @param addingFlags flags to add
     */
    public static void addSupportedFlags(long addingFlags) {
        // The widened mask is stored before the check, so a throw below still leaves the added
        // bits in supported_p_list. Since adding only widens the mask, the check fails only if
        // default_p_list already held bits outside it.
        long supportedFlag = (Long) AppEnvironment.getInstance().get(supportedListKey);
        supportedFlag = supportedFlag | addingFlags;
        AppEnvironment.getInstance().put(supportedListKey, supportedFlag);

        String tmp = AppEnvironment.getInstance().getString("default_p_list");
        if (!tmp.equals("")) {
            long defaultFlag = Long.parseLong(tmp, 16);
            defaultFlag &= supportedFlag;
            if (defaultFlag != Long.parseLong(tmp, 16)) {
                // there are ones not enabled, but in default list

                Log.e(TAG, supportedListKey + "=" + Long.toHexString(supportedFlag)
                        + ", " + "default_p_list" + "=" + tmp);

                String err = Long.toHexString(Long.parseLong(tmp, 16) & ~supportedFlag);
                Log.e(TAG, "[" + err + "] not supported, but they exist in " + "default_p_list");
                throw new RuntimeException("invalid '" + "default_p_list" + "', see error logs above");
            }
        }
    }

    /**
     * Hands SyncPriorityTask to the shared TaskExecutor and returns at once; no result reaches the
     * caller.
     */
    public static void syncPriorityAsync() {
        TaskExecutor.get().execute(new SyncPriorityTask());
    }

    /**
     * Assigns the server priorities to all payment methods
     * <p/>
     * The input list's size must be 64; a list of all 0s is ignored
     *
     * @param list
     */
    private static void applyPriorities(PaymentList list) {
        if (list == null)
            return;

        // Caching happens before the validity checks, so a list with a bad priority array still
        // becomes lastPaymentList while method priorities stay unchanged.
        lastPaymentList = list;
        if (list.priority == null) {
            return;
        }

        ArrayList<Integer> prioList = list.priority;
        int size = prioList.size();

        if (size != priorityCount) {
            Log.e(TAG, "priority is an array with length " + size);
            return;
        }

        // An all-zero array counts as no data, and each method keeps its current priority.
        boolean zeroPrio = true;
        for (int i : prioList) {
            if (i != 0) {
                zeroPrio = false;
                break;
            }
        }
        if (zeroPrio) {
            if (SdkConfig.debug)
                Log.i(TAG, "priorities are all 0, ingore");
            return;
        }

        for (PaymentMethod m : PaymentPlugin.getInstance().getMethods()) {
            long flag = m.flag;
            // index ends as the position of the highest set bit of flag, tried for positions 0 to
            // 62: flag >>> i is 1 only when no bit above i is set. Example: 0x04 >>> 2 == 1 gives
            // index 2, so the method takes prioList[2]; a zero flag or one with bit 63 set stays
            // at -1.
            int index = -1;

            // ensure flag is a legal one
            for (int i = 0; i < 63; i++) {
                if (flag >>> i == 1) {
                    index = i;
                    break;
                }
            }

            if (index == -1) {
                Log.e(TAG, "unexpected flag=" + Long.toHexString(m.flag));
                continue;
            }

            int provide = prioList.get(index);
            m.priority = provide;
            if (SdkConfig.debug)
                Log.i(TAG, "assign priority " + provide + " to method [" + m.pluginName + "]");
        }
    }

    /**
     * Returns the decrypted p_server_limit text without applying it.
     */
    private static String readServerLimit(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String enc = sp.getString("p_server_limit", null);
        return new ConfigCipher(cipherKey).decrypt(enc);
    }

    /**
     * 读取最后一次服务器返回内容进行分析处理
     */
    public static void loadServerLimit(Context context) {
        // Reapplies the last stored limit data; applyLimits leaves every method unchanged when the
        // decrypted text is null.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String enc = sp.getString("p_server_limit", null);
        String raw = new ConfigCipher(cipherKey).decrypt(enc);
        applyLimits(raw);
    }

    /**
     * Asynchronously updates the limit of all payment methods
     */
    public static void syncLimitAsync() {
        TaskExecutor.get().execute(new SyncLimitTask());
    }

    /**
     * Parses server limits into a map keyed by flag, then copies them onto matching methods. A
     * parse error stops reading at that entry, but records read before it are still applied.
     */
    private static void applyLimits(String data) {

        // 存取方式标示和对应限额
        HashMap<Long, LimitRecord> limitMap = new HashMap<>();

        // [{"id": "0x04", "day_amount": 500, "month_amount": 1000}, {}.{}...]
        if (data != null) {
            try {
                JSONObject jsnObj = new JSONObject(data);
                JSONArray rltArray = jsnObj.getJSONArray("result");
                for (int i = 0, size = rltArray.length(); i < size; i++) {
                    JSONObject limit = (JSONObject) rltArray.get(i);
                    String flag = limit.optString("id");
                    double day = limit.getDouble("day_amount");
                    double max = limit.getDouble("month_amount");

                    LimitRecord record = new LimitRecord();
                    // id must start with a two-character prefix such as "0x": "0x04" becomes 4.
                    // The map is keyed by that number, so a repeated id keeps the last record.
                    record.flag = Long.valueOf(flag.substring(2), 16);
                    record.dayLimit = (float) day;
                    record.monthLimit = (float) max;
                    // key is flag without '0x'
                    limitMap.put(record.flag, record);

                }
            } catch (Exception e) {
                if (SdkConfig.debug)
                    e.printStackTrace();
            }
        }

        for (Map.Entry<Long, LimitRecord> entry : limitMap.entrySet()) {
            LimitRecord record = entry.getValue();
            for (PaymentMethod m : PaymentPlugin.getInstance().getMethods()) {
                // A record applies only to a method with exactly the same flag, and only when both
                // limits are positive; a zero or negative limit keeps the method's current values.
                if (m.flag == record.flag && (record.dayLimit > 0 && record.monthLimit > 0)) {
                    // the limit record is found
                    m.limitDay = record.dayLimit;
                    m.limitMonth = record.monthLimit;
                    if (SdkConfig.debug)
                        Log.i(TAG, "reassign limit, day=" + record.dayLimit + ", month=" + record.monthLimit + ", method=" + m.pluginName);
                }
            }
        }
    }

    // 读取移动插件的渠道号，失败时返回空串
    static String getCmccChannel2() {
        String r = "";
        try {
            // Lookup, cast and call share one try, so any exception from them yields the empty
            // string.
            CmccPaymentInterface pl = (CmccPaymentInterface) PluginManager.get((Context) null).getPlugin("pay_cm");
            r = pl.getCmccChannel();
        } catch (Exception e) {
            // ignore
        }
        return r;
    }

    /**
     * Payment list sent by the server
     */
    static class PaymentList extends BaseModel {
        public String code; // flag in hex
        // indexed by the bit position of each method's flag
        public ArrayList<Integer> priority;
    }

    /**
     * Server limit entry, held only while applyLimits builds its map; the amounts are narrowed
     * from double to float.
     */
    private static final class LimitRecord {
        long flag;
        float dayLimit;
        float monthLimit;
    }

}
