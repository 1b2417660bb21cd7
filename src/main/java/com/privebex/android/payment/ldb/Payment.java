/*
 * Models a payment record, including a balance and a payment_url, and is the response type for
 * LdbPlugin's create request. Its private toMap flattens the declared fields into flatFields by
 * reflection and returns that same map.
 */
package com.privebex.android.payment.ldb;

import com.privebex.lib.internal.BaseModel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Payment extends BaseModel {
	
	public String id,game_id,player_id,balance;
	public long created,updated;
	public int code,cb,quantity,type;
	public boolean orderstate,productstate,buycoinstate,decutcoinstate,paymentstate;
	
	public float discount_amount,price,amount;
	public String extra;
	public int paymethod;
	public int playercoins;
	public String payment_url;
	private Map<String, Object> flatFields = new HashMap<String, Object>();
	private void flatten(Object obj, String prefix)
			throws IllegalAccessException {
		Field[] fields = obj.getClass().getDeclaredFields();
		for (Field field : fields) {
			String name = field.getName();
			Object value = field.get(obj);
			// Nested BaseModel fields are recursed into with the field name as key prefix, e.g.
			// field x of model field m is stored as "m.x"; deeper levels use only the nearest
			// field name, not the full path.
			if (value instanceof BaseModel) {
				flatten(value, name);
			} else if (prefix == null || "".equals(prefix)) {
				flatFields.put(name, value);
			} else {
				flatFields.put(prefix + "." + name, value);
			}
		}
	}

	private Map<String, Object> toMap() {
		try {
			flatten(this, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flatFields;
	}
}
