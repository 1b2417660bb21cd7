/*
 * Holds a single private static method whose body is empty.
 */
package com.s1.lib.widget;

final class Stubs {
	private static void noop() {
	}
}
