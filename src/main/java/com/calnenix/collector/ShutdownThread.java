package com.calnenix.collector;

/**
 * Shutdown hook thread that performs the DataCollector finalization, which persists
 * session state and possibly tracks the application termination (DL=61).
 */
class ShutdownThread extends Thread {

    final DataCollector collector;

    /**
     * Holds the collector whose finalizeSession is called when this thread starts.
     */
    ShutdownThread(DataCollector collector) {
        super();
        this.collector = collector;
    }

    public void start() {
        collector.finalizeSession();
    }

}
