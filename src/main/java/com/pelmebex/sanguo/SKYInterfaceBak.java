/*
 * Declares an empty public class that has no declared fields or methods.
 */
package com.pelmebex.sanguo;

public class SKYInterfaceBak {

}
