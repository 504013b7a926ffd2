/*
 * Drives the screen where the user draws a new gesture pattern, then draws it again to confirm it
 * before it is stored. The constructor builds a pattern listener and a delayed clear task that
 * hold this activity. Stage changes go through showByStage, which other classes in the package
 * reach via the static showStage. showByStage applies each stage's header text, input state and
 * display mode. The chosen pattern and the current stage survive recreation through
 * onSaveInstanceState and onCreate.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.base.ApplicationEx;
import com.velnenia.utils.PatternConverter;
import com.velnenia.widget.LockPatternView;
import com.example.businesshall.R;

import java.util.List;

/**
 * 创建手势密码的Activity
 */
public class CreateGesturePasswordActivity extends Activity implements View.OnClickListener {

    protected TextView headerText;
    protected TextView titleView;
    protected TextView resetView;
    LockPatternView patternView;
    private View backView;
    private Toast toast;
    private String type;
    /**
     * The first pattern drawn; null until it is set or restored. updatePreviewViews,
     * onSaveInstanceState and saveChosenPattern read it.
     */
    protected List<LockPatternView.PatternCell> pattern = null;
    /**
     * Current stage; its ordinal is saved across recreation.
     */
    GestureStage stage = GestureStage.Introduction;
    /**
     * Small 3x3 preview of the pattern, indexed [row][column]; initPreviewGraphic replaces this
     * array with a filled one.
     */
    private View[][] previewViews;
    Runnable clearRunnable;
    protected LockPatternView.LockPatternListener patternListener;

    public CreateGesturePasswordActivity() {
        previewViews = new View[3][3];
        clearRunnable = new ClearPatternRunnable(this);
        patternListener = new CreateGesturePatternListener(this);
    }

    /**
     * Static bridge to the private showByStage, so helper classes in this package that hold the
     * activity can change its stage.
     */
    static void showStage(CreateGesturePasswordActivity activity, GestureStage stage) {
        activity.showByStage(stage);
    }

    /**
     * One Toast is reused, so a new message replaces the text of the one showing instead of
     * queuing a second toast.
     */
    private void showToast(CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_create);
        type = getIntent().getStringExtra("type");
        type = type == null ? "" : type;
        patternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        headerText = (TextView) findViewById(R.id.gesturepwd_create_text);
        patternView.setOnPatternListener(patternListener);
        patternView.setTactileFeedbackEnabled(true);
        titleView = (TextView) findViewById(R.id.tv_commontitle);
        backView = findViewById(R.id.tv_commonback);
        titleView.setText("设置手势密码");
        backView.setOnClickListener(this);
        resetView = (TextView) findViewById(R.id.reset);
        resetView.setOnClickListener(this);
        // The preview grid must be filled before showByStage runs, because the NeedToConfirm stage
        // paints it.
        initPreviewGraphic();
        if (savedInstanceState == null) {
            showByStage(GestureStage.Introduction);
        } else {
            // 恢复已绘制的手势和当前阶段
            String chosenPattern = savedInstanceState.getString("chosenPattern");
            if (chosenPattern != null) {
                pattern = PatternConverter.stringToPattern(chosenPattern);
            }
            // The stage is stored as its ordinal, so reordering the GestureStage constants would
            // restore the wrong stage; a missing key gives 0, which is Introduction.
            showByStage(GestureStage.values()[savedInstanceState.getInt("uiStage")]);
        }
    }

    private void initPreviewGraphic() {
        // Preview ids 0 to 8 map row by row: id n goes to [n / 3][n % 3], so preview_5 lands at
        // row 1, column 2.
        previewViews = new View[3][3];
        previewViews[0][0] = findViewById(R.id.gesturepwd_setting_preview_0);
        previewViews[0][1] = findViewById(R.id.gesturepwd_setting_preview_1);
        previewViews[0][2] = findViewById(R.id.gesturepwd_setting_preview_2);
        previewViews[1][0] = findViewById(R.id.gesturepwd_setting_preview_3);
        previewViews[1][1] = findViewById(R.id.gesturepwd_setting_preview_4);
        previewViews[1][2] = findViewById(R.id.gesturepwd_setting_preview_5);
        previewViews[2][0] = findViewById(R.id.gesturepwd_setting_preview_6);
        previewViews[2][1] = findViewById(R.id.gesturepwd_setting_preview_7);
        previewViews[2][2] = findViewById(R.id.gesturepwd_setting_preview_8);
    }

    private void updatePreviewViews() {
        // Only marks the drawn cells as selected and never clears the others; resetPreviewViews
        // does that. Each cell's row and column must be 0 to 2 to index the grid.
        if (pattern != null) {
            for (LockPatternView.PatternCell cell : pattern) {
                previewViews[cell.getRow()][cell.getColumn()].setBackgroundResource(R.drawable.gesture_item_small_selected);
            }
        }
    }

    private void resetPreviewViews() {
        for (View[] row : previewViews) {
            for (View cellView : row) {
                cellView.setBackgroundResource(R.drawable.gesture_item_small);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate through GestureStage.values().
        outState.putInt("uiStage", stage.ordinal());
        if (pattern != null) {
            // Saved as a string by PatternConverter and rebuilt with stringToPattern on restore.
            outState.putString("chosenPattern", PatternConverter.patternToString(pattern));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showByStage(GestureStage stage) {
        this.stage = stage;
        // Only the too-short header is a format string and gets 4 as its argument; every other
        // stage shows its string resource as is.
        if (stage == GestureStage.ChoiceTooShort) {
            // 提示至少连接4个点
            headerText.setText(getResources().getString(stage.headerMessage, Integer.valueOf(4)));
        } else {
            headerText.setText(stage.headerMessage);
        }
        if (stage.patternEnabled) {
            patternView.enableInput();
        } else {
            patternView.disableInput();
        }
        // Reset to Correct first so a Wrong display from an earlier stage does not carry over; the
        // error stages below switch it back to Wrong.
        patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
        switch (this.stage) {
            case ChoiceTooShort:
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                postClearPatternRunnable();
                break;
            case NeedToConfirm:
                // Clears the drawing so the second attempt starts empty, and shows the first
                // pattern in the preview grid.
                patternView.clearPattern();
                updatePreviewViews();
                break;
            case ConfirmWrong:
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                postClearPatternRunnable();
                // After a failed confirmation the reset link appears, and Introduction hides it
                // again; other stages leave its visibility as it was.
                resetView.setVisibility(View.VISIBLE);
                break;
            case Introduction:
                resetView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    private void postClearPatternRunnable() {
        // Removing first leaves at most one pending clear, and each new error restarts the 2000 ms
        // delay.
        patternView.removeCallbacks(clearRunnable);
        patternView.postDelayed(clearRunnable, 2000L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_commonback:
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            break;
        case R.id.reset:
            // Reset drops the first pattern, blanks the preview and returns to Introduction so
            // drawing starts over.
            pattern.clear();
            resetPreviewViews();
            showByStage(GestureStage.Introduction);
            break;
        default:
            break;
        }
    }

    final void saveChosenPattern() {
        // Stored through the application-wide component manager before the toast and navigation.
        ApplicationEx.instance.getComponentManager().saveLockPattern(pattern);
        showToast("密码设置成功");
        // When type is "create", the next screen opens and this one finishes; otherwise it only
        // finishes. The literal comparison also holds if type were null.
        if ("create".equals(type)) {
            startActivity(new Intent(this, GestureSecurityCreateActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * Each stage carries a header string, left and right button modes, a footer (-1 in all seven)
     * and whether drawing is allowed; showByStage reads headerMessage and patternEnabled. Drawing
     * is on in Introduction, ChoiceTooShort, NeedToConfirm and ConfirmWrong, and off in the other
     * three.
     */
    protected enum GestureStage {
        Introduction(R.string.lockpattern_recording_intro_header, LeftButtonMode.Cancel, RightButtonMode.ContinueDisabled, -1, true),
        HelpScreen(R.string.lockpattern_settings_help_how_to_record, LeftButtonMode.Gone, RightButtonMode.Ok, -1, false),
        ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, LeftButtonMode.Retry, RightButtonMode.ContinueDisabled, -1, true),
        FirstChoiceValid(R.string.lockpattern_pattern_entered_header, LeftButtonMode.Retry, RightButtonMode.Continue, -1, false),
        NeedToConfirm(R.string.lockpattern_need_to_confirm, LeftButtonMode.Cancel, RightButtonMode.ConfirmDisabled, -1, true),
        ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, LeftButtonMode.Cancel, RightButtonMode.ConfirmDisabled, -1, true),
        ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, LeftButtonMode.Cancel, RightButtonMode.Confirm, -1, false);

        final int headerMessage;
        final LeftButtonMode leftMode;
        final RightButtonMode rightMode;
        final int footerMessage;
        final boolean patternEnabled;

        GestureStage(int headerMessage, LeftButtonMode leftMode, RightButtonMode rightMode, int footerMessage, boolean patternEnabled) {
            this.headerMessage = headerMessage;
            this.leftMode = leftMode;
            this.rightMode = rightMode;
            this.footerMessage = footerMessage;
            this.patternEnabled = patternEnabled;
        }
    }

    /**
     * Right button label and whether it is active; the continue and confirm labels each appear
     * once enabled and once disabled, and Ok uses the platform string.
     */
    enum RightButtonMode {
        Continue(R.string.lockpattern_continue_button_text, true),
        ContinueDisabled(R.string.lockpattern_continue_button_text, false),
        Confirm(R.string.lockpattern_confirm_button_text, true),
        ConfirmDisabled(R.string.lockpattern_confirm_button_text, false),
        Ok(android.R.string.ok, true);

        final int text;
        final boolean enabled;

        RightButtonMode(int text, boolean enabled) {
            this.text = text;
            this.enabled = enabled;
        }
    }

    /**
     * Left button label and whether it is active; Gone has -1 in place of a string resource.
     */
    enum LeftButtonMode {
        Cancel(android.R.string.cancel, true),
        CancelDisabled(android.R.string.cancel, false),
        Retry(R.string.lockpattern_retry_button_text, true),
        RetryDisabled(R.string.lockpattern_retry_button_text, false),
        Gone(-1, false);

        final int text;
        final boolean enabled;

        LeftButtonMode(int text, boolean enabled) {
            this.text = text;
            this.enabled = enabled;
        }
    }
}
