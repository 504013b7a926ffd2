package com.fenneza.appstore.api;

/** Refetches a stale home frame in the background so the next start has a fresh copy. */
class FrameRefreshTask implements Runnable {

    private final FrameRequest request;
    private final Object param;

    FrameRefreshTask(FrameRequest request, Object param) {
        this.request = request;
        this.param = param;
    }

    @Override
    public void run() {
        try {
            request.refresh(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
