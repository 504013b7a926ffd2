/*
 * Handles the product list for the order screen. One product is selected at once and shown in the
 * single-product layout, while several are shown in the choice grid through a new
 * ProductItemAdapter. A null or empty list changes neither layout. Failures toast the server
 * message unless remindType is "1".
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.adapter.ProductItemAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.ProductService;
import com.velnenia.utils.ToastUtil2;

class OrderProductCallback extends NetworkActivity.RequestCallback<ProductService> {
    final OrderActivity activity;

    OrderProductCallback(OrderActivity orderActivity) {
        orderActivity.super();
        activity = orderActivity;
    }

    @Override
    public void onResult(ProductService t, boolean succeed) throws Exception {
        if (succeed) {
            activity.products = t.getList();
            if (activity.products != null && activity.products.size() > 0) {
                // Example: a one-item list sets itemSelected, fills feeText with desc2 and the
                // button with the display name, and hides the grid.
                if (activity.products.size() == 1) {
                    activity.itemSelected = true;
                    activity.selectedProduct = (ProductService.ProductItem) activity.products.get(0);
                    activity.feeText.setText(activity.selectedProduct.getDesc2());
                    activity.gprsButton.setText(activity.selectedProduct.getDisplayname());
                    activity.gprsLayout.setVisibility(View.VISIBLE);
                    activity.choiceGrid.setVisibility(View.GONE);
                } else {
                    activity.gprsLayout.setVisibility(View.GONE);
                    activity.choiceGrid.setVisibility(View.VISIBLE);
                    // The grid height is adjusted before the new adapter is attached and notified.
                    activity.adjustGridHeight();
                    activity.productAdapter = new ProductItemAdapter(activity.context, activity.products);
                    activity.choiceGrid.setAdapter(activity.productAdapter);
                    activity.productAdapter.notifyDataSetChanged();
                }
            }
            // Order info needs both lists. Whichever of this callback and OrderedServiceCallback2
            // finishes second calls handleOrderedServices. hasDiscount and productsLoaded serve as the done
            // flags.
            if (activity.hasDiscount) {
                activity.handleOrderedServices(activity.orderedItems);
            }
            // This is set after the hasDiscount check, so if the ordered list has not arrived yet,
            // OrderedServiceCallback2 sees this flag and makes the call later.
            activity.productsLoaded = true;
        } else if (t.getRemindType() == null || !"1".equals(t.getRemindType())) {
            ToastUtil2.showToast(activity, t.getMsg() + "");
        }
    }
}
