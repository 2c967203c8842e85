/*
 * The common contract for every response wrapper: a payload, a message, a success flag, and
 * whether the value came from the network.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 2)
public abstract class DataResult<T> {
    public static final int $stable = 0;

    public abstract T getData();

    public abstract String getMessage();

    public abstract boolean isFromNetwork();

    public abstract boolean isSuccess();
}
