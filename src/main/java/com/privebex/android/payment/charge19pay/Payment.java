/*
 * Holds a server payment record, mostly as public fields on a BaseModel, and can flatten its
 * fields into a map by reflection. Nested BaseModel values are walked recursively, and each result
 * is stored under a dotted key.
 */
package com.privebex.android.payment.charge19pay;

import com.privebex.lib.internal.BaseModel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Payment extends BaseModel {
    public String id;

    public String game_id;

    public String player_id;

    public int quantity;

    public int cb;

    public float price;

    public String payment_url;

    public int playercoins;// 当前玩家的游戏币数量

    public boolean paymentstate;

    public boolean orderstate;

    public boolean productstate;

    public boolean buycoinstate;

    public boolean decutcoinstate;

    public float amount;// 支付金额

    public long created;

    public long updated;

    public int code;

    public int type;

    public int paymethod;

    public float discount_amount;

    public String extra;

    /**
     * Filled by collectFields and never cleared, so each flattening adds to or overwrites the
     * entries already there.
     */
    private Map<String, Object> flatFields = new HashMap<String, Object>();

    /**
     * Values that are themselves BaseModel are flattened with their own field name as the prefix,
     * so a field "x" inside a field "info" is stored as "info.x". Deeper levels keep only the name
     * of the nearest parent.
     */
    private void collectFields(Object object, String prefix) throws IllegalAccessException {
        Class<? extends Object> clazz = object.getClass();

        for (Field field : clazz.getDeclaredFields()) {
            String fieldName = field.getName();
            Object value = field.get(object);

            if (value instanceof BaseModel) {
                collectFields(value, fieldName);
            } else {
                if (prefix == null || "".equals(prefix)) {
                    flatFields.put(fieldName, value);
                } else {
                    flatFields.put(prefix + "." + fieldName, value);
                }
            }
        }
    }

    private Map<String, Object> toFlatMap() {
        // Any reflection failure is printed and swallowed, and the map is returned with whatever
        // was collected up to that point.
        try {
            collectFields(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flatFields;
    }
}
