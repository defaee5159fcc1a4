/*
 * Declares an empty public class with no fields or methods.
 */
package com.selmetra.pdiq;

public class DataBindingInfo {
}
