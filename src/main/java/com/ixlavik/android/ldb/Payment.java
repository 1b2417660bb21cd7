/*
 * Model for the payments/create response; LdbPlugin$3 reads id and balance from it. toMap flattens
 * it by reflection into flattenedFields: each declared field becomes an entry keyed by its name,
 * and a field whose value is itself a BaseModel is flattened recursively, with keys prefixed by
 * that field's name, so a field x inside a field info becomes "info.x".
 */
package com.ixlavik.android.ldb;

import com.ixlavik.lib.internal.BaseModel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Payment extends BaseModel {
    public String id;
    private Map<String, Object> flattenedFields;
    public String player_id;
    public String game_id;
    public long created;
    public long updated;
    public int paymethod;
    public String payment_url;
    public String balance;
    public float amount;
    public float price;
    public float discount_amount;
    public int type;
    public int quantity;
    public int code;
    public String extra;
    public int playercoins;
    public boolean paymentstate;
    public boolean orderstate;
    public boolean productstate;
    public boolean decutcoinstate;
    public boolean buycoinstate;
    public int cb;

    {
        flattenedFields = new HashMap<String, Object>();
    }

    /**
     * The prefix is only the enclosing field's own name, so a model nested two levels deep gets
     * keys with one dotted part, not the full path.
     */
    private void flattenFields(Object obj, String prefix) throws IllegalAccessException {
        for (Field field : obj.getClass().getDeclaredFields()) {
            String fn = field.getName();
            Object fv = field.get(obj);
            if (fv instanceof BaseModel) {
                flattenFields(fv, fn);
            } else if (prefix != null && !"".equals(prefix)) {
                flattenedFields.put(prefix +"."+fn, fv);
            } else {
                flattenedFields.put(fn, fv);
            }
        }
    }

    private Map<String, Object> toMap(){
        try {
            // An error is printed and the map filled up to that point is returned; entries from
            // earlier calls stay, because the map is never cleared.
            flattenFields(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flattenedFields;
    }
}
