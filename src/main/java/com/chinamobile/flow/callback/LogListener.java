/*
 * Contract through which a component passes a tagged log message to a listener.
 */
package com.chinamobile.flow.callback;

public interface LogListener {
    void onLog(String tag, String log);
}
