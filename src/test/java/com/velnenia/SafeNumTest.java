package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.businesshall.R;
import com.velnenia.activity.SafeNumMainActivity;
import com.velnenia.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.SafeNumApi;

public class SafeNumTest extends AppTestBase {

    /** The Me tab's safe number screen, the guide already seen; waits for the state from OpAssistBills.do. */
    private static SafeNumMainActivity open() throws Exception {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "sp", "safenumguide", "safenumguide");
        SafeNumMainActivity a = Robolectric.buildActivity(SafeNumMainActivity.class).setup().get();
        RelativeLayout box = a.findViewById(R.id.rl_container);
        waitFor(() -> box.getChildCount() > 0);
        return a;
    }

    private static String text(SafeNumMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void heldNumberIsShownAndSwitchedOffAndOn() throws Exception {
        LoginTest.login("13800000002", "654321");
        SafeNumMainActivity a = open();
        SafeNumApi.Assist held = SafeNumApi.of(server.store).holder("13800000002").current;
        assertEquals("17057100009", text(a, R.id.safe_num));
        assertEquals("08:00 - 22:00", text(a, R.id.enable_time));
        assertEquals("已开机", text(a, R.id.state_text));

        a.findViewById(R.id.state_layout).performClick();
        waitFor(() -> "已关机".equals(text(a, R.id.state_text)));
        assertEquals("0", held.stop_state);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the switch rests during its countdown
        a.findViewById(R.id.state_layout).performClick();
        waitFor(() -> "已开机".equals(text(a, R.id.state_text)));
        assertEquals("1", held.stop_state);
    }

    @Test
    public void applyingWhileANumberIsHeldIsRefused() throws Exception {
        LoginTest.login("13800000001", "123456");
        SafeNumMainActivity first = open();
        SafeNumMainActivity second = open(); // a second screen still offering to apply
        first.findViewById(R.id.btn_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
        waitFor(() -> first.findViewById(R.id.safe_num) != null);
        String number = SafeNumApi.of(server.store).holder("13800000001").current.assist_bill;
        assertEquals(number, text(first, R.id.safe_num));

        ViewGroup row = (ViewGroup) MainScreenTest.tileWithText(second.findViewById(R.id.ll_timetype), "30");
        for (int i = 0; i < row.getChildCount(); i++) { // the free trial is spent: choose 30 days
            if ("30".contentEquals(((TextView) row.getChildAt(i)).getText())) {
                row.getChildAt(i).performClick();
            }
        }
        ShadowToast.reset();
        second.findViewById(R.id.btn_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("you already have the safe number " + number, ShadowToast.getTextOfLatestToast());
        assertEquals(number, SafeNumApi.of(server.store).holder("13800000001").current.assist_bill);
    }
}
