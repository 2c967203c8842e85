/*
 * Caches one string preference under a fixed key. The first getValue reads it from the store's
 * SharedPreferences, and later reads return the cached copy. setValue writes through and updates
 * the cache.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Objects;

public final class PreferenceString {
    public final PreferenceStore preferences;
    public final String key;
    public String value = null;
    public boolean loaded = false;

    /**
     * The third argument is ignored; value stays null until it is read or set.
     */
    public PreferenceString(PreferenceStore store, String key, String ignored) {
        Objects.requireNonNull(store);
        this.preferences = store;
        StringChecks.checkNotEmpty(key);
        this.key = key;
    }

    public final String getValue() {
        if (!this.loaded) {
            // loaded is set even when the stored value is null, so a missing key is read only once
            // and later outside changes are not seen.
            this.loaded = true;
            PreferenceStore store = this.preferences;
            String str = this.key;
            this.value = store.getPreferences().getString(str, null);
        }
        return this.value;
    }

    public final void setValue(String str) {
        SharedPreferences.Editor edit = this.preferences.getPreferences().edit();
        edit.putString(this.key, str);
        edit.apply();
        this.value = str;
    }
}
