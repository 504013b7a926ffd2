package com.mellario.buried;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellario.entry.Condition;

/**
 * A reusable background load: run() (on a queue thread) calls runInBackground, then posts the
 * message from buildMessage to handleMessage on the main thread. Status 1 means running; the load
 * state is 0 idle, 1 loading, 2 finished (no more pages) or 3 failed.
 */
public abstract class AsyncLoader extends Handler implements Runnable {

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_ERROR = 3;

    protected Object result;
    protected Condition condition;
    protected int page;

    private volatile int status;
    private volatile int loadState;
    private volatile boolean stopped;

    public AsyncLoader() {
        super(Looper.getMainLooper());
    }

    public Object runInBackground(Condition condition, Handler handler) throws Exception {
        return loadData(condition, handler);
    }

    public Object loadData(Condition condition, Handler handler) throws Exception {
        return null;
    }

    public Message buildMessage() {
        return null;
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        status = 1;
        if (loadState != STATE_FINISHED) {
            loadState = STATE_LOADING;
        }
        try {
            result = runInBackground(condition, this);
            if (loadState == STATE_LOADING) {
                loadState = STATE_IDLE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
            loadState = STATE_ERROR;
        }
        if (stopped) {
            status = 0;
            return;
        }
        Message msg = buildMessage();
        if (msg == null) {
            msg = obtainMessage();
        } else {
            msg.setTarget(this);
        }
        status = 2;
        sendMessage(msg);
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (status == 2) {
            status = 0;
        }
    }

    public int getStatus() {
        return status;
    }

    public void finishTask() {
        status = 0;
    }

    public boolean isRunning() {
        return status == 1;
    }

    public boolean isFinished() {
        return loadState == STATE_FINISHED;
    }

    public boolean isStopped() {
        return stopped;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setMode(int state) {
        loadState = state;
    }

    public void nextPage() {
        page++;
    }

    public int getPage() {
        return page;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public void release() {
        stopped = true;
        removeCallbacksAndMessages(null);
    }
}
