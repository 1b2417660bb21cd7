/*
 * Payment record for card recharge orders that can also turn its own fields into a flat
 * name-to-value map by reflection. flattenFields walks the declared fields of an object and
 * descends into any field whose value is a BaseModel. getFlatFields starts that walk from this
 * object and returns the shared map.
 */
package com.privebex.android.payment.yeepay;

import com.privebex.lib.internal.BaseModel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Payment extends BaseModel {
    public String id;
    public int type;
    public float price;
    public int quantity;
    public float amount;
    public boolean orderstate;
    public boolean paymentstate;
    public boolean buycoinstate;
    public boolean decutcoinstate;
    public boolean productstate;
    public long created;
    public long updated;
    public String payment_url;
    public int playercoins;
    public int code;
    public String game_id;
    public int paymethod;
    public String player_id;
    public float discount_amount;
    public String extra;
	public int cb;

    /**
     * Reused across calls, so entries from an earlier walk stay in the map and same-named keys are
     * overwritten.
     */
    private Map<String, Object> flatFields = new HashMap<String, Object>();

    private void flattenFields(Object model, String parentName)
            throws IllegalAccessException {
        Field fields[] = model.getClass().getDeclaredFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            Object value = field.get(model);
            if (value instanceof BaseModel) {
                // The prefix is only the immediate field name, not a chain: a field x inside a
                // model field sku inside another model field ends up under the key sku.x.
                flattenFields(value, fieldName);
            } else {
                if (parentName != null && !"".equals(parentName)) {
                    flatFields.put(parentName + "." + fieldName, value);
                } else {
                    flatFields.put(fieldName, value);
                }
            }
        }
    }

    private Map<String, Object> getFlatFields() {
        try {
            // If reflection fails part way, the stack trace is printed and the map is returned
            // with whatever entries were added before the failure.
            flattenFields(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flatFields;
    }

}
