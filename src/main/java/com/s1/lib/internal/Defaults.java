/*
 * Declares an empty, final, package-private class with no members or behaviour.
 */
package com.s1.lib.internal;

final class Defaults {
}
