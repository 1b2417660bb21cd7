/*
 * Public-field data holder for a purchasable item, holding its texts, price, per-player limit,
 * icon, identifier and duration.
 */
package com.dornero.android.charge.alipay;

import com.s1.lib.internal.InternalMarker;

public class Product extends InternalMarker
{
  /**
   * Named codes 0 and 1 for the int type field; nothing in this class keeps type within them.
   */
  public static final int TYPE_ACTIVATION = 0;
  public static final int TYPE_CONSUMABLE = 1;
  public String id;
  public String name;
  public String description;
  public String description_ct;
  public String description_cm;
  public long created;
  public long updated;
  public int type;
  public float price;
  public int maxperplayer;
  public String icon;
  public String identifier;
  public int duration;
}
