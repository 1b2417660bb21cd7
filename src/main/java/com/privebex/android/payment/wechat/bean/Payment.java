/*
 * Plain data holder for one payment: order, payment and coin state flags, amounts, timestamps, the
 * owning game and player, a nested product and a set of string parameters kept as given. Its only
 * behaviour is toString, which lists every field.
 */
package com.privebex.android.payment.wechat.bean;

import com.privebex.android.payment.frame.bean.Product;
import com.privebex.lib.internal.BaseModel;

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
    /**
     * Nested product object; toString embeds the product's own toString output, or the text null
     * when it is unset.
     */
    public Product product;
    public String player_id;
    public float discount_amount;
    public String extra;
    
    /**
     * These five string fields are stored and printed unchanged; nothing in this class parses or
     * checks them.
     */
    public String appkey;
    public String noncestr;
    public String package_value;
    public String timestamp;
	public String ref_no;

    @Override
    public String toString() {
        // Product is printed first, ahead of id, and the remaining fields follow in declaration
        // order, so log output lines up with the field list.
        return "Payment [product=" + product + ", id=" + id + ", type="
                + type + ", price=" + price + ", quantity=" + quantity
                + ", amount=" + amount + ", orderstate=" + orderstate
                + ", paymentstate=" + paymentstate + ", buycoinstate="
                + buycoinstate + ", decutcoinstate=" + decutcoinstate
                + ", productstate=" + productstate + ", created=" + created
                + ", updated=" + updated + ", payment_url=" + payment_url
                + ", playercoins=" + playercoins + ", code=" + code
                + ", game_id=" + game_id + ", paymethod=" + paymethod
                + ", player_id=" + player_id + ", discount_amount="
                + discount_amount + ", extra=" + extra + ", appkey=" + appkey
                + ", noncestr=" + noncestr + ", package_value=" + package_value
                + ", timestamp=" + timestamp + ", ref_no=" + ref_no + "]";
    }

}
