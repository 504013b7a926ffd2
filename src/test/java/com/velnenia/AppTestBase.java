package com.velnenia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calnenix.collector.DataCollector;
import com.mellario.callback.NetworkClient;
import com.velnenia.config.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/** Starts the replacement server on a free port and points the app's ServerConfig at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(Store.load());
        int port = server.start(0);
        ServerConfig.baseUrl = server.url();
        ServerConfig.baseUrlHttps = server.url();
        ServerConfig.baseUrl2 = server.url();
        ServerConfig.directIpUrl = server.url();
        DataCollector.setConfigValue("wt_dc_url", server.url().replace("/web/", "/dc/"), false);
        ServerConfig.messageUrl = server.url().replace("/web/", "/mci/");
        // the app store's hosts (NetworkClient): its API, buried points and downloads on the same server
        NetworkClient.useOnlineServer = true;
        NetworkClient.mobileHost = NetworkClient.altMobileHost = NetworkClient.downloadHost = "127.0.0.1";
        NetworkClient.mobilePort = NetworkClient.altMobilePort = port;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies come from real HTTP threads). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
