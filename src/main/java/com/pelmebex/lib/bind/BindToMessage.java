package com.pelmebex.lib.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个 public void x(android.os.Message msg) 方法，接收 what 等于 value 的消息。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BindToMessage {
	/**
	 * Matched against Message.what. RUNTIME retention lets BindManager find the annotation by
	 * reflection.
	 */
	int value();
}
