/*
 * Models an item with ownership and pay-list flags, a per-key nested payConfig map and a Product,
 * where equality and hashing both follow the product.
 */
package com.privebex.android.payment.frame.bean;

import com.privebex.lib.internal.BaseModel;

import java.util.HashMap;

public class Item extends BaseModel {
    public boolean isOwned, allowPayList;
    public HashMap<String, HashMap<String, Object>> payConfig;
    public Product product;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((product == null) ? 0 : product.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Item) {
            Item other = (Item) obj;
            // Two items count as equal when their product identifiers match by equals, whatever
            // their flags or payConfig hold.
            if (other.product.identifier.equals(product.identifier))
                return true;
        }
        return false;
    }


}
