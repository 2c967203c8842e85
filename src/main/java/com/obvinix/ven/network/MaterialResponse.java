/*
 * Network wrapper for the material endpoints. It takes its success rule (code 1) from
 * AbstractMaterialResponse and holds the decoded data. Like the other wrappers, its equality and
 * hash use only data.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Objects;

@StabilityInferred(parameters = 0)
public final class MaterialResponse<T> extends AbstractMaterialResponse<T> {
    public static final int $stable = 8;
    private T data;

    @Override
    public final T getData() {
        return this.data;
    }

    /**
     * Always true, because material lists are only ever decoded from network responses.
     */
    @Override
    public boolean isFromNetwork() {
        return true;
    }

    /**
     * Only data is compared, so two lists with equal contents are equal whatever their code.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MaterialResponse)) {
            return false;
        }
        MaterialResponse materialResponse = (MaterialResponse) other;
        if (Objects.equals(this.data, materialResponse.data)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        T data = this.data;
        if (data == null) {
            return 0;
        }
        return data.hashCode();
    }

    @Override
    public String toString() {
        return "MaterialResponse(data=" + this.data + ')';
    }
}
