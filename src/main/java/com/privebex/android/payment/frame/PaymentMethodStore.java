package com.privebex.android.payment.frame;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.privebex.lib.bean.PaymentMethod;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 支付方式表, 读自 assets/privebex/payment/payment_config.xml: 每个 &lt;method&gt; 的属性按
 * PaymentMethod 的字段名赋值 (flag 可写 0x 开头的十六进制).
 */
final class PaymentMethodStore {

	static final String CONFIG = "privebex/payment/payment_config.xml";

	private static final String TAG = "PaymentMethodStore";

	private final ArrayList<PaymentMethod> methods = new ArrayList<PaymentMethod>();

	PaymentMethodStore(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(CONFIG);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Any error stops the reading. Methods already added stay; the one being read is
			// dropped.
			for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
				if (ev == XmlPullParser.START_TAG && "method".equals(parser.getName())) {
					PaymentMethod m = new PaymentMethod();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						set(m, parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					methods.add(m);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, CONFIG + " can not be read", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static void set(PaymentMethod m, String name, String value) throws Exception {
		// Only public fields, inherited ones included, can be set; an unknown name throws.
		Field f = PaymentMethod.class.getField(name);
		Class<?> t = f.getType();
		if (t == int.class) {
			// decode reads "0x10" as 16 and "010" as 8.
			f.setInt(m, Integer.decode(value));
		} else if (t == long.class) {
			f.setLong(m, Long.decode(value));
		} else if (t == boolean.class) {
			// Anything other than "true", in any case, gives false.
			f.setBoolean(m, Boolean.parseBoolean(value));
		} else if (t == Float.class) {
			f.set(m, Float.valueOf(value));
		} else {
			f.set(m, value);
		}
	}

	synchronized ArrayList<PaymentMethod> getAll() {
		return methods;
	}

	synchronized PaymentMethod getById(int methodId) {
		for (PaymentMethod m : methods) {
			if (m.methodId == methodId) {
				return m;
			}
		}
		return null;
	}

	synchronized void add(PaymentMethod method) {
		methods.add(method);
	}

	synchronized void update(PaymentMethod method) {
		// Replaces the entry equal to method; if there is none, nothing changes.
		int i = methods.indexOf(method);
		if (i >= 0) {
			methods.set(i, method);
		}
	}
}
