package com.pelmebex.sanguo.common;

import android.os.Message;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息绑定：把 IBindable 上标了 @BindToMessage(id) 的方法按消息 id 登记到全局表，
 * dispatchMessage 按登记顺序把消息交给这些方法（方法可以在私有内部类上）。
 * 每个 BindManager 只解除自己登记的绑定。
 */
public class BindManager {

	/** 消息 id -> 绑定（按登记顺序）。 */
	private static final HashMap<Integer, List<Binding>> _messageBindings = new HashMap<Integer, List<Binding>>();

	private final IBindable _owner;
	private final List<Binding> _bindings = new ArrayList<Binding>();

	public BindManager(IBindable owner) {
		_owner = owner;
	}

	/**
	 * 登记 bindable 类（及其父类）中所有 @BindToMessage 方法。
	 */
	public void bindIBindableToMessage(IBindable bindable) {
		// getDeclaredMethods omits inherited methods, so superclasses are walked. An annotated
		// method redeclared in a subclass is registered once per declaration.
		for (Class<?> c = bindable.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				BindToMessage bind = m.getAnnotation(BindToMessage.class);
				if (bind == null) {
					continue;
				}
				// This lets handlers in private classes, or with private visibility, be invoked.
				m.setAccessible(true);
				Binding binding = new Binding(this, bindable, m, bind.value());
				// Binding the same bindable twice registers its handlers twice.
				synchronized (_messageBindings) {
					List<Binding> list = _messageBindings.get(binding.what);
					if (list == null) {
						list = new ArrayList<Binding>();
						_messageBindings.put(binding.what, list);
					}
					list.add(binding);
					_bindings.add(binding);
				}
			}
		}
	}

	/**
	 * 数据绑定：游戏中没有数据绑定注解，无事可做。
	 */
	public void bindIBindableToData(IBindable bindable) {
	}

	/**
	 * 解除本 BindManager 登记的全部绑定。
	 */
	public void unbindAll() {
		synchronized (_messageBindings) {
			for (Binding binding : _bindings) {
				List<Binding> list = _messageBindings.get(binding.what);
				if (list != null) {
					list.remove(binding);
					if (list.isEmpty()) {
						_messageBindings.remove(binding.what);
					}
				}
			}
			_bindings.clear();
		}
	}

	/**
	 * 分发入口：把消息交给绑定到 msg.what 的方法，按登记顺序；所属对象 isBindValid() 为 false 的跳过。
	 * 分发中解除的绑定不再收到这条消息。应在主线程调用。
	 */
	public static void dispatchMessage(Message msg) {
		List<Binding> snapshot;
		synchronized (_messageBindings) {
			List<Binding> list = _messageBindings.get(msg.what);
			if (list == null) {
				return;
			}
			snapshot = new ArrayList<Binding>(list);
		}
		for (Binding binding : snapshot) {
			synchronized (_messageBindings) {
				// Bindings compare by identity. This skips bindings unbound earlier in this same
				// dispatch.
				if (!binding.manager._bindings.contains(binding)) {
					continue;
				}
			}
			// This is checked on the manager's owner, not on the binding's target.
			if (!binding.manager._owner.isBindValid()) {
				continue;
			}
			try {
				// The call runs outside the lock, so handlers may bind or unbind. The method must
				// take exactly one Message.
				binding.method.invoke(binding.target, msg);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				// The handler's own exception propagates, and the remaining bindings for this
				// message are skipped.
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static class Binding {
		final BindManager manager;
		final IBindable target;
		final Method method;
		final int what;

		Binding(BindManager manager, IBindable target, Method method, int what) {
			this.manager = manager;
			this.target = target;
			this.method = method;
			this.what = what;
		}
	}
}
