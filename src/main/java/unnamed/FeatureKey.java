/*
 * Immutable pair of a ServiceKey and a Feature. Equality, hash and text form all come from both
 * fields, and the static accessors read those fields from a given instance.
 */
package unnamed;

import com.google.android.gms.common.Feature;

/**
 * Pairs a service key with a {@link Feature}.
 */
public final class FeatureKey {
    public final ServiceKey key;
    public final Feature feature;

    public FeatureKey(ServiceKey key, Feature feature, FeatureKeyMarker marker) {
        this.key = key;
        this.feature = feature;
    }

    public static Feature getFeature(FeatureKey featureKey) {
        return featureKey.feature;
    }

    public static ServiceKey getKey(FeatureKey featureKey) {
        return featureKey.key;
    }

    @Override
    public final boolean equals(Object obj) {
        // Both fields must match for equality. A FeatureKey that differs only in feature is a
        // different key.
        if (obj != null && obj instanceof FeatureKey) {
            FeatureKey featureKey = (FeatureKey) obj;
            if (Objects.equal(this.key, featureKey.key)
                    && Objects.equal(this.feature, featureKey.feature)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, which keeps the equals and hashCode
        // contract.
        return Objects.hashCode(this.key, this.feature);
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("key", this.key).add("feature", this.feature).toString();
    }
}
