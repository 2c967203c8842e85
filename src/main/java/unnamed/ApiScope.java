/*
 * Holds an optional API name and turns it into a Bundle, storing it under the key "api" only when
 * it is set. Instances come from the Builder, and EMPTY is one built without a name.
 */
package unnamed;

import android.os.Bundle;

public class ApiScope implements com.google.android.gms.common.api.a.d {

    public static final ApiScope EMPTY = builder().build();

    public final String apiName;

    public ApiScope(String apiName, ApiScopeMarker marker) {
        this.apiName = apiName;
    }

    public static ApiScope.Builder builder() {
        return new ApiScope.Builder(null);
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        String str = apiName;
        // A null name leaves the Bundle empty instead of storing a null string, which is what
        // EMPTY produces.
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    /**
     * equals and hashCode both depend only on apiName, so equal scopes always hash alike.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ApiScope)) {
            return false;
        }
        ApiScope apiScope = (ApiScope) other;
        return Objects.equal(apiName, apiScope.apiName);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(apiName);
    }

    public static class Builder {

        public String name;

        public Builder(ApiScopeBuilderMarker marker) {}

        /**
         * Each call makes a new ApiScope from the current name, so one Builder can produce several
         * scopes, and later setName calls do not change scopes already built.
         */
        public ApiScope build() {
            return new ApiScope(name, null);
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }
    }

}
