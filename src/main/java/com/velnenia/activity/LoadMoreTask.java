package com.velnenia.activity;

/**
 * Runnable form of loadMore, so it can be posted, for example to a Handler.
 */
class LoadMoreTask implements Runnable {
    private final ChargeRecordActivity activity;

    LoadMoreTask(ChargeRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.loadMore(activity.loadMoreView);
    }
}
