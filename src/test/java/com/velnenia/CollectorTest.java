package com.velnenia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.calnenix.collector.CalnenixConfigurator;
import com.calnenix.collector.DataCollector;
import com.example.businesshall.R;
import com.velnenia.activity.SettingsActivity;
import com.velnenia.enterance.NewMainActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;

import java.net.URI;
import java.util.Map;

import stubserver.CollectorApi;
import stubserver.Store;
import stubserver.StubServer;

/** The event collector; it is set up once per process, so the first test (by name) sees it unconfigured. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CollectorTest extends AppTestBase {

    /** Logs in, opens the main screen and taps its 充值交费 entrance, which reports the event /CZ_<position>. */
    private static void tapRecharge() throws Exception {
        LoginTest.login("13800000001", "123456");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> ((android.widget.TextView) main.findViewById(R.id.tv_mystar)).length() > 0);
        MainScreenTest.tap(MainScreenTest.tileWithText(main.getWindow().getDecorView(), "充值交费"));
    }

    /** The recharge entrance event that arrived at the server, or null. */
    private Map<String, String> rechargeEvent() {
        for (Map<String, String> e : CollectorApi.of(server.store).events()) {
            if (e.get("dcsuri").matches("/CZ_\\d+") && "CZ".equals(e.get("WT.si_n"))) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void a_openingAScreenConfiguresTheCollector() {
        assertFalse(CalnenixConfigurator.isConfigured());
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertTrue(CalnenixConfigurator.isConfigured());
    }

    @Test
    public void b_homeEntranceClickArrivesWithItsPath() throws Exception {
        tapRecharge();
        waitFor(() -> rechargeEvent() != null);
        assertTrue(rechargeEvent() != null);
    }

    @Test
    public void c_eventStaysQueuedWhileTheServerIsDownAndIsSentLater() throws Exception {
        tapRecharge();
        int port = URI.create(server.url()).getPort();
        server.stop();
        MainScreenTest.tap(MainScreenTest.tileWithText(
                Robolectric.buildActivity(NewMainActivity.class).setup().get().getWindow().getDecorView(), "充值交费"));
        Thread.sleep(1000); // the collector tries and finds no server
        server = new StubServer(Store.load());
        server.start(port);
        waitFor(() -> rechargeEvent() != null);
        assertTrue(rechargeEvent() != null);
    }

    @Test
    public void d_settingThatFailsItsValidatorIsRefused() {
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertThrows(RuntimeException.class, () -> DataCollector.setConfigValue("wt_dc_url", "ftp://127.0.0.1/", false));
        assertThrows(RuntimeException.class, () -> DataCollector.setConfigValue("wt_dc_dcsid", "dcs123", false));
    }
}
