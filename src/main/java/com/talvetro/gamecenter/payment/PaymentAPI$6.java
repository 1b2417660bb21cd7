/*
 * Callback for the consume request sent by consumeProduct, holding the item and its payable form
 * as they were before the request. On success it replaces the list entry that has the same
 * identifier with the held item, and reports that item to the delegate. On failure it reports the
 * held product, with the server code parsed as an integer.
 */
package com.talvetro.gamecenter.payment;

import com.talvetro.gamecenter.resource.Item;
import com.talvetro.lib.internal.AccountError;
import com.talvetro.lib.internal.LogUtil;
import com.talvetro.lib.internal.RequestCallback;

class PaymentAPI$6 implements RequestCallback {
    private PaymentAPI api;
    private Item item;
    private PayableProduct product;

    PaymentAPI$6(PaymentAPI api, Item item,
                 PayableProduct product) {
        this.api = api;
        this.item = item;
        this.product = product;
    }

    public void onSuccess(Object result) {
        LogUtil.d("PaymentAPI", "syncItemAfterConsume suc");
        Item originItem = this.api.findItemByIdentifier(this.item.product.identifier);
        this.api.products.remove(originItem);
        this.api.products.add(this.item);
        if (this.api.delegate != null)
            this.api.delegate.onProductConsumed(PaymentAPI
                    .toPayableProduct(this.item));
    }

    public void onFail(AccountError error) {
        if (this.api.delegate != null) {
            // -1 is kept when error.code does not parse: "13" gives 13, while "E42" or null gives
            // -1, because parseInt throws NumberFormatException in both cases.
            int i = -1;
            try {
                i = Integer.parseInt(error.code);
            } catch (NumberFormatException ignored) {
            }
            this.api.delegate.onProductConsumeFailed(this.product,
                    new PaymentError(i));
        }
    }
}
