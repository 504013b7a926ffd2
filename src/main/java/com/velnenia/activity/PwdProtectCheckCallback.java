/*
 * Shows the user's security question in CheckGestureSecurityActivity after a successful check
 * request. The question list is the static list on GestureSecurityCreateActivity and is filled
 * only while it is empty. Later loads therefore reuse the first set of questions for as long as
 * that list lives.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.PwdProtect;

class PwdProtectCheckCallback extends NetworkActivity.RequestCallback<PwdProtect> {
    final CheckGestureSecurityActivity activity;

    PwdProtectCheckCallback(CheckGestureSecurityActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(PwdProtect data, boolean success) throws Exception {
        if (success) {
            // 找回手势密码密保问题
            if (GestureSecurityCreateActivity.questionList.size() <= 0) {
                // Questions are copied only into an empty list, so a repeated load does not add
                // duplicates.
                for (PwdProtect.PwdProtectQuestion question : data.getData().getQuestions()) {
                    GestureSecurityCreateActivity.questionList.add(question);
                }
            }
            // The question whose id equals myQuestion is shown. If no id matches, the view may
            // stay empty and the fallback below applies.
            activity.questionIndex = data.getData().getMyQuestion();
            for (PwdProtect.PwdProtectQuestion question : GestureSecurityCreateActivity.questionList) {
                if (question.getId() == activity.questionIndex) {
                    activity.questionView.setText(question.getContent());
                }
            }
            // The fallback picks the first question and its id, so the list must hold at least one
            // question, or get(0) throws.
            if (activity.questionView.getText().length() == 0) {
                activity.questionView.setText(GestureSecurityCreateActivity.questionList.get(0).getContent());
                activity.questionIndex = GestureSecurityCreateActivity.questionList.get(0).getId();
            }
        }
    }
}
