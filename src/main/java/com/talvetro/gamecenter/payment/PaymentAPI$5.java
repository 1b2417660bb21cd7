/*
 * Callback for the server item request made by syncProductsInternal. On success it replaces the
 * API's product list with the returned items; the converted payable list is built but never
 * delivered. A failure leaves the list as it was.
 */
package com.talvetro.gamecenter.payment;

import com.talvetro.gamecenter.resource.Item;
import com.talvetro.lib.internal.AccountError;
import com.talvetro.lib.internal.RequestCallback;

import java.util.ArrayList;
import java.util.Iterator;

class PaymentAPI$5 implements RequestCallback {
    private PaymentAPI api;

    PaymentAPI$5(PaymentAPI api) {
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
    }

    public void onFail(AccountError error) {
    }
}
