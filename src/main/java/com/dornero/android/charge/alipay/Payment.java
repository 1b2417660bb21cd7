/*
 * Public-field data holder for one payment record. It nests the purchased Product and carries
 * boolean states for each step, money amounts as floats, a payment URL and a result code, all read
 * and written directly.
 */
package com.dornero.android.charge.alipay;

import com.s1.lib.internal.InternalMarker;

public class Payment extends InternalMarker
{
  public String id;
  public String game_id;
  public String player_id;
  public long created;
  public long updated;
  public Product product;
  public boolean productstate;
  public boolean orderstate;
  public boolean paymentstate;
  public boolean buycoinstate;
  public boolean decutcoinstate;
  public int type;
  public int quantity;
  public float price;
  public float discount_amount;
  public float amount;
  public int playercoins;
  public int paymethod;
  public String payment_url;
  public String extra;
  public int code;
}
