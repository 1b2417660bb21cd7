package com.privebex.android.payment.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.privebex.android.payment.frame.bean.Givens;
import com.privebex.android.payment.frame.bean.Givens.Given;
import com.privebex.android.payment.frame.bean.Givens.Given.GivenItem;
import com.privebex.lib.config.LibConfig;
import com.privebex.lib.internal.DeferredCallQueue;
import com.privebex.lib.internal.SyncListener;
import com.privebex.lib.internal.TaskExecutor;
import com.s1.lib.utils.ConfigCipher;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public class GivensSyncer implements SyncListener {
    
    private static final String TAG = "GivensSyncer";
    private Context context;
    /**
     * The expiry check runs until one lookup passes it; after that, later expiry is no longer
     * detected for this instance.
     */
    private boolean expiryPending = true;
    DeferredCallQueue deferredCalls;
    
    GivensSyncer(Context context) {
        this.context = context;
        deferredCalls = new DeferredCallQueue();
    }
    
    /**
     * 0 means syncing and calls are queued, 1 means ready, any other value forces a resync. Only 0
     * and 1 are set here.
     */
    int syncState = 0;
    
    Givens givens;
    
    final void syncGivens() {
        givens = loadGivens();
        SharedPreferences preferences = context.getSharedPreferences("skynet", Context.MODE_PRIVATE);
        long lastGivensCheckTime = preferences.getLong("last_givens_check_t", -1);
        long currentMills = System.currentTimeMillis();
        long deltaTime = currentMills - lastGivensCheckTime;
        // Skips the network when the last check was under 24 hours (86,400,000 ms) ago, e.g.
        // checked 23h ago means no fetch; -1 means never checked.
        if (lastGivensCheckTime != -1 && deltaTime < 86400000L) {
            if (LibConfig.DEBUG) {
                Log.i(TAG, "givens checked in less than a day");
            }
            if (syncState == 0) {
                syncState = 1;
            }
            deferredCalls.runPending();
            return;
        }
        // The fetch runs off-thread; callers queued in deferredCalls wait until finishSync or the
        // early return above.
        SyncTask syncTask = new SyncTask(this, preferences);
        Executor executor = TaskExecutor.getExecutor();
        executor.execute(syncTask);
    }
    
    void finishSync() {
        if (syncState == 0) {
            syncState = 1;
        }
        deferredCalls.runPending();
    }
    
    void saveIfChanged(Givens currentGivens, Givens newGivens, String body) {
        // A response without an id is dropped, so stored givens survive a bad fetch.
        if (newGivens == null || newGivens.id == null) {
            Log.w(TAG, "new gps is null or empty");
            return;
        }
        int flag = 3;
        if (currentGivens == null) {
            flag = 3;
        } else {
            if (currentGivens.id == null) {
                flag = 3;
            } else {
                // Equal ids are treated as the same set and not rewritten. 2 means a changed id, 3
                // means nothing was stored before.
                if (currentGivens.id.equals(newGivens.id)) {
                    flag = 1;
                } else {
                    flag = 2;
                }
            }
        }
        if (flag == 1) {
            if (LibConfig.DEBUG) {
                Log.i(TAG, "the same favor, ignore saving");
            }
        } else {
            if (LibConfig.DEBUG) {
                Log.i(TAG, "save or update favor, flag=" + flag);
            }
            givens = newGivens;
            saveGivens(body);
        }
    }
    
    private static final String CIPHER_KEY;
    
    static {
        StringBuilder sb = new StringBuilder();
        sb.append("GIVENS_CIPHER_KEY");
        CIPHER_KEY = sb.toString();
    }

    /**
     * commit() writes synchronously, and the data is stored encrypted under "p_givens".
     */
    final void saveGivens(String body) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        ConfigCipher cipher = new ConfigCipher(CIPHER_KEY);
        String encoded = cipher.encrypt(body);
        settings.edit().putString("p_givens", encoded).commit();
    }
    
    private Givens loadGivens() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String string = settings.getString("p_givens", null);
        ConfigCipher cipher = new ConfigCipher(CIPHER_KEY);
        String decoded = cipher.decrypt(string);
        Givens givens = null;
        // Undecryptable or unparsable data yields null and counts as having no givens.
        if (decoded != null) {
            try {
                Gson codec = new Gson();
                Object obj = codec.fromJson(decoded, (Type) Givens.class);
                givens = (Givens) Primitives.wrap(Givens.class).cast(obj);
            } catch (Exception e) {
                // ignore
            }
        }
        return givens;
    }
    
    
    public void onProductPurchased(String productIdentifier) {
        // Locked with getGivensForProduct so a purchase flag and the persisted JSON do not race
        // with reads.
        synchronized (this) {
            Givens currentGivens = givens;
            if (currentGivens == null || currentGivens.list == null) {
                return;
            }
            ArrayList<Given> list = currentGivens.list;
            for (Given given : list) {
                // Only the first matching entry is updated. Repeat purchases keep the store
                // unchanged.
                if (given == null || given.product_identifier == null || !given.product_identifier.equals(productIdentifier)) {
                    continue;
                }
                if (given.purchased) {
                    if (LibConfig.DEBUG) {
                        Log.i(TAG, "purchased once");
                    }
                } else {
                    given.purchased = true;
                    if (LibConfig.DEBUG) {
                        Log.i(TAG, "new item purchased, idf=" + given.product_identifier);
                    }
                    Gson codec = new Gson();
                    String json = codec.toJson(currentGivens);
                    saveGivens(json);
                }
                break;
            }
        }
    }
    
    public String getGivensId() {
        return givens != null ? givens.id : null;
    }
    
    private static final String EMPTY_LIST = "[]";

    public String getGivensForProduct(String productIdentifier) {
        synchronized (this) {
            Givens currentGivens = givens;
            if (currentGivens == null) {
                if (LibConfig.DEBUG) {
                    Log.w(TAG, "no given products");
                }
            } else {
                // An expired set yields "[]" until the check first passes; the flag is not cleared
                // on expiry.
                if (expiryPending) {
                    long expired = currentGivens.expired;
                    long currentMills = System.currentTimeMillis();
                    if (expired < currentMills) {
                        if (LibConfig.DEBUG) {
                            Log.w(TAG, "givens expired");
                        }
                        return EMPTY_LIST;
                    }
                    expiryPending = false;
                }
                ArrayList<Given> list = currentGivens.list;
                if (list == null) {
                    if (LibConfig.DEBUG) {
                        Log.i(TAG, "givens list is null");
                    }
                } else if (list.size() == 0) {
                    if (LibConfig.DEBUG) {
                        Log.i(TAG, "givens list.size() is 0");
                    }
                } else {
                    Given targetGiven = null;
                    boolean anyPurchased = false;
                    for (Given given : list) {
                        if (given != null && given.product_identifier != null && given.product_identifier.equals(productIdentifier)) {
                            targetGiven = given;
                        }
                        if (given != null && given.purchased) {
                            anyPurchased = true;
                        }
                    }
                    // If one_hit is 1, any purchase in the set blocks every gift. Otherwise only
                    // the target's own purchase blocks it.
                    if (currentGivens.one_hit == 1) {
                        if (anyPurchased || targetGiven == null) {
                            if (LibConfig.DEBUG) {
                                Log.i(TAG, "target not found or one purchased, one_hit=1");
                            }
                        } else {
                            ArrayList<GivenItem> gift = targetGiven.gift;
                            if (gift != null && gift.size() != 0) {
                                Gson codec = new Gson();
                                return codec.toJson(gift);
                            }
                        }
                    } else {
                        if (targetGiven == null || targetGiven.purchased) {
                            if (LibConfig.DEBUG) {
                                Log.i(TAG, "target not found or it has been purchased, one_hit=0");
                            }
                        } else {
                            ArrayList<GivenItem> gift = targetGiven.gift;
                            if (gift != null && gift.size() != 0) {
                                Gson codec = new Gson();
                                return codec.toJson(gift);
                            }
                        }
                    }
                }
            }
            // Every no-gift path returns a JSON empty array, so callers can always parse the
            // result.
            return EMPTY_LIST;
        }
    }
    
    public void getGivensListForProduct(PluginResultHandler handler) {
        // While syncing, the call is queued by reflection with the same handler and replayed by
        // runPending.
        if (syncState == 0) {
            deferredCalls.enqueue(getClass(), this, "getGivensListForProduct", 
                    new Class[] { PluginResultHandler.class }, 
                    new Object[] { handler });
        } else {
            if (syncState == 1) {
                JSONArray jsonArray = new JSONArray();
                PluginResult result;
                try {
                    // A null list or entry throws, and the catch turns that into ERROR "".
                    ArrayList<Given> list = givens.list;
                    for (Given given : list) {
                        String idf = given.product_identifier;
                        String subGivens = getGivensForProduct(idf);
                        JSONArray subArray = new JSONArray(subGivens);
                        JSONObject obj = new JSONObject();
                        obj.put(idf, subArray);
                        jsonArray.put(obj);
                    }
                    result = new PluginResult(Status.OK, jsonArray.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new PluginResult(Status.ERROR, "");
                }
                if (handler != null) {
                    PaymentPlugin plugin = PaymentPlugin.getInstance();
                    // The result is posted through PaymentPlugin, not returned on the calling
                    // thread.
                    plugin.post(new PostResultTask(this, handler, result));
                }
                return;
            } else {
                // syncState is set to 0 before syncGivens starts, so a cache hit inside it can set 1.
                syncState = 0;
                syncGivens();
                if (handler != null) {
                    PaymentPlugin plugin = PaymentPlugin.getInstance();
                    plugin.post(new PostFinishTask(this, handler));
                }
                return;
            }
        }
    }

}
