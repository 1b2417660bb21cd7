/*
 * Callback for the server item request made by syncProducts. On success it replaces the API's
 * product list with the returned items, converts each item with toPayableProduct and hands the
 * converted list to the delegate. On failure it reports error code 10. Both paths skip the
 * delegate when none is set.
 */
package com.talvetro.gamecenter.payment;

import com.talvetro.gamecenter.resource.Item;
import com.talvetro.lib.internal.AccountError;
import com.talvetro.lib.internal.RequestCallback;

import java.util.ArrayList;
import java.util.Iterator;

class PaymentAPI$4 implements RequestCallback {
    private PaymentAPI api;

    PaymentAPI$4(PaymentAPI api) {
        this.api = api;
    }

    public void onSuccess(Object result) {
        ArrayList items = (ArrayList) result;
        ArrayList payableProducts = new ArrayList();
        this.api.products = items;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Item item = (Item) iterator.next();
            payableProducts.add(PaymentAPI.toPayableProduct(item));
        }
        if (this.api.delegate != null)
            this.api.delegate.onProductsSynced(payableProducts);
    }

    public void onFail(AccountError error) {
        if (this.api.delegate != null)
            this.api.delegate.onProductsSyncFailed(new PaymentError(10));
    }
}
