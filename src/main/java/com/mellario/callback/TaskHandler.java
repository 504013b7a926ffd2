/*
 * Runs a Callback's work as a queued Runnable and delivers the outcome on the main looper. start
 * marks the handler RUNNING, calls onStart and hands itself to ImageTaskQueue. run calls execute,
 * records the result or error and the new state, then posts a message whose what is the request
 * code. handleMessage calls onMessage, routes by state to onResult, onFinish or onProgress, and
 * always ends with reset. Every callback forwards to the optional listener.
 */
package com.mellario.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellario.entry.Condition;
import com.mellario.task.ImageTaskQueue;

public class TaskHandler extends Handler implements Callback, Runnable {

	public static final int IDLE = 0;
	public static final int RUNNING = 1;
	public static final int SUCCEEDED = 2;
	public static final int FAILED = 3;

	/**
	 * Default request code when start() is called without one.
	 */
	public static final int NO_LIMIT = Integer.MAX_VALUE;
	
	private Object result;
	private Exception error;
	
	private Condition condition;
	
	private int state = IDLE;
	private int requestCode = NO_LIMIT;
	
	private com.mellario.callback.Callback listener;

	public TaskHandler() {
		// Bound to the main looper, so handleMessage and the listener callbacks run on that thread
		// whichever thread runs run().
		super(Looper.getMainLooper());
	}

	public TaskHandler(com.mellario.callback.Callback listener) {
		super(Looper.getMainLooper());
		this.listener = listener;
	}
	
	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}
	
	public Condition getCondition() {
		return condition;
	}
	
	public void setCondition(Condition condition) {
		this.condition = condition;
	}
	
	public synchronized boolean isIdle() {
		return state == IDLE;
	}
	
	public synchronized boolean isRunning() {
		return state == RUNNING;
	}
	
	public synchronized void setState(int newState) {
		state = newState;
	}

	public synchronized void reset() {
		state = IDLE;
		result = null;
		error = null;
	}
	
	public synchronized boolean isSucceeded() {
		return state == SUCCEEDED;
	}
	
	public synchronized boolean isFailed() {
		return state == FAILED;
	}
	
	public Handler asHandler() {
		return this;
	}
	
	public final boolean start() {
		return start(NO_LIMIT);
	}

	public final boolean start(int rc) {
		// The check and set share one lock, so two concurrent start calls cannot both enqueue. A
		// RUNNING or SUCCEEDED handler returns false, while an IDLE or FAILED one may start again.
		synchronized (this) {
			if (isRunning() || isSucceeded()) {
				return false;
			}
			state = RUNNING;
		}
		requestCode = rc;
		onStart(requestCode);

		ImageTaskQueue.enqueue(this);

		return true;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			// msg.what carries the request code stored in run and shadows the field.
			final int requestCode = msg.what;
			onMessage(requestCode, msg.obj);

			switch (getState()) {

			// IDLE is grouped with SUCCEEDED: a null result reports onFinish, otherwise onResult
			// gets the value.
			case IDLE:
			case SUCCEEDED: {
				if (result == null) {
					onFinish(requestCode);
				} else {
					onResult(requestCode, result);
				}
			}
				break;

			case FAILED: {
				// For example, a NetworkException with code 404 yields onProgress(requestCode,
				// 404), while any exception that is not a NetworkException yields
				// onProgress(requestCode, -1).
				if (error != null && error instanceof NetworkException) {

					final int errorCode = ((NetworkException) error)
							.getErrorCode();
					// known error codes are reported, others only finish the request
					switch (errorCode) {
					case 100:
					case 101:
					case 102:
					case 400:
					case 404:
					case 500:
					case 3000:
					case 5000:
						onProgress(requestCode, errorCode);
						break;
					default:
						onFinish(requestCode);
						break;
					}
				} else {
					onProgress(requestCode, -1);
				}
			}
				break;

			default: {
				onFinish(requestCode);
			}
				break;
			}

		} finally {
			// reset runs in finally, so state returns to IDLE and result and error are cleared
			// even if a callback throws, which allows a later start.
			reset();
		}
	}

	public void setListener(com.mellario.callback.Callback listener) {
		// Replacing a listener destroys the old one first. Passing the current instance again does
		// nothing.
		if (this.listener != listener) {
			if (this.listener != null) {
				this.listener.onDestroy();
				this.listener = null;
			}
			this.listener = listener;
		}
	}

	public final boolean hasNoListener() {
		return listener == null;
	}

	public final synchronized int getState() {
		return state;
	}
	
	@Override
	public final void run() {
		setState(RUNNING);
		// Clearing both fields first keeps an outcome from an earlier run from leaking into this
		// one.
		result = null;
		error = null;
		try {
			result = execute(requestCode, condition, this);
			setState(SUCCEEDED);
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions from execute stop here. They surface only as state FAILED and the error
			// field, which handleMessage reads.
			setState(FAILED);
			error = e;
		}

		Message msg = Message.obtain();
		msg.what = requestCode;
		// Queues the message on the main looper, where handleMessage picks it up.
		sendMessage(msg);
	}

	@Override
	public void onDestroy() {
		if (listener != null) {
			listener.onDestroy();
			listener = null;
		}
	}

	@Override
	public Object execute(int requestCode, Condition condition, Handler handler)
			throws Exception {
		return listener != null ? listener.execute(requestCode, condition,
				handler) : null;
	}

	@Override
	public void onStart(int requestCode) {
		if (listener != null) {
			listener.onStart(requestCode);
		}
	}

	@Override
	public void onProgress(int current, int max) {
		if (listener != null) {
			listener.onProgress(current, max);
		}
	}

	@Override
	public void onFinish(int requestCode) {
		if (listener != null) {
			listener.onFinish(requestCode);
		}
	}

	@Override
	public void onResult(int requestCode, Object object) {
		if (listener != null) {
			listener.onResult(requestCode, object);
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			// Detaching the listener triggers its onDestroy.
			setListener(null);
		} finally {
			super.finalize();
		}
	}

	@Override
	public void onMessage(int requestCode, Object errorReport) {
		if (listener != null) {
			listener.onMessage(requestCode, errorReport);
		}
	}
}
