/*
 * An empty top-level class with no fields or methods.
 */
package com.obvinix.ven.network;

public final class ResultStateKt {
}
