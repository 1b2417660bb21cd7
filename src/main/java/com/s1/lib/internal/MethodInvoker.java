/*
 * Queues reflective method calls until notifyLoadFinished runs them. invokeLater resolves a public
 * method, keeps it with its target in methods, and stores its arguments in pending, both keyed by
 * method name. notifyLoadFinished swaps pending for an empty map under the lock, then invokes each
 * entry outside the lock. Exceptions from an invoked method are printed and its result is dropped.
 */
package com.s1.lib.internal;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 用反射的方式来调用游戏平台定制的方法
 */
public final class MethodInvoker {

	/**
	 * Zero-length array used only as a monitor.
	 */
	private static byte[] LOCK = new byte[0];

	private static MethodInvoker instance = null;

	private String tag = "CustomMadeMethod";

	/**
	 * Keyed by method name alone, so same-named overloads replace one another; entries stay after
	 * their call runs.
	 */
	private Map<String, MethodHolder> methods = new HashMap<String, MethodInvoker.MethodHolder>();

	public final class MethodHolder {
		// 方法申明
		public Method method;
		// 调用方法的对象
		public Object target;

		private MethodHolder() {
		}
	}

	private static MethodInvoker getInstance() {
		if (instance == null) {
			synchronized (LOCK) {
				instance = new MethodInvoker();
			}
		}
		return instance;
	}

	/**
	 * Returns true only when the stored method's parameter type names equal the given ones
	 * position by position. For example, (String,int) against (String,long) stops at index 1 and
	 * returns false, and an unknown name also returns false.
	 */
	private boolean matchesParameterTypes(String name, Class<?>... parameterTypes) {
		boolean result = false;
		if (methods.containsKey(name)) {
			MethodHolder holder = methods.get(name);
			Method method = holder.method;
			Class[] types = method.getParameterTypes();
			if (types.length == parameterTypes.length) {
				if (types.length == 0) {
					return true;
				}
				for (int inx = 0; inx < types.length; inx++) {
					if (types[inx].getName().equals(parameterTypes[inx].getName())) {
						if (inx == types.length - 1) {
							result = true;
							break;
						}
					} else {
						break;
					}
				}
			}
		}
		return result;
	}

	/** 等待中的调用：方法名 -> 参数 */
	private Map<String, Object[]> pending = new HashMap<String, Object[]>();

	/**
	 * 记下一次调用，等加载完成（notifyLoadFinished）时再执行；同名的调用只保留最后一次。
	 */
	public synchronized void invokeLater(Class<?> clazz, Object target, String name, Class<?>[] parameterTypes,
			Object[] args) {
		try {
			MethodHolder holder = new MethodHolder();
			// getMethod finds public methods only, including inherited ones; a non-public or
			// misspelled name is logged and nothing is queued.
			holder.method = clazz.getMethod(name, parameterTypes);
			holder.target = target;
			methods.put(name, holder);
			pending.put(name, args);
		} catch (NoSuchMethodException e) {
			Log.e(tag, "no method " + name, e);
		}
	}

	/**
	 * 加载完成：执行 invokeLater 记下的调用，每个一次。
	 */
	public void notifyLoadFinished() {
		Map<String, Object[]> calls;
		synchronized (this) {
			calls = pending;
			// Swapping under the lock lets invokeLater add calls while the old batch runs; those
			// new calls wait for the next notifyLoadFinished.
			pending = new HashMap<String, Object[]>();
		}
		for (Map.Entry<String, Object[]> call : calls.entrySet()) {
			// Calls run in HashMap iteration order, not in the order invokeLater was called.
			invokeMethod(call.getKey(), call.getValue());
		}
	}

	private Object invokeMethod(String key, Object... params) {
		if (methods.containsKey(key)) {
			MethodHolder holder = methods.get(key);
			try {
				Log.i(tag, "invoke " + key + "  paramsLength:" + params.length);
				// The stored argument array passes through the varargs slot as is; a null target
				// works only for static methods.
				return holder.method.invoke(holder.target, params);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
}
