/*
 * Defines a push statistics record as a Property with five public fields, each exposed through an
 * accessor registered under a short key such as "t" or "mid". buildProperties fills the
 * descriptor's map and tags it with the same class name that getRegisterName returns.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.ClassDescriptor;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;

import java.util.HashMap;

public class StatisticsPush extends Property {
	private static String className = "StatisticsPush";
	private static String typeKey="t";
	private static String midKey="mid";
	private static String countKey="count";
	private static String eventTypeKey="event_type";
	private static String timeKey = "time";
	
	public int type;
	public String mid;
	public int count;
	public int eventType;
	public long time;
	
	private static final long serialVersionUID = 8329397269172265744L;
	
	@Override
	public String getRegisterName() {
		return className;
	}
	
	private static ClassDescriptor buildProperties() {
		ClassDescriptor descriptor = new StatisticsPushClassDescriptor(
				StatisticsPush.class, className);
		// Accessors go directly into the descriptor's map; the order of the put calls has no
		// effect on a HashMap's iteration order.
		HashMap<String, PropertyAccessor> properties = descriptor.properties;

		properties.put(typeKey, new PushTypeProperty(typeKey));
		properties.put(midKey, new PushMidProperty(midKey));
		properties.put(eventTypeKey, new PushEventTypeProperty(eventTypeKey));
		properties.put(countKey, new PushCountProperty(countKey));
		properties.put(timeKey, new PushTimeProperty(timeKey));

		return descriptor;

	}

	/**
	 * Positions 1 to 5 follow the key declarations, with count before event_type; pushIndex 6 has
	 * no matching key.
	 */
	private static int typeKeyIndex = 1;
	private static int midKeyIndex = 2;
	private static int countKeyIndex = 3;
	private static int eventTypeKeyIndex = 4;
	private static int timeKeyIndex = 5;
	private static int pushIndex = 6;

}
