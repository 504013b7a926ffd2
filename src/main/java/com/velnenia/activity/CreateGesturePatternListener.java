/*
 * Drives the two-step gesture setup. A first pattern of at least four cells is stored in
 * activity.pattern, and a later pattern must equal it before saveChosenPattern runs. Each detected
 * pattern is routed by activity.stage, and showStage moves the activity between stages. Start and
 * clear events remove clearRunnable from patternView's queue, so a wipe still pending from an
 * earlier attempt cannot fire during the new gesture.
 */
package com.velnenia.activity;

import com.velnenia.widget.LockPatternView;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern interaction listener for CreateGesturePasswordActivity.
 * Handles pattern lifecycle: start, cell added, detected, cleared.
 */
class CreateGesturePatternListener implements LockPatternView.LockPatternListener {

    final CreateGesturePasswordActivity activity;

    CreateGesturePatternListener(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        activity.patternView.removeCallbacks(activity.clearRunnable);
        showRecordingInProgress();
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {
        // no-op
    }

    /**
     * Show the recording-in-progress message in the header.
     */
    private void showRecordingInProgress() {
        activity.headerText.setText(R.string.lockpattern_recording_inprogress);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        // A null pattern is ignored and the stage stays unchanged.
        if (pattern == null) {
            return;
        }
        if (activity.stage == CreateGesturePasswordActivity.GestureStage.NeedToConfirm
            || activity.stage == CreateGesturePasswordActivity.GestureStage.ConfirmWrong) {
            // The confirmation stages require a stored first pattern; reaching them without one is
            // treated as a state error.
            if (activity.pattern == null) {
                throw new IllegalStateException(
                    "null chosen pattern in stage 'need to confirm");
            }
            // List.equals compares the cells in order, so the same cells drawn in a different
            // order count as ConfirmWrong.
            if (activity.pattern.equals(pattern)) {
                CreateGesturePasswordActivity.showStage(activity, CreateGesturePasswordActivity.GestureStage.ChoiceConfirmed);
                activity.saveChosenPattern();
            } else {
                CreateGesturePasswordActivity.showStage(activity, CreateGesturePasswordActivity.GestureStage.ConfirmWrong);
            }
        } else if (activity.stage == CreateGesturePasswordActivity.GestureStage.Introduction
            || activity.stage == CreateGesturePasswordActivity.GestureStage.ChoiceTooShort) {
            // Example: a three-cell drawing goes to ChoiceTooShort and is not stored, while four
            // cells are accepted.
            if (pattern.size() < 4) {
                CreateGesturePasswordActivity.showStage(activity, CreateGesturePasswordActivity.GestureStage.ChoiceTooShort);
            } else {
                // Stores a new ArrayList, so the saved choice is a list separate from the one
                // passed in.
                activity.pattern = new ArrayList<LockPatternView.PatternCell>(pattern);
                CreateGesturePasswordActivity.showStage(activity, CreateGesturePasswordActivity.GestureStage.FirstChoiceValid);
                // FirstChoiceValid is shown and then replaced at once by NeedToConfirm, so the
                // next detected pattern takes the confirmation branch.
                CreateGesturePasswordActivity.showStage(activity, CreateGesturePasswordActivity.GestureStage.NeedToConfirm);
            }
        } else {
            // Any other stage, such as FirstChoiceValid or ChoiceConfirmed, throws, because
            // patterns are handled only while choosing or confirming.
            throw new IllegalStateException("Unexpected stage " + activity.stage
                + " when entering the pattern.");
        }
    }

    @Override
    public void onPatternCleared() {
        activity.patternView.removeCallbacks(activity.clearRunnable);
    }
}
