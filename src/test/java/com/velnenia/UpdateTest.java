package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.example.businesshall.R;
import com.velnenia.activity.SettingsActivity;
import com.velnenia.utils.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.WebApi;

public class UpdateTest extends AppTestBase {

    private static Dialog latestShown() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    @Test
    public void aNewerServerVersionShowsTheUpdateDialogTheSameVersionNone() throws Exception {
        SettingsActivity guest = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        guest.findViewById(R.id.update_layout).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertFalse(latestShown() instanceof UpdateDialog);

        LoginTest.login("13800000001", "123456");
        WebApi.of(server.store).release(2, 1);
        SettingsActivity user = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        user.findViewById(R.id.update_layout).performClick();
        waitFor(() -> latestShown() instanceof UpdateDialog);
        Dialog d = latestShown();
        assertEquals("1. 新增4G自选套餐\n2. 优化流量查询", ((TextView) d.findViewById(R.id.update_tv_stands)).getText().toString());
        assertEquals("升级", ((TextView) d.findViewById(R.id.btn_update_now)).getText().toString());
    }
}
