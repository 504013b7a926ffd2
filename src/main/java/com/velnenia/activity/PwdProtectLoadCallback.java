/*
 * Handles the reply that loads the password-protection questions into
 * GestureSecurityCreateActivity. It fills the shared question list once, then either lets the user
 * choose a question or shows the saved question and answer read-only for confirmation.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.PwdProtect;

import java.util.List;

class PwdProtectLoadCallback extends NetworkActivity.RequestCallback<PwdProtect> {
  final GestureSecurityCreateActivity activity;
  PwdProtectLoadCallback(GestureSecurityCreateActivity activity){
    // The qualified super call binds this inner RequestCallback to the activity.
    activity.super();
    this.activity=activity;
  }
  @Override
  public void onResult(PwdProtect item, boolean ret) throws Exception {
    if(ret){
      List<PwdProtect.PwdProtectQuestion> questions = item.getData().getQuestions();
      // 问题列表为空时才填充
      if (GestureSecurityCreateActivity.questionList.size() <= 0) {
        for (PwdProtect.PwdProtectQuestion question : questions) {
          GestureSecurityCreateActivity.questionList.add(question);
        }
      }
      // With no saved answer (empty or null), or when type is "change_security", the user picks a
      // question. get(0) requires the list to hold at least one question.
      if ("".equals(item.getData().getMyStarAnswer()) || item.getData().getMyStarAnswer() == null || "change_security".equals(activity.type)) {
        activity.questionText.setText(GestureSecurityCreateActivity.questionList.get(0).getContent());  //默认显示第一个问题
        activity.selectedQuestionId = GestureSecurityCreateActivity.questionList.get(0).getId();
        activity.chooseButton.setVisibility(View.VISIBLE);
        activity.arrowView.setVisibility(View.VISIBLE);
      } else {
        // The saved question is found by matching its id with getMyQuestion. If no id matches, the
        // question text and selectedQuestionId keep their earlier values.
        for (PwdProtect.PwdProtectQuestion pwdProtectQuestion : GestureSecurityCreateActivity.questionList) {
          if (pwdProtectQuestion.getId() == item.getData().getMyQuestion()) {
            activity.questionText.setText(pwdProtectQuestion.getContent());
            activity.selectedQuestionId = pwdProtectQuestion.getId();
          }
        }
        activity.titleText.setText("确认密保问题");
        activity.answerEdit.setText(item.getData().getMyStarAnswer());
        // A null key listener stops typing, so the saved answer is shown but cannot be edited.
        activity.answerEdit.setKeyListener(null);
        activity.hintText.setText("请确认您的密保问题及答案");
        activity.chooseButton.setVisibility(View.INVISIBLE);
        // isSetupDone marks that an existing question and answer are being confirmed rather than
        // created.
        activity.isSetupDone = true;
        activity.arrowView.setVisibility(View.INVISIBLE);
      }
    }
  }
}
