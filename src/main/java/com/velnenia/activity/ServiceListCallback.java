/*
 * Loads the product service list for the ensure screen. On success, it stores the list and shows
 * the selected product; on failure, it may show a toast.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.ProductService;
import com.velnenia.utils.ToastUtil2;

class ServiceListCallback extends NetworkActivity.RequestCallback<ProductService> {
    final BusinessEnsureActivity activity;

    ServiceListCallback(BusinessEnsureActivity self) {
        self.super();
        activity = self;
    }

    @Override
    public void onResult(ProductService result,
            boolean succeeded) throws Exception {
        if (succeeded) {
            activity.productsList = result.getList();
            // The matching product is shown only after a successful load.
            activity.showSelectedProduct();
        } else if (result.getRemindType() == null
                || !"1".equals(result.getRemindType())) {
            // A remind type of "1" suppresses this toast; null or any other value shows the
            // message, with a null message shown as "null".
            ToastUtil2.showToast(activity, ("" + result.getMsg()));
        }
    }
}
