package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.businesshall.R;
import com.velnenia.activity.FlowPackageQueryActivity;
import com.velnenia.activity.NewLoginActivity;
import com.velnenia.base.AppDataHolder;
import com.velnenia.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    static NewLoginActivity login(String number, String password) throws InterruptedException {
        return login(null, number, password);
    }

    /** Logs in on the login screen started with the intent (null: as the app's own login entries). */
    static NewLoginActivity login(Intent intent, String number, String password) throws InterruptedException {
        NewLoginActivity a = Robolectric.buildActivity(NewLoginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.edt_userName)).setText(number);
        ((EditText) a.findViewById(R.id.edt_pwd)).setText(password);
        ShadowToast.reset(); // only this login's own toast ends the wait
        a.findViewById(R.id.btn_login).performClick();
        waitFor(() -> a.isFinishing() || ShadowToast.getLatestToast() != null);
        return a;
    }

    @Test
    public void passwordLoginStoresTheSession() throws Exception {
        NewLoginActivity a = login("13800000001", "123456");
        String session = PreferenceUtils.getString(a, "user", "session", "");
        assertSame(server.store.byNumber("13800000001"), server.store.bySession(session));
        assertEquals(1, PreferenceUtils.getInt(a, "user", "bsession", 0));
        assertEquals("13800000001", PreferenceUtils.getString(a, "user", "userName", ""));
        assertEquals(1, AppDataHolder.pendingCount);
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        NewLoginActivity a = login("13800000001", "000000");
        assertEquals("wrong number or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceUtils.getString(a, "user", "session", ""));
    }

    @Test
    public void expiredSessionIsRenewedAndTheRequestReplayed() throws Exception {
        String old = PreferenceUtils.getString(login("13800000001", "123456"), "user", "session", "");
        server.store.expireSessions();
        FlowPackageQueryActivity q = Robolectric.buildActivity(FlowPackageQueryActivity.class).setup().get();
        ListView list = q.findViewById(R.id.yuyin_listview);
        waitFor(() -> list.getAdapter() != null);
        String renewed = PreferenceUtils.getString(q, "user", "session", "");
        assertTrue(!renewed.equals(old) && server.store.bySession(renewed) != null);
        assertTrue(list.getAdapter().getCount() > 0);
    }
}
