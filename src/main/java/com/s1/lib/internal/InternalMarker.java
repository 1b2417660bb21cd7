/*
 * Empty public class with no fields or methods; it declares nothing callable.
 */
package com.s1.lib.internal;

public class InternalMarker {
}
