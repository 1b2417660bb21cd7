/*
 * Models a payment order record and can turn it into a flat name-to-value map. toMap walks the
 * declared fields by reflection and descends into nested BaseModel values such as product. It
 * collects the entries in the flatFields map, which every call writes into and returns.
 */
package com.privebex.android.payment.frame.bean;

import com.privebex.lib.internal.BaseModel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Payment extends BaseModel {

	public String id,game_id,player_id;
	public long created,updated;
	public int code,cb,quantity,type;
	public boolean orderstate,productstate,buycoinstate,decutcoinstate,paymentstate;
	
	public float discount_amount,price,amount;
	public String extra;
	public int paymethod;
	public int playercoins;
	private Map<String, Object> flatFields = new HashMap<String, Object>();

	public Product product;

    public String payment_url;
    public String payment_params;

	private void flatten(Object obj, String prefix)
			throws IllegalAccessException {
		// Only this class's declared fields are read, not inherited BaseModel fields; the
		// flatFields map itself is skipped.
		Field[] fields = obj.getClass().getDeclaredFields();
		for (Field field : fields) {
			String name = field.getName();
			Object value = field.get(obj);
			if (value == flatFields) {
				continue;
			}
			if (value instanceof BaseModel) {
				// A nested model's fields are keyed with its field name as prefix, e.g. a field x
				// of product is stored as "product.x"; a null product is not a BaseModel, so it is
				// stored under "product" as null.
				flatten(value, name);
			} else if (prefix == null || "".equals(prefix)) {
				flatFields.put(name, value);
			} else {
				flatFields.put(prefix + "." + name, value);
			}
		}
	}

	public final Map<String, Object> toMap() {
		try {
			flatten(this, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flatFields;
	}
}
