/*
 * Stores the already-ordered services and, if products have already loaded, passes them to
 * handleOrderedServices. It then sets hasDiscount so that a later product result makes that call
 * instead. A failed result neither stores the list nor sets hasDiscount.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.OrderedService;

class OrderedServiceCallback2 extends NetworkActivity.RequestCallback<OrderedService> {
    final OrderActivity activity;

    OrderedServiceCallback2(OrderActivity orderActivity) {
        orderActivity.super();
        activity = orderActivity;
    }

    @Override
    public void onResult(OrderedService t, boolean succeed) throws Exception {
        if (succeed) {
            activity.orderedItems = t.getList();
            if (activity.productsLoaded) {
                activity.handleOrderedServices(activity.orderedItems);
            }
            activity.hasDiscount = true;
        }
    }
}
