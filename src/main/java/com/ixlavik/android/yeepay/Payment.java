/*
 * Holds the fields of a created order as returned by the server and can flatten them into a map
 * keyed by field name. collectFields walks the declared fields by reflection and recurses into any
 * value that is a BaseModel, prefixing that value's fields with the parent field name and a dot.
 */
package com.ixlavik.android.yeepay;

import com.privebex.lib.internal.BaseModel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Payment extends BaseModel {
	public String id;

	public String player_id;

	public String game_id;

	public int paymethod;

	public float amount;

	public int playercoins;

	public int quantity;

	public float price;

	public boolean productstate;

	public boolean decutcoinstate;

	public boolean paymentstate;

	public boolean buycoinstate;

	public boolean orderstate;

	public String extra;

	public float discount_amount;

	public long created;

	public long updated;

	public int type;

	public String payment_url;

	public int cb;

	public int code;

	private Map<String, Object> flatFields = new HashMap<String, Object>();

	/**
	 * Fields declared on superclasses are not visited. For example, a BaseModel-typed field named
	 * info that holds a field code would be stored under "info.code", while top-level fields keep
	 * their bare names.
	 */
	private void collectFields(Object object, String fatherName) throws IllegalAccessException {
		Field[] fields = object.getClass().getDeclaredFields();

		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];

			String fieldName = field.getName();
			Object value = field.get(object);

			if (value instanceof BaseModel) {
				collectFields(value, fieldName);
			} else {
				if (fatherName == null || "".equals(fatherName)) {
					flatFields.put(fieldName, value);
				} else {
					flatFields.put(fatherName + "." + fieldName, value);
				}
			}

		}
	}

	/**
	 * Any reflection failure is printed and the map built so far is returned; calling it twice
	 * reuses the same flatFields, overwriting the earlier keys.
	 */
	private Map<String, Object> toMap() {
		try {
			collectFields(this, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flatFields;
	}

}
