/*
 * Static entry point that returns a new Android ad services FrequencyCapFilters.Builder on every
 * call.
 */
package unnamed;

import android.adservices.common.FrequencyCapFilters;

public abstract class FrequencyCapBuilders {

    /** Creates a builder for {@link FrequencyCapFilters} */
    public static FrequencyCapFilters.Builder newBuilder() {
        return new FrequencyCapFilters.Builder();
    }
}
