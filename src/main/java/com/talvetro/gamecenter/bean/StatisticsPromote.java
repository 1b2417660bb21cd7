/*
 * Defines a promotion statistics record as a Property whose public fields are exposed through a
 * ClassDescriptor, keyed by short names such as "t" and "event_type". buildProperties creates the
 * descriptor under the same name that getRegisterName returns, and maps each key to its own
 * accessor object. Changing a key string here changes the name under which that field is exposed.
 * toString joins only the five ids and the event type, leaving out type, count, time and
 * packageName.
 */
package com.talvetro.gamecenter.bean;

import com.talvetro.gc.property.ClassDescriptor;
import com.talvetro.gc.property.Property;
import com.talvetro.gc.property.PropertyAccessor;

import java.util.HashMap;

public class StatisticsPromote extends Property {
	/**
	 * This name is both returned by getRegisterName and passed to the descriptor, so the
	 * registration and the descriptor refer to the same name.
	 */
	private static String className = "StatisticsPromote";
	private static String typeKey = "t";
	private static String aidKey = "aid";
	private static String bidKey = "bid";
	private static String cidKey = "cid";
	private static String gidKey = "gid";
	private static String pidKey = "pid";
	private static String eventTypeKey = "event_type";
	private static String countKey = "count";
	private static String timeKey = "time";
	private static String packageNameKey = "packagename";

	public int type;
	public String aid;
	public String bid;
	public String cid;
	public String gid;
	public String pid;
	public int eventType;
	public int count;
	public long time;
	public String packageName;

	private static final long serialVersionUID = 592888662805904353L;

	@Override
	public String getRegisterName() {
		return className;
	}
	
	@Override
	public String toString() {
		// Example: aid "a", bid "b", cid "c", gid "g", pid "p" and eventType 3 give "a|b|c|g|p|3";
		// a null id prints as "null".
		return aid + "|" + bid + "|" + cid + "|" + gid + "|" + pid + "|" + eventType;  
	}
	
	private static ClassDescriptor buildProperties() {
		ClassDescriptor descriptor = new StatisticsPromoteClassDescriptor(
				StatisticsPromote.class, className);
		// Accessors are put straight into the descriptor's own map, so the returned descriptor
		// already holds every entry.
		HashMap<String, PropertyAccessor> properties = descriptor.properties;

		properties.put(typeKey, new PromoteTypeProperty(typeKey));
		properties.put(aidKey, new PromoteAidProperty(aidKey));
		properties.put(bidKey, new PromoteBidProperty(bidKey));
		properties.put(cidKey, new PromoteCidProperty(cidKey));
		properties.put(gidKey, new PromoteGidProperty(gidKey));
		properties.put(pidKey, new PromotePidProperty(pidKey));
		properties.put(eventTypeKey, new PromoteEventTypeProperty(eventTypeKey));
		properties.put(countKey, new PromoteCountProperty(countKey));
		properties.put(timeKey, new PromoteTimeProperty(timeKey));
		properties.put(packageNameKey, new PromotePackageNameProperty(packageNameKey));

		return descriptor;

	}

	/**
	 * Positions 1 to 5 follow the first five key declarations; no index is defined here for pid,
	 * event_type, count, time or packagename.
	 */
	private static int typeKeyIndex = 1;
	private static int aidKeyIndex = 2;
	private static int bidKeyIndex = 3;
	private static int cidKeyIndex = 4;
	private static int gidKeyIndex = 5;

}
