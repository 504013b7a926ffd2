/*
 * Handles the feedback submission reply. On success it shows a thank-you toast and resets the
 * form: description cleared, type set to its default text, rating set to 5.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil2;

class FeedBackSubmitCallback extends NetworkActivity.RequestCallback<Base> {
  final FeedBackActivity activity;
  FeedBackSubmitCallback(FeedBackActivity activity){
    activity.super();
    this.activity=activity;
  }
  @Override
  public void onResult(Base item, boolean ret) throws Exception {
    // A failed reply produces no toast and leaves the form as it was.
    if(ret){
      ToastUtil2.showToast(activity.context, "您的建议已经提交成功！感谢您的支持！", false);
      activity.descEdit.setText("");
      activity.typeText.setText("产品建议");
      activity.setStarRating(5);
    }
  }
}
