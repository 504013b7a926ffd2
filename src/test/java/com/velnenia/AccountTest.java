package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.businesshall.R;
import com.velnenia.activity.CheckGestureSecurityActivity;
import com.velnenia.activity.CreateGesturePasswordActivity;
import com.velnenia.activity.GestureSecurityChooseActivity;
import com.velnenia.activity.GestureSecurityCreateActivity;
import com.velnenia.activity.ResetPwdActivity;
import com.velnenia.activity.ScoreQueryNewActivity;
import com.velnenia.activity.SettingsActivity;
import com.velnenia.activity.UnlockGesturePasswordActivity;
import com.velnenia.base.ApplicationEx;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.ComponentManager;
import com.velnenia.utils.PatternConverter;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.widget.LockPatternView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;

public class AccountTest extends AppTestBase {

    @Test
    public void exchangingAGiftTakesThePointsAway() throws Exception {
        LoginTest.login("13800000001", "123456");
        ScoreQueryNewActivity a = Robolectric.buildActivity(ScoreQueryNewActivity.class).setup().get();
        TextView points = a.findViewById(R.id.tv_myscore);
        ViewGroup gifts = a.findViewById(R.id.content);
        waitFor(() -> gifts.getChildCount() > 0);
        assertEquals("1200", points.getText().toString());
        assertEquals(4, gifts.getChildCount());

        MainScreenTest.tileWithText(gifts, "10元话费").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_now).performClick();
        waitFor(() -> "200".contentEquals(points.getText()));
        assertEquals(200, server.store.byNumber("13800000001").points);
        assertEquals(2, AccountApi.of(server.store).profile("13800000001").exchanges.size());
    }

    private static ResetPwdActivity changePassword(ResetPwdActivity a, String old, String pwd) throws Exception {
        ((EditText) a.findViewById(R.id.existing_pwd)).setText(old);
        ((EditText) a.findViewById(R.id.new_pwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.confirm_pwd)).setText(pwd);
        ShadowToast.reset();
        a.findViewById(R.id.send).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return a;
    }

    @Test
    public void changedPasswordIsNeededForTheNextLogin() throws Exception {
        LoginTest.login("13800000001", "123456");
        ResetPwdActivity a = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        changePassword(a, "000000", "654321");
        assertEquals("the old password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        changePassword(a, "123456", "654321");
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("654321", server.store.byNumber("13800000001").password);
        assertFalse(LoginTest.login("13800000001", "123456").isFinishing());
        assertEquals("wrong number or password", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginTest.login("13800000001", "654321").isFinishing());
    }

    /** Draws through the cells (0..8, row by row) with one finger. */
    private static void draw(LockPatternView v, int... cells) throws Exception {
        float size = Math.min(v.getWidth(), v.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            float x = (v.getWidth() - size * 3) / 2 + size * (c % 3 + 0.5f);
            float y = (v.getHeight() - size * 3) / 2 + size * (c / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gestureIsSetAndThenUnlocksAndTurnsOff() throws Exception {
        LoginTest.login("13800000001", "123456");
        CreateGesturePasswordActivity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class,
                new Intent().putExtra("type", "create")).setup().get();
        LockPatternView pad = create.findViewById(R.id.gesturepwd_create_lockview);
        draw(pad, 0, 1, 2, 4, 6);
        draw(pad, 0, 1, 2, 4, 6);
        assertTrue(ApplicationEx.instance.getComponentManager().hasGesturePassword());
        assertEquals(GestureSecurityCreateActivity.class.getName(),
                shadowOf(create).getNextStartedActivity().getComponent().getClassName());

        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class,
                new Intent().putExtra("type", "close")).setup().get();
        pad = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        draw(pad, 0, 3, 6, 7);
        assertEquals("密码错误，还可以再输入4次", ((TextView) unlock.findViewById(R.id.gesturepwd_unlock_text)).getText().toString());
        assertTrue(ApplicationEx.instance.getComponentManager().hasGesturePassword());
        draw(pad, 0, 1, 2, 4, 6);
        assertEquals("解锁成功", ShadowToast.getTextOfLatestToast());
        assertTrue(unlock.isFinishing());
        assertFalse(ApplicationEx.instance.getComponentManager().hasGesturePassword());
    }

    @Test
    public void loggingOutFromSettingsClearsTheSession() throws Exception {
        LoginTest.login("13800000001", "123456");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        TextView star = main.findViewById(R.id.tv_mystar);
        waitFor(() -> star.getText().length() > 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View logout = settings.findViewById(R.id.item_loginout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertEquals("", PreferenceUtils.getString(settings, "user", "session", ""));
        assertEquals(0, PreferenceUtils.getInt(settings, "user", "bsession", 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.item_unlogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.item_login).getVisibility());
    }

    @Test
    public void securityQuestionIsChosenAndSaved() throws Exception {
        LoginTest.login("13800000001", "123456");
        GestureSecurityCreateActivity create = Robolectric.buildActivity(GestureSecurityCreateActivity.class).setup().get();
        TextView question = create.findViewById(R.id.question_text);
        waitFor(() -> question.length() > 0);
        create.findViewById(R.id.choose).performClick();
        IntentForResult started = shadowOf(create).getNextStartedActivityForResult();
        GestureSecurityChooseActivity choose = Robolectric.buildActivity(GestureSecurityChooseActivity.class, started.intent).setup().get();
        ListView list = choose.findViewById(R.id.questions);
        shadowOf(list).performItemClick(2);
        shadowOf(create).receiveResult(started.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("您最喜欢的城市是？", question.getText().toString());

        ((EditText) create.findViewById(R.id.answer)).setText("hangzhou");
        create.findViewById(R.id.btn_ok).performClick();
        waitFor(create::isFinishing);
        AccountApi.Profile p = AccountApi.of(server.store).profile("13800000001");
        assertEquals(3, p.question);
        assertEquals("5674a8f437621b28db1ecc1196d6812b", p.answerHash); // of "hangzhou" + "rix"
        assertEquals("h****u", p.starAnswer);
    }

    @Test
    public void securityAnswerLetsAForgottenGestureBeRedrawn() throws Exception {
        LoginTest.login("13800000002", "654321"); // question 3, answer "hangzhou"
        ComponentManager gestures = ApplicationEx.instance.getComponentManager();
        gestures.saveLockPattern(PatternConverter.stringToPattern("01246"));
        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        unlock.findViewById(R.id.gesturepwd_unlock_forget).performClick();
        CheckGestureSecurityActivity check = Robolectric.buildActivity(CheckGestureSecurityActivity.class,
                shadowOf(unlock).getNextStartedActivity()).setup().get();
        TextView question = check.findViewById(R.id.question_text);
        waitFor(() -> question.length() > 0);
        assertEquals("您最喜欢的城市是？", question.getText().toString());

        EditText answer = check.findViewById(R.id.answer);
        answer.setText("shanghai");
        check.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sim_hint) != null);
        assertEquals("密保问题答案错误！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sim_hint)).getText().toString());
        assertFalse(check.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
        check.findViewById(R.id.security_forget).performClick(); // answer forgotten too: ask for a reset
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountApi.of(server.store).profile("13800000002").resetRequested.isEmpty());

        answer.setText("hangzhou");
        check.findViewById(R.id.btn_ok).performClick();
        waitFor(check::isFinishing);
        CreateGesturePasswordActivity redraw = Robolectric.buildActivity(CreateGesturePasswordActivity.class,
                shadowOf(check).getNextStartedActivity()).setup().get();
        LockPatternView pad = redraw.findViewById(R.id.gesturepwd_create_lockview);
        draw(pad, 2, 4, 6, 7, 8);
        draw(pad, 2, 4, 6, 7, 8);
        assertTrue(redraw.isFinishing());
        assertTrue(gestures.checkPattern(PatternConverter.stringToPattern("24678")));
    }
}
