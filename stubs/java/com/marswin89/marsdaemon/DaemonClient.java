// Stand-in for MarsDaemon's DaemonClient (process keep-alive library, not served): starts no daemon.
package com.marswin89.marsdaemon;

import android.content.Context;

public class DaemonClient {
    private final DaemonConfigurations configurations;

    public DaemonClient(DaemonConfigurations configurations) {
        this.configurations = configurations;
    }

    public void onAttachBaseContext(Context base) {
    }
}
