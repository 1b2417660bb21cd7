package com.s1.lib.internal;

/**
 * Marker: the members of a type that extends it are kept by name (they are called by reflection).
 */
public interface ProguardMethod {
}
