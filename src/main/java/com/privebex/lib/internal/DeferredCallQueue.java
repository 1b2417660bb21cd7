package com.privebex.lib.internal;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 暂存的方法调用: 数据同步结束前收到的调用 enqueue, 结束时 runPending 依次执行.
 */
public class DeferredCallQueue {

	private static final String TAG = "DeferredCallQueue";

	private final ArrayList<Object[]> calls = new ArrayList<Object[]>();

	/**
	 * The method is looked up only when the call runs, not when it is enqueued.
	 */
	public synchronized void enqueue(Class<?> cls, Object target, String method, Class<?>[] types, Object[] args) {
		calls.add(new Object[] { cls, target, method, types, args });
	}

	public void runPending() {
		ArrayList<Object[]> pending;
		synchronized (this) {
			// The calls are copied and cleared under the lock, then run outside it. Calls enqueued
			// meanwhile wait for the next runPending.
			pending = new ArrayList<Object[]>(calls);
			calls.clear();
		}
		for (Object[] call : pending) {
			try {
				// getDeclaredMethod finds only methods declared on cls itself, not inherited ones.
				// setAccessible lets private ones run.
				Method m = ((Class<?>) call[0]).getDeclaredMethod((String) call[2], (Class<?>[]) call[3]);
				m.setAccessible(true);
				m.invoke(call[1], (Object[]) call[4]);
			} catch (Exception e) {
				// A failing call is logged, and the remaining calls still run.
				Log.e(TAG, "deferred call " + call[2] + " failed", e);
			}
		}
	}
}
